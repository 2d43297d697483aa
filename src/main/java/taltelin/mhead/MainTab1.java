/*
 * Shows pain-record statistics in three panels: a grid of counts and averages for the last 7 days,
 * the last 30 days and all time, a pie chart of records by hour-of-day band, and a pie chart with
 * a matching list for one category chosen in a spinner. onViewCreated binds the views, opens the
 * readable database that setTime and the category methods share, and configures both charts and
 * the spinner listener. onStart re-runs the stats, time and current category queries each time the
 * fragment starts. Each category method builds pie entries from a grouped query and hands that
 * same cursor to ListCursorAdapter, so the cursor stays open until setGraph replaces the chart or
 * onDestroyView runs. Percentages in the chart centre and in the list divide each group's count by
 * the total row count of that category's link table.
 */
package taltelin.mhead;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.NestedListView;
import taltelin.mhead.helpers.Utils;

public class MainTab1 extends Fragment {
    /**
     * Category pie chart; its data, centre text and selection listener are replaced by whichever
     * category method setGraph dispatches to.
     */
    PieChart mt1Chart;
    /**
     * Selector whose item position is passed to setGraph as the category index, 0 to 4.
     */
    Spinner mt1Data;
    NestedListView mt1List;
    /**
     * Placeholder shown in place of the category chart and list when the chosen category has no
     * rows.
     */
    LinearLayout mt1ND;
    /**
     * Shown and hidden together with the list by setDataVisibility.
     */
    View mt1ListD;
    /**
     * Stat cells where the first digit is the row (1 record count, 2 days without a record, 3
     * average pain score, 4 average duration) and the second is the window (1 last 7 days, 2 last
     * 30 days, 3 all time); setStats fills all twelve.
     */
    TextView mt1h11, mt1h12, mt1h13, mt1h21, mt1h22, mt1h23, mt1h31, mt1h32, mt1h33, mt1h41, mt1h42, mt1h43;
    /**
     * Pie chart of records split into four hour-of-day bands, filled by setTime.
     */
    PieChart mt1TimeChart;
    /**
     * Placeholder shown instead of the time chart when no band has any records.
     */
    LinearLayout mt1ND2;

    /**
     * Connection opened in onViewCreated and closed in onDestroyView; setTime and the five
     * category methods query through sqlDB, while setStats opens and closes its own helper.
     */
    PDBHelper helper;
    SQLiteDatabase sqlDB;
    Handler handler;

    Runnable setGraphData;
    Runnable setStats;
    Runnable setTime;

    /**
     * Spinner position of the category shown now; onStart redraws this category, and the listener
     * compares against it so selecting the already shown position does not rebuild the chart.
     */
    int selectedGraph = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_tab1, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mt1Data = view.findViewById(R.id.mt1Data);
        mt1Chart = view.findViewById(R.id.mt1Chart);

        mt1List = view.findViewById(R.id.mt1List);
        mt1ND = view.findViewById(R.id.mt1ND);
        mt1ListD = view.findViewById(R.id.mt1ListD);

        mt1h11 = view.findViewById(R.id.mt1h11);
        mt1h12 = view.findViewById(R.id.mt1h12);
        mt1h13 = view.findViewById(R.id.mt1h13);
        mt1h21 = view.findViewById(R.id.mt1h21);
        mt1h22 = view.findViewById(R.id.mt1h22);
        mt1h23 = view.findViewById(R.id.mt1h23);
        mt1h31 = view.findViewById(R.id.mt1h31);
        mt1h32 = view.findViewById(R.id.mt1h32);
        mt1h33 = view.findViewById(R.id.mt1h33);
        mt1h41 = view.findViewById(R.id.mt1h41);
        mt1h42 = view.findViewById(R.id.mt1h42);
        mt1h43 = view.findViewById(R.id.mt1h43);

        mt1TimeChart = view.findViewById(R.id.mt1TimeChart);
        mt1ND2 = view.findViewById(R.id.mt1ND2);

