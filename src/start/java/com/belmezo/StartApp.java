package com.belmezo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.PushServer;
import stubs.Rss2JsonServer;

/**
 * The app's start under Robolectric: starts the stand-in servers, points the app's settings at
 * them, launches SplashScreenActivity and follows each activity that the app starts, printing
 * each screen's visible texts. -Dlanguage=hi|en taps that language when the language list shows;
 * -Durl=... then starts the app again with that "url" extra, as the daily notification does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Rss2JsonServer rss2json = new Rss2JsonServer();
        PushServer push = new PushServer();
        AnalyticsApplication.RSS_TO_JSON_API = rss2json.apiUrl();
        AnalyticsApplication.FCM_SEND_API = push.sendUrl();
        // the real feeds are out of reach here: every tab reads two sample feeds
        ArrayList<String> sampleFeeds = new ArrayList<>(Arrays.asList(sampleFeed("Patna"), sampleFeed("Bihar")));
        for (Field field : AnalyticsApplication.class.getFields()) {
            if (field.getName().endsWith("RssArrayList")) {
                field.set(null, sampleFeeds);
            }
        }
        File database = File.createTempFile("database", ".json");
        Files.write(database.toPath(), "{\"Bihar_News\":{\"Admin_Panel\":{\"Admin_Login\":{\"password\":\"admin\"}}}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", database.getPath());

        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        follow(launch);
        if (System.getProperty("url") != null) {
            System.out.println("== the app is started again with the url");
            follow(launch.putExtra("url", System.getProperty("url")));
        }
        rss2json.stop();
        push.stop();
    }

    /** Starts that activity and each one that it leads to, as the launcher would. */
    private void follow(Intent intent) throws Exception {
        while (intent != null && intent.getComponent() != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = waitForStartedActivity(activity);
            if (activity instanceof LangSetActivity && intent == null && System.getProperty("language") != null) {
                tapLanguage(activity, System.getProperty("language"));
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        if (intent != null) {
            System.out.println("== the app opens: " + intent.getAction() + " " + intent.getData());
        }
    }

    /** Lets the screen work for a while in real time, prints it, and gives the activity it starts. */
    private Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        return next;
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps the row of that language; the app then ends its process, which is held off here. */
    private static void tapLanguage(Activity activity, String code) {
        RecyclerView list = activity.findViewById(R.id.languageList);
        System.out.println("== tap " + code);
        list.getChildAt("hi".equals(code) ? 0 : 1).performClick();
        if (AppTestBase.idleHoldingOffExit()) {
            System.out.println("== the app ends its process here");
        }
    }

    private static String sampleFeed(String name) throws Exception {
        StringBuilder rss = new StringBuilder("<rss version=\"2.0\"><channel><title>" + name + "</title><link>http://localhost/</link>");
        for (int i = 1; i <= 3; i++) {
            rss.append("<item><title>").append(name).append(" news ").append(i).append("</title><link>http://localhost/")
                    .append(name).append('/').append(i).append("</link><description>").append(name).append(" news ").append(i)
                    .append("</description><pubDate>Thu, 17 Dec 2026 08:00:00 +0000</pubDate></item>");
        }
        File file = File.createTempFile(name, ".xml");
        Files.write(file.toPath(), rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
        return file.toURI().toString();
    }
}
