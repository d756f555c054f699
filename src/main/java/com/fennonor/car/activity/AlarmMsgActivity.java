/*
 * Shows alarm messages by giving the message-centre screen its own fragment.
 */
package com.fennonor.car.activity;

import android.support.v4.app.Fragment;

import com.fennonor.car.activity.fragment.AlarmMsgFragment;

/**
 * The alarm messages.
 */
public class AlarmMsgActivity extends UserMsgActivity {
    /**
     * UserMsgActivity adds this fragment only on a fresh start, not on restore.
     */
    @Override
    protected Fragment createFragment() {
        return new AlarmMsgFragment();
    }
}
