/*
 * Shows a paged news feed in a vertical RecyclerView, fetching one URL from
 * AnalyticsApplication.stateRssArrayList per page through the RSS_TO_JSON_API endpoint and parsing
 * each reply with Gson. onViewCreated wires the views, starts loadFeedData for the first URL, and
 * lets the endless scroll listener call loadMoreFeedData for later ones. Both loaders share
 * currentPage, isLoading and feedItemsArrayList, and both treat the static
 * NewsFragment.previousFeed as the last accepted feed, moving on to the next URL when a reply
 * repeats it. setAdapter rebuilds the list adapter and wraps it in a native-ad adapter when both
 * ad preferences name facebook. Pull-to-refresh only shuffles rows already loaded, and a banner ad
 * can be added to banner_container.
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
import com.belmezo.DrawerMainActivity;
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

public class StateFragment extends Fragment {

    /**
     * Made visible when a request starts and hidden in each onPostExecute before the reply is
     * parsed, so a parse error still hides it.
     */
    ProgressBar progressbar;

    private final String RSS_Link = "http://rss.jagran.com/rss/technology/tech-news.xml";
    private final String RSS_TO_JSON_API = AnalyticsApplication.RSS_TO_JSON_API;
    private final String API_KEY = "&api_key=YOUR_RSS2JSON_API_KEY";
    /**
     * Rows in display order. A null entry is the loading row appended before a further page is
     * fetched. loadFeedData replaces the whole list, loadMoreFeedData appends to it, and onRefresh
     * shuffles it.
     */
    private ArrayList<Item> feedItemsArrayList = new ArrayList<>();

    /**
     * Index into the feed URL list of the next URL to fetch. loadFeedData resets it to 0, and each
     * reply increments it. With three URLs, the first load leaves it at 1, two more pages bring it
     * to 3, and paging then stops.
     */
    private int currentPage=0;
    /**
     * True from the moment a further page is requested until its reply is handled, so onLoadMore
     * does not start a second request while one is pending.
     */
    private boolean isLoading=false;

    /**
     * Null until setAdapter first runs with a context; the null checks below skip loading-row
     * updates before the list has been shown.
     */
    NewFeedAdapter feedAdapter;
    /**
     * Set only when the ad preferences choose facebook. In that case it wraps feedAdapter and is
     * the adapter the RecyclerView holds, so page inserts are reported to both.
     */
    NativeFBAdAdapter fbAdapter;
    RecyclerView verticalRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView nestedScrollView;

    /**
     * Android recreates fragments through this no-argument constructor, so any setup has to happen
     * in the lifecycle methods below instead.
     */
    public StateFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here; the container adds the view, and all lookups wait for onViewCreated.
        View view = inflater.inflate(R.layout.fragment_health, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        //Refresh listener reshuffles the already loaded items
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reorders the list in place and builds a fresh adapter over it. No request is
                // made, and currentPage is unchanged.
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

        // onLoadMore receives the listener's own page number, which is ignored here; currentPage
        // decides which URL comes next.
        verticalRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(verticalLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Ignores scroll events while a page is pending, and stops paging once currentPage
                // has reached the number of state feed URLs.
                if(!isLoading && currentPage<AnalyticsApplication.stateRssArrayList.size())
                {
                    isLoading=true;
                    // The loading row is added in a posted runnable rather than inside the scroll
                    // callback, because RecyclerView rejects structural adapter changes during a
                    // scroll callback.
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

                    // The fetch starts 500 ms later. isLoading stays true for that time, so
                    // further scroll events start nothing.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            // the tab was left meanwhile; its next view loads its feed again
                            if (getContext() == null) {
                                return;
                            }
                            Toast.makeText(getContext(),"Just a second loading more for you..",Toast.LENGTH_LONG).show();
                            loadMoreFeedData(getContext(),AnalyticsApplication.stateRssArrayList);

                        }
                    }, 500);

                }
            }
        });

        // The first page is the URL at index 0 of stateRssArrayList, fetched each time a view is
        // created.
        loadFeedData(getContext(),AnalyticsApplication.stateRssArrayList);

        try {

            // The banner is added only when ads are enabled and the section banner flag is exactly
            // "on"; any other value leaves banner_container untouched.
            if (AnalyticsApplication.IS_SHOW_ADS && AnalyticsApplication.SECTION_BANNER_STATUS.equals("on") ) {

                AdView adView;
                // "big" selects the rectangle placement at height 250; any other value gives the
                // height-50 banner placement.
                if(AnalyticsApplication.MFEED_BANNER_TYPE.equals("big")){
                    adView = new AdView(Objects.requireNonNull(getContext()), AnalyticsApplication.FB_MAIN_RECTANGLE, AdSize.RECTANGLE_HEIGHT_250);
                }else{
                    adView = new AdView(Objects.requireNonNull(getContext()), AnalyticsApplication.FB_MAIN_BANNER, AdSize.BANNER_HEIGHT_50);
                }

                final LinearLayout adContainer = view.findViewById(R.id.banner_container);
                adContainer.addView(adView);

                // The listener below makes the container visible only after an ad has loaded.
                // Errors, clicks and impressions cause no change.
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
            // Any exception from the ad setup, including the NullPointerException from
            // requireNonNull when there is no context, is only printed, so the feed load already
            // started goes on.
            e.printStackTrace();
        }
    }



    /**
     * Fetches the first feed URL and replaces the whole list with its items. If that reply is
     * skipped, it hands over to loadMoreFeedData with the next index, which keeps trying URLs
     * until one is accepted or they run out.
     */
    private void loadFeedData(final Context context, final ArrayList<String> feedArrayList) {
        // The request URL is the endpoint, the raw feed URL and RSS_API_KEY joined as plain
        // strings, and it always uses index 0 of the given list.
        new AsyncTask<String,String, String>()
        {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Reset before the request, so the increment in onPostExecute makes currentPage 1,
                // which points at the second URL.
                currentPage=0;
                progressbar.setVisibility(View.VISIBLE);

            }

            @Override
            protected void onPostExecute(final String content) {
                super.onPostExecute(content);
                // Ends any pull-to-refresh spinner whatever the reply was.
                swipeRefreshLayout.setRefreshing(false);
                // The first URL counts as used even when its reply is skipped or fails to parse.
                currentPage++;
                isLoading=false;
                try {
                    progressbar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    final RSSObject rssObject = gson.fromJson(content, RSSObject.class);

                    // A feed whose URL matches NewsFragment.previousFeed is skipped, and so is a
                    // null result (Gson returns null for null or empty content) or an error reply
                    // without a feed. These cases fall through to trying the next URL.
                    if (rssObject != null && rssObject.getFeed() != null && !rssObject.getFeed().getUrl().equals(NewsFragment.previousFeed)) {

                        // Replaces every earlier row, including any loading row, with the items of
                        // this first page.
                        feedItemsArrayList = (ArrayList<Item>) rssObject.getItems();
                        setAdapter(verticalRecyclerView,feedItemsArrayList,context);
                        // One second after the first page is accepted, the ANS_FIVE settings and
                        // this feed are passed to sendAutoNotification. The context is read when
                        // the delay ends.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //sendAutoNotification
                                DrawerMainActivity.sendAutoNotification(AnalyticsApplication.ANS_FIVE_STATUS,AnalyticsApplication.ANS_FIVE_SENT_DATE,AnalyticsApplication.ANS_FIVE_SCHEDULED_HOUR,rssObject,getContext(),"ANS_FIVE");
                            }
                        }, 1000);

                        // Once this URL is recorded, a later reply for the same feed, in this tab
                        // or another that checks previousFeed, is skipped.
                        NewsFragment.previousFeed = rssObject.getFeed().getUrl();

                    }
                    else {
                        // isLoading was just cleared, so only the URL count decides. With two
                        // URLs, currentPage is 1 and index 1 is tried; with one URL, nothing more
                        // is loaded.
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
                // Runs on a worker thread; its result reaches onPostExecute on the main thread.
                return httpDataHandler.GetHTTPData(params[0]);
            }
        }.execute(RSS_TO_JSON_API+feedArrayList.get(0)+AnalyticsApplication.RSS_API_KEY);
    }

    /**
     * Fetches the URL at currentPage and appends its items in place of the loading row. A skipped
     * reply moves straight on to the next URL, so one scroll can cause several requests in a row.
     */
    private void loadMoreFeedData(final Context context, final ArrayList<String> feedArrayList) {

        // A one-element array lets the anonymous task replace the list, since a captured local
        // must stay effectively final.
        final ArrayList[] newItemArrayList = {new ArrayList<Item>()};

        // feedArrayList.get(currentPage) is evaluated when this task is created, before
        // onPostExecute advances currentPage, so currentPage must be below the list size here.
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
                    // Cleared before parsing, so even a reply that throws below lets the next
                    // scroll request a page, using the currentPage already advanced here.
                    isLoading=false;
                    currentPage++;
                    progressbar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    final RSSObject rssObject = gson.fromJson(content, RSSObject.class);

                    if (rssObject != null && rssObject.getFeed() != null && !rssObject.getFeed().getUrl().equals(NewsFragment.previousFeed)) {
                        //Update UI with result
                        newItemArrayList[0] = (ArrayList<Item>) rssObject.getItems();


                        // Drops the last row, which in this flow is the null loading row. With 10
                        // items plus that row, the size falls back to 10 and position 10 is
                        // reported removed.
                        if (feedItemsArrayList.size() > 0) {

                            //removing loading item
                            feedItemsArrayList.remove(feedItemsArrayList.size() - 1);
                            feedAdapter.notifyItemRemoved(feedItemsArrayList.size());
                        }

                        // Passing the current size as the index appends at the end.
                        feedItemsArrayList.addAll(feedItemsArrayList.size(), newItemArrayList[0]);
                        if (feedAdapter!=null) {
                            // The range starts at the new size minus the added count. For example,
                            // 10 old items plus 20 new ones give a range starting at 10 with
                            // length 20.
                            feedAdapter.notifyItemRangeInserted(feedItemsArrayList.size() - newItemArrayList[0].size(), newItemArrayList[0].size());
                            if (fbAdapter != null) {
                                // The wrapping adapter is told the same item range.
                                fbAdapter.notifyItemRangeInserted(feedItemsArrayList.size() - newItemArrayList[0].size(), newItemArrayList[0].size());
                            }
                        }
                        else{
                            // With no adapter yet, the whole list is shown through a new one
                            // instead of range notifications.
                            setAdapter(verticalRecyclerView,feedItemsArrayList,context);
                        }

                        NewsFragment.previousFeed = rssObject.getFeed().getUrl();

                    } else {

                        //removing loading item; a next URL adds its own
                        int last = feedItemsArrayList.size() - 1;
                        // Only a trailing null is removed, so a skip right after loadFeedData,
                        // when no loading row was added, leaves real items alone.
                        if (last >= 0 && feedItemsArrayList.get(last) == null) {
                            feedItemsArrayList.remove(last);
                            feedAdapter.notifyItemRemoved(last);
                        }

                        // Chains to the next URL without waiting for a scroll. With four URLs and
                        // index 1 skipped, currentPage is 2 here, so index 2 is requested next.
                        // The chain stops when currentPage equals the size.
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
     * Builds a new NewFeedAdapter over the given list on each call, stores it in feedAdapter, and
     * installs it, wrapped or not, on the RecyclerView. It is used for the first page, for
     * refresh, and when a page arrives before any adapter exists.
     */
    public void setAdapter( final RecyclerView verticalRecyclerView, final ArrayList<Item> feedItemArrayList, final Context mContext){

        // Without a context, nothing changes and the previous adapter stays in place.
        if (mContext != null) {
            // Both preferences must be exactly "facebook" for the native-ad wrapper, which is
            // built with FEED_BANNER_FREQUENCY as its ad item interval.
            if (AnalyticsApplication.ADS_PREF.equals("facebook") && AnalyticsApplication.ADPREF_FEED_BANNER.equals("facebook")) {
                feedAdapter = new NewFeedAdapter(feedItemArrayList, "default", mContext);
                fbAdapter = NativeFBAdAdapter.Builder.with(AnalyticsApplication.FB_MAIN_NATIVE, feedAdapter).adItemInterval(AnalyticsApplication.FEED_BANNER_FREQUENCY).build();
                // In this branch the RecyclerView holds the wrapper, not feedAdapter, which is why
                // later page inserts are reported to both.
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

}
