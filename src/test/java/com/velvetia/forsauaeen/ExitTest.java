/*
 * Checks the exit screen that back on the main screen opens. Robolectric only records started
 * intents, so openExit builds ExitActivity from the intent MainTab started. One test uses a fresh
 * install, where rate is hidden, and checks that "no" closes only the exit screen while "yes" also
 * finishes the tab. The other test seeds the saved open counter with five, then checks the rate
 * and our-apps buttons and the two analytics log lines they leave.
 */
package com.velvetia.forsauaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvetia.forsaksaen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /** Back on the home screen opens the exit screen; "no" goes back, "yes" closes the app. */
    @Test
    public void backAsksBeforeClosing() throws Exception {
        MainTab tab = Screens.startApp();
        ExitActivity exit = openExit(tab);
        // Rate stays hidden on a fresh install, whose open counter is zero.
        assertEquals(View.GONE, exit.findViewById(R.id.layout_exit_rate).getVisibility());
        exit.findViewById(R.id.layout_exit_no).performClick();
        assertTrue(exit.isFinishing());
        // "No" must leave MainTab running, so the app is still open.
        assertFalse(tab.isFinishing());

        exit = openExit(tab);
        exit.findViewById(R.id.layout_exit_yes).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(tab.isFinishing());
    }

    /** After five opens (the counter the app saves) "rate" shows and opens the store; "our apps" opens the developer page. */
    @Test
    public void rateAndOurAppsAfterFiveOpens() throws Exception {
        // Written before startApp so the app's preference load sees them. firstRun is false, so
        // this reads as a later run. commit, not apply, makes the write finish before the app
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("QT_Offers", Context.MODE_PRIVATE).edit()
                .putBoolean("firstRun", false).putInt("openCounter", 5).commit();
        MainTab tab = Screens.startApp();
        ExitActivity exit = openExit(tab);
        View rate = exit.findViewById(R.id.layout_exit_rate);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals("market://details?id=" + exit.getPackageName(), store.getDataString());
        // Rate opens the store and also finishes the tab behind it.
        assertTrue(tab.isFinishing());

        exit = openExit(tab);
        exit.findViewById(R.id.layout_exit_ourapps).performClick();
        // The developer search is read from the tab's shadow, not the exit screen's, because it is
        // started there.
        assertEquals("market://search?q=pub:ExampleDeveloper", shadowOf(tab).getNextStartedActivity().getDataString());
        // Log entries keep their order: the rate click came first, then our apps.
        assertEquals("Exit {Code=Rate}", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        assertEquals("Exit {Code=OurApps}", ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg);
    }

    /**
     * The back press must start ExitActivity; the activity is then built from that same intent, so
     * it gets whatever extras MainTab put in it.
     */
    private static ExitActivity openExit(MainTab tab) {
        tab.onBackPressed();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
    }
}
