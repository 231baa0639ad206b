/*
 * Checks AppConfig's settings parsing and preference loading. Both tests snapshot every non-final
 * static of AppConfig by reflection and put them back in finally, since the statics outlive a
 * test. The first test feeds applySettings a full comma-separated line and then a one-field line,
 * and checks the flags, version, ad position, privacy address and prefixed ad unit ids. Both calls
 * must start MainTab. The second test runs loadPreferences twice: the first run writes defaults
 * and counts one open, and the second reads back the city, favourites and language.
 */
package com.velvetia.forsauaeen.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvetia.forsauaeen.MainTab;
import com.velvetia.forsauaeen.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import offersserver.OffersServer;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /** The settings line sets the flags and the prefixed ad unit ids; a short line keeps the defaults; both open MainTab. */
    @Test
    public void settingsAreAppliedByPositionAndMainTabOpens() throws Exception {
        // The snapshot is restored between the two lines, so values from the full line don't
        // linger.
        Map<Field, Object> saved = saveStatics();
        // With the server down, only the lines passed to applySettings here set the values;
        // finally restarts it.
        OffersServer.stop();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The assertions tie values in this line to fields: 2.0 to latestVersion, 4 to
            // adPosition, privacy to privacyUrl, and B1, C1, A1 to the banner, content and
            // app-open ad unit ids.
            new AppConfig().applySettings("0,0,0,1,1,0,1,0,0,3,0,2.0,B1,I1,N1,V1,1,4,terms,privacy,C1,0,0,R1,A1", splash);
            assertEquals(MainTab.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertFalse(AppConfig.showBanner || AppConfig.showInterstitial || AppConfig.showNative || AppConfig.showOffers
                    || AppConfig.showPopups || AppConfig.showMenuAds || AppConfig.showFeedback || AppConfig.offersEnabled || AppConfig.rateEnabled);
            assertTrue(AppConfig.showRewarded && AppConfig.showVideo && AppConfig.showSplashAds);
            assertEquals(3, AppConfig.adRefreshInterval);
            assertEquals("2.0", AppConfig.latestVersion);
            assertEquals(4, AppConfig.adPosition);
            assertEquals("privacy", AppConfig.privacyUrl);
            // The ids in the line carry no prefix; the asserts expect ca-app-pub- to be added to
            // each.
            assertEquals("ca-app-pub-B1 ca-app-pub-C1 ca-app-pub-A1",
                    AppConfig.bannerAdUnitId + " " + AppConfig.contentAdUnitId + " " + AppConfig.appOpenAdUnitId);
            assertEquals(1, AppConfig.bannerMode);
            assertEquals(1, AppConfig.interstitialMode);

            restoreStatics(saved);
            // A line with a single field keeps the defaults: banner off, interstitial, offers and
            // rate on, ad position 2, latest version 1.5.
            new AppConfig().applySettings("0", splash);
            assertEquals(MainTab.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertFalse(AppConfig.showBanner);
            assertTrue(AppConfig.showInterstitial && AppConfig.showOffers && AppConfig.rateEnabled);
            assertEquals(2, AppConfig.adPosition);
            assertEquals("1.5", AppConfig.latestVersion);
        } finally {
            OffersServer.start();
            restoreStatics(saved);
        }
    }

    /** The first run writes the defaults; a later run reads the saved city, favourites and language back and counts the open. */
    @Test
    public void laterRunsReadTheSavedPreferences() throws Exception {
        Map<Field, Object> saved = saveStatics();
        try {
            Context app = RuntimeEnvironment.getApplication();
            SharedPreferences prefs = app.getSharedPreferences("QT_Offers", Context.MODE_PRIVATE);
            // Reset so the first load starts counting from zero.
            AppConfig.openCount = 0;
            AppConfig.loadPreferences(app);
            assertFalse(prefs.getBoolean("firstRun", true));
            // The first run flips firstRun to false and stores one open.
            assertEquals(1, prefs.getInt("openCounter", 0));

            // These values stand for what an earlier run saved; the second load must read them
            // back.
            prefs.edit().putString("selectedCity", "3").putString("favArr", "1,4").putBoolean("english", false).commit();
            AppConfig.loadPreferences(app);
            assertEquals("3", AppConfig.selectedCity);
            // The saved favourites string is split on commas into an array.
            assertArrayEquals(new String[] {"1", "4"}, AppConfig.favoriteArray);
            assertFalse(AppConfig.englishEnabled);
            // The language flag is kept as the text of the boolean.
            assertEquals("false", AppConfig.languageFlag);
            assertFalse(AppConfig.isFirstRun);
            // The static holds the counter as read, 1, while the prefs file already has the
            // incremented 2.
            assertEquals(1, AppConfig.openCount);
            assertEquals(2, prefs.getInt("openCounter", 0));
        } finally {
            restoreStatics(saved);
        }
    }

    /**
     * Only non-final statics are captured; final fields can't be set back. setAccessible reaches
     * private ones.
     */
    private static Map<Field, Object> saveStatics() throws Exception {
        Map<Field, Object> saved = new HashMap<Field, Object>();
        for (Field f : AppConfig.class.getDeclaredFields())
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                saved.put(f, f.get(null));
            }
        return saved;
    }

    /**
     * Writes each saved value back with a static (null) receiver.
     */
    private static void restoreStatics(Map<Field, Object> saved) throws Exception {
        for (Map.Entry<Field, Object> e : saved.entrySet())
            e.getKey().set(null, e.getValue());
    }
}
