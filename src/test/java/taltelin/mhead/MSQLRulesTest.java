/*
 * Checks MSQL's pure helpers and the SQL it builds against records written through AppRun into the
 * real PDBHelper database. The sort codes map a header and direction to an order clause. The
 * averaging query is run for each grouping period, and its row count and first value are compared
 * with hand-worked means.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.MSQL;

@RunWith(RobolectricTestRunner.class)
public class MSQLRulesTest {

    /** Header sort codes and the desc/asc cycle of each header tap. */
    @Test
    public void sortCodes() {
        // The tens digit picks the column (1 score, 2 duration, 3 mdate) and the units digit the
        // direction (1 desc, 2 asc). Code 0 falls back to mdate desc.
        int[] codes = {11, 12, 21, 22, 31, 32, 0};
        String[] sql = {"pain_score desc", "pain_score asc", "pain_duration desc", "pain_duration asc",
                "mdate desc", "mdate asc", "mdate desc"};
        for (int i = 0; i < codes.length; i++)
            assertEquals(" order by " + sql[i], MSQL.getSortSql(codes[i]));
        // Null starts at 1 and each later call flips between 1 and 2, so the first tap on a header
        // sorts desc and the next asc.
        assertEquals(1, (int) MSQL.getTagForSort(null));
        assertEquals(2, (int) MSQL.getTagForSort(1));
        assertEquals(1, (int) MSQL.getTagForSort(2));
    }

    /** Period 0 keeps raw rows, 1..3 average per day, week and month, in time order. */
    @Test
    public void avgGrouping() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        // Five records: two on one day (4 and 8), one two days later, one later in the same month
        // and one in the next month.
        String[] dates = {"2024-01-01 10:00", "2024-01-01 18:00", "2024-01-03 09:00", "2024-01-20 09:00", "2024-02-10 09:00"};
        int[] scores = {4, 8, 5, 5, 5};
        for (int i = 0; i < dates.length; i++) AppRun.record(a, dates[i], scores[i], 30, "", "");
        PDBHelper helper = new PDBHelper(a);
        SQLiteDatabase db = helper.getReadableDatabase();
        int[] rows = {5, 4, 3, 2};
        // Period 0 first row is the oldest raw score, 4. Period 1 is the first day's mean, (4+8)/2
        // = 6. Period 2 averages the first week's three records, 17/3. Period 3 averages the first
        // month's four records, 22/4 = 5.5.
        float[] first = {4, 6, 17 / 3f, 5.5f};
        for (int period = 0; period < 4; period++) {
            Cursor c = db.rawQuery(MSQL.getAvgSql(a, "pain_score", period), null);
            assertEquals("period " + period, rows[period], c.getCount());
            c.moveToFirst();
            assertEquals("period " + period, first[period], c.getFloat(c.getColumnIndex("pain_score")), 0.01);
            c.close();
        }
        // Weeks of an earlier year come first.
        AppRun.record(a, "2023-12-27 09:00", 9, 30, "", "");
        // The new score 9 is the only record in its week, and that group must come before the
        // others even though a late-December week number is larger.
        Cursor c = db.rawQuery(MSQL.getAvgSql(a, "pain_score", 2), null);
        c.moveToFirst();
        assertEquals(9, c.getFloat(c.getColumnIndex("pain_score")), 0.01);
        c.close();
        helper.close();
    }
}
