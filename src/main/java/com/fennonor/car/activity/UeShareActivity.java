/*
 * Shows a QR code for the currently selected unit. The serial comes from the application's current
 * UeInfo, or else from the stored selected serial. When the serial is non-empty, onCreate builds a
 * text from it, renders that text with AndroidTools.generateQRCode and sets the image.
 */
package com.fennonor.car.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.model.UeInfo;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.utils.AndroidTools;
import com.fennonor.car.utils.CHexConver;
import com.fennonor.car.utils.UePreferenceUtils;

public class UeShareActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ueQrCodeImg)
    ImageView ueQrCodeImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ue_share);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        String ueSn = getCurrentUeSn();
        // An empty or null serial skips the QR step, so the image keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(ueSn)) {
            // The QR text is the serial, a space, and then CHexConver's hex rendering of the
            // serial's bytes in the platform default charset. The byte count passed is the full
            // array length.
            String qrCodeString = ueSn + " " + CHexConver.byte2HexStr(ueSn.getBytes(), ueSn.getBytes().length);
            Bitmap qrCodeBitmap = AndroidTools.generateQRCode(this, qrCodeString);
            ueQrCodeImg.setImageBitmap(qrCodeBitmap);
        }
    }

    /**
     * 获取当前已选中的ue  sn
     */
    public String getCurrentUeSn(){
        // The current UeInfo is preferred. The stored selected serial is used only when no current
        // UeInfo exists, and the result can still be null or empty.
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(UeShareActivity.this);
        String ueSn = null;
        if (ueInfo != null) {
            ueSn = ueInfo.getUeSn();
        } else {
            ueSn = UePreferenceUtils.getSelectedUeSn(UeShareActivity.this);
        }
        return ueSn;
    }
}
