/*
 * Stand-in for MPAndroidChart's PieDataSet, written from the app's callers: MPAndroidChart is not
 * served by any registry here. The entries and the slice colours, used in turn; the chart reads
 * the colours when it draws, so setColors may come after PieChart.setData.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private int[] colors = {Color.GRAY};

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int[] getColors() {
        return colors;
    }
}
