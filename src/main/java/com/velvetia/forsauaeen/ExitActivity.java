/*
 * Exit screen with four choices: quit, stay, rate the app, or open the developer's page. Quitting
 * first tries to show an interstitial held by MainTab.instance; if one is shown, closing is left
 * to its dismissal, otherwise closeApp runs at once. closeApp and onInterstitialDismissed both
 * stop MainTab's shared image loader, finish the MainTab instance and then finish this activity.
 * The same rateEnabled and showVideo flags decide both which listener onCreate attaches and which
 * ad showInterstitial tries.
 */
package com.velvetia.forsauaeen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.network.AppConfig;

public class ExitActivity extends Activity implements View.OnClickListener,InterstitialAdListener{
	private FirebaseAnalytics analytics;
	
	/**
	 * Each step is null-checked and any exception is swallowed, so the exit screen finishes even
	 * if MainTab was never created.
	 */
	final void closeApp() {
		try {
			if(MainTab.imageLoader !=null)
				MainTab.imageLoader.stop();
			if(MainTab.instance !=null)
				MainTab.instance.finish();
			finish();

		} catch (Exception e) {}
	}
	
	private void rateApp(){
		final String appPackageName = this.getPackageName();
    	// Tries the store app's market scheme first; if no app can handle it, the web store page
    	// for the same package is opened.
    	Uri uri = Uri.parse("market://details?id=" + appPackageName);
    	Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
    	try {
    	    startActivity(goMarket);
    	} catch (ActivityNotFoundException e) {
    	    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
    	}
	}
	
	/**
	 * Returns true only when an ad was actually shown; a missing MainTab instance or ad throws and
	 * gives false, so the caller then closes at once.
	 */
	private boolean showInterstitial(){
		try {
			if(AppConfig.rateEnabled && MainTab.instance.googleInterstitial.isLoaded()){
				MainTab.instance.googleInterstitial.show();
			return true;
			}else if(AppConfig.showVideo && MainTab.instance.facebookInterstitial.isAdLoaded()){
				MainTab.instance.facebookInterstitial.show();
			return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	@Override
	public void onAdClicked(Ad ad) {
		
	}

	@Override
	public void onAdLoaded(Ad ad) {
		
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
	  try{
		switch (v.getId()) {
		case R.id.layout_exit_yes:
			// When an ad is shown, the method returns without closing; otherwise the break leads
			// to closeApp.
			if(showInterstitial())  return;
			break;
		case R.id.layout_exit_no:
			onBackPressed();
			return;
		// Logs the choice, leaves the screen, opens the store page and then closes the app.
		case R.id.layout_exit_rate:
			bundle.putString("Code","Rate");
			analytics.logEvent("Exit", bundle);
			onBackPressed();
			rateApp();
			break;
		case R.id.layout_exit_ourapps:
			bundle.putString("Code","OurApps");
			analytics.logEvent("Exit", bundle);
	    	onBackPressed();
	    	MainTab.instance.openDeveloperPage();
			break;
		default:
			return;
		}
		closeApp();
		}catch(Exception e) {
            // On any failure the exception text is logged as the event code and the app is still
            // closed.
            bundle.putString("Code", e.toString());
        analytics.logEvent("Exit", bundle);
			closeApp();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_exit);
			analytics = FirebaseAnalytics.getInstance(this);
			// Mirrors showInterstitial: the Google interstitial gets ExitAdListener when
			// rateEnabled is set, otherwise the Facebook interstitial reports to this activity.
			if(AppConfig.rateEnabled){
				try {
					MainTab.instance.googleInterstitial.setAdListener(new ExitAdListener(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(AppConfig.showVideo && (MainTab.instance.facebookInterstitial != null)){
				MainTab.instance.facebookInterstitial.setAdListener(this);
			}
			((TextView)findViewById(R.id.txt_adwith_7)).setTypeface(MainTab.arabicTypeface);
			((TextView)findViewById(R.id.txt_exit_yes)).setTypeface(MainTab.arabicTypeface);
			((TextView)findViewById(R.id.txt_exit_no)).setTypeface(MainTab.arabicTypeface);
			((TextView)findViewById(R.id.txt_exit_ourapps)).setTypeface(MainTab.arabicTypeface);
			((TextView)findViewById(R.id.txt_exit_rate)).setTypeface(MainTab.arabicTypeface);
			findViewById(R.id.layout_exit_no).setOnClickListener(this);
			findViewById(R.id.layout_exit_yes).setOnClickListener(this);
			findViewById(R.id.layout_exit_rate).setOnClickListener(this);
			findViewById(R.id.layout_exit_ourapps).setOnClickListener(this);
			// The rate choice is made visible only once openCount has reached 5.
			if(AppConfig.openCount >= 5)
			findViewById(R.id.layout_exit_rate).setVisibility(View.VISIBLE);
			} catch (Exception e) {
		}
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onError(Ad ad, AdError error) {
		
	}

	/**
	 * Reached when the Facebook interstitial is dismissed; it ends the app the same way as
	 * closeApp, but without its null checks.
	 */
	@Override
	public void onInterstitialDismissed(Ad ad) {
		MainTab.imageLoader.stop();
		MainTab.instance.finish();
		finish();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		getPackageName();
	}


}
