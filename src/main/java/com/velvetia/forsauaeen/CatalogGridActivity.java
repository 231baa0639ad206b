/*
 * Shows a grid of thumbnails for every page of the offer passed as "selected_offer", and places at
 * most one banner below it. The image options show placeholders for empty or failed URIs and cache
 * pictures in memory and on disk. Taps go to CatalogGridItemClickListener.
 */
package com.velvetia.forsauaeen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.adapters.OfferGridAdapter;
import com.velvetia.forsauaeen.c.Offer;
import com.velvetia.forsauaeen.network.AppConfig;

/**
 * The thumbnails of all pages of one offer ("selected_offer"); a tap reopens the catalog at that page.
 */
public class CatalogGridActivity extends Activity {
	Offer offer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog_grid);
		offer = (Offer) getIntent().getSerializableExtra("selected_offer");
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.showImageForEmptyUri(R.drawable.ic_empty);
		options.showImageOnFail(R.drawable.ic_error);
		options.cacheInMemory(true);
		options.cacheOnDisk(true);
		GridView gridView = (GridView) findViewById(R.id.gridView_pages);
		gridView.setAdapter(new OfferGridAdapter(this, offer.id, offer.pageCount, options.build()));
		gridView.setOnItemClickListener(new CatalogGridItemClickListener(this));
		loadAds();
	}

	private void loadAds() {
		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.layout_catgrid_ad);
		// Starts hidden. The container is then handed to the ad listener of whichever banner gets
		// placed.
		adContainer.setVisibility(View.GONE);
		try {
			// interstitialMode chooses the network: 1 places an Audience Network banner and 0 an
			// AdMob banner, so at most one is added.
			if (AppConfig.interstitialMode == 1 && AppConfig.showSplashAds) {
				// Tablets, as told by the isTablet resource, get the 90-high banner; other devices
				// get the 50-high one.
				AdView facebookAdView = new AdView(this, "YOUR_PLACEMENT_ID", getResources().getBoolean(R.bool.isTablet) ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
				adContainer.addView(facebookAdView);
				facebookAdView.loadAd();
				facebookAdView.setAdListener(new CatalogGridFacebookAdListener(this, adContainer));
			}
			if (AppConfig.interstitialMode == 0 && AppConfig.showInterstitial) {
				com.google.android.gms.ads.AdView googleAdView = new com.google.android.gms.ads.AdView(this);
				googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
				googleAdView.setAdUnitId(AppConfig.bannerAdUnitId);
				adContainer.addView(googleAdView);
				googleAdView.setAdListener(new CatalogGridAdMobListener(this, adContainer));
				googleAdView.loadAd(new AdRequest.Builder().build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after every call, even when the ad setup throws.
			AppConfig.toggleBannerMode();
		}
	}
}
