/*
 * Draws a line chart of averaged pain records that follows the same stored filters as the list
 * tab. check() counts the filtered records, sets hasDataToShow and picks the visible panel.
 * setGraph then draws averaged scores or averaged durations, as chosen by the first spinner. It
 * passes the second spinner's index to MSQL.getAvgSql as type. Both draw methods reuse the single
 * cursor field and rebuild a label list that the X-axis formatter reads by point index. A type
 * above 0 is kept only when Money reports pro enabled; otherwise the second spinner snaps back to
 * 0.
 */
package taltelin.mhead;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import taltelin.mhead.classes.Configurationz;
import taltelin.mhead.classes.Money;
import taltelin.mhead.db.PDBHelper;
import taltelin.mhead.helpers.MSQL;
import taltelin.mhead.helpers.Utils;

public class MainTab3 extends Fragment {
    /**
     * Shared by check, setStr and setLength; each closes the previous result before running its
     * own query.
     */
    Cursor cursor;
    PDBHelper helper;
    SQLiteDatabase sqlDB;
    LineChart lineChart;
    Spinner fsgS1, fsgS2;
    /**
     * Index of the first spinner: 0 draws pain_score averages, any other value draws pain_duration
     * averages.
     */
    int graph = 0;
    /**
     * Index of the second spinner, passed as the type to getAvgSql; values above 0 are kept only
     * with pro enabled.
     */
    int type = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_tab3, container, false);
    }
    LinearLayout fsgND;
    Button fsgFilterOff;
    LinearLayout fsgFiltersOn;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lineChart = view.findViewById(R.id.mt3Chart);
        fsgND = view.findViewById(R.id.fsgND);
        fsgFilterOff = view.findViewById(R.id.fsgFilterOff);
        fsgFiltersOn = view.findViewById(R.id.fsgFiltersOn);
        fsgS1 = view.findViewById(R.id.fsgS1);
        fsgS2 = view.findViewById(R.id.fsgS2);
        helper = new PDBHelper(this.getContext());
        sqlDB = helper.getReadableDatabase();
        // Runs before the chart styling and listeners, so the panels and hasDataToShow are set
        // before any spinner callback or onStart draws.
        check();
        // Only the right axis shows values; the left axis is hidden, though setStr and setLength
        // still set its range.
        lineChart.getAxisLeft().setEnabled(false);
        YAxis right = lineChart.getAxisRight();
        right.setDrawLimitLinesBehindData(false);
        right.enableGridDashedLine(10f, 10f, 0f);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        lineChart.getLegend().setEnabled(true);
        lineChart.setExtraLeftOffset(14);
        lineChart.setExtraRightOffset(6);
        // Granularity 1 keeps X labels on whole indices, matching the integer x value each draw
        // method gives a point.
        lineChart.getXAxis().setGranularity(1f);
        lineChart.setDescription(null);
        lineChart.getLegend().setTextSize(14f);
        lineChart.getLegend().setTextColor(ContextCompat.getColor(getContext(), R.color.textBody));

        fsgS1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A callback for the position already held does nothing, so a selection of 0 while
                // graph is 0 draws nothing.
                if(i!=graph){
                    graph = i;
                    if(hasDataToShow)
                        setGraph();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        fsgS2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(getContext()==null) return;
                if(i!=type){
                    // Without pro, any period past 0 brings the toast and the pro dialog, then
                    // type goes back to 0; the setSelection(0) below then reports 0, which equals
                    // type, so it does not trigger another round.
                    if(Money.isProEnabled(getContext())){
                        type = i;
                        if(hasDataToShow)
                            setGraph();
                    }else{
                        if(i>0){
                            Utils.toast(getContext(), getString(R.string.graphToastPro));
                            Money.showProDialogue(getActivity());
                        }
                        type = 0;
                        if(hasDataToShow)
                            setGraph();
                        fsgS2.setSelection(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        fsgFilterOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all six filters the same way the list tab's reset button does.
                if(getContext()==null) return;
                Configurationz.setFilterTags(getContext(), "");
                Configurationz.setFilterDrugs(getContext(), "");
                Configurationz.setFilterPainP(getContext(), "");
                Configurationz.setFilterPainT(getContext(), "");
                Configurationz.setFilterSymptoms(getContext(), "");
                Configurationz.setFilterPeriod(getContext(), 0);
                // check() must run before setGraph so hasDataToShow reflects the cleared filters.
                check();
                if(hasDataToShow)
                    setGraph();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Unlike the listeners, this does not look at hasDataToShow; with no rows the draw methods
        // just clear the chart, which check() has already hidden.
        setGraph();
    }

    void setGraph(){
        // Graph 0 draws scores; every other index draws durations.
        if(graph==0)
            setStr();
        else
            setLength();
    }
    /**
     * Set only by check; the spinner and reset listeners redraw only while it is true.
     */
    boolean hasDataToShow = false;
    /**
     * Rebuilt by each draw; the X-axis formatter reads this field, so it shows the labels from the
     * latest draw.
     */
    ArrayList<String> labels;
    void setStr(){
        if(getContext()==null) return;
        lineChart.clear();
        List<Entry> entries = new ArrayList<Entry>();
        labels = new ArrayList<String>();
        if(cursor!=null) cursor.close();
        // Each row gives one point, with x as its position in the cursor and y as its pain_score
        // average, plus one label at the same index.
        cursor = sqlDB.rawQuery(MSQL.getAvgSql(this.getContext(), "pain_score", type), null);
        if(cursor!=null&&cursor.getCount()>0) {
            cursor.moveToFirst();
            int i = 0;
            while (!(cursor.isAfterLast())) {
                entries.add(new Entry(i, cursor.getFloat(cursor.getColumnIndex("pain_score"))));
                // For type 0 or 1, mdate is parsed and shown as a date line; for higher types the
                // label is mdate as the query returns it.
                if(type<=1) {
                    Calendar calendar = Utils.getCalendar(cursor.getString(cursor.getColumnIndex("mdate")));
                    labels.add(Utils.getDateLine(calendar, "."));
                } else {
                    labels.add(cursor.getString(cursor.getColumnIndex("mdate")));
                }
                cursor.moveToNext();
                i++;
            }
            // The score axes are fixed at 1..10 whatever the averages are; setLength resets these
            // limits.
            lineChart.getAxisRight().setAxisMaximum(10);
            lineChart.getAxisRight().setAxisMinimum(1);
            lineChart.getAxisLeft().setAxisMinimum(1);
            lineChart.getAxisLeft().setAxisMaximum(10);
            LineDataSet lineDataSet = new LineDataSet(entries,getString(R.string.mt3Chart1));
            lineDataSet.setColor(ContextCompat.getColor(getContext(), R.color.pressureTop));
            lineDataSet.setLineWidth(2.5f);
            lineDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.pressureTop));
            lineDataSet.setDrawFilled(true);
            lineDataSet.setValueTextSize(14f);
            lineDataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            List<ILineDataSet> iLineDataSets = new ArrayList<ILineDataSet>();
            iLineDataSets.add(lineDataSet);
            LineData lineData = new LineData(iLineDataSets);
            lineChart.setData(lineData);
            // Values are cut to whole numbers, so an average of 6.8 is labeled 6.
            lineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float f) {
                    return ""+(int)f;
                }
            });
            lineChart.getAxisRight().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float f) {
                    return ""+(int)f;
                }
            });
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    int i=(int) value;
                    // Indices outside the label list get an empty label.
                    return (i >=0 && i < labels.size()) ? labels.get(i) : "";
                }
            });
            // At most seven X labels: with 12 points the count is 7 and forced, and with 4 points
            // it is 4 and not forced.
            lineChart.getXAxis().setLabelCount(labels.size()>7?7:labels.size(), labels.size()>7);
            lineChart.invalidate();
        } else {
            // No rows after filtering leaves the chart empty.
            lineChart.clear();
            lineChart.invalidate();
        }
    }
    /**
     * Same steps as setStr over pain_duration, with automatic axis ranges and values shown as two
     * zero-padded parts.
     */
    void setLength(){
        if(getContext()==null) return;
        lineChart.clear();
        List<Entry> entries = new ArrayList<Entry>();
        labels = new ArrayList<String>();
        if(cursor!=null) cursor.close();
        cursor = sqlDB.rawQuery(MSQL.getAvgSql(this.getContext(), "pain_duration", type), null);
        if(cursor!=null&&cursor.getCount()>0) {
            cursor.moveToFirst();
            int i = 0;
            while (!(cursor.isAfterLast())) {
                entries.add(new Entry(i, cursor.getFloat(cursor.getColumnIndex("pain_duration"))));
                if(type<=1) {
                    Calendar calendar = Utils.getCalendar(cursor.getString(cursor.getColumnIndex("mdate")));
                    labels.add(Utils.getDateLine(calendar, "."));
                } else {
                    labels.add(cursor.getString(cursor.getColumnIndex("mdate")));
                }
                cursor.moveToNext();
                i++;
            }
            // Durations have no fixed bounds, so the 1..10 limits left by setStr are reset and the
            // chart fits the data.
            lineChart.getAxisRight().resetAxisMaximum();
            lineChart.getAxisRight().resetAxisMinimum();
            lineChart.getAxisLeft().resetAxisMaximum();
            lineChart.getAxisLeft().resetAxisMinimum();
            LineDataSet lineDataSet = new LineDataSet(entries,getString(R.string.mt3Chart2));
            lineDataSet.setColor(ContextCompat.getColor(getContext(), R.color.pressureTop));
            lineDataSet.setLineWidth(2.5f);
            lineDataSet.setCircleColor(ContextCompat.getColor(getContext(), R.color.pressureTop));
            lineDataSet.setDrawFilled(true);
            lineDataSet.setValueTextSize(14f);
            lineDataSet.setValueTextColor(ContextCompat.getColor(getContext(), R.color.textBody));
            List<ILineDataSet> iLineDataSets = new ArrayList<ILineDataSet>();
            iLineDataSets.add(lineDataSet);
            LineData lineData = new LineData(iLineDataSets);
            lineChart.setData(lineData);
            lineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float f) {
                    // The average is cut to a whole number and then split by 60 into two
                    // zero-padded parts, so 90.6 shows as 01:30.
                    int i = (int)f;
                    return String.format("%02d:%02d", (i/60), (i%60));
                }
            });
            lineChart.getAxisRight().setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float f) {
                    int i = (int)f;
                    return String.format("%02d:%02d", (i/60), (i%60));
                }
            });
            lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase axis) {
                    int i=(int) value;
                    return (i >=0 && i < labels.size()) ? labels.get(i) : "";
                }
            });
            lineChart.getXAxis().setLabelCount(labels.size()>7?7:labels.size(), labels.size()>7);
            lineChart.invalidate();
        } else {
            lineChart.clear();
            lineChart.invalidate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor, database and helper are opened while the view exists, so they close with it.
        if(cursor!=null) cursor.close();
        sqlDB.close();
        helper.close();
    }
    /**
     * Sets hasDataToShow and which panel is visible, using the unsorted list query so the chart
     * follows the same filters as the list tab. The previous cursor is closed before it is replaced.
     */
    void check(){
        boolean hasData=Utils.hasData(this.getContext());
        if(cursor!=null) cursor.close();
        // Sort 0 is passed because only the row count of this result is read.
        cursor = sqlDB.rawQuery(MSQL.getListSql(this.getContext(), 0), null);
        if(hasData&&cursor.getCount()==0) {
            fsgFiltersOn.setVisibility(View.VISIBLE);
            fsgND.setVisibility(View.GONE);
            lineChart.setVisibility(View.GONE);
            hasDataToShow = false;
        }
        else if(!hasData){
            fsgFiltersOn.setVisibility(View.GONE);
            fsgND.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);
            hasDataToShow = false;
        } else {
            fsgFiltersOn.setVisibility(View.GONE);
            fsgND.setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);
            hasDataToShow = true;
        }
    }

}
