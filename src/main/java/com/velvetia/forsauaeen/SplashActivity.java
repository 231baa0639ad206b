/*
 * Startup screen: it loads the stored preferences into AppConfig, picks the splash image, and
 * fires two requests, one for "Settings" and one for "Cities", each with its own ResponseHandler.
 * The static instance lets outside code call openMain, which finishes the splash and starts
 * MainTab, or setStatus, which updates the status line.
 */
package com.velvetia.forsauaeen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.network.AppConfig;
import com.velvetia.forsauaeen.network.HttpRequestTask;
import com.velvetia.forsauaeen.network.ResponseHandler;

public class SplashActivity extends Activity {
	public static SplashActivity instance;
	ResponseHandler handler = new ResponseHandler(SplashActivity.this, "Settings", Looper.getMainLooper());
	Typeface typeface;
	TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The instance is set before the requests are sent, so code reached from their replies can
		// already find this activity.
		SplashActivity.instance = this;
		AppConfig.loadPreferences(SplashActivity.this);

		// The splash image is replaced only when English is enabled; otherwise the layout's own
		// image stays.
		if (AppConfig.englishEnabled) {
			ImageView img = (ImageView) findViewById(R.id.img_splash);
			img.setImageResource(R.drawable.splash);
		}
		
		typeface = Typeface.createFromAsset(getAssets(), "fonts/DroidSansArabic.ttf");
		statusText = (TextView) findViewById(R.id.txt_offact_similar);
		statusText.setTypeface(typeface);

		loadConfig();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Requests the app config and the city list
	 */
	private void loadConfig() {
		// The first-run state is sent as n=1 or n=0. The language flag is forced to "true" before
		// the URL is built, so en is always true.
		int firstFlag = AppConfig.isFirstRun ? 1 : 0;
		AppConfig.languageFlag = "true";
		String url = getResources().getString(R.string.url) + "/andr/config/config_endeals.php?n=" + firstFlag + "&en=" + AppConfig.languageFlag;
		HttpRequestTask task = new HttpRequestTask(handler);
		task.get(url);
		
		ResponseHandler handler2 = new ResponseHandler(
				SplashActivity.this, "Cities",
				Looper.getMainLooper());
		String url2 = getResources().getString(R.string.url) + "/andr/cities.php";
		HttpRequestTask task2 = new HttpRequestTask(handler2);
		task2.get(url2);
	}

	public void openMain() {
		// finish runs before starting MainTab, so the splash does not stay on the back stack.
		finish();
		startActivity(new Intent(this, MainTab.class));
	}

	public void setStatus(String text) {
		if (statusText != null)
			statusText.setText(text);
	}
}
