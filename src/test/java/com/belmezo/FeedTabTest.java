package com.belmezo;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belmezo.FacebookFeedAds.NativeFBAdAdapter;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;

public class FeedTabTest extends AppTestBase {

    @Test
    public void tabShowsItsFeedsWithAdRowsPagesOnAndReshuffles() throws Exception {
        AnalyticsApplication.ADS_PREF = "facebook";
        AnalyticsApplication.ADPREF_FEED_BANNER = "facebook";
        AnalyticsApplication.FEED_BANNER_FREQUENCY = 2;
        AnalyticsApplication.nationalRssArrayList = feeds(feed("a", 3), feed("b", 2));
        storeTabs("National");
        RecyclerView list = openFirstTab();
        assertEquals(Arrays.asList("a 1", "a 2", "a 3"), titles(list));
        NativeFBAdAdapter adapter = (NativeFBAdAdapter) list.getAdapter();
        assertEquals(4, adapter.getItemCount());
        assertEquals(900, adapter.getItemViewType(2));

        list.scrollBy(0, 10000);
        waitUntil(() -> titles(list).size() == 5);
        assertEquals(Arrays.asList("a 1", "a 2", "a 3", "b 1", "b 2"), titles(list));
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(900, list.getAdapter().getItemViewType(5));

        SwipeRefreshLayout refresh = ((android.app.Activity) list.getContext()).findViewById(R.id.swipeRefreshLayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(new HashSet<>(Arrays.asList("a 1", "a 2", "a 3", "b 1", "b 2")), new HashSet<>(titles(list)));
    }

    @Test
    public void feedRepeatingThePreviousOneIsSkipped() throws Exception {
        String first = feed("a", 1);
        NewsFragment.previousFeed = first;
        AnalyticsApplication.nationalRssArrayList = feeds(first, feed("b", 2));
        storeTabs("National");
        RecyclerView list = openFirstTab();
        assertEquals(Arrays.asList("b 1", "b 2"), titles(list));
    }

    @Test
    public void unreadableFeedGivesWayToTheNext() throws Exception {
        AnalyticsApplication.nationalRssArrayList = feeds(MISSING_FEED, feed("b", 2));
        storeTabs("National");
        RecyclerView list = openFirstTab();
        assertEquals(Arrays.asList("b 1", "b 2"), titles(list));
    }
}
