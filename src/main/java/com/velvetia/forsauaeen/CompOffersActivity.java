/*
 * Shows the offers of one market, named by the "market_id" and "market_name" intent extras, as a
 * sideways-scrolling two-row grid of rounded images. onCreate sets up the toolbar, list, image
 * options and banner ad, then starts an HTTP request whose ResponseHandler is tagged "comp_offers"
 * and bound to the main looper. showOffers turns '#'-separated response text into Offer objects in
 * the shared offers vector and binds them through OffersAdapter. The list, its layout manager and
 * imageOptions are all set before the request is sent, so they are ready when showOffers runs.
 */
package com.velvetia.forsauaeen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.adapters.OffersAdapter;
import com.velvetia.forsauaeen.c.Offer;
import com.velvetia.forsauaeen.network.AppConfig;
import com.velvetia.forsauaeen.network.HttpRequestTask;
import com.velvetia.forsauaeen.network.ResponseHandler;

import java.util.Vector;

public class CompOffersActivity extends AppCompatActivity {
	Toolbar toolbar;
    RecyclerView offersList;
	private AdView facebookAdView;
	private com.google.android.gms.ads.AdView googleAdView;
	DisplayImageOptions imageOptions;
	String marketName;
	/**
	 * Created with the field, so it exists before onCreate passes it to HttpRequestTask; the main
	 * looper keeps its callbacks on the UI thread.
	 */
	ResponseHandler handler = new ResponseHandler(this,"comp_offers", Looper.getMainLooper());
	String marketId;
	/**
	 * Public and shared with the adapter; showOffers only appends to it, so a second call keeps
	 * the earlier offers and adds the new ones after them.
	 */
	public Vector<Offer> offers = new Vector<Offer>();
	private Tracker tracker;
	
