/*
 * Chooses how to style an activity's status bar by trying one approach after another until one
 * succeeds. The two public entry points share one chain: first the MIUI extra-flag method, then
 * the Meizu private layout flag, and only if both report failure a fallback that sets bar colours
 * by Android version. The vendor steps use reflection, so on other ROMs they throw, are caught,
 * and return false. The two entry points differ only in their fallback. Under the N branch,
 * setStatusBarMode colours the status bar with __picker_nav_color, while setStatus uses
 * __picker_black.
 */
package com.fennonor.car.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.iwf.photopicker.R;

public class StatusBarModeUtils {

    /**
     * 用于已知亮度的情况下修改statusBar的模式
     *
     * @param mode  ture->darkmode, false->lightmode
     * @param activity
     */
    public static void setStatusMode(Activity activity, boolean mode) {
        // A null activity makes the whole call a silent no-op, with no vendor attempt and no
        // fallback.
        if (null != activity) {
            // Each step's boolean result decides whether the next one runs, so at most one
            // successful method touches the window.
            boolean isSuccess = setMiuiStatusBarDarkMode(activity, mode);
            if(!isSuccess) {
                isSuccess = setMeizuStatusBarDarkIcon(activity, mode);
            }
            if(!isSuccess) {
                // The fallback's result is not checked. Below LOLLIPOP it changes nothing.
                setStatusBar(activity, mode);
            }
        }
    }

    /**
     * 用于已知亮度的情况下修改statusBar的模式
     *
     * @param mode  ture->darkmode, false->lightmode
     * @param activity
     */
    public static void setStatusBarMode(Activity activity, boolean mode) {
        if (null != activity) {
            boolean isSuccess = setMiuiStatusBarDarkMode(activity, mode);
            if(!isSuccess) {
                isSuccess = setMeizuStatusBarDarkIcon(activity, mode);
            }
            if(!isSuccess) {
                // Same chain as setStatus. Only this fallback differs, in the N-and-above status
                // bar colour.
                setDarkStatusBar(activity, mode);
            }
        }
    }

    //开启状态栏深色模式
    private static boolean setMiuiStatusBarDarkMode(Activity activity, boolean mode){
        // Stays false on every failure path. Only reaching the end of the try returns true.
        boolean result = false;
        Class<? extends Window> aClass = activity.getWindow().getClass();
        try {
            // Class.forName throws rather than returning null when the class is absent, so
            // non-MIUI devices land in the catch and return false.
            Class<?> clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            if (clazz != null) {
                Field field = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored and the flag's
                // int value is read from the class.
                int darkModeFlag = field.getInt(clazz);
                Method m = aClass.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes (value, mask) with the flag as the mask. Passing the flag
                // sets the bit for dark mode, and passing 0 clears only that bit without touching
                // other extra flags.
                m.invoke(activity.getWindow(), mode ? darkModeFlag : 0, darkModeFlag);
            }else {
                return result;
            }
        } catch (Exception e) {
            // Any reflection failure counts as "not MIUI" so the caller falls through to the next
            // method.
            return result;
        }
        return true;
    }



    /**
     * 设置魅族状态栏
     * @param activity
     * @param isFontColorDark 状态栏字体是否为深色
     * @return
     */
    private static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean isFontColorDark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // getDeclaredField throws NoSuchFieldException on layouts without this field, which
            // the catch turns into false.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            if (darkFlag != null) {
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                // Both fields may be non-public, so access is opened before reading or writing
                // them.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // A static field, hence the null target. The per-window flags are read from this
                // window's own lp instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isFontColorDark) {
                    // Sets or clears only the dark-icon bit. For example, with bit 4 and value 1,
                    // dark gives 5 and light gives 1 again, so other flags survive.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing into lp alone does not restyle the window. setAttributes applies the
                // changed flags.
                activity.getWindow().setAttributes(lp);
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setDarkStatusBar(Activity activity, boolean isDark) {
        // Android 5.x has no dark-icon flag here, so the bar is only coloured and isDark is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//5.x
            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(R.color.__picker_black));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Window window = activity.getWindow();
            // On 6.x the colour is chosen from isDark: true picks __picker_white, false picks
            // __picker_black.
            if(isDark) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.__picker_white));
            }else {
                window.setStatusBarColor(activity.getResources().getColor(R.color.__picker_black));
            }//6.x
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.x及以上
            Window window = activity.getWindow();
            // On N and above, both the status and navigation bars are coloured regardless of
            // isDark.
            window.setStatusBarColor(activity.getResources().getColor(R.color.__picker_nav_color));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.__picker_black));
            // Ignores isDark. The activity's content frame is looked up so its first child can be
            // fitted below the system bars.
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            // The child is null if no content view has been set yet, and then the inset step is
            // skipped.
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
                // fitsSystemWindows alone does not re-layout a view already attached, so insets
                // are re-dispatched to apply the padding now.
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setStatusBar(Activity activity, boolean isDarkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//5.x
            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(R.color.__picker_black));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Window window = activity.getWindow();
            if(isDarkMode) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.__picker_white));
            }else {
                window.setStatusBarColor(activity.getResources().getColor(R.color.__picker_black));
            }//6.x
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.x及以上
            Window window = activity.getWindow();
            // Unlike setDarkStatusBar, this N-and-above branch uses __picker_black for the status
            // bar too.
            window.setStatusBarColor(activity.getResources().getColor(R.color.__picker_black));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.__picker_black));
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
                ViewCompat.requestApplyInsets(mChildView);
            }
        }
    }
}
