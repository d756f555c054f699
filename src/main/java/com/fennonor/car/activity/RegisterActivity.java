/*
 * Registers a new account by phone number, verification code and password. onClick asks the user
 * service for a code. Once the server accepts that request, countDownVeriCode locks the code
 * button and counts down from 60 to 0 on it, then unlocks it. register sends all three fields. On
 * success it returns the phone number and password to the calling activity as RESULT_OK extras and
 * closes. Every network and timer subscription is passed to addSub, and all callbacks run on the
 * main thread.
 */
package com.fennonor.car.activity;

import android.content.Intent;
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
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Length of the resend lockout in seconds. The countdown emits COUNT_DOWN_SECOND + 1 values,
     * from 60 down to 0 inclusive.
     */
    public static final int COUNT_DOWN_SECOND = 60;
    /**
     * Intent extra keys under which a successful registration hands the entered phone number and
     * password back to the activity that started this one.
     */
    public static final String REGISTER_USER_NAME = "REGISTER_USER_NAME";
    public static final String REGISTER_PASSWORD = "REGISTER_PASSWORD";

    @BindView(R.id.username)
    MaterialEditText username;
    @BindView(R.id.password)
    MaterialEditText password;
    @BindView(R.id.vericode)
    MaterialEditText vericode;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.getVeriCode)
    TextView getVeriCode;
    /**
     * The running countdown, kept so that starting a new countdown can first unsubscribe the old
     * one.
     */
    Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initWhiteArrowToolbar(toolbar);
        // The code button's listener is set in code rather than through @OnClick because
        // cancelVeriCodeListener and setGetVeriCodeListener swap it during the countdown.
        getVeriCode.setOnClickListener(this);
        tranStatusBar();
        StatusBarModeUtils.setStatusBarMode(this,false);
    }

    /**
     * 注册
     */
    @OnClick(R.id.register)
    public void register(){
        // Fields are checked in the order phone, code, password. Only the first empty one is
        // reported, and no request is sent.
        if(TextUtils.isEmpty(username.getText())){
            ToastUtil.showInfoToast(this,"请输入手机号码", ToastUtil.Position.TOP);
            return;
        }
        if(TextUtils.isEmpty(vericode.getText())){
            ToastUtil.showInfoToast(this,"请输入验证码", ToastUtil.Position.TOP);
            return;
        }
        if(TextUtils.isEmpty(password.getText())){
            ToastUtil.showInfoToast(this,"请输入密码", ToastUtil.Position.TOP);
            return;
        }
        // The request runs on the io scheduler. The later subscribeOn(mainThread) makes
        // doOnSubscribe run on the main thread, so the progress dialog is shown from the UI thread
        // before the request starts.
        addSub(RKServices.getUserService().register(this, username.getText().toString(), password.getText().toString(),
                vericode.getText().toString()).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("注册中");
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on both the error path and the response path,
                        // because onCompleted does nothing.
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(RegisterActivity.this,getString(R.string.net_exception),
                                ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        cancelProgressDialog();
                        // State 0 means success. Otherwise a non-empty server message is shown,
                        // and a null response or empty message falls back to the network-error
                        // text.
                        if(null != baseResp && baseResp.getState() == 0){
                            ToastUtil.showInfoToast(RegisterActivity.this,getString(R.string.register_success),
                                    ToastUtil.Position.TOP);
                            Intent intent = new Intent();
                            intent.putExtra(REGISTER_USER_NAME,username.getText().toString());
                            intent.putExtra(REGISTER_PASSWORD,password.getText().toString());
                            // The result is set before finish so the caller receives the
                            // credentials in its result callback.
                            setResult(RESULT_OK,intent);
                            finish();
                        }else if(null != baseResp && !TextUtils.isEmpty(baseResp.getMessage())){
                            ToastUtil.showInfoToast(RegisterActivity.this,baseResp.getMessage(),
                                    ToastUtil.Position.TOP);
                        }else {
                            ToastUtil.showInfoToast(RegisterActivity.this,getString(R.string.net_exception),
                                    ToastUtil.Position.TOP);
                        }
                    }
                }));
    }


    /**
     * 发送验证码请求
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the phone number is needed to request a code. The other fields are not checked
        // here.
        if(TextUtils.isEmpty(username.getText())){
            ToastUtil.showInfoToast(this,"请输入手机号码", ToastUtil.Position.TOP);
            return;
        }
        addSub(RKServices.getUserService().getVeriCode(this, username.getText().toString(), VeriCodeType.RA)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showInfoToast(RegisterActivity.this,getString(R.string.net_exception),
                                ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        if(null != baseResp && baseResp.getState() == 0){
                            // The lockout starts only when the server reports state 0. The toast
                            // shows the server's message, or a default "sending" text when the
                            // message is empty.
                            countDownVeriCode();
                            ToastUtil.showInfoToast(RegisterActivity.this,
                                    TextUtils.isEmpty(baseResp.getMessage())?"验证码发送中":baseResp.getMessage(),
                                    ToastUtil.Position.TOP);

                        }else if(null != baseResp &&!TextUtils.isEmpty(baseResp.getMessage())){
                            ToastUtil.showInfoToast(RegisterActivity.this,
                                    baseResp.getMessage(), ToastUtil.Position.TOP);
                        }else {
                            ToastUtil.showInfoToast(RegisterActivity.this,
                                    getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * 验证码秒数倒计时
     */
    private void countDownVeriCode(){
        // Unsubscribing the previous countdown first means only one timer ever writes to the
        // button.
        if(null != subscription){
            subscription.unsubscribe();
        }
        // Removing the listener and disabling the button blocks further code requests until the
        // countdown ends.
        cancelVeriCodeListener();
        // interval(0, 1s) emits tick 0 at once, then 1, 2, and so on. map turns tick n into 60 -
        // n, and take(61) stops after tick 60. For example, tick 0 shows "60", tick 59 shows "1",
        // and tick 60 yields 0, which restores the label.
        subscription = Observable.interval(0,1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return COUNT_DOWN_SECOND - increaseTime.intValue();
                    }
                })
                .take(COUNT_DOWN_SECOND + 1)
                .subscribe(new Subscriber<Integer>() {
                    // The button is unlocked whether the countdown completes or fails.
                    @Override
                    public void onCompleted() {
                        setGetVeriCodeListener();
                    }

                    @Override
                    public void onError(Throwable e) {
                        setGetVeriCodeListener();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Zero or less puts back the normal get-code label instead of a number.
                        if(integer <= 0){
                            getVeriCode.setText(getString(R.string.get_vericode));
                        }else{
                            getVeriCode.setText(String.valueOf(integer));
                        }
                    }
                });
        // Registered through addSub in the same way as the network requests.
        this.addSub(subscription);
    }

    /**
     * 设置获取验证码监听事件
     */
    public void setGetVeriCodeListener(){
        // Exact reverse of cancelVeriCodeListener: it restores the listener, the enabled state and
        // the clickable state together.
        getVeriCode.setOnClickListener(this);
        getVeriCode.setEnabled(true);
        getVeriCode.setClickable(true);
    }

    /**
     * 取消获取验证码监听事件
     */
    public void cancelVeriCodeListener(){
        getVeriCode.setOnClickListener(null);
        getVeriCode.setEnabled(false);
        getVeriCode.setClickable(false);
    }
}