	/**
	 * Puts at most one banner into the container, because the two branches need different
	 * interstitialMode values (1 for the Facebook banner, 0 for the AdMob banner).
	 */
	private void loadAds(){
		final RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.FBADContainer1);
		// Hidden from the start; each branch hands the container to its listener, and with neither
		// branch taken it stays hidden.
		adContainer.setVisibility(View.GONE);
		try{
			if((AppConfig.interstitialMode == 1) && AppConfig.showSplashAds){
			// The isTablet resource picks the taller 90-dp banner on tablets and the 50-dp one
			// elsewhere.
			if(getResources().getBoolean(R.bool.isTablet))
					facebookAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_90);
			else
				facebookAdView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			adContainer.addView(facebookAdView);
			facebookAdView.loadAd();
			facebookAdView.setAdListener(new CompOffersFacebookAdListener(this,adContainer));
			}
			if((AppConfig.interstitialMode == 0) && AppConfig.showInterstitial){
			  googleAdView = new com.google.android.gms.ads.AdView(this);
		      googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		      googleAdView.setAdUnitId(AppConfig.bannerAdUnitId);
		      adContainer.addView(googleAdView);
		      googleAdView.setAdListener(new CompOffersAdMobListener(this,adContainer));
		      AdRequest adRequest = new AdRequest.Builder().build();
		      googleAdView.loadAd(adRequest);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Runs even when building an ad throws, so the banner mode is toggled on every call.
			AppConfig.toggleBannerMode();
		}   
	}
	
	
	public void showOffers(String offerStr){
		try{
	    	// Done first, so the spinner disappears even if parsing or binding then fails and the
	    	// exception is swallowed below.
	    	findViewById(R.id.progress_comp_offers).setVisibility(View.GONE);
	    	// Each offer is eight '#'-separated fields; the leading field is skipped.
	    	String[] offerArr = offerStr.split("#" );
	    	// Records start at indices 1, 9, 17 and so on. With 17 fields, the records are 1..8
	    	// and 9..16. A trailing record with fewer than eight fields is left out.
	    	for(int i=1;i+7<offerArr.length;i = i+8){
	    		Offer offer = new Offer();
	    		offer.id = offerArr[i];
	    		offer.title = offerArr[i+1];
	    		offer.image = offerArr[i+2];
	    		// A non-numeric page count becomes 1, so the offer is still kept.
	    		try{offer.pageCount = Integer.parseInt(offerArr[i+3]);}catch(NumberFormatException e){offer.pageCount = 1;}
	    		offer.startDate = offerArr[i+4];
	    		offer.endDate = offerArr[i+5];
	    		offer.companyId = offerArr[i+6];
	    		offer.companyName = offerArr[i+7];
	    		offers.add(offer);
	    	}
	    	((TextView)findViewById(R.id.txt_title)).setText(marketName +" Offers");
	    	// A new adapter is built on every call and replaces any earlier one on the list.
	    	OffersAdapter adapter = new OffersAdapter(CompOffersActivity.this, offers, imageOptions);
    		offersList.setAdapter(adapter);
		}catch(Exception e){}
    	
	}
	
	/**
	 * The layout must be set before any findViewById call, and the ad and request steps come last
	 * because they depend on the views and options built above.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comp_offers);
		Intent intent = getIntent();
		marketId = intent.getStringExtra("market_id");
		marketName = intent.getStringExtra("market_name");
    // A failing or missing tracker is caught here, so analytics problems never stop the screen
    // from opening.
    try {
	       OffersApplication application = (OffersApplication) getApplication();
	        tracker = application.getTracker();
	        tracker.setScreenName(marketName + " Offers Screen");
	        tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }catch(Exception ee){ee.printStackTrace();}
		((TextView)findViewById(R.id.txt_title)).setTypeface(MainTab.arabicTypeface);
		toolbar = (Toolbar) findViewById(R.id.toolbar_comoffers);
		toolbar.setBackgroundColor(getResources().getColor(R.color.moof));
		setSupportActionBar(toolbar);
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			}catch(Exception e){e.printStackTrace();}
    	offersList = (RecyclerView)findViewById(R.id.recyclerView_offersList);
    	// Two spans with horizontal orientation give two rows that scroll sideways, not two
    	// columns.
    	LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
	    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
	    offersList.setLayoutManager(linearLayoutManager);
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.showImageForEmptyUri(R.drawable.ic_empty);
		options.showImageOnFail(R.drawable.ic_error);
		options.cacheInMemory(true);
		options.cacheOnDisk(true);
		options.considerExifParams(true);
		// Rounds image corners with a radius of 20 pixels; images are cached in memory and on
		// disk, and EXIF orientation is respected.
		options.displayer(new RoundedBitmapDisplayer(20));
		imageOptions = options.build();

		loadAds();
		
		// The query carries the market id as "md" and the language flag as "en", appended to the
		// base URL from the string resources.
		new HttpRequestTask(handler).get(getResources().getString(R.string.url) + "/andr/comp_offers_en.php?md=" + marketId + "&en=" + AppConfig.languageFlag);
	}
	
	 @Override 
	  public void onDestroy() { 
	    // googleAdView stays null unless the AdMob branch of loadAds ran, so each lifecycle hook
	    // checks it first.
	    if (googleAdView != null) { 
	    	googleAdView.destroy(); 
	    } 
	    super.onDestroy(); 
	  } 
	  
	  @Override 
	  public void onResume() { 
	    super.onResume(); 
	    if (googleAdView != null) { 
	    	googleAdView.resume(); 
	    } 
	  } 
	  
	  @Override 
	  public void onPause() { 
	    // The ad is paused before the activity pauses and resumed only after it resumes.
	    if (googleAdView != null) { 
	    	googleAdView.pause(); 
	    } 
	    super.onPause(); 
	  } 
	
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      switch (item.getItemId()) {
	      case android.R.id.home:
	          onBackPressed();
	          return true;
	      }
	      return super.onOptionsItemSelected(item);
	  }
	  
	  /**
	   * Reports start and stop to Google Analytics for activity tracking, paired with onStop
	   * below.
	   */
	  @Override
	  protected void onStart() {
	      super.onStart();
	      GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  protected void onStop() {
	      super.onStop();
	      GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }

}
