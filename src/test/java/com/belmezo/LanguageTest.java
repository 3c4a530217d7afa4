/*
 * Covers language and tab settings. One test picks English in LangSetActivity, reached from
 * SettingActivity's change-language button. Another checks that app start applies the stored
 * language and only the enabled tabs. The third switches a tab off in NewsTabsSettingActivity and
 * checks that DrawerMainActivity's pager shrinks when it comes back.
 */
package com.belmezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belmezo.Common.Common;
import com.belmezo.Model.NewsTab;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import io.paperdb.Paper;

public class LanguageTest extends AppTestBase {

    @Test
    public void pickingEnglishStoresItsTabsMovesTheTopicAndRestarts() {
        String topic = AnalyticsApplication.defaultFCMTopic;
        // Subscribing to the _hi topic first lets the test see the pick move the subscription,
        // leaving only the _en topic.
        FirebaseMessaging.getInstance().subscribeToTopic(topic + "_hi");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btnChangeLanguage).performClick();
        LangSetActivity languages = Robolectric.buildActivity(LangSetActivity.class, nextStartedActivity()).setup().get();
        RecyclerView list = languages.findViewById(R.id.languageList);
        // Before any pick, the first row is checked and the English row, second, is not.
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.radio)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(1).findViewById(R.id.radio)).isChecked());

        list.getChildAt(1).performClick();
        // The pick makes the app end its process. Here the exit is held off so the stored results
        // can still be checked.
        idleHoldingOffExit();
        assertEquals("en", Paper.book().read(Common.PAPER_CURRENT_NEWS_LANGUAGE));
        ArrayList<NewsTab> tabs = Paper.book().read(Common.PAPER_NEW_TAB_SETTING);
        assertEquals(12, tabs.size());
        assertEquals("Bihar", tabs.get(1).getTabTitle());
        assertEquals(Collections.singleton(topic + "_en"), FirebaseMessaging.getInstance().topics);
        Intent restart = nextStartedActivity();
        assertEquals(DrawerMainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart opens DrawerMainActivity in a new task and clears the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void startAppliesTheStoredLanguageAndEnabledTabs() {
        Paper.book().write(Common.PAPER_CURRENT_NEWS_LANGUAGE, "en");
        // Only Home has true as its last argument, which shows as enabled here. After onCreate
        // both tabs stay saved, but only one is in use.
        Paper.book().write(Common.PAPER_NEW_TAB_SETTING, new ArrayList<>(Arrays.asList(
                new NewsTab("Home", "Home", "", false, true), new NewsTab("Sports", "Sports", "", true, false))));
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals(2, AnalyticsApplication.savedNewsTabsArrayList.size());
        assertEquals(1, TabPageAdapter.currentNewsTabsArrayList.size());
    }

    @Test
    public void tabSettingsSwitchEditableTabsOff() {
        storeTabs("Sports");
        // Home is inserted first in memory only. setCurrentNewsTabs then recomputes the tabs in
        // use, so the pager shows both.
        AnalyticsApplication.savedNewsTabsArrayList.add(0, new NewsTab("Home", "Home", "", false, true));
        AnalyticsApplication.setCurrentNewsTabs();
        ActivityController<DrawerMainActivity> main = Robolectric.buildActivity(DrawerMainActivity.class).setup();
        ViewPager pager = main.get().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // Pausing and stopping the activity stands for leaving it for the settings screen. The
        // later restart shows whether it picks up the change.
        main.pause().stop();

        LinearLayout tabList = Robolectric.buildActivity(NewsTabsSettingActivity.class).setup().get().findViewById(R.id.tabList);
        // Home's row is disabled, so it cannot be switched off. The click unchecks Sports, whose
        // label is the title storeTabs made.
        assertFalse(tabList.getChildAt(0).isEnabled());
        CheckBox sports = (CheckBox) tabList.getChildAt(1);
        assertEquals("Sports title", sports.getText().toString());
        sports.performClick();

        main.restart().start().resume();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Home", pager.getAdapter().getPageTitle(0));
        ArrayList<NewsTab> stored = Paper.book().read(Common.PAPER_NEW_TAB_SETTING);
        assertFalse(stored.get(1).isEnabled());
    }
}
