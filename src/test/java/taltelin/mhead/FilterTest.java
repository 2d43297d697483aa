/*
 * Tests the record filter from two sides: through the toolbar dialog, by checking which records
 * the list cursor and the chart labels keep, and through the stored filter settings, by checking
 * the where clause pieces and the rows the list query returns. The helpers find views by their
 * text, and ShadowDialog's latest dialog stands for whichever dialog the last tap opened.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BiConsumer;

import taltelin.mhead.classes.Configurationz;
import taltelin.mhead.classes.FilterData;
import taltelin.mhead.classes.MRecord;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.dialogs.FilterDate;
import taltelin.mhead.helpers.MSQL;
import taltelin.mhead.helpers.Utils;
import taltelin.mhead.tag.*;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /** The toolbar filter narrows list and chart by tag, then period; the clear button undoes it. */
    @Test
    public void filterNarrowsListAndChart() {
        MainActivity a = AppRun.start();
        String d1 = AppRun.daysFromNow(-1), d20 = AppRun.daysFromNow(-20);
        // The scores mark the records: 5 is one day back with tag 2, 6 is two days back with tag
        // 1, and 7 is twenty days back with tags 1 and 2.
        AppRun.record(a, d1, 5, 30, "1", "2");
        AppRun.record(a, AppRun.daysFromNow(-2), 6, 30, "2", "1");
        AppRun.record(a, d20, 7, 30, "1", "1 2");
        // The filter item is hidden on the first tab and shown on the second.
        assertFalse(filter(a).isVisible());
        a.mainViewPager.setCurrentItem(1);
        AppRun.idle();
        assertTrue(filter(a).isVisible());

        Dialog d = open(a);
        // The addTag chip opens the tag select dialog; picking bTag2 keeps scores 5 and 7, which
        // the list gives newest first and the chart labels oldest first.
        pick(tap(d.findViewById(R.id.dfTags), a.getString(R.string.addTag)), a.getString(R.string.bTag2));
        d.findViewById(R.id.dfOk).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList(5, 7), shown(a));
        assertEquals(Arrays.asList(day(d20), day(d1)), frag(a, MainTab3.class).labels);

        d = open(a);
        // dp7 sets a seven-day period, so together with tag 2 only the one-day-old record stays.
        d.findViewById(R.id.dfPeriod).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dp7).performClick();
        d.findViewById(R.id.dfOk).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList(5), shown(a));
        assertEquals(Arrays.asList(day(d1)), frag(a, MainTab3.class).labels);

        d = open(a);
        // bTag2 is tapped in the selected row and bTag4 is picked. Clearing then brings back 6,
        // which the tag excluded, and 7, which the period excluded, so the clear button resets
        // both.
        Dialog s = tap(d.findViewById(R.id.dfTags), a.getString(R.string.addTag));
        tap(s.findViewById(R.id.dstSelected), a.getString(R.string.bTag2));
        pick(s, a.getString(R.string.bTag4));
        d.findViewById(R.id.dfOk).performClick();
        AppRun.idle();
        View tab2 = frag(a, MainTab2.class).getView();
        assertEquals(View.VISIBLE, tab2.findViewById(R.id.mt2FiltersOn).getVisibility());
        tab2.findViewById(R.id.mt2filterndButton).performClick();
        assertEquals(View.GONE, tab2.findViewById(R.id.mt2FiltersOn).getVisibility());
        assertEquals(Arrays.asList(5, 6, 7), shown(a));
    }

    private static MenuItem filter(MainActivity a) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_filter);
    }

    private static Dialog open(MainActivity a) {
        a.onOptionsItemSelected(filter(a));
        AppRun.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog tap(View row, String name) {
        ViewGroup g = (ViewGroup) row;
        // Clicks every child whose texts include the name, not only the first. The returned dialog
        // is the latest one, which is the same dialog when the tap opened none.
        for (int i = 0; i < g.getChildCount(); i++)
            if (AppRun.texts(g.getChildAt(i)).contains(name)) g.getChildAt(i).performClick();
        AppRun.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(Dialog select, String name) {
        tap(select.findViewById(R.id.dstLL), name);
        select.findViewById(R.id.dstOk).performClick();
    }

    private static <T extends Fragment> T frag(MainActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    private static List<Integer> shown(MainActivity a) {
        return scores(((CursorAdapter) frag(a, MainTab2.class).mt2List.getAdapter()).getCursor());
    }

    private static List<Integer> scores(Cursor c) {
        List<Integer> r = new ArrayList<>();
        // moveToPosition(-1) rewinds first, so a cursor that was already read still yields all of
        // its rows.
        for (c.moveToPosition(-1); c.moveToNext(); ) r.add(c.getInt(c.getColumnIndex("pain_score")));
        return r;
    }

    private static String day(String mdate) {
        return Utils.getDateLine(Utils.getCalendar(mdate), ".");
    }

    /** The where clause: set pieces joined with " and "; ids match whole; each period's bound. */
    @Test
    public void filterRules() {
        MainActivity a = AppRun.start();
        List<BiConsumer<Context, String>> filters = Arrays.asList(Configurationz::setFilterTags,
                Configurationz::setFilterDrugs, Configurationz::setFilterPainT, Configurationz::setFilterPainP,
                Configurationz::setFilterSymptoms);
        // With nothing set the clause is empty; with one filter set it is that piece alone,
        // without " and ".
        assertEquals("", FilterData.getFilterWhereSql(a));
        filters.get(4).accept(a, "2");
        assertEquals(SymptomLlist.getSympromsSql(a), FilterData.getFilterWhereSql(a));
        Configurationz.setFilterPeriod(a, 2);
        for (BiConsumer<Context, String> f : filters) f.accept(a, "1");
        // The pieces come in this order: period, tags, drugs, pain types, pain places, symptoms.
        assertEquals(String.join(" and ", FilterDate.getFilterSql(a), TagList.getTagsSql(a), DrugList.getDrugsSql(a),
                PainList.getPainTypeSql(a), PainPlaceList.getPainPlaceSql(a), SymptomLlist.getSympromsSql(a)),
                FilterData.getFilterWhereSql(a));

        // "12" and "21" contain the digit 1 but not the id 1, so each single filter on "1" must
        // keep scores 3 to 6 only.
        String[] values = {"12", "21", "1", "1 3", "3 1", "3 1 5"};
        for (int i = 0; i < values.length; i++) {
            MRecord r = new MRecord(a);
            r.tags = r.drugs = r.pain_type = r.pain_place = r.symproms = values[i];
            r.pain_score = i + 1;
            r.save();
        }
        Configurationz.setFilterPeriod(a, 0);
        for (BiConsumer<Context, String> only : filters) {
            // Each pass sets the filter under test to "1" and clears the other four.
            for (BiConsumer<Context, String> f : filters) f.accept(a, f == only ? "1" : "");
            assertEquals(Arrays.asList(3, 4, 5, 6), query(a));
        }

        filters.get(4).accept(a, "");
        assertEquals("", FilterDate.getFilterSql(a));
        Calendar week = Utils.getCalendar("");
        while (week.get(Calendar.DAY_OF_WEEK) != week.getFirstDayOfWeek()) week.add(Calendar.DATE, -1);
        String[] bounds = {Utils.getDateLine(week, "-"), AppRun.daysFromNow(-7), AppRun.daysFromNow(0).substring(0, 8) + "01",
                AppRun.daysFromNow(-30)};
        for (int p = 1; p <= 4; p++) {
            Configurationz.setFilterPeriod(a, p);
            // The piece is compared after trim, and only the date part of each bound counts.
            assertEquals("strftime('%Y-%m-%d', mdate) >= '" + bounds[p - 1].substring(0, 10) + "'", FilterDate.getFilterSql(a).trim());
        }
        int score = 11;
        // Scores 11 to 14 mark the last minute before the range, its first minute, its last minute
        // and the first minute after it.
        for (String t : new String[]{"2024-02-29 23:59", "2024-03-01 00:00", "2024-03-10 23:59", "2024-03-11 00:00"})
            AppRun.record(a, t, score++, 30, "", "");
        Configurationz.setFilterPeriod(a, 5);
        Configurationz.setFilterPeriodCal(a, "2024-03-01", "2024-03-10");
        // Period 5 uses the two stored dates; both bound days count in full, so 12 and 13 stay.
        assertEquals(Arrays.asList(12, 13), query(a));
    }

    private static List<Integer> query(Context a) {
        return scores(new PDBHelper(a).getReadableDatabase().rawQuery(MSQL.getListSql(a, 12), null));
    }
}
