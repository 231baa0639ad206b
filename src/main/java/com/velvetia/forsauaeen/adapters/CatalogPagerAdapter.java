/*
 * Supplies the pages of one offer's catalog to a ViewPager. Each page is a WebView showing one
 * catalog image from the offers URL. When AppConfig.showFeedback is set, one extra page at
 * AppConfig.adPosition holds a native ad instead, and getCount, instantiateItem and createWebPage
 * all rely on that flag and position. Web pages report loading progress through
 * ProgressChromeClient into the shared progressBar field. The ad page requests its ad through
 * loadAd and is filled by bindNativeAd when PagerAdLoadedListener receives it.
 */
package com.velvetia.forsauaeen.adapters;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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
import com.velvetia.forsauaeen.CatalogActivity;
import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.network.AppConfig;

import java.util.List;

// offer catalog pager view adapter
public class CatalogPagerAdapter extends PagerAdapter {

    // number of pages in the offer
    private int count;
    /**
     * Folder name inserted into every page image URL, between the offers base URL and the page
     * file name.
     */
    private String offerCode;
    /**
     * The activity's progress bar, looked up again each time a web page is created and read by
     * ProgressChromeClient. It stays null until the first web page exists.
     */
    ProgressBar progressBar;
    /**
     * Host activity, used as the WebView context, for resources and for the progress bar lookup.
     */
    private CatalogActivity activity;

    /**
     * count is the number of catalog image pages, not counting the ad page.
     */
    public CatalogPagerAdapter(CatalogActivity activity, int count, String offercode) {
        super();
        this.count = count;
        this.offerCode = offercode;
        this.activity = activity;
    }

    /**
     * Fills an inflated ad page with the loaded ad's assets. setNativeAd is called last, after
     * every asset view has been registered and filled.
     */
    void bindNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new PagerVideoCallback(this));

        MediaView mainMediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView2 = adView.findViewById(R.id.ad_image);
        // Video ads use the media view and hide the static image. Otherwise the first image from
        // getImages fills the image view and the media view is hidden.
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

        // Missing optional assets are hidden. The icon becomes GONE and frees its space, while
        // price, store, rating and advertiser become INVISIBLE and keep their layout space.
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

    /**
     * Builds the WebView page for a pager position, adds it to the container and returns it as the
     * page key.
     */
    private View createWebPage(ViewGroup container, int position) {
        WebView view = new WebView(activity);
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setUseWideViewPort(true);

        String imageUrl = "";
        // Example with adPosition 2: positions 0 and 1 load 1.jpg and 2.jpg, position 2 is the ad,
        // and position 3 loads 3.jpg because the ad page takes no image number.
        if (AppConfig.showFeedback) {
            if (position == AppConfig.adPosition) {

            } else {
                // pages before the ad page are numbered from 1, pages after it are shifted by the ad
                if (position < AppConfig.adPosition) {
                    imageUrl = activity.getResources().getString(
                            R.string.offers_url)
                            + offerCode
                            + "/"
                            + (position + 1) + ".jpg";
                } else {
                    imageUrl = activity.getResources().getString(
                            R.string.offers_url)
                            + offerCode
                            + "/"
                            + (position) + ".jpg";
                }
            }
        } else {
            // no ad page: every page is numbered from 1
            imageUrl = activity.getResources().getString(
                    R.string.offers_url)
                    + offerCode
                    + "/"
                    + (position + 1) + ".jpg";
        }

        // The image is wrapped in a minimal HTML page at 100% width so it fits the screen width,
        // with zoom and wide viewport enabled above.
        String pageText = "<html><head><meta name=\"viewport\"\""
                + "content=\"width=" + "100%"
                + ", initial-scale=0.0 \" /></head>";
        pageText += "<body><center><img width=\"" + "100%"
                + "\" src=\"" + imageUrl + "\" /></center></body></"
                + "html>";
        view.loadData(pageText, "text/html", null);
        // The progress bar is looked up on each page creation and set to a 0 to 100 scale,
        // matching WebChromeClient progress values.
        progressBar = (ProgressBar) activity.findViewById(R.id.progressBar1);
        // update the progress when a new page start to load
        progressBar.setMax(100);
        // add web page to page container
        ((ViewPager) container).addView(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // current app progress bar
        view.setWebChromeClient(new ProgressChromeClient(this));
        return view;
    }

    /**
     * Inflates the ad layout without attaching it, starts the ad request, then adds the view
     * itself. The view is returned as the page key before any ad arrives.
     */
    private View createAdPage(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, container, false);

        loadAd(adView);

        container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        return adView;
    }

    @Override
    public int getCount() {
        // One extra page is counted for the ad when showFeedback is on and there are at least
        // adPosition images. For example, 8 images with adPosition 3 give 9 pages, while 2 images
        // give 2.
        return AppConfig.showFeedback ? count >= AppConfig.adPosition ? count + 1 : count : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the page View itself as the key object, which isViewFromObject compares by
        // identity.
        if (AppConfig.showFeedback && position == AppConfig.adPosition) {
            return createAdPage(container);
        } else {
            return createWebPage(container, position);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Parcelable saveState() {
        // Do not save pager state
        return null;
    }

    /**
     * Builds an AdLoader on MainTab.instance for AppConfig.videoAdUnitId, with video starting
     * muted. PagerAdLoadedListener binds the ad into the given view and PagerAdLoadListener makes
     * it visible. The request runs asynchronously, and the same view is returned at once.
     */
    public UnifiedNativeAdView loadAd(UnifiedNativeAdView unifiedNativeAdView) {
        try {
        AdLoader.Builder builder = new AdLoader.Builder(MainTab.instance, AppConfig.videoAdUnitId);

        builder.forUnifiedNativeAd(new PagerAdLoadedListener(this, unifiedNativeAdView));
        VideoOptions options = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions.Builder cbuilder = new NativeAdOptions.Builder();

        builder.withNativeAdOptions(cbuilder.setVideoOptions(options).build());

        builder.withAdListener(new PagerAdLoadListener(this, unifiedNativeAdView));

        AdLoader adLoader = builder.build();

        AdRequest.Builder apd = new AdRequest.Builder();
        apd.addTestDevice("ECC9C506DC149199483FE2247A34337C");

        // Any exception while building or sending the request is ignored, so the page still shows
        // its empty ad view.
        adLoader.loadAd(apd.build());
        } catch (Exception e) {
        }
        return unifiedNativeAdView;
    }
}
