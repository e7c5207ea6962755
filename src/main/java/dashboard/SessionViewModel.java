/*
 * Loads the signed-in member from row 1 of the local user table into LiveData on creation.
 * updateTable and signOut write to the table and then reload, so observers receive the stored
 * state after each change. Each call opens its own connection and closes it before returning.
 */
package dashboard;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.MemberInfo;

/**
 * The signed-in member, read from row 1 of the "user" table in otoreport.db.
 */
public class SessionViewModel extends AndroidViewModel {
    public static final String SCHEMA = "CREATE TABLE IF NOT EXISTS user (id INTEGER PRIMARY KEY, kode TEXT, level TEXT, "
            + "saldo TEXT, komisi TEXT, poin TEXT, nama TEXT, flashnews TEXT, secretkey TEXT, hashkey TEXT, filtermenu TEXT)";

    private final Context context;
    private final MutableLiveData<MemberInfo> memberInfo = new MutableLiveData<MemberInfo>();

    public SessionViewModel(Application application) {
        super(application);
        context = application;
        load();
    }

    public static SQLiteDatabase openDatabase(Context context) {
        // At version 1 with an empty onUpgrade, the schema runs only when the database file is
        // new.
        return new SQLiteOpenHelper(context.getApplicationContext(), "otoreport.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(SCHEMA);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public MutableLiveData<MemberInfo> getMemberInfo() {
        return memberInfo;
    }

    public void load() {
        MemberInfo info = new MemberInfo();
        // Only the row with id 1 is read, and any other rows are ignored.
        try (SQLiteDatabase db = openDatabase(context);
                Cursor c = db.rawQuery("SELECT kode, level, saldo, komisi, poin, nama, flashnews, secretkey, hashkey, "
                        + "filtermenu FROM user WHERE id = ?", new String[]{"1"})) {
            if (c.moveToFirst()) {
                info = new MemberInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9));
            }
        }
        // postValue works from any thread, but of several quick posts only the last may reach
        // observers.
        memberInfo.postValue(info);
    }

    /**
     * Runs "UPDATE table SET set WHERE id = ?" with the id bound, then re-reads the member.
     */
    public void updateTable(String table, String set, String id) {
        try (SQLiteDatabase db = openDatabase(context)) {
            // table and set go into the SQL text as given, so they must be valid SQL such as
            // "saldo = '100'"; only id is bound.
            db.execSQL("UPDATE " + table + " SET " + set + " WHERE id = ?", new Object[]{id});
        }
        load();
    }

    public void signOut() {
        try (SQLiteDatabase db = openDatabase(context)) {
            // Deletes every row, so the following load posts the all-empty member and
            // BannerViewModel then sees an empty member id.
            db.delete("user", null, null);
        }
        load();
    }
}
