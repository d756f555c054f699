/*
 * Wraps the AndPermission library behind a builder that requests runtime permissions from either
 * an AppCompatActivity or a support Fragment. A caller sets the permissions, two dialog messages,
 * a prompt flag and an optional success callback, then calls obtain(), which validates the setup
 * and starts the request on whichever host the builder was made with. On success the reported list
 * is rechecked before the callback runs. If that recheck fails, or a permission is reported as
 * always denied, a dialog pointing to the system settings is shown. When the library asks for a
 * rationale, a rationale dialog is shown; both dialogs appear only while prompt is true and share
 * one title.
 */
package com.fennonor.car.permission;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * Description:  权限申请统一处理类
 **/

public class RkPermission {
    //    手机位置信息权限，可以用COARSE ACCESS
    public final static String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Request code passed to AndPermission's default settings dialog; a host that handles the
     * result of that screen has to match this value.
     */
    public final static int REQUEST_CODE_PERMISSION_SETTING = 116;
    /**
     * Title shared by both the rationale dialog and the settings dialog.
     */
    private final static String DIALOG_TITLE = "权限申请失败";

    /**
     * Description: 检查权限是否已有
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        // Delegates to the same AndPermission check that the builder uses to recheck the granted
        // list.
        return AndPermission.hasPermission(context, permissions);
    }

    /**
     * Description: 权限申请 Builder
     */
    public static class Builder {
        private String[] permissions;
        private String noPermissionMsg;
        private String rationaleMsg;
        /**
         * Defaults to true, so dialogs are shown unless the caller turns them off.
         */
        private boolean prompt = true;
        private ObtainPermissionCallback obtainPermissionCallback;
        /**
         * Each constructor sets only one of fragment and activity; the other stays null, and that
         * null decides which host path obtain and the dialogs take.
         */
        private Fragment fragment;
        private AppCompatActivity activity;


        public Builder(@NonNull Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder(@NonNull AppCompatActivity activity) {
            this.activity = activity;
        }

        /**
         * Description: 权限组
         */
        public Builder permissions(String... permissions) {
            // Stores the varargs array as given; obtain rejects a null or empty array.
            this.permissions = permissions;
            return this;
        }

        /**
         * Description: 没有权限的时候提示的信息
         */
        public Builder noPermissionMsg(String message) {
            // Required: checkIfNull throws if it is never set. It is the message of the settings
            // dialog.
            this.noPermissionMsg = message;
            return this;
        }

        /**
         * Description: 权限被拒绝后，再次弹出的提示
         */
        public Builder rationaleMsg(String message) {
            // Required as well; it becomes the message of the rationale dialog.
            this.rationaleMsg = message;
            return this;
        }

        /**
         * Description: 当获取不到权限时，是否提示
         */
        public Builder prompt(boolean prompt) {
            // With false, no dialog is shown on denial, rationale or failed recheck, and the
            // request simply ends without running the callback.
            this.prompt = prompt;
            return this;
        }

        /**
         * Description: 获取权限成功后执行的操作
         */
        public Builder obtainPermissionCallback(ObtainPermissionCallback obtainPermissionCallback) {
            // Optional: with null, a successful request does nothing further.
            this.obtainPermissionCallback = obtainPermissionCallback;
            return this;
        }

        /**
         * Description: 开始申请权限
         */
        public void obtain() {
            // Validation runs first, so a missing setting throws IllegalArgumentException before
            // any request is started.
            checkIfNull();

            // The activity is checked first; with one constructor per instance only one host is
            // non-null here.
            if (activity != null) {
                obtainPermission(activity);
            } else if (fragment != null) {
                obtainPermission(fragment);
            }
        }

        /**
         * Description: Activity 权限获取
         */
        private void obtainPermission(AppCompatActivity mActivity) {
            // The anonymous listeners read the builder's fields when they fire, not when the
            // request is built.
            AndPermission.with(mActivity)
                    .permission(permissions)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            // Rechecks the reported list against the application context; if it
                            // fails, the settings dialog replaces the callback.
                            if (AndPermission.hasPermission(mActivity.getApplicationContext(), grantPermissions)) {
                                if (obtainPermissionCallback != null)
                                    obtainPermissionCallback.doWhatYouWant();
                            } else {
                                if (prompt)
                                    showSettingDialog();
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            // Only a permission AndPermission reports as always denied offers the
                            // settings dialog; any other denial ends without a message.
                            if (AndPermission.hasAlwaysDeniedPermission(mActivity, deniedPermissions)) {
                                if (prompt)
                                    showSettingDialog();
                            }
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            // The Rationale object from the library goes to the dialog, which uses
                            // it to let the request continue.
                            if (prompt)
                                showRationaleDialog(rationale);
                        }
                    }).start();
        }

