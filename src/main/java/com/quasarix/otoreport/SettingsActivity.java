package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for the settings (behind the app lock). */
public class SettingsActivity extends AppCompatActivity {
}
