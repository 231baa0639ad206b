/*
 * Binds a list of offers into a RecyclerView and, when AppConfig.offersEnabled is set, inserts a
 * native ad row at AppConfig.adPosition. Each position is its own view type, so onCreateViewHolder
 * can pick the ad layout for the ad slot and the offer layout elsewhere. onBindViewHolder then
 * maps the list position back to an offer index by skipping the ad slot. Offer rows show a title,
 * a page count, a days-left label and a thumbnail whose loading hides the row's progress bar; a
 * click reaches OffersClickListener through the holder's ItemClickListener.
 */
package com.velvetia.forsauaeen.adapters;

import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.CompOffersActivity;
import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.c.Offer;
import com.velvetia.forsauaeen.network.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DisplayImageOptions displayOptions;
    CompOffersActivity activity;
    Vector<Offer> offers;

    public OffersAdapter(CompOffersActivity activity,Vector<Offer> offers, DisplayImageOptions displayOptions) {
        this.activity = activity;
        this.displayOptions = displayOptions;
        this.offers = offers;
    }


    @Override
    public int getItemCount() {

        // The ad row is counted only when there are at least adPosition offers: with adPosition 3
        // and 3 offers the count is 4, while 2 offers give 2.
        return AppConfig.offersEnabled && this.offers.size() >= AppConfig.adPosition ? this.offers.size() + 1 : this.offers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only at the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         RecyclerView.ViewHolder holder;
        LayoutInflater infl = LayoutInflater.from(parent.getContext());

        // the view type equals the position, so the ad goes into its slot
        if (viewType == AppConfig.adPosition && AppConfig.offersEnabled) {
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView)infl.inflate(R.layout.ad_unified, parent, false);
            holder = new OfferAdapter.AdViewHolder(unifiedNativeAdView);
        } else {
           View v = infl.inflate(R.layout.main_offer_view, parent, false);
            Log.d("Admob", "inflating native list");
            holder = new OffersAdapter.OfferViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
         OfferViewHolder holder;
        int curOffer = 0;
        boolean shouldShowOffers = true;
        // For example, with adPosition 2 and offers enabled, positions 0 and 1 show offers 0 and
        // 1, position 2 is the ad, and position 3 shows offer 2.
        if (AppConfig.offersEnabled){
            curOffer = position - 1;
        }else{
            curOffer = position;
        }

        // items before the ad slot are not shifted
        if (viewHolder.getItemViewType() < AppConfig.adPosition) {
            curOffer = position;
            // the ad slot itself shows no offer
        } else if (viewHolder.getItemViewType() == AppConfig.adPosition && AppConfig.offersEnabled) {
            shouldShowOffers = false;
        }

        if (shouldShowOffers) {
            holder = (OffersAdapter.OfferViewHolder) viewHolder;
            holder.titleView.setText(this.offers.get(curOffer).title);
            holder.pagesView.setText(this.offers.get(curOffer).pageCount + "");
            // The end date is parsed as local midnight, so the difference below runs from now to
            // the start of that day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date endDate = simpleDateFormat.parse(this.offers.get(curOffer).endDate);
               long diff = endDate.getTime() - System.currentTimeMillis();
                float daysLeft = (float)diff / DateUtils.DAY_IN_MILLIS;
                // If that midnight is 2.5 days ahead, daysLeft is 2.5 and days is 2, so the label
                // reads "Valid For 3 Days"; the cast truncates toward zero, so -1.5 gives days -1
                // and falls to "Ended ".
                int days = (int)daysLeft;
                // An end date of today lies less than a day in the past.
                if (daysLeft <= 0 && daysLeft > -1) {
                    holder.dateView.setText("Ends by Today");
                } else if (daysLeft > (float)days) {
                    holder.dateView.setText("Valid For " + (days + 1) + " Days");
                } else {
                    holder.dateView.setText("Ended ");
                }
            } catch (ParseException e) {
                // An unparseable end date is reported to Crashlytics and shown raw after "Valid
                // For".
                Crashlytics.logException(e);
                holder.dateView.setText("Valid For " + this.offers.get(curOffer).endDate);
            }
            String url = this.activity.getResources().getString(R.string.thumbs_url) + this.offers.get(curOffer).image;

            try {
                MainTab.imageLoader.displayImage(url, holder.thumbView, OffersAdapter.this.displayOptions, holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener is attached on every bind and holds the holder, whose view type tells
            // it whether the row lies after the ad slot.
            holder.setClickListener(new OffersClickListener(this, viewHolder));
        }

    }

    /**
     * Holds one offer row's views and acts as the image-loading listener for its thumbnail, hiding
     * the progress bar once the load completes, fails or is cancelled.
     */
    public static final class OfferViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ImageLoadingListener {
        TextView titleView;
        TextView pagesView;
        TextView dateView;
        ImageView thumbView;
        ProgressBar progressBar;
        private ItemClickListener clickListener;

        public OfferViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txt_title1);
            titleView.setTypeface(MainTab.arabicTypeface);
            this.pagesView = view.findViewById(R.id.txt_pagenums);
            this.dateView = view.findViewById(R.id.txt_mv_date);
            this.thumbView = view.findViewById(R.id.img_mainoffer);
            progressBar=(ProgressBar)view.findViewById(R.id.progressBar1);
            // The whole row view is the click target, and onClick forwards the adapter position to
            // the listener set by the last bind.
            view.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        public void onLoadingStarted(String s, View view) {
        }

        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            this.progressBar.setVisibility(View.GONE);
        }

        public void onLoadingFailed(String s, View view, FailReason failReason) {
            this.progressBar.setVisibility(View.GONE);
        }

        public void onLoadingCancelled(String s, View v) {
            this.progressBar.setVisibility(View.GONE);
        }

        public void onClick(View v) {
            this.clickListener.onItemClick(v, this.getAdapterPosition(), false);
        }
    }
}
