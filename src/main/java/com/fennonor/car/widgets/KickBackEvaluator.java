/*
 * Animator evaluator that interpolates linearly from start to end while the result is positive and
 * otherwise returns sin(fraction·π), a bump rising from 0 to 1 at the midpoint and back to 0.
 */
package com.fennonor.car.widgets;

import android.animation.TypeEvaluator;
import android.util.Log;

public class KickBackEvaluator implements TypeEvaluator<Float> {

    float mDuration = 0;

    public void setDuration(float duration)
    {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        Log.d("kick:", String.valueOf(fraction));

        // With start 100 and end -50, fraction 0.5 gives 25; fraction 0.8 gives -20, so calculate
        // returns sin(0.8π) ≈ 0.588 instead.
        float translationY = startValue - (startValue - endValue) * fraction;

        return translationY > 0 ? Float.valueOf(translationY) : calculate(fraction);
    }

    //计算某点fraction加速度.现在这个动画表现为加速度先是增大后是减小,随着时间的变化这个规律一直成立,所以这个点在(0-1)之间加速度是先增后减
    public Float calculate(float fraction) {
        // Maps fraction 0..1 onto angle 0..π, so the result stays between 0 and 1.
        float angle = fraction * (float) Math.PI;

        float sine = (float) Math.sin(angle);

        return sine;
    }
}
