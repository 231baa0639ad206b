/*
 * Shows the detail page for one offer. It reads the Offer passed as "selected_offer", reports a
 * screen view, sends a view-count request, and loads the offer thumbnail and market logo. It then
 * routes taps to the catalog, to the company's offers, or to one of the share flows. The activity
 * listens for the thumbnail's loading; the bitmap delivered in onLoadingComplete is what
 * shareImage writes out, and until it arrives shares fall back to text. Banners are added only
 * while MainTab is not active, and AppConfig.interstitialMode decides between Facebook and AdMob.
 */
package com.velvetia.forsauaeen;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.c.Offer;
import com.velvetia.forsauaeen.network.AppConfig;
import com.velvetia.forsauaeen.network.HttpRequestTask;
import com.velvetia.forsauaeen.network.ResponseHandler;

import java.io.OutputStream;
import java.util.List;

public class OfferActivity extends Activity implements ImageLoadingListener, View.OnClickListener {

	private Offer offer;
	/**
	 * Labelled "OfferViews" and built on the main looper, this handler receives the reply to the
	 * view-count request sent in onCreate.
	 */
	ResponseHandler handler = new ResponseHandler(OfferActivity.this, "OfferViews",
			Looper.getMainLooper());
	DisplayImageOptions displayOptions;
	private Tracker tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offer);

		// The launching intent must carry a Serializable Offer under "selected_offer"; every later
		// step in onCreate reads its fields.
		offer = (Offer) getIntent().getSerializableExtra("selected_offer");

		// Analytics sits in a try because getTracker returns null when tracker creation failed; in
		// that case the screen still builds.
		try {
			// Get tracker.
			tracker = ((OffersApplication) getApplication()).getTracker();
			tracker.setScreenName("Selected Offer Screen");
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The view-count URL is the configured base url plus the offer id; the reply goes to
		// handler and is not read in this method.
		String url = getResources().getString(R.string.url)
				+ "/andr/offviews.php?d=" + offer.id;
		new HttpRequestTask(handler).get(url);
		
		// Empty URIs and failed loads show fixed drawables. Images are cached in memory only, EXIF
		// orientation is honoured, and corners are rounded with a radius of 20.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.ic_empty);
		builder.showImageOnFail(R.drawable.ic_error);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(false);
		builder.considerExifParams(true);
		builder.displayer(new RoundedBitmapDisplayer(20));
		displayOptions = builder.build();

		// loadImages passes displayOptions to the loader, so it must run after the options are
		// built.
		loadImages();
		// The shared typeface lives on MainTab and is set elsewhere; any exception here is caught,
		// so the text below is still filled in.
		try {
			((TextView) findViewById(R.id.txt_comp_offers)).setTypeface(MainTab.arabicTypeface);
			((TextView) findViewById(R.id.txt_watch)).setTypeface(MainTab.arabicTypeface);
			((TextView) findViewById(R.id.txt_share)).setTypeface(MainTab.arabicTypeface);
			
			((TextView) findViewById(R.id.txt_title)).setTypeface(MainTab.arabicTypeface);
			((TextView) findViewById(R.id.txt_comp_name)).setTypeface(MainTab.arabicTypeface);
			((TextView) findViewById(R.id.txt_offer_d_title)).setTypeface(MainTab.arabicTypeface);
			((TextView) findViewById(R.id.txt_offerd_date)).setTypeface(MainTab.arabicTypeface);
			((TextView) findViewById(R.id.txt_offerd_views)).setTypeface(MainTab.arabicTypeface);
			((TextView) findViewById(R.id.txt_offer_act_share)).setTypeface(MainTab.arabicTypeface);
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.txt_comp_offers)).setText(offer.companyName
				+ " Offers");
		((TextView) findViewById(R.id.txt_comp_name)).setText(offer.companyName);
		((TextView) findViewById(R.id.txt_offer_d_title)).setText(offer.title);
		((TextView) findViewById(R.id.txt_offerd_date)).setText(offer.pageCount + " "
				+ getResources().getString(R.string.offerDetails_pages));
		((TextView) findViewById(R.id.txt_offerd_views)).setText(offer.viewCount + " "
				+ getResources().getString(R.string.src_view));

		// All ten views share onClick, which picks the action by view id.
		findViewById(R.id.img_offerd_thumb).setOnClickListener(this);
		findViewById(R.id.watch_layout).setOnClickListener(this);
		findViewById(R.id.layout_offers).setOnClickListener(this);
		findViewById(R.id.img_offer_zoom).setOnClickListener(this);
		findViewById(R.id.share_layout).setOnClickListener(this);
		findViewById(R.id.img_offshare_face).setOnClickListener(this);
		findViewById(R.id.img_offshare_whats).setOnClickListener(this);
		findViewById(R.id.img_offshare_twit).setOnClickListener(this);
		findViewById(R.id.img_offshare_gplus).setOnClickListener(this);
		findViewById(R.id.img_offshare_all).setOnClickListener(this);
		
		// Banners are added only while MainTab reports it is not active.
		if(!MainTab.active)
		 loadAds();
	}

	/**
	 * Stays null until the thumbnail finishes loading; shareToApp checks it to choose between
	 * sharing an image and sharing text.
	 */
	Bitmap zoomBitmap;
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		// Every end state of the thumbnail load (fail, cancel, complete) hides the progress
		// indicator.
		findViewById(R.id.progress_offer_details).setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		findViewById(R.id.progress_offer_details).setVisibility(View.GONE);
		// The zoom button appears only after a successful load, when a bitmap exists for sharing.
		findViewById(R.id.img_offer_zoom).setVisibility(View.VISIBLE);
		zoomBitmap = arg2;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		findViewById(R.id.progress_offer_details).setVisibility(View.GONE);
	}

	/**
	 * The thumbnail URL is thumbs_url plus offer.image, and the logo URL is markets_url plus
	 * companyId plus ".jpg". Only the thumbnail registers this activity as its listener, so only
	 * it drives the progress bar, the zoom button and zoomBitmap. Each load has its own try, so a
	 * failure in one still lets the other run.
	 */
	private void loadImages() {
		String imgUrl = getResources().getString(R.string.thumbs_url)
				+ offer.image;
		String marketUrl = getResources().getString(R.string.markets_url) + offer.companyId + ".jpg";
		ImageView incentive = (ImageView) findViewById(R.id.img_offerd_thumb);
		ImageView market = (ImageView) findViewById(R.id.img_offerd_market);
		try {
			MainTab.imageLoader.displayImage(imgUrl, incentive, displayOptions,this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			MainTab.imageLoader.displayImage(marketUrl, market, displayOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		// The thumbnail, zoom and watch views all open the catalog at page 0. The share bar and
		// the share-all icon both open the generic text chooser.
		switch (v.getId()) {
		case R.id.img_offerd_thumb:
		case R.id.img_offer_zoom:
		case R.id.watch_layout:
			intent = new Intent(OfferActivity.this, CatalogActivity.class);
			intent.putExtra("selected_offer", offer);
			intent.putExtra("curPageIndex", 0);
			startActivity(intent);
			break;
		case R.id.layout_offers:
			intent = new Intent(OfferActivity.this, CompOffersActivity.class);
			intent.putExtra("market_id", offer.companyId);
			intent.putExtra("market_name", offer.companyName);
			startActivity(intent);
			break;
		// Each branded button passes a lowercase fragment that shareToApp matches against
		// installed package and activity names; a toast appears when nothing matches.
		case R.id.img_offshare_face:
			if(!shareToApp("face"))
				Toast.makeText(OfferActivity.this, getResources().getString(R.string.share_face_nf), Toast.LENGTH_LONG).show();
			break;
		case R.id.img_offshare_gplus:
			if(!shareToApp("plus"))
				Toast.makeText(OfferActivity.this, getResources().getString(R.string.share_gplus_nf), Toast.LENGTH_LONG).show();
			break;
		case R.id.img_offshare_twit:
			if(!shareToApp("twi"))
				Toast.makeText(OfferActivity.this, getResources().getString(R.string.share_twit_nf), Toast.LENGTH_LONG).show();
			break;
		case R.id.img_offshare_whats:
			if(!shareToApp("what"))
				Toast.makeText(OfferActivity.this, getResources().getString(R.string.share_whats_nf), Toast.LENGTH_LONG).show();
			break;
		case R.id.share_layout:
		case R.id.img_offshare_all:
			intent = new Intent(Intent.ACTION_SEND);
			shareText(intent);
			break;
		default:
			break;
		}
	}
  
	private AdView facebookAdView;
	private com.google.android.gms.ads.AdView adMobView;
	/**
	 * The container starts hidden and is shown only by the ad listeners when an ad loads. The two
	 * branches need different interstitialMode values, so at most one runs unless the mode changes
	 * between the checks. Tablets get a 90-high Facebook banner and phones a 50-high one.
	 */
	private void loadAds() {
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.FBADContainer4);
		layout.setVisibility(View.GONE);
		try {
			if (AppConfig.interstitialMode == 1 && AppConfig.showSplashAds) {
				if(getResources().getBoolean(R.bool.isTablet))
					facebookAdView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
				else
					facebookAdView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
	
				layout.addView(facebookAdView);
	
				facebookAdView.loadAd();
				facebookAdView.setAdListener(new OfferFacebookAdListener(OfferActivity.this, layout));
			}

			if (AppConfig.interstitialMode == 0 && AppConfig.showBanner) {
				adMobView = new com.google.android.gms.ads.AdView(this);
				adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
				adMobView.setAdUnitId(AppConfig.bannerAdUnitId);
				layout.addView(adMobView);
				adMobView.setAdListener(new OfferAdMobListener(this,
						layout));
				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
						.build();
				adMobView.loadAd(adRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the banner mode is toggled on every call, even when neither
			// branch ran or an exception was thrown.
			AppConfig.toggleBannerMode();
		}
	}

	/**
	 * First logs a Share_Offer event labelled with the offer id and company name; a failed send is
	 * caught so sharing still proceeds. The caller's intent is reused: shareToApp may already have
	 * pinned it to one package. The message body is share_body, a line break, and a link carrying
	 * the offer id.
	 */
	public void shareText(Intent intent) {
		try {
			HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
			event.setCategory("Action");
			event.setAction("Share_Offer");
			event.setLabel(offer.id + " " + offer.companyName);
			tracker.send(event.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

		final String appUrl = "http://share.example/share/yabalash_en.php?r="+offer.id+"&pid=sa";
		
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, offer.title);
		intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_body) + " \n " + appUrl);
		startActivity(Intent.createChooser(intent, getString(R.string.share_title2)));
	}
	
	/**
	 * Inserts a new gallery image row titled with the offer title, writes zoomBitmap into it as
	 * JPEG at quality 100, and shares that row's URI. Any failure while writing is printed and the
	 * method returns without starting the chooser. The caller must make sure zoomBitmap is
	 * non-null. With textOnly true the title line is left out of the text, which then holds only
	 * share_body2 and the store link built from the package name.
	 */
	public void shareImage(Intent intent, boolean textOnly) {
		final String appUrl = "http://play.google.com/store/apps/details?id="
				+ getPackageName();
		intent.setType("image/jpeg");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, offer.title);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
		try {
			OutputStream outstream = getContentResolver().openOutputStream(uri);
			zoomBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
			return;
		}

		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_SUBJECT, offer.title);
		intent.putExtra(Intent.EXTRA_TEXT, (textOnly ? "" : offer.title + " \n ")+ getResources().getString(R.string.share_body2) + " \n  " + appUrl);
		startActivity(Intent.createChooser(intent, getString(R.string.share_title)));
	}
	
	/**
	 * Logs a Share_Offer_ event with the app fragment appended, then lists the activities that
	 * accept an image/jpeg SEND. The first one whose package or activity name, in lowercase,
	 * contains the fragment is chosen, and the loop stops there. For "what", "twi", "mail", "plus"
	 * and "inst" the intent is pinned to that package and an image is shared when zoomBitmap
	 * exists; "twi" and "what" get the text without the title line. Any other fragment, such as
	 * "face", always shares text. The return value tells the caller whether to show the not-found
	 * toast.
	 */
	private boolean shareToApp(String app) {
		try {
			HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
			event.setCategory("Action");
			event.setAction("Share_Offer_"+app);
			event.setLabel(offer.id + " "+ offer.companyName);
			tracker.send(event.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");

		boolean found = false;
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				Log.i("resInfo", info.activityInfo.name.toLowerCase() + "Pack= " +  info.activityInfo.packageName.toLowerCase());
				if (info.activityInfo.packageName.toLowerCase().contains(app) || info.activityInfo.name.toLowerCase().contains(app) ) {
					System.out.print("Share :"+info.activityInfo.packageName +" ** " +info.activityInfo.name);
					found = true;
					if(app.equals("what") || app.equals("twi") || app.equals("mail") || app.equals("plus") || app.equals("inst")){
						intent.setPackage(info.activityInfo.packageName);
						if(zoomBitmap != null){
							if(!app.equals("twi") && !app.equals("what"))
								shareImage(intent, false);
							else shareImage(intent, true);
						} else {
							shareText(intent);
						}
					} else {
						intent.setPackage(info.activityInfo.packageName);
						shareText(intent);
					}
					break;
				}
			}
		}
		return found;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ImageView imageView = (ImageView) findViewById(R.id.img_offerd_thumb);
		if (imageView.getDrawable() == null)
			loadImages();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//Google Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/**
	 * Either ad view may never have been created: loadAds is skipped while MainTab is active, and
	 * each branch depends on the mode and flags. The null checks cover that case.
	 */
	@Override
	protected void onDestroy() {
		if (facebookAdView != null)
			facebookAdView.destroy();
		if (adMobView != null)
			adMobView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		//Google Analytics
		GoogleAnalytics.getInstance(OfferActivity.this).reportActivityStop(OfferActivity.this);
	}
}
