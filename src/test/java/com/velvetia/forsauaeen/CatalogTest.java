/*
 * Robolectric tests that open catalogs from offer lists, check which pages the pager holds around
 * the ad page, share a page, and move between the viewer and its page grid. Each test starts the
 * app through Screens.startApp, then builds every started activity by hand from the intent the
 * previous screen recorded. Tests that change AppConfig.showFeedback or adPosition put the default
 * back in finally, because those static fields carry over to later tests.
 */
package com.velvetia.forsauaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.c.Offer;
import com.velvetia.forsauaeen.network.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The catalog viewer and its page grid, with their ad slots. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    @Test
    public void aRowOfTheMainListOpensItsPagesAroundTheAdPageAndSharesThePageShown() throws Exception {
        MainTab tab = Screens.startApp();
        Offer offer = AppConfig.offers.get(3);
        // With adPosition 2, row 4 lies past the ad slot, so it maps to offers[3].
        CatalogActivity catalog = open(tab, tab.currentFragment.recyclerView, 4); // the row after the ad slot
        assertEquals(offer.id, catalog.offer.id);
        ViewPager pager = (ViewPager) catalog.findViewById(R.id.pager_catalog);
        // One extra pager item for the ad page.
        assertEquals(offer.pageCount + 1, pager.getAdapter().getCount());
        // At position 0 the pager keeps only its neighbour, position 1, so it holds pages 1 and 2.
        assertEquals("1 2", shown(pager, offer));
        pager.setCurrentItem(3, false);
        // Positions 2, 3 and 4 are held: the ad page, then pages 3 and 4, because pages after the
        // ad are shifted by one.
        assertEquals("3 4 ad", shown(pager, offer));

        catalog.findViewById(R.id.btn_catalog_share).performClick();
        // The image is fetched in the background, so the test polls until the chooser intent has
        // been started.
        Screens.waitFor("the share", () -> shadowOf(catalog).peekNextStartedActivity() != null);
        Intent send = shadowOf(catalog).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/jpeg", send.getAction() + " " + send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        List<ShadowLog.LogItem> fetched = ShadowLog.getLogsForTag("mai url "); // HttpRequestTask logs each url
        // Sharing at position 3, past the ad slot, requests page 3 and not page 4.
        assertEquals(catalog.getString(R.string.offers_url) + offer.id + "/3.jpg", fetched.get(fetched.size() - 1).msg);

        // no fill from the ad stand-ins: the banner stays hidden, no interstitial
        assertEquals(View.GONE, catalog.findViewById(R.id.layout_catalog_ad).getVisibility());
        // Dereferences the interstitial, so this test relies on AppConfig.showInterstitial being
        // on.
        assertFalse(catalog.adMobInterstitial.isLoaded());
    }

    @Test
    public void aRowOfAMarketsListPastTheAdOpensThatOfferInPlaceOfTheOpenCatalog() throws Exception {
        MainTab tab = Screens.startApp();
        // The first catalog becomes CatalogActivity.instance, which the next click has to finish.
        CatalogActivity old = open(tab, tab.currentFragment.recyclerView, 0);
        CompOffersActivity market = Robolectric.buildActivity(CompOffersActivity.class, new Intent(tab, CompOffersActivity.class)
                .putExtra("market_id", "2").putExtra("market_name", "City Mart")).setup().get();
        Screens.waitFor("the market's offers", () -> market.offersList.getAdapter() != null);
        // Row 3 of the market list is past its ad slot at 2, so it opens market.offers[2].
        CatalogActivity catalog = open(market, market.offersList, 3);
        assertTrue(old.isFinishing());
        assertEquals(market.offers.get(2).id, catalog.offer.id);
    }

    @Test
    public void theGridShowsEveryPageAndATapReopensTheViewerAtThatPage() throws Exception {
        MainTab tab = Screens.startApp();
        CatalogActivity catalog = open(tab, tab.currentFragment.recyclerView, 0);
        CatalogGridActivity grid = openGrid(catalog);
        GridView cells = (GridView) grid.findViewById(R.id.gridView_pages);
        assertEquals(grid.offer.pageCount, cells.getCount());
        for (int i = 0; i < cells.getChildCount(); i++)
            assertEquals("Page " + (i + 1), ((TextView) cells.getChildAt(i).findViewById(R.id.txt_spnum)).getText().toString());
        // Waits for the last page's thumbnail to reach the disk cache, so that all loading has
        // finished before the progress bar is checked.
        Screens.waitFor("the thumbnails", () -> DiskCacheUtils.findInCache(grid.getString(R.string.allthumb_url) + grid.offer.id + "/" + grid.offer.pageCount + ".jpg", MainTab.imageLoader.getDiskCache()) != null);
        assertEquals(View.GONE, grid.findViewById(R.id.progress_cats_grid).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.layout_catgrid_ad).getVisibility());

        ViewPager pager = tapPage(grid, 2);
        assertTrue(grid.isFinishing() && catalog.isFinishing());
        // Grid position 2 is page 3. With the ad page at 2, page 3 sits at pager position 3.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("3 4 ad", shown(pager, grid.offer));
    }

    @Test
    public void withoutTheAdPageThePagesAreNumberedFromOneAndAGridTapOpensThatPage() throws Exception {
        MainTab tab = Screens.startApp();
        AppConfig.showFeedback = false;
        try {
            CatalogActivity catalog = open(tab, tab.currentFragment.recyclerView, 0);
            ViewPager pager = (ViewPager) catalog.findViewById(R.id.pager_catalog);
            // With showFeedback off there is no ad page, so the pager has exactly pageCount items.
            assertEquals(catalog.offer.pageCount, pager.getAdapter().getCount());
            assertEquals("1 2", shown(pager, catalog.offer));
            pager = tapPage(openGrid(catalog), 2);
            assertEquals(2, pager.getCurrentItem());
            // Position 2 is page 3, and the pager also holds its neighbours, pages 2 and 4.
            assertEquals("2 3 4", shown(pager, catalog.offer));
        } finally {
            AppConfig.showFeedback = true;
        }
    }

    @Test
    public void aCatalogueWithFewerPagesThanTheAdSlotShowsJustItsPages() throws Exception {
        MainTab tab = Screens.startApp();
        AppConfig.adPosition = 3;
        try {
            CompOffersActivity market = Robolectric.buildActivity(CompOffersActivity.class, new Intent(tab, CompOffersActivity.class)
                    .putExtra("market_id", "3").putExtra("market_name", "Palm Grocer")).setup().get();
            Screens.waitFor("the market's offers", () -> market.offersList.getAdapter() != null);
            CatalogActivity catalog = open(market, market.offersList, 1);
            ViewPager pager = (ViewPager) catalog.findViewById(R.id.pager_catalog);
            // This offer has 2 pages, fewer than adPosition 3, so the ad page never fits and the
            // pager counts only the pages.
            assertEquals(2, catalog.offer.pageCount);
            assertEquals(2, pager.getAdapter().getCount());
        } finally {
            AppConfig.adPosition = 2;
        }
    }

    /** Taps a row of an offers list and opens the catalog it starts. */
    private static CatalogActivity open(Activity from, RecyclerView list, int row) throws Exception {
        list.scrollToPosition(row);
        Screens.waitFor("row " + row, () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Every list click opens the catalog at position 0.
        assertEquals(0, intent.getIntExtra("curPageIndex", -1));
        return Robolectric.buildActivity(CatalogActivity.class, intent).setup().get();
    }

    private static CatalogGridActivity openGrid(CatalogActivity catalog) throws Exception {
        catalog.findViewById(R.id.btn_catalog_grid).performClick();
        CatalogGridActivity grid = Robolectric.buildActivity(CatalogGridActivity.class, shadowOf(catalog).getNextStartedActivity()).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.gridView_pages);
        Screens.waitFor("the grid", () -> cells.getChildCount() > 0);
        return grid;
    }

    private static ViewPager tapPage(CatalogGridActivity grid, int position) {
        GridView cells = (GridView) grid.findViewById(R.id.gridView_pages);
        cells.performItemClick(cells.getChildAt(position), position, 0);
        CatalogActivity catalog = Robolectric.buildActivity(CatalogActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
        assertEquals(grid.offer.id, catalog.offer.id);
        return (ViewPager) catalog.findViewById(R.id.pager_catalog);
    }

    /** The pages the pager holds, in order of name: the page number each page's html shows, "ad" for the ad page. */
    private static String shown(ViewPager pager, Offer offer) {
        Set<String> shown = new TreeSet<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            Matcher src = Pattern.compile("src=\"([^\"]*)\"").matcher(page instanceof UnifiedNativeAdView ? "" : shadowOf((WebView) page).getLastLoadData().data);
            // Strips the offers url, the offer id and ".jpg", leaving the bare page number, such
            // as "3".
            shown.add(!src.find() ? "ad" : src.group(1).replace(pager.getContext().getString(R.string.offers_url) + offer.id + "/", "").replace(".jpg", ""));
        }
        return String.join(" ", shown);
    }
}
