package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen the dashboard opens to exchange points for balance. */
public class TukarPoinSaldoActivity extends AppCompatActivity {
}
