package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for the transaction history. */
public class HistoryTrxActivity extends AppCompatActivity {
}
