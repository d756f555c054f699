package com.fennonor.car.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Helper class to fill up generic informations that will be used for the error
 * report.
 */
public class ErrorUtil {

	private final Context myContext;

	public ErrorUtil(Context context) {
		myContext = context;
	}

	/**
	 * Returns "versionName (versionCode)", e.g. "1.2 (12)", or an empty string if the package
	 * lookup throws.
	 */
	public String getVersionName() {
		String versionName = "";
		try {
			PackageInfo packageInfo = myContext.getPackageManager()
					.getPackageInfo(myContext.getPackageName(), 0);
			versionName = packageInfo.versionName + " (" + packageInfo.versionCode + ")";
		} catch (Exception e) {
			// just return an empty string
		}
		return versionName;
	}
}
