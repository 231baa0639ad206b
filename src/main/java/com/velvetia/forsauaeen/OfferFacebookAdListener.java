/*
 * Audience Network banner callback that shows the container when an ad loads and hides it on
 * error.
 */
package com.velvetia.forsauaeen;

import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.velvetia.forsauaeen.network.AppConfig;

class OfferFacebookAdListener implements AdListener
{
	final OfferActivity activity;
	final RelativeLayout layout;
	OfferFacebookAdListener(OfferActivity context, RelativeLayout lay){
		this.activity= context;
		this.layout = lay;

	}
	
	@Override
	public void onError(Ad arg0, AdError arg1)
	{
		layout.setVisibility(View.GONE);
		// Setting interstitialMode to 0 makes later screens, such as CatalogGridActivity, place
		// the AdMob banner instead.
		AppConfig.interstitialMode = 0;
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
