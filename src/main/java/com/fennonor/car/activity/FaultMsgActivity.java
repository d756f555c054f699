/*
 * Shows the fault messages by handing UserMsgActivity a FaultMsgFragment through the
 * createFragment hook.
 */
package com.fennonor.car.activity;

import android.support.v4.app.Fragment;

import com.fennonor.car.activity.fragment.FaultMsgFragment;

/**
 * The fault messages.
 */
public class FaultMsgActivity extends UserMsgActivity {
    @Override
    protected Fragment createFragment() {
        return new FaultMsgFragment();
    }
}
