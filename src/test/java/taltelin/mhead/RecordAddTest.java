/*
 * Exercises RecordAdd end to end from MainActivity: creating a record by taps, editing and
 * deleting from the list, and typed inputs chosen in settings. open reaches the form, pick fills
 * one chip row, and form snapshots every visible value so a saved record can be compared when
 * reopened. After a save or delete, back runs posted work and cycles the main activity's lifecycle
 * before its tabs are read.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import taltelin.mhead.classes.Drug;

@RunWith(RobolectricTestRunner.class)
public class RecordAddTest {
    /** Fab -> every field set by taps -> save -> list and statistics tabs; reopened intact. */
    @Test
    public void addsRecord() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // A saved drug gives the drug picker an item to offer.
        Drug drug = new Drug(main);
        drug.name = "Ibuprofen";
        drug.save();
        RecordAdd ra = open(main, null);
        ((SeekBar) ra.findViewById(R.id.raScoreSeek)).setProgress(6);
        SeekBar duration = ra.findViewById(R.id.raDurationSeek);
        duration.setProgress(6);
        // Fires the listener as a user drag would, with fromUser true. Progress 6 is 90 minutes,
        // shown as 01:30.
        shadowOf(duration).getOnSeekBarChangeListener().onProgressChanged(duration, 6, true);
        // Two picks on the pain-type row, each taking the first item the picker offers.
        pick(ra, R.id.raPainTypes, false);
        pick(ra, R.id.raPainTypes, false);
        pick(ra, R.id.raPainPlaces, false);
        pick(ra, R.id.raSymptoms, true);
        pick(ra, R.id.raDrugs, false);
        pick(ra, R.id.raTags, true);
        ((TextView) ra.findViewById(R.id.raComment)).setText("after coffee");
        List<String> form = form(ra);
        assertEquals("[7, 01:30, after coffee]", form.subList(2, 5).toString());
        // 16 entries: the five fields followed by every chip's text. The list is printed on
        // failure.
        assertEquals(form.toString(), 16, form.size());
        ra.findViewById(R.id.raSave).performClick();
        back(c);

        ListView list = AppRun.tab(main, 1).findViewById(R.id.mt2List);
        assertEquals(1, list.getAdapter().getCount());
        // The list row uses the date and time the form showed by default.
        assertEquals("7 01:30 " + form.get(0) + " " + form.get(1), AppRun.row(list, 0));
        AppRun.tab(main, 0);
        assertEquals("1 1 7.0 01:30", AppRun.text(main, R.id.mt1h11, R.id.mt1h13, R.id.mt1h31, R.id.mt1h43));
        // Reopening from the list must reproduce the form exactly, which shows every field and
        // chip was stored.
        assertEquals(form, form(open(main, list)));
    }

    /** A list row opens its record; the edit shows on the list, delete empties it. */
    @Test
    public void editsAndDeletes() throws Exception {
        AppRun.record(Robolectric.buildActivity(Activity.class).create().get(), AppRun.daysFromNow(-1), 8, 60, "1", "");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        ListView list = AppRun.tab(main, 1).findViewById(R.id.mt2List);
        RecordAdd ra = open(main, list);
        ((SeekBar) ra.findViewById(R.id.raScoreSeek)).setProgress(3);
        ra.findViewById(R.id.raSave).performClick();
        back(c);
        // The delete is confirmed through the dialog's positive button. Afterwards the no-data
        // panel replaces the hidden list.
        assertEquals("4 01:00", AppRun.row(list, 0).substring(0, 7));
        ra = open(main, list);
        ra.findViewById(R.id.raDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        back(c);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mt2ND).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Typed inputs (settings): "1,5" hours and score 15 give 01:30 and 10. */
    @Test
    public void typedInputs() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // Value "2" for both keys selects typed input. It is committed before RecordAdd opens, so
        // the form is built with the typed fields.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putString("prefScoreType", "2").putString("prefDurationType", "2").commit();
        RecordAdd ra = open(main, null);
        ((TextView) ra.findViewById(R.id.raScoreEdit)).setText("15");
        ((TextView) ra.findViewById(R.id.raDurationEdit)).setText("1,5");
        ra.findViewById(R.id.raSave).performClick();
        back(c);
        // 15 is clamped to 10 and "1,5" hours is 90 minutes. Eight characters cover the two-digit
        // score.
        assertEquals("10 01:30", AppRun.row(AppRun.tab(main, 1).findViewById(R.id.mt2List), 0).substring(0, 8));
    }

    /** Opens RecordAdd from the fab (list null) or from the list's first row. */
    static RecordAdd open(MainActivity main, ListView list) throws Exception {
        // A null list means a new record from the fab. Otherwise the first row's record is opened
        // for editing.
        if (list == null) main.findViewById(R.id.fab).performClick();
        else list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Takes the started RecordAdd, then idles so its setup work finishes before fields are
        // read.
        RecordAdd ra = AppRun.next(main);
        AppRun.idle();
        return ra;
    }

    /** Taps the add chip of a chip row, then the first offered item (and Ok in a multi-select). */
    static void pick(RecordAdd ra, int rowId, boolean multi) {
        ViewGroup row = ra.findViewById(rowId);
        // The add chip is the row's last child.
        row.getChildAt(row.getChildCount() - 1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(R.id.dstLL)).getChildAt(0).performClick();
        // A single-select picker closes on the item tap, while a multi-select one needs Ok.
        if (multi) d.findViewById(R.id.dstOk).performClick();
    }

    /** What the form shows: date, time, score, duration, comment, then every chip row. */
    static List<String> form(RecordAdd ra) {
        List<String> r = new ArrayList<>();
        for (int id : new int[]{R.id.raDate, R.id.raTime, R.id.raScoreValue, R.id.raDurationValue, R.id.raComment})
            r.add(((TextView) ra.findViewById(id)).getText().toString());
        for (int id : new int[]{R.id.raPainTypes, R.id.raPainPlaces, R.id.raSymptoms, R.id.raDrugs, R.id.raTags})
            r.addAll(AppRun.texts(ra.findViewById(id)));
        return r;
    }

    /** Back on the main screen, after posted work (dialog buttons) has run. */
    static void back(ActivityController<MainActivity> c) {
        AppRun.idle();
        // Cycling from pause to resume lets MainActivity reload its tabs from the database.
        c.pause().stop().restart().start().resume();
        AppRun.idle();
    }
}
