// Stand-in for MPAndroidChart (not served): only the members the statistics page calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private int[] colors = {0xFF8CEAFF};
    private IValueFormatter valueFormatter = (value, entry, index, handler) -> String.valueOf(value);
    private float valueTextSize = 17f;

    public BarDataSet(List<BarEntry> entries, String label) {
        // Drops the label, which MPAndroidChart keeps for the legend.
        this.entries = new ArrayList<>(entries);
    }

    /**
     * Ignores the flag; MPAndroidChart stores it to decide whether to draw entry icons.
     */
    public void setDrawIcons(boolean enabled) {
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** Colours repeat when there are fewer colours than bars. */
    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }
}
