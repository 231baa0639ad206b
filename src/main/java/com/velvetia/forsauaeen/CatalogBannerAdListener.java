/*
 * Keeps the catalog banner container hidden until AdMob reports a loaded ad, then makes the given
 * LinearLayout visible; the stored activity reference is not read here.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class CatalogBannerAdListener extends AdListener {

	final CatalogActivity activity;
	final LinearLayout layout;

	CatalogBannerAdListener(CatalogActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		layout.setVisibility(View.VISIBLE);
	}
}
