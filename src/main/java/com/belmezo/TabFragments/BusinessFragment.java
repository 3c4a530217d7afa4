/*
 * A TechnologyFragment tab that takes its feed URLs from the business feed list instead.
 */
package com.belmezo.TabFragments;

import com.belmezo.AnalyticsApplication;

import java.util.ArrayList;

public class BusinessFragment extends TechnologyFragment {
    @Override
    protected ArrayList<String> getRssArrayList() {
        return AnalyticsApplication.businessRssArrayList;
    }
}
