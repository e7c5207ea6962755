package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for direct top-up products. */
public class IsiPulsaActivity extends AppCompatActivity {
}
