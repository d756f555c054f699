/*
 * Password-recovery screen: the user enters a phone number, a verification code and a new
 * password. Tapping getVeriCode asks the user service to send a code. On success, a 60-second
 * countdown detaches and disables that view, then restores it when the countdown ends. The findPwd
 * button submits all three fields and closes the screen on success. Requests run on the io
 * scheduler and deliver results on the main thread. Every subscription goes to addSub, and the
 * field keeps only the running countdown so the next countdown can cancel it.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.content.VeriCodeType;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.fennonor.car.R;
import com.fennonor.car.utils.StatusBarModeUtils;
import com.fennonor.car.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The activity itself is the click listener for the getVeriCode view, so that view can be detached
 * and reattached as the countdown starts and ends.
 */
public class FindPwdActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.username)
    MaterialEditText username;
    @BindView(R.id.vericode)
    MaterialEditText vericode;
    @BindView(R.id.password)
    MaterialEditText password;
    @BindView(R.id.getVeriCode)
    TextView getVeriCode;
    /**
     * Holds only the countdown timer; the request subscriptions in findPwd and onClick are local
     * variables that shadow this field.
     */
    Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);
        initWhiteArrowToolbar(toolbar);
        // Wired here rather than with @OnClick so cancelVeriCodeListener and
        // setGetVeriCodeListener can remove and restore it.
        getVeriCode.setOnClickListener(this);
        tranStatusBar();
        StatusBarModeUtils.setStatusBarMode(this,false);
    }

    @OnClick(R.id.findPwd)
    public void findPwd() {
        // The fields are checked in order, and only the first empty one is reported; nothing is
        // sent until all three have text.
        if (TextUtils.isEmpty(username.getText())) {
            ToastUtil.showInfoToast(this, "请输入手机号码", ToastUtil.Position.TOP);
        } else if (TextUtils.isEmpty(vericode.getText())) {
            ToastUtil.showInfoToast(this, "请输入验证码", ToastUtil.Position.TOP);
        } else if (TextUtils.isEmpty(password.getText())) {
            ToastUtil.showInfoToast(this, "请输入密码", ToastUtil.Position.TOP);
        } else {
            Subscription subscription = RKServices.getUserService()
                    .findPassword(this, username.getText().toString(), password.getText().toString(), vericode.getText().toString())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showProgressDialog("找回密码中");
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResp>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // This path shows the exception's own message, whereas the code
                            // request's error path shows the generic net_exception string.
                            cancelProgressDialog();
                            ToastUtil.showInfoToast(FindPwdActivity.this, e.getMessage(), ToastUtil.Position.TOP);
                        }

                        @Override
                        public void onNext(BaseResp baseResp) {
                            cancelProgressDialog();
                            // State 0 is success and closes the screen. Otherwise the server
                            // message is shown if there is one, else net_exception, which also
                            // covers a null response.
                            if (baseResp != null && baseResp.getState() == 0) {
                                ToastUtil.showInfoToast(FindPwdActivity.this, "已成功找回密码", ToastUtil.Position.TOP);
                                finish();
                            } else if (baseResp != null && !TextUtils.isEmpty(baseResp.getMessage())) {
                                ToastUtil.showInfoToast(FindPwdActivity.this, baseResp.getMessage(), ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(FindPwdActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }
                    });
            addSub(subscription);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the phone number is needed to request a code; the request passes VeriCodeType.FA.
        if (TextUtils.isEmpty(username.getText())) {
            ToastUtil.showInfoToast(this, "请输入手机号码", ToastUtil.Position.TOP);
        } else {
            Subscription subscription = RKServices.getUserService()
                    .getVeriCode(this, username.getText().toString(), VeriCodeType.FA)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResp>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showInfoToast(FindPwdActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }

                        @Override
                        public void onNext(BaseResp baseResp) {
                            // The countdown starts only on state 0, so a failed request leaves the
                            // button usable. The toast falls back to fixed text when the server
                            // sends no message.
                            if (baseResp != null && baseResp.getState() == 0) {
                                countDownVeriCode();
                                ToastUtil.showInfoToast(FindPwdActivity.this, TextUtils.isEmpty(baseResp.getMessage()) ? "验证码发送中" : baseResp.getMessage(), ToastUtil.Position.TOP);
                            } else if (baseResp != null && !TextUtils.isEmpty(baseResp.getMessage())) {
                                ToastUtil.showInfoToast(FindPwdActivity.this, baseResp.getMessage(), ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(FindPwdActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }
                    });
            addSub(subscription);
        }
    }

    // Disables the button and counts down 60 seconds before a new code can be requested.
    private void countDownVeriCode() {
        // Cancelling any earlier countdown first keeps two timers from writing to the same view.
        if (subscription != null)
            subscription.unsubscribe();

        // Detaching the listener and disabling the view blocks new code requests until the
        // countdown finishes or fails.
        cancelVeriCodeListener();
        // interval emits 0, 1, 2… one second apart, starting at once. The map turns tick n into 60
        // - n, and take(61) keeps ticks 0 to 60. So the view shows 60 down to 1, then the value 0
        // restores the label and completion re-enables the view, about 60 seconds later.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return 60 - increaseTime.intValue();
                    }
                })
                .take(61)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Both completion and error restore the listener, so the view cannot stay
                        // disabled after the timer stops.
                        setGetVeriCodeListener();
                    }

                    @Override
                    public void onError(Throwable e) {
                        setGetVeriCodeListener();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Since take(61) stops after the value 0, this branch runs only on that
                        // last tick.
                        if (integer <= 0) {
                            getVeriCode.setText(getString(R.string.get_vericode));
                        } else {
                            getVeriCode.setText(String.valueOf(integer));
                        }
                    }
                });
        addSub(subscription);
    }

    /**
     * This is the exact inverse of cancelVeriCodeListener; the two must set and clear the same
     * three states.
     */
    public void setGetVeriCodeListener() {
        getVeriCode.setOnClickListener(this);
        getVeriCode.setEnabled(true);
        getVeriCode.setClickable(true);
    }

    public void cancelVeriCodeListener() {
        getVeriCode.setOnClickListener(null);
        getVeriCode.setEnabled(false);
        getVeriCode.setClickable(false);
    }
}
