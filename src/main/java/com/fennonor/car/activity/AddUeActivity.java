/*
 * Collects a 20-character terminal serial number, typed in or filled from a capture screen's
 * result. It passes the entry through CHexConver.hexStr2Bytes and returns the resulting string to
 * the caller under "RESULT". A separate routine fetches the UE list from the server and returns
 * the serial as BIND_UE_SN, together with the matching UeInfo as BIND_UE_INFO when one is found.
 */
package com.fennonor.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.R;
import com.fennonor.car.utils.CHexConver;
import com.fennonor.car.utils.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddUeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the capture screen; onActivityResult copies that screen's "RESULT" extra
     * into the serial field.
     */
    public static final int CAPTURE_ACTIVITY = 20;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.terminalSerialNumber)
    MaterialEditText terminalSerialNumber;
    @BindView(R.id.addUeBtn)
    Button addUeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ue);
        ButterKnife.bind(this);

        initToolbar(toolbar);
        // 绑定终端
        addUeBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Checked before the view id, so any click routed here is rejected unless the field holds
        // exactly 20 characters, and a toast at the top asks for the number.
        if (TextUtils.isEmpty(terminalSerialNumber.getText()) || terminalSerialNumber.getText().length() != 20) {
            ToastUtil.showInfoToast(this, getString(R.string.promptecd_enter_terminal_serial_number), ToastUtil.Position.TOP);
            return;
        }
        // The returned bytes become a String in the platform's default charset, and that string,
        // not the typed text, is what the caller receives.
        String ueSn = new String(CHexConver.hexStr2Bytes(terminalSerialNumber.getText().toString()));
        switch (v.getId()) {
            case R.id.addUeBtn:

                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("RESULT", ueSn);
                result.putExtras(bundle);
                setResult(RESULT_OK, result);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Finishes with RESULT_OK whatever the outcome, always carrying ueSn as BIND_UE_SN.
     */
    private void loadListFromServer(final String ueSn) {
        RKServices.getUserService().getUEList(this, 0, 999, DataSource.SERVER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the caller still gets the serial, but no BIND_UE_INFO.
                        cancelProgressDialog();
                        Intent intent = new Intent();
                        intent.putExtra("BIND_UE_SN", ueSn);
                        setResult(RESULT_OK, intent);
                        finish();

                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        cancelProgressDialog();
                        Intent intent = new Intent();
                        intent.putExtra("BIND_UE_SN", ueSn);
                        if (null != ueListResp && ueListResp.getState() == 0 && ueListResp.getData5() != null) {
                            List<UeInfo> list = ueListResp.getData5();
                            // Matches serials without regard to case; if several entries match,
                            // each putExtra overwrites the last, so the final match is returned.
                            for (UeInfo ueInfo : list) {
                                if (ueSn.equalsIgnoreCase(ueInfo.getUeSn())) {
                                    intent.putExtra("BIND_UE_INFO", ueInfo);
                                }
                            }
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAPTURE_ACTIVITY:
                // Only a successful capture updates the field, and the cursor is then moved to the
                // end of the inserted text.
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String snNum = extras.getString("RESULT");
                    terminalSerialNumber.setText(snNum);
                    terminalSerialNumber.setSelection(snNum.length());
                }

        }
    }


}
