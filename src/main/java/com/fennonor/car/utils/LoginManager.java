package com.fennonor.car.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dalbetia.rkserverapi.content.RealmManager;
import com.fennonor.car.activity.UserLoginActivity;

/**
 * The login gate. A user is logged in while one is stored, the same test the server services make.
 */
public class LoginManager {

    /**
     * When nobody is logged in, the fragment opens the login screen for result
     * USER_LOGIN_REQUEST_C0DE and false is returned.
     */
    public static boolean isLogin(Fragment fragment) {
        if (RealmManager.queryUser(fragment.getContext()) != null) {
            return true;
        }
        fragment.startActivityForResult(new Intent(fragment.getContext(), UserLoginActivity.class), UserLoginActivity.USER_LOGIN_REQUEST_C0DE);
        return false;
    }

    public static boolean checkLogin(Activity activity) {
        return activity != null && RealmManager.queryUser(activity) != null;
    }
}
