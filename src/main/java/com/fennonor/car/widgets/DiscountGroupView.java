/*
 * Shows a list of discount rows built from DiscountBean data, keeps at most one row chosen, and
 * can pick the best usable discount for an amount. generateDiscountGroup adds a title view when
 * the list is non-empty, then one DiscountItemView per bean, tagged with its bean and reporting
 * taps back here. matchDiscount(value) disables rows whose enable amount exceeds value, enables
 * the rest, and selects the enabled row whose enable amount is closest to value. The fields
 * tempDiscountItem and diffvalue carry that search's state between matchDiscountItemView calls, so
 * they are reset before each pass.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbetia.rkserverapi.po.DiscountBean;
import com.fennonor.car.R;

import java.util.List;

public class DiscountGroupView extends LinearLayout implements DiscountItemView.DiscountItemSelectedListener {

    private DiscountItemView currentSelectDiscountItem;

    /**
     * Includes the title view; the loops act only on DiscountItemView children.
     */
    private int childCount;

    /**
     * Stays 0 until matchDiscount runs, so rows built before that are enabled only when their
     * enable amount is 0 or less.
     */
    private float matchDiscountValue;

    /**
     * Best candidate found so far in the current match pass.
     */
    DiscountItemView tempDiscountItem;
    /**
     * -1 means no candidate yet; otherwise it holds that candidate's distance from the amount.
     */
    float diffvalue;

    public DiscountGroupView(Context context) {
        super(context);
    }

    public DiscountGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void generateDiscountGroup(Context ctx, List<DiscountBean> discountBeanList) {
        if (discountBeanList != null) {
            LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (discountBeanList.size() > 0) {
                View discount_title = layoutInflater.inflate(R.layout.discount_title, null);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.activity_margin_32), 0, getResources().getDimensionPixelOffset(R.dimen.activity_margin_32));

                discount_title.setLayoutParams(layoutParams);

                addView(discount_title);
            }

            for (int i = 0; i < discountBeanList.size(); i++) {
                DiscountBean discountBean = discountBeanList.get(i);
                DiscountItemView discountItemView = (DiscountItemView) layoutInflater.inflate(R.layout.discount_item_view, null);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.discount_item_height));

                discountItemView.setLayoutParams(layoutParams);

                discountItemView.setTag(discountBean);

                discountItemView.setDiscountText(discountBean.getRemark());

                discountItemView.setDiscountItemSelectedListener(this);

                // Uses whatever amount and search state are current, so building rows can also
                // update tempDiscountItem.
                matchDiscountItemView(discountItemView);

                addView(discountItemView);
            }

            // Counted after the adds, so it covers the title and any children added earlier.
            childCount = getChildCount();

        }
    }

    @Override
    public void selectDiscountItem(DiscountItemView discountItemView) {

        if (currentSelectDiscountItem != null) {
            // Tapping the chosen row again clears the choice.
            if (currentSelectDiscountItem == discountItemView) {
                currentSelectDiscountItem = null;
            } else {
                currentSelectDiscountItem = discountItemView;
                //当前选中项
                for (int i = 0; i < childCount; i++) {
                    View chileView = getChildAt(i);

                    // Only the other rows are cleared; the tapped row sets its own checkbox state.
                    if (chileView instanceof DiscountItemView && (chileView != discountItemView)) {
                        DiscountItemView chileDiscountItemView = (DiscountItemView) chileView;
                        chileDiscountItemView.unSelected();
                    }
                }
            }
        } else {
            currentSelectDiscountItem = discountItemView;
            //当前选中项
            for (int i = 0; i < childCount; i++) {
                View chileView = getChildAt(i);

                if (chileView instanceof DiscountItemView && (chileView != discountItemView)) {
                    DiscountItemView chileDiscountItemView = (DiscountItemView) chileView;
                    chileDiscountItemView.unSelected();
                }
            }
        }
    }

    public DiscountBean getCurrentSelectDiscount() {
        // The tag holds the bean set when the row was built.
        return currentSelectDiscountItem != null ? (DiscountBean) currentSelectDiscountItem.getTag() : null;
    }

    public void matchDiscount(float value) {

        currentSelectDiscountItem = null;

        tempDiscountItem = null;

        // Resets the search so candidates from an earlier pass don't carry over.
        diffvalue = -1;

        matchDiscountValue = value;

        for (int i = 0; i < childCount; i++) {
            View chileView = getChildAt(i);

            if (chileView instanceof DiscountItemView) {
                DiscountItemView chileDiscountItemView = (DiscountItemView) chileView;

                matchDiscountItemView(chileDiscountItemView);
            }
        }

        // When no row is usable, nothing gets selected.
        if (tempDiscountItem != null) {
            currentSelectDiscountItem = tempDiscountItem;

            currentSelectDiscountItem.selected();
        }
    }

    private void matchDiscountItemView(DiscountItemView chileDiscountItemView) {
        DiscountBean discountBean = (DiscountBean) chileDiscountItemView.getTag();

        float enableAmount = discountBean.getEnableAmount();

        // For amount 100 and rows needing 50, 80 and 120, the 120 row is disabled, the others
        // differ by 50 and 20, so the 80 row wins.
        if (enableAmount > matchDiscountValue) {
            chileDiscountItemView.unableDiscount();
        } else {
            float tempval = Math.abs(matchDiscountValue - enableAmount);

            // Strict less-than means a tie keeps the row seen first.
            if (diffvalue == -1 || (tempval < diffvalue)) {
                diffvalue = tempval;

                tempDiscountItem = chileDiscountItemView;
            }

            chileDiscountItemView.enableDiscount();
        }

        // Clears the choice on every row, so matchDiscount assigns it only after the whole pass.
        currentSelectDiscountItem = null;
    }
}
