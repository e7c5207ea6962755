package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for balance transfers. */
public class TransferSaldoActivity extends AppCompatActivity {
}
