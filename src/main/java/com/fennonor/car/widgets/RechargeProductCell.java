/*
 * A row holding two product slots, product1 and product2, found by id once the layout is inflated.
 * Each slot is filled by attaching a product object as its tag, its name as text and a click
 * listener supplied by the caller, or hidden while keeping its space. The isUnSelect methods let a
 * parent clear a slot's selection when some other view was clicked, and setEnabled passes the
 * state down to both slots.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetia.rkserverapi.po.PayGood;
import com.dalbetia.rkserverapi.po.SimChargeProduct;
import com.fennonor.car.R;

public class RechargeProductCell extends LinearLayout {

    private TextView product1;
    private TextView product2;

    public RechargeProductCell(Context context) {
        super(context);
    }

    public RechargeProductCell(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The slots are null until onFinishInflate runs, hence the checks.
        if (product1 != null) {
            product1.setEnabled(enabled);
        }
        if (product2 != null) {
            product2.setEnabled(enabled);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        product1 = (TextView) findViewById(R.id.product1);
        product2 = (TextView) findViewById(R.id.product2);
    }

    // product 1

    public void isUnSelectProduct1(View v) {
        // Leaves the clicked slot alone so the caller can keep it selected.
        if (v != product1) {
            product1.setSelected(false);
        }
    }

    public void showProduct1(PayGood rp, OnClickListener onClickListener) {
        product1.setVisibility(VISIBLE);
        product1.setTag(rp);
        product1.setText(rp.getName());
        product1.setOnClickListener(onClickListener);
    }

    public void showSimChargeProduct1(SimChargeProduct rp, OnClickListener onClickListener) {
        product1.setVisibility(VISIBLE);
        product1.setTag(rp);
        product1.setText(rp.getName());
        product1.setOnClickListener(onClickListener);
    }

    public void hideProduct1() {
        // INVISIBLE rather than GONE keeps the slot's space in the row's layout.
        product1.setVisibility(INVISIBLE);
    }

    public void performClickProduct1() {
        // Fires the same listener a tap would, which is how a parent preselects this slot.
        product1.performClick();
    }

    // product 2

    public void isUnSelectProduct2(View v) {
        if (v != product2) {
            product2.setSelected(false);
        }
    }

    public void showProduct2(PayGood rp, OnClickListener onClickListener) {
        product2.setVisibility(VISIBLE);
        product2.setTag(rp);
        product2.setText(rp.getName());
        product2.setOnClickListener(onClickListener);
    }

    public void showSimChargeProduct2(SimChargeProduct rp, OnClickListener onClickListener) {
        product2.setVisibility(VISIBLE);
        product2.setTag(rp);
        product2.setText(rp.getName());
        product2.setOnClickListener(onClickListener);
    }

    public void hideProduct2() {
        product2.setVisibility(INVISIBLE);
    }
}
