package com.belmezo.Model;

/**
 * The feed part of an rss2json answer; url is the rss_url that was asked for.
 */
public class Feed {
    private String url;
    private String title;
    private String link;

    public String getUrl() {
        return url;
    }
}
