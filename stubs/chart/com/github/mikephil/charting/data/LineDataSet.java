/*
 * Stand-in for MPAndroidChart 2.1 (a chart renderer that no registry serves): only the members
 * that GCM calls. It keeps the data it is given and draws nothing.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> entries = new ArrayList<Entry>();
    private final String label;

    public LineDataSet(List<Entry> yVals, String label) {
        if (yVals != null) {
            entries.addAll(yVals);
        }
        this.label = label;
    }

    public synchronized void addEntry(Entry e) {
        entries.add(e);
    }

    public synchronized int getEntryCount() {
        return entries.size();
    }

    /**
     * These setters ignore their argument, whereas MPAndroidChart's LineDataSet keeps the axis,
     * colors, sizes and fill for drawing.
     */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setColor(int color) {
    }

    public void setDrawCubic(boolean enabled) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setCircleColor(int color) {
    }

    public void setLineWidth(float width) {
    }

    public void setCircleSize(float size) {
    }

    public void setFillAlpha(int alpha) {
    }

    public void setFillColor(int color) {
    }

    public void setHighLightColor(int color) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
