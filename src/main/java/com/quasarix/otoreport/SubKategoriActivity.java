package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens to pick a sub-category. */
public class SubKategoriActivity extends AppCompatActivity {
}
