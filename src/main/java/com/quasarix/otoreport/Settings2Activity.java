package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for the second settings entry. */
public class Settings2Activity extends AppCompatActivity {
}
