/*
 * Stand-in for FragmentUtils of the old, support-library generation of AndroidUtilCode (only the
 * AndroidX generation is served).
 */
package com.blankj.utilcode.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Adds, finds and removes fragments tagged with their class name.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /** Adds the fragment to the container, giving it an empty arguments Bundle when it has none. */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        manager.beginTransaction().add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Removes the fragment from its manager; one that is not added is left alone. */
    public static void removeFragment(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public static Fragment findFragment(FragmentManager manager, Class<? extends Fragment> findClass) {
        return manager.findFragmentByTag(findClass.getName());
    }
}
