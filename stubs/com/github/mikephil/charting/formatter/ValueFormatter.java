// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns values into text. Subclasses override getFormattedValue (data values, axis labels too by
 * default) or getAxisLabel (axis labels only).
 */
public abstract class ValueFormatter {
    /** Whole numbers without decimals, anything else with one decimal. */
    public String getFormattedValue(float value) {
        // The library's base gives String.valueOf(value), such as "5.0", where this gives "5".
        if (value == (int) value) return String.valueOf((int) value);
        return String.format("%.1f", value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
