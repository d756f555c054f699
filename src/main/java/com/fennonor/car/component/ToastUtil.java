/*
 * Shows one styled SuperToast at a time, cancelling any toasts already showing. The requested
 * Position decides where the toast is placed.
 */
package com.fennonor.car.component;

import android.content.Context;
import android.view.Gravity;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.zxing.client.android.R;

public class ToastUtil {

    public static void showInfoToast(Context context, String text, Position position) {
        SuperToast.cancelAllSuperToasts();
        SuperToast superToast = new SuperToast(context);
        superToast.setBackground(R.drawable.toast_background);
        // TOP centers the toast horizontally, offset down by toast_padding_top; MID centers it;
        // BTM sets no gravity, leaving SuperToast's default placement.
        if (position == Position.TOP) {
            superToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen
                    .toast_padding_top));
        } else if (position == Position.MID) {
            superToast.setGravity(Gravity.CENTER, 0, 0);
        }
        superToast.setText(text);
        superToast.setTextSize(16);
        // Duration in milliseconds, so the toast shows for two seconds.
        superToast.setDuration(2000);
        superToast.show();
    }

    public enum Position {
        TOP, MID, BTM
    }
}
