// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each data set as a polyline with circle points and value labels (optionally filled
 * below), grid lines, y labels beside the plot for each enabled y axis, x labels under it, and
 * the legend at the bottom. The y range is the right axis's set limits, or the data's range.
 */
public class LineChart extends Chart<LineData> {
    private static final int Y_LABELS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /** In dp. */
    private float extraLeftOffset = 0f;
    /** In dp. */
    private float extraRightOffset = 0f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Offset in dp. */
    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    /** Offset in dp. */
    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    private DashPathEffect dash(float[] dp) {
        return dp == null ? null : new DashPathEffect(new float[]{px(dp[0]), px(dp[1])}, px(dp[2]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Entry> all = new ArrayList<>();
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) all.addAll(set.getEntries());
        }
        if (all.isEmpty()) {
            drawNoData(canvas);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Entry e : all) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
        // The y range comes only from the right axis's limits, and every data set is drawn against
        // it. MPAndroidChart instead plots each set against the axis it depends on (the left one
        // by default), using that axis's own range.
        if (axisRight.getAxisMinimum() != null) minY = axisRight.getAxisMinimum();
        if (axisRight.getAxisMaximum() != null) maxY = axisRight.getAxisMaximum();
        if (maxY <= minY) maxY = minY + 1;
        float firstX = minX;
        float lastX = maxX;
        if (maxX == minX) {
            minX -= 1;
            maxX += 1;
        }

        float[] yValues = new float[Y_LABELS];
        String[] yLabels = new String[Y_LABELS];
        paint.setTextSize(px(10));
        float yLabelWidth = 0;
        for (int i = 0; i < Y_LABELS; i++) {
            // There are always five labels, evenly spaced from the bottom to the top of the range.
            // MPAndroidChart rounds the label step to tidy values.
            yValues[i] = minY + (maxY - minY) * i / (Y_LABELS - 1);
            yLabels[i] = axisRight.getValueFormatter().getAxisLabel(yValues[i], axisRight);
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(yLabels[i]));
        }

        List<String> legendLabels = new ArrayList<>();
        List<Integer> legendColors = new ArrayList<>();
        float valueTextSize = 0;
        for (ILineDataSet set : data.getDataSets()) {
            legendLabels.add(set.getLabel());
            legendColors.add(set.getColor());
            valueTextSize = Math.max(valueTextSize, set.getValueTextSize());
        }
        float legendHeight = getLegend().isEnabled()
                ? layoutLegend(null, legendLabels, legendColors, 0) : 0;
        paint.setTextSize(px(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() ? paint.getFontSpacing() + px(4) : 0;

        float circleRadius = px(4);
        float left = getPaddingLeft() + px(extraLeftOffset) + circleRadius
                + (axisLeft.isEnabled() ? yLabelWidth + px(6) : 0);
        float right = getWidth() - getPaddingRight() - px(extraRightOffset) - circleRadius
                - (axisRight.isEnabled() ? yLabelWidth + px(6) : 0);
        float top = getPaddingTop() + circleRadius + px(valueTextSize * 1.2f + 6);
        float bottom = getHeight() - getPaddingBottom() - legendHeight - xLabelHeight - circleRadius;
        if (right <= left || bottom <= top) return;

        Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
        grid.setStyle(Paint.Style.STROKE);
        grid.setStrokeWidth(px(1));
        grid.setColor(0x40808080);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF808080);
        paint.setTextSize(px(10));

        // Y grid lines and labels.
        if (axisLeft.isEnabled() || axisRight.isEnabled()) {
            grid.setPathEffect(dash(axisRight.getGridDash()));
            for (int i = 0; i < Y_LABELS; i++) {
                float y = sy(yValues[i], minY, maxY, top, bottom);
                Path line = new Path();
                line.moveTo(left, y);
                line.lineTo(right, y);
                canvas.drawPath(line, grid);
                float baseline = y - (paint.ascent() + paint.descent()) / 2f;
                if (axisRight.isEnabled()) {
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(yLabels[i], right + circleRadius + px(6), baseline, paint);
                }
                if (axisLeft.isEnabled()) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(yValues[i], axisLeft),
                            left - circleRadius - px(6), baseline, paint);
                }
            }
        }

        // X grid lines and labels at integer x, at most getLabelCount() of them.
        if (xAxis.isEnabled()) {
            grid.setPathEffect(dash(xAxis.getGridDash()));
            paint.setTextSize(px(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            int first = (int) Math.ceil(firstX);
            int last = (int) Math.floor(lastX);
            int count = last - first + 1;
            int step = Math.max(1, (int) Math.ceil(xAxis.getGranularity()));
            if (xAxis.getLabelCount() > 0) {
                step = Math.max(step, (int) Math.ceil(count / (float) xAxis.getLabelCount()));
            }
            for (int x = first; x <= last; x += step) {
                float lineX = sx(x, minX, maxX, left, right);
                Path line = new Path();
                line.moveTo(lineX, top);
                line.lineTo(lineX, bottom);
                canvas.drawPath(line, grid);
                String label = xAxis.getValueFormatter().getAxisLabel(x, xAxis);
                float half = paint.measureText(label) / 2f;
                float textX = Math.max(half, Math.min(getWidth() - half, lineX));
                canvas.drawText(label, textX, bottom + circleRadius + px(2) - paint.ascent(), paint);
            }
        }

        // Lines, fill, points and value labels.
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) continue;
            Path line = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float x = sx(entries.get(i).getX(), minX, maxX, left, right);
                float y = sy(entries.get(i).getY(), minY, maxY, top, bottom);
                if (i == 0) line.moveTo(x, y);
                else line.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(sx(entries.get(entries.size() - 1).getX(), minX, maxX, left, right), bottom);
                fill.lineTo(sx(entries.get(0).getX(), minX, maxX, left, right), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill is the line's colour at a fixed alpha of 0x50. MPAndroidChart fills
                // with the set's own fill colour and fill alpha.
                paint.setColor((set.getColor() & 0x00FFFFFF) | 0x50000000);
                canvas.drawPath(fill, paint);
            }
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(px(set.getLineWidth()));
            stroke.setColor(set.getColor());
            canvas.drawPath(line, stroke);

            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(px(set.getValueTextSize()));
            // Every point gets a circle and a value label, with no setting to turn either off.
            // MPAndroidChart has draw-circles and draw-values switches for this.
            for (Entry e : entries) {
                float x = sx(e.getX(), minX, maxX, left, right);
                float y = sy(e.getY(), minY, maxY, top, bottom);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, circleRadius, paint);
                paint.setColor(set.getValueTextColor());
                canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()),
                        x, y - circleRadius - px(4), paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);

        if (getLegend().isEnabled()) {
            layoutLegend(canvas, legendLabels, legendColors, getHeight() - getPaddingBottom() - legendHeight);
        }
    }

    private static float sx(float x, float minX, float maxX, float left, float right) {
        return left + (x - minX) / (maxX - minX) * (right - left);
    }

    private static float sy(float y, float minY, float maxY, float top, float bottom) {
        return bottom - (y - minY) / (maxY - minY) * (bottom - top);
    }
}
