/*
 * Keeps the app's settings and shared lists in static fields and fills them from stored
 * preferences and from text replies. loadPreferences binds prefs, restores the user's choices and
 * raises the stored open counter, and saveFavorites writes favoriteIds back. applySettings reads a
 * comma-separated reply by position, sets the ad and feature switches and ad unit ids, then calls
 * the splash screen's openMain. parseData splits another reply into the cities and contacts lists.
 * The parse methods are instance methods, but every field they write is static, so any instance
 * updates the same state.
 */
package com.velvetia.forsauaeen.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.SplashActivity;
import com.velvetia.forsauaeen.c.AccountInfo;
import com.velvetia.forsauaeen.c.ContactInfo;
import com.velvetia.forsauaeen.c.Credential;
import com.velvetia.forsauaeen.c.Offer;

import java.util.Vector;

public class AppConfig {

    public static String appVersion = "1.5";
    public static boolean showBanner = true;
    public static boolean showInterstitial = true;
    public static boolean showNative = true;
    public static boolean showRewarded = false;
    public static boolean showVideo = false;
    public static boolean showOffers = true;
    public static boolean showSplashAds = false;
    public static boolean showPopups = true;
    public static boolean showFeedback = true;
    public static boolean showMenuAds = true;
    /**
     * Set from field 9 in applySettings; text that is not an integer resets it to 1.
     */
    public static int adRefreshInterval = 1;
    public static String selectedCity = "1";
    public static String latestVersion = "1.5";
    public static String bannerAdUnitId = "";
    public static String interstitialAdUnitId = "";
    public static String nativeAdUnitId = "";
    public static String videoAdUnitId = "";
    /**
     * Set from field 16 in applySettings; while it is true, that method adds the prefix to every
     * ad unit id at its end.
     */
    private static boolean adsEnabled = true;
    /**
     * Set to 1 by applySettings when rewarded ads are on and banners are off; nothing here sets it
     * back to 0.
     */
    public static int bannerMode = 0;
    /**
     * Moved between 0 and 1 by toggleBannerMode, and set to 1 by applySettings when splash ads are
     * on and interstitials are off.
     */
    public static int interstitialMode = 0;
    public static int nativeMode = 0;
    public static int adPosition = 2;
    public static String termsUrl = "";
    public static String privacyUrl = "";
    public static String contentAdUnitId = "";
    public static boolean offersEnabled = true;
    public static boolean rateEnabled = true;
    public static String rewardAdUnitId = "";
    public static String appOpenAdUnitId = "";
    public static String facebookPlacementId = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";

    public static SharedPreferences prefs;
    public static Vector<Offer> offers = new Vector<Offer>();
    public static Vector<AccountInfo> cities = new Vector<AccountInfo>();
    public static Vector<ContactInfo> contacts = new Vector<ContactInfo>();
    public static Vector<Credential> companies = new Vector<Credential>();

    public static String favoriteIds = "";
    /**
     * Only loadPreferences assigns it, and only on runs after the first, so it stays null during
     * the first run.
     */
    public static String[] favoriteArray;
    public static boolean notificationsEnabled = true;
    /**
     * Holds the count read at startup; after loadPreferences the stored value is one higher.
     */
    public static int openCount = 0;
    public static boolean isFirstRun = true;
    public static boolean englishEnabled = true;
    /**
     * Text form of englishEnabled; loadPreferences only ever turns it to "false".
     */
    public static String languageFlag = "true";

    /**
     * Changes only interstitialMode: 0 becomes 1 if showSplashAds is on, 1 becomes 0 if
     * showInterstitial is on, and any other case leaves it unchanged.
     */
    public static void toggleBannerMode() {
        if (interstitialMode == 0 && showSplashAds)
            interstitialMode = 1;
        else if (interstitialMode == 1 && showInterstitial)
            interstitialMode = 0;
    }

