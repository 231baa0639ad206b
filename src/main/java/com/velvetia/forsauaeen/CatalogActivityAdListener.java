/*
 * Shows the catalog screen's AdMob interstitial as soon as it reports loaded, by calling show on
 * the activity's adMobInterstitial field.
 */
package com.velvetia.forsauaeen;

import com.google.android.gms.ads.AdListener;

class CatalogActivityAdListener extends AdListener {

	final CatalogActivity activity;

	CatalogActivityAdListener(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		activity.adMobInterstitial.show();
	}
}
