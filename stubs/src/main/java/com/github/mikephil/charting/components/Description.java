/*
 * Stand-in for MPAndroidChart's Description (not served by any registry).
 */
package com.github.mikephil.charting.components;

/**
 * The chart's description label; the stand-in draws none.
 */
public class Description {

    public void setEnabled(boolean enabled) {
    }
}
