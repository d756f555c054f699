/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview 3.x, not served).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Up to three wheels of options under a title (android.R.id.title), in a dialog with the buttons of
 * {@link BasePickerView#buttonRow()}. The wheels are {@link WheelView}s in column order. With
 * {@link #setPicker(List, List)} the second wheel lists the options of the first wheel's current
 * one. Confirm hands the indexes to the listener (0 for a wheel not in use). Colours and text size
 * are looks only.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final WheelView[] wheels = new WheelView[3];
    private List<List<T>> linkedOptions2;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    OptionsPickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setId(android.R.id.title);
        title.setText(builder.title);
        root.addView(title);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setVisibility(View.GONE);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (linkedOptions2 != null) {
                fill(wheels[1], linkedOptions2.get(newValue));
            }
        });
        root.addView(row);
        root.addView(buttonRow());
        dialog.setContentView(root);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    /** Two linked wheels: options2.get(i) are the choices under options1.get(i). */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        linkedOptions2 = options2;
        setNPicker(options1, options2 == null || options2.isEmpty() ? null : options2.get(0), null);
    }

    /** Up to three wheels that don't depend on each other; null leaves a wheel out. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        fill(wheels[0], options1);
        fill(wheels[1], options2);
        fill(wheels[2], options3);
    }

    @Override
    public void returnData() {
        listener.onOptionsSelect(index(wheels[0]), index(wheels[1]), index(wheels[2]), null);
    }

    private static int index(WheelView wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getCurrentItem() : 0;
    }

    private void fill(WheelView wheel, List<T> options) {
        wheel.setVisibility(options == null ? View.GONE : View.VISIBLE);
        List<String> texts = new ArrayList<>();
        for (T option : options == null ? Collections.<T>emptyList() : options) {
            texts.add(option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText()
                    : String.valueOf(option));
        }
        wheel.setItems(texts);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
