/*
 * Facebook banner callbacks for the markets list: on load the container becomes visible, and on
 * error it is hidden and AppConfig.interstitialMode is set to 0.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.velvetia.forsauaeen.network.AppConfig;

class MarketFacebookAdListener implements AdListener {
	final CompaniesFragment host;
	final LinearLayout layout;
	
	MarketFacebookAdListener(CompaniesFragment host, LinearLayout layout) { 
		this.host = host;
		this.layout = layout;
	}

	@Override
	public void onAdClicked(Ad arg0) {
	}

	@Override
	public void onAdLoaded(Ad arg0) {
		layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(Ad arg0, AdError arg1) {
		layout.setVisibility(View.GONE);
		// Mode 0 is what OfferActivity.loadAds tests before building an AdMob banner, so the
		// failure leaves the shared setting on that path.
		AppConfig.interstitialMode = 0;
	}

	@Override
	public void onLoggingImpression(Ad arg0) {
	}

}
