// Stand-in for the shrunk androidx PreferenceManager (k_2): b() = getDefaultSharedPreferences.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class k_2 {
    public static SharedPreferences b(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
