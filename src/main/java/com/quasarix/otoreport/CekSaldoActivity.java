package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for the account info entry. */
public class CekSaldoActivity extends AppCompatActivity {
}
