/*
 * Shows a paged news feed in a vertical RecyclerView: each page is one feed URL, and the
 * Gson-parsed rss2json reply supplies the rows. onViewCreated wires the views and starts
 * loadFeedData on the first URL; the endless scroll listener then runs loadMoreFeedData for each
 * further index. The two loaders share currentPage, isLoading and feedItemsArrayList, and they
 * compare each reply's feed URL with the static NewsFragment.previousFeed, skipping to the next
 * URL on a match. setAdapter builds the list adapter, wrapped for native ads when the preferences
 * say facebook. Refresh only reshuffles loaded rows, and a banner ad can be placed in
 * banner_container.
 */
package com.belmezo.TabFragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belmezo.Adapter.EndlessRecyclerOnScrollListener;
import com.belmezo.Adapter.NewFeedAdapter;
import com.belmezo.AnalyticsApplication;
import com.belmezo.Common.HTTPDataHandler;
import com.belmezo.FacebookFeedAds.NativeFBAdAdapter;
import com.belmezo.Model.Item;
import com.belmezo.Model.RSSObject;
import com.belmezo.NewsFragment;
import com.belmezo.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Tab that fills a vertical feed from the URLs of getRssArrayList(), one URL per page through the
 * rss2json converter: AnalyticsApplication.technologyRssArrayList here, its own list in each tab
 * fragment that extends this one.
 */
public class TechnologyFragment extends Fragment {

    /**
     * Shown while a request is pending and hidden in onPostExecute before parsing, so even a parse
     * failure hides it.
     */
    ProgressBar progressbar;

    private final String RSS_Link = "http://rss.jagran.com/rss/technology/tech-news.xml";
    private final String RSS_TO_JSON_API = AnalyticsApplication.RSS_TO_JSON_API;
    private final String API_KEY = "&api_key=YOUR_RSS2JSON_API_KEY";
    /**
     * Feed rows in display order, where a null entry stands for the loading row. The first page
     * replaces this list, later pages append to it, and refresh shuffles it.
     */
    private ArrayList<Item> feedItemsArrayList = new ArrayList<>();

    /**
     * Position in getRssArrayList of the next URL to fetch. It is set to 0 by loadFeedData and
     * raised by one for each reply, so with two URLs the first load makes it 1, one more page
     * makes it 2, and onLoadMore then does nothing.
     */
    private int currentPage=0;
    /**
     * Guards against overlapping page requests. It is set when a further page is requested and
     * cleared when its reply is handled.
     */
    private boolean isLoading=false;

    /**
     * Remains null until setAdapter runs with a context; until then the loaders add no loading
     * row.
     */
    NewFeedAdapter feedAdapter;
    /**
     * Built only on the facebook ad path, where it wraps feedAdapter and is installed on the
     * RecyclerView, so appended ranges are announced to both adapters.
     */
    NativeFBAdAdapter fbAdapter;
    RecyclerView verticalRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView nestedScrollView;

    /**
     * Fragments are recreated by Android through this no-argument constructor, so nothing may
     * depend on constructor arguments.
     */
    public TechnologyFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the container attaches it, and view lookups happen in
        // onViewCreated.
        View view = inflater.inflate(R.layout.fragment_health, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        //Refresh listener reshuffles the already loaded items
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only reorders the rows in place and installs a new adapter over them; no request
                // is made and currentPage stays the same.
                Collections.shuffle(feedItemsArrayList);
                setAdapter(verticalRecyclerView,feedItemsArrayList,getContext());
                // Now we call setRefreshing(false) to signal refresh has finished
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        progressbar = view.findViewById(R.id.progressbar);
        verticalRecyclerView = view.findViewById(R.id.feed_recycler_view);
        final LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        verticalRecyclerView.setLayoutManager(verticalLayoutManager);

        // The listener's page number argument is not used; currentPage decides the URL.
        verticalRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(verticalLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // getRssArrayList is read on each call, so the limit follows the list's current
                // size, and no request starts while one is pending.
                if(!isLoading && currentPage<getRssArrayList().size())
                {
                    isLoading=true;
                    // Posted, because RecyclerView does not allow structural adapter changes from
                    // inside a scroll callback.
                    verticalRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(feedAdapter!=null){
                                //a null item shows the loading row
                                feedItemsArrayList.add(null);
                                feedAdapter.notifyItemInserted(feedItemsArrayList.size() - 1);
                            }
                        }
                    });

