/*
 * Drives MainActivity's statistics, list and chart tabs against records written straight to the
 * database with store. Each test first checks the empty state where relevant, then stores records,
 * restarts the activity through AppRun and reads the views. Chart contents are read back by
 * reflection through data, because the chart keeps them in a field with no getter.
 */
package taltelin.mhead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import taltelin.mhead.helpers.Utils;
import taltelin.mhead.tag.PainList;
import taltelin.mhead.tag.TagList;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Counts, pain-free days, averages, pie by type (and by tag), percentage list; no-data views. */
    @Test
    public void statisticsTab() throws Exception {
        // With no records at all, both no-data views show and the chart stays hidden.
        MainActivity m = AppRun.start();
        for (int id : new int[]{R.id.mt1ND, R.id.mt1ND2}) assertEquals(View.VISIBLE, m.findViewById(id).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.mt1Chart).getVisibility());

        // Each record's types are space-separated. The first record has types 1 and 2, and the
        // fourth and fifth have none of type 2 or 3.
        Activity a = store(new int[]{0, -3, -10, -40}, new int[]{8, 4, 9, 1}, new int[]{60, 120, 30, 90}, "1 2,1,3,1");
        // A fifth record with no type but tag 2. It counts toward every total and percentage.
        AppRun.record(a, AppRun.daysFromNow(-50), 5, 30, "", "2");
        m = AppRun.start();
        // The three columns widen from recent records to all of them: 2, 3 and 5 records.
        assertEquals("2 3 5", AppRun.text(m, R.id.mt1h11, R.id.mt1h12, R.id.mt1h13));
        assertEquals("5 27 46", AppRun.text(m, R.id.mt1h21, R.id.mt1h22, R.id.mt1h23));
        // Plain means: 6.0 = (8+4)/2, 7.0 = (8+4+9)/3, and 5.4 = 27/5 over all five.
        assertEquals("6.0 7.0 5.4", AppRun.text(m, R.id.mt1h31, R.id.mt1h32, R.id.mt1h33));
        // Mean minutes: 90, then (60+120+30)/3 = 70, then 330/5 = 66, shown as HH:MM.
        assertEquals("01:30 01:10 01:06", AppRun.text(m, R.id.mt1h41, R.id.mt1h42, R.id.mt1h43));
        List<PieEntry> slices = slices(m);
        // Type 1 occurs in three records and types 2 and 3 in one each, so there are three slices
        // and the most frequent comes first.
        assertEquals(3, slices.size());
        ListView list = m.findViewById(R.id.mt1List);
        String type1 = PainList.getAllTagsList(m).get(1).name;
        assertEquals(type1, slices.get(0).getLabel());
        // 60% is 3 of all 5 records, so the percentage counts the record that has no type.
        assertEquals(type1 + " - 60% (3 records)", AppRun.texts(list.getAdapter().getView(0, null, list)).get(0));

        ((Spinner) m.findViewById(R.id.mt1Data)).setSelection(3);
        AppRun.idle();
        slices = slices(m);
        assertEquals(1, slices.size());
        assertEquals(TagList.getAllTagsList(m).get(2).name, slices.get(0).getLabel());
    }

    /** Rows with badge, length, date, time; each header sorts desc then asc; no-data panel. */
    @Test
    public void listTab() {
        assertEquals(View.VISIBLE, AppRun.tab(AppRun.start(), 1).findViewById(R.id.mt2ND).getVisibility());

        store(new int[]{-1, -2, -3}, new int[]{2, 9, 5}, new int[]{60, 30, 135}, "1,1,1");
        MainActivity m = AppRun.tab(AppRun.start(), 1);
        ListView list = m.findViewById(R.id.mt2List);
        // Default order is newest first, so row 0 is the day -1 record, stored at 12:00 because
        // its index is 0. The row text is the score badge, length, dotted date and time.
        assertEquals("2 01:00 " + Utils.getDateLine(Utils.getCalendar(day(-1) + 0), ".") + " 12:00", AppRun.row(list, 0));
        int[] headers = {R.id.fslLine1, R.id.fslLine2, R.id.fslLine3};
        // Scores are single digits, so the first character of each row is its score. Each header
        // is tapped twice, desc then asc. Duration desc runs 135, 60, 30 minutes, which is scores
        // 5, 2, 9.
        String[] orders = {"952", "259", "529", "925", "295", "592"};
        for (int i = 0; i < orders.length; i++) {
            m.findViewById(headers[i / 2]).performClick();
            StringBuilder s = new StringBuilder();
            for (int r = 0; r < 3; r++) s.append(AppRun.row(list, r).charAt(0));
            assertEquals("tap " + i, orders[i], s.toString());
        }
    }

    /** One point per record for score and duration; grouping without Pro: toast, Pro dialog, stays raw. */
    @Test
    public void chartTab() throws Exception {
        // Two records share one day, 12:00 and 12:01, to show that the raw chart keeps one point
        // each rather than merging them.
        store(new int[]{-2, -2, -1}, new int[]{3, 7, 6}, new int[]{30, 90, 60}, "1,1,1");
        MainActivity m = AppRun.tab(AppRun.start(), 2);
        assertEquals("[3.0, 7.0, 6.0]", points(m).toString());
        ((Spinner) m.findViewById(R.id.fsgS1)).setSelection(1);
        AppRun.idle();
        assertEquals("[30.0, 90.0, 60.0]", points(m).toString());
        Spinner group = m.findViewById(R.id.fsgS2);
        group.setSelection(1);
        AppRun.idle();
        assertEquals(m.getString(R.string.graphToastPro), ShadowToast.getTextOfLatestToast());
        Dialog pro = ShadowDialog.getLatestDialog();
        assertTrue(pro.isShowing());
        assertEquals(m.getString(R.string.mnProTitle), ((TextView) pro.findViewById(R.id.alertTitle)).getText().toString());
        // Without Pro the grouping choice is undone, and the chart still has the three raw points.
        assertEquals(0, group.getSelectedItemPosition());
        assertEquals(3, points(m).size());
    }

    /** Records on the given days at 12:0i; types: each record's pain types, comma-separated. */
    static Activity store(int[] days, int[] scores, int[] minutes, String types) {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        for (int i = 0; i < days.length; i++)
            AppRun.record(a, day(days[i]) + i, scores[i], minutes[i], types.split(",")[i], "");
        return a;
    }

    static String day(int n) {
        // Keeps the first 11 characters, the date and the space, so every record lands at noon of
        // that day.
        return AppRun.daysFromNow(n).substring(0, 11) + "12:0";
    }

    static List<PieEntry> slices(MainActivity m) throws Exception {
        return ((PieData) data(m.findViewById(R.id.mt1Chart))).getDataSet().getEntries();
    }

    static List<Float> points(MainActivity m) throws Exception {
        List<Float> r = new ArrayList<>();
        // Only the first data set is read, and only its y values.
        for (Entry e : ((LineData) data(m.findViewById(R.id.mt3Chart))).getDataSets().get(0).getEntries()) r.add(e.getY());
        return r;
    }

    /** The stand-in charts keep their data in a protected field with no getter. */
    static Object data(Chart<?> chart) throws Exception {
        // The field is looked up on Chart itself, where it is declared, because getDeclaredField
        // does not search superclasses. setAccessible opens it for reading.
        Field f = Chart.class.getDeclaredField("data");
        f.setAccessible(true);
        return f.get(chart);
    }
}
