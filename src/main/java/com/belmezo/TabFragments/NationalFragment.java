/*
 * Gives TechnologyFragment's inherited code the static AnalyticsApplication.nationalRssArrayList
 * as this tab's feed URLs.
 */
package com.belmezo.TabFragments;

import com.belmezo.AnalyticsApplication;

import java.util.ArrayList;

public class NationalFragment extends TechnologyFragment {
    @Override
    protected ArrayList<String> getRssArrayList() {
        return AnalyticsApplication.nationalRssArrayList;
    }
}
