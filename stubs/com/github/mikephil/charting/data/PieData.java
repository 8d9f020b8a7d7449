/*
 * Stand-in for MPAndroidChart's PieData, written from the app's callers: MPAndroidChart is not
 * served by any registry here. It holds the one data set that the chart draws.
 */
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
