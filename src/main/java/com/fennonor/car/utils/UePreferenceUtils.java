/*
 * Saves and reads two independent selected serial-number strings through PreferenceUtils, one
 * under UE_SN and one under UE_SN_Statistics, so changing one selection leaves the other alone.
 * Each getter passes an empty string as the default for when nothing has been saved.
 */
package com.fennonor.car.utils;

import android.content.Context;

import com.dalbetia.rkserverapi.common.PreferenceUtils;

public class UePreferenceUtils {
    public static final String UE_SN = "UE_SN";
    public static final String UE_SN_Statistics = "UE_SN_Statistics";

    public static void saveSelectedUeSn(Context ctx, String snString) {
        PreferenceUtils.setPrefString(ctx, UE_SN, snString);
    }

    public static String getSelectedUeSn(Context ctx) {
        return PreferenceUtils.getPrefString(ctx, UE_SN, "");
    }

    public static void saveStatisticsSelectedUeSn(Context ctx, String snString) {
        PreferenceUtils.setPrefString(ctx, UE_SN_Statistics, snString);
    }

    public static String getStatisticsSelectedUeSn(Context ctx) {
        return PreferenceUtils.getPrefString(ctx, UE_SN_Statistics, "");
    }
}
