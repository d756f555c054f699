/*
 * One discount row holding an icon, a text and a checkbox, whose selected flag marks the row as
 * chosen. A click on the row or a change of the checkbox reports this row to the listener and then
 * flips that flag. The group drives the row through selected, unSelected, enableDiscount and
 * unableDiscount. The child views are looked up in onFinishInflate, so the row must be inflated
 * from a layout with those ids before any of these methods is called.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennonor.car.R;

public class DiscountItemView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private DiscountItemSelectedListener discountItemSelectedListener;

    private ImageView discountImage;
    private TextView discountText;
    private CheckBox discountCheckBox;

    public DiscountItemView(Context context) {
        super(context);
    }

    public DiscountItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        discountImage = (ImageView) findViewById(R.id.discountImage);
        discountText = (TextView) findViewById(R.id.discountText);
        discountCheckBox = (CheckBox) findViewById(R.id.discountCheckBox);

        // Makes the whole row tappable, not just the checkbox.
        setOnClickListener(this);
        discountCheckBox.setOnCheckedChangeListener(this);
    }

    public void setDiscountText(String discountStr) {
        discountText.setText(discountStr);
    }

    @Override
    public void onClick(View v) {
        // The listener is told first, so the group clears the other rows before this one's flag
        // changes.
        if (discountItemSelectedListener != null) {
            discountItemSelectedListener.selectDiscountItem(this);
        }

        // The chosen state is the selected flag, not the checkbox's checked state.
        discountCheckBox.setSelected(!discountCheckBox.isSelected());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (discountItemSelectedListener != null) {
            discountItemSelectedListener.selectDiscountItem(this);
        }

        discountCheckBox.setSelected(!discountCheckBox.isSelected());
    }

    public void unSelected() {
        discountCheckBox.setSelected(false);
    }

    public void selected() {
        discountCheckBox.setSelected(true);
    }

    public void enableDiscount() {
        setEnabled(true);
        setClickable(true);

        discountCheckBox.setEnabled(true);
        discountCheckBox.setClickable(true);

        // Enabling also clears the choice, so each fresh match starts with nothing chosen.
        discountCheckBox.setSelected(false);

        discountImage.setImageResource(R.drawable.ic_discount);

        discountText.setTextColor(getResources().getColor(R.color.text));
    }

    public void unableDiscount() {
        // Disabled and not clickable, so taps on the row stop reaching onClick.
        setEnabled(false);
        setClickable(false);

        discountCheckBox.setEnabled(false);
        discountCheckBox.setClickable(false);

        discountCheckBox.setSelected(false);
        discountImage.setImageResource(R.drawable.ic_discount_disable);

        discountText.setTextColor(getResources().getColor(R.color.hint_text));
    }

    public void setDiscountItemSelectedListener(DiscountItemSelectedListener discountItemSelectedListener) {
        this.discountItemSelectedListener = discountItemSelectedListener;
    }

    public interface DiscountItemSelectedListener {
        void selectDiscountItem(DiscountItemView discountItemView);
    }
}
