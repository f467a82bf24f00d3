/*
 * Stand-in for MPAndroidChart 2.1 (a chart renderer that no registry serves): only the members
 * that GCM calls. It keeps the data it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {
    private boolean enabled = true;
    private Typeface typeface;
    private int textColor;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
