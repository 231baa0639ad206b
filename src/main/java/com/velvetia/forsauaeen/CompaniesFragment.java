/*
 * Shows the grid of stores. onCreateView inflates the layout, sets up the image options and a
 * banner ad, and then either requests the company list from the server or binds the grid straight
 * from AppConfig.companies when that list is already filled. loadCompanies parses a
 * comma-separated list into Credential entries, marks favourites, and binds the adapter and search
 * listener. Because companies live in shared static config, later instances skip the network call.
 * The AdMob banner view follows the fragment's pause, resume and destroy callbacks.
 */
package com.velvetia.forsauaeen;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.adapters.CompanyGridAdapter;
import com.velvetia.forsauaeen.c.Credential;
import com.velvetia.forsauaeen.network.AppConfig;
import com.velvetia.forsauaeen.network.HttpRequestTask;
import com.velvetia.forsauaeen.network.ResponseHandler;

public class CompaniesFragment extends Fragment
{
	private SearchView searchView;
	GridView gridView;
	CompanyGridAdapter adapter;
	/**
	 * Created with the main looper and the tag "companies". Every HttpRequestTask in this class
	 * reports to this handler.
	 */
	ResponseHandler handler = new ResponseHandler(this, "companies",
			Looper.getMainLooper());
	private com.google.android.gms.ads.AdView adView;

	/**
	 * Set in onCreateView and passed to every CompanyGridAdapter, so loadCompanies has to run
	 * after onCreateView has built these options.
	 */
	DisplayImageOptions displayOptions;

