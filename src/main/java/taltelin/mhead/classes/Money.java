package taltelin.mhead.classes;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.appcompat.app.AlertDialog;

import com.adapty.Adapty;
import com.adapty.models.AdaptyProfile;
import com.adapty.utils.AdaptyResult;

import taltelin.mhead.Money2;
import taltelin.mhead.R;
import taltelin.mhead.db.Mdata;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.Utils;

/**
 * The Pro state: a stored flag set only from a premium answer of the billing SDK, the Pro dialog,
 * restore, and the free limits checked before a new catalogue row is added.
 */
public class Money {
    // Free limits: three rows more than PDBHelper seeds into each table.
    public static final int FREE_DRUGS = 3, FREE_NOTIF = 3, FREE_TAGS = 9, FREE_PTYPE = 14, FREE_PPLACE = 15, FREE_SYMPTOMS = 9;

    public static boolean isProEnabled(Context context) {
        return context.getSharedPreferences(Mdata.APP_PREFERENCES, Context.MODE_PRIVATE).getBoolean("proEnabled", false);
    }

    public static void setProEnabled(Context context) {
        context.getSharedPreferences(Mdata.APP_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("proEnabled", true).apply();
    }

    /**
     * True when the billing answer is a profile with an active "premium" access level.
     */
    public static boolean hasPremium(AdaptyResult<AdaptyProfile> result) {
        // A failed answer of any kind counts as not premium.
        if (!(result instanceof AdaptyResult.Success)) return false;
        AdaptyProfile profile = ((AdaptyResult.Success<AdaptyProfile>) result).getValue();
        // The access-level map may lack "premium", so it is checked for null before isActive().
        return profile.getAccessLevels().get("premium") != null //nullable
                && profile.getAccessLevels().get("premium").isActive();
    }

    public static void showProDialogue(Activity activity) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.mnProTitle)
                .setMessage(R.string.mnProText)
                .setPositiveButton(R.string.mnProOpen, (d, which) -> Money2.Companion.Start(activity))
                .setNegativeButton(R.string.cancel, (d, which) -> d.dismiss())
                .create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
    }

    public static void restore(Activity activity) {
        Adapty.restorePurchases(result -> {
            // Nothing here turns Pro off. A restore without premium only shows a toast.
            if (hasPremium(result)) {
                setProEnabled(activity);
                Utils.toast(activity, activity.getString(R.string.mnRestored));
            } else {
                Utils.toast(activity, activity.getString(R.string.mnNothingToRestore));
            }
        });
    }

    public static boolean checkDrugs(Activity activity) {
        return check(activity, Mdata.TDRUGS, FREE_DRUGS);
    }

    public static boolean checkNotif(Activity activity) {
        return check(activity, Mdata.TNOTIF, FREE_NOTIF);
    }

    public static boolean checkTags(Activity activity) {
        return check(activity, Mdata.TTAG, FREE_TAGS);
    }

    public static boolean checkPtype(Activity activity) {
        return check(activity, Mdata.TPAINTYPE, FREE_PTYPE);
    }

    public static boolean checkPPlace(Activity activity) {
        return check(activity, Mdata.TPAINPLACE, FREE_PPLACE);
    }

    public static boolean checkSymptoms(Activity activity) {
        return check(activity, Mdata.TSYMPTOM, FREE_SYMPTOMS);
    }

    /**
     * True when pro, or while the table holds fewer rows than its free limit; otherwise shows the
     * Pro dialog and returns false.
     */
    private static boolean check(Activity activity, String table, int limit) {
        if (isProEnabled(activity)) return true;
        PDBHelper dbh = new PDBHelper(activity);
        SQLiteDatabase db = dbh.getReadableDatabase();
        // This counts every row, seeded ones included. With FREE_TAGS 9, a table of 8 tags may get
        // a ninth; at 9 the Pro dialog shows.
        long count = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        dbh.close();
        if (count < limit) return true;
        showProDialogue(activity);
        return false;
    }
}
