package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for the downline list. */
public class ListDownlineActivity extends AppCompatActivity {
}
