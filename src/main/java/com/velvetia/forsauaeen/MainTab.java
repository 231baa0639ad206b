/*
 * Main screen that swaps the app's content fragments inside one container and drives that swap
 * from a side drawer, a toolbar menu and a row of bar layouts. The fields onHomeScreen and
 * newestMode are shared state: the drawer, toolbar, bar and back-button handlers set them, and
 * onBackPressed reads onHomeScreen to decide between leaving and returning home. Several handlers
 * use the toolbar menu, which exists only after onCreateOptionsMenu has run. onCreate also starts
 * a repeating timer that refreshSpinner later cancels, loads interstitial ads when configured, and
 * subscribes to push topics. The static instance, imageLoader and arabicTypeface fields let other
 * classes reach this activity and its shared resources.
 */
package com.velvetia.forsauaeen;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.adapters.NavAdapter;
import com.velvetia.forsauaeen.c.ThemeItem;
import com.velvetia.forsauaeen.network.AppConfig;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainTab extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Set in onCreate, so it points to the most recently created instance of this activity.
	 */
	public static MainTab instance;
	RelativeLayout drawerPane;
	public static ImageLoader imageLoader;
	ListView navList;
	/**
	 * Drawer entries; setupDrawer appends to this list and never clears it.
	 */
	ArrayList<ThemeItem> navItems = new ArrayList<>();
	Timer timer;
	TimerTask timerTask;
	Toolbar toolbar;
	Spinner navSpinner;
	String selectedCityName = "";
	public static boolean active = false;
	/**
	 * Becomes true once onAdLoaded is called.
	 */
	boolean adLoaded = false;
	InterstitialAd facebookInterstitial;
	Menu menu;
	MainFragment currentFragment;
	FragmentManager fragmentManager;
	boolean updateAvailable;
	/**
	 * True while the default MainFragment view is showing; onBackPressed uses it to choose between
	 * the exit screen and going back home.
	 */
	boolean onHomeScreen = true;
	boolean newestMode = false;
	public boolean isLandscape = false;
	public static Typeface arabicTypeface;

	/**
	 * Sets up the shared image loader with a 20 MiB disk cache (20,971,520 bytes) and a 2 MiB
	 * memory cache (2,097,152 bytes). Any exception is printed and swallowed, so imageLoader keeps
	 * its previous value if setup fails.
	 */
	private void initImageLoader() {

		try {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
			config.diskCacheSize(20 * 1024 * 1024);
			config.memoryCacheSize(2 * 1024 * 1024);
			ImageLoader.getInstance().init(config.build());
			imageLoader = ImageLoader.getInstance();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public com.google.android.gms.ads.InterstitialAd googleInterstitial;

	AdRequest adRequest;

	/**
	 * Builds the Google interstitial and starts loading it at once, so it can be ready before it
	 * is needed.
	 */
	private void initAds() {
		googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		googleInterstitial.setAdUnitId(AppConfig.rewardAdUnitId);
		adRequest = new AdRequest.Builder().build();
		googleInterstitial.loadAd(adRequest);

	}


	/**
	 * Creates the Facebook interstitial and starts a load only when the new object reports no ad
	 * already loaded. Any exception is ignored, so ads never stop the activity from starting.
	 */
	private void loadFacebookAd() {
		try
		{
			facebookInterstitial = new InterstitialAd(
					this,
					AppConfig.facebookPlacementId);

			if (!facebookInterstitial.isAdLoaded()){
				facebookInterstitial.loadAd();
			}
		} catch (Exception e)
		{

		}
	}

	/**
	 * Fills the drawer list and wires its adapter and click listener. The update entry is added
	 * only when updateAvailable is true, so the list has 7 entries with it and 6 without. This
	 * shifts later positions, which selectMenuItem corrects for.
	 */
	private void setupDrawer() {
		navItems.add(new ThemeItem(getString(R.string.slide_stores), "", R.drawable.stores, 0));
		navItems.add(new ThemeItem(getString(R.string.slide_prefered), "", R.drawable.preferred, 1));
		navItems.add(new ThemeItem(getString(R.string.slide_settings), "", R.drawable.settings, 2));
		navItems.add(new ThemeItem(getString(R.string.slide_rate), "", R.drawable.rate, 3));
		navItems.add(new ThemeItem(getString(R.string.slide_share), "", R.drawable.share, 4));
		if (updateAvailable)
			navItems.add(new ThemeItem(getString(R.string.Main_update), "", R.drawable.update, 5, Color.RED));
		navItems.add(new ThemeItem(getString(R.string.about_privacy), "", R.drawable.privacy, 6));

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

		drawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
		navList = (ListView) findViewById(R.id.navList);

		NavAdapter adapter = new NavAdapter(this, navItems);
		navList.setAdapter(adapter);
		navList.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * The first run comes after 1000 ms and then every 2000 ms on the timer's background thread,
	 * until refreshSpinner cancels the timer.
	 */
	private void startTimer() {
		timer = new Timer();
		timerTask = new CityUpdateTask(this);
		timer.schedule(timerTask, 1000, 2000);

	}

	/**
	 * getPackageInfo throws when the Facebook app is not installed. In that case the catch prints
	 * the error and the method falls through to the web address; otherwise it returns an app deep
	 * link.
	 */
	public static Intent facebookIntent(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
		} catch (Exception e) {
			e.printStackTrace();

		}
		return new Intent(Intent.ACTION_VIEW, Uri.parse("http://shortlink.example/facebook-page"));
	}

	/**
	 * Maps a drawer click to an action. Example: without the update entry, position 5 (privacy)
	 * becomes 6 and opens the privacy page, while position 4 (share) is left alone.
	 */
	void selectMenuItem(long position) {
		Fragment fragment = null;
		// Without the update entry, the entries after "share" sit one position higher
		if (!updateAvailable && position > 4)
			position += 1;
		int pos = (int) position;
		switch (pos) {
		case 0:
			menu.findItem(R.id.menu_home).setVisible(true);
			onHomeScreen = false;
			fragment = new CompaniesFragment();
			fragmentManager.beginTransaction().replace(R.id.layout_main_container, fragment).commit();
			break;

		case 1:
			// newestMode is stored before the new MainFragment is committed, so the fragment is
			// created while the flag is already set.
			newestMode = true;
			menu.findItem(R.id.menu_home).setVisible(true);
			onHomeScreen = false;
			menu.findItem(R.id.spinner).setEnabled(true);
			currentFragment = new MainFragment();
			fragmentManager.beginTransaction().replace(R.id.layout_main_container, currentFragment).commit();
			break;

		case 2:
			menu.findItem(R.id.menu_home).setVisible(true);
			onHomeScreen = false;
			fragment = new SettingsFragment();
			fragmentManager.beginTransaction().replace(R.id.layout_main_container, fragment).commit();
			break;
		case 3:
		// The update entry reuses rateApp, so it opens this app's store page.
		case 5:
			rateApp();
			break;
		case 4:
			shareApp();
			break;
		case 6:
			openPrivacyPolicy();
			break;
		default:
			break;
		}
		// Runs for every position, including unknown ones, so the drawer always closes after a
		// tap.
		drawerLayout.closeDrawer(drawerPane);
	}

	/**
	 * A missing browser is ignored, so the tap simply does nothing.
	 */
	private void openPrivacyPolicy() {

		Uri uri = Uri.parse("http://developer.example/privacy_en2.html");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Tries the store app's market scheme first; if no activity handles it, the same package id is
	 * opened as a web store page.
	 */
	private void rateApp() {
		String url = getPackageName();
		Uri uri = Uri.parse("market://details?id=" + url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);

		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			it = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + url));
			startActivity(it);
		}

	}

	/**
	 * Returns to the home MainFragment. The newest flag is only stored in newestMode. The home
	 * toolbar item is hidden because the user is already home, and the city spinner is re-enabled
	 * after showMarkets may have disabled it. Requires the menu to have been created.
	 */
	public void showFragment(boolean newest) {
		onHomeScreen = true;
		newestMode = newest;
		MenuItem home = menu.findItem(R.id.menu_home);

		home.setVisible(false);
		menu.findItem(R.id.spinner).setEnabled(true);
		currentFragment = new MainFragment();
		fragmentManager.beginTransaction().replace(R.id.layout_main_container, currentFragment).commit();
	}

	/**
	 * Clicking the Facebook ad closes this activity.
	 */
	@Override
	public void onAdClicked(Ad arg0) {
		finish();

	}

	@Override
	public void onAdLoaded(Ad arg0) {
		adLoaded = true;

	}

	/**
	 * The back button first closes an open drawer. If the drawer is closed and the home screen is
	 * showing, it opens the exit screen. Otherwise it goes back home with newest mode off.
	 */
	@Override
	public void onBackPressed() {
		if (drawerLayout.isDrawerOpen(drawerPane))
			drawerLayout.closeDrawer(drawerPane);
		else if (onHomeScreen) {
			startActivity(new Intent(this, ExitActivity.class));
		} else {
			showFragment(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Assigned only in the three fragment cases; the other cases return early, so ft.commit()
		// is reached only when ft was set.
		FragmentTransaction ft;
		switch (v.getId()) {
		// Each bar button has a paired layout, and every case shows one of each pair and hides the
		// other so the highlighted button matches the fragment shown.
		case R.id.layout_newest_offers:
			newestMode = true;
			findViewById(R.id.layout_newest2).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_newest_offers).setVisibility(View.GONE);
			findViewById(R.id.layout_home2).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_home).setVisibility(View.GONE);
			findViewById(R.id.layout_main_bar_aswaq2).setVisibility(View.GONE);
			findViewById(R.id.layout_main_bar_aswaq).setVisibility(View.VISIBLE);
			currentFragment = new MainFragment();
			ft = fragmentManager.beginTransaction().replace(R.id.layout_main_container, currentFragment);
			break;

		case R.id.layout_home2:
			newestMode = false;
			findViewById(R.id.layout_newest2).setVisibility(View.GONE);
			findViewById(R.id.layout_newest_offers).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_home2).setVisibility(View.GONE);
			findViewById(R.id.layout_home).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_main_bar_aswaq2).setVisibility(View.GONE);
			findViewById(R.id.layout_main_bar_aswaq).setVisibility(View.VISIBLE);
			currentFragment = new MainFragment();
			ft = fragmentManager.beginTransaction().replace(R.id.layout_main_container, currentFragment);
			break;

		case R.id.layout_main_bar_aswaq:
			findViewById(R.id.layout_main_bar_aswaq2).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_main_bar_aswaq).setVisibility(View.GONE);
			findViewById(R.id.layout_newest2).setVisibility(View.GONE);
			findViewById(R.id.layout_home).setVisibility(View.GONE);
			findViewById(R.id.layout_home2).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_newest_offers).setVisibility(View.VISIBLE);
			CompaniesFragment ret = new CompaniesFragment();
			ft = fragmentManager.beginTransaction().replace(R.id.layout_main_container, ret);
			break;

		// Only opens the drawer; it replaces no fragment, so it returns before the commit.
		case R.id.layout_main_bar_slide:
			if (!drawerLayout.isDrawerOpen(drawerPane))
				drawerLayout.openDrawer(drawerPane);
			return;

		default:
			return;
		}
		ft.commit();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so that code reached from later steps can use the instance.
		instance = this;
		// Other code can read isLandscape to choose a layout without querying the configuration
		// again.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			isLandscape = true;
		else
			isLandscape = false;
		setContentView(R.layout.activity_main);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.moof));
		setSupportActionBar(toolbar);
		com.google.android.gms.ads.MobileAds.initialize(this, AppConfig.appOpenAdUnitId);
		currentFragment = new MainFragment();
		fragmentManager = getFragmentManager();
		// The first MainFragment is committed here, so onHomeScreen starts true to match it.
		fragmentManager.beginTransaction().replace(R.id.layout_main_container, currentFragment).commit();
		initImageLoader();

		arabicTypeface = Typeface.createFromAsset(getAssets(), "fonts/DroidSansArabic.ttf");
		// Any difference between the local and latest version strings counts as an update. This
		// flag must be set before setupDrawer, which reads it to decide whether to add the update
		// entry.
		if (!AppConfig.appVersion.equals(AppConfig.latestVersion))
			updateAvailable = true;

		setupDrawer();

		// The drawer toggle has to be registered as a drawer listener and synced. Without this,
		// the toolbar's home button would not show or track the drawer state.
		drawerToggle = new DrawerToggle(this, this, drawerLayout, R.string.app_name, R.string.app_name);

		drawerLayout.addDrawerListener(drawerToggle);

		drawerToggle.syncState();

		// getSupportActionBar could be null, so a failure is only printed and the rest of the
		// setup still runs.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TextView tv = (TextView) findViewById(R.id.txt_lbl1);
		tv.setTypeface(arabicTypeface);
		tv = (TextView) findViewById(R.id.txt_main_aswaq2);
		tv.setTypeface(arabicTypeface);
		tv = (TextView) findViewById(R.id.txt_ourprog);
		tv.setTypeface(arabicTypeface);
		tv = (TextView) findViewById(R.id.txt_menu_main);
		tv.setTypeface(arabicTypeface);
		tv = (TextView) findViewById(R.id.txt_menu_main2);
		tv.setTypeface(arabicTypeface);
		tv = (TextView) findViewById(R.id.txt_menu_newest1);
		tv.setTypeface(arabicTypeface);
		tv = (TextView) findViewById(R.id.txt_menu_newest2);
		tv.setTypeface(arabicTypeface);

		findViewById(R.id.layout_home2).setOnClickListener(this);
		findViewById(R.id.layout_newest_offers).setOnClickListener(this);
		findViewById(R.id.layout_main_bar_aswaq).setOnClickListener(this);
		findViewById(R.id.layout_main_bar_slide).setOnClickListener(this);
		// Shorter menu labels on small and normal screens
		if (AppConfig.englishEnabled && ((instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL || (instance.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)) {
			TextView txt = ((TextView) findViewById(R.id.txt_menu_main));
			txt.setText(getResources().getString(R.string.Main_newest_small));
			txt = ((TextView) findViewById(R.id.txt_menu_main2));
			txt.setText(getResources().getString(R.string.Main_newest_small));
			txt = ((TextView) findViewById(R.id.txt_menu_newest1));
			txt.setText(getResources().getString(R.string.Main_spe_small));
			txt = ((TextView) findViewById(R.id.txt_menu_newest2));
			txt.setText(getResources().getString(R.string.Main_spe_small));

		}
		// Closes the splash screen once the main screen has been built.
		if (SplashActivity.instance != null)
			SplashActivity.instance.finish();
		startTimer();
		// Google ad setup errors are ignored so that startup continues.
		try {
			if (AppConfig.rateEnabled)
				initAds();
		} catch (Exception e)
		{

		}

		if (AppConfig.showVideo)
			loadFacebookAd();

		if (AppConfig.notificationsEnabled)
		{
			// Firebase is initialized before the messaging instance is requested, then the app
			// subscribes to the "global" topic to receive messages sent to it.
			FirebaseApp.initializeApp(this);

			FirebaseMessaging.getInstance().subscribeToTopic("global");

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.main_toolbar, menu);
		this.menu = menu;
		navSpinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onError(Ad arg0, AdError arg1) {

	}

	/**
	 * Dismissing the Facebook interstitial also closes this activity.
	 */
	@Override
	public void onInterstitialDismissed(Ad arg0) {
		finish();

	}

	@Override
	public void onInterstitialDisplayed(Ad arg0) {

	}

	@Override
	public void onLoggingImpression(Ad arg0) {

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The drawer toggle handles the home button first, so that tap opens or closes the drawer
		// and is not treated as a menu action.
		if (drawerToggle.onOptionsItemSelected(item))
			return true;
		CompaniesFragment ret;
		switch (item.getItemId()) {
		// Shows the companies list and swaps icons so the markets item looks selected and home
		// does not.
		case R.id.menu_markets:
			ret = new CompaniesFragment();
			fragmentManager.beginTransaction().replace(R.id.layout_main_container, ret).commit();
			item.setIcon(R.drawable.shops_sel);
			menu.findItem(R.id.menu_home).setIcon(R.drawable.home);
			return true;

		case R.id.menu_home:
			showFragment(false);
			return true;

		// The favourites item reuses the home path but turns newest mode on.
		case R.id.menu_fav:
			showFragment(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Analytics start and stop reporting are paired with the activity's visible lifetime in
	 * onStart and onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * If the menu is not created yet, it returns without cancelling the timer, so the timer keeps
	 * firing and calls can come again later. Once the spinner is found, its setup is posted to the
	 * UI thread because timer tasks run on a background thread. The timer is then cancelled, so
	 * repeated runs stop after the first successful call.
	 */
	public void refreshSpinner() {
		if (navSpinner == null) {
			if (menu == null)
				return;
			navSpinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
		}
		runOnUiThread(new CitySpinnerSetup(this));
		timer.cancel();

	}

	/**
	 * Same fallback as rateApp: market search first, then the web developer page.
	 */
	public void openDeveloperPage() {
		Uri uri = Uri.parse("market://search?q=pub:ExampleDeveloper");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);

		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			it = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
			startActivity(it);
		}

	}

	/**
	 * Mirrors the markets bar click. It also resets the toolbar icons and disables the city
	 * spinner, which showFragment re-enables. Requires the menu to exist.
	 */
	public void showMarkets() {
		findViewById(R.id.layout_main_bar_aswaq2).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_main_bar_aswaq).setVisibility(View.GONE);
		findViewById(R.id.layout_newest2).setVisibility(View.GONE);
		findViewById(R.id.layout_home).setVisibility(View.GONE);
		findViewById(R.id.layout_home2).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_newest_offers).setVisibility(View.VISIBLE);
		menu.findItem(R.id.menu_markets).setIcon(R.drawable.shops_sel);
		menu.findItem(R.id.menu_home).setIcon(R.drawable.home);
		menu.findItem(R.id.menu_fav).setIcon(R.drawable.fav);
		menu.findItem(R.id.spinner).setEnabled(false);
		CompaniesFragment ret = new CompaniesFragment();
		fragmentManager.beginTransaction().replace(R.id.layout_main_container, ret).commit();

	}

	/**
	 * Shares a plain-text message made of the share body and this app's store link, through a
	 * system chooser.
	 */
	public void shareApp() {
		String url = "http://play.google.com/store/apps/details?id=" + getPackageName();
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.share_subject));
		sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_body) + " " + url);
		startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_title2)));

	}

}
