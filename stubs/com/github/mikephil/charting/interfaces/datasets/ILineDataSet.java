// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/** A line data set as the LineChart reads it. */
public interface ILineDataSet {
    List<Entry> getEntries();

    String getLabel();

    int getColor();

    float getLineWidth();

    int getCircleColor();

    boolean isDrawFilledEnabled();

    int getValueTextColor();

    float getValueTextSize();

    ValueFormatter getValueFormatter();
}
