/*
 * A three-tab selector built from a layout whose children tab1, tab2 and tab3 are looked up after
 * inflation. Clicking a tab gives it the text color, gives the other two the hint color, stores
 * its 0-based position and notifies the listener. The selectTab methods change the highlight and
 * the position without notifying, which is how the first tab is selected silently at inflation.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennonor.car.R;

/**
 * 切换选项卡
 */
public class Segment extends RelativeLayout  implements View.OnClickListener{

    //选项卡的个数默认是三个
    TextView tab1, tab2, tab3;
    /**
     * Optional; when null, clicks change only the highlight.
     */
    SegmentItemSelectedListener segmentItemSelectedListener;
    /**
     * 0, 1 or 2, the same values passed to the listener.
     */
    int currentTabPos;

    public Segment(Context context) {
        super(context);
    }

    public Segment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These IDs must exist among the inflated children, because the listener and color calls
        // below use the views directly.
        tab1 = (TextView) findViewById(R.id.tab1);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab3 = (TextView) findViewById(R.id.tab3);


        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);


        // The first tab starts selected, and no listener call is made.
        selectTab1();
    }

    @Override
    public void onClick(View view) {
        // IDs other than the three tabs are ignored.
        switch (view.getId()) {
            case R.id.tab1:
                selectTab1();
                if (segmentItemSelectedListener != null) {
                    segmentItemSelectedListener.onSegmentItemSelected(0);
                }
                break;
            case R.id.tab2:
                selectTab2();
                if (segmentItemSelectedListener != null) {
                    segmentItemSelectedListener.onSegmentItemSelected(1);
                }
                break;
            case R.id.tab3:
                selectTab3();
                if (segmentItemSelectedListener != null) {
                    segmentItemSelectedListener.onSegmentItemSelected(2);
                }
                break;
        }

    }

    /**
     * Reflects the last selection, whether it came from a click or from a direct selectTab call.
     */
    public int getCurrentTabPos() {
        return currentTabPos;
    }

    /**
     * Callers that select a tab directly get no listener call and must react themselves.
     */
    public void selectTab1() {
        currentTabPos = 0;
        tab1.setTextColor(getResources().getColor(R.color.text));
        tab2.setTextColor(getResources().getColor(R.color.hint_text));
        tab3.setTextColor(getResources().getColor(R.color.hint_text));
    }

    public void selectTab2() {
        currentTabPos = 1;
        tab2.setTextColor(getResources().getColor(R.color.text));
        tab1.setTextColor(getResources().getColor(R.color.hint_text));
        tab3.setTextColor(getResources().getColor(R.color.hint_text));
    }

    public void selectTab3() {
        currentTabPos = 2;
        tab3.setTextColor(getResources().getColor(R.color.text));
        tab2.setTextColor(getResources().getColor(R.color.hint_text));
        tab1.setTextColor(getResources().getColor(R.color.hint_text));
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setSegmentItemSelectedListener(SegmentItemSelectedListener segmentItemSelectedListener) {
        this.segmentItemSelectedListener = segmentItemSelectedListener;
    }

    public interface SegmentItemSelectedListener {
        public void onSegmentItemSelected(int pos);
    }

}
