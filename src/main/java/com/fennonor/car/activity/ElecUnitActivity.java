/*
 * Shows one electric-unit fault report, passed in the launching Intent as the serializable "FAULT"
 * extra. Each of five checks gets an error or ok icon, and for four of them the matching layout is
 * hidden when the check passed. onCreate must inflate and bind the views before initFault runs,
 * because initFault writes to the bound fields.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.fennonor.car.R;

public class ElecUnitActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.faultImage1)
    ImageView faultImage1;
    @BindView(R.id.faultImage2)
    ImageView faultImage2;
    @BindView(R.id.faultImage3)
    ImageView faultImage3;
    @BindView(R.id.faultImage4)
    ImageView faultImage4;
    @BindView(R.id.faultImage5)
    ImageView faultImage5;
    @BindView(R.id.zb_layout)
    LinearLayout zb_layout;
    @BindView(R.id.sb_layout)
    LinearLayout sb_layout;
    @BindView(R.id.qx_layout)
    LinearLayout qx_layout;
    @BindView(R.id.hr_layout)
    LinearLayout hr_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_unit);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        // getExtras() is null when the Intent carries no extras, so this line would throw in that
        // case. A missing "FAULT" key gives null, which initFault ignores. The cast throws if some
        // other serializable type was stored under that key.
        RK4103Fault fault = (RK4103Fault) getIntent().getExtras().getSerializable("FAULT");
        initFault(fault);
    }

    /**
     * Only a value of exactly 1 counts as a fault; 0 or any other value shows the ok icon. A null
     * fault changes nothing, so every icon and layout stays as inflated.
     */
    public void initFault(RK4103Fault fault) {
        if (fault != null) {
            if (fault.getTurnedHandle() == 1) {
                faultImage1.setImageResource(R.drawable.check_item_error);
            } else {
                faultImage1.setImageResource(R.drawable.check_item_ok);
                zb_layout.setVisibility(View.GONE);
            }

            if (fault.getBrakeHandle() == 1) {
                faultImage2.setImageResource(R.drawable.check_item_error);
            } else {
                faultImage2.setImageResource(R.drawable.check_item_ok);
                sb_layout.setVisibility(View.GONE);
            }

            // The mos check sets only its icon and has no layout to hide, unlike the other four
            // checks.
            if (fault.getMos() == 1) {
                faultImage3.setImageResource(R.drawable.check_item_error);
            } else {
                faultImage3.setImageResource(R.drawable.check_item_ok);
            }

            if (fault.getPhase() == 1) {
                faultImage4.setImageResource(R.drawable.check_item_error);
            } else {
                faultImage4.setImageResource(R.drawable.check_item_ok);
                qx_layout.setVisibility(View.GONE);
            }

            if (fault.getHall() == 1) {
                faultImage5.setImageResource(R.drawable.check_item_error);
            } else {
                faultImage5.setImageResource(R.drawable.check_item_ok);
                hr_layout.setVisibility(View.GONE);
            }
        }
    }
}
