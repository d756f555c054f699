/*
 * Stand-in for BubbleSeekBar (com.xw.repo, not served), in the two-argument listener form of its
 * 3.x API that the app is written against.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain seek bar (its range is the android:max attribute, 100 by default) without the floating
 * bubble. The listener hears every change, then, when the finger lifts or the progress is set from
 * code, the final value.
 */
public class BubbleSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }

    /** A listener that ignores everything; override what matters. */
    public static class OnProgressChangedListenerAdapter implements OnProgressChangedListener {
        @Override
        public void onProgressChanged(int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnActionUp(int progress, float progressFloat) {
        }

        @Override
        public void getProgressOnFinally(int progress, float progressFloat) {
        }
    }

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(progress, progress);
                if (!fromUser) {
                    listener.getProgressOnFinally(progress, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.getProgressOnActionUp(getProgress(), getProgress());
                listener.getProgressOnFinally(getProgress(), getProgress());
            }
        });
    }

    /** There is no floating bubble whose place could go stale, so nothing to correct. */
    public void correctOffsetWhenContainerOnScrolling() {
    }
}
