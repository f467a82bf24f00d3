/*
 * Stand-in for MPAndroidChart 2.1 (a chart renderer that no registry serves): only the members
 * that GCM calls. It keeps the data it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
