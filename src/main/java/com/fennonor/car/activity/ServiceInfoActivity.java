/*
 * Shows the SIM number, monthly data allowance, used data and service expiry date for the current
 * device. onCreate loads the current device info from the application, then requests that device's
 * data-unit info by its serial number. The response fills the text views on the main thread. Any
 * value that is missing or empty leaves the view as the layout set it.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.model.DataUnitInfo;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.resp.DataUnitInfoResp;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 服务详情界面
 */
public class ServiceInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.simNumText)
    TextView simNumText;
    @BindView(R.id.serviceExpireText)
    TextView serviceExpireText;
    @BindView(R.id.curMonthFlowText)
    TextView curMonthFlowText;
    @BindView(R.id.usededFlowText)
    TextView usededFlowText;

    /**
     * The device whose details are shown. getGPSDetail reads its serial number, so it must be
     * assigned before that call.
     */
    private UeInfo ueInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        // Must come before getGPSDetail, which reads ueInfo as soon as it builds the request.
        ueInfo = WisdomFennonorApplication.getCurrentUeInfo(this);
        getGPSDetail();
    }

    /*获取当前设备流量信息*/
    private void getGPSDetail(){
        // Same thread setup as the other screens. The request runs on io, and doOnSubscribe runs
        // on the main thread because of the subscribeOn that follows it, so the loading dialog is
        // shown from the UI thread.
        addSub(RKServices.getUeService().getDataUnitInfo(this,ueInfo.getUeSn())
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
                        // The dialog is closed on both the error and response paths, since
                        // onCompleted is empty.
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(ServiceInfoActivity.this,
                                getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(DataUnitInfoResp gpsDetailResp) {
                        cancelProgressDialog();
                        // State 0 means success. If the data is null, no view changes and no toast
                        // appears.
                        if(null != gpsDetailResp && gpsDetailResp.getState() == 0){
                            DataUnitInfo gpsDetail = gpsDetailResp.getData();
                            if(null != gpsDetail){
                                // Each field is set only when its value is non-empty, so a partial
                                // response updates only the fields it contains.
                                if(!TextUtils.isEmpty(gpsDetail.getSimPhone())){
                                    simNumText.setText(gpsDetail.getSimPhone());
                                }
                                if(!TextUtils.isEmpty(gpsDetail.getTotalFlow())){
                                    // Both data figures are shown with " MB" appended, for example
                                    // "500" becomes "500 MB".
                                    curMonthFlowText.setText(gpsDetail.getTotalFlow()+" MB");
                                }
                                if(!TextUtils.isEmpty(gpsDetail.getUsedFlow())){
                                    usededFlowText.setText(gpsDetail.getUsedFlow()+" MB");
                                }
                                if(!TextUtils.isEmpty(gpsDetail.getExpireDate())){
                                    serviceExpireText.setText(gpsDetail.getExpireDate());
                                }
                            }
                        }else if(null != gpsDetailResp &&!TextUtils.isEmpty(gpsDetailResp.getMessage())){
                            // A non-success response shows the server's message when there is one,
                            // and otherwise the network-error text.
                            ToastUtil.showInfoToast(ServiceInfoActivity.this,
                                    gpsDetailResp.getMessage(), ToastUtil.Position.TOP);
                        }else{
                            ToastUtil.showInfoToast(ServiceInfoActivity.this,
                                    getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }


}
