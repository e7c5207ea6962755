package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens to pick a product category. */
public class PilihKategoriActivity extends AppCompatActivity {
}
