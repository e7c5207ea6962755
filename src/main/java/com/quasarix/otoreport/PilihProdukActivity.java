package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens to pick a product. */
public class PilihProdukActivity extends AppCompatActivity {
}
