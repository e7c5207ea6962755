package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter and the dashboard open for a deposit ticket. */
public class TiketDepositActivity extends AppCompatActivity {
}
