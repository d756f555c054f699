/*
 * Stand-in for MPAndroidChart's Legend (not served by any registry).
 */
package com.github.mikephil.charting.components;

/**
 * The chart's legend; the stand-in draws none, so its form changes nothing.
 */
public class Legend {

    public enum LegendForm {
        LINE
    }

    public void setForm(LegendForm form) {
    }
}
