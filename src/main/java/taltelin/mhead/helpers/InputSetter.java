/*
 * Reads two list preferences saved as numeric strings and reports whether each equals 1; an unset
 * preference defaults to "1", so the result is true.
 */
package taltelin.mhead.helpers;

import android.content.Context;
import android.preference.PreferenceManager;

public class InputSetter {
    public static Boolean showPainScoreType(Context context){
        // parseInt throws NumberFormatException if the stored string is not a number.
        int type = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("prefScoreType", "1"));
        return type == 1;
    }
    public static Boolean showPainDurationType(Context context){
        int type = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("prefDurationType", "1"));
        return type == 1;
    }

}
