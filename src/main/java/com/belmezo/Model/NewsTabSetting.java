/*
 * Wraps a list of NewsTab objects in one Serializable holder, so the whole tab arrangement can be
 * stored or passed around as a single value.
 */
package com.belmezo.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsTabSetting implements Serializable {
    private ArrayList<NewsTab> newsTabArrayList;

    public NewsTabSetting() {
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this object.
     */
    public NewsTabSetting(ArrayList<NewsTab> newsTabArrayList) {
        this.newsTabArrayList = newsTabArrayList;
    }

    public ArrayList<NewsTab> getNewsTabArrayList() {
        return newsTabArrayList;
    }

    public void setNewsTabArrayList(ArrayList<NewsTab> newsTabArrayList) {
        this.newsTabArrayList = newsTabArrayList;
    }
}
