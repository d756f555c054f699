/*
 * Shows the welcome layout with a transparent status bar and bottom padding equal to the
 * navigation bar height, then closes itself when a three-second timer fires. The timer
 * subscription is passed to addSub.
 */
package com.fennonor.car.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.fennonor.car.R;
import com.fennonor.car.utils.StatusBarModeUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class WelcomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        tranStatusBar();// 透明化顶部状态栏
        StatusBarModeUtils.setStatusMode(this, false);
        // The padding keeps the layout content above the navigation bar.
        findViewById(R.id.welcomeLayout).setPadding(0, 0, 0, getNavigationBarHeight());// 底部距离
        addSub(Observable.timer(3, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                finish();
            }
        }));
    }
}
