/*
 * Gives TechnologyFragment's inherited code the static AnalyticsApplication.division8RssArrayList
 * as this tab's list of feed URLs.
 */
package com.belmezo.TabFragments;

import com.belmezo.AnalyticsApplication;

import java.util.ArrayList;

public class Division8Fragment extends TechnologyFragment {
    @Override
    protected ArrayList<String> getRssArrayList() {
        return AnalyticsApplication.division8RssArrayList;
    }
}