        // The helper and connection must exist before onStart, which runs after this method and
        // queries sqlDB straight away.
        helper = new PDBHelper(getContext());
        sqlDB = helper.getReadableDatabase();
        handler = new Handler();

        // Only configures chart styling and the spinner listener; no data is loaded until onStart.
        setGraphData();
    }

    /**
     * Returns early without a context because ContextCompat.getColor needs one. With
     * setUsePercentValues the library hands formatters each slice's share of the chart's sum
     * rather than its raw count, so the "%d%%" formatters show that share truncated, for example
     * 33.3 as 33%. The legend is off on the category chart because the list below it names every
     * slice, and on for the time chart.
     */
    void setGraphData() {
        if (getContext()==null) return;
        mt1Chart.setEntryLabelColor(ContextCompat.getColor(getContext(), R.color.textBody));
        mt1Chart.setUsePercentValues(true);
        mt1Chart.setDescription(null);
        mt1Chart.setCenterTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
        mt1Chart.setCenterTextSize(17);
        Legend l = mt1Chart.getLegend();
        l.setEnabled(false);

        mt1TimeChart.setEntryLabelColor(ContextCompat.getColor(getContext(), R.color.textBody));
        mt1TimeChart.setUsePercentValues(true);
        mt1TimeChart.setDescription(null);
        mt1TimeChart.setCenterTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
        mt1TimeChart.setCenterTextSize(17);
        l = mt1TimeChart.getLegend();
        l.setEnabled(true);

        mt1Data.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The guard skips a second draw when the spinner reports the position already
                // shown, such as position 0 after onStart has drawn type 0.
                if (position != selectedGraph) {
                    selectedGraph = position;
                    setGraph(selectedGraph);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onStart() {
        // All three panels are re-queried on every start rather than cached, so they reflect the
        // database as it is when the fragment becomes visible.
        super.onStart();
        setStats();
        setTime();
        setGraph(selectedGraph);
    }

    /**
     * A single aggregate query counts trecord rows by the two-digit hour that strftime('%H') takes
     * from mdate, compared as text. The four bands cover all 24 hours: 05-12, 13-17, 18-22 and
     * 23-04, wrapping past midnight. Bands with a zero count get no entry, so no empty slice or
     * label is drawn. Example: three records at 08:xx and one at 02:xx give two slices, 75% and
     * 25%.
     */
    void setTime(){
        if (getContext()==null) return;
        Cursor cc = sqlDB.rawQuery("select" +
                "    sum(case when strftime('%H', mdate) ='05' or strftime('%H', mdate) ='06' or strftime('%H', mdate) ='07' " +
                "or strftime('%H', mdate) ='08' or strftime('%H', mdate) ='09' or strftime('%H', mdate) ='10' or strftime('%H', mdate) ='11' " +
                "or strftime('%H', mdate) ='12'  then 1 else 0 end) as s1," +
                "    sum(case when strftime('%H', mdate) ='13' or strftime('%H', mdate) ='14' " +
                "or strftime('%H', mdate) ='15' or strftime('%H', mdate) ='16' or strftime('%H', mdate) ='17' then 1 else 0 end) as s2," +
                "    sum(case when strftime('%H', mdate) ='18' or strftime('%H', mdate) ='19' " +
                "or strftime('%H', mdate) ='20' or strftime('%H', mdate) ='21' or strftime('%H', mdate) ='22'  then 1 else 0 end) as s3," +
                "    sum(case when strftime('%H', mdate) ='23' or strftime('%H', mdate) ='00' " +
                "or strftime('%H', mdate) ='01' or strftime('%H', mdate) ='02' or strftime('%H', mdate) ='03' or strftime('%H', mdate) ='04'  then 1 else 0 end) as s4 " +
                "from trecord", null);
        List<PieEntry> entries = new ArrayList<>();
        // An aggregate without GROUP BY returns one row even when trecord is empty; the sums are
        // then NULL, getInt reads them as 0, and every band is skipped.
        if (cc != null && cc.getCount() > 0) {
            cc.moveToFirst();
            if (cc.getInt(cc.getColumnIndex("s1")) > 0)
                entries.add(new PieEntry(cc.getInt(cc.getColumnIndex("s1")), "05:00-12:00"));
            if (cc.getInt(cc.getColumnIndex("s2")) > 0)
                entries.add(new PieEntry(cc.getInt(cc.getColumnIndex("s2")), "13:00-17:00"));
            if (cc.getInt(cc.getColumnIndex("s3")) > 0)
                entries.add(new PieEntry(cc.getInt(cc.getColumnIndex("s3")), "18:00-22:00"));
            if (cc.getInt(cc.getColumnIndex("s4")) > 0)
                entries.add(new PieEntry(cc.getInt(cc.getColumnIndex("s4")), "23:00-04:00"));

            // The empty label keeps a data-set title out of the legend, which lists the band
            // labels.
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            dataSet.setValueTextSize(13);
            dataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // value is already a percentage because of setUsePercentValues; the int cast
                    // truncates rather than rounds.
                    return String.format("%d%%", (int) value);
                }
            });
            PieData data = new PieData(dataSet);
            data.setValueTextSize(13);
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            mt1TimeChart.setData(data);
        }
        if (cc != null) {
            cc.close();
        }
        // entries stays empty when the cursor is null or every band is zero, so the placeholder
        // replaces the chart in both cases.
        if (entries.size() == 0) {
            mt1TimeChart.setVisibility(View.GONE);
            mt1ND2.setVisibility(View.VISIBLE);
        } else {
            mt1TimeChart.setVisibility(View.VISIBLE);
            mt1ND2.setVisibility(View.GONE);
            // Redraw is needed because setData does not repaint the chart on its own.
            mt1TimeChart.invalidate();
        }

    }

    /**
     * Fills the 3×4 grid from six queries, two per window: one for count, average score and
     * average duration over trecord, and one counting tdates days in the window that match no
     * record's calendar day. The all-time window starts at the earliest record's mdate; the others
     * start at dates derived from c0 and all end at ald. The helper and connection here are locals
     * that shadow the fields and are closed at the end, while the fields stay open for the other
     * methods.
     */
    void setStats() {
        if (getContext()==null) return;
        PDBHelper helper = new PDBHelper(getContext());
        SQLiteDatabase sqlDB = helper.getReadableDatabase();

        // c0 is moved in place by later add calls, so the week start must be read before the month
        // shift.
        Calendar c0 = Utils.getCalendar("");
        String ald = Utils.getDateLine(c0, "-");

        // mydate values are compared as text with the bounds, and the subquery reduces each
        // record's mdate to its day with strftime('%Y-%m-%d').
        String SELECT_RECORDS = "select count(*) as cn from tdates where " +
                "mydate between (select min(mdate) as mdate from trecord) and '" + ald + "' " +
                "and    mydate not in (select DISTINCT strftime('%Y-%m-%d', mdate) from trecord)";

        Cursor cTT = sqlDB.rawQuery("select count(*) as cn, avg(pain_score) as ps, " +
                "avg(pain_duration) as pd from trecord", null);
        if (cTT != null && cTT.getCount() > 0) {
            cTT.moveToFirst();
            // With no records count is 0 and both averages are NULL, which the getters read as 0,
            // so the cells show 0, 0.0 and 00:00.
            mt1h13.setText(String.format("%d", cTT.getInt(cTT.getColumnIndex("cn"))));
            mt1h33.setText(String.format("%.1f", cTT.getFloat(cTT.getColumnIndex("ps"))));
            // The average duration is truncated to an int and split as minutes into hours and
            // minutes, e.g. 135 becomes "02:15".
            mt1h43.setText(String.format("%02d:%02d", cTT.getInt(cTT.getColumnIndex("pd")) / 60, cTT.getInt(cTT.getColumnIndex("pd")) % 60));
        }
        if (cTT != null) cTT.close();
        Cursor cTTNP = sqlDB.rawQuery(SELECT_RECORDS, null);
        if (cTTNP != null && cTTNP.getCount() > 0) {
            cTTNP.moveToFirst();
            mt1h23.setText(String.format("%d", cTTNP.getInt(cTTNP.getColumnIndex("cn"))));
        }
        if (cTTNP != null) cTTNP.close();

        // Six days back plus today gives a 7-day window; if today is the 30th, the week starts on
        // the 24th.
        c0.add(Calendar.DAY_OF_MONTH, -6);
        String dateWeekStart = Utils.getDateLine(c0, "-");
        String SELECT_WEEK = "select count(*) as cn, avg(pain_score) as ps, " +
                "avg(pain_duration) as pd from trecord where mdate >= '" + dateWeekStart + "'";

        String SELECT_RECORDS_WEEK = "select count(*) as cn from tdates where " +
                "mydate between '" + dateWeekStart + "' and '" + ald + "' " +
                "and    mydate not in (select DISTINCT strftime('%Y-%m-%d', mdate) from trecord)";
        Cursor cWW = sqlDB.rawQuery(SELECT_WEEK, null);
        if (cWW != null && cWW.getCount() > 0) {
            cWW.moveToFirst();
            mt1h11.setText(String.format("%d", cWW.getInt(cWW.getColumnIndex("cn"))));
            mt1h31.setText(String.format("%.1f", cWW.getFloat(cWW.getColumnIndex("ps"))));
            mt1h41.setText(String.format("%02d:%02d", cWW.getInt(cWW.getColumnIndex("pd")) / 60, cWW.getInt(cWW.getColumnIndex("pd")) % 60));
        }
        if (cWW != null) cWW.close();
        Cursor cWWNP = sqlDB.rawQuery(SELECT_RECORDS_WEEK, null);
        if (cWWNP != null && cWWNP.getCount() > 0) {
            cWWNP.moveToFirst();
            mt1h21.setText(String.format("%d", cWWNP.getInt(cWWNP.getColumnIndex("cn"))));
        }
        if (cWWNP != null) cWWNP.close();

        // The shift is cumulative: 6 + 23 = 29 days back, so with today the window spans 30 days,
        // the 1st to the 30th in the example above.
        c0.add(Calendar.DAY_OF_MONTH, -23);
        String dateMonthStart = Utils.getDateLine(c0, "-");
        String SELECT_MONTH = "select count(*) as cn, avg(pain_score) as ps, " +
                "avg(pain_duration) as pd from trecord where mdate >= '" + dateMonthStart + "'";

        String SELECT_RECORDS_MONTH = "select count(*) as cn from tdates where " +
                "mydate between '" + dateMonthStart + "' and '" + ald + "' " +
                "and    mydate not in (select DISTINCT strftime('%Y-%m-%d', mdate) from trecord)";
        Cursor cMM = sqlDB.rawQuery(SELECT_MONTH, null);
        if (cMM != null && cMM.getCount() > 0) {
            cMM.moveToFirst();
            mt1h12.setText(String.format("%d", cMM.getInt(cMM.getColumnIndex("cn"))));
            mt1h32.setText(String.format("%.1f", cMM.getFloat(cMM.getColumnIndex("ps"))));
            mt1h42.setText(String.format("%02d:%02d", cMM.getInt(cMM.getColumnIndex("pd")) / 60, cMM.getInt(cMM.getColumnIndex("pd")) % 60));
        }
        if (cMM != null) cMM.close();
        Cursor cMMNP = sqlDB.rawQuery(SELECT_RECORDS_MONTH, null);
        if (cMMNP != null && cMMNP.getCount() > 0) {
            cMMNP.moveToFirst();
            mt1h22.setText(String.format("%d", cMMNP.getInt(cMMNP.getColumnIndex("cn"))));
        }
        if (cMMNP != null) cMMNP.close();


        // These close the local connection and helper opened at the top of this method, not the
        // fields used by setTime and the category charts.
        sqlDB.close();
        helper.close();
    }


    /**
     * Clearing first means an index outside 0 to 4 leaves an empty chart with no centre text.
     */
    void setGraph(int type) {
        mt1Chart.clear();
        mt1Chart.setCenterText("");
        // The list's previous cursor is closed here, as each chart below sets a new adapter.
        if (mt1List.getAdapter() != null) ((CursorAdapter) mt1List.getAdapter()).getCursor().close();
        // Spinner positions map to type, place, drugs, tag and symptom, in that order.
        if (type == 0) setMType();
        else if (type == 1) setMPlace();
        else if (type == 2) setMDrugs();
        else if (type == 3) setMTag();
        else if (type == 4) setMSymptom();
    }

    /**
     * total starts at 1 and is replaced by the link table's row count; if that count is 0, the
     * grouped query below is empty too, so the listener and adapter that divide by it are never
     * created.
     */
    void setMType() {
        if (getContext()==null) return;
        int total = 1;
        Cursor ct = sqlDB.rawQuery("select count(*) as cn from tpaintypec", null);
        if (ct != null && ct.getCount() > 0) {
            ct.moveToFirst();
            total = ct.getInt(ct.getColumnIndex("cn"));
        }
        if (ct != null) ct.close();

        // One row per type name and colour with its link count, largest first; t2._id is selected
        // because CursorAdapter needs an _id column.
        Cursor cursor = sqlDB.rawQuery("select t2._id, t2.name as name, t2.color as color, " +
                " count (*) as cnt from tpaintypec t1 join tpaintype t2 on t2._id = pain_type_id group by t2.name, t2.color " +
                "order by cnt desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            List<PieEntry> entries = new ArrayList<>();
            setDataVisibility(true);
            // Colours are kept parallel to entries, so slice i takes the colour stored for the
            // type in row i.
            int clist[] = new int[cursor.getCount()];
            int i = 0;
            while (!cursor.isAfterLast()) {
                clist[i] = cursor.getInt(cursor.getColumnIndex("color"));
                entries.add(new PieEntry(cursor.getInt(cursor.getColumnIndex("cnt")),
                        cursor.getString(cursor.getColumnIndex("name"))));
                // The cursor is walked to its end and not rewound before it is handed to the
                // adapter, which moves it to each row's position itself.
                cursor.moveToNext();
                i++;
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setColors(clist);
            dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            dataSet.setValueTextSize(13);
            PieData data = new PieData(dataSet);
            data.setValueTextSize(13);
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format("%d%%", (int) value);
                }
            });
            mt1Chart.setData(data);
            // A final copy of total is needed because the anonymous listener captures it.
            final int perc = total;
            mt1Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    PieEntry entry = (PieEntry) e;
                    // The centre text divides by the link-table total, not the chart's own sum:
                    // with total 10 and a slice of 4 it shows "40.00%" above the slice label.
                    mt1Chart.setCenterText(String.format("%.2f%%\n%s", e.getY() * 100.0f / perc, entry.getLabel()));
                }

                @Override
                public void onNothingSelected() {
                    // Deselecting a slice clears the centre text.
                    mt1Chart.setCenterText("");
                }
            });
            mt1Chart.invalidate();

            // The adapter reads this cursor while the list is shown, so it is closed only when
            // setGraph replaces the chart or the view is destroyed.
            mt1List.setAdapter(new ListCursorAdapter(getContext(), cursor, total));

        } else {
            if (cursor != null) cursor.close();
            setDataVisibility(false);
        }
    }

    /**
     * Same flow as setMType, but places have no stored colour: the query selects a constant 0 as
     * color, so ListCursorAdapter hides every swatch, and the chart uses the library's palette.
     */
    void setMPlace() {
        if (getContext()==null) return;
        int total = 1;
        Cursor ct = sqlDB.rawQuery("select count(*) as cn from tpainplacec", null);
        if (ct != null && ct.getCount() > 0) {
            ct.moveToFirst();
            total = ct.getInt(ct.getColumnIndex("cn"));
        }
        if (ct != null) ct.close();

        // Grouped by name only, since there is no colour column to group by.
        Cursor cursor = sqlDB.rawQuery("select t2._id, t2.name as name, 0 as color, " +
                " count (*) as cnt from tpainplacec t1 join tpainplace t2 on t2._id = pain_place_id group by t2.name " +
                "order by cnt desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            List<PieEntry> entries = new ArrayList<>();
            setDataVisibility(true);
            while (!cursor.isAfterLast()) {
                entries.add(new PieEntry(cursor.getInt(cursor.getColumnIndex("cnt")),
                        cursor.getString(cursor.getColumnIndex("name"))));
                cursor.moveToNext();
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            dataSet.setValueTextSize(13);
            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            PieData data = new PieData(dataSet);
            data.setValueTextSize(13);
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format("%d%%", (int) value);
                }
            });
            mt1Chart.setData(data);
            final int perc = total;
            mt1Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    PieEntry entry = (PieEntry) e;
                    mt1Chart.setCenterText(String.format("%.2f%%\n%s", e.getY() * 100.0f / perc, entry.getLabel()));
                }

                @Override
                public void onNothingSelected() {
                    mt1Chart.setCenterText("");
                }
            });
            mt1Chart.invalidate();
            mt1List.setAdapter(new ListCursorAdapter(getContext(), cursor, total));

        } else {
            if (cursor != null) cursor.close();
            setDataVisibility(false);
        }
    }

    /**
     * Same flow as setMType, except the chart takes the library's palette, while the selected
     * color column still sets each list row's swatch.
     */
    void setMDrugs() {
        if (getContext()==null) return;
        int total = 1;
        Cursor ct = sqlDB.rawQuery("select count(*) as cn from tdrugsc", null);
        if (ct != null && ct.getCount() > 0) {
            ct.moveToFirst();
            total = ct.getInt(ct.getColumnIndex("cn"));
        }
        if (ct != null) ct.close();

        // Grouping by name and colour gives one row per drug name and colour pair.
        Cursor cursor = sqlDB.rawQuery("select t2._id, t2.name as name, color, " +
                " count (*) as cnt from tdrugsc t1 join tdrugs t2 on t2._id = drug_id group by t2.name, color " +
                "order by cnt desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            List<PieEntry> entries = new ArrayList<>();
            setDataVisibility(true);
            while (!cursor.isAfterLast()) {
                entries.add(new PieEntry(cursor.getInt(cursor.getColumnIndex("cnt")),
                        cursor.getString(cursor.getColumnIndex("name"))));
                cursor.moveToNext();
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            dataSet.setValueTextSize(13);
            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            PieData data = new PieData(dataSet);
            data.setValueTextSize(13);
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format("%d%%", (int) value);
                }
            });
            mt1Chart.setData(data);
            final int perc = total;
            mt1Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    PieEntry entry = (PieEntry) e;
                    mt1Chart.setCenterText(String.format("%.2f%%\n%s", e.getY() * 100.0f / perc, entry.getLabel()));
                }

                @Override
                public void onNothingSelected() {
                    mt1Chart.setCenterText("");
                }
            });
            mt1Chart.invalidate();
            mt1List.setAdapter(new ListCursorAdapter(getContext(), cursor, total));

        } else {
            if (cursor != null) cursor.close();
            setDataVisibility(false);
        }
    }

    /**
     * Same flow as setMType for tags: each slice takes the tag's stored colour, and so does its
     * list row.
     */
    void setMTag() {
        if (getContext()==null) return;
        int total = 1;
        Cursor ct = sqlDB.rawQuery("select count(*) as cn from ttagc", null);
        if (ct != null && ct.getCount() > 0) {
            ct.moveToFirst();
            total = ct.getInt(ct.getColumnIndex("cn"));
        }
        if (ct != null) ct.close();

        Cursor cursor = sqlDB.rawQuery("select t2._id, t2.name as name, color, " +
                " count (*) as cnt from ttagc t1 join ttag t2 on t2._id = tag_id group by t2.name, color " +
                "order by cnt desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            List<PieEntry> entries = new ArrayList<>();
            setDataVisibility(true);
            // Sized from the row count so each row's colour fills one slot, in the same order as
            // the entries.
            int clist[] = new int[cursor.getCount()];
            int i = 0;
            while (!cursor.isAfterLast()) {
                clist[i] = cursor.getInt(cursor.getColumnIndex("color"));
                entries.add(new PieEntry(cursor.getInt(cursor.getColumnIndex("cnt")),
                        cursor.getString(cursor.getColumnIndex("name"))));
                cursor.moveToNext();
                i++;
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setColors(clist);
            dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            dataSet.setValueTextSize(13);
            PieData data = new PieData(dataSet);
            data.setValueTextSize(13);
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format("%d%%", (int) value);
                }
            });
            mt1Chart.setData(data);
            final int perc = total;
            mt1Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    PieEntry entry = (PieEntry) e;
                    mt1Chart.setCenterText(String.format("%.2f%%\n%s", e.getY() * 100.0f / perc, entry.getLabel()));
                }

                @Override
                public void onNothingSelected() {
                    mt1Chart.setCenterText("");
                }
            });
            mt1Chart.invalidate();
            mt1List.setAdapter(new ListCursorAdapter(getContext(), cursor, total));

        } else {
            if (cursor != null) cursor.close();
            setDataVisibility(false);
        }
    }

    /**
     * Same flow as setMType for symptoms, with per-row colours taken from the symptom's color
     * column.
     */
    void setMSymptom() {
        if (getContext()==null) return;
        int total = 1;
        // total becomes the symptom link table's row count and is used as the percentage
        // denominator in the centre text and list.
        Cursor ct = sqlDB.rawQuery("select count(*) as cn from tsymptom\u0441", null);
        if (ct != null && ct.getCount() > 0) {
            ct.moveToFirst();
            total = ct.getInt(ct.getColumnIndex("cn"));
        }
        if (ct != null) ct.close();

        Cursor cursor = sqlDB.rawQuery("select t2._id, t2.name as name, color, " +
                " count (*) as cnt from tsymptom\u0441 t1 join tsymptom t2 on t2._id = symptom_id group by t2.name, color " +
                "order by cnt desc", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            List<PieEntry> entries = new ArrayList<>();
            setDataVisibility(true);
            // Sized from the row count so each row's colour fills one slot, in the same order as
            // the entries.
            int clist[] = new int[cursor.getCount()];
            int i = 0;
            while (!cursor.isAfterLast()) {
                clist[i] = cursor.getInt(cursor.getColumnIndex("color"));
                entries.add(new PieEntry(cursor.getInt(cursor.getColumnIndex("cnt")),
                        cursor.getString(cursor.getColumnIndex("name"))));
                cursor.moveToNext();
                i++;
            }
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setColors(clist);
            dataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            dataSet.setValueTextSize(13);
            PieData data = new PieData(dataSet);
            data.setValueTextSize(13);
            data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format("%d%%", (int) value);
                }
            });
            mt1Chart.setData(data);
            final int perc = total;
            mt1Chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    PieEntry entry = (PieEntry) e;
                    mt1Chart.setCenterText(String.format("%.2f%%\n%s", e.getY() * 100.0f / perc, entry.getLabel()));
                }

                @Override
                public void onNothingSelected() {
                    mt1Chart.setCenterText("");
                }
            });
            mt1Chart.invalidate();
            mt1List.setAdapter(new ListCursorAdapter(getContext(), cursor, total));

        } else {
            if (cursor != null) cursor.close();
            setDataVisibility(false);
        }
    }

    /**
     * true shows the chart, the list and mt1ListD and hides the placeholder; false does the
     * reverse.
     */
    void setDataVisibility(boolean e) {
        mt1List.setVisibility(e ? View.VISIBLE : View.GONE);
        mt1Chart.setVisibility(e ? View.VISIBLE : View.GONE);
        mt1ND.setVisibility(!e ? View.VISIBLE : View.GONE);
        mt1ListD.setVisibility(!e ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // The handler callbacks, the list's cursor and the connection below belong to this view's
        // lifetime.
        super.onDestroyView();
        handler.removeCallbacks(setStats);
        handler.removeCallbacks(setTime);
        handler.removeCallbacks(setGraphData);
        // Closes the list's cursor and the connection opened in onViewCreated. It is opened again
        // if the view is recreated.
        if (mt1List.getAdapter() != null) ((CursorAdapter) mt1List.getAdapter()).getCursor().close();
        sqlDB.close();
        helper.close();
    }

    /**
     * Caches a list row's swatch and name views; stored as the row view's tag so bindView skips
     * findViewById on reuse.
     */
    private class ViewHolder {
        ImageView lsColor;
        TextView lsName;
    }

    /**
     * Binds each grouped row from a category query as "name - percent% (count records)", with an
     * optional colour swatch. perc is the link-table total shared with the chart's centre text.
     * Flags 0 turns off auto-requery and content observers, so the list changes only when setGraph
     * sets a new adapter.
     */
    public class ListCursorAdapter extends CursorAdapter {
        private final int perc;

        public ListCursorAdapter(Context context, Cursor c, int perc) {
            // The adapter holds the cursor it is given; setGraph and onDestroyView close it
            // through getCursor.
            super(context, c, 0);
            this.perc = perc;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // attachToRoot is false because the list adds each row view itself.
            View view = LayoutInflater
                    .from(context)
                    .inflate(R.layout.list_stats, parent, false);
            setViewHolder(view);
            return view;
        }

        private void setViewHolder(View view) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.lsName = view.findViewById(R.id.lsName);
            viewHolder.lsColor = view.findViewById(R.id.lsColor);
            view.setTag(viewHolder);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // A reused view whose tag is missing or of another type leaves viewHolder null, and a
            // fresh holder is built and attached.
            ViewHolder viewHolder = null;
            try {
                viewHolder = (ViewHolder) view.getTag();
            } catch (Exception ignored) {
            }
            if (viewHolder == null) {
                setViewHolder(view);
                viewHolder = (ViewHolder) view.getTag();
            }
            int color;
            // Rows with color 0 have no swatch; that covers every place row, whose query selects
            // 0, and any stored colour equal to 0.
            color = cursor.getInt(cursor.getColumnIndex("color"));
            if (color != 0) {
                viewHolder.lsColor.setVisibility(View.VISIBLE);
                // The setter depends on the background drawable's class; a background of any other
                // type is left unchanged.
                Drawable background = viewHolder.lsColor.getBackground();
                if (background instanceof ShapeDrawable) {
                    ((ShapeDrawable) background).getPaint().setColor(color);
                } else if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setColor(color);
                } else if (background instanceof ColorDrawable) {
                    ((ColorDrawable) background).setColor(color);
                }
            } else viewHolder.lsColor.setVisibility(View.GONE);
            // Integer division truncates, e.g. count 1 of total 3 shows 33%; getString resolves to
            // the enclosing fragment's method, so binding needs the fragment to be attached.
            viewHolder.lsName.setText(String.format("%s - %d%% (%d %s)",
                    cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getInt(cursor.getColumnIndex("cnt")) * 100 / perc,
                    cursor.getInt(cursor.getColumnIndex("cnt")),
                    getString(R.string.records)));
        }
    }
}
