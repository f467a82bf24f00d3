/*
 * Stand-in for MPAndroidChart 2.1 (a chart renderer that no registry serves): only the members
 * that GCM calls. It keeps the data it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private float axisMinValue = Float.NaN;
    private boolean startAtZero = true;

    public void setAxisMinValue(float min) {
        this.axisMinValue = min;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
