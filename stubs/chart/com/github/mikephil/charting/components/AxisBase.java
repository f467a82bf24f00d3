/*
 * Stand-in for MPAndroidChart 2.1 (a chart renderer that no registry serves): only the members
 * that GCM calls. It keeps the data it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }
}
