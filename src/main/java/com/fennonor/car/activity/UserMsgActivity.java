package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fennonor.car.activity.fragment.MessageCategoryFragment;

/**
 * The message centre: the latest alarm, fault and system message. The fragment brings its own
 * toolbar, whose back arrow finishes this screen. The screens of one message category extend this
 * one with their own fragment.
 */
public class UserMsgActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, createFragment()).commit();
        }
    }

    protected Fragment createFragment() {
        return new MessageCategoryFragment();
    }
}
