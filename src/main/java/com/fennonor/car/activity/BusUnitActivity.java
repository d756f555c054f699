/*
 * Loads and shows the status of the data unit tied to the current device. onCreate binds the
 * views, reads the current UeInfo from the application and starts getGPSDetail. getGPSDetail
 * requests the unit info by the device serial, shows a progress dialog while waiting, and fills
 * seven text rows from the response on the main thread. Each field is written only when present,
 * and the online status is handled last so that an offline unit turns the status rows red.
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

public class BusUnitActivity extends BaseActivity {

    @BindView(R.id.content1)
    TextView content1;
    @BindView(R.id.content2)
    TextView content2;
    @BindView(R.id.content3)
    TextView content3;
    @BindView(R.id.content4)
    TextView content4;
    @BindView(R.id.content5)
    TextView content5;
    @BindView(R.id.content6)
    TextView content6;
    @BindView(R.id.content7)
    TextView content7;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Set in onCreate before getGPSDetail runs, which reads its serial number to build the
     * request.
     */
    private UeInfo ueInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_unit);
        ButterKnife.bind(this);
        initToolbar(toolbar);

        ueInfo = WisdomFennonorApplication.getCurrentUeInfo(this);

        // Runs once per creation; onResume does nothing, so the screen is not refreshed when the
        // user returns to it.
        getGPSDetail();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void getGPSDetail() {
        // Requests the data unit info for the current device's serial; the resulting subscription
        // is handed to addSub.
        addSub(RKServices.getUeService().getDataUnitInfo(this, ueInfo.getUeSn())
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
                        // Any failure of the request closes the dialog and shows the generic
                        // network message.
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(BusUnitActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(DataUnitInfoResp gpsDetailResp) {
                        cancelProgressDialog();
                        // State 0 with data is the success case; otherwise the server's message is
                        // shown if it has one, else the generic network message.
                        if (gpsDetailResp != null && gpsDetailResp.getState() == 0
                                && gpsDetailResp.getData() != null) {
                            DataUnitInfo gpsDetail = gpsDetailResp.getData();

                            //数据设备的SN号
                            if (!TextUtils.isEmpty(gpsDetail.getIMEI())) {
                                content1.setText(gpsDetail.getIMEI());
                            }

                            //外部供电单元电源状态
                            if (!TextUtils.isEmpty(gpsDetail.getOutElecStatus()) && "0".equals(gpsDetail.getOutElecStatus())) {
                                content2.setText("正常");
                                content2.setTextColor(getResources().getColor(R.color.secondary_text));
                            } else {
                                content2.setText("异常");
                                content2.setTextColor(getResources().getColor(R.color.red));
                            }

                            //GPS模块电池电量信息
                            if (!TextUtils.isEmpty(gpsDetail.getGpsBattery())) {
                                // The raw reading is scaled as a value out of 9 with integer math:
                                // "9" gives 100%, and "4" gives 400 / 9 = 44%.
                                int progress = Integer.parseInt(gpsDetail.getGpsBattery()) * 100 / 9;
                                content3.setText(progress + "%");
                            }

                            //GPS模块信号强度信息
                            if (!TextUtils.isEmpty(gpsDetail.getGpsSignal())) {
                                // Shown as the raw value over 10, with no scaling.
                                content4.setText(gpsDetail.getGpsSignal() + "/10");
                            }

                            //GPS模块搜星信息
                            if (!TextUtils.isEmpty(gpsDetail.getGpsSatellite())) {
                                int starCount = Integer.parseInt(gpsDetail.getGpsSatellite());
                                // Count bands: 6 or more picks strength4, exactly 5 picks
                                // strength3, exactly 4 picks strength2, and 3 or fewer (including
                                // negatives) picks strength1 in red; each string is formatted with
                                // the count.
                                if (starCount >= 6) {
                                    content5.setTextColor(getResources().getColor(R.color.secondary_text));
                                    content5.setText(getString(R.string.bus_gps_ok_strength4, String.valueOf(starCount)));
                                } else if (starCount > 4) {
                                    content5.setTextColor(getResources().getColor(R.color.secondary_text));
                                    content5.setText(getString(R.string.bus_gps_ok_strength3, String.valueOf(starCount)));
                                } else if (starCount == 4) {
                                    content5.setTextColor(getResources().getColor(R.color.secondary_text));
                                    content5.setText(getString(R.string.bus_gps_ok_strength2, String.valueOf(starCount)));
                                } else if (starCount <= 3) {
                                    content5.setTextColor(getResources().getColor(R.color.red));
                                    content5.setText(getString(R.string.bus_gps_ok_strength1, String.valueOf(starCount)));
                                }
                            }

                            //最后的GPS上报时间
                            if (!TextUtils.isEmpty(gpsDetail.getLastReportTime())) {
                                content7.setText(gpsDetail.getLastReportTime());
                            }

                            //在线信息状态
                            if (!TextUtils.isEmpty(gpsDetail.getOnlineStatus())) {
                                // Runs after the other rows so an offline unit overrides their
                                // colours: every row except the serial row (content1) turns red,
                                // including rows set to the normal colour above. The online case
                                // changes no colours.
                                if ("0".equals(gpsDetail.getOnlineStatus())) {
                                    content6.setText(getString(R.string.online_status));
                                } else {
                                    content6.setText(getString(R.string.offline_status));
                                    content2.setTextColor(getResources().getColor(R.color.red));
                                    content3.setTextColor(getResources().getColor(R.color.red));
                                    content4.setTextColor(getResources().getColor(R.color.red));
                                    content5.setTextColor(getResources().getColor(R.color.red));
                                    content6.setTextColor(getResources().getColor(R.color.red));
                                    content7.setTextColor(getResources().getColor(R.color.red));
                                }
                            }
                        } else if (gpsDetailResp != null && !TextUtils.isEmpty(gpsDetailResp.getMessage())) {
                            ToastUtil.showInfoToast(BusUnitActivity.this, gpsDetailResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            ToastUtil.showInfoToast(BusUnitActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));

    }

}
