/*
 * Shows the result of four communication checks for a vehicle, taken from a fault record passed in
 * the launching intent under FAULT. onCreate binds the views and hands that record to initFault.
 * initFault sets an error or OK icon for each check and hides the detail layout of some passing
 * checks. getGPSDetail loads data-unit details from the server behind a progress dialog, using the
 * equipment serial from ueInfo.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.resp.DataUnitInfoResp;
import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CommUnitActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.kzq_layout)
    LinearLayout kzq_layout;


    @BindView(R.id.dcu_layout)
    LinearLayout dcu_layout;


    @BindView(R.id.faultImage1)
    ImageView faultImage1;

    @BindView(R.id.faultImage2)
    ImageView faultImage2;

    @BindView(R.id.sim_layout)
    LinearLayout sim_layout;

    @BindView(R.id.faultImage3)
    ImageView faultImage3;

    @BindView(R.id.faultImage4)
    ImageView faultImage4;


    private UeInfo ueInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_unit);
        ButterKnife.bind(CommUnitActivity.this);
        initToolbar(toolbar);
        ueInfo = WisdomFennonorApplication.getCurrentUeInfo(CommUnitActivity.this);
        // getExtras() is dereferenced directly, so the launching intent must carry extras. A
        // missing FAULT entry gives null, and initFault then changes nothing, leaving the layout
        // as inflated.
        RK4103Fault rk4103Fault = (RK4103Fault) getIntent().getExtras().getSerializable("FAULT");// 故障信息
        initFault(rk4103Fault);
    }

    private void initFault(RK4103Fault rk4103Fault) {

        if (rk4103Fault != null) {

            // Only the value 1 counts as a fault, and any other value shows the OK icon. The ECU,
            // GPS and SIM checks also hide their detail layout when they pass, while the power
            // manager check has no layout to hide.
            if (rk4103Fault.getEcuCommunication() == 1) {
                faultImage1.setImageResource(R.drawable.check_item_error);
            } else {
                faultImage1.setImageResource(R.drawable.check_item_ok);
                kzq_layout.setVisibility(View.GONE);
            }

            if (rk4103Fault.getPowerManagerCommunication() == 1) {
                faultImage2.setImageResource(R.drawable.check_item_error);
            } else {
                faultImage2.setImageResource(R.drawable.check_item_ok);
            }

            if (rk4103Fault.getGpsCommunication() == 1) {
                faultImage3.setImageResource(R.drawable.check_item_error);
            } else {
                faultImage3.setImageResource(R.drawable.check_item_ok);
                dcu_layout.setVisibility(View.GONE);

            }

            if (rk4103Fault.getNoSimAnomaly() == 1) {
                faultImage4.setImageResource(R.drawable.check_item_error);
            } else {
                faultImage4.setImageResource(R.drawable.check_item_ok);
                sim_layout.setVisibility(View.GONE);
            }
        }

    }


    /**
     * The later subscribeOn(mainThread) decides where doOnSubscribe runs, so the progress dialog
     * opens on the main thread. The request itself is subscribed on io by the first subscribeOn.
     * The dialog is closed in both onNext and onError.
     */
    private void getGPSDetail() {
        addSub(RKServices.getUeService().getDataUnitInfo(CommUnitActivity.this, ueInfo.getUeSn())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog(getString(R.string.loading));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataUnitInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();

                    }

                    @Override
                    public void onNext(DataUnitInfoResp gpsDetailResp) {
                        cancelProgressDialog();
                        if (gpsDetailResp != null && gpsDetailResp.getState() == 0 && gpsDetailResp.getData() != null) {


                            gpsDetailResp.getData();//gps信息


                        }

                    }
                }));

    }


}
