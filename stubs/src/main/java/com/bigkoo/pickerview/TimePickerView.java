/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview 3.x, not served).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Six wheels (year, month, day, hour, minute, second), those of setType shown, in a dialog. With
 * setLayoutRes the dialog shows that layout and takes the {@link WheelView}s with the ids year,
 * month, day, hour, min and second from it (any it lacks are added in a row below), and the custom
 * listener wires its buttons; without it the dialog has the buttons of
 * {@link BasePickerView#buttonRow()}. {@link #returnData()} hands the wheels' time, kept within the
 * range, to the listener. Text size and spacing are looks only.
 */
public class TimePickerView extends BasePickerView {
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] firstValues = new int[6];
    private final Calendar rangeStart;
    private final Calendar rangeEnd;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    TimePickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        this.rangeStart = builder.rangeStart;
        this.rangeEnd = builder.rangeEnd;
        View root;
        if (builder.layoutRes != 0) {
            root = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        } else {
            LinearLayout own = new LinearLayout(context);
            own.setOrientation(LinearLayout.VERTICAL);
            own.addView(buttonRow());
            root = own;
        }
        LinearLayout extraRow = new LinearLayout(context);
        // Every day wheel here lists 1 to 31 whatever the month, and the month and day wheels
        // ignore the range ends. The library fits the day count to the month and year and narrows
        // the wheels at the range ends. returnData makes up for both: it cuts the day back to the
        // month's last day (31 February 2023 gives 28 February) and pulls a time outside the range
        // to its nearer end.
        int[] lows = {rangeStart != null ? rangeStart.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] highs = {rangeEnd != null ? rangeEnd.get(Calendar.YEAR) : 2100, 12, 31, 23, 59, 59};
        for (int i = 0; i < wheels.length; i++) {
            View found = root.findViewById(context.getResources().getIdentifier(IDS[i], "id", context.getPackageName()));
            if (found instanceof WheelView) {
                wheels[i] = (WheelView) found;
            } else {
                wheels[i] = new WheelView(context);
                extraRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            List<String> items = new ArrayList<>();
            for (int value = lows[i]; value <= highs[i]; value++) {
                items.add(String.format(Locale.US, "%02d", value) + builder.labels[i]);
            }
            firstValues[i] = lows[i];
            wheels[i].setItems(items);
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
        }
        if (extraRow.getChildCount() > 0 && root instanceof ViewGroup) {
            ((ViewGroup) root).addView(extraRow);
        }
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        for (int i = 0; i < wheels.length; i++) {
            int value = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheels[i].setCurrentItem(Math.max(0, Math.min(wheels[i].getMaxValue(), value - firstValues[i])));
        }
        if (builder.customListener != null) {
            builder.customListener.customLayout(root);
        }
        dialog.setContentView(root);
    }

    @Override
    public void returnData() {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(value(0), value(1) - 1, 1, value(3), value(4), value(5));
        time.set(Calendar.DAY_OF_MONTH, Math.min(value(2), time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (rangeStart != null && time.before(rangeStart)) {
            time = (Calendar) rangeStart.clone();
        } else if (rangeEnd != null && time.after(rangeEnd)) {
            time = (Calendar) rangeEnd.clone();
        }
        listener.onTimeSelect(time.getTime(), null);
    }

    private int value(int wheel) {
        return firstValues[wheel] + wheels[wheel].getCurrentItem();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar rangeStart;
        private Calendar rangeEnd;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.rangeStart = start;
            this.rangeEnd = end;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** Which of year, month, day, hour, minute and second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The unit shown after each wheel's values. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * These three setters ignore their argument in this stub. In the library they set the text
         * size, the line spacing and whether labels show only on the centre item.
         */
        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
