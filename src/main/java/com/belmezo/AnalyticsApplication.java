/*
 * Holds app-wide settings, feed URL lists and tab lists as static fields that other screens read
 * and change directly. When the process starts, onCreate opens Paper storage, applies the stored
 * language code and copies the stored tab list into savedNewsTabsArrayList. setCurrentNewsTabs
 * then fills the shown tabs from that list. adViewer opens a news link and counts its calls so
 * that it can load an interstitial ad at a set frequency.
 */
package com.belmezo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belmezo.Common.Common;
import com.belmezo.Model.NewsTab;
import com.belmezo.Multi_Language_Package.LanguageHelper;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's settings, feed lists and tab lists. Its start restores the stored tabs and language.
 */
public class AnalyticsApplication extends Application {

    /**
     * When false, adViewer never loads an interstitial, whatever frequency it is given.
     */
    public static boolean IS_SHOW_ADS = true;
    // "facebook" in both turns the native ad rows of the feeds on
    public static String ADS_PREF = "facebook";
    public static String ADPREF_FEED_BANNER = "facebook";
    public static String SECTION_BANNER_STATUS = "on";
    // "big" for the 250-high rectangle, anything else for the 50-high banner
    public static String MFEED_BANNER_TYPE = "small";
    /**
     * Ad placement ids; FB_MAIN_INTERSTITIAL is the one adViewer loads.
     */
    public static String FB_MAIN_BANNER = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FB_MAIN_RECTANGLE = "YOUR_FB_RECTANGLE_PLACEMENT_ID";
    public static String FB_MAIN_NATIVE = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String FB_MAIN_INTERSTITIAL = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static int FEED_BANNER_FREQUENCY = 5;
    /**
     * DrawerMainActivity passes this to adViewer for a link from its "url" extra: with 3, the
     * third, sixth and ninth calls load an ad.
     */
    public static int DETAILS_TRANSITION_FREQUENCY = 3;
    // "on", "search", "store" or anything else: the link that a shared news carries
    public static String SHARE_DIRECT_LINK = "search";

    // the daily automatic notification: "on" or "off", the date it last went out, and the hour of
    // the day from which it goes
    public static String ANS_FIVE_STATUS = "on";
    public static String ANS_FIVE_SENT_DATE = "";
    public static int ANS_FIVE_SCHEDULED_HOUR = 8;

    /**
     * Ends in rss_url=, so a feed URL appended to it forms the request for that feed as JSON.
     */
    public static String RSS_TO_JSON_API = "https://api.rss2json.com/v1/api.json?rss_url=";
    public static String RSS_API_KEY = "";
    /**
     * SendNotificationActivity posts its message JSON here, with "key=" plus FCM_SERVER_KEY in the
     * Authorization header.
     */
    public static String FCM_SEND_API = "https://fcm.googleapis.com/fcm/send";
    public static String FCM_SERVER_KEY = "YOUR_FCM_SERVER_KEY";
    /**
     * SendNotificationActivity appends an underscore and the stored language code, so with "en"
     * stored the message goes to this topic followed by "_en".
     */
    public static String defaultFCMTopic = "bihar_news";

    public static int[] images = {R.drawable.news_placeholder_1, R.drawable.news_placeholder_2};

