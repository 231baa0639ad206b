/*
 * Checks the four join-us buttons in two setups. In the first, the Facebook package is installed.
 * The buttons must start the app deep links, an Instagram intent pinned to its package, and a
 * Google Plus intent with an explicit component. In the second, only a browser for http and https
 * exists and Robolectric checks that activities resolve. Each button must then fall back to its
 * web address. The click helper presses a button and takes the intent it started.
 */
package com.velvetia.forsauaeen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.velvetia.forsaksaen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class JoinUsTest {

    /** With the apps installed each button opens its page in the app. */
    @Test
    public void eachButtonOpensItsPageInTheApp() {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Only this one package is installed. Activity checking is off here, so the other buttons'
        // app intents are recorded even though nothing resolves them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        JoinUsActivity join = Robolectric.buildActivity(JoinUsActivity.class).setup().get();
        assertEquals("fb://page/000000000000000", click(join, R.id.layout_joinus_face).getDataString());
        assertEquals("twitter://user?screen_name=exampleoffers", click(join, R.id.layout_joinus_twit).getDataString());
        Intent instagram = click(join, R.id.layout_joinus_inst);
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("http://instagram.com/_u/exampleoffers", instagram.getDataString());
        Intent gplus = click(join, R.id.layout_joinus_gplus);
        // This intent names its component outright and carries its target in the customAppUri
        // extra rather than as data.
        assertEquals("com.google.android.apps.plus", gplus.getComponent().getPackageName());
        assertEquals("YOUR_GOOGLE_PLUS_ID", gplus.getStringExtra("customAppUri"));
    }

    /** Without the apps (a browser only) each button opens the web page. */
    @Test
    public void withoutTheAppsTheWebPagesOpen() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);
        // Once activity checking is on, starting an unresolved app intent throws, and the activity
        // is expected to retry with the web address.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        JoinUsActivity join = Robolectric.buildActivity(JoinUsActivity.class).setup().get();
        assertEquals("http://shortlink.example/facebook-page", click(join, R.id.layout_joinus_face).getDataString());
        assertEquals("https://twitter.com/exampleoffers", click(join, R.id.layout_joinus_twit).getDataString());
        assertEquals("http://instagram.com/exampleoffers", click(join, R.id.layout_joinus_inst).getDataString());
        assertEquals("https://plus.google.com/YOUR_GOOGLE_PLUS_ID/posts", click(join, R.id.layout_joinus_gplus).getDataString());
    }

    /**
     * Returns null when the click started nothing.
     */
    private static Intent click(JoinUsActivity join, int button) {
        join.findViewById(button).performClick();
        return shadowOf(join).getNextStartedActivity();
    }
}
