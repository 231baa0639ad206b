/*
 * Makes the main screen's Facebook banner container visible once an ad has loaded. Errors, clicks
 * and impressions are ignored, so a failed load leaves the container as it was and tries no other
 * network.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdListener implements AdListener
{
	final MainFragment fragment;
	final LinearLayout layout;

	FacebookAdListener(MainFragment context, LinearLayout lay){
		this.fragment = context;
		layout = lay;
	}

	@Override
	public void onError(Ad arg0, AdError arg1)
	{
	}

	@Override
	public void onAdLoaded(Ad arg0)
	{
		// show ad view
		layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdClicked(Ad arg0)
	{
		
	}

	@Override
	public void onLoggingImpression(Ad arg0)
	{
		
	}
}
