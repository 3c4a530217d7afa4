/*
 * A TechnologyFragment tab that takes its feed URLs from the capital feed list instead.
 */
package com.belmezo.TabFragments;

import com.belmezo.AnalyticsApplication;

import java.util.ArrayList;

public class CapitalFragment extends TechnologyFragment {
    @Override
    protected ArrayList<String> getRssArrayList() {
        return AnalyticsApplication.capitalRssArrayList;
    }
}
