package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

/** The screen MenuRouter and banners open for a web link (extra "target"). */
public class WebViewActivity extends AppCompatActivity {
}
