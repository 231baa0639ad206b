/*
 * Checks the app start. After startApp, the ad position must be 2 and the offers list must hold
 * six items. Once the start finishes, no thread may still run HttpRequestTask code. With the
 * server stopped, SplashActivity must show the connection error and open nothing.
 */
package com.velvetia.forsauaeen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.network.AppConfig;
import com.velvetia.forsauaeen.network.HttpRequestTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import offersserver.OffersServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsTheSettingsAndOpensMainTab() throws Exception {
        MainTab tab = Screens.startApp();
        assertEquals(2, AppConfig.adPosition);
        // Six is the count the offers adapter reports for the served data.
        assertEquals(6, tab.currentFragment.recyclerAdapter.getItemCount());
    }

    @Test
    public void eachRequestThreadEndsWithItsRequest() throws Exception {
        Screens.startApp();
        // This passes only when no live thread's stack holds an HttpRequestTask frame. A request
        // thread that never ends makes the wait time out.
        Screens.waitFor("the request threads to end", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> Arrays
                .stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(HttpRequestTask.class.getName()))));
    }

    @Test
    public void withoutTheServerSplashShowsTheConnectionError() throws Exception {
        // The server is restarted in finally so later tests find it running.
        OffersServer.stop();
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            final TextView status = (TextView) splash.findViewById(R.id.txt_offact_similar);
            final String error = splash.getString(R.string.con_error);
            Screens.waitFor("con_error", () -> error.equals(status.getText().toString()));
            // On the connection error, the splash must not go on to MainTab.
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
        } finally {
            OffersServer.start();
        }
    }
}
