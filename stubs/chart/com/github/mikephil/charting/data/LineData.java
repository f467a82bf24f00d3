/*
 * Stand-in for MPAndroidChart 2.1 (a chart renderer that no registry serves): only the members
 * that GCM calls. It keeps the data it is given and draws nothing.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> xVals = new ArrayList<String>();
    private final List<LineDataSet> dataSets = new ArrayList<LineDataSet>();

    public void setValueTextColor(int color) {
    }

    public synchronized LineDataSet getDataSetByIndex(int index) {
        return index < dataSets.size() ? dataSets.get(index) : null;
    }

    public synchronized void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public synchronized void addXValue(String xVal) {
        xVals.add(xVal);
    }

    public synchronized int getXValCount() {
        return xVals.size();
    }

    public synchronized void addEntry(Entry e, int dataSetIndex) {
        dataSets.get(dataSetIndex).addEntry(e);
    }
}
