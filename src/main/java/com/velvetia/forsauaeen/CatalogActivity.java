/*
 * Shows one offer's pages in a swipeable pager and shares the page on screen as a JPEG, with an
 * optional banner and interstitial. onCreate reads the offer and start position from the intent,
 * builds the pager and wires the two buttons. The grid button passes the same offer to
 * CatalogGridActivity. The share button fetches the page image through HttpRequestTask, and the
 * result comes back to onBitmapLoaded. The static instance lets list click handlers close the open
 * catalog before starting another.
 */
package com.velvetia.forsauaeen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.adapters.CatalogPagerAdapter;
import com.velvetia.forsauaeen.c.Offer;
import com.velvetia.forsauaeen.network.AppConfig;
import com.velvetia.forsauaeen.network.HttpRequestTask;
import com.velvetia.forsauaeen.network.ResponseHandler;

import java.io.OutputStream;

/**
 * The pages of one offer ("selected_offer"), opened at "curPageIndex". The ad page sits at
 * adPosition when showFeedback is set, and the pages after it are shifted by one.
 */
public class CatalogActivity extends Activity implements View.OnClickListener {
	/**
	 * Set on each onCreate. OffersClickListener finishes the screen it points to, so only the
	 * newest catalog stays open.
	 */
	public static CatalogActivity instance;
	/**
	 * Stays null when AppConfig.showInterstitial is off.
	 */
	public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	/**
	 * Built with the tag "share" and the main looper, for the image requests that the share button
	 * starts.
	 */
	ResponseHandler handler = new ResponseHandler(CatalogActivity.this, "share", Looper.getMainLooper());
	Offer offer;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog);
		instance = this;
		offer = (Offer) getIntent().getSerializableExtra("selected_offer");
		pager = (ViewPager) findViewById(R.id.pager_catalog);
		// Requires the "selected_offer" extra. Without it, offer is null and this line throws.
		pager.setAdapter(new CatalogPagerAdapter(this, offer.pageCount, offer.id));
		// curPageIndex is a pager position, not a page number, so it counts the ad page when the
		// ad page comes before it. It defaults to 0.
		pager.setCurrentItem(getIntent().getIntExtra("curPageIndex", 0));
		findViewById(R.id.btn_catalog_share).setOnClickListener(this);
		findViewById(R.id.btn_catalog_grid).setOnClickListener(this);
		loadAds();
	}

	private void loadAds() {
		// Any exception from the ad setup is printed and swallowed, so the pager still works
		// without ads.
		try {
			LinearLayout layout = (LinearLayout) findViewById(R.id.layout_catalog_ad);
			if (AppConfig.showBanner) {
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId(AppConfig.bannerAdUnitId);
				layout.addView(adView);
				adView.setAdListener(new CatalogBannerAdListener(this, layout));
				adView.loadAd(new AdRequest.Builder().build());
			}
			if (AppConfig.showInterstitial) {
				adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
				adMobInterstitial.setAdUnitId(AppConfig.interstitialAdUnitId);
				adMobInterstitial.setAdListener(new CatalogActivityAdListener(this));
				adMobInterstitial.loadAd(new AdRequest.Builder().build());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_catalog_grid) {
			Intent intent = new Intent(this, CatalogGridActivity.class);
			intent.putExtra("selected_offer", offer);
			startActivity(intent);
			return;
		}
		int position = pager.getCurrentItem();
		// The ad page has no image to share, so a click there does nothing.
		if (AppConfig.showFeedback && position == AppConfig.adPosition)
			return;
		// Turns the 0-based pager position into a 1-based page number. Before the ad slot it adds
		// one; after the slot, the ad page already supplies that offset. With adPosition 2,
		// position 1 gives page 2 and position 3 gives page 3.
		int page = AppConfig.showFeedback && position > AppConfig.adPosition ? position : position + 1;
		new HttpRequestTask(handler).loadBitmap(getResources().getString(R.string.offers_url) + offer.id + "/" + page + ".jpg");
	}

	// the page image fetched for sharing
	public void onBitmapLoaded(Bitmap bitmap, String tag) {
		// The image is first stored in the shared media collection, so the receiving app gets a
		// content URI it can read.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, offer.title);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try {
			OutputStream outstream = getContentResolver().openOutputStream(uri);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			// If writing fails, no share is started, and the media entry inserted above is left in
			// place.
			System.err.println(e.toString());
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, offer.title);
		// The text ends with a Play Store link built from this app's package name.
		intent.putExtra(Intent.EXTRA_TEXT, offer.title + " \n " + getResources().getString(R.string.share_body2)
				+ " \n  http://play.google.com/store/apps/details?id=" + getPackageName());
		startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
	}
}
