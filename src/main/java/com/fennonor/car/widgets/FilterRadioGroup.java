/*
 * Makes the direct children act as a radio group that can also be cleared. Tapping a child selects
 * it and deselects the others; tapping the selected child deselects it. Each child is tagged with
 * its index when inflation finishes, and currentSelected holds that index, or -1 when none is
 * chosen.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FilterRadioGroup extends LinearLayout implements View.OnClickListener {
    int count;
    int currentSelected = -1;

    public FilterRadioGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children added after inflation get no tag or listener and are not counted.
        count = getChildCount();

        for (int i = 0; i < count; i++) {
            getChildAt(i).setTag(i);
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.isSelected()) {
            view.setSelected(false);

            currentSelected = -1;
        } else {
            view.setSelected(true);

            // The tag is the child's index, set in onFinishInflate.
            currentSelected = (int) view.getTag();

            for (int i = 0; i < count; i++) {
                if (i != currentSelected) {
                    getChildAt(i).setSelected(false);
                }
            }
        }
    }

    public int getCurrentSelected() {
        return currentSelected;
    }

    /**
     * Stores the index only; the children's selected flags are left as they are.
     */
    public void setCurrentSelected(int currentSelected) {
        this.currentSelected = currentSelected;
    }
}
