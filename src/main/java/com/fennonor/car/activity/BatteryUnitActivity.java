/*
 * Shows two pass/fail icons for a battery unit from a fault object passed in the launching intent.
 * onCreate inflates the layout, binds the views with ButterKnife and sets up the toolbar, then
 * hands the extra to initFault, which picks an error or ok drawable for each icon. Binding must
 * come first because initFault writes to the bound image views.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.fennonor.car.R;

public class BatteryUnitActivity extends BaseActivity {

    @BindView(R.id.faultImage1)
    ImageView faultImage1;
    @BindView(R.id.faultImage2)
    ImageView faultImage2;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_unit);
        ButterKnife.bind(this);
        initToolbar(toolbar);

        // The fault arrives serialized under the "FAULT" key; a missing value reaches initFault as
        // null.
        RK4103Fault rk4103Fault = (RK4103Fault) getIntent().getExtras().getSerializable("FAULT");
        initFault(rk4103Fault);
    }

    private void initFault(RK4103Fault rk4103Fault) {
        // With no fault object, both icons keep whatever the layout gives them.
        if (rk4103Fault == null) {
            return;
        }
        //第一个故障：短路或者硬件故障
        if (rk4103Fault.getShortCircuit() == 1
                || rk4103Fault.getHardwareFault() == 1) {
            faultImage1.setImageResource(R.drawable.check_item_error);
        } else {
            faultImage1.setImageResource(R.drawable.check_item_ok);
        }
        //直流使能控制、直流输出过压或欠压   合起来算一个故障
        if (rk4103Fault.getDcEnableControl() == 1
                || rk4103Fault.getDcOutputOverVoltage() == 1
                || rk4103Fault.getDcOutputUnderVoltage() == 1) {
            faultImage2.setImageResource(R.drawable.check_item_error);
        } else {
            faultImage2.setImageResource(R.drawable.check_item_ok);
        }
    }
}
