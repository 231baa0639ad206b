/*
 * Checks that saving settings changes the notification topic and the saved preferences. save opens
 * settings through drawer row 2, clicks the given radio buttons, and saves. It then expects the
 * saved toast and waits until MainFragment is back with its adapter. The test turns notifications
 * off, then back on with Arabic chosen. After each save it checks the global topic, the stored
 * booleans and the AppConfig statics.
 */
package com.velvetia.forsauaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.network.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens settings from the drawer, ticks the given choices, saves, and waits for the offers. */
    private static void save(final MainTab tab, int... choices) throws Exception {
        ListView list = tab.navList;
        // Row 2 is the settings entry, the same one DrawerTest checks.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        Screens.waitFor("settings", () -> tab.getFragmentManager().findFragmentById(R.id.layout_main_container) instanceof SettingsFragment);
        View form = tab.getFragmentManager().findFragmentById(R.id.layout_main_container).getView();
        for (int id : choices)
            form.findViewById(id).performClick();
        form.findViewById(R.id.setting_save_layout).performClick();
        // ShadowToast keeps the newest toast, so this checks the toast from this save.
        assertEquals(tab.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
        // Saving returns to MainFragment, whose adapter is set only once the offers are loaded
        // again.
        Screens.waitFor("the offers again", () -> {
            Fragment shown = tab.getFragmentManager().findFragmentById(R.id.layout_main_container);
            return shown instanceof MainFragment && ((MainFragment) shown).recyclerAdapter != null;
        });
    }

    @Test
    public void notificationsOffAndOnAndLanguageAreSaved() throws Exception {
        // FirebaseMessaging is reached through getInstance; its topics are cleared so a topic left
        // by an earlier test can't satisfy the first check.
        FirebaseMessaging.getInstance().topics.clear();
        MainTab tab = Screens.startApp();
        assertTrue(FirebaseMessaging.getInstance().topics.contains("global"));

        save(tab, R.id.radioB_settings_off);
        assertFalse(FirebaseMessaging.getInstance().topics.contains("global"));
        // The default passed is true, so false proves the value was written.
        assertFalse(AppConfig.prefs.getBoolean("notification", true));
        assertFalse(AppConfig.notificationsEnabled);

        // A single save turns notifications back on and switches the language to Arabic.
        save(tab, R.id.radioB_settings_on, R.id.radioB_settings_ar);
        assertTrue(FirebaseMessaging.getInstance().topics.contains("global"));
        assertTrue(AppConfig.prefs.getBoolean("notification", false));
        // Choosing Arabic stores english as false.
        assertFalse(AppConfig.prefs.getBoolean("english", true));
        assertFalse(AppConfig.englishEnabled);
    }
}
