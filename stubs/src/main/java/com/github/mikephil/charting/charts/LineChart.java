/*
 * Stand-in for MPAndroidChart's LineChart (not served by any registry).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart that keeps its data and shows it as text instead of lines: the no-data text while it
 * has no points, else one line per data set, its label followed by each point as "x-label: y" with
 * the x-axis formatter's label. Touch, drag and zoom settings change nothing.
 */
public class LineChart extends FrameLayout {
    private final TextView text;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;
    private String noDataText = "No chart data available.";

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        text = new TextView(context);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        notifyDataSetChanged();
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Shows the data again after it changed. */
    public void notifyDataSetChanged() {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            // An empty set is skipped, so data whose sets are all empty shows the no-data text,
            // while MPAndroidChart shows that text only while the data is null.
            if (set.getEntryCount() == 0) {
                continue;
            }
            shown.append(shown.length() > 0 ? "\n" : "").append(set.getLabel());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                shown.append(j == 0 ? " " : ", ").append(xLabel(entry.getX())).append(": ").append(entry.getY());
            }
        }
        text.setText(shown.length() > 0 ? shown : noDataText);
    }

    private String xLabel(float x) {
        return xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(x, xAxis)
                : String.valueOf(x);
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
        notifyDataSetChanged();
    }

    public void setNoDataTextColor(int color) {
        // This colours all of the shown text, the data lines too, while MPAndroidChart colours
        // only the no-data text.
        text.setTextColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }
}
