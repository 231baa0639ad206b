/*
 * Application class that installs MultiDex when the base context attaches and lazily builds a
 * single shared analytics tracker. getTracker is synchronized, so concurrent first calls create
 * the tracker once. It returns null when creation threw, and later calls then retry.
 */
package com.velvetia.forsauaeen;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.velvetia.forsaksaen.R;

public class OffersApplication extends MultiDexApplication {
	private Tracker tracker;
	
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			try {
				tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
				tracker.enableExceptionReporting(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tracker;
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}
}
