/*
 * An image button that shrinks to 90% while pressed, swaps between an on and an off image, and
 * blinks after a completed press. Finger-down and finger-up each replace the running scale
 * animation; a finger-up then starts an endless fade in and out and tells the listener whether the
 * on image was showing. The blink runs until statusOn, statusOff or stopAni is called, each of
 * which also resets alpha to fully opaque.
 */
package com.fennonor.car.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.fennonor.car.R;

public class ScaleImageButton extends ImageView implements View.OnTouchListener {

    private int statusOnImage;
    private int statusOffImage;
    /**
     * Whichever of the two resource ids is shown; finger-up compares it with statusOnImage to pick
     * the value passed to click.
     */
    private int currentStatusImage;
    private ScaleImageButtonClickListener scaleImageButtonClickListener;
    private ObjectAnimator alphaAnim;
    private ViewPropertyAnimator viewPropertyAnimator;

    public ScaleImageButton(Context context) {
        super(context);
    }

    public ScaleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Resources.Theme theme = context.getTheme();
        final TypedArray typedArray = theme.obtainStyledAttributes(attrs,R.styleable.ScaleImageButton,0,0);
        // Index 1 of the ScaleImageButton styleable is the on image and index 0 the off image; the
        // button starts off.
        statusOnImage = typedArray.getResourceId(1,0);
        statusOffImage = typedArray.getResourceId(0,0);
        typedArray.recycle();

        currentStatusImage = statusOffImage;
        setImageResource(currentStatusImage);
        setOnTouchListener(this);
    }

    /**
     * Changing state does not call the listener; it only swaps the image and stops blinking.
     */
    public void statusOn(){
        setImageResource(statusOnImage);
        currentStatusImage = statusOnImage;
        stopAni();
    }

    public void statusOff(){
        setImageResource(statusOffImage);
        currentStatusImage = statusOffImage;
        stopAni();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (viewPropertyAnimator != null){
                    viewPropertyAnimator.cancel();
                    viewPropertyAnimator = null;
                }
                // Scales to 0.9 over 100 ms; finger-up returns it to 1.
                viewPropertyAnimator = animate().setDuration(100).scaleX(0.9f).scaleY(0.9f);
                viewPropertyAnimator.start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (viewPropertyAnimator != null){
                    viewPropertyAnimator.cancel();
                    viewPropertyAnimator = null;
                }
                viewPropertyAnimator = animate().setDuration(100).scaleX(1f).scaleY(1f);
                viewPropertyAnimator.start();
                // A cancelled press only restores the scale. It does not blink or report.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    break;
                }

                startAni(this);

                if (currentStatusImage == statusOnImage){
                    if (scaleImageButtonClickListener != null){
                        scaleImageButtonClickListener.click(true);
                    }
                    break;
                }

                if (scaleImageButtonClickListener != null){
                    scaleImageButtonClickListener.click(false);
                }

                break;
        }
        // Returning true consumes every touch, so the view's own click handling never sees these
        // events.
        return true;
    }

    public void setScaleImageButtonClickListener(ScaleImageButtonClickListener scaleImageButtonClickListener) {
        this.scaleImageButtonClickListener = scaleImageButtonClickListener;
    }

    private void startAni(View view){
        // An already running blink is left going, so repeated presses do not restart its fade.
        if (alphaAnim != null && alphaAnim.isRunning()) {
            return;
        }

        stopAni();

        // Fades from 1 to 0 in 800 ms and back, repeating forever, so one full blink takes 1.6 s.
        alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0F, 0.0F);
        alphaAnim.setDuration(800);
        alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnim.start();
    }

    public void stopAni() {
        if (alphaAnim != null){
            alphaAnim.cancel();
            alphaAnim = null;
        }

        // Alpha is set back to 1 because cancel leaves the view at whatever fade level it had
        // reached.
        setAlpha(1f);
    }

    public interface ScaleImageButtonClickListener{
        void click(boolean isOn);
    }
}
