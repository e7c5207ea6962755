package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for the price list. */
public class PriceListActivity extends AppCompatActivity {
}
