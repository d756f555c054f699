/*
 * Fills each row of a bike list from an Ebike record: the serial number, a mileage text built from
 * the creation time and odometer, a colored battery bar, an online icon and a fault icon. The list
 * library inflates the row layout in onCreateDefViewHolder, then calls convert for each row it
 * shows.
 */
package com.fennonor.car.activity.fragment.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalbetia.rkserverapi.model.Ebike;
import com.fennonor.car.R;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.StringUtils;

import java.util.List;

public class EbikeListAdapter extends BaseQuickAdapter<Ebike, BaseViewHolder> {
    public EbikeListAdapter(List<Ebike> ebikeList) {
        super(ebikeList);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent,
                R.layout.layout_ebike_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Ebike item) {
        helper.setText(R.id.tvSN,
                item.getCcuSn());

        // 设置里程
        helper.setText(R.id.rideMilesText,
                Common.formatMilesString(Common.getBindTimeString(
                        Common.getDateFromString(item.getCreateTime())
                )+" "+ item.getOdo()+"km"
                ));

        // 设置电量
        ProgressBar batteryProgressBar = helper.getView(R.id.batteryProgressBar);
        int battery = item.getBattery();
        // The bar color depends on the charge. 16 or less uses the red drawable, 17 to 50 the
        // yellow one, and above 50 the default one, so 40 gives yellow. The same value then
        // becomes the progress.
        if (battery <= 16) {
            batteryProgressBar.setProgressDrawable(Utils.getContext().getResources().getDrawable(R.drawable.battery_red_progress));
        } else if (battery > 16 && battery <= 50) {
            batteryProgressBar.setProgressDrawable(Utils.getContext().getResources().getDrawable(R.drawable.battery_yellow_progress));
        } else {
            batteryProgressBar.setProgressDrawable(Utils.getContext().getResources().getDrawable(R.drawable.battery_progress));
        }
        batteryProgressBar.setProgress(battery);

        // GSM 在线状态
        if (item.isOnline()) {
            helper.setImageResource(R.id.gsmStatusImage, R.drawable.status_gsm_selected);
        } else {
            helper.setImageResource(R.id.gsmStatusImage, R.drawable.status_gsm);
        }

        // 是否有故障
        String fault = item.getFault();
        if (TextUtils.isEmpty(fault)) {
            helper.setVisible(R.id.faultImage, false);
        } else {
            // The fault text is read as hex, and characters 6 and 7 form one byte. Masking with
            // 0xF9 drops bits 1 and 2, so 06 becomes 00 and 0F becomes 09. The text needs at least
            // 8 hex characters or parsing throws.
            long byte7 = Long.parseLong(fault.substring(6, 8), 16);
            long maskedFaultByte = byte7 & 0xF9;
            StringBuilder faultBuilder = new StringBuilder(fault);
            // Left padding keeps the replaced byte two characters wide, so the string length does
            // not change.
            faultBuilder.replace(6, 8, StringUtils.leftPad(Long.toHexString(maskedFaultByte), 2, "0"));
            fault = faultBuilder.toString();
            // The icon is hidden only when the masked text equals these twenty zero characters.
            // Any other set bit, or a different length, shows it.
            String faultDef = "00000000000000000000";
            helper.setVisible(R.id.faultImage, faultDef.equals(fault) ? false : true);
        }

    }
}
