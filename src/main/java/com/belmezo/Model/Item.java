/*
 * Holds one news entry whose fields Gson fills by name from the answer; only title, publication
 * date, link, thumbnail and description have getters.
 */
package com.belmezo.Model;

/**
 * One news item of an rss2json answer.
 */
public class Item {
    private String title;
    private String pubDate;
    private String link;
    private String guid;
    private String author;
    private String thumbnail;
    private String description;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDescription() {
        return description;
    }
}
