/*
 * A clickable row that shows one payment option's icon and label from XML attributes and reports
 * taps to a single listener. The constructor with attributes inflates the row layout into this
 * view and fills it; onFinishInflate then maps the view's tag to a PayWay value. A click on the
 * row and any checked change of its check box both call the same onPayWayClick, passing this view
 * so the listener can read payWay.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennonor.car.R;
import com.fennonor.car.model.PayWay;

public class PayWayView extends LinearLayout implements View.OnClickListener {

    public PayWay payWay;

    public PayWayOnClickListener payWayOnClickListener;

    public interface PayWayOnClickListener{
        void onPayWayClick(PayWayView payWayView);
    }

    /**
     * Builds an empty row: nothing is inflated and no click handling is set.
     */
    public PayWayView(Context context) {
        super(context);
    }

    public PayWayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pay_way_view,this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.PayWayView);
        // Index 0 of the PayWayView styleable is read as the icon resource and index 1 as the
        // label; a missing icon yields 0.
        int payIcon = typedArray.getResourceId(0,0);
        String payText = typedArray.getString(1);
        typedArray.recycle();
        ImageView payImageView = (ImageView)findViewById(R.id.payIcon);
        payImageView.setImageResource(payIcon);
        TextView payTextView = (TextView) findViewById(R.id.payText);
        payTextView.setText(payText);
        CheckBox payCheckBox = (CheckBox)findViewById(R.id.payCheckBox);
        setOnClickListener(this);

        payCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (payWayOnClickListener != null)
                    payWayOnClickListener.onPayWayClick(PayWayView.this);
            }
        });
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        String tag = (String)getTag();

        // Tag "0" gives ALI_PAY and "1" gives WX_PAY; any other or absent tag leaves payWay null.
        if (tag != null && tag.equals("0")){
            payWay = PayWay.ALI_PAY;
        }else if (tag != null && tag.equals("1")){
            payWay = PayWay.WX_PAY;
        }
    }

    @Override
    public void onClick(View view) {
        if (payWayOnClickListener != null)
            payWayOnClickListener.onPayWayClick(this);
    }

    public void setPayWayOnClickListener(PayWayOnClickListener payWayOnClickListener) {
        this.payWayOnClickListener = payWayOnClickListener;
    }
}