    /**
     * Each feed list is a growable copy, made by feeds, of one or two feed URLs, and the tab
     * fragments return it from getRssArrayList.
     */
    public static ArrayList<String> newsHomeRssArrayList = feeds("http://rss.jagran.com/rss/news/national.xml");
    public static ArrayList<String> stateRssArrayList = feeds("http://rss.jagran.com/local/bihar/state.xml", "http://rss.jagran.com/local/bihar/patna-city.xml");
    public static ArrayList<String> capitalRssArrayList = feeds("http://rss.jagran.com/local/bihar/patna-city.xml");
    public static ArrayList<String> nationalRssArrayList = feeds("http://rss.jagran.com/rss/news/national.xml");
    public static ArrayList<String> worldRssArrayList = feeds("http://rss.jagran.com/rss/news/world.xml");
    public static ArrayList<String> technologyRssArrayList = feeds("http://rss.jagran.com/rss/technology/tech-news.xml", "http://rss.jagran.com/rss/technology/gadgets.xml");
    public static ArrayList<String> bollywoodRssArrayList = feeds("http://rss.jagran.com/rss/entertainment/bollywood.xml");
    public static ArrayList<String> businessRssArrayList = feeds("http://rss.jagran.com/rss/business/business.xml");
    public static ArrayList<String> healthRssArrayList = feeds("http://rss.jagran.com/rss/lifestyle/health.xml");
    public static ArrayList<String> autoRssArrayList = feeds("http://rss.jagran.com/rss/automobile/auto-news.xml");
    public static ArrayList<String> careerRssArrayList = feeds("http://rss.jagran.com/rss/news/education.xml");
    public static ArrayList<String> sportsRssArrayList = feeds("http://rss.jagran.com/rss/cricket/cricket-news.xml");
    public static ArrayList<String> division1RssArrayList = feeds("http://rss.jagran.com/local/bihar/muzaffarpur-city.xml", "http://rss.jagran.com/local/bihar/sitamarhi-city.xml");
    public static ArrayList<String> division2RssArrayList = feeds("http://rss.jagran.com/local/bihar/chhapra-city.xml", "http://rss.jagran.com/local/bihar/siwan-city.xml");
    public static ArrayList<String> division3RssArrayList = feeds("http://rss.jagran.com/local/bihar/darbhanga-city.xml", "http://rss.jagran.com/local/bihar/madhubani-city.xml");
    public static ArrayList<String> division4RssArrayList = feeds("http://rss.jagran.com/local/bihar/saharsa-city.xml", "http://rss.jagran.com/local/bihar/madhepura-city.xml");
    public static ArrayList<String> division5RssArrayList = feeds("http://rss.jagran.com/local/bihar/purnia-city.xml", "http://rss.jagran.com/local/bihar/katihar-city.xml");
    public static ArrayList<String> division6RssArrayList = feeds("http://rss.jagran.com/local/bihar/bhagalpur-city.xml", "http://rss.jagran.com/local/bihar/banka-city.xml");
    public static ArrayList<String> division7RssArrayList = feeds("http://rss.jagran.com/local/bihar/munger-city.xml", "http://rss.jagran.com/local/bihar/begusarai-city.xml");
    public static ArrayList<String> division8RssArrayList = feeds("http://rss.jagran.com/local/bihar/gaya-city.xml", "http://rss.jagran.com/local/bihar/nawada-city.xml");

    public static ArrayList<NewsTab> defaultNewsTabsArrayList = new ArrayList<>();
    /**
     * All stored tabs, enabled or not; setCurrentNewsTabs copies the enabled ones, in order, into
     * the shown tab list.
     */
    public static ArrayList<NewsTab> savedNewsTabsArrayList = new ArrayList<>();

    /**
     * Counts adViewer calls over the life of the process and is never reset.
     */
    private static int adViewerCount = 0;
    static InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        // Paper must be initialised before the reads below.
        Paper.init(this);
        String language = Paper.book().read(Common.PAPER_CURRENT_NEWS_LANGUAGE);
        if (language != null) {
            LanguageHelper.setLanguage(this, language);
        }
        ArrayList<NewsTab> storedTabs = Paper.book().read(Common.PAPER_NEW_TAB_SETTING);
        // With no stored tab list both tab lists stay empty, and DrawerMainActivity then opens the
        // language picker instead of the tabs.
        if (storedTabs != null) {
            // Replaces the content in place, so the list object reached through this field stays
            // the same.
            savedNewsTabsArrayList.clear();
            savedNewsTabsArrayList.addAll(storedTabs);
            setCurrentNewsTabs();
        }
    }

    /** Shows the enabled tabs of savedNewsTabsArrayList. */
    public static void setCurrentNewsTabs() {
        // Cleared first so that repeated calls never add a tab twice; NewsFragment compares its
        // copy with this list on resume and rebuilds the pager when they differ.
        TabPageAdapter.currentNewsTabsArrayList.clear();
        for (NewsTab newsTab : savedNewsTabsArrayList) {
            if (newsTab.isEnabled()) {
                TabPageAdapter.currentNewsTabsArrayList.add(newsTab);
            }
        }
    }

    /**
     * Opens the news link at once; every frequency-th call while ads show also loads an
     * interstitial, shown when it has loaded.
     */
    public static void adViewer(String link, int frequency, Context context) {
        // The link opens before any ad is requested, so the ad, once loaded, shows over whatever
        // is then in front.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        adViewerCount++;
        // The count rises on every call, whether ads show or not; frequency must not be zero while
        // ads show, because the remainder divides by it.
        if (IS_SHOW_ADS && adViewerCount % frequency == 0) {
            final InterstitialAd ad = new InterstitialAd(context, FB_MAIN_INTERSTITIAL);
            interstitialAd = ad;
            ad.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad loaded) {
                    // The ad is shown only after loading completes.
                    ad.show();
                }
            });
            ad.loadAd();
        }
    }

    private static ArrayList<String> feeds(String... urls) {
        // Arrays.asList gives a fixed-size list, so the copy lets callers add or remove feeds.
        return new ArrayList<>(Arrays.asList(urls));
    }
}
