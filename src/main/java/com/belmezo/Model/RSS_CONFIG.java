/*
 * Groups RSS settings into one object: an API key plus links for regional and national feeds in
 * horizontal and vertical forms, and a technology feed. The class is plain state with a
 * constructor and getters and setters named exactly after the upper-case fields. It does no
 * validation, so an empty or null link passes through unchanged to whatever reads it.
 */
package com.belmezo.Model;

public class RSS_CONFIG {

    /**
     * Kept apart from the links, so one key can be applied to every feed request.
     */
    private String RSS_API_KEY;

    /**
     * Each region has a horizontal and a vertical link, so both members of a pair must be set for
     * that region to be complete.
     */
    private String HARYANA_HORIZONTAL_RSS_LINK;
    private String HARYANA_VERTICAL_RSS_LINK;

    private String INDIA_HORIZONTAL_RSS_LINK;
    private String INDIA_VERTICAL_RSS_LINK;

    private String TECHNOLOGY_RSS_LINK;


    public RSS_CONFIG() {
    }

    /**
     * Takes the key first, then the five links in field order; swapping two links of the same type
     * compiles without error, so argument order matters.
     */
    public RSS_CONFIG(String RSS_API_KEY, String HARYANA_HORIZONTAL_RSS_LINK, String HARYANA_VERTICAL_RSS_LINK, String INDIA_HORIZONTAL_RSS_LINK, String INDIA_VERTICAL_RSS_LINK, String TECHNOLOGY_RSS_LINK) {
        this.RSS_API_KEY = RSS_API_KEY;
        this.HARYANA_HORIZONTAL_RSS_LINK = HARYANA_HORIZONTAL_RSS_LINK;
        this.HARYANA_VERTICAL_RSS_LINK = HARYANA_VERTICAL_RSS_LINK;
        this.INDIA_HORIZONTAL_RSS_LINK = INDIA_HORIZONTAL_RSS_LINK;
        this.INDIA_VERTICAL_RSS_LINK = INDIA_VERTICAL_RSS_LINK;
        this.TECHNOLOGY_RSS_LINK = TECHNOLOGY_RSS_LINK;
    }

    /**
     * Getter and setter names keep the field's underscores, as get plus the field name, so any
     * property-name mapping sees names like RSS_API_KEY.
     */
    public String getRSS_API_KEY() {
        return RSS_API_KEY;
    }

    public void setRSS_API_KEY(String RSS_API_KEY) {
        this.RSS_API_KEY = RSS_API_KEY;
    }

    public String getHARYANA_HORIZONTAL_RSS_LINK() {
        return HARYANA_HORIZONTAL_RSS_LINK;
    }

    public void setHARYANA_HORIZONTAL_RSS_LINK(String HARYANA_HORIZONTAL_RSS_LINK) {
        this.HARYANA_HORIZONTAL_RSS_LINK = HARYANA_HORIZONTAL_RSS_LINK;
    }

    public String getHARYANA_VERTICAL_RSS_LINK() {
        return HARYANA_VERTICAL_RSS_LINK;
    }

    public void setHARYANA_VERTICAL_RSS_LINK(String HARYANA_VERTICAL_RSS_LINK) {
        this.HARYANA_VERTICAL_RSS_LINK = HARYANA_VERTICAL_RSS_LINK;
    }

    public String getINDIA_HORIZONTAL_RSS_LINK() {
        return INDIA_HORIZONTAL_RSS_LINK;
    }

    public void setINDIA_HORIZONTAL_RSS_LINK(String INDIA_HORIZONTAL_RSS_LINK) {
        this.INDIA_HORIZONTAL_RSS_LINK = INDIA_HORIZONTAL_RSS_LINK;
    }

    public String getINDIA_VERTICAL_RSS_LINK() {
        return INDIA_VERTICAL_RSS_LINK;
    }

    public void setINDIA_VERTICAL_RSS_LINK(String INDIA_VERTICAL_RSS_LINK) {
        this.INDIA_VERTICAL_RSS_LINK = INDIA_VERTICAL_RSS_LINK;
    }

    public String getTECHNOLOGY_RSS_LINK() {
        return TECHNOLOGY_RSS_LINK;
    }

    public void setTECHNOLOGY_RSS_LINK(String TECHNOLOGY_RSS_LINK) {
        this.TECHNOLOGY_RSS_LINK = TECHNOLOGY_RSS_LINK;
    }
}
