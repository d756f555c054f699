/*
 * Shows one styled toast for two seconds, first cancelling any toast still showing so they don't
 * stack. TOP places it horizontally centred, offset down from the top by a dimension resource; MID
 * centres it. BTM sets no gravity, so the library's default position applies.
 */
package com.fennonor.car.utils;

import android.content.Context;
import android.view.Gravity;

import com.github.johnpersano.supertoasts.SuperToast;
import com.fennonor.car.R;

public class ToastUtil {
    public static void showInfoToast(Context ctx, String info, Position position) {
        SuperToast.cancelAllSuperToasts();
        SuperToast superToast = new SuperToast(ctx);
        superToast.setBackground(R.drawable.toast_background);

        if (position == Position.TOP) {
            superToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ctx.getResources().getDimensionPixelSize(R.dimen.toast_padding_top));
        } else if (position == Position.MID) {
            superToast.setGravity(Gravity.CENTER, 0, 0);
        }

        superToast.setText(info);
        superToast.setTextSize(16);
        // The duration is given in milliseconds.
        superToast.setDuration(2000);

        superToast.show();
    }

    public enum Position {
        TOP,
        MID,
        BTM,
    }
}
