package com.quasarix.otoreport.library;

import android.app.Activity;
import android.app.Application;

/**
 * The application: loads the settings at start and remembers the screen in front.
 */
public class GlobalVariables extends Application {
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        new setting(this);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }
}
