/*
 * Drives the tab feed list through DrawerMainActivity using local RSS files. It checks ad rows
 * placed every FEED_BANNER_FREQUENCY items, the next feed loading when the list is scrolled to its
 * end, and swipe refresh keeping the same items. Three tests check feeds that are skipped: one
 * repeating previousFeed, one that cannot be read, and one the converter answers with an error.
 * The last three tests run once per entry in TAB_KINDS, and showOnly resets the tab state between
 * runs.
 */
package com.belmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belmezo.FacebookFeedAds.NativeFBAdAdapter;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedTabTest extends AppTestBase {

    @Test
    public void tabShowsItsFeedsWithAdRowsPagesOnAndReshuffles() throws Exception {
        AnalyticsApplication.ADS_PREF = "facebook";
        AnalyticsApplication.ADPREF_FEED_BANNER = "facebook";
        // With frequency 2 and three items, the rows are a 1, a 2, ad, a 3. That gives 4 items,
        // and the ad at position 2 has view type 900.
        AnalyticsApplication.FEED_BANNER_FREQUENCY = 2;
        AnalyticsApplication.nationalRssArrayList = feeds(feed("a", 3), feed("b", 2));
        storeTabs("National");
        RecyclerView list = openFirstTab();
        assertEquals(Arrays.asList("a 1", "a 2", "a 3"), titles(list));
        NativeFBAdAdapter adapter = (NativeFBAdAdapter) list.getAdapter();
        assertEquals(4, adapter.getItemCount());
        assertEquals(900, adapter.getItemViewType(2));

        // Scrolling to the end loads feed b. Five items with an ad after every two give 7 rows: a
        // 1, a 2, ad, a 3, b 1, ad, b 2, so the second ad is at 5.
        list.scrollBy(0, 10000);
        waitUntil(() -> titles(list).size() == 5);
        assertEquals(Arrays.asList("a 1", "a 2", "a 3", "b 1", "b 2"), titles(list));
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(900, list.getAdapter().getItemViewType(5));

        SwipeRefreshLayout refresh = ((android.app.Activity) list.getContext()).findViewById(R.id.swipeRefreshLayout);
        // The listener is read by reflection and called as a pull would call it. Only the set of
        // titles is compared because refresh may change their order.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(new HashSet<>(Arrays.asList("a 1", "a 2", "a 3", "b 1", "b 2")), new HashSet<>(titles(list)));
    }

    @Test
    public void feedRepeatingThePreviousOneIsSkipped() throws Exception {
        String first = feed("a", 1);
        // Setting previousFeed to the first URL makes that feed count as a repeat, so only b's
        // items show.
        NewsFragment.previousFeed = first;
        AnalyticsApplication.nationalRssArrayList = feeds(first, feed("b", 2));
        storeTabs("National");
        RecyclerView list = openFirstTab();
        assertEquals(Arrays.asList("b 1", "b 2"), titles(list));
    }

    @Test
    public void unreadableFeedGivesWayToTheNext() throws Exception {
        // MISSING_FEED cannot be read, so loading moves on to b.
        AnalyticsApplication.nationalRssArrayList = feeds(MISSING_FEED, feed("b", 2));
        storeTabs("National");
        RecyclerView list = openFirstTab();
        assertEquals(Arrays.asList("b 1", "b 2"), titles(list));
    }

    /** TechnologyFragment's tabs and StateFragment read their feeds in their own copies of the code. */
    private static final String[] TAB_KINDS = {"National", "State"};

    /**
     * Resets what one TAB_KINDS run changed, then stores only tabId. The national and state lists
     * are set to the same urls object so either tab kind reads them.
     */
    private static void showOnly(String tabId, ArrayList<String> urls) {
        NewsFragment.previousFeed = null;
        TabPageAdapter.currentNewsTabsArrayList.clear();
        AnalyticsApplication.savedNewsTabsArrayList.clear();
        AnalyticsApplication.nationalRssArrayList = AnalyticsApplication.stateRssArrayList = urls;
        storeTabs(tabId);
    }

    @Test
    public void laterPagesReplaceTheirLoadingRowAndAreReportedWhereTheyGo() throws Exception {
        String b = feed("b", 2);
        for (String tab : TAB_KINDS) {
            // Feed a has 4 items, then b is listed twice with one URL, so the third entry repeats
            // the second.
            showOnly(tab, feeds(feed("a", 4), b, b));
            RecyclerView list = openFirstTab();
            RecyclerView.Adapter<?> adapter = list.getAdapter();
            boolean[] outOfRange = {false};
            // Flags any insertion reported past the current count. For example, with 6 items, an
            // insert of 2 at position 5 reaches 7 and is out of range.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    outOfRange[0] |= positionStart + itemCount > adapter.getItemCount();
                }
            });
            list.scrollBy(0, 10000);
            // Six titles means a 1 to a 4 plus b 1 and b 2.
            waitUntil(() -> titles(list).size() == 6);
            // the last feed repeats the one before: it is skipped and its loading row goes too
            list.scrollBy(0, 10000);
            shadowOf(Looper.getMainLooper()).idle();
            // Ads are off after resetApp, so a count back at 6 means only news rows remain and the
            // added loading row is gone.
            waitUntil(() -> adapter.getItemCount() == 6);
            assertEquals(tab, Arrays.asList("a 1", "a 2", "a 3", "a 4", "b 1", "b 2"), titles(list));
            assertTrue(tab, !outOfRange[0]);
        }
    }

    @Test
    public void converterErrorWithoutAFeedGivesWayToTheNextUrl() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Answers every request with status "error" and no feed. The requests counter shows how
        // many feed URLs the app tried.
        HttpServer converter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        converter.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{\"status\":\"error\",\"message\":\"Invalid API key\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        converter.start();
        AnalyticsApplication.RSS_TO_JSON_API = "http://127.0.0.1:" + converter.getAddress().getPort() + "/?rss_url=";
        try {
            for (String tab : TAB_KINDS) {
                showOnly(tab, feeds(feed("a", 1), feed("b", 1)));
                requests.set(0);
                Activity activity = Robolectric.buildActivity(DrawerMainActivity.class).setup().get();
                // Two requests mean b was tried after a failed. The hidden progress bar and the
                // null adapter show that loading ended with nothing to list.
                waitUntil(() -> requests.get() == 2 && activity.findViewById(R.id.progressbar).getVisibility() == View.GONE);
                assertNull(tab, ((RecyclerView) activity.findViewById(R.id.feed_recycler_view)).getAdapter());
            }
        } finally {
            // A delay of 0 stops the server at once, even when an assertion failed.
            converter.stop(0);
        }
    }

    @Test
    public void leavingTheTabRightAfterScrollingLoadsNoMore() throws Exception {
        for (String tab : TAB_KINDS) {
            showOnly(tab, feeds(feed("a", 4), feed("b", 2)));
            RecyclerView list = openFirstTab();
            // The scroll asks for feed b, and the fragment is removed before the looper lets that
            // load finish.
            list.scrollBy(0, 10000);
            shadowOf(Looper.getMainLooper()).idle();
            FragmentManager fragments = ((FragmentActivity) list.getContext()).getSupportFragmentManager();
            fragments.beginTransaction().remove(fragments.findFragmentById(R.id.fragment_container)).commitNow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Five rows are a's four plus one more. If b's two items had been added, the count
            // would be 6.
            assertEquals(tab, 5, list.getAdapter().getItemCount());
        }
    }
}
