package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter opens for the registered sender numbers. */
public class ListPengirim extends AppCompatActivity {
}
