/*
 * A TechnologyFragment tab that takes its feed URLs from the career feed list instead.
 */
package com.belmezo.TabFragments;

import com.belmezo.AnalyticsApplication;

import java.util.ArrayList;

public class CareerFragment extends TechnologyFragment {
    @Override
    protected ArrayList<String> getRssArrayList() {
        return AnalyticsApplication.careerRssArrayList;
    }
}
