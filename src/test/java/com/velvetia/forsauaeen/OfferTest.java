/*
 * Opens OfferActivity for the second listed offer and checks what it shows and starts. The view
 * count is read from the server before the screen opens, so the test can wait for it to rise by
 * one. The thumbnail also appears asynchronously. The thumbnail, zoom and watch targets must each
 * open CatalogActivity at page 0. The offers row must open CompOffersActivity for the company. The
 * share buttons must start a text SEND carrying the title. The WhatsApp share first toasts that
 * the app is missing, then sends an image once a handler for image/jpeg is registered.
 */
package com.velvetia.forsauaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.c.Offer;
import com.velvetia.forsauaeen.network.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import offersserver.OffersServer;

/** The offer's details, with its banner against the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OfferTest {

    @Test
    public void theOfferShowsItsDetailsCountsTheViewAndOpensItsCatalogItsMarketAndItsShares() throws Exception {
        MainTab tab = Screens.startApp();
        // Index 1 assumes startApp left at least two offers in the list.
        Offer offer = AppConfig.offers.get(1);
        // start() also gives the test the server's counters; the count is taken before the screen
        // exists, so the increment can be checked exactly.
        int views = OffersServer.start().views(offer.id);
        OfferActivity screen = Robolectric.buildActivity(OfferActivity.class,
                new Intent(tab, OfferActivity.class).putExtra("selected_offer", offer)).setup().get();
        assertEquals(offer.title, text(screen, R.id.txt_offer_d_title));
        assertEquals(offer.companyName, text(screen, R.id.txt_comp_name));
        assertEquals(offer.companyName + " Offers", text(screen, R.id.txt_comp_offers));
        // The page count with its label is expected in the field whose id names a date.
        assertEquals(offer.pageCount + " " + screen.getString(R.string.offerDetails_pages), text(screen, R.id.txt_offerd_date));
        assertEquals(offer.viewCount + " " + screen.getString(R.string.src_view), text(screen, R.id.txt_offerd_views));
        // The view is counted by a background request, so the test polls instead of asserting at
        // once.
        Screens.waitFor("the view counted", () -> OffersServer.start().views(offer.id) == views + 1);
        Screens.waitFor("the thumbnail", () -> screen.findViewById(R.id.img_offer_zoom).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.FBADContainer4).getVisibility());

        // All three targets must pass the same offer and start at page index 0. The default of -1
        // would expose a missing extra.
        for (int button : new int[]{R.id.img_offerd_thumb, R.id.img_offer_zoom, R.id.watch_layout}) {
            Intent catalog = click(screen, button);
            assertEquals(CatalogActivity.class.getName(), catalog.getComponent().getClassName());
            assertEquals(offer.id, ((Offer) catalog.getSerializableExtra("selected_offer")).id);
            assertEquals(0, catalog.getIntExtra("curPageIndex", -1));
        }
        Intent market = click(screen, R.id.layout_offers);
        assertEquals(CompOffersActivity.class.getName(), market.getComponent().getClassName());
        // Both extras are joined into one string, so a single comparison checks id and name
        // together.
        assertEquals(offer.companyId + " " + offer.companyName, market.getStringExtra("market_id") + " " + market.getStringExtra("market_name"));
        for (int button : new int[]{R.id.share_layout, R.id.img_offshare_all}) {
            Intent send = click(screen, button).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND + " text/plain " + offer.title, send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_SUBJECT));
        }

        // No WhatsApp handler exists yet, so no intent starts and the missing-app toast shows.
        assertNull(click(screen, R.id.img_offshare_whats));
        assertEquals(screen.getString(R.string.share_whats_nf), ShadowToast.getTextOfLatestToast());
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.ContactPicker";
        // Registered for image/jpeg, the type the WhatsApp share sends, unlike the text/plain
        // shares above.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), whatsApp);
        Intent send = click(screen, R.id.img_offshare_whats).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/jpeg com.whatsapp", send.getAction() + " " + send.getType() + " " + send.getPackage());
    }

    /**
     * Reads a TextView's text as a plain String.
     */
    private static String text(OfferActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing.
     */
    private static Intent click(OfferActivity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
