/*
 * Every accessor reads or writes one key in the app's private shared preferences file. Setters use
 * apply(), which updates the in-memory copy at once and writes to disk later, so a read right
 * after a set already sees the new value. Nothing here checks the values: the caller passes a
 * ready id string or period code.
 */
package taltelin.mhead.classes;

import android.content.Context;
import android.content.SharedPreferences;

import taltelin.mhead.db.Mdata;

/**
 * The stored filter of the list and chart tabs. Id filters are space-separated ids, "" for none;
 * the period is a FilterDate code, 0 for none, and code 5 reads its range from getFilterPeriodCal.
 */
public class Configurationz {
    /**
     * Looked up again on each call; the framework returns the same preferences object for the same
     * name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Mdata.APP_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Shared by the five string setters; the period setters write their own keys directly.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getFilterTags(Context context) {
        return prefs(context).getString("filterTags", "");
    }

    public static void setFilterTags(Context context, String tags) {
        put(context, "filterTags", tags);
    }

    public static String getFilterDrugs(Context context) {
        return prefs(context).getString("filterDrugs", "");
    }

    public static void setFilterDrugs(Context context, String drugs) {
        put(context, "filterDrugs", drugs);
    }

    public static String getFilterPainP(Context context) {
        return prefs(context).getString("filterPainP", "");
    }

    public static void setFilterPainP(Context context, String places) {
        put(context, "filterPainP", places);
    }

    public static String getFilterPainT(Context context) {
        return prefs(context).getString("filterPainT", "");
    }

    public static void setFilterPainT(Context context, String types) {
        put(context, "filterPainT", types);
    }

    public static String getFilterSymptoms(Context context) {
        return prefs(context).getString("filterSymptoms", "");
    }

    public static void setFilterSymptoms(Context context, String symptoms) {
        put(context, "filterSymptoms", symptoms);
    }

    /**
     * The default 0 means no period filter until one is stored.
     */
    public static int getFilterPeriod(Context context) {
        return prefs(context).getInt("filterPeriod", 0);
    }

    public static void setFilterPeriod(Context context, int period) {
        prefs(context).edit().putInt("filterPeriod", period).apply();
    }

    /**
     * Returns {from, to} as yyyy-MM-dd lines; "" (read as today by Utils.getCalendar) when unset.
     */
    public static String[] getFilterPeriodCal(Context context) {
        // The two keys are read on their own, each with "" when absent, so one date can be set
        // while the other is not.
        return new String[]{prefs(context).getString("filterPeriodFrom", ""), prefs(context).getString("filterPeriodTo", "")};
    }

    public static void setFilterPeriodCal(Context context, String from, String to) {
        // Both dates go into one edit, so they are stored together.
        prefs(context).edit().putString("filterPeriodFrom", from).putString("filterPeriodTo", to).apply();
    }
}
