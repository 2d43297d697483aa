// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
// This is NOT the real library: it holds only the members this project's callers (MainTab1,
// MainTab3) use, written from those callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

import java.util.List;

/** What PieChart and LineChart share: the data, the legend, and plain Canvas drawing helpers. */
public abstract class Chart<T> extends View {
    protected T data;
    private final Legend legend = new Legend();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
    }

    /** Removes the data and redraws. */
    public void clear() {
        data = null;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** No description is drawn; the callers pass null. */
    public void setDescription(String description) {
    }

    /** dp to px with the display density. */
    protected float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    protected void drawNoData(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(px(12));
        paint.setColor(0xFF888888);
        // MPAndroidChart's default text is "No chart data available."; here it is a fixed grey
        // line.
        canvas.drawText("No chart data", getWidth() / 2f, getHeight() / 2f, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Lays the legend items (colour square and label) out in rows from top, wrapping at the
     * view's width; draws them when canvas is not null. Returns the height used.
     */
    protected float layoutLegend(Canvas canvas, List<String> labels, List<Integer> colors, float top) {
        if (labels.isEmpty()) return 0;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(px(legend.getTextSize()));
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float box = paint.getTextSize() * 0.8f;
        float startX = getPaddingLeft() + px(8);
        float endX = getWidth() - getPaddingRight() - px(8);
        float x = startX;
        float y = top + px(4);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float itemWidth = box + px(4) + paint.measureText(label);
            if (x > startX && x + itemWidth > endX) {
                x = startX;
                y += lineHeight + px(4);
            }
            if (canvas != null) {
                paint.setColor(colors.get(i));
                float boxTop = y + (lineHeight - box) / 2f;
                canvas.drawRect(x, boxTop, x + box, boxTop + box, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(label, x + box + px(4), y - fm.ascent, paint);
            }
            x += itemWidth + px(12);
        }
        return y + lineHeight + px(4) - top;
    }
}
