/*
 * Main offers screen. onCreateView sets up a two-row horizontally scrolling grid, picks a request
 * by mode, wires the share buttons and loads a banner. In newestMode, favourite store ids are sent
 * by POST to fav_maroffers.php; otherwise offers filtered by city are fetched by GET. loadOffers
 * parses the '#'-separated reply into AppConfig.offers and switches between the list and an empty
 * message. refreshOffers clears the list and repeats the same request; CitySelectListener calls it
 * after a city change. An AdMob banner whose load fails can fall back to a Facebook banner through
 * AdMobListener.
 */
package com.velvetia.forsauaeen;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.adapters.OfferAdapter;
import com.velvetia.forsauaeen.c.Offer;
import com.velvetia.forsauaeen.network.AppConfig;
import com.velvetia.forsauaeen.network.HttpRequestTask;
import com.velvetia.forsauaeen.network.ResponseHandler;

import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener
{

	RecyclerView recyclerView;
	ProgressBar progressBar;
	OfferAdapter recyclerAdapter;
	/**
	 * Created with the main looper and the tag "MainTab". Every offers request made by this
	 * fragment reports to this handler.
	 */
	ResponseHandler handler = new ResponseHandler(this, "MainTab",
			Looper.getMainLooper());
	/**
	 * Facebook banner; adMobView below is the AdMob one. Both are placed in the same
	 * adViewContainer.
	 */
	private AdView adView;
	private com.google.android.gms.ads.AdView adMobView;
	/**
	 * Set in onCreateView. The share methods wrap every use in try blocks, so a missing tracker
	 * only prints an error and sharing continues.
	 */
	public com.google.android.gms.analytics.Tracker tracker;
	LinearLayout menuButtons;

	/**
	 * Small screens get no banner. The container is hidden until AdMobListener shows it on a
	 * successful load. The root view is passed to that listener so that a failed load can call
	 * loadFacebookAd on the same container.
	 */
	private void loadAdMob(View view)
	{

		try
		{
			// skip small screens
			if ((MainTab.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			{
				return;
			}
			LinearLayout adContainer = (LinearLayout) view
					.findViewById(R.id.adViewContainer);
			adContainer.setVisibility(View.GONE);

			adMobView = new com.google.android.gms.ads.AdView(MainTab.instance);
			// Create an ad size.
			adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
			// Set the ad unit ID.
			adMobView.setAdUnitId(AppConfig.bannerAdUnitId);

			// Clears any earlier banner so the container holds only this AdMob view.
			adContainer.removeAllViews();
			// Add the AdView to the view hierarchy.
			adContainer.addView(adMobView);
			// Set the AdListener.
			adMobView.setAdListener(new AdMobListener(this, view, adContainer));

			com.google.android.gms.ads.AdRequest.Builder request = new com.google.android.gms.ads.AdRequest.Builder();
			// test device
			request.addTestDevice("321b9715b8b8f7b0cbb81198cae8901a");

			adMobView.loadAd(request.build());
		}
		catch (Exception e)
		{

			e.printStackTrace();

		}

	}

	/**
	 * Skipped in landscape and on small screens. The banner is 90 tall on tablets and 50
	 * otherwise. Existing children are removed first, which replaces an AdMob view whose load
	 * failed. The container's visibility is not changed here; FacebookAdListener makes it visible
	 * when an ad loads.
	 */
	void loadFacebookAd(View view)
	{
		if (MainTab.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			return;
		if ((MainTab.instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			return;
		}
		// load facebook banner ad
		LinearLayout adContainer = (LinearLayout) view
				.findViewById(R.id.adViewContainer);

		if (MainTab.instance.getResources().getBoolean(R.bool.isTablet))
			adView = new AdView(MainTab.instance, "YOUR_FB_OFFERS_PLACEMENT_ID",
					AdSize.BANNER_HEIGHT_90);
		else
			adView = new AdView(MainTab.instance, "YOUR_FB_OFFERS_PLACEMENT_ID",
					AdSize.BANNER_HEIGHT_50);

		// Add the ad view to your activity layout
		adContainer.removeAllViews();
		adContainer.addView(adView);

		// Request an ad
		adView.loadAd();
		adView.setAdListener(new FacebookAdListener(this, adContainer));

	}

	/**
	 * Finds the first share target whose lowercased package or activity name contains appName, for
	 * example "twi". Only then are the subject and body attached and the intent pinned to that
	 * package. Returns false when nothing matches, including an empty target list, so onClick can
	 * show a not-found message. appName must be lowercase, since only the candidate names are
	 * lowercased.
	 */
	private boolean shareToApp(String appName)
	{
		try
		{
			com.google.android.gms.analytics.HitBuilders.EventBuilder builder = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
			builder.setCategory("Action");
			builder.setAction("Share_App_Bar_" + appName);
			tracker.send(builder.build());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");

		String appUrl = "http://play.google.com/store/apps/details?id="
				+ MainTab.instance.getPackageName();

		// Find the right application
		PackageManager pm = MainTab.instance.getPackageManager();
		List<ResolveInfo> lract = pm.queryIntentActivities(share, 0);
		boolean found = false;
		if (!lract.isEmpty())
		{

			for (ResolveInfo ri : lract)
			{
				Log.i("resInfo", ri.activityInfo.name.toLowerCase() + "Pack= "
						+ ri.activityInfo.packageName.toLowerCase());

				if (ri.activityInfo.packageName.toLowerCase().contains(appName)
						|| ri.activityInfo.name.toLowerCase().contains(appName))
				{

					share.putExtra(android.content.Intent.EXTRA_SUBJECT,
							MainTab.instance.getResources().getString(
									R.string.share_subject));
					share.putExtra(
							android.content.Intent.EXTRA_TEXT,
							MainTab.instance.getResources().getString(
									R.string.share_body)
									+ " \n " + appUrl);
					share.setPackage(ri.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (found)
			{
				startActivity(Intent.createChooser(share, "Share"));
				return true;
			}
		}
		return false;
	}

	/**
	 * Fields are split on '#'. The first field is skipped, then each group of eight gives id,
	 * title, image, pageCount, startDate, endDate, companyId and companyName. With 17 fields,
	 * offers are read at i=1 and i=9, and i=17 stops because 24 is not less than 17; an incomplete
	 * trailing group is dropped. A non-numeric page count becomes 1. The list is cleared first, so
	 * each reply replaces the previous offers.
	 */
	public void loadOffers(String str)
	{
		try
		{
			MainTab.instance.findViewById(R.id.progress_main).setVisibility(
					View.GONE);
			// add offers in Appconfig.offers
			AppConfig.offers.clear();
			String[] data = str.split("#");
			for (int i = 1; i + 7 < data.length; i += 8)
			{
				Offer offer = new Offer();
				offer.id = data[i];
				offer.title = data[i + 1];
				offer.image = data[i + 2];
				try
				{
					offer.pageCount = Integer.parseInt(data[i + 3]);
				}
				catch (NumberFormatException ex)
				{
					offer.pageCount = 1;
				}
				offer.startDate = data[i + 4];
				offer.endDate = data[i + 5];
				offer.companyId = data[i + 6];
				offer.companyName = data[i + 7];

				AppConfig.offers.add(offer);
			}
			// The adapter wraps the shared AppConfig.offers list and is created only once. Later
			// calls only notify it after the list has been refilled.
			if (recyclerAdapter == null)
			{
				recyclerAdapter = new OfferAdapter(AppConfig.offers);
				recyclerView.setAdapter(recyclerAdapter);
			}
			recyclerAdapter.notifyDataSetChanged();
			// Zero parsed offers hides the list and shows the empty message; otherwise the
			// reverse. Both views are looked up on the activity.
			if (AppConfig.offers.size() == 0)
			{
				this.getActivity().findViewById(R.id.recyclerView)
						.setVisibility(View.GONE);
				this.getActivity().findViewById(R.id.txt_pref_empty)
						.setVisibility(View.VISIBLE);

			}
			else
			{
				this.getActivity().findViewById(R.id.recyclerView)
						.setVisibility(View.VISIBLE);
				this.getActivity().findViewById(R.id.txt_pref_empty)
						.setVisibility(View.GONE);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Clears the offers and notifies the adapter first, so stale entries disappear while loading.
	 * A request is sent only while the fragment has an activity. Both branches must build the same
	 * request as onCreateView for the current mode.
	 */
	public void refreshOffers()
	{

		try
		{
			if(progressBar!=null)
				progressBar.setVisibility(View.VISIBLE);
			AppConfig.offers.clear();
			if (recyclerAdapter != null)
				recyclerAdapter.notifyDataSetChanged();
			if (this.getActivity() != null)
			{
				if (MainTab.instance.newestMode)
				{
					// The favourite ids, language flag and city are sent as POST parameters. The
					// GET branch puts the city and language into the query string instead.
					Uri.Builder requestBuilder = new Uri.Builder()
							.appendQueryParameter("ids",
									AppConfig.favoriteIds)
							.appendQueryParameter("en", AppConfig.languageFlag)
							.appendQueryParameter("city",
									AppConfig.selectedCity);
					new HttpRequestTask(handler).post(MainTab.instance
							.getResources().getString(R.string.url)
							+ "/andr/fav_maroffers.php", requestBuilder);
				}
				else
				{
					new HttpRequestTask(handler).get(getResources().getString(
							R.string.url)
							+ "/andr/moffers_filter.php?ci="
							+ AppConfig.selectedCity
							+ "&cat=1&t=long&en="
							+ AppConfig.languageFlag);
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Generic share with no target package, so the system chooser lists every app that accepts
	 * plain text. The share-all button uses it.
	 */
	public void shareApp()
	{

		try
		{
			com.google.android.gms.analytics.HitBuilders.EventBuilder builder = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
			builder.setCategory("Action");
			builder.setAction("Share_App_Bar");
			tracker.send(builder.build());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		String appUrl = "http://play.google.com/store/apps/details?id="
				+ MainTab.instance.getPackageName();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");

		share.putExtra(android.content.Intent.EXTRA_SUBJECT, MainTab.instance
				.getResources().getString(R.string.share_subject));
		share.putExtra(
				android.content.Intent.EXTRA_TEXT,
				MainTab.instance.getResources().getString(R.string.share_body)
						+ " \n " + appUrl);

		startActivity(Intent.createChooser(share,
				MainTab.instance.getResources().getString(R.string.share_title2)));

	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

	}

	/**
	 * Each share icon maps to a lowercase name fragment passed to shareToApp. When no installed
	 * app matches, a toast specific to that network is shown. The share-all icon goes straight to
	 * shareApp.
	 */
	@Override
	public void onClick(View v)
	{

		boolean done = true;

		int id = v.getId();

		if (id == R.id.img_main_share_face)
		{
			done = shareToApp("face");
			if (!done)
			{
				Toast.makeText(
						MainTab.instance,
						MainTab.instance.getResources().getString(
								R.string.share_face_nf), Toast.LENGTH_LONG)
						.show();
			}
		}
		else if (id == R.id.img_main_share_whats)
		{
			done = shareToApp("what");
			if (!done)
			{
				Toast.makeText(
						MainTab.instance,
						MainTab.instance.getResources().getString(
								R.string.share_whats_nf), Toast.LENGTH_LONG)
						.show();
			}
		}
		else if (id == R.id.img_main_share_twit)
		{
			done = shareToApp("twi");
			if (!done)
			{
				Toast.makeText(
						MainTab.instance,
						MainTab.instance.getResources().getString(
								R.string.share_twit_nf), Toast.LENGTH_LONG)
						.show();
			}
		}
		else if (id == R.id.img_main_share_gplus)
		{
			done = shareToApp("plus");
			if (!done)
			{
				Toast.makeText(
						MainTab.instance,
						MainTab.instance.getResources().getString(
								R.string.share_gplus_nf), Toast.LENGTH_LONG)
						.show();
			}
		}
		else if (id == R.id.img_main_share_all)
		{
			shareApp();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		savedInstanceState = getArguments();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View v = inflater.inflate(R.layout.fragment_main, container, false);
		tracker = ((OffersApplication) MainTab.instance.getApplication()).getTracker();
		progressBar = (ProgressBar) v.findViewById(R.id.progress_main);
		recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager;
		// Setting the layout Manager

		layoutManager = new GridLayoutManager(MainTab.instance, 2,
				GridLayoutManager.VERTICAL, false);
		// The orientation is changed to horizontal after construction, so the span count of 2
		// becomes two rows that scroll sideways.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		recyclerView.setLayoutManager(layoutManager);

		if (MainTab.instance.newestMode)
		{
			// Whitespace-only ids count as empty. In that case no request is sent: the prompt to
			// add preferences is shown, and its button is wired to PrefClickListener.
			if (AppConfig.favoriteIds.trim().equals(""))
			{
				v.findViewById(R.id.recyclerView).setVisibility(View.GONE);
				v.findViewById(R.id.progress_main).setVisibility(View.GONE);
				v.findViewById(R.id.layout_prefQues)
						.setVisibility(View.VISIBLE);
				v.findViewById(R.id.layout_add_pref).setOnClickListener(
						new PrefClickListener(this));
			}
			else
			{
				v.findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
				v.findViewById(R.id.progress_main).setVisibility(View.VISIBLE);
				v.findViewById(R.id.layout_prefQues).setVisibility(View.GONE);
				Uri.Builder requestBuilder = new Uri.Builder()
						.appendQueryParameter("ids", AppConfig.favoriteIds)
						.appendQueryParameter("en", AppConfig.languageFlag)
						.appendQueryParameter("city", AppConfig.selectedCity);
				new HttpRequestTask(handler).post(MainTab.instance
						.getResources().getString(R.string.url)
						+ "/andr/fav_maroffers.php", requestBuilder);
			}
		}
		else
		{
			v.findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
			v.findViewById(R.id.progress_main).setVisibility(View.VISIBLE);
			v.findViewById(R.id.layout_prefQues).setVisibility(View.GONE);
			new HttpRequestTask(handler).get(getResources().getString(
					R.string.url)
					+ "/andr/moffers_filter.php?ci="
					+ AppConfig.selectedCity
					+ "&cat=1&t=long&en="
					+ AppConfig.languageFlag);
		}

		v.findViewById(R.id.img_main_share_face).setOnClickListener(this);
		v.findViewById(R.id.img_main_share_whats).setOnClickListener(this);
		v.findViewById(R.id.img_main_share_twit).setOnClickListener(this);
		v.findViewById(R.id.img_main_share_gplus).setOnClickListener(this);
		v.findViewById(R.id.img_main_share_all).setOnClickListener(this);
		menuButtons = (LinearLayout) v.findViewById(R.id.layout_menu_btns);

		// load banner ad
		if (!MainTab.instance.isLandscape && !MainTab.active)
		{
			try
			{
				if (AppConfig.showNative)
					loadAdMob(v);
				else if (AppConfig.showOffers)
					loadFacebookAd(v);
			}
			catch (Exception ex)
			{

			}
		}

		return v;
	}

	@Override
	public void onDestroy()
	{
		if (adView != null)
		{
			adView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}
}
