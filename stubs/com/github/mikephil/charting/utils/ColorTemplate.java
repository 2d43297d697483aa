// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.utils;

/**
 * COLORFUL_COLORS here holds other values than MPAndroidChart's five colours.
 */
public final class ColorTemplate {
    /** Five distinct colours chosen for this stand-in. */
    public static final int[] COLORFUL_COLORS = {
            0xFFE57373, 0xFF64B5F6, 0xFFFFD54F, 0xFF81C784, 0xFFBA68C8
    };

    private ColorTemplate() {
    }
}
