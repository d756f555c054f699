/*
 * A LinearLayout that models a battery gauge of powerTotal cells, mPower of them filled in mColor,
 * and keeps its measured size for drawing. setPower clamps the level to 0..powerTotal, and it and
 * setColor request a redraw. drawBatteryBorder outlines the body, adds a terminal knob at the
 * right edge and fills one rectangle per charged cell.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BatteryView extends LinearLayout {
    private int mPower = 3;
    private int powerTotal = 6;
    private int mColor = 0xFF000000;

    private Paint borderPaint;

    private Paint fillPaint;

    int strokeWidth = 6;
    int padding = 6;
    int hspace = 6;

    private int width;

    private int height;

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Before the first measure pass these are 0; onMeasure replaces them with the real size.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        init();
    }

    private void init() {
        borderPaint = new Paint();
        borderPaint.setColor(0xFF000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(0xFF000000);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(strokeWidth);
        // The later setStyle call wins, so this paint fills shapes.
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void drawBatteryBorder(Canvas canvas) {
        // The body outline is inset by padding on every side.
        RectF rectF = new RectF(padding, padding, width - padding, height - padding);

        canvas.drawRect(rectF, borderPaint);

        //draw top button
        rectF = new RectF(width - padding, 0.5f * height - 3 * 2, width, 0.5f * height + 3 * 2);
        // The knob runs from the body's right edge to the view edge and is 12 px tall, centred
        // vertically.
        fillPaint.setColor(0xFF000000);

        canvas.drawRect(rectF, fillPaint);

        // For width 200: (200 - 12 - 12 - 7*6) / 6 = 134 / 6 = 22 px per cell, with integer
        // division dropping the rest.
        int cellBatteryWidth = (width - 2 * padding - 2 * strokeWidth - (powerTotal + 1) * hspace) / powerTotal;

        fillPaint.setColor(mColor);

        //draw battery status inside
        for (int i = 1; i <= mPower; i++) {
            // Cell i starts after i gaps and i-1 cells: with 22 px cells, cell 1 spans x 18..40
            // and cell 2 spans 46..68; top and bottom sit 2 px inside the stroke.
            rectF = new RectF(padding + strokeWidth + hspace * i + (i - 1) * cellBatteryWidth, padding + strokeWidth + 2,
                    padding + strokeWidth + hspace * i + cellBatteryWidth * i, height - padding - strokeWidth - 2);

            canvas.drawRect(rectF, fillPaint);
        }
    }

    public void setPowerTotal(int powerTotal) {
        this.powerTotal = powerTotal;
    }

    /**
     * Clamps against the current powerTotal, so a total must be set before a level that needs it.
     */
    public void setPower(int power) {
        mPower = power;

        if (mPower < 0) {
            mPower = 0;
        }

        if (mPower > powerTotal) {
            mPower = powerTotal;
        }

        invalidate();
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public int getPower() {
        return mPower;
    }

    public int getPowerTotal() {
        return powerTotal;
    }
}
