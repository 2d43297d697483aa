// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.data;

/** A pie slice: its value (read with getY) and its label. */
public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
