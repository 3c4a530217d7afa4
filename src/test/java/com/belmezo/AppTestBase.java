/*
 * Gives each test a known app state. resetApp wipes the Paper store and resets the static tab
 * lists, previousFeed, admin and ad settings. It points every public static field ending in
 * RssArrayList at an unreadable file URL, then starts an Rss2JsonServer whose URL becomes
 * RSS_TO_JSON_API; stopServer stops that server afterwards. Tests pick tabs with storeTabs, build
 * local RSS files with feed and feeds, and call openFirstTab to launch DrawerMainActivity and wait
 * for its list. waitUntil and idleHoldingOffExit run the main looper alongside real time.
 */
package com.belmezo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmezo.Common.Common;
import com.belmezo.Model.NewsTab;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.paperdb.Paper;
import stubs.Rss2JsonServer;

/** Fresh app state for each test, the rss2json stand-in, sample feeds and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A file URL naming no file. resetApp gives it to every tab, so no tab has a readable feed
     * unless a test sets one; tests also use it as a feed that fails.
     */
    protected static final String MISSING_FEED = "file:/no/such/feed.xml";
    /**
     * Created anew in each resetApp and stopped in stopServer.
     */
    protected Rss2JsonServer rss2json;

    @Before
    public void resetApp() throws Exception {
        // Paper.init has to come before Paper.book(). destroy then drops anything an earlier test
        // stored, such as the language and tab settings.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        // These in-memory statics are not touched by the Paper wipe, so they are reset by hand.
        // Otherwise storeTabs would append to tabs left over from an earlier test.
        TabPageAdapter.currentNewsTabsArrayList.clear();
        AnalyticsApplication.savedNewsTabsArrayList.clear();
        // With previousFeed null, no feed counts as a repeat of the last one shown.
        NewsFragment.previousFeed = null;
        Common.isAdminAccess = false;
        // Ads are shown, no ad network is preferred, the ANS_FIVE auto-notification is off, and
        // adViewerCount, reached by reflection, is zero.
        AnalyticsApplication.IS_SHOW_ADS = true;
        AnalyticsApplication.ADS_PREF = "none";
        AnalyticsApplication.ANS_FIVE_STATUS = "off";
        ReflectionHelpers.setStaticField(AnalyticsApplication.class, "adViewerCount", 0);
        // no tab reads a feed off this machine
        for (Field field : AnalyticsApplication.class.getFields()) {
            // getFields only yields public fields. feeds makes a separate list for each field, so
            // the fields never share one list object.
            if (field.getName().endsWith("RssArrayList")) {
                field.set(null, feeds(MISSING_FEED));
            }
        }
        rss2json = new Rss2JsonServer();
        // FeedTabTest's "?rss_url=" address shows that the app appends the feed URL to this value.
        AnalyticsApplication.RSS_TO_JSON_API = rss2json.apiUrl();
    }

    @After
    public void stopServer() {
        rss2json.stop();
    }

    /** Stores these tabs, all enabled, as the language pick does. */
    protected static void storeTabs(String... tabIds) {
        // Appends to savedNewsTabsArrayList without clearing it, so two calls keep both sets. Each
        // tab gets the title id + " title" (for example "Sports title") and true for both flags.
        for (String tabId : tabIds) {
            AnalyticsApplication.savedNewsTabsArrayList.add(new NewsTab(tabId, tabId + " title", "", true, true));
        }
        Paper.book().write(Common.PAPER_NEW_TAB_SETTING, AnalyticsApplication.savedNewsTabsArrayList);
        // Runs after the Paper write so the tabs in use follow the list just saved.
        AnalyticsApplication.setCurrentNewsTabs();
    }

    /** An RSS file with count items titled "name 1" and on, linking to http://news.test/name/i. */
    protected static String feed(String name, int count) throws Exception {
        StringBuilder rss = new StringBuilder("<rss version=\"2.0\"><channel><title>" + name + "</title>");
        for (int i = 1; i <= count; i++) {
            rss.append("<item><title>").append(name).append(' ').append(i).append("</title><link>http://news.test/")
                    .append(name).append('/').append(i).append("</link><description>d</description></item>");
        }
        // Each call makes a new temp file, so two calls with one name give two different URLs. A
        // repeated feed needs the same URL string reused.
        File file = File.createTempFile("feed-" + name, ".xml");
        Files.write(file.toPath(), rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }

    /**
     * Gives a resizable ArrayList copy rather than the fixed-size list Arrays.asList returns.
     */
    protected static ArrayList<String> feeds(String... urls) {
        return new ArrayList<>(Arrays.asList(urls));
    }

    /** Runs the main looper in real time until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The ten-second limit is checked before each wait. A condition that already holds returns
        // at once, without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Each round sleeps 20 ms of real time and then runs 50 ms of looper time, so work
            // such as requests to the local server can finish and reach the main looper.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Runs the main looper for a second while the app's ending of its process is held off; true
     * when the app tried to end it.
     */
    static boolean idleHoldingOffExit() {
        // checkExit throwing turns System.exit into a SecurityException. checkPermission is left
        // empty so the manager blocks nothing else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // An exit during this second of looper time escapes idleFor as the exception, which
            // gives true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            // Removing the manager in finally restores normal exit whichever way the method
            // returns.
            System.setSecurityManager(null);
        }
    }

    protected static Intent nextStartedActivity() {
        // Each call removes one recorded startActivity intent and returns null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The main screen showing the stored tabs, with its first tab's feed loaded. */
    protected static RecyclerView openFirstTab() throws Exception {
        Activity activity = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
        // The one-element array lets the lambda pass the found view back out.
        final RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            list[0] = activity.findViewById(R.id.feed_recycler_view);
            // The condition holds only once the list exists, has an adapter and has laid out at
            // least one row.
            return list[0] != null && list[0].getAdapter() != null && list[0].getChildCount() > 0;
        });
        return list[0];
    }

    /** The titles of the list's news rows, in order, ad and loading rows left out. */
    @SuppressWarnings("unchecked")
    protected static List<String> titles(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binding every position into a new holder counts rows that are off screen or not laid
            // out. Rows without txtTitle, such as ad or loading rows, are skipped.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.txtTitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
