/*
 * Shows the company-offers banner container once AdMob reports a loaded ad, by setting the given
 * RelativeLayout to VISIBLE after the base callback.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class CompOffersAdMobListener extends AdListener {


	final CompOffersActivity activity;
	final RelativeLayout layout;
	
	CompOffersAdMobListener(CompOffersActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		layout.setVisibility(View.VISIBLE);
	}
}
