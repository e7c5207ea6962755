package com.quasarix.otoreport;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The screen MenuRouter opens for the settings (behind the app lock): the app lock, its password
 * and the schedule screen's alerts, kept in the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
