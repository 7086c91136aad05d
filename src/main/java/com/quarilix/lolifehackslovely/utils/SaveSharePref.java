/*
 * Static helpers that keep a few app-wide values in the default SharedPreferences: a boolean flag,
 * two int counters and a string. Each setter writes one key and saves it at once with commit. Each
 * getter returns a fixed default when its key has never been written.
 */
package com.quarilix.lolifehackslovely.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SaveSharePref {

    /**
     * Every accessor goes through this, so all values live in the one default preferences file of
     * the context's app.
     */
    static SharedPreferences getSharedPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }
    private static final String LAST_SYNC = "last_sync";
    private static final String APP_OPEN_COUNT = "count";
    /**
     * The stored key is "adcount", so renaming the string would leave values already saved on
     * devices unreadable.
     */
    private static final String updatedFromService = "adcount";
    private static final String AdmobCount = "admob_count";
    private static final String first_time = "first_time";
    public SaveSharePref() {
    }

    public static void setUpdatedFromService(Context context, boolean updated) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(updatedFromService, updated);
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.commit();
    }

    public static boolean getUpdatedFromService(Context context) {
        return getSharedPreferences(context).getBoolean(updatedFromService, false);
    }
    public static void setAdmobCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(AdmobCount, count);
        editor.commit();
    }

    public static int getAdmobCount(Context context) {
        // This returns 0 until the count is first set.
        return getSharedPreferences(context).getInt(AdmobCount, 0);
    }

    public static void setAppOpenCount(Context context, int count) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(APP_OPEN_COUNT, count);
        editor.commit();
    }

    public static int getAppOpenCount(Context context) {
        return getSharedPreferences(context).getInt(APP_OPEN_COUNT, 0);
    }

    public static void setLastSync(Context ctx, String lastSync) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putString(LAST_SYNC, lastSync);
        editor.commit();
    }
    public static String getLastSync(Context context){
        return getSharedPreferences(context).getString(LAST_SYNC,"");
    }

    public static void clearAll(Context ctx) {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        // clear removes every key in the default file, including keys written by other code that
        // shares it.
        editor.clear();
        editor.commit();
    }


}
