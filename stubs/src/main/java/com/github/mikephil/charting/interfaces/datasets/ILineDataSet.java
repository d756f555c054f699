/*
 * Stand-in for MPAndroidChart's ILineDataSet (not served by any registry).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/**
 * A labelled series of points.
 */
public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);
}
