/*
 * Stand-in for MPAndroidChart 2.1 (a chart renderer that no registry serves): only the members
 * that GCM calls. It keeps the data it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private boolean avoidFirstLastClipping;
    private int spaceBetweenLabels = 4;

    public void setAvoidFirstLastClipping(boolean enabled) {
        this.avoidFirstLastClipping = enabled;
    }

    public void setSpaceBetweenLabels(int characters) {
        this.spaceBetweenLabels = characters;
    }
}
