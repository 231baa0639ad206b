/*
 * Drives the offer list in a RecyclerView. Each row shows one Offer's title, page count, days
 * left, view count and a thumbnail loaded through MainTab.imageLoader. When AppConfig.showPopups
 * or AppConfig.showMenuAds is set, a native ad row sits at AppConfig.adPosition. Every position is
 * its own view type, so onCreateViewHolder and onBindViewHolder choose ad or offer by comparing
 * the type with adPosition, and rows after the ad read the offer one index lower. AdViewHolder
 * starts its own ad request when created, and OfferViewHolder forwards clicks to an
 * OfferClickListener attached at bind time.
 */
package com.velvetia.forsauaeen.adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.c.Offer;
import com.velvetia.forsauaeen.network.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

public class OfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared options for every thumbnail: placeholders for empty and failed URIs, memory and disk
     * caching, EXIF orientation and no scaling.
     */
    private DisplayImageOptions imageOptions;

    /**
     * The caller's Vector is kept as given, and row positions index into it.
     */
    private Vector<Offer> offers;

    /**
     * Fails fast on a null list, since every count and bind reads it.
     */
    public OfferAdapter(Vector<Offer> modelData) {
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.offers = modelData;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.ic_empty);
        builder.showImageOnFail(R.drawable.ic_error);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.NONE);
        builder.displayer(new SimpleBitmapDisplayer());

        this.imageOptions = builder.build();
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the ad when either ad flag is set and there are at least
        // adPosition offers. For example, 10 offers with adPosition 3 give 11 rows, while 2 offers
        // give 2.
        return ((AppConfig.showPopups || AppConfig.showMenuAds) && offers.size() >= AppConfig.adPosition) ? offers.size() + 1 : offers.size();
    }

    /**
     * Each position becomes its own view type, so a holder is only reused at the position it was
     * created for and its type equals that position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // Only the row at adPosition can become an ad holder, and only while an ad flag is set.
        // Every other row gets the offer layout.
        if (viewType == AppConfig.adPosition) {
            if (AppConfig.showPopups || AppConfig.showMenuAds) {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, parent, false);
                viewHolder = new AdViewHolder(adView);

            } else {
                View view = inflater.inflate(R.layout.main_offer_view,
                        parent, false);
                viewHolder = new OfferViewHolder(view);
            }

        } else {
            View view = inflater.inflate(R.layout.main_offer_view,
                    parent, false);
            viewHolder = new OfferViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Maps a row to an offer index. Example with adPosition 3 and ads on: rows 0 to 2 use
        // offers 0 to 2, row 3 is the ad and is skipped, and row 5 uses offer 4. With ads off, pos
        // equals position.
        int pos = AppConfig.showPopups || AppConfig.showMenuAds ? position - 1 : position;
        boolean shouldShowOffer = true;
        if (viewHolder.getItemViewType() < AppConfig.adPosition) {
            pos = position;
            shouldShowOffer = true;
        } else if (viewHolder.getItemViewType() == AppConfig.adPosition && (AppConfig.showPopups || AppConfig.showMenuAds)) {
            shouldShowOffer = false;
        }

        // The cast to OfferViewHolder holds because onCreateViewHolder builds an ad holder only in
        // the same case that is skipped here.
        if (shouldShowOffer) {
            try {
                // configure view holder
                OfferViewHolder vholder = (OfferViewHolder) viewHolder;
                Offer offer = offers.get(pos);
                vholder.titleView.setText(offer.title);
                vholder.pageNumsView.setText(offer.pageCount + "");
                // Shows a placeholder until the thumbnail load finishes.
                vholder.imageView.setImageResource(R.drawable.emp);
                // prepare dates
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Days left are the gap from now to midnight of the end date, in fractional
                    // days.
                    float remaining = (float) (sdf.parse(offer.endDate).getTime() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24);
                    int dRemaining = (int) remaining;
                    // set dates remaining
                    if (remaining <= 0) {
                        // On or after midnight of the end date, the row shows "Ends by Today".
                        vholder.dateView.setText("Ends by Today");
                    } else if (remaining > dRemaining) {
                        // Partial days round up, so 2.4 days left shows "Valid For 3 Days". A
                        // whole number such as exactly 2.0 matches neither branch and leaves the
                        // text as it was.
                        vholder.dateView.setText("Valid For " + (dRemaining + 1) + " Days");
                    }

                } catch (ParseException e) {
                    // An end date that cannot be parsed is reported to Crashlytics and shown as
                    // given.
                    Crashlytics.logException(e);
                    vholder.dateView.setText("Valid For " + offer.endDate);
                }
                // The view count is followed by the localized src_view string.
                vholder.viewsView.setText(offer.viewCount + " "
                         + MainTab.instance.getResources().getString(R.string.src_view));

                // get thumbnail url
                String url = MainTab.instance.getResources().getString(
                        R.string.thumbs_url)
                        + offers.get(pos).image;
                // The holder is the loading listener, so its spinner hides when the load
                // completes, fails or is cancelled. Exceptions from the loader are ignored.
                try {
                    MainTab.imageLoader.displayImage(url, vholder.imageView, imageOptions,
                            vholder);
                } catch (Exception e) {
                }

                // A new OfferClickListener is attached on every bind, carrying this holder so the
                // click can check its view type.
                try {
                    // set click listener
                    vholder.setClickListener(new OfferClickListener(this, viewHolder));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Holder for the ad row. Creating it starts one ad request for its view, after which
     * AdLoadedListener calls bindNativeAd and AdLoadListener makes the view visible.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        UnifiedNativeAdView adView;

        public AdViewHolder(UnifiedNativeAdView itemView) {
            super(itemView);
            try {
                adView = itemView;

                // Uses MainTab.instance as context, the videoAdUnitId ad unit and muted-start
                // video. Any exception while building or sending the request is swallowed, leaving
                // the ad view empty.
                AdLoader.Builder builder = new AdLoader.Builder(MainTab.instance, AppConfig.videoAdUnitId);

                builder.forUnifiedNativeAd(new AdLoadedListener(this, itemView));
                VideoOptions options = new VideoOptions.Builder().setStartMuted(true).build();

                NativeAdOptions.Builder cbuilder = new NativeAdOptions.Builder();

                builder.withNativeAdOptions(cbuilder.setVideoOptions(options).build());

                builder.withAdListener(new AdLoadListener(this, itemView));

                AdLoader adLoader = builder.build();

                AdRequest.Builder apd = new AdRequest.Builder();
                // Marks one device as a test device for this request.
                apd.addTestDevice("ECC9C506DC149199483FE2247A34337C");

                adLoader.loadAd(apd.build());
            } catch (Exception e) {

            }
        }

        /**
         * Fills the ad row with the loaded ad's assets, using the media view for video and the
         * first image otherwise. setNativeAd runs last, after every asset view is registered and
         * filled.
         */
        void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
            // Set the media view. Media content will be automatically populated in the media view once
            // adView.setNativeAd() is called.
            VideoController vc = nativeAd.getVideoController();

            // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
            // VideoController will call methods on this object when events occur in the video
            // lifecycle.
            vc.setVideoLifecycleCallbacks(new AdVideoCallback(this));

            MediaView mainMediaView = adView.findViewById(R.id.ad_media);
            ImageView mainImageView2 = adView.findViewById(R.id.ad_image);
            if (vc.hasVideoContent()) {
                adView.setMediaView(mainMediaView);
                mainImageView2.setVisibility(View.GONE);
            } else {
                adView.setImageView(mainImageView2);
                mainMediaView.setVisibility(View.GONE);

                // At least one image is guaranteed.
                List<NativeAd.Image> images = nativeAd.getImages();
                mainImageView2.setImageDrawable(images.get(0).getDrawable());
            }

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // Some assets are guaranteed to be in every UnifiedNativeAd.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // A missing icon becomes GONE and gives up its space. A missing price, store, rating
            // or advertiser becomes INVISIBLE and keeps its space.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);
        }
    }

    // static view holder that listens for image loading and clicks
    private static final class OfferViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, ImageLoadingListener {

        /**
         * Set by onBindViewHolder on each bind. onClick forwards to it with the adapter position.
         */
        private ItemClickListener clickListener;
        TextView titleView;
        TextView pageNumsView;
        TextView dateView;
        TextView viewsView;
        ImageView imageView;
        ProgressBar progressBar;

        /**
         * Looks up the row's views in main_offer_view and applies MainTab.arabicTypeface to the
         * title, date and view count. The holder itself handles row clicks.
         */
        OfferViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_title1);
            pageNumsView = (TextView) itemView.findViewById(R.id.txt_pagenums);
            dateView = (TextView) itemView.findViewById(R.id.txt_mv_date);
            viewsView = (TextView) itemView.findViewById(R.id.txt_views);
            imageView = (ImageView) itemView.findViewById(R.id.img_mainoffer);
            progressBar = (ProgressBar) itemView
                    .findViewById(R.id.progressBar1);

            titleView.setTypeface(MainTab.arabicTypeface);
            dateView.setTypeface(MainTab.arabicTypeface);
            viewsView.setTypeface(MainTab.arabicTypeface);
            // Click listener
            itemView.setOnClickListener(this);
        }

        void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Every end of the thumbnail load (success, failure or cancel) hides the row's
            // spinner. A starting load leaves it as it is.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            progressBar.setVisibility(View.GONE);
        }

        /**
         * getAdapterPosition counts the ad slot, and OfferClickListener removes that shift.
         */
        @Override
        public void onClick(View v) {
            this.clickListener.onItemClick(v, getAdapterPosition(), false);
        }
    }
}