        /**
         * Description: Fragment 权限获取
         */
        private void obtainPermission(Fragment mFragment) {
            // Mirrors the activity version, but uses the fragment's context for the recheck and
            // the fragment itself for the always-denied check.
            AndPermission.with(mFragment)
                    .permission(permissions)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            if (AndPermission.hasPermission(mFragment.getContext(), grantPermissions)) {
                                if (obtainPermissionCallback != null)
                                    obtainPermissionCallback.doWhatYouWant();
                            } else {
                                if (prompt)
                                    showSettingDialog();
                            }
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            if (AndPermission.hasAlwaysDeniedPermission(mFragment, deniedPermissions)) {
                                if (prompt)
                                    showSettingDialog();
                            }
                        }
                    })
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            if (prompt)
                                showRationaleDialog(rationale);
                        }
                    }).start();
        }

        /**
         * Description: 被拒绝后再次弹出提示
         */
        private void showRationaleDialog(Rationale rationale) {

            // The rationale dialog is built from an Activity, so the fragment path goes through
            // getActivity and shows nothing while that returns null.
            if (activity != null) {
                AndPermission.rationaleDialog(activity, rationale)
                        .setTitle(DIALOG_TITLE)
                        .setMessage(rationaleMsg)
                        .show();
            } else if (fragment != null && fragment.getActivity() != null) {
                AndPermission.rationaleDialog(fragment.getActivity(), rationale)
                        .setTitle(DIALOG_TITLE)
                        .setMessage(rationaleMsg)
                        .show();
            }
        }

        /**
         * Description: 没有权限时提示对话框
         */
        private void showSettingDialog() {
            // The settings dialog accepts the fragment directly, so no getActivity check is needed
            // here.
            if (activity != null) {
                AndPermission.defaultSettingDialog(activity, REQUEST_CODE_PERMISSION_SETTING)
                        .setTitle(DIALOG_TITLE)
                        .setMessage(noPermissionMsg)
                        .show();
            } else if (fragment != null) {
                AndPermission.defaultSettingDialog(fragment, REQUEST_CODE_PERMISSION_SETTING)
                        .setTitle(DIALOG_TITLE)
                        .setMessage(noPermissionMsg)
                        .show();
            }
        }

        /**
         * Checks run in a fixed order and report the first gap:
         * Builder(activity).permissions(LOCATION_PERMISSION).obtain() with no messages set throws
         * "please set noPermissionMsg".
         */
        private void checkIfNull() {
            // Reachable only if null was passed to a constructor despite the @NonNull annotation.
            if (activity == null && fragment == null) {
                throw new IllegalArgumentException("please set activity or fragment");
            }
            if (permissions == null || permissions.length == 0) {
                throw new IllegalArgumentException("please set permissions");
            }
            if (noPermissionMsg == null) {
                throw new IllegalArgumentException("please set noPermissionMsg");
            }
            if (rationaleMsg == null) {
                throw new IllegalArgumentException("please set rationaleMsg");
            }


        }
    }
}
