/*
 * Closes the exit activity when its ad is dismissed or when the user leaves the app through the
 * ad, so either path ends the app.
 */
package com.velvetia.forsauaeen;

import com.google.android.gms.ads.AdListener;

class ExitAdListener extends AdListener
{
	final ExitActivity activity;
	ExitAdListener(ExitActivity context){
		this.activity = context;
	}
	@Override
	public void onAdClosed()
	{

		super.onAdClosed();
		activity.closeApp();
	}

	@Override
	public void onAdLeftApplication()
	{
		super.onAdLeftApplication();
		activity.closeApp();
	}

}
