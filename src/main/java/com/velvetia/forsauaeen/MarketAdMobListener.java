/*
 * Reveals the markets banner container once AdMob reports a loaded ad; the stored fragment
 * reference is not used by this listener.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class MarketAdMobListener extends AdListener {

	final CompaniesFragment host;
	final LinearLayout layout;
	
	MarketAdMobListener(CompaniesFragment host, LinearLayout layout) {
		this.host = host;
		this.layout = layout;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		layout.setVisibility(View.VISIBLE);
	}
}
