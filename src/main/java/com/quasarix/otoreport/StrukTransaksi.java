package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen JadwalTrxActivity opens for a transaction receipt (extra "kodedata"). */
public class StrukTransaksi extends AppCompatActivity {
}
