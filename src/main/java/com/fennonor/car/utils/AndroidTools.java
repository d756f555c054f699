/*
 * Static helpers that each take a Context and query the platform: the package manager for
 * meta-data and installed packages, display metrics for dp conversion, the location service for
 * the GPS provider, and ZXing for a QR bitmap. No state is kept between calls.
 */
package com.fennonor.car.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Small helpers on the app's context: manifest meta-data, units, installed apps, GPS and QR codes.
 */
public class AndroidTools {

    /**
     * A string <meta-data> value of the application, or null when there is none.
     */
    public static String getMetaString(Context context, String name) {
        try {
            // Without GET_META_DATA the returned info has no metaData bundle filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString also gives null when the key is absent or its value is not a
            // string.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 1 dp at density 2.75 gives 2.75
        // + 0.5 = 3.25, so 3 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags of 0 ask for no extra information; only the exception tells whether the
            // package is there.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean gpsIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns false both when the location service is unavailable and when the GPS provider is
        // off; network location is not consulted.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * A black-on-white QR code of the text, 400 px square, or null when it can't be encoded.
     */
    public static Bitmap generateQRCode(Context context, String text) {
        int size = 400;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // Row-major layout: pixel (x, y) goes to index y * size + x, so (3, 1) lands at 403.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
