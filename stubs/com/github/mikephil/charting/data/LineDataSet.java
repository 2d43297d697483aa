// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends BaseDataSet<Entry> implements ILineDataSet {
    /** In dp. */
    private float lineWidth = 1f;
    private int circleColor = 0xFF888888;
    private boolean drawFilled = false;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setColor(int color) {
        colors = new int[]{color};
    }

    /** Width in dp. */
    public void setLineWidth(float width) {
        // Kept in dp here, while the library stores pixels and defaults to 2.5 dp.
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    /** Fills the area under the line with a translucent shade of the line colour. */
    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }
}
