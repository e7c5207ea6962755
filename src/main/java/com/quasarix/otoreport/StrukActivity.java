package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens to print receipts. */
public class StrukActivity extends AppCompatActivity {
}
