package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for the balance history entries. */
public class HistoryMutasiActivity extends AppCompatActivity {
}
