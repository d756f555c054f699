/*
 * An ImageView that tells a short tap from a two-second hold and reports both through one listener
 * method with a boolean. On press it starts a countdown timer and shrinks the view to 0.9 scale.
 * Moving more than 10 px cancels the timer and restores the scale. Release or cancel stops the
 * timer, restores the scale and clears the long-click flag for the next gesture. Separately,
 * statusOn and statusOff swap between two images read from styled attributes and stop any alpha
 * animation.
 */
package com.fennonor.car.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import com.fennonor.car.R;

public class ScaleLongClickImageButton extends ImageView implements View.OnTouchListener {
    /**
     * Set only by the timer's onFinish and cleared on every UP or CANCEL; while it is true, UP
     * does not report a short click, so one gesture never yields both kinds.
     */
    boolean longCickComplete = false;
    Vibrator mVibrator01;

    private int statusOnImage;
    private int statusOffImage;
    private int currentStatusImage;

    public ScaleLongClickImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used only for the 50 ms buzz when a hold completes.
        mVibrator01 = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        TypedArray type = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScaleImageButton, 0, 0);
        // The attribute at index 1 of the ScaleImageButton styleable gives the on image and index
        // 0 the off image; a missing attribute yields 0.
        statusOnImage = type.getResourceId(1, 0);
        statusOffImage = type.getResourceId(0, 0);
        type.recycle();
        // The view always starts in the off state.
        currentStatusImage = statusOffImage;
        setImageResource(currentStatusImage);

        // The view is its own touch listener, so all gesture handling runs through onTouch.
        setOnTouchListener(this);
    }

    /**
     * Records the shown image and stops any alpha animation, so the view ends fully opaque.
     */
    public void statusOn() {
        setImageResource(statusOnImage);
        currentStatusImage = statusOnImage;

        stopAni();
    }

    public void statusOff() {
        setImageResource(statusOffImage);
        currentStatusImage = statusOffImage;

        stopAni();
    }

    /**
     * This constructor sets no images, vibrator or touch listener, so the view reports no clicks
     * by itself.
     */
    public ScaleLongClickImageButton(Context context) {
        super(context);
    }


    /**
     * The press position, kept so MOVE can measure how far the finger has drifted.
     */
    private int mDownX;
    private int mDownY;
    private int x;
    private int y;

    private ObjectAnimator alphaAnim;
    private CountDownTimer longTouchTimer;
    private ViewPropertyAnimator viewPropertyAnimator;

    @Override
    public boolean onTouch(final View v, MotionEvent event) {

        x = (int) event.getX();
        y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;


                touchedView = v;
                // The one-second ticks do nothing; only onFinish after LONGER_TOUCH_TIME matters,
                // and it fires while the finger is still down.
                longTouchTimer = new CountDownTimer(LONGER_TOUCH_TIME, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {


                    }

                    @Override
                    public void onFinish() {
                        // The flag is set before the callback so the later release does not also
                        // send a short click.
                        longCickComplete = true;
                        mVibrator01.vibrate(50);
                        if (scaleImageButtonClickListener != null) {
                            scaleImageButtonClickListener.click(true);
                        }
                    }
                }.start();

                // Any running scale animation is cancelled first so two animations never drive the
                // scale at once.
                if (viewPropertyAnimator != null) {
                    viewPropertyAnimator.cancel();
                    viewPropertyAnimator = null;
                }
                viewPropertyAnimator = animate().setDuration(100).scaleX(0.9f).scaleY(0.9f);
                viewPropertyAnimator.start();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(x - mDownX);
                float deltaY = Math.abs(y - mDownY);
                // For example, a press at (50,50) followed by a move to (61,52) gives deltaX 11,
                // which cancels the hold and restores the scale; a later UP still reports
                // click(false) because the flag was never set.
                if (deltaX > 10 || deltaY > 10) {
                    if (longTouchTimer != null) {
                        longTouchTimer.cancel();
                        longTouchTimer = null;
                    }

                    if (viewPropertyAnimator != null) {
                        viewPropertyAnimator.cancel();
                        viewPropertyAnimator = null;
                    }
                    viewPropertyAnimator = animate().setDuration(100).scaleX(1.0f).scaleY(1.0f);
                    viewPropertyAnimator.start();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A short click is reported only on release, and only if the timer has not already fired a long click.
                if (event.getAction() == MotionEvent.ACTION_UP && !longCickComplete && scaleImageButtonClickListener != null) {
                    scaleImageButtonClickListener.click(false);
                }

                // Reset only after the check above, ready for the next gesture.
                longCickComplete = false;

                if (longTouchTimer != null) {
                    longTouchTimer.cancel();
                    longTouchTimer = null;
                }
                if (viewPropertyAnimator != null) {
                    viewPropertyAnimator.cancel();
                    viewPropertyAnimator = null;
                }


                viewPropertyAnimator = animate().setDuration(100).scaleX(1.0f).scaleY(1.0f);
                viewPropertyAnimator.start();
                break;
        }
        // Returning true consumes every event, so this view keeps getting the MOVE and UP of the
        // gesture and the standard click handling never runs.
        return true;
    }

    private ScaleImageButtonClickListener scaleImageButtonClickListener;
    private final int LONGER_TOUCH_TIME = 2000;//2秒


    public void setScaleImageButtonClickListener(ScaleImageButtonClickListener scaleImageButtonClickListener) {
        this.scaleImageButtonClickListener = scaleImageButtonClickListener;
    }

    private View touchedView = null;


    /**
     * click(false) comes on release of a short press; click(true) comes once the hold time has
     * passed.
     */
    public interface ScaleImageButtonClickListener {
        public void click(boolean isLongClick);
    }

    /**
     * Starts only if no animation is running; fades the view from alpha 1 to 0 over 800 ms and
     * back, repeating until stopAni.
     */
    private void startAni(View v) {

        if (alphaAnim == null || !alphaAnim.isRunning()) {
            stopAni();

            alphaAnim = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0f);
            alphaAnim.setDuration(800);
            alphaAnim.setRepeatMode(ObjectAnimator.REVERSE);
            alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnim.start();
        }
    }

    /**
     * Alpha is set to 1 even when no animator existed, because cancelling leaves alpha wherever
     * the fade had reached.
     */
    public void stopAni() {
        if (alphaAnim != null) {
            alphaAnim.cancel();
            alphaAnim = null;

        }
        setAlpha(1.0f);
    }
}
