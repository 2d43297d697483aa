/*
 * Checks the database the helper builds on first open: the default catalogue rows and their order,
 * the tdates day table, the rebuild on upgrade, the one-time drug insert flag and the record wipe.
 * Queries go through col, which opens a fresh PDBHelper for each call and returns the first column
 * as strings, so counts compare as "1", "6" and so on.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taltelin.mhead.classes.Drug;
import taltelin.mhead.classes.MRecord;
import taltelin.mhead.db.Mdata;
import taltelin.mhead.db.PDBHelper;

@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {

    /** PDBHelper's default catalogue: names from the strings, tags' morder 1,2,4,5,7,8, tdates rows. */
    @Test
    public void defaultCatalogue() {
        Context c = RuntimeEnvironment.getApplication();
        // Each expected list is the string resources prefix1, prefix2 and so on, so the catalogue
        // names follow the app's strings in morder order. Tags skip 3 and 6, and the next check
        // shows that their morder holds those same numbers.
        assertEquals(names(c, "painTypeT", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), col(c, "select name from tpaintype order by morder"));
        assertEquals(names(c, "painPlace", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), col(c, "select name from tpainplace order by morder"));
        assertEquals(names(c, "bSym", 1, 2, 3, 4, 5, 6), col(c, "select name from " + Mdata.TSYMPTOM + " order by _id"));
        assertEquals(names(c, "bTag", 1, 2, 4, 5, 7, 8), col(c, "select name from ttag order by morder"));
        assertEquals(Arrays.asList("1", "2", "4", "5", "7", "8"), col(c, "select morder from ttag order by _id"));
        // The 2001 rows span from 49 days back to 1951 days ahead, which is 49 + 1951 + 1 = 2001
        // days. substring(0, 10) keeps the date part, and union all returns the three results in
        // select order.
        assertEquals(Arrays.asList("2001", AppRun.daysFromNow(-49).substring(0, 10), AppRun.daysFromNow(1951).substring(0, 10)),
                col(c, "select count(*) from tdates union all select min(mydate) from tdates union all select max(mydate) from tdates"));
    }

    /** Raising the version drops every table, tdates too, and builds the catalogue again. */
    @Test
    public void upgradeRebuilds() {
        Context c = RuntimeEnvironment.getApplication();
        PDBHelper h = new PDBHelper(c);
        // onUpgrade is called directly on the open database; col then opens a new helper, and
        // counts equal to the defaults show that the tables were filled again.
        h.onUpgrade(h.getWritableDatabase(), Mdata.DB_VERSION, Mdata.DB_VERSION + 1);
        h.close();
        assertEquals(Arrays.asList("2001", "6"), col(c, "select count(*) from tdates union all select count(*) from ttag"));
    }

    /** insertDrugs' first call (on start) sets insertDrugs2; after a second call drugs still save and load. */
    @Test
    public void insertDrugsOnce() {
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences(Mdata.APP_PREFERENCES, Context.MODE_PRIVATE);
        assertFalse(p.getBoolean("insertDrugs2", false));
        MainActivity a = AppRun.start();
        // The flag is off in fresh prefs and on once the activity has started. The exact match
        // below shows that tdrugs holds only the drug saved here.
        assertTrue(p.getBoolean("insertDrugs2", false));
        PDBHelper.insertDrugs(a);
        Drug d = new Drug(a);
        d.name = "Aspirin";
        d.unit = 2;
        d.save();
        assertEquals(Arrays.asList("Aspirin 2"), col(a, "select name || ' ' || unit from tdrugs"));
    }

    /** MRecord.deleteAll empties trecord and every link table, and keeps the catalogue. */
    @Test
    public void deleteAllEmptiesRecordsAndLinks() {
        MainActivity a = AppRun.start();
        MRecord r = new MRecord(a);
        // One link of each kind gives every link table one row next to the single trecord row.
        r.painTypeData.list.add(1);
        r.painPlaceData.list.add(1);
        r.symptomData.list.add(1);
        r.tagData.list.add(1);
        r.drugData.list.add(1);
        r.save();
        String count = "select count(*) from trecord union all select count(*) from " + Mdata.TTAGC
                + " union all select count(*) from " + Mdata.TSYMPTOMC + " union all select count(*) from " + Mdata.TDRUGSC
                + " union all select count(*) from " + Mdata.TPAINPLACEC + " union all select count(*) from " + Mdata.TPAINTYPEC
                + " union all select count(*) from ttag";
        assertEquals(Arrays.asList("1", "1", "1", "1", "1", "1", "6"), col(a, count));
        MRecord.deleteAll(a);
        assertEquals(Arrays.asList("0", "0", "0", "0", "0", "0", "6"), col(a, count));
    }

    private static List<String> names(Context c, String prefix, int... numbers) {
        List<String> r = new ArrayList<>();
        // getIdentifier looks the resource up by name, so prefix "bTag" with 4 reads the string
        // bTag4.
        for (int n : numbers) r.add(c.getString(c.getResources().getIdentifier(prefix + n, "string", c.getPackageName())));
        return r;
    }

    private static List<String> col(Context c, String sql) {
        PDBHelper h = new PDBHelper(c);
        SQLiteDatabase db = h.getReadableDatabase();
        // getString reads count results as text too; the cursor and the helper are both closed
        // before returning.
        Cursor cur = db.rawQuery(sql, null);
        List<String> r = new ArrayList<>();
        while (cur.moveToNext()) r.add(cur.getString(0));
        cur.close();
        h.close();
        return r;
    }
}
