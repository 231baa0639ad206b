/*
 * Checks the share icons on the main fragment. Send handlers for text/plain are registered for
 * only the Facebook and WhatsApp packages. Each share icon is clicked in turn. Icons whose app
 * resolves must start a chooser around a SEND intent pinned to that package. The others must start
 * nothing and show their "not found" toast. It also checks that the analytics log records the
 * WhatsApp share and that share-all starts an unpinned chooser.
 */
package com.velvetia.forsauaeen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.velvetia.forsaksaen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainShareTest {

    @Test
    public void shareButtonsOpenTheInstalledAppOrSayItIsMissing() throws Exception {
        MainTab tab = Screens.startApp();
        View main = tab.currentFragment.getView();
        // Handlers are registered only for this action and type, so Twitter and Google Plus stay
        // unresolved.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String pkg : new String[] {"com.facebook.katana", "com.whatsapp"}) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = pkg;
            app.activityInfo.name = pkg + ".ShareActivity";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, app);
        }

        // These are parallel arrays. For example, at i = 2 (Twitter) the package is null, so no
        // intent may start and the toast must read share_twit_nf. The zeros under the resolved
        // apps are never read.
        int[] buttons = {R.id.img_main_share_face, R.id.img_main_share_whats, R.id.img_main_share_twit, R.id.img_main_share_gplus};
        String[] packages = {"com.facebook.katana", "com.whatsapp", null, null};
        int[] missing = {0, 0, R.string.share_twit_nf, R.string.share_gplus_nf};
        for (int i = 0; i < buttons.length; i++) {
            // The reset clears the previous click's toast, so assertNull on the resolved branch
            // sees only this click.
            ShadowToast.reset();
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(tab).getNextStartedActivity();
            if (packages[i] == null) {
                assertNull(started);
                assertEquals(tab.getString(missing[i]), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SEND, inner.getAction());
                assertEquals("text/plain", inner.getType());
                assertEquals(packages[i], inner.getPackage());
                assertNull(ShadowToast.getTextOfLatestToast());
            }
        }

        // Checked after the loop, so the WhatsApp click's analytics entry must already be in the
        // GAv4 log.
        assertTrue(ShadowLog.getLogsForTag("GAv4").toString().contains("Share_App_Bar_what"));
        main.findViewById(R.id.img_main_share_all).performClick();
        Intent all = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, all.getAction());
        Intent inner = all.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        // Share-all has no package, so the chooser offers every SEND handler.
        assertNull(inner.getPackage());
    }
}
