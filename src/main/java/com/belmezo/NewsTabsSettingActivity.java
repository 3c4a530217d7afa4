/*
 * Builds one checkbox per stored tab. Each change writes the whole saved tab list back to Paper
 * and refreshes the shown tabs at once.
 */
package com.belmezo;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belmezo.Common.Common;
import com.belmezo.Model.NewsTab;

import io.paperdb.Paper;

/**
 * Every stored tab with its description; editable tabs can be switched on and off.
 */
public class NewsTabsSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_tabs_setting);
        Paper.init(this);
        LinearLayout tabList = findViewById(R.id.tabList);
        for (final NewsTab newsTab : AnalyticsApplication.savedNewsTabsArrayList) {
            CheckBox checkBox = new CheckBox(this);
            // A tab without a description shows only its title; otherwise the description goes on
            // a second line.
            checkBox.setText(newsTab.getTabDesc().isEmpty() ? newsTab.getTabTitle() : newsTab.getTabTitle() + "\n" + newsTab.getTabDesc());
            checkBox.setChecked(newsTab.isEnabled());
            // Tabs that are not editable still show their state but cannot be switched.
            checkBox.setEnabled(newsTab.isEditable());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    newsTab.setEnabled(isChecked);
                    // The whole list is stored, since it holds every tab together with its enabled
                    // flag.
                    Paper.book().write(Common.PAPER_NEW_TAB_SETTING, AnalyticsApplication.savedNewsTabsArrayList);
                    // NewsFragment sees the changed shown list on resume and rebuilds its pager.
                    AnalyticsApplication.setCurrentNewsTabs();
                }
            });
            tabList.addView(checkBox);
        }
    }
}
