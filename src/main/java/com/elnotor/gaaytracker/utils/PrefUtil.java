/*
 * Saves the signed-in user's id, name, and home and work places under separate keys of the private
 * gaaytracker preferences file. Each setter opens its own editor and calls apply, so the value is
 * visible in memory at once while the disk write happens later.
 */
package com.elnotor.gaaytracker.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
    public static final String PREFS = "gaaytracker";

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
    }

    public static void setHomeLocation(Context context, String homeLocation) {
        edit(context).putString("homeLocation", homeLocation).apply();
    }

    public static void setWorkLocation(Context context, String workLocation) {
        edit(context).putString("workLocation", workLocation).apply();
    }

    public static void setUserId(Context context, int userId) {
        edit(context).putInt("userId", userId).apply();
    }

    public static void setUserName(Context context, String userName) {
        edit(context).putString("userName", userName).apply();
    }
}
