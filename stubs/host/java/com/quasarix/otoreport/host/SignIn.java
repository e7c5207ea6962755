// Stand-in for the app's sign-in screen (not in this code): stores a member of the reseller server stand-in as the
// signed-in row 1 of the "user" table and points the "server_url" preference at that server.
package com.quasarix.otoreport.host;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.setting;

import org.json.JSONObject;

import dashboard.SessionViewModel;

public class SignIn {

    /** A key the server does not know is stored with empty fields, so its requests get the "04" reply. */
    public static void signIn(Context context, String memberKey, ResellerServer server) {
        JSONObject m = server.member(memberKey);
        if (m == null) {
            m = new JSONObject();
        }
        ContentValues row = new ContentValues();
        row.put("id", 1);
        row.put("kode", memberKey);
        String[] columns = {"level", "saldo", "komisi", "poin", "nama", "flashnews", "secretkey", "hashkey", "filtermenu"};
        for (String column : columns) {
            row.put(column, m.optString(column));
        }
        try (SQLiteDatabase db = SessionViewModel.openDatabase(context)) {
            db.insertWithOnConflict("user", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("server_url", server.url()).commit();
        new setting(context);
    }
}
