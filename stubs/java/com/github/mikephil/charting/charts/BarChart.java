// Stand-in for MPAndroidChart (not served): only the members the statistics page calls.
// It draws each bar in its colour, its value label above it and its x-axis label below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float extraBottomOffset;

    public BarChart(Context context, AttributeSet attrs) {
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

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /**
     * These highlight setters have empty bodies in this stub, so the flags are ignored, unlike
     * MPAndroidChart, where they turn tap and drag highlighting on or off.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the first data set is drawn in this stub, whereas MPAndroidChart's renderer draws
        // every visible data set.
        if (data == null || data.getDataSetCount() == 0) return;
        IBarDataSet set = data.getDataSetByIndex(0);
        int count = set.getEntryCount();
        float max = 0;
        for (int i = 0; i < count; i++) max = Math.max(max, set.getEntryForIndex(i).getY());
        viewPortHandler.width = getWidth();
        viewPortHandler.height = getHeight() - 2 * xAxis.getTextSize() - extraBottomOffset;
        float slot = viewPortHandler.width / Math.max(count, 1);
        paint.setTextSize(set.getValueTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            BarEntry entry = set.getEntryForIndex(i);
            float top = max == 0 ? viewPortHandler.height : viewPortHandler.height * (1 - entry.getY() / max) + set.getValueTextSize();
            paint.setColor(set.getColor(i));
            canvas.drawRect(i * slot + slot / 5, top, (i + 1) * slot - slot / 5, viewPortHandler.height, paint);
            paint.setColor(data.getValueTextColor());
            canvas.drawText(set.getValueFormatter().getFormattedValue(entry.getY(), entry, 0, viewPortHandler), (i + .5f) * slot, top - 2, paint);
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis), (i + .5f) * slot, getHeight() - extraBottomOffset, paint);
        }
    }
}
