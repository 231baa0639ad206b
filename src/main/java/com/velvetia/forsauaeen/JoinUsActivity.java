/*
 * Screen of buttons that lead to the app's social pages on Facebook, Twitter, Instagram and
 * Google+. The Facebook, Twitter and Instagram buttons first record an "Action" event through the
 * shared Analytics tracker. Each opener first tries the native app and falls back to a web page in
 * the browser when that app cannot be started.
 */
package com.velvetia.forsauaeen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.velvetia.forsaksaen.R;

public class JoinUsActivity extends Activity implements View.OnClickListener{
	private Tracker tracker;
	
	/**
	 * Exceptions are caught, so a tracker left null by a failed setup in onCreate never breaks a
	 * click.
	 */
	private void trackEvent(String action){
		try{
			com.google.android.gms.analytics.HitBuilders.EventBuilder builder = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
			builder.setCategory("Action");
			builder.setAction(action);
			tracker.send(builder.build());
		}catch(Exception e){e.printStackTrace();}
	}
	
	private void openInstagram() {
		Uri uri = Uri.parse("http://instagram.com/_u/exampleoffers");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        // Restricting the intent to the Instagram package makes startActivity throw
        // ActivityNotFoundException when the app is missing, which triggers the web fallback.
        likeIng.setPackage("com.instagram.android");

        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/exampleoffers")));
        }
	}
	
	private void openTwitter() {
		
		  try {
			  // Uses the twitter: URI scheme; any exception, not only a missing app, leads to the
			  // https profile page.
			  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleoffers")));
		    }catch(Exception e)
		    {startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleoffers")));}
	}
	
	 public void openGooglePlus(String id) {

			try {
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    // Targets a specific activity of the Google+ app by class name, passing the id in
			    // the "customAppUri" extra; without that app the web posts page for the same id is
			    // opened.
			    intent.setClassName("com.google.android.apps.plus", "com.google.android.apps.plus.phone.UrlGatewayActivity");
			    intent.putExtra("customAppUri", id);
			    startActivity(intent);   
				}
				catch (ActivityNotFoundException e){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/" + id + "/posts")));
				}
			}
	
	@Override
	public void onClick(View v) {
		// Only the four registered layouts reach this method; the Google+ case opens its page
		// without sending an event.
		switch(v.getId()){
		case R.id.layout_joinus_face :
			trackEvent("Joinus_Face");
		    startActivity(MainTab.facebookIntent(JoinUsActivity.this));
	    break;
		case R.id.layout_joinus_twit :
			trackEvent("Joinus_Twit");
			openTwitter();
		break;
		case R.id.layout_joinus_inst :
			trackEvent("Joinus_Inst");
			openInstagram();
		break;
		case R.id.layout_joinus_gplus :
			openGooglePlus("YOUR_GOOGLE_PLUS_ID");
		    break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joinus);
		// If the tracker cannot be fetched, the field stays null and later events are silently
		// dropped by trackEvent.
		try{
			OffersApplication application = (OffersApplication) getApplication();
			tracker = application.getTracker();
			tracker.setScreenName("Join Us");
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
			}catch(Exception ee){ee.printStackTrace();}
		((TextView)findViewById(R.id.txt_join_title)).setTypeface(MainTab.arabicTypeface);
		((TextView)findViewById(R.id.txt_join_title2)).setTypeface(MainTab.arabicTypeface);
		findViewById(R.id.layout_joinus_face).setOnClickListener(this);
		findViewById(R.id.layout_joinus_twit).setOnClickListener(this);
		findViewById(R.id.layout_joinus_inst).setOnClickListener(this);
		findViewById(R.id.layout_joinus_gplus).setOnClickListener(this);
	}
	
	 @Override
     protected void onStart() {
         super.onStart();
         // Reports start and stop to Google Analytics for activity tracking, paired with onStop
         // below.
         GoogleAnalytics.getInstance(this).reportActivityStart(this);
     }

     @Override
     protected void onStop() {
         super.onStop();
         GoogleAnalytics.getInstance(this).reportActivityStop(this);
     }

}
