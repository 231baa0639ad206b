/*
 * Robolectric tests for the main offers list, the city spinner, preferred offers, the markets grid
 * and a single market's offers, run against the test offers server. start waits until the
 * spinner's first selection has reloaded the city's offers, since the list is rebuilt after that.
 * Rows are found through scrollToPosition and a wait for the view holder, and offer turns a row
 * into "title|pages|date" for compact checks. Tests that change static AppConfig fields or stop
 * the server restore them in finally so later tests see the defaults.
 */
package com.velvetia.forsauaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.network.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import offersserver.OffersServer;

/** The city's latest offers, the city spinner, preferred offers, the markets, a market's offers. */
@RunWith(RobolectricTestRunner.class)
public class CityOffersAndMarketsTest {

    @Test
    public void latestOffersOfTheCityWithTheAdSlotAndTheBannerFallback() throws Exception {
        // Dubai, the default city, has 5 offers in the test data.
        MainTab tab = start(5);
        RecyclerView list = tab.currentFragment.recyclerView;
        // 5 offers plus the native ad slot at adPosition 2 gives 6 rows.
        assertEquals(6, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Weekend Fresh Deals|6|Valid For 12 Days|0 views", offer(first) + "|" + text(first, R.id.txt_views));
        // The thumbnail must be the bitmap fetched from thumbs_url with the offer id, not a
        // placeholder.
        waitForPicture((ImageView) first.findViewById(R.id.img_mainoffer), tab.getString(R.string.thumbs_url) + "101.jpg");
        assertEquals("Back to School Savings|4|Valid For 20 Days", offer(row(list, 1)));
        assertTrue(row(list, 2) instanceof UnifiedNativeAdView);
        // Row 3 shows offers[2], because the ad took row 2; row 5 likewise shows offers[4].
        assertEquals("Fruit and Vegetable Week|3|Valid For 6 Days", offer(row(list, 3)));
        assertEquals("Last Week Specials|5|Ends by Today", offer(row(list, 5)));
        // the AdMob banner's no fill hands over to the Audience Network banner, kept hidden
        LinearLayout banner = (LinearLayout) tab.currentFragment.getView().findViewById(R.id.adViewContainer);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        // The fallback banner is placed but kept hidden, because it never loads.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void withTheAdMobBannerOffTheAudienceNetworkBannerIsPlaced() throws Exception {
        MainTab tab = start(5);
        AppConfig.showNative = false;
        try {
            // Choosing home again rebuilds the fragment, so the changed showNative flag takes
            // effect.
            tab.onOptionsItemSelected(tab.menu.findItem(R.id.menu_home));
            Screens.waitFor("the home screen", () -> tab.currentFragment.getView() != null);
            LinearLayout banner = (LinearLayout) tab.currentFragment.getView().findViewById(R.id.adViewContainer);
            assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
        } finally {
            AppConfig.showNative = true;
        }
    }

    @Test
    public void withOnlyMenuAdsTheAdSlotStillHoldsTheAd() throws Exception {
        MainTab tab = start(5);
        // Turning off showPopups must not remove the list's ad slot.
        AppConfig.showPopups = false;
        try {
            tab.onOptionsItemSelected(tab.menu.findItem(R.id.menu_home));
            Screens.waitFor("the home screen's offers", () -> tab.currentFragment.recyclerAdapter != null);
            RecyclerView list = tab.currentFragment.recyclerView;
            assertTrue(row(list, 2) instanceof UnifiedNativeAdView);
            assertEquals("Fruit and Vegetable Week", text(row(list, 3), R.id.txt_title1));
        } finally {
            AppConfig.showPopups = true;
        }
    }

    @Test
    public void choosingACitySavesItReloadsItsOffersAndSurvivesARestart() throws Exception {
        MainTab tab = start(5);
        assertEquals(3, tab.navSpinner.getCount());
        assertEquals("Dubai", city(tab));
        tab.navSpinner.setSelection(1);
        // Abu Dhabi has 4 offers, so the wait ends once its list has replaced Dubai's 5.
        Screens.waitFor("Abu Dhabi's offers", () -> AppConfig.offers.size() == 4);
        assertEquals("Abu Dhabi", city(tab));
        assertEquals("2", AppConfig.selectedCity);
        // The chosen city id is also saved in the "QT_Offers" preferences, under "selectedCity".
        assertEquals("2", prefs(tab).getString("selectedCity", null));
        assertEquals("Big Family Offers|7|Valid For 15 Days", offer(row(tab.currentFragment.recyclerView, 0)));
        // A fresh start reads the saved city back, so the list waits for Abu Dhabi's 4 offers
        // instead of Dubai's 5.
        MainTab again = start(4);
        assertEquals("Abu Dhabi", city(again));
        assertEquals("Big Family Offers|7|Valid For 15 Days", offer(row(again.currentFragment.recyclerView, 0)));
    }

    @Test
    public void aCityWithFewerOffersThanTheAdSlotListsThemAllWithoutTheAd() throws Exception {
        MainTab tab = start(5);
        // Sharjah's 3 offers are too few for an ad slot at 4, so all 3 are listed in order, with
        // no ad row.
        AppConfig.adPosition = 4;
        try {
            tab.navSpinner.setSelection(2);
            Screens.waitFor("Sharjah's offers", () -> AppConfig.offers.size() == 3);
            RecyclerView list = tab.currentFragment.recyclerView;
            assertEquals("Mega Saver Catalogue", text(row(list, 2), R.id.txt_title1));
            assertEquals(3, list.getAdapter().getItemCount());
        } finally {
            AppConfig.adPosition = 2;
        }
    }

    @Test
    public void preferredOffersAskForMarketsThenListTheFavouritesOfTheCity() throws Exception {
        MainTab tab = start(5);
        tab.navList.performItemClick(null, 1, 1);
        Screens.waitFor("the preferred screen", () -> tab.currentFragment.getView() != null);
        View screen = tab.currentFragment.getView();
        // With no preferred markets saved yet, the screen shows the question panel instead of the
        // list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_prefQues).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        screen.findViewById(R.id.layout_add_pref).performClick();
        GridView grid = markets(tab);
        grid.getChildAt(0).findViewById(R.id.img_prefered).performClick();
        // Starring grid positions 0 and 3 saves two preferred markets.
        grid.getChildAt(3).findViewById(R.id.img_prefered).performClick();
        tab.findViewById(R.id.layout_newest_offers).performClick();
        Screens.waitFor("the preferred offers", () -> AppConfig.offers.size() == 3 && tab.currentFragment.recyclerAdapter != null);
        RecyclerView list = tab.currentFragment.recyclerView;
        // The 3 preferred offers plus the ad row at 2 make 4 rows; offers[2] moves to row 3.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Weekend Fresh Deals", text(row(list, 0), R.id.txt_title1));
        assertEquals("Electronics Festival", text(row(list, 1), R.id.txt_title1));
        assertEquals("Last Week Specials", text(row(list, 3), R.id.txt_title1));
    }

    @Test
    public void aCityChosenOnThePreferredScreenBeforeAnyOffersLoadsThem() throws Exception {
        MainTab tab = start(5);
        tab.navList.performItemClick(null, 1, 1);
        Screens.waitFor("the preferred screen", () -> tab.currentFragment.getView() != null);
        View screen = tab.currentFragment.getView();
        tab.navSpinner.setSelection(1);
        // Abu Dhabi has no offers from the chosen markets. The screen must end with the empty
        // message shown and the progress bar hidden, not stuck loading.
        Screens.waitFor("Abu Dhabi's preferred offers", () -> screen.findViewById(R.id.txt_pref_empty).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.progress_main).getVisibility() == View.GONE);
    }

