package com.fennonor.car.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.blankj.utilcode.util.FragmentUtils;

/**
 * The app's name for the fragment helpers; both add, find and remove fragments tagged with their
 * class name, so a fragment added through one is found through the other.
 */
public class RkFragmentUtils {

    public static Fragment findFragment(FragmentManager fragmentManager, Class<? extends Fragment> findClass) {
        return FragmentUtils.findFragment(fragmentManager, findClass);
    }

    public static void removeFragment(Fragment fragment) {
        FragmentUtils.removeFragment(fragment);
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        FragmentUtils.addFragment(fragmentManager, fragment, containerId);
    }
}