	/**
	 * AppConfig.interstitialMode picks at most one banner network. Mode 1 loads a Facebook banner,
	 * gated by showSplashAds, that is 90 tall on tablets and 50 otherwise. Mode 0 loads an AdMob
	 * banner, gated by showInterstitial. Any other value loads none. The container is hidden
	 * first. toggleBannerMode sits in finally, so it runs on every call, even when setup throws.
	 */
	public void setupAds(View v)
	{
		try
		{

			LinearLayout adContainer = (LinearLayout) v
					.findViewById(R.id.FBADContainer3);

			adContainer.setVisibility(View.GONE);
			if (AppConfig.interstitialMode == 1 && AppConfig.showSplashAds)
			{
				// facebook banner ad
				AdView fbadView;
				if (getResources().getBoolean(R.bool.isTablet))
					fbadView = new AdView(MainTab.instance, "YOUR_FB_COMPANIES_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
				else
					fbadView = new AdView(MainTab.instance, "YOUR_FB_COMPANIES_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

				// Add the ad view to your activity layout
				adContainer.addView(fbadView);

				// Request an ad
				fbadView.loadAd();
				// Set the listener to know when a user clicked on the Ad.
				fbadView.setAdListener(new MarketFacebookAdListener(this, adContainer));

			}

			if (AppConfig.interstitialMode == 0 && AppConfig.showInterstitial)
			{
				// Create an ad.
				adView = new com.google.android.gms.ads.AdView(MainTab.instance);
				adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
				adView.setAdUnitId(AppConfig.bannerAdUnitId
						);

				// Add the AdView to the view hierarchy.
				adContainer.addView(adView);

				// Set the AdListener.
				adView.setAdListener(new MarketAdMobListener(this, adContainer));

				com.google.android.gms.ads.AdRequest.Builder request = new com.google.android.gms.ads.AdRequest.Builder();
				// test device
				request.addTestDevice("D49762B950F60C0B16719B9FBB97F583");

				adView.loadAd(request.build());
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			AppConfig.toggleBannerMode();
		}

	}

	/**
	 * Scans AppConfig.favoriteArray with equals. A null or empty array means there are no
	 * favourites. For favourites ["3","7"] and id "7", the loop returns true at index 1. Any
	 * exception, such as a null entry, yields false.
	 */
	public boolean isCompanySelected(String id)
	{
		if (AppConfig.favoriteArray == null
				|| AppConfig.favoriteArray.length == 0)
			return false;
		try
		{
			for (int i = 0; i < AppConfig.favoriteArray.length; i++)
				if (AppConfig.favoriteArray[i].equals(id))
					return true;

			return false;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

	}

	/**
	 * The first comma field is skipped and the rest are read in pairs that are passed to
	 * Credential. For example, "h,12,A,15,B" gives (12,A) and (15,B). A trailing unpaired field
	 * fails the i + 1 < length test and is dropped. New entries are appended to
	 * AppConfig.companies.
	 */
	public void loadCompanies(String str)
	{

		// The progress bar is looked up on the activity rather than on the fragment view. If the
		// view is missing, the error is ignored so parsing still runs.
		try{MainTab.instance.findViewById(R.id.progress_companies).setVisibility(
					View.GONE);}catch(Exception ex){}
		try
		{
			String[] data = str.split(",");
			for (int i = 1; i + 1 < data.length; i += 2)
			{

				Credential acc = new Credential(data[i], data[i + 1]);
				
				if(isCompanySelected(acc.key))
					acc.enabled = true;
				AppConfig.companies.add(acc);
			}
			adapter = new CompanyGridAdapter(this, displayOptions);
			// The search listener is wired in its own try block, so a failure there is only logged
			// and the grid still receives its adapter.
			try
			{
				searchView.setOnQueryTextListener(new MarketSearchQueryListener(this));

			}
			catch (Exception ex)
			{
				Log.d("Error", ex.toString());
			}
			gridView.setAdapter(adapter);
			gridView.setTextFilterEnabled(true);

		}
		catch (Exception ex)
		{

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.activity_categories_grid, container, false);

		
		// Sends an analytics screen hit. Any failure in getting the tracker or sending the hit is
		// printed and does not stop view setup.
		try
		{
			// Obtain the shared Tracker instance.
			OffersApplication application = (OffersApplication) MainTab.instance
					.getApplication();
			com.google.android.gms.analytics.Tracker tracker = application.getTracker();

			tracker.setScreenName("Stores Screen");
			// Send a screen view.
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		gridView = (GridView) v.findViewById(R.id.gridView_categories);
		gridView.setOnItemClickListener(new CompOffersItemClickListener(this));

		searchView = (SearchView) v.findViewById(R.id.search_stores);

		// Images show placeholder drawables for empty URIs and for failures, are cached in memory
		// and on disk, and respect EXIF orientation.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.showImageForEmptyUri(R.drawable.ic_empty);
		optionsBuilder.showImageOnFail(R.drawable.ic_error);
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.considerExifParams(true);
		optionsBuilder.displayer(new SimpleBitmapDisplayer());

		displayOptions = optionsBuilder.build();

		setupAds(v);
		// load companies

		if (AppConfig.companies.size() == 0)
		{
			// The server is asked only while the shared company list is empty.
			// AppConfig.languageFlag is sent as the en parameter.
			new HttpRequestTask(handler).get(getResources().getString(
					R.string.url)
					+ "/andr/companies_en.php?en=" + AppConfig.languageFlag);
		}
		else
		{
			// With companies already cached, the progress bar is hidden at once and the grid is
			// bound without calling loadCompanies. Favourite flags therefore stay as they were set
			// when the list was first parsed.
			v.findViewById(R.id.progress_companies).setVisibility(View.GONE);
			adapter = new CompanyGridAdapter(this, displayOptions);
			searchView.setOnQueryTextListener(new MarketSearchQueryListener(this));
			gridView.setAdapter(adapter);
		}
		return v;
	}
	
	@Override
	public void onDestroy()
	{
		// adView is assigned only in the AdMob branch of setupAds. These null checks cover the
		// cases where a Facebook banner or no banner was chosen.
		if (adView != null)
		{
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		if (adView != null)
		{
			adView.pause();
		}

		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null)
		{
			adView.resume();
		}

	}
}
