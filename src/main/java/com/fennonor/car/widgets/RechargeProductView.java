/*
 * Lays out a list of purchasable products as rows of two, each row a RechargeProductCell, and
 * tracks which product the user picked. Either generate method inflates the rows, hands this view
 * as every slot's click listener and preselects the first product. onClick then marks the tapped
 * slot, records it, notifies the listener and unselects every other slot in the counted rows. The
 * chosen product is read back from the slot's tag, so the getter used must match the generate
 * method that filled the list.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalbetia.rkserverapi.po.PayGood;
import com.dalbetia.rkserverapi.po.SimChargeProduct;
import com.fennonor.car.R;

import java.util.List;

public class RechargeProductView extends LinearLayout implements View.OnClickListener {

    private ProductSelectedListener productSelectedListener;

    /**
     * Number of children recorded after generation; onClick and selectFirstProduct only look at
     * this many.
     */
    private int childCount;

    private View currentSelectedProduct;

    public interface ProductSelectedListener {
        void selectProduct(View v);
    }

    public RechargeProductView(Context context) {
        super(context);
    }

    public RechargeProductView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void generateSimChargeProduct(Context context, List<SimChargeProduct> rechargeProducts) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Steps by two: each pass builds one row for items i and i+1, so 5 products give rows at
        // i=0, 2 and 4, the last with its second slot hidden.
        for (int i = 0; i < rechargeProducts.size(); i += 2) {
            RechargeProductCell rechargeProductCell = (RechargeProductCell) inflater.inflate(R.layout.recharge_product, null);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.recharge_product_height));
            // Only rows after the first get a top margin, spacing rows apart without a gap above
            // the first.
            if (i > 0)
                lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin), 0, 0);
            rechargeProductCell.setLayoutParams(lp);
            addView(rechargeProductCell);
            if (i < rechargeProducts.size()) {
                SimChargeProduct rp1 = rechargeProducts.get(i);
                rechargeProductCell.showSimChargeProduct1(rp1, this);
                // Clicking the first slot of the first row runs onClick, so it starts selected and
                // any listener already set hears of it during generation.
                if (i == 0) {
                    rechargeProductCell.performClickProduct1();
                }
            } else {
                rechargeProductCell.hideProduct1();
            }
            if (i + 1 < rechargeProducts.size()) {
                SimChargeProduct rp2 = rechargeProducts.get(i + 1);
                rechargeProductCell.showSimChargeProduct2(rp2, this);
            } else {
                rechargeProductCell.hideProduct2();
            }
        }
        childCount = getChildCount();
    }

    /**
     * Same layout as generateSimChargeProduct but fills slots with PayGood items.
     */
    public void generateRechargeProduct(Context context, List<PayGood> rechargeProducts) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < rechargeProducts.size(); i += 2) {
            RechargeProductCell rechargeProductCell = (RechargeProductCell) inflater.inflate(R.layout.recharge_product, null);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.recharge_product_height));
            if (i > 0)
                lp.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin), 0, 0);
            rechargeProductCell.setLayoutParams(lp);
            addView(rechargeProductCell);
            if (i < rechargeProducts.size()) {
                PayGood rp1 = rechargeProducts.get(i);
                rechargeProductCell.showProduct1(rp1, this);
                if (i == 0) {
                    rechargeProductCell.performClickProduct1();
                }
            } else {
                rechargeProductCell.hideProduct1();
            }
            if (i + 1 < rechargeProducts.size()) {
                PayGood rp2 = rechargeProducts.get(i + 1);
                rechargeProductCell.showProduct2(rp2, this);
            } else {
                rechargeProductCell.hideProduct2();
            }
        }
        childCount = getChildCount();
    }

    @Override
    public void onClick(View v) {
        // Selects the tapped slot first, then the loop clears every other slot, since isUnSelect
        // skips the view passed in.
        v.setSelected(true);
        currentSelectedProduct = v;
        if (productSelectedListener != null)
            productSelectedListener.selectProduct(v);
        for (int i = 0; i < childCount; i++) {
            RechargeProductCell cell = (RechargeProductCell) getChildAt(i);
            cell.isUnSelectProduct1(v);
            cell.isUnSelectProduct2(v);
        }
    }

    public void selectFirstProduct() {
        // Does nothing before any rows exist.
        if (childCount > 0) {
            RechargeProductCell cell = (RechargeProductCell) getChildAt(0);
            cell.performClickProduct1();
        }
    }

    public void cancelCurrentSelectedProduct() {
        if (currentSelectedProduct != null) {
            // Clears the selection without notifying the listener.
            currentSelectedProduct.setSelected(false);
            currentSelectedProduct = null;
        }
    }

    public PayGood getCurrentSelectedProduct() {
        // Returns the tag of the selected slot; null when nothing is selected.
        return (currentSelectedProduct != null) ? (PayGood) currentSelectedProduct.getTag() : null;
    }

    public SimChargeProduct getCurrentSelectedSimChargeProduct() {
        return (currentSelectedProduct != null) ? (SimChargeProduct) currentSelectedProduct.getTag() : null;
    }

    /**
     * Set this before generating to hear of the automatic first selection.
     */
    public void setProductSelectedListener(ProductSelectedListener productSelectedListener) {
        this.productSelectedListener = productSelectedListener;
    }
}
