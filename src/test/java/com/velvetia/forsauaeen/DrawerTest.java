/*
 * Drives the main screen's navigation drawer row by row and checks what each row opens. The tap
 * helper clicks a row, drains the main looper and returns the next started activity intent, or
 * null. The first three rows swap the fragment in the main container. The next rows start the
 * rate, share and privacy intents. The test then builds a second MainTab with a newer
 * latestVersion, where the list gains a row. Last, it registers a browser and turns activity
 * checking on, so the rate row falls back to the web store page.
 */
package com.velvetia.forsauaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.network.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The row view comes from the adapter because performItemClick needs one. Idling lets work
     * posted by the click run before the intent is read. getNextStartedActivity consumes that
     * intent, so each tap sees only what it started.
     */
    private static Intent tap(MainTab tab, int position) {
        ListView list = tab.navList;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndPages() throws Exception {
        MainTab tab = Screens.startApp();
        // A fresh install lists six rows; the update case below expects seven.
        assertEquals(6, tab.navList.getCount());
        tap(tab, 0);
        assertTrue(tab.getFragmentManager().findFragmentById(R.id.layout_main_container) instanceof CompaniesFragment);
        tap(tab, 1);
        assertTrue(tab.getFragmentManager().findFragmentById(R.id.layout_main_container) instanceof MainFragment);
        assertTrue(tab.newestMode);
        tap(tab, 2);
        assertTrue(tab.getFragmentManager().findFragmentById(R.id.layout_main_container) instanceof SettingsFragment);

        // The store link is expected from the rate row, and the web address ends the shared text.
        String store = "market://details?id=" + tab.getPackageName();
        String web = "http://play.google.com/store/apps/details?id=" + tab.getPackageName();
        Intent rate = tap(tab, 3);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());
        Intent share = tap(tab, 4);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(web));
        Intent privacy = tap(tab, 5);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().contains("privacy"));

        // With latestVersion different from appVersion, a row is added, so the rate row moves to
        // index 5 and privacy to index 6. The static outlives the test, so finally puts appVersion
        // back.
        try {
            AppConfig.latestVersion = "9.9";
            MainTab updated = Robolectric.buildActivity(MainTab.class).setup().get();
            assertEquals(7, updated.navList.getCount());
            assertEquals(store, tap(updated, 5).getDataString());
            assertTrue(tap(updated, 6).getDataString().contains("privacy"));
        } finally {
            AppConfig.latestVersion = AppConfig.appVersion;
        }

        // no store app: the web store page
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves. Only the web address has an activity here, so the rate row on the
        // first tab is expected to open the web page instead of the market link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, tap(tab, 3).getDataString());
    }
}
