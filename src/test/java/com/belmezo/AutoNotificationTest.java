/*
 * Checks the auto-notification that shows a tab's first item. With ANS_FIVE on and hour 0, opening
 * the State tab posts one notification titled with the first item; its tap intent opens
 * SplashScreenActivity with that item's link as "url". Opening the tab again in the same run posts
 * none. The second test calls DrawerMainActivity.sendAutoNotification directly with different
 * status and hour arguments.
 */
package com.belmezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belmezo.Model.RSSObject;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class AutoNotificationTest extends AppTestBase {

    /**
     * Reads the notifications recorded by the Robolectric notification manager afresh on each
     * call.
     */
    private static List<Notification> notifications() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void biharTabPostsItsFirstNewsOnceADay() throws Exception {
        AnalyticsApplication.ANS_FIVE_STATUS = "on";
        // With hour 0 the hour check passes at any time; the second test shows that 24 blocks it.
        AnalyticsApplication.ANS_FIVE_SCHEDULED_HOUR = 0;
        AnalyticsApplication.stateRssArrayList = feeds(feed("bihar", 2));
        storeTabs("State");
        openFirstTab();
        waitUntil(() -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("bihar 1", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://news.test/bihar/1", tap.getStringExtra("url"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing the shown notifications and previousFeed makes the second opening load bihar
        // again, so the missing notification comes from the once-a-day rule and not from a skipped
        // feed.
        manager.cancelAll();
        NewsFragment.previousFeed = null;
        openFirstTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, notifications().size());
    }

    @Test
    public void noNotificationWhenOffOrBeforeTheHour() {
        RSSObject rss = new Gson().fromJson("{\"feed\":{\"url\":\"u\"},\"items\":[{\"title\":\"t\",\"link\":\"l\"}]}", RSSObject.class);
        Context app = RuntimeEnvironment.getApplication();
        // "off" blocks the notification. Hour 24 lies after every hour of the day, so it blocks
        // too; only "on" with hour 0 posts one.
        DrawerMainActivity.sendAutoNotification("off", "", 0, rss, app, "ANS_FIVE");
        DrawerMainActivity.sendAutoNotification("on", "", 24, rss, app, "ANS_FIVE");
        assertEquals(0, notifications().size());
        DrawerMainActivity.sendAutoNotification("on", "", 0, rss, app, "ANS_FIVE");
        assertEquals(1, notifications().size());
    }
}
