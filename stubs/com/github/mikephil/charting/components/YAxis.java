// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.components;

/** A y axis; without set limits the chart takes the range from its data. */
public class YAxis extends AxisBase {
    private Float axisMinimum;
    private Float axisMaximum;

    /** No limit lines are drawn here, so there is nothing to order. */
    public void setDrawLimitLinesBehindData(boolean behind) {
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void resetAxisMinimum() {
        axisMinimum = null;
    }

    public void resetAxisMaximum() {
        axisMaximum = null;
    }

    /** Null when the minimum comes from the data. */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    /** Null when the maximum comes from the data. */
    public Float getAxisMaximum() {
        return axisMaximum;
    }
}
