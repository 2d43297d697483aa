// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its entries as a ring of slices (angles proportional to the values, clockwise from the
 * top) with value text and entry label on each slice, the centre text in the hole, and the legend
 * under the ring. A tap on a slice selects its entry; a tap elsewhere selects nothing.
 */
public class PieChart extends Chart<PieData> {
    private int entryLabelColor = 0xFFFFFFFF;
    private boolean usePercentValues = false;
    private CharSequence centerText = "";
    private int centerTextColor = 0xFF000000;
    /** In dp. */
    private float centerTextSize = 12f;
    private OnChartValueSelectedListener selectedListener;

    private float centerX;
    private float centerY;
    private float radius;
    private float holeRadius;
    private float touchX = Float.NaN;
    private float touchY = Float.NaN;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** With true, the value formatter is given each slice's percentage of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finished tap (down then up) is handled here; dragging does not turn the ring as
        // it can in MPAndroidChart's PieChart, where rotation by touch is on by default, and
        // moves, flings and multi-touch go to the plain View handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Selects the slice under the last touch; a click without a touch on a slice selects nothing. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        int index = sliceAt(touchX, touchY);
        touchX = Float.NaN;
        touchY = Float.NaN;
        if (selectedListener != null && data != null) {
            if (index >= 0) {
                PieEntry entry = data.getDataSet().getEntries().get(index);
                selectedListener.onValueSelected(entry, new Highlight(index, entry.getY()));
            } else {
                selectedListener.onNothingSelected();
            }
            // This stub only redraws and does not mark the chosen slice; MPAndroidChart's PieChart
            // draws the highlighted slice shifted outward from the centre.
            invalidate();
        }
        return handled;
    }

    private float total() {
        float total = 0;
        for (PieEntry e : data.getDataSet().getEntries()) total += e.getY();
        return total;
    }

    private List<String> legendLabels() {
        List<String> labels = new ArrayList<>();
        for (PieEntry e : data.getDataSet().getEntries()) labels.add(e.getLabel());
        return labels;
    }

    private List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<>();
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntries().size(); i++) colors.add(set.getColor(i));
        return colors;
    }

    /** Places the ring in the space above the legend; false when there is no room. */
    private boolean layoutRing() {
        float legendHeight = getLegend().isEnabled()
                ? layoutLegend(null, legendLabels(), legendColors(), 0) : 0;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - legendHeight;
        radius = Math.min(right - left, bottom - top) / 2f - px(4);
        // The hole is always half the radius here and no translucent ring is drawn around it,
        // since this stub has no setters for the hole or that circle, unlike MPAndroidChart, where
        // both can be configured.
        holeRadius = radius * 0.5f;
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        return radius > 0;
    }

    /** Index of the slice at (x, y), or -1 when none is there. */
    private int sliceAt(float x, float y) {
        if (data == null || Float.isNaN(x) || !layoutRing()) return -1;
        float total = total();
        double distance = Math.hypot(x - centerX, y - centerY);
        if (total <= 0 || distance > radius || distance < holeRadius) return -1;
        double angle = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        angle = ((angle + 90) % 360 + 360) % 360;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float start = 0;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            if (angle >= start && angle < start + sweep) return i;
            start += sweep;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            drawNoData(canvas);
            return;
        }
        if (!layoutRing()) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total();
        RectF outer = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        RectF inner = new RectF(centerX - holeRadius, centerY - holeRadius,
                centerX + holeRadius, centerY + holeRadius);

        paint.setStyle(Paint.Style.FILL);
        float start = -90f;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            Path path = new Path();
            if (sweep >= 359.99f) {
                // One slice: the whole ring (an arc of 360 degrees would close on itself).
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addCircle(centerX, centerY, radius, Path.Direction.CW);
                path.addCircle(centerX, centerY, holeRadius, Path.Direction.CW);
            } else {
                path.arcTo(outer, start, sweep, true);
                path.arcTo(inner, start + sweep, -sweep);
                path.close();
            }
            paint.setColor(set.getColor(i));
            canvas.drawPath(path, paint);
            start += sweep;
        }

        paint.setTextAlign(Paint.Align.CENTER);
        float valueSize = px(set.getValueTextSize());
        float labelSize = px(12);
        float textRadius = (radius + holeRadius) / 2f;
        start = -90f;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getY() / total * 360f;
            double middle = Math.toRadians(start + sweep / 2f);
            float x = centerX + (float) (textRadius * Math.cos(middle));
            float y = centerY + (float) (textRadius * Math.sin(middle));
            float value = usePercentValues ? entry.getY() / total * 100f : entry.getY();
            paint.setTextSize(valueSize);
            paint.setColor(set.getValueTextColor());
            canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y, paint);
            if (entry.getLabel() != null) {
                paint.setTextSize(labelSize);
                paint.setColor(entryLabelColor);
                canvas.drawText(entry.getLabel(), x, y + labelSize * 1.1f, paint);
            }
            start += sweep;
        }

        String[] lines = centerText.toString().split("\n");
        paint.setTextSize(px(centerTextSize));
        paint.setColor(centerTextColor);
        float lineHeight = paint.getFontSpacing();
        float y = centerY - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, centerX, y, paint);
            y += lineHeight;
        }
        paint.setTextAlign(Paint.Align.LEFT);

        if (getLegend().isEnabled()) {
            layoutLegend(canvas, legendLabels(), legendColors(), centerY + radius + px(4));
        }
    }
}
