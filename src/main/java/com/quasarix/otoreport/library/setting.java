package com.quasarix.otoreport.library;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.R;

/**
 * Reads the app settings into statics; the server URL comes from the "server_url" preference when set.
 */
public class setting {
    public static String apiKey = "";
    public static String appName = "";
    public static String appLabel = "";
    public static String serverUrl = "";

    public setting(Context context) {
        apiKey = context.getString(R.string.api_key);
        appName = context.getString(R.string.app_name);
        appLabel = context.getString(R.string.app_label);
        serverUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_url", context.getString(R.string.server_url));
    }
}