                    // The page is fetched after a 500 ms delay, and isLoading remains true
                    // meanwhile, so further scroll events start nothing.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // the tab was left meanwhile; its next view loads its feed again
                            if (getContext() == null) {
                                return;
                            }
                            Toast.makeText(getContext(),"Just a second loading more for you..",Toast.LENGTH_LONG).show();
                            loadMoreFeedData(getContext(), getRssArrayList());

                        }
                    }, 500);

                }
            }
        });

        // The first page is the URL at index 0 of getRssArrayList, fetched once per created view.
        loadFeedData(getContext(), getRssArrayList());

        try {

            // A banner is added only when ads are on and the section banner flag equals "on";
            // otherwise banner_container is left as inflated.
            if (AnalyticsApplication.IS_SHOW_ADS && AnalyticsApplication.SECTION_BANNER_STATUS.equals("on") ) {

                AdView adView;
                // "big" picks the rectangle placement at height 250; any other type uses the
                // height-50 banner placement.
                if(AnalyticsApplication.MFEED_BANNER_TYPE.equals("big")){
                    adView = new AdView(Objects.requireNonNull(getContext()), AnalyticsApplication.FB_MAIN_RECTANGLE, AdSize.RECTANGLE_HEIGHT_250);
                }else{
                    adView = new AdView(Objects.requireNonNull(getContext()), AnalyticsApplication.FB_MAIN_BANNER, AdSize.BANNER_HEIGHT_50);
                }

                final LinearLayout adContainer = view.findViewById(R.id.banner_container);
                adContainer.addView(adView);

                // The container is made visible only in onAdLoaded; a failed ad leaves the feed as
                // it is.
                adView.loadAd();

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }

                });
            }
        } catch (Exception e) {
            // A missing context makes requireNonNull throw; like any other ad failure, it is only
            // printed, and the feed load started earlier continues.
            e.printStackTrace();
        }
    }

    /**
     * Loads the first URL and replaces all rows with its items. When that reply is skipped, it
     * passes on to loadMoreFeedData with the next index, which keeps trying URLs until one is
     * accepted or the list ends.
     */
    private void loadFeedData(final Context context, final ArrayList<String> feedArrayList) {
        // The URL is the endpoint string, the raw feed URL and RSS_API_KEY concatenated, using
        // index 0 of the given list.
        new AsyncTask<String,String, String>()
        {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Starting from 0 means the increment in onPostExecute leaves currentPage at 1,
                // pointing at the second URL.
                currentPage=0;
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String content) {
                super.onPostExecute(content);
                // Stops any refresh spinner, whether or not the reply is accepted.
                swipeRefreshLayout.setRefreshing(false);
                // Index 0 is counted as used even when its reply is skipped or cannot be parsed.
                currentPage++;
                isLoading=false;
                try {
                    progressbar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    RSSObject rssObject = gson.fromJson(content, RSSObject.class);
                    // The same URL as NewsFragment.previousFeed, a null parse result for empty
                    // content, or an error reply without a feed sends the load on to the next URL.
                    if (rssObject != null && rssObject.getFeed() != null && !rssObject.getFeed().getUrl().equals(NewsFragment.previousFeed)) {

                        // All earlier rows, including any loading row, are replaced by this first
                        // page's items.
                        feedItemsArrayList = (ArrayList<Item>) rssObject.getItems();
                        setAdapter(verticalRecyclerView,feedItemsArrayList,context);

                        // Recording the URL makes a later reply for the same feed, here or in
                        // another tab that checks previousFeed, fall through to the next URL.
                        NewsFragment.previousFeed = rssObject.getFeed().getUrl();

                    }
                    else {
                        // With isLoading already false, only the count matters: with three URLs,
                        // currentPage is 1 here, so index 1 is fetched; with one URL the load
                        // ends.
                        if(!isLoading && currentPage<feedArrayList.size()){
                            isLoading=true;
                            // On a first view feedAdapter is still null, so this retry shows no
                            // loading row.
                            if(feedAdapter!=null){
                                feedItemsArrayList.add(null);
                                feedAdapter.notifyItemInserted(feedItemsArrayList.size() - 1);
                            }
                            loadMoreFeedData(getContext(),feedArrayList);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                HTTPDataHandler httpDataHandler = new HTTPDataHandler();
                // Runs on a worker thread; the returned text is handed to onPostExecute on the
                // main thread.
                return httpDataHandler.GetHTTPData(params[0]);
            }
        }.execute(RSS_TO_JSON_API+feedArrayList.get(0)+AnalyticsApplication.RSS_API_KEY);
    }

    /**
     * Fetches the URL at currentPage and appends its items after removing the loading row. A
     * skipped reply immediately requests the following URL, so a single scroll may chain several
     * fetches.
     */
    private void loadMoreFeedData(final Context context, final ArrayList<String> feedArrayList) {

        // A single-slot array so the anonymous task can swap in the parsed list; captured locals
        // must be effectively final.
        final ArrayList[] newItemArrayList = {new ArrayList<Item>()};

        // The URL index is read from currentPage when this task is built, before onPostExecute
        // increments it, so currentPage has to be a valid index at this point.
        new AsyncTask<String,String, String>()
        {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressbar.setVisibility(View.VISIBLE);
                newItemArrayList[0].clear();
            }

            @Override
            protected void onPostExecute(final String content) {
                //Create Model
                try {
                    // Cleared before parsing, so a malformed reply that throws still lets the next
                    // scroll request a page, using the already advanced index.
                    isLoading=false;
                    currentPage++;
                    progressbar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    RSSObject rssObject = gson.fromJson(content, RSSObject.class);

                    if (rssObject != null && rssObject.getFeed() != null && !rssObject.getFeed().getUrl().equals(NewsFragment.previousFeed)) {
                        //Update UI with result
                        newItemArrayList[0] = (ArrayList<Item>) rssObject.getItems();


                        // Removes the last row, which in this flow is the loading row. For
                        // example, 5 items plus the null row shrink back to 5, and position 5 is
                        // reported removed.
                        if (feedItemsArrayList.size() > 0) {

                            //removing loading item
                            feedItemsArrayList.remove(feedItemsArrayList.size() - 1);
                            feedAdapter.notifyItemRemoved(feedItemsArrayList.size());
                        }

                        // Inserting at index size is an append.
                        feedItemsArrayList.addAll(feedItemsArrayList.size(), newItemArrayList[0]);
                        if (feedAdapter!=null) {
                            // The inserted range starts at the new size minus the added count: 5
                            // old plus 8 new items give a start of 5 and a count of 8.
                            feedAdapter.notifyItemRangeInserted(feedItemsArrayList.size() - newItemArrayList[0].size(), newItemArrayList[0].size());
                            if (fbAdapter != null) {
                                // The ad wrapper is notified of the same item range.
                                fbAdapter.notifyItemRangeInserted(feedItemsArrayList.size() - newItemArrayList[0].size(), newItemArrayList[0].size());
                            }
                        }
                        else{
                            // When no adapter exists yet, a new one is built over the full list
                            // instead of sending range notifications.
                            setAdapter(verticalRecyclerView,feedItemsArrayList,context);
                        }

                        NewsFragment.previousFeed = rssObject.getFeed().getUrl();

                    } else {

                        //removing loading item; a next URL adds its own
                        int last = feedItemsArrayList.size() - 1;
                        // Only a trailing null is removed, so a skip directly after loadFeedData,
                        // which added no loading row, keeps every real item.
                        if (last >= 0 && feedItemsArrayList.get(last) == null) {
                            feedItemsArrayList.remove(last);
                            feedAdapter.notifyItemRemoved(last);
                        }

                        // Continues to the next URL without waiting for a scroll. With five URLs
                        // and index 2 skipped, currentPage is 3 here, so index 3 is tried next.
                        // The chain ends when currentPage reaches the size.
                        if(!isLoading && currentPage<feedArrayList.size()){
                            isLoading=true;
                            if(feedAdapter!=null){
                                feedItemsArrayList.add(null);
                                feedAdapter.notifyItemInserted(feedItemsArrayList.size() - 1);
                            }
                            loadMoreFeedData(getContext(),feedArrayList);
                        }

                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                HTTPDataHandler httpDataHandler = new HTTPDataHandler();
                return httpDataHandler.GetHTTPData(params[0]);
            }
        }.execute(RSS_TO_JSON_API+feedArrayList.get(currentPage)+AnalyticsApplication.RSS_API_KEY);
    }

    /**
     * Each call makes a new NewFeedAdapter over the given list, stores it in feedAdapter, and
     * installs it, plain or wrapped, on the RecyclerView. It is used for the first page, on
     * refresh, and when a later page finds no adapter.
     */
    public void setAdapter(RecyclerView verticalRecyclerView, ArrayList<Item> feedItemArrayList, Context mContext){

        // With no context, nothing is built and the current adapter stays in place.
        if (mContext != null) {
            // The native-ad wrapper is used only when both preferences are exactly "facebook";
            // FEED_BANNER_FREQUENCY sets its ad item interval.
            if (AnalyticsApplication.ADS_PREF.equals("facebook") && AnalyticsApplication.ADPREF_FEED_BANNER.equals("facebook")) {
                feedAdapter = new NewFeedAdapter(feedItemArrayList, "default", mContext);
                fbAdapter = NativeFBAdAdapter.Builder.with(AnalyticsApplication.FB_MAIN_NATIVE, feedAdapter).adItemInterval(AnalyticsApplication.FEED_BANNER_FREQUENCY).build();
                // The RecyclerView is given the wrapper in this branch, so range changes are later
                // sent to both adapters.
                verticalRecyclerView.setAdapter(fbAdapter);
                feedAdapter.notifyDataSetChanged();
                fbAdapter.notifyDataSetChanged();
            }else{
                feedAdapter = new NewFeedAdapter(feedItemArrayList, "default", mContext);
                verticalRecyclerView.setAdapter(feedAdapter);
                feedAdapter.notifyDataSetChanged();
            }

        }
    }

    /** The feed URLs of this tab; each tab fragment that extends this one names its own list. */
    protected ArrayList<String> getRssArrayList() {
        // Returns the shared static list itself, not a copy. It is read each time paging checks
        // its limit, so the limit follows the list's current length.
        return AnalyticsApplication.technologyRssArrayList;
    }
}