    @Test
    public void marketsShowLogosNarrowBySearchAndKeepFavourites() throws Exception {
        MainTab tab = start(5);
        tab.onOptionsItemSelected(tab.menu.findItem(R.id.menu_markets));
        GridView grid = markets(tab);
        assertEquals("Green Market", text(grid.getChildAt(0), R.id.txt_category));
        assertEquals("Harbour Foods", text(grid.getChildAt(4), R.id.txt_category));
        // Each market logo is fetched from comps_url with the market id.
        waitForPicture((ImageView) grid.getChildAt(0).findViewById(R.id.grid_item_image), tab.getString(R.string.comps_url) + "1.jpg");
        SearchView search = (SearchView) tab.findViewById(R.id.search_stores);
        search.setQuery("mart", false);
        // The query is matched without regard to case: "mart" leaves only City Mart.
        Screens.waitFor("the search", () -> grid.getChildCount() == 1);
        assertEquals("City Mart", text(grid.getChildAt(0), R.id.txt_category));
        search.setQuery("", false);
        Screens.waitFor("all markets", () -> grid.getChildCount() == 5);
        View star = grid.getChildAt(1).findViewById(R.id.img_prefered);
        star.performClick();
        assertEquals(tab.getString(R.string.src_favAdded), ShadowToast.getTextOfLatestToast());
        // Favourites are stored in "favArr"; after the first star click it holds "2".
        assertEquals("2", prefs(tab).getString("favArr", null));
        assertEquals(R.drawable.pref, shadowOf(star.getBackground()).getCreatedFromResId());
        star.performClick();
        assertEquals(tab.getString(R.string.src_favRemoved), ShadowToast.getTextOfLatestToast());
        // The second click removes the favourite and leaves "favArr" empty.
        assertEquals("", prefs(tab).getString("favArr", null));
        assertEquals(R.drawable.unpref, shadowOf(star.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theSearchBoxStillNarrowsTheMarketsOnASecondVisit() throws Exception {
        MainTab tab = start(5);
        tab.findViewById(R.id.layout_main_bar_aswaq).performClick();
        markets(tab);
        tab.findViewById(R.id.layout_home2).performClick();
        tab.findViewById(R.id.layout_main_bar_aswaq).performClick();
        GridView grid = markets(tab);
        ((SearchView) tab.findViewById(R.id.search_stores)).setQuery("mart", false);
        Screens.waitFor("the search", () -> grid.getChildCount() == 1);
    }

    @Test
    public void aMarketShowsAllItsOffersUnderItsName() throws Exception {
        MainTab tab = start(5);
        tab.findViewById(R.id.layout_main_bar_aswaq).performClick();
        GridView grid = markets(tab);
        // Tapping the first market starts CompOffersActivity, which is built here from the
        // recorded intent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        CompOffersActivity market = Robolectric.buildActivity(CompOffersActivity.class, intent).setup().get();
        Screens.waitFor("the market's offers", () -> market.offersList.getAdapter() != null);
        assertEquals("Green Market Offers", text(market.getWindow().getDecorView(), R.id.txt_title));
        RecyclerView list = market.offersList;
        // Green Market's 3 offers plus the ad row at 2.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Weekend Fresh Deals|6|Valid For 12 Days", offer(row(list, 0)));
        // An offer whose end date has passed shows "Ended " with a trailing space.
        assertEquals("Last Week Specials|5|Ended ", offer(row(list, 1)));
        assertTrue(row(list, 2) instanceof UnifiedNativeAdView);
        assertEquals("Organic Corner|3|Valid For 8 Days", offer(row(list, 3)));
    }

    @Test
    public void aMarketAnswerCutShortListsItsWholeOffersAndOneEndingTodayEndsToday() throws Exception {
        MainTab tab = start(5);
        // With the server stopped, the only data comes from the answer passed to showOffers below.
        OffersServer.stop();
        try {
            Intent intent = new Intent(tab, CompOffersActivity.class).putExtra("market_id", "3").putExtra("market_name", "Palm Grocer");
            CompOffersActivity market = Robolectric.buildActivity(CompOffersActivity.class, intent).setup().get();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // The answer holds eight fields for one offer, all starting and ending today, then
            // only two fields of a second offer. Only the complete offer is listed.
            market.showOffers("offers#120#Today Only#120.jpg#1#" + today + "#" + today + "#3#Palm Grocer#121#Cut Short");
            assertEquals("Palm Grocer Offers", text(market.getWindow().getDecorView(), R.id.txt_title));
            assertEquals(1, market.offersList.getAdapter().getItemCount());
            // An offer ending today reads "Ends by Today", even though it also starts today.
            assertEquals("Today Only|1|Ends by Today", offer(row(market.offersList, 0)));
        } finally {
            // Restarted so that later tests can reach the server again.
            OffersServer.start();
        }
    }

    /** The app started, once the city spinner's first selection has reloaded the city's offers. */
    private static MainTab start(int offers) throws Exception {
        MainTab tab = Screens.startApp();
        // The spinner's first selection triggers a reload, so offers are only final after it.
        Screens.waitFor("the city spinner", () -> tab.navSpinner != null && tab.navSpinner.getSelectedView() != null);
        // offers is the expected number of offers, which tells the saved city's list apart from
        // another city's.
        Screens.waitFor("the offers", () -> AppConfig.offers.size() == offers);
        return tab;
    }

    private static GridView markets(MainTab tab) throws Exception {
        // Waits until the container holds a CompaniesFragment with all 5 test markets laid out.
        Screens.waitFor("the markets", () -> tab.getFragmentManager().findFragmentById(R.id.layout_main_container) instanceof CompaniesFragment
                && ((CompaniesFragment) tab.getFragmentManager().findFragmentById(R.id.layout_main_container)).gridView.getChildCount() == 5);
        return ((CompaniesFragment) tab.getFragmentManager().findFragmentById(R.id.layout_main_container)).gridView;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        Screens.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String offer(View row) {
        return text(row, R.id.txt_title1) + "|" + text(row, R.id.txt_pagenums) + "|" + text(row, R.id.txt_mv_date);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String city(MainTab tab) {
        return text(tab.navSpinner.getSelectedView(), R.id.txt_city_spinner);
    }

    private static android.content.SharedPreferences prefs(MainTab tab) {
        return tab.getSharedPreferences("QT_Offers", Context.MODE_PRIVATE);
    }

    /** The image loader has put the picture fetched from url into view. */
    private static void waitForPicture(ImageView view, String url) throws Exception {
        // The drawable must be the very bitmap cached under url in the image loader's memory
        // cache. A placeholder or another picture does not match.
        Screens.waitFor(url, () -> view.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils
                .findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) view.getDrawable()).getBitmap()));
    }
}
