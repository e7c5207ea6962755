package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for the downline transaction counts. */
public class TransaksiDownlineActivity extends AppCompatActivity {
}
