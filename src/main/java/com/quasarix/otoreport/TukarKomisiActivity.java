package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen the dashboard opens to exchange commission. */
public class TukarKomisiActivity extends AppCompatActivity {
}
