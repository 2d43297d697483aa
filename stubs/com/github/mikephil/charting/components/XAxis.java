// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.components;

/** The x axis; its labels are drawn under the chart at integer x positions. */
public class XAxis extends AxisBase {
    /** Only the bottom position is used here. */
    public enum XAxisPosition {
        BOTTOM
    }

    /** In dp. */
    private float textSize = 10f;
    private float granularity = 1f;
    private int labelCount = 6;

    /** Labels are always drawn under the chart. */
    public void setPosition(XAxisPosition position) {
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    /** Smallest x step between two labels. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** At most count labels are drawn; force is not honoured beyond that cap. */
    public void setLabelCount(int count, boolean force) {
        // Stored unclamped, while the library keeps the count within 2 to 25.
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
