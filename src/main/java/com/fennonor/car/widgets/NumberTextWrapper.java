/*
 * Counts a TextView's shown number from its current text to a new value over 500 ms, writing each
 * frame with two decimals and a period separator, so 3.5 shows as "3.50". The animator drives this
 * object's number property through setNumber, while the update listener does the actual text
 * writing.
 */
package com.fennonor.car.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberTextWrapper  {

    private float number;

    private DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    private ObjectAnimator objectAnimator;

    public void setText(final TextView tv,float num) {
        // A new call cancels any running count so the earlier animation stops writing to its view.
        if (objectAnimator != null){
            objectAnimator.cancel();
            objectAnimator = null;
        }

        float start = 0f;
        // Empty text starts the count at 0.
        if (!TextUtils.isEmpty(tv.getText().toString())){
            start = Float.parseFloat(tv.getText().toString());
        }

        objectAnimator = ObjectAnimator.ofFloat(this,"number",start,num);
        objectAnimator.setDuration(500);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                tv.setText(decimalFormat.format(currentValue));
            }
        });
        objectAnimator.start();
    }

    public void setNumber(float number){
        this.number = number;
    }

}
