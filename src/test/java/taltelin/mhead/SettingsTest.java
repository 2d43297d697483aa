/*
 * Checks the settings fragment opened from the drawer. It covers each expected preference key, the
 * delete-all confirmation, and the rate, policy, Pro and restore actions. It also checks that
 * choosing typed score input changes what RecordAdd shows. Table counts use a fresh PDBHelper per
 * call, closed afterwards.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taltelin.mhead.db.PDBHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Preference keys that must all be found in the settings fragment.
     */
    private static final String[] KEYS = {"prefRate", "prefDelete", "prefMoney", "pref_ads",
            "prefRestore", "prefPolicy", "prefScoreType", "prefDurationType"};

    /** Every setting is there; delete-all asks, then empties the records; links, Pro, restore. */
    @Test
    public void settingsActions() throws Exception {
        MainActivity activity = AppRun.start();
        // A record with one type and one tag, so deletion can be checked in three tables.
        AppRun.record(activity, AppRun.daysFromNow(-1), 5, 60, "1", "1");
        SettingsNew settings = open(activity);
        for (String key : KEYS) assertNotNull(key, settings.findPreference(key));

        settings.findPreference("prefDelete").performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, count(activity, "trecord"));
        // The positive button of the first dialog leaves the record in place.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(1, count(activity, "trecord"));
        settings.findPreference("prefDelete").performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        // The confirming button, labelled Ok, sits in the negative slot, and pressing it deletes.
        assertEquals(activity.getString(R.string.m_Ok), ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle();
        // Records, tag links and pain-type links are all emptied.
        assertEquals(0, count(activity, "trecord") + count(activity, "ttagc") + count(activity, "tpaintypec"));
        assertEquals(activity.getString(R.string.m_HasBeenDeleted), ShadowToast.getTextOfLatestToast());

        settings.findPreference("prefRate").performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a view intent for this app's package in the store.
        assertEquals("market://details?id=taltelin.mhead", rate.getDataString());
        settings.findPreference("prefPolicy").performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://t.me/app_developer", policy.getDataString());
        settings.findPreference("prefMoney").performClick();
        assertNotNull((Money2) AppRun.next(activity));
        settings.findPreference("prefRestore").performClick();
        // With no purchase, restore only toasts that there is nothing to restore.
        assertEquals(activity.getString(R.string.mnNothingToRestore), ShadowToast.getTextOfLatestToast());
    }

    /** Choosing typed score input makes RecordAdd show the typed score field. */
    @Test
    public void typedScoreReachesRecordAdd() throws Exception {
        MainActivity activity = AppRun.start();
        ListPreference score = open(activity).findPreference("prefScoreType");
        score.performClick();
        AppRun.idle();
        androidx.appcompat.app.AlertDialog list = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the list dialog stores value "2", the typed-input choice.
        list.getListView().performItemClick(null, 1, 1);
        AppRun.idle();
        assertEquals("2", score.getValue());
        AppRun.nav(activity, R.id.nav_add);
        RecordAdd add = AppRun.next(activity);
        assertEquals(View.VISIBLE, add.findViewById(R.id.raScoreEdit).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.raScoreSeekLL).getVisibility());
        // Only the score input changed, so the duration slider still shows.
        assertEquals(View.VISIBLE, add.findViewById(R.id.raDurationSeekLL).getVisibility());
    }

    private static SettingsNew open(MainActivity activity) {
        AppRun.nav(activity, R.id.nav_settings);
        // The settings fragment is hosted in the main container.
        return (SettingsNew) activity.getSupportFragmentManager().findFragmentById(R.id.mainLL);
    }

    private static long count(MainActivity activity, String table) {
        PDBHelper helper = new PDBHelper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();
        long n = DatabaseUtils.queryNumEntries(db, table);
        helper.close();
        return n;
    }
}
