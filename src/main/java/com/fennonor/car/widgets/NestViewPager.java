/*
 * Lets a horizontally paging view keep a swipe from its parent, except when the swipe runs off
 * either end of the pages. A finger-down stops the parent from intercepting. On the first or last
 * page each move decides whether the parent may take over, and lastX, slidingLeft and slidingRight
 * carry that decision across the events of one gesture until finger-up clears them.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NestViewPager extends ViewPager {

    private float lastX;
    private boolean slidingLeft;
    private boolean slidingRight;

    public NestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestViewPager(Context context) {
        super(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                lastX = ev.getX();
                slidingLeft = false;
                slidingRight = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // On page 0, x=200 then x=180 latches slidingRight and the pager keeps the swipe;
                // x=200 then x=220 lets the parent intercept instead.
                if (getCurrentItem() == 0) {
                    if (lastX > ev.getX() || slidingRight) {
                        slidingRight = true;
                        lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (getCurrentItem() == getAdapter().getCount() - 1) {
                    if (lastX < ev.getX() || slidingLeft) {
                        slidingLeft = true;
                        lastX = ev.getX();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        super.onTouchEvent(ev);
        // Claims every event, whatever super returns.
        return true;
    }
}
