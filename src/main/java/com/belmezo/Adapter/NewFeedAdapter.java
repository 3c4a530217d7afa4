/*
 * Binds a list of news items into a RecyclerView, inflating a compact or a full card for each item
 * and a progress row for each null entry, and wires every card's share, screenshot and WhatsApp
 * buttons. A tap on a card passes its link to AnalyticsApplication.adViewer, and a long press
 * opens SendNotificationActivity filled from the item when Common.isAdminAccess is set. Sharing
 * either builds a Firebase short dynamic link and sends it as text, or renders the card frame to a
 * JPEG in the public Pictures folder and attaches it by URI. The global
 * AnalyticsApplication.SHARE_DIRECT_LINK setting picks both the share route and the wording
 * appended to the shared text.
 */
package com.belmezo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belmezo.AnalyticsApplication;
import com.belmezo.Common.Common;
import com.belmezo.Common.ItemClickListener;
import com.belmezo.Model.Item;
import com.belmezo.R;
import com.belmezo.SendNotificationActivity;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class NewFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference from the constructor, not copied, so the caller's changes to this list are
     * what the adapter shows; a null entry stands for the loading row.
     */
    private ArrayList<Item> feedItemsArrayList = new ArrayList<>();
    private Context context;
    /**
     * Only "small" selects the compact layout; every other value gives the full card. It must not
     * be null, since onCreateViewHolder calls equals on it.
     */
    private String feedType = "default";
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public int counter = 1;

    /**
     * The context loads images, reads string resources and starts activities, and createLink casts
     * it to Activity, so it must be an Activity when direct-link sharing is on.
     */
    public NewFeedAdapter(ArrayList<Item> feedItemsArrayList, String feedType, Context context) {
        this.feedItemsArrayList = feedItemsArrayList;
        this.feedType = feedType;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than VIEW_TYPE_ITEM gets the loading row.
        if (viewType == VIEW_TYPE_ITEM) {

            View view;

            if (feedType.equals("small")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feed_small, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feed_item, parent, false);
            }
            return new FeedViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loadmore_progressbar, parent, false);
            return new LoadingViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        if (viewHolder instanceof FeedViewHolder) {
            final FeedViewHolder holder = (FeedViewHolder) viewHolder;
            // Non-null here, because a FeedViewHolder is only created for positions whose entry is
            // not null.
            final Item feedItem = feedItemsArrayList.get(position);
            // An exception anywhere in this block, such as split on a null description, is printed
            // and the remaining steps of the block are skipped, so the image and button listeners
            // may not be set for that row.
            try {

                holder.txtTitle.setText(feedItem.getTitle());
                holder.txtPubDate.setText(feedItem.getPubDate());
                String description = feedItem.getDescription();
                String[] separated = description.split(">");
                holder.txtDesc.setText(feedItem.getTitle());
                // With no thumbnail a random picture from AnalyticsApplication.images is used;
                // with five images nextInt(5) yields 0 to 4. The choice is redrawn on every bind,
                // so a recycled row can show a different picture for the same item.
                if (feedItem.getThumbnail() == null || feedItem.getThumbnail().isEmpty()) {
                    int rand = new Random().nextInt(AnalyticsApplication.images.length);
                    Picasso.with(context).load(AnalyticsApplication.images[rand]).placeholder(R.drawable.ic_launcher_web).into(holder.imgFeedPhoto);
                } else {
                    Picasso.with(context).load(feedItem.getThumbnail()).placeholder(R.drawable.ic_launcher_web).into(holder.imgFeedPhoto);
                }

                // The watermark is made visible while getScreenshot captures the frame and hidden
                // again afterwards. When SHARE_DIRECT_LINK is "on" no capture happens, and
                // createLink finishes asynchronously after this handler returns.
                holder.btnShareNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.logoWatermark.setVisibility(View.VISIBLE);
                        if (AnalyticsApplication.SHARE_DIRECT_LINK.equals("on")) {
                            createLink(feedItem.getTitle(), feedItem.getLink(), feedItem.getThumbnail());

                        } else {

                            shareScreenshotNews(feedItem.getTitle(), getScreenshot(holder.feedFrame));

                        }
                        holder.logoWatermark.setVisibility(View.GONE);
                    }
                });
                holder.btnScreenshot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.logoWatermark.setVisibility(View.VISIBLE);
                        shareScreenshotNews(feedItem.getTitle(), getScreenshot(holder.feedFrame));
                        holder.logoWatermark.setVisibility(View.GONE);
                    }
                });
                holder.btnWhatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.logoWatermark.setVisibility(View.VISIBLE);
                        shareOnWhatsapp(feedItem.getTitle(), getScreenshot(holder.feedFrame));
                        holder.logoWatermark.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Set on every bind so the listener refers to the item now bound; the position
            // argument is ignored in favour of the captured feedItem.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onclick(View view, int position, boolean isLongClick) {

                    if (!isLongClick) {
                        // A plain tap hands the item link and DETAILS_TRANSITION_FREQUENCY to
                        // adViewer.
                        AnalyticsApplication.adViewer(feedItem.getLink(), AnalyticsApplication.DETAILS_TRANSITION_FREQUENCY, context);

                    } else {

                        // A long press does nothing without admin access. The title is sent as
                        // both msgTitle and msgDesc.
                        if (Common.isAdminAccess) {

                            context.startActivity(new Intent(context, SendNotificationActivity.class)
                                    .putExtra("msgTitle", feedItem.getTitle())
                                    .putExtra("msgDesc", feedItem.getTitle())
                                    .putExtra("image", feedItem.getThumbnail())
                                    .putExtra("link", feedItem.getLink())
                            );
                        }


                    }

                }
            });

        } else if (viewHolder instanceof LoadingViewHolder) {
            // Loading rows carry no item data; the row shows the progress bar from its layout.
            showLoadingView((LoadingViewHolder) viewHolder, position);
        }

    }


    /**
     * Holder for the loading row; it only keeps a reference to the layout's progress bar.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressbarLoadMore);
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        // Appending null to the list makes a progress row appear at that position.
        return feedItemsArrayList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    @Override
    public int getItemCount() {
        // The count includes null loading entries.
        return feedItemsArrayList.size();
    }

    public void shareOnWhatsapp(String shareString, File screenshot) {

        // On API 24 and later a FileProvider content URI is used; its authority, package name plus
        // ".provider", must match the provider declared for the app. If getScreenshot returned
        // null, the text goes without a picture.
        Uri imageUri = screenshot == null ? null : Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(screenshot) : FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", screenshot);

        // Targets the WhatsApp package directly instead of a chooser. Any exception, including the
        // one startActivity throws when no activity can handle the intent, is shown as a toast
        // instead of propagating.
        try {
            String appName = "'" + context.getString(R.string.app_name) + "'";
            Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");
            // Text choice by SHARE_DIRECT_LINK, which must not be null: "on" adds the Play Store
            // details URL for this package; "search" adds fixed promotional text and a store
            // search URL with spaces in the app name turned into '+', e.g. "My News" gives
            // q=My+News; "store" adds the promotional text and the store root URL; anything else
            // adds the promotional text alone. appName is wrapped in single quotes.
            // shareScreenshotNews builds the same text, so both must be changed together.
            String shareContent = AnalyticsApplication.SHARE_DIRECT_LINK.equals("on") ?
                    shareString + "\n" + "full news here.. " + " http://play.google.com/store/apps/details?id=" + context.getPackageName()
                    : AnalyticsApplication.SHARE_DIRECT_LINK.equals("search") ?
                    shareString + "\n\n" + "यह खबर और ज्यादा \u0959बरें प\u095dें" + " " + appName + " " + "एप्प में.. गूगल प्ले स्टोर से अभी " + appName + " एप्प डाउनलोड करें" + "\n" + "Download " + appName + " app now from Google Play Store" + "\n\n" + "https://play.google.com/store/search?q=" + context.getString(R.string.app_name).replace(" ", "+")
                    : AnalyticsApplication.SHARE_DIRECT_LINK.equals("store") ?
                    shareString + "\n\n" + "यह खबर और ज्यादा \u0959बरें प\u095dें" + " " + appName + " " + "एप्प में.. गूगल प्ले स्टोर से अभी " + appName + " एप्प डाउनलोड करें" + "\n" + "Download " + appName + " app now from Google Play Store" + "\n\n" + "https://play.google.com/store/"
                    :
                    shareString + "\n\n" + "यह खबर और ज्यादा \u0959बरें प\u095dें" + " " + appName + " " + "एप्प में.. गूगल प्ले स्टोर से अभी " + appName + " एप्प डाउनलोड करें" + "\n" + "Download " + appName + " app now from Google Play Store";
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

            // When no screenshot was written, imageUri is null and the stream extra is null.
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

            String number = "91XXXXXXXXXX";
            String toNumber = number + "@s.whatsapp.net";
            whatsappIntent.putExtra("jid", toNumber);
            // Lets the receiving app read the FileProvider content URI without holding storage
            // permission.
            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            whatsappIntent.setPackage("com.whatsapp");

            context.startActivity(whatsappIntent);

        } catch (Exception e) {
            Toast.makeText(context, "Error\n" + e.toString(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same text and URI rules as shareOnWhatsapp, but sent through the system chooser, and no
     * exception here is caught.
     */
    public void shareScreenshotNews(String shareString, File screenshot) {

        // FileProvider.getUriForFile throws IllegalArgumentException if the file lies outside the
        // paths configured for the provider.
        Uri imageUri = screenshot == null ? null : Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(screenshot) : FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", screenshot);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String appName = "'" + context.getString(R.string.app_name) + "'";
        String shareContent = AnalyticsApplication.SHARE_DIRECT_LINK.equals("on") ?
                shareString + "\n" + "full news here.. " + " http://play.google.com/store/apps/details?id=" + context.getPackageName()
                : AnalyticsApplication.SHARE_DIRECT_LINK.equals("search") ?
                shareString + "\n\n" + "यह खबर और ज्यादा \u0959बरें प\u095dें" + " " + appName + " " + "एप्प में.. गूगल प्ले स्टोर से अभी " + appName + " एप्प डाउनलोड करें" + "\n" + "Download " + appName + " app now from Google Play Store" + "\n\n" + "https://play.google.com/store/search?q=" + context.getString(R.string.app_name).replace(" ", "+")
                : AnalyticsApplication.SHARE_DIRECT_LINK.equals("store") ?
                shareString + "\n\n" + "यह खबर और ज्यादा \u0959बरें प\u095dें" + " " + appName + " " + "एप्प में.. गूगल प्ले स्टोर से अभी " + appName + " एप्प डाउनलोड करें" + "\n" + "Download " + appName + " app now from Google Play Store" + "\n\n" + "https://play.google.com/store/"
                :
                shareString + "\n\n" + "यह खबर और ज्यादा \u0959बरें प\u095dें" + " " + appName + " " + "एप्प में.. गूगल प्ले स्टोर से अभी " + appName + " एप्प डाउनलोड करें" + "\n" + "Download " + appName + " app now from Google Play Store";
        // The subject is a fixed string, not the news title.
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, "Share via");
        context.startActivity(chooser);
    }

    /**
     * Copies the view's drawing cache into a new bitmap, writes it as a quality-100 JPEG to a new
     * temp file in the public Pictures folder and returns that file, or null when no file could be
     * created. createTempFile inserts random digits between the prefix and ".jpg", so two captures
     * in the same millisecond still get different names.
     */
    private File getScreenshot(View view) {

        Bitmap bitmap = null;
        File imagePath = null;
        String imageFilename = "Bihar_News_" + String.valueOf(System.currentTimeMillis());
        try {
            view.setDrawingCacheEnabled(true);
            // The copy must be made before the cache is disabled, because disabling it releases
            // the cached bitmap.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            try {
                // If the folder is missing or not writable, imagePath stays null, nothing is
                // written and callers share text only.
                imagePath = File.createTempFile(imageFilename, ".jpg", storageDir);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (imagePath != null) {
                FileOutputStream fos = new FileOutputStream(imagePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * Writes the capture to the root of external storage, named from the app name with spaces
     * turned into underscores plus "_App_" and the current millis, e.g. "My News" gives
     * My_News_App_ followed by the millis and ".jpg", then opens it in an image viewer.
     */
    private void takeScreenshot(View view) {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String imageName = context.getString(R.string.app_name).replace(" ", "_") + "_App_";
        try {
            String filePath = Environment.getExternalStorageDirectory().toString() + "/" + imageName + timeStamp + ".jpg";
            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            File imagePath = new File(filePath);
            FileOutputStream fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            openScreenshot(imagePath);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A plain file URI, unlike the FileProvider URIs used by the share methods.
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        context.startActivity(intent);
    }


    /**
     * Looks up the card's views once and forwards taps and long presses on the whole item to the
     * listener set in onBindViewHolder. feedFrame is the area captured for screenshots, and
     * logoWatermark is toggled around each capture.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView txtTitle, txtPubDate, txtDesc;
        ImageView imgFeedPhoto;
        ImageView btnReadFull;
        LinearLayout btnShareNews, btnScreenshot, btnWhatsapp;
        View feedCard;
        View feedFrame;
        View logoWatermark;

        public FeedViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtPubDate = itemView.findViewById(R.id.txtPubDate);
            txtDesc = itemView.findViewById(R.id.txtDesc);
            imgFeedPhoto = itemView.findViewById(R.id.imgFeedPhoto);
            btnShareNews = itemView.findViewById(R.id.btnShareNews);
            btnReadFull = itemView.findViewById(R.id.btnReadFull);
            btnScreenshot = itemView.findViewById(R.id.btnScreenshot);
            btnWhatsapp = itemView.findViewById(R.id.btnWhatsapp);
            feedCard = itemView.findViewById(R.id.feedCard);
            feedFrame = itemView.findViewById(R.id.feedFrame);
            logoWatermark = itemView.findViewById(R.id.logoWatermark);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

        }

        /**
         * Must be set before any click arrives; onBindViewHolder sets it on every bind.
         */
        private ItemClickListener itemClickListener;

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition can be NO_POSITION, -1, while updates are pending; the adapter's
            // listener does not use it.
            itemClickListener.onclick(view, getAdapterPosition(), false);

        }

        @Override
        public boolean onLongClick(View view) {

            itemClickListener.onclick(view, getAdapterPosition(), true);
            // Returning true consumes the long press so a plain tap is not also delivered.
            return true;
        }
    }

    /**
     * Builds a short dynamic link for the news URL and shares it as text once the asynchronous
     * request completes.
     */
    public void createLink(String newsTitle, String newsLink, String imageUrl) {

        // package name without its leading "com."
        final String domainUriPrefix = context.getPackageName().substring(4);

        String title = newsTitle;
        String message = newsTitle;
        // The domain prefix is the package without "com.", e.g. "com.example.news" gives
        // example.news.page.link. The long link is the item URL, and the preview title and
        // description are both the news title, with the thumbnail as image when it is not null.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(newsLink))
                .setDomainUriPrefix("https://" + domainUriPrefix + ".page.link")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(context.getPackageName())
                        .setMinimumVersion(4).build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(title)
                                .setDescription(message)
                                .setImageUrl(imageUrl == null ? null : Uri.parse(imageUrl))
                                .build()).buildShortDynamicLink()
                .addOnCompleteListener((Activity) context, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // The listener is tied to the Activity, so it is removed if that Activity
                        // stops before the request ends.
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            // A failed request still shares, falling back to the title with the
                            // Play Store link.
                            shareNewsWithLink(title, String.valueOf(shortLink));

                        } else {
                            // Error
                            shareNewsWithLink(title, null);
                        }
                    }
                });

    }

    /**
     * With a link, the text is the title, a newline and the link; with null, it is the title, a
     * newline and the Play Store details URL for this package.
     */
    public void shareNewsWithLink(String newsTitle, String newsLink) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String textOnly = newsTitle + "\n" + "full news here.. " + " http://play.google.com/store/apps/details?id=" + context.getPackageName();
        String linkTitle = "";
        if (newsLink != null) {
            linkTitle = newsTitle + "\n" + newsLink;
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        if (newsLink != null) {
            intent.putExtra(Intent.EXTRA_TEXT, linkTitle);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, textOnly);
        }
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Released in onDestroy; the adapter itself never calls onDestroy, so whoever owns the adapter
     * has to.
     */
    public InterstitialAd interstitialAd;

    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
