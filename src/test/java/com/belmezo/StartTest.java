/*
 * Robolectric tests of the start flow. With tabs stored, the splash screen passes its "url" extra
 * on to DrawerMainActivity, which opens that URL in an ACTION_VIEW intent, shows one pager page
 * per stored tab and opens settings from the drawer. With nothing stored, the main screen starts
 * LangSetActivity and finishes itself.
 */
package com.belmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    @Test
    public void splashLeadsToTheMainScreenWhichOpensTheUrl() throws Exception {
        // Stores two tabs; the test expects each page title to be the tab name followed by "
        // title".
        storeTabs("Home", "Sports");
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class).putExtra("url", "http://news.test/a");
        Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        final Intent[] next = new Intent[1];
        // The splash starts the next screen later, so the test polls; the one-slot array holds the
        // intent because a lambda cannot assign a local variable.
        waitUntil(() -> (next[0] = nextStartedActivity()) != null);
        assertEquals(DrawerMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("http://news.test/a", next[0].getStringExtra("url"));

        DrawerMainActivity main = Robolectric.buildActivity(DrawerMainActivity.class, next[0]).setup().get();
        // The first activity the main screen starts is the VIEW intent for the URL it was given.
        Intent opened = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://news.test/a", opened.getDataString());
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Home title", pager.getAdapter().getPageTitle(0));
        assertEquals("Sports title", pager.getAdapter().getPageTitle(1));
        main.findViewById(R.id.navSettings).performClick();
        assertEquals(SettingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartOpensTheLanguageList() {
        // No tabs are stored in this test, so the main screen sends the user to the language list.
        ActivityController<DrawerMainActivity> main = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        assertEquals(LangSetActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }
}
