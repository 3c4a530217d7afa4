/*
 * Gives TechnologyFragment's inherited code the static AnalyticsApplication.division5RssArrayList
 * as this tab's list of feed URLs.
 */
package com.belmezo.TabFragments;

import com.belmezo.AnalyticsApplication;

import java.util.ArrayList;

public class Division5Fragment extends TechnologyFragment {
    @Override
    protected ArrayList<String> getRssArrayList() {
        return AnalyticsApplication.division5RssArrayList;
    }
}
