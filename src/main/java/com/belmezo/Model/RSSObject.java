package com.belmezo.Model;

import java.util.List;

/**
 * An rss2json answer as Gson reads it.
 */
public class RSSObject {
    private String status;
    private Feed feed;
    private List<Item> items;

    public Feed getFeed() {
        return feed;
    }

    public List<Item> getItems() {
        return items;
    }
}
