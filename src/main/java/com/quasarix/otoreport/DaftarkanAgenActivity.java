package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens to register an agent. */
public class DaftarkanAgenActivity extends AppCompatActivity {
}
