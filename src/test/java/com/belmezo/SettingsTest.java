/*
 * Robolectric tests that drive the settings screen and the admin screens: the auto-scroll seek
 * bar, the test notification, the autostart button, the admin password dialog and the push form.
 * State passes between steps through static fields (Common.isAdminAccess,
 * AnalyticsApplication.IS_SHOW_ADS, AnalyticsApplication.FCM_SEND_API) and through the system
 * property "firebase.database.file". database must run before logIn, since the password is read
 * from that file when the main looper runs the posted read. Push messages go to a local
 * PushServer, which records each request body so the test can compare the JSON.
 */
package com.belmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belmezo.Common.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.PushServer;

public class SettingsTest extends AppTestBase {

    /**
     * Each call builds a new SettingActivity through setup (create, start, resume), so it shows
     * whatever was stored before the call.
     */
    private static SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String shownTime(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtCurrentTime)).getText().toString();
    }

    @Test
    public void seekBarStoresTheAutoScrollTime() {
        SettingActivity settings = openSettings();
        // Before any change the screen shows 5 seconds; the expected text has two spaces after the
        // colon.
        assertEquals("Current Time:  5 Seconds", shownTime(settings));
        SeekBar seekBar = settings.findViewById(R.id.timeSeekbar);
        seekBar.setProgress(12);
        // setProgress calls onProgressChanged but not onStopTrackingTouch, so the listener the
        // activity set is read from SeekBar's private field and called directly, as at the end of
        // a drag.
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(seekBar, "mOnSeekBarChangeListener").onStopTrackingTouch(seekBar);
        assertEquals("Current Time:  12 Seconds", shownTime(settings));
        // A new activity instance also shows 12, so the value outlived the first instance.
        assertEquals("Current Time:  12 Seconds", shownTime(openSettings()));
    }

    @Test
    public void testNotificationAndAutostart() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btnTestNotification).performClick();
        NotificationManager manager = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) is the first notification posted; the test expects the button to post one.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(settings.getString(R.string.notification_test_title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(settings.getString(R.string.notification_test_text), notification.extras.getString(Notification.EXTRA_TEXT));

        // Overwrites the static Build.MANUFACTURER so the autostart button sees a Xiaomi device.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        ComponentName autostart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // Registers the MIUI autostart activity with the shadow package manager, so an intent for
        // that component resolves.
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(autostart);
        settings.findViewById(R.id.btnAutostart).performClick();
        assertEquals(autostart, nextStartedActivity().getComponent());
    }

    /**
     * Writes the JSON to a new temp file and points the property at it; each call replaces the
     * whole tree seen by later reads.
     */
    private static void database(String json) throws Exception {
        File file = File.createTempFile("database", ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    /** Long press on the admin button, the password typed and Go. */
    private static void logIn(String password) {
        SettingActivity settings = openSettings();
        // A long press, not a click, opens the password dialog.
        settings.findViewById(R.id.go_admin).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted database read and its callback, so the toast and
        // the static flags are set before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that tries each child in order before the view itself and returns the
     * first EditText found, or null if the tree has none.
     */
    private static EditText editText(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    @Test
    public void adminLoginChecksThePassword() throws Exception {
        // The password sits at Bihar_News/Admin_Panel/Admin_Login/password.
        database("{\"Bihar_News\":{\"Admin_Panel\":{\"Admin_Login\":{\"password\":\"p1\"}}}}");
        logIn("bad");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertFalse(Common.isAdminAccess);

        logIn("p1");
        assertTrue(Common.isAdminAccess);
        // A good login also turns ads off.
        assertFalse(AnalyticsApplication.IS_SHOW_ADS);
        assertEquals(AdminMainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Without an Admin_Panel node the snapshot does not exist, so the screen shows "Data not
        // exist" instead of comparing passwords.
        database("{\"Bihar_News\":{}}");
        logIn("p1");
        assertEquals("Data not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminSendsAPushToTheLanguageTopic() throws Exception {
        PushServer push = new PushServer();
        // Points the send URL at the local server before the admin screens are built.
        AnalyticsApplication.FCM_SEND_API = push.sendUrl();
        Activity admin = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        admin.findViewById(R.id.btnSendNotification).performClick();
        Intent form = nextStartedActivity();
        Activity sender = Robolectric.buildActivity(SendNotificationActivity.class, form).setup().get();
        ((EditText) sender.findViewById(R.id.edtTitle)).setText("T");
        ((EditText) sender.findViewById(R.id.edtDesc)).setText("D");
        ((EditText) sender.findViewById(R.id.edtImage)).setText("http://img.test/i.jpg");
        ((EditText) sender.findViewById(R.id.edtLink)).setText("http://news.test/l");
        sender.findViewById(R.id.btnSend).performClick();
        // The send finishes asynchronously, so the test polls until its toast appears.
        waitUntil(() -> "Notification sent".equals(ShadowToast.getTextOfLatestToast()));
        // Expects the topic to be the default topic plus "_hi", with title, body and image under
        // notification and the link under data.
        assertEquals("{\"to\":\"/topics/" + AnalyticsApplication.defaultFCMTopic + "_hi\",\"notification\":{\"title\":\"T\",\"body\":\"D\","
                + "\"image\":\"http://img.test/i.jpg\"},\"data\":{\"link\":\"http://news.test/l\"}}", push.messages.get(0));
        push.stop();
    }
}
