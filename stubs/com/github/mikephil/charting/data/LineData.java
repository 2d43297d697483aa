// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The data of a LineChart: its data sets, each drawn as one line. */
public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
