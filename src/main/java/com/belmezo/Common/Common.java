package com.belmezo.Common;

/**
 * Paper keys and the admin state shared by the screens.
 */
public class Common {
    public static final String PAPER_FEED_SCROLL_TIME = "feed_scroll_time";
    public static final String PAPER_ADMIN_PASSWORD = "admin_password";
    public static final String PAPER_CURRENT_NEWS_LANGUAGE = "current_news_language";
    public static final String PAPER_NEW_TAB_SETTING = "new_tab_setting";

    public static boolean isAdminAccess = false;
}
