/*
 * A TechnologyFragment tab that takes its feed URLs from the division1 feed list instead.
 */
package com.belmezo.TabFragments;

import com.belmezo.AnalyticsApplication;

import java.util.ArrayList;

public class Division1Fragment extends TechnologyFragment {
    @Override
    protected ArrayList<String> getRssArrayList() {
        return AnalyticsApplication.division1RssArrayList;
    }
}
