/*
 * Stand-in for Android-PickerView's WheelView (com.bigkoo.pickerview 3.x, not served).
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * One wheel of a picker: a number picker over a list of texts, whose current item is an index.
 * {@link #setCurrentItem} turns it as a user would, telling its value-change listener.
 */
public class WheelView extends NumberPicker {
    private OnValueChangeListener changeListener;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these texts, the first one current. */
    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? new String[]{""} : items.toArray(new String[0]));
        setValue(0);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        setValue(index);
        if (changeListener != null && getValue() != old) {
            changeListener.onValueChange(this, old, getValue());
        }
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener);
        changeListener = listener;
    }
}
