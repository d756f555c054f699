/*
 * Reuses the parent onCreate, which adds the fragment below only when there is no saved state.
 */
package com.fennonor.car.activity;

import android.support.v4.app.Fragment;

import com.fennonor.car.activity.fragment.SystemMsgFragment;

/**
 * The system messages.
 */
public class SystemMsgActivity extends UserMsgActivity {
    @Override
    protected Fragment createFragment() {
        return new SystemMsgFragment();
    }
}
