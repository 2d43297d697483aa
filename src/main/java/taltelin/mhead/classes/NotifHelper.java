/*
 * Returns PendingIntent flags: FLAG_UPDATE_CURRENT on every version, plus FLAG_IMMUTABLE from API
 * 23 (M) on, where that flag exists.
 */
package taltelin.mhead.classes;

import android.app.PendingIntent;
import android.os.Build;

public class NotifHelper {
    public static int getFlags(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M? PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE: PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
