package com.velvetia.forsauaeen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velvetia.forsauaeen.network.AppConfig;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import offersserver.OffersServer;

/** Runs the app as its users do: the server stand-in up, SplashActivity started, MainTab opened from it. */
final class Screens {
    private Screens() {
    }

    /** Idles the main looper until done holds: the app's requests answer from background threads. */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** The app keeps its state in statics, which outlive a test: put them back as a new install has them. */
    static void newInstall() {
        AppConfig.offers.clear();
        AppConfig.cities.clear();
        AppConfig.companies.clear();
        AppConfig.favoriteIds = "";
        AppConfig.favoriteArray = null;
        AppConfig.selectedCity = "1";
        AppConfig.notificationsEnabled = true;
        AppConfig.englishEnabled = true;
        AppConfig.openCount = 0;
        AppConfig.interstitialMode = 0;
    }

    /**
     * SplashActivity from a new install, then the MainTab it opens, once the toolbar's city spinner has made
     * its first choice (which reloads the offers) and the city's offers are listed.
     */
    static MainTab startApp() throws Exception {
        newInstall();
        OffersServer.start();
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("MainTab to open", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        final MainTab tab = Robolectric.buildActivity(MainTab.class, main).setup().get();
        waitFor("the offers", () -> !tab.selectedCityName.isEmpty() && !AppConfig.offers.isEmpty());
        return tab;
    }
}
