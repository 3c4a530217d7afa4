/*
 * Wraps a list adapter and inserts a native ad row after every adItemInterval content rows,
 * mapping each visible position back to the wrapped adapter's position for view types and binding.
 * Any change the wrapped adapter reports triggers a full refresh, because inserted ad rows shift
 * every later position. Each ad row's holder loads its own native ad when it is created and fills
 * its views once the ad arrives. The Builder supplies the placement id, the wrapped adapter and
 * the interval.
 */
package com.belmezo.FacebookFeedAds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.belmezo.R;

/**
 * Shows the rows of the wrapped adapter with a Facebook native ad row after every adItemInterval
 * of them, and follows the wrapped adapter's changes.
 */
public class NativeFBAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every view type of the wrapped adapter, or its rows would be taken for ads.
     */
    private static final int TYPE_FB_NATIVE_ADS = 900;

    private final String placementId;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final int adItemInterval;

    private NativeFBAdAdapter(Builder builder) {
        placementId = builder.placementId;
        adapter = builder.adapter;
        adItemInterval = builder.adItemInterval;
        // Positions in the wrapped adapter's ranges do not match positions here, so every change
        // becomes a full refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    private boolean isAdPosition(int position) {
        // With adItemInterval 5, positions 5, 11 and 17 are ads, one row in every six.
        return (position + 1) % (adItemInterval + 1) == 0;
    }

    private int getOriginalPosition(int position) {
        // Subtracts the ads before the position: with interval 5, position 7 has one ad before it
        // and maps to wrapped row 6.
        return position - position / (adItemInterval + 1);
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        // adItemInterval must be above zero because it is a divisor here; 10 content rows with
        // interval 5 give 12 rows with ads at 5 and 11, while 4 rows give no ad.
        return count + count / adItemInterval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAdPosition(position) ? TYPE_FB_NATIVE_ADS : adapter.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FB_NATIVE_ADS) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_ad_item, parent, false));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows need no binding: their holder loads and fills its ad on creation, and a recycled
        // ad holder keeps the ad it already has.
        if (!(holder instanceof AdHolder)) {
            adapter.onBindViewHolder(holder, getOriginalPosition(position));
        }
    }

    private class AdHolder extends RecyclerView.ViewHolder implements NativeAdListener {
        final NativeAd nativeAd;
        final TextView title;
        final TextView body;
        final MediaView media;
        final Button callToAction;

        AdHolder(View view) {
            super(view);
            title = view.findViewById(R.id.native_ad_title);
            body = view.findViewById(R.id.native_ad_body);
            media = view.findViewById(R.id.native_ad_media);
            callToAction = view.findViewById(R.id.native_ad_call_to_action);
            // placementId comes from the outer adapter, so each holder requests an ad of that
            // placement.
            nativeAd = new NativeAd(view.getContext(), placementId);
            nativeAd.setAdListener(this);
            nativeAd.loadAd();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            title.setText(nativeAd.getAdvertiserName());
            body.setText(nativeAd.getAdBodyText());
            callToAction.setText(nativeAd.getAdCallToAction());
            // The button is hidden when the ad offers no call to action.
            callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.GONE);
            // Registers the whole row for clicks and impressions, with media showing the ad's
            // image or video.
            nativeAd.registerViewForInteraction(itemView, media);
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }

    public static class Builder {
        private final String placementId;
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        private int adItemInterval;

        private Builder(String placementId, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
            return new Builder(placementId, adapter);
        }

        public Builder adItemInterval(int adItemInterval) {
            this.adItemInterval = adItemInterval;
            return this;
        }

        public NativeFBAdAdapter build() {
            return new NativeFBAdAdapter(this);
        }
    }
}
