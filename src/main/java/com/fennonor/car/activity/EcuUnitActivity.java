/*
 * Shows the result of a device fault check as two status rows. onCreate reads an RK4103Fault from
 * the launching intent's extras under "FAULT" and passes it to initFault. initFault marks each
 * check as error or OK, and hides that check's detail layout when it is OK. A missing fault leaves
 * the layout unchanged.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.model.UeInfo;
import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;

public class EcuUnitActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.faultImage1)
    ImageView faultImage1;
    @BindView(R.id.faultImage2)
    ImageView faultImage2;
    private UeInfo ueInfo;
    @BindView(R.id.cgq_layout)
    LinearLayout cgq_layout;
    @BindView(R.id.ly_layout)
    LinearLayout ly_layout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecu_unit);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        ueInfo = WisdomFennonorApplication.getCurrentUeInfo(this);
        // The launching intent must carry extras, with the fault stored under "FAULT".
        Bundle bundle = getIntent().getExtras();
        RK4103Fault fault = (RK4103Fault) bundle.getSerializable("FAULT");
        initFault(fault);

    }

    private void initFault(RK4103Fault fault) {
        if(fault!=null){
            // Only the value 1 counts as a fault. Any other value, for example 0 or 2, shows the
            // OK icon and hides the sensor's detail layout.
            if(fault.getGsensor()==1){
                faultImage1.setImageResource(R.drawable.check_item_error);
            }else{
                faultImage1.setImageResource(R.drawable.check_item_ok);
                cgq_layout.setVisibility(View.GONE);
            }
            // The same rule applies to the second check, with its own icon and its own detail
            // layout.
            if(fault.getBle() == 1){
                faultImage2.setImageResource(R.drawable.check_item_error);
            }else{
                faultImage2.setImageResource(R.drawable.check_item_ok);
                ly_layout.setVisibility(View.GONE);
            }
        }
    }
}
