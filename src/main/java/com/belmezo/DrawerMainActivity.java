/*
 * Main screen that shows the news tab pager in a drawer layout, or sends the user to the language
 * picker when no tab list is stored yet. A "url" extra is opened through adViewer. The static
 * sendAutoNotification posts at most one news notification a day per storage key from a loaded
 * feed.
 */
package com.belmezo;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belmezo.Common.Common;
import com.belmezo.Model.Item;
import com.belmezo.Model.RSSObject;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The main screen: the news tabs, and a drawer that leads to the settings.
 */
public class DrawerMainActivity extends AppCompatActivity {

    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the Paper read below.
        Paper.init(this);
        // no tab list is stored before the first language pick
        if (Paper.book().read(Common.PAPER_NEW_TAB_SETTING) == null) {
            startActivity(new Intent(this, LangSetActivity.class));
            // Finishing keeps this screen off the back stack behind the picker.
            finish();
            return;
        }
        setContentView(R.layout.activity_drawer_main);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Matches the drawer icon to the drawer's current open or closed state.
        drawerToggle.syncState();

        // After recreation the fragment manager restores the existing NewsFragment, so a new one
        // is added only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new NewsFragment()).commit();
        }

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            AnalyticsApplication.adViewer(url, AnalyticsApplication.DETAILS_TRANSITION_FREQUENCY, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button by opening or closing the drawer; other items go to
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    public void openSettings(View view) {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Posts the feed's first news when status is "on", the hour of the day has reached
     * scheduledHour and nothing went out under key today (sentDate while key holds no date yet);
     * its tap opens SplashScreenActivity with the news link as "url".
     */
    public static void sendAutoNotification(String status, String sentDate, int scheduledHour, RSSObject rssObject, Context context, String key) {
        if (context == null || !"on".equals(status)) {
            return;
        }
        Calendar now = Calendar.getInstance();
        // Locale.US keeps the stored date text the same whatever language the app is set to.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime());
        Paper.init(context);
        // Example with scheduledHour 8: at 07:59 nothing is sent; at 08:00 the notification goes
        // out unless key already holds today's date, and sentDate counts as the stored date only
        // while key is absent.
        if (now.get(Calendar.HOUR_OF_DAY) < scheduledHour || today.equals(Paper.book().read(key, sentDate))) {
            return;
        }
        // The feed must hold at least one item.
        Item item = rssObject.getItems().get(0);
        Intent intent = new Intent(context, SplashScreenActivity.class).putExtra("url", item.getLink());
        // The key's hash serves as both request code and notification id, so each key keeps one
        // notification that a later post replaces, and FLAG_UPDATE_CURRENT puts the new link into
        // the pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, key.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(item.getTitle())
                .setContentText(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(key.hashCode(), builder.build());
        // Today is stored only after posting, so an early return leaves the next check free to
        // send.
        Paper.book().write(key, today);
    }
}
