/*
 * Shows one e-bike's details in a sliding-up panel. The bike passed to setEbike fills in the
 * serial, mileage, battery, connectivity, lock state, fault and location-source indicators when
 * the activity is created. onActivityCreated works out the anchor fraction popUpPercent from the
 * panel height and the visible window, and onResume anchors the panel there after a short delay.
 * Sliding above the anchor fades the toolbar in, and sliding below it lowers the status icon.
 * Sliding fully down removes the fragment, and back collapses the panel instead of leaving
 * directly.
 */
package com.fennonor.car.activity.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.dalbetia.rkserverapi.model.Ebike;
import com.garvatec.ble.toolbox.protocol.model.RK4103Fault;
import com.garvatec.convert.RkFieldConverter;
import com.garvatec.convert.exception.FieldConvertException;
import com.garvatec.convert.exception.RkFieldException;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.fennonor.car.R;
import com.fennonor.car.utils.BusinessCommon;
import com.fennonor.car.utils.ByteConvert;
import com.fennonor.car.utils.CHexConver;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.StringUtils;

public class EbikeDetailFragment extends BackHandledFragment {
    private static final String TAG = "EbikeListFragment";

    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvSN)
    TextView tvSN;
    @BindView(R.id.tvMileage)
    TextView tvMileage;
    @BindView(R.id.tvAnalyze)
    TextView tvAnalyze;
    @BindView(R.id.tvFault)
    TextView tvFault;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.updateTime)
    TextView updateTime;

    @BindView(R.id.faultImage)
    ImageView faultImage;
    @BindView(R.id.lockImage)
    ImageView lockImage;
    @BindView(R.id.ebikeStatus)
    ImageView ebikeStatus;
    @BindView(R.id.gsmStatusImage)
    ImageView gsmStatusImage;
    @BindView(R.id.batteryProgressBar)
    ProgressBar batteryProgressBar;

    @BindView(R.id.btnBYJY)
    View btnBYJY;
    @BindView(R.id.btnWXZN)
    View btnWXZN;

    /**
     * Fraction of the slide range where the panel rests when anchored; 0.5 only until
     * onActivityCreated computes the real value.
     */
    private float popUpPercent = 0.5f;

    /**
     * Must be set through setEbike before onActivityCreated, because fillView reads it without a
     * null check.
     */
    private Ebike ebike;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ebike_detail, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initToolbar(toolbar);

        setToolbarTitle("车辆详情");

        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // Panel height divided by the visible frame height minus vertical_height_48. For example,
        // a 600 px panel in a 1920 px frame minus 144 px gives 600 / 1776 ≈ 0.34.
        popUpPercent = (float) getResources().getDimensionPixelOffset(R.dimen.ebike_panel_height) / (rect.height() - getResources().getDimensionPixelOffset(R.dimen.vertical_height_48));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The back arrow collapses the panel rather than popping the fragment; reaching offset 0
        // then removes it in onPanelSlide.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);

                // Offset 0 means fully collapsed, so the fragment removes itself; the rest of this
                // callback still runs afterwards.
                if (slideOffset == 0.0f) {
                    FragmentUtils.removeFragment(EbikeDetailFragment.this);
                }

                // Only the part of the slide above the anchor counts toward the fade. With
                // popUpPercent 0.4, offset 0.7 gives 0.3 / 0.6 = alpha 0.5, reaching 1 when fully
                // expanded.
                float fadeOffset = slideOffset > popUpPercent ? slideOffset - popUpPercent : 0.0f;
                float alpha = fadeOffset / (1 - popUpPercent);
                toolbar.setAlpha(alpha);

                // Up to the anchor, the status icon rises in proportion to the offset; halfway to
                // the anchor moves it up half of vertical_height_56. Above the anchor it holds the
                // full shift.
                if (slideOffset <= popUpPercent) {
                    ebikeStatus.setTranslationY(-(int) (getResources().getDimensionPixelOffset(R.dimen.vertical_height_56) * (slideOffset / popUpPercent)));
                } else {
                    ebikeStatus.setTranslationY(-getResources().getDimensionPixelOffset(R.dimen.vertical_height_56));
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);
            }
        });

        // Tapping the faded area outside the panel collapses it, which also ends in removal at
        // offset 0.
        mLayout.setFadeOnClickListener(view -> mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));

        btnBYJY.setOnClickListener(view -> {

        });

        btnWXZN.setOnClickListener(view -> {

        });

        tvUser.setOnClickListener(view -> {

        });

        fillView();
    }

    private void fillView() {
        tvSN.setText(ebike.getCcuSn());

        // Joins the bind-time text for the creation date with the odometer reading in km, then
        // formats the result through formatMilesString.
        String mileageInfo = Common.getBindTimeString(Common.getDateFromString(ebike.getCreateTime())) + " " + ebike.getOdo() + "km";
        tvMileage.setText(Common.formatMilesString(mileageInfo));

        int batteryProgress = ebike.getBattery();
        // Colour bands: 16 or below is red, 17 to 50 is yellow, and above 50 uses the default
        // drawable.
        if (batteryProgress <= 16) {
            batteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.battery_red_progress));
        } else if (batteryProgress > 16 && batteryProgress <= 50) {
            batteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.battery_yellow_progress));
        } else {
            batteryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.battery_progress));
        }
        batteryProgressBar.setProgress(batteryProgress);

        if (ebike.isOnline()) {
            gsmStatusImage.setImageResource(R.drawable.status_gsm_selected);
        } else {
            gsmStatusImage.setImageResource(R.drawable.status_gsm);
        }

        int carStatus = ebike.getStatus();
        // Status codes 0 to 3 choose the lock, unlock, P and D icons; any other value shows the
        // unknown icon.
        if (carStatus == 0) {
            lockImage.setImageResource(R.drawable.status_lock_selected);
        } else if (carStatus == 1) {
            lockImage.setImageResource(R.drawable.status_unlock_selected);
        } else if (carStatus == 2) {
            lockImage.setImageResource(R.drawable.status_p_selected);
        } else if (carStatus == 3) {
            lockImage.setImageResource(R.drawable.status_d_selected);
        } else {
            lockImage.setImageResource(R.drawable.status_unknown);
        }

        String faultStr = ebike.getFault();
        if(TextUtils.isEmpty(faultStr)){
            faultImage.setVisibility(View.GONE);
        }else{
            // Needs at least 8 characters. Hex characters 6 to 8 form one byte, and the mask 0xf9
            // clears bits 1 and 2, so a byte of 06 becomes 00. As a result, those two bits alone
            // never show the fault icon.
            Long faultByte = Long.parseLong(faultStr.substring(6, 8), 16) & 0xf9;
            StringBuilder sb = new StringBuilder(faultStr);
            // Left-padding to two hex digits keeps the string length unchanged; for example, 4
            // becomes "04".
            faultStr = sb.replace(6, 8, StringUtils.leftPad(Long.toHexString(faultByte), 2, "0")).toString();

            // The icon hides only when the masked string is exactly twenty zeros; all zeros of any
            // other length still show it.
            faultImage.setVisibility((faultStr.equals("00000000000000000000") ? View.GONE : View.VISIBLE));
        }

        tvAnalyze.setText("加载中...");

        // The fault text follows the icon's visibility, so an empty fault string also reads as no
        // fault.
        if (faultImage.getVisibility() == View.GONE) {
            tvFault.setText("没有故障");
            tvFault.setTextColor(getResources().getColor(R.color.text));
        } else {
            tvFault.setText("有故障");
            tvFault.setTextColor(getResources().getColor(R.color.red));
        }

        tvUser.setText("加载中...");
        updateTime.setText("更新于 " + ebike.getReportTime());

        int bgstatus = 0;
        // The location icon uses the unmasked fault string, parsed into an RK4103Fault; without a
        // fault string, bgstatus stays 0.
        if (!TextUtils.isEmpty(ebike.getFault())) {
            RK4103Fault rk4103Fault = parseFault(CHexConver.hexStr2Bytes(ebike.getFault()));
            bgstatus = BusinessCommon.afterFilterSignalException(rk4103Fault);
        }

        // Only source 0 or 1 combined with bgstatus 0 or 1 changes the icon; any other combination
        // leaves the current image in place.
        if (ebike.getSource() == 0 && bgstatus == 0) {//GPS
            if (ebike.isOnline()) {
                ebikeStatus.setImageResource(R.drawable.car_loc_g);
            } else {
                ebikeStatus.setImageResource(R.drawable.car_loc_g_offline);
            }
        } else if (ebike.getSource() == 1 && bgstatus == 0) {//基站定位
            if (ebike.isOnline()) {
                ebikeStatus.setImageResource(R.drawable.car_loc_b);
            } else {
                ebikeStatus.setImageResource(R.drawable.car_loc_b_offline);
            }
        } else if (ebike.getSource() == 0 && bgstatus == 1) {
            if (ebike.isOnline()) {
                ebikeStatus.setImageResource(R.drawable.car_loc_fault_g);
            } else {
                ebikeStatus.setImageResource(R.drawable.car_loc_fault_g_offline);
            }
        } else if (ebike.getSource() == 1 && bgstatus == 1) {
            if (ebike.isOnline()) {
                ebikeStatus.setImageResource(R.drawable.car_loc_fault_b);
            } else {
                ebikeStatus.setImageResource(R.drawable.car_loc_fault_b_offline);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The anchor point and anchored state are applied 50 ms after resume rather than
        // immediately, so the panel opens to popUpPercent.
        new Handler().postDelayed(() -> {
            mLayout.setAnchorPoint(popUpPercent);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }, 50);
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed by returning true; the collapse then leads to removal through
        // onPanelSlide.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        return true;
    }

    private RK4103Fault parseFault(byte[] bytesFault) {
        RK4103Fault rk4103Fault;

        try {
            // A single zero byte is placed before the fault bytes, so the converter receives one
            // more leading byte than the hex string holds.
            byte[] tmpEmpty = new byte[]{0};
            byte[] newCop = ByteConvert.byteMerger(tmpEmpty, bytesFault);

            rk4103Fault = RkFieldConverter.bytes2entity(new RK4103Fault(), newCop);

        } catch (IllegalAccessException | RkFieldException | FieldConvertException e) {
            // Conversion failures are only logged, and null is returned to the caller.
            e.printStackTrace();
            rk4103Fault = null;
        }

        return rk4103Fault;
    }

    public Ebike getEbike() {
        return ebike;
    }

    public void setEbike(Ebike ebike) {
        this.ebike = ebike;
    }
}
