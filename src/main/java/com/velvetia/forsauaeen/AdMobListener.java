/*
 * Controls the AdMob banner on the main offers screen. The banner container is shown only once an
 * ad has loaded. If the load fails and AppConfig.showOffers is set, the fragment is handed the
 * same root view so it can try a Facebook banner in that container instead.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.velvetia.forsauaeen.network.AppConfig;

class AdMobListener extends AdListener
{
	final MainFragment fragment;
	final View view;
	final LinearLayout layout;
	AdMobListener(MainFragment context, View v, LinearLayout lay){
		this.fragment = context;
		this.view = v;
		this.layout = lay;
	}

	@Override
	public void onAdLoaded()
	{
		super.onAdLoaded();
		layout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		super.onAdFailedToLoad(errorCode);
		// load facebook ad
		if(AppConfig.showOffers)
				fragment.loadFacebookAd(view);
	}

}
