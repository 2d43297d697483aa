// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/** What pie and line data sets share: entries, label, colours and value text. */
public abstract class BaseDataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    /** Colours by entry index, cycling when there are fewer colours than entries. */
    protected int[] colors = {0xFF888888};
    private int valueTextColor = 0xFF000000;
    /** In dp. */
    private float valueTextSize = 12f;
    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    protected BaseDataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return colors[0];
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        // Null replaces the formatter here, while the library ignores null.
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
