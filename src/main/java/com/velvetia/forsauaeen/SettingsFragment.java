/*
 * Shows a settings screen with two radio groups, one for notifications and one for language, and
 * saves the choices when the save area is clicked. onCreateView sets fonts, makes sure
 * AppConfig.prefs exists and checks the buttons from the stored state. A click then runs
 * saveSettings, which compares each selection with the stored state and writes only what changed.
 * A notification change also updates AppConfig.notificationsEnabled, the "global" messaging topic
 * subscription and an analytics event, and a language change updates the "english" preference and
 * AppConfig.englishEnabled.
 */
package com.velvetia.forsauaeen;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velvetia.forsaksaen.R;
import com.velvetia.forsauaeen.network.AppConfig;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Static flag shared by all instances; when true the notification controls are hidden in
     * onCreateView and never read in saveSettings, so only the language is saved.
     */
    public static boolean hideNotifSettings = false;
    private com.google.android.gms.analytics.Tracker analyticsTracker;

    /**
     * Reads checked ids through getView() and writes through AppConfig.prefs, so it needs the view
     * and preferences that onCreateView sets up.
     */
    public void saveSettings() {
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.radioG_settings_lang);
        int langid = radioGroup.getCheckedRadioButtonId();
        int notifId;
        SharedPreferences.Editor editor;
        if (!hideNotifSettings) {
            radioGroup = (RadioGroup) getView().findViewById(R.id.radioG_settings_notif);
            notifId = radioGroup.getCheckedRadioButtonId();
            // Acts only when the selection differs from the stored value, which counts as true
            // when unset; choosing On while already on changes nothing here.
            if (notifId == R.id.radioB_settings_on && !AppConfig.prefs.getBoolean("notification", true)) {
                editor = AppConfig.prefs.edit();
                editor.putBoolean("notification", true);
                editor.apply();
                AppConfig.notificationsEnabled = true;
                // The topic subscription follows the preference write, so the device again
                // receives messages sent to that topic.
                com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic("global");

                // Analytics failures are only printed, so the preference and subscription changes
                // above stand even if the event is not sent.
                try {
                    com.google.android.gms.analytics.HitBuilders.EventBuilder eventBuilder = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
                    eventBuilder.setCategory("Action");
                    eventBuilder.setAction("notifi_On");
                    analyticsTracker.send(eventBuilder.build());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (notifId == R.id.radioB_settings_off && AppConfig.prefs.getBoolean("notification", true)) {
                editor = AppConfig.prefs.edit();
                editor.putBoolean("notification", false);
                editor.apply();
                AppConfig.notificationsEnabled = false;
                com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic("global");

                try {
                    com.google.android.gms.analytics.HitBuilders.EventBuilder eventBuilder = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
                    eventBuilder.setCategory("Action");
                    eventBuilder.setAction("notifi_Off");
                    analyticsTracker.send(eventBuilder.build());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Language is compared with the in-memory AppConfig.englishEnabled rather than the stored
        // preference; the Arabic button clears it, the English button sets it, and at most one of
        // the two blocks runs.
        if (langid == R.id.radioB_settings_ar && AppConfig.englishEnabled) {
            editor = AppConfig.prefs.edit();
            editor.putBoolean("english", false);
            editor.apply();
            AppConfig.englishEnabled = false;
        }

        if (langid == R.id.radioB_settings_en && !AppConfig.englishEnabled) {
            editor = AppConfig.prefs.edit();
            editor.putBoolean("english", true);
            editor.apply();
            AppConfig.englishEnabled = true;
        }

        // The toast and showFragment(false) run on every save, even when nothing changed.
        Toast.makeText(MainTab.instance, this.getResources().getString(R.string.settings_saved), Toast.LENGTH_LONG).show();
        MainTab.instance.showFragment(false);
    }

    public void onClick(View view) {
        this.saveSettings();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_settings, container, false);
        // The tracker is only fetched here, so saveSettings sends its events through a tracker
        // obtained when the view was created.
        analyticsTracker = ((OffersApplication) MainTab.instance.getApplication()).getTracker();
        ((TextView) rootView.findViewById(R.id.txt_settings_notif)).setTypeface(MainTab.arabicTypeface);
        ((TextView) rootView.findViewById(R.id.txt_settings_title)).setTypeface(MainTab.arabicTypeface);
        ((TextView) rootView.findViewById(R.id.txt_settings_lang)).setTypeface(MainTab.arabicTypeface);
        ((RadioButton) rootView.findViewById(R.id.radioB_settings_on)).setTypeface(MainTab.arabicTypeface);
        ((RadioButton) rootView.findViewById(R.id.radioB_settings_off)).setTypeface(MainTab.arabicTypeface);
        ((RadioButton) rootView.findViewById(R.id.radioB_settings_ar)).setTypeface(MainTab.arabicTypeface);
        ((RadioButton) rootView.findViewById(R.id.radioB_settings_en)).setTypeface(MainTab.arabicTypeface);
        ((TextView) rootView.findViewById(R.id.txt_settings_save)).setTypeface(MainTab.arabicTypeface);
        // The whole save layout, not just its text, is the click target; onClick forwards to
        // saveSettings.
        rootView.findViewById(R.id.setting_save_layout).setOnClickListener(this);
        if (hideNotifSettings) {
            // INVISIBLE keeps the space these views take in the layout, unlike GONE.
            rootView.findViewById(R.id.layout_settings_noti).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.txt_settings_restart).setVisibility(View.INVISIBLE);
        }

        // Opens the "QT_Offers" preferences if nothing else has yet; the check state below and
        // saveSettings both read AppConfig.prefs.
        if (AppConfig.prefs == null) {
            AppConfig.prefs = MainTab.instance.getSharedPreferences("QT_Offers", Context.MODE_PRIVATE);
        }

        // A missing notification value counts as on, matching the default used in saveSettings.
        if (AppConfig.prefs.getBoolean("notification", true)) {
            ((RadioButton) rootView.findViewById(R.id.radioB_settings_on)).setChecked(true);

        } else {
            ((RadioButton) rootView.findViewById(R.id.radioB_settings_off)).setChecked(true);
        }

        if (AppConfig.englishEnabled) {
            ((RadioButton) rootView.findViewById(R.id.radioB_settings_en)).setChecked(true);

        } else {
            ((RadioButton) rootView.findViewById(R.id.radioB_settings_ar)).setChecked(true);
        }

        return rootView;
    }
}
