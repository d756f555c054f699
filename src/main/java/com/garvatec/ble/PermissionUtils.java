/*
 * Checks a permission in two stages on Android 6.0 and later: the runtime grant, then the app-op
 * mode tied to it. Below that level it always returns true.
 */
package com.garvatec.ble;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

public class PermissionUtils {

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            } else {
                String op = AppOpsManagerCompat.permissionToOp(permission);
                // A permission with no matching app-op counts as granted once the runtime check
                // has passed.
                if (TextUtils.isEmpty(op)) {
                    return true;
                } else {
                    // Any mode other than MODE_ALLOWED, such as ignored or errored, makes the
                    // result false.
                    if (AppOpsManagerCompat.noteProxyOp(context, op, context.getPackageName()) == AppOpsManagerCompat.MODE_ALLOWED) {
                        return true;
                    }
                }

                return false;
            }
        }

        return true;
    }
}
