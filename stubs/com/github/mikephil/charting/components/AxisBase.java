// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** What the x and y axes share: on/off, grid line style and the label formatter. */
public abstract class AxisBase {
    private boolean enabled = true;
    private float[] gridDash;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Grid lines of this axis are drawn dashed; lengths in dp. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }

    /** Dash line length, space length and phase in dp, or null for solid grid lines. */
    public float[] getGridDash() {
        return gridDash;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        // Null is kept here, while the library substitutes its default axis formatter.
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
