/*
 * Checks what the first news row of a National tab does. A tap opens its link with an ACTION_VIEW
 * intent and makes an interstitial ad on the second tap. The share and screenshot buttons send the
 * title, with a picture attached when one can be saved. A direct-link share sends a built link,
 * and a long tap opens the notification form only for an admin. openRow builds the tab from a
 * two-item feed before each test.
 */
package com.belmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belmezo.Common.Common;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class NewsRowTest extends AppTestBase {
    /**
     * Item view at adapter position 0, the "row 1" item, looked up afresh before each test.
     */
    private View row;

    @Before
    public void openRow() throws Exception {
        AnalyticsApplication.nationalRssArrayList = feeds(feed("row", 2));
        storeTabs("National");
        RecyclerView list = openFirstTab();
        row = list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void tapOpensTheLinkWithAnInterstitialEverySecondTime() {
        // With frequency 2 and no interstitial yet, the first tap only opens the link; the second
        // makes interstitialAd non-null.
        AnalyticsApplication.DETAILS_TRANSITION_FREQUENCY = 2;
        AnalyticsApplication.interstitialAd = null;
        row.performClick();
        Intent opened = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://news.test/row/1", opened.getDataString());
        assertNull(AnalyticsApplication.interstitialAd);
        row.performClick();
        assertNotNull(AnalyticsApplication.interstitialAd);
    }

    @Test
    public void shareAndScreenshotSendTheTitleWithAPicture() {
        // With "search", the shared text ends with the store search address asserted below.
        AnalyticsApplication.SHARE_DIRECT_LINK = "search";
        // the public folders lie in external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (int button : new int[]{R.id.btnShareNews, R.id.btnScreenshot}) {
            row.findViewById(button).performClick();
            // These buttons start a chooser, and the actual share intent is its EXTRA_INTENT.
            Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("row 1\n") && text.endsWith("https://play.google.com/store/search?q=Bihar+News"));
            // A content scheme shows the picture was saved and handed over through a content URI.
            assertEquals("content", share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        }
        // This button targets one package directly, without a chooser.
        row.findViewById(R.id.btnWhatsapp).performClick();
        Intent whatsapp = nextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).startsWith("row 1\n"));
        assertEquals("content", whatsapp.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
    }

    @Test
    public void sharesGoOnWithoutAPictureWhenNoneCanBeSaved() throws Exception {
        // the Pictures folder cannot be made under a plain file
        ShadowEnvironment.setExternalStoragePublicDirectory(File.createTempFile("not-a-folder", "").toPath());
        row.findViewById(R.id.btnScreenshot).performClick();
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("row 1\n"));
        // No stream is attached, yet the title is still sent.
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        row.findViewById(R.id.btnWhatsapp).performClick();
        Intent whatsapp = nextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertNull(whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithDirectLinkSendsTheBuiltLink() throws Exception {
        AnalyticsApplication.SHARE_DIRECT_LINK = "on";
        row.findViewById(R.id.btnShareNews).performClick();
        final Intent[] chooser = new Intent[1];
        // Waits for the chooser, which here does not start within the click itself.
        waitUntil(() -> (chooser[0] = nextStartedActivity()) != null);
        String text = chooser[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The built link carries the row's URL-encoded link, the app package and the title "row 1"
        // as st.
        assertTrue(text, text.startsWith("row 1\nhttps://belmezo.page.link/?link=http%3A%2F%2Fnews.test%2Frow%2F1&apn=com.belmezo&amv=4&st=row%201"));
    }

    @Test
    public void longTapOpensTheNotificationFormForAnAdminOnly() {
        row.performLongClick();
        // Without admin access, a long tap starts nothing.
        assertNull(nextStartedActivity());

        Common.isAdminAccess = true;
        row.performLongClick();
        Intent form = nextStartedActivity();
        assertEquals(SendNotificationActivity.class.getName(), form.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(SendNotificationActivity.class, form).setup().get();
        // The form opens filled in with the row's title and link.
        assertEquals("row 1", ((EditText) activity.findViewById(R.id.edtTitle)).getText().toString());
        assertEquals("http://news.test/row/1", ((EditText) activity.findViewById(R.id.edtLink)).getText().toString());
    }
}