    public static void loadPreferences(Context context) {

        prefs = context.getSharedPreferences("QT_Offers", Context.MODE_PRIVATE);
        // This local hides the static isFirstRun, which is cleared in the else branch only.
        boolean isFirstRun = prefs.getBoolean("firstRun", true);
        // On the first run the defaults are stored but not copied into the fields. Those keep
        // initial values that match them, except openCount, which stays 0.
        if (isFirstRun) {
            SharedPreferences.Editor e = prefs.edit();
            e.putBoolean("firstRun", false);
            e.putBoolean("notification", true);
            e.putInt("openCounter", 1);
            e.putBoolean("english", true);
            e.putString("favArr", "");
            e.putString("selectedCity", "1");
            e.apply();
        } else {
            notificationsEnabled = prefs.getBoolean("notification", true);
            openCount = prefs.getInt("openCounter", 1);
            englishEnabled = prefs.getBoolean("english", true);
            if (!englishEnabled)
                languageFlag = "false";
            favoriteIds = prefs.getString("favArr", "");
            // An empty favArr splits into one empty string, so the array then has length 1, not 0.
            favoriteArray = favoriteIds.split(",");
            AppConfig.isFirstRun = false;
            selectedCity = prefs.getString("selectedCity", "1");
        }
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // On the first run this writes 0 + 1 = 1, the same value as above. Later, a stored 3
            // becomes 4 while openCount stays 3. The catch keeps a failure here from stopping
            // startup.
            editor.putInt("openCounter", openCount + 1);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes favoriteIds only, so callers must update that string first; favoriteArray is not
     * saved.
     */
    public static void saveFavorites(Context context) {
        prefs = context.getSharedPreferences("QT_Offers", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putString("favArr", favoriteIds);
        e.apply();
    }

    /**
     * Replaces contacts with one entry per full group of three "#"-separated fields: name, phone,
     * email. A trailing partial group is dropped, so "a#b#c#d" yields one contact.
     */
    private void parseContacts(String row) {
        contacts.clear();
        String arr[] = row.split("#");
        for (int i = 0; i + 2 < arr.length; i += 3) {
            ContactInfo ci = new ContactInfo();
            ci.name = arr[i];
            ci.phone = arr[i + 1];
            ci.email = arr[i + 2];
            contacts.add(ci);
        }
    }

    /**
     * Replaces cities with id, username and name triples; "x#7#u#n" yields one entry with id "7".
     */
    private synchronized void parseCities(String text) {
        cities.clear();
        String arr[] = text.split("#");
        // the first field is skipped
        for (int i = 1; i + 2 < arr.length; i += 3) {
            AccountInfo ai = new AccountInfo();
            ai.id = arr[i];
            ai.username = arr[i + 1];
            ai.name = arr[i + 2];
            cities.add(ai);
        }
    }

    public void parseData(String strData) {
        try {
            // Text before the first "%" holds the cities and the next part the contacts. Without a
            // "%", the arr[1] access throws after cities were already replaced, so contacts stay
            // unchanged and the exception is only printed.
            String arr[] = strData.split("%");
            parseCities(arr[0]);
            parseContacts(arr[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // settings arrive as comma-separated values, read by position
    void applySettings(String data, SplashActivity act) {
        try {
            // split drops trailing empty fields, so "1,0,," has length 2. Every later position
            // then counts as absent and keeps its current value.
            String arr[] = data.split(",");
            // Each on/off field changes its flag only when it reads "0" or "1" after trimming; any
            // other text leaves the flag as it was. For "1,0", showBanner becomes true,
            // showInterstitial becomes false and all else is untouched.
            if (arr.length > 0 && arr[0] != null && arr[0].trim().equals("0"))
                showBanner = false;
            else if (arr.length > 0 && arr[0] != null && arr[0].trim().equals("1"))
                showBanner = true;
            if (arr.length > 1 && arr[1] != null && arr[1].trim().equals("0"))
                showInterstitial = false;
            else if (arr.length > 1 && arr[1] != null && arr[1].trim().equals("1"))
                showInterstitial = true;
            if (arr.length > 2 && arr[2] != null && arr[2].trim().equals("0"))
                showNative = false;
            else if (arr.length > 2 && arr[2] != null && arr[2].trim().equals("1"))
                showNative = true;
            if (arr.length > 3 && arr[3] != null && arr[3].trim().equals("0"))
                showRewarded = false;
            else if (arr.length > 3 && arr[3] != null && arr[3].trim().equals("1"))
                showRewarded = true;
            if (arr.length > 4 && arr[4] != null && arr[4].trim().equals("0"))
                showVideo = false;
            else if (arr.length > 4 && arr[4] != null && arr[4].trim().equals("1"))
                showVideo = true;
            if (arr.length > 5 && arr[5] != null && arr[5].trim().equals("0"))
                showOffers = false;
            else if (arr.length > 5 && arr[5] != null && arr[5].trim().equals("1"))
                showOffers = true;
            if (arr.length > 6 && arr[6] != null && arr[6].trim().equals("0"))
                showSplashAds = false;
            else if (arr.length > 6 && arr[6] != null && arr[6].trim().equals("1"))
                showSplashAds = true;
            if (arr.length > 7 && arr[7] != null && arr[7].trim().equals("0"))
                showPopups = false;
            else if (arr.length > 7 && arr[7] != null && arr[7].trim().equals("1"))
                showPopups = true;
            if (arr.length > 8 && arr[8] != null && arr[8].trim().equals("0"))
                showMenuAds = false;
            else if (arr.length > 8 && arr[8] != null && arr[8].trim().equals("1"))
                showMenuAds = true;
            if (arr.length > 9 && arr[9] != null) {

                try {
                    adRefreshInterval = Integer.parseInt(arr[9].trim());
                } catch (Exception e) {
                    adRefreshInterval = 1;
                }
            }
            if (arr.length > 10 && arr[10] != null && arr[10].trim().equals("0"))
                showFeedback = false;
            else if (arr.length > 10 && arr[10] != null && arr[10].trim().equals("1"))
                showFeedback = true;
            // The version is trimmed, but the ad unit ids and links below are stored as sent,
            // spaces included.
            if (arr.length > 11 && arr[11] != null)
                latestVersion = arr[11].trim();
            if (arr.length > 12 && arr[12] != null)
                bannerAdUnitId = arr[12];
            if (arr.length > 13 && arr[13] != null)
                interstitialAdUnitId = arr[13];
            if (arr.length > 14 && arr[14] != null)
                nativeAdUnitId = arr[14];
            if (arr.length > 15 && arr[15] != null)
                videoAdUnitId = arr[15];
            if (arr.length > 16 && arr[16] != null && arr[16].trim().equals("0"))
                adsEnabled = false;
            else if (arr.length > 16 && arr[16] != null && arr[16].trim().equals("1"))
                adsEnabled = true;
            if (arr.length > 17 && arr[17] != null) {
                try {
                    adPosition = Integer.parseInt(arr[17].trim());
                } catch (Exception e) {
                    adPosition = 2;
                }
            }
            if (arr.length > 18 && arr[18] != null)
                termsUrl = arr[18];
            if (arr.length > 19 && arr[19] != null)
                privacyUrl = arr[19];
            if (arr.length > 20 && arr[20] != null)
                contentAdUnitId = arr[20];
            if (arr.length > 21 && arr[21] != null && arr[21].trim().equals("0"))
                offersEnabled = false;
            else if (arr.length > 21 && arr[21] != null && arr[21].trim().equals("1"))
                offersEnabled = true;

            if (arr.length > 22 && arr[22] != null && arr[22].trim().equals("0"))
                rateEnabled = false;
            else if (arr.length > 22 && arr[22] != null && arr[22].trim().equals("1"))
                rateEnabled = true;

            if (arr.length > 23 && arr[23] != null)
                rewardAdUnitId = arr[23];
            if (arr.length > 24 && arr[24] != null)
                appOpenAdUnitId = arr[24];
            // prepend the AdMob prefix to the ad unit ids
            if (adsEnabled) {
                // The prefix goes on every id while adsEnabled is true, including ids this reply
                // did not supply, so an empty videoAdUnitId becomes just "ca-app-pub-". Each
                // further call adds it again.
                bannerAdUnitId = "ca-app-pub-" + bannerAdUnitId;
                interstitialAdUnitId = "ca-app-pub-" + interstitialAdUnitId;
                nativeAdUnitId = "ca-app-pub-" + nativeAdUnitId;
                videoAdUnitId = "ca-app-pub-" + videoAdUnitId;
                contentAdUnitId = "ca-app-pub-" + contentAdUnitId;
                rewardAdUnitId = "ca-app-pub-" + rewardAdUnitId;
                appOpenAdUnitId = "ca-app-pub-" + appOpenAdUnitId;
            }

            // These run after all switches are read, so they see this reply's values; neither mode
            // is reset to 0 here.
            if (showRewarded && !showBanner)
                bannerMode = 1;
            if (showSplashAds && !showInterstitial)
                interstitialMode = 1;
            // Reached only when nothing above threw, so openMain runs with the new settings
            // already in place.
            act.openMain();
        } catch (Exception e) {
            // Any exception shows the connection error text instead, and settings applied before
            // the failure stay in effect.
            act.setStatus(act.getResources().getString(R.string.con_error));
            e.printStackTrace();
        }
    }

}
