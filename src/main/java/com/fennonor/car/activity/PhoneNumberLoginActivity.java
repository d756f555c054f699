/*
 * Logs a user in with a phone number and password, then runs three requests in a row: the auth
 * token, the UE list, and the user detail. A token response that carries a user sets a JPush alias
 * from that user's sub. Only when all three succeed does the activity report RESULT_OK and finish.
 * Each request runs on the IO scheduler, delivers its results on the main thread, and is passed to
 * addSub. A failure at any stage cancels the progress dialog and shows a dialog or toast. A
 * successful registration returns credentials that prefill the form.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.R;
import com.fennonor.car.utils.ToastUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PhoneNumberLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult, so only the result of the register screen started here fills
     * the two fields.
     */
    public static final int REGISTER_REQUEST_CODE = 93;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phoneNumber)
    MaterialEditText phoneNumber;
    @BindView(R.id.pwd)
    MaterialEditText pwd;
    @BindView(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // Binding has to follow setContentView so the @BindView fields resolve against the
        // inflated layout; toolbar and submit are used right after.
        ButterKnife.bind(this);
        initToolbar(toolbar);
        submit.setOnClickListener(this);
    }

    public void onRegisterClick(View view) {
        startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER_REQUEST_CODE);
    }

    public void onFindPwdClick(View view) {
        startActivity(new Intent(this, FindPwdActivity.class));
    }

    /**
     * A registration hands back the new account's phone and password, ready to log in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled registration or any other request code leaves whatever the user already
        // typed untouched.
        if (requestCode == REGISTER_REQUEST_CODE && resultCode == RESULT_OK) {
            phoneNumber.setText(data.getStringExtra(RegisterActivity.REGISTER_USER_NAME));
            pwd.setText(data.getStringExtra(RegisterActivity.REGISTER_PASSWORD));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any progress dialog still showing each time the activity returns to the
        // foreground.
        cancelProgressDialog();
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked, phone first and then password, and each failure returns
        // before any request is made; the format of the number is not validated.
        if (TextUtils.isEmpty(phoneNumber.getText())) {
            ToastUtil.showInfoToast(this, "请输入手机号码", ToastUtil.Position.TOP);
            return;
        }
        if (TextUtils.isEmpty(pwd.getText())) {
            ToastUtil.showInfoToast(this, "请输入密码", ToastUtil.Position.TOP);
            return;
        }
        // The token call runs on the IO scheduler, while every callback below runs on the main
        // thread because each one touches dialogs or views.
        Subscription subscription = RKServices.getUserService().getAuthToken(
                this,
                phoneNumber.getText().toString(),
                pwd.getText().toString()
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetAuthTokenResp>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs on the thread that calls subscribe, which is the click
                        // handler's main thread, so the dialog appears before the request starts.
                        showProgressDialog("登录中...");
                    }

                    @Override
                    public void onCompleted() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        // Only an error whose message is exactly "token超时" is reported as a wrong
                        // username or password. Any other error, including one with a null
                        // message, gets the generic network text because equals is called on the
                        // literal.
                        if ("token超时".equals(e.getMessage())) {
                            showMsgDialog("用户名或者密码错误");
                        } else {
                            showMsgDialog(getString(R.string.net_exception));
                        }
                    }

                    @Override
                    public void onNext(GetAuthTokenResp getAuthTokenResp) {
                        // A response with no token counts as a failure. The server's error message
                        // is shown if there is one, otherwise the network text, and only a
                        // response carrying a token goes on.
                        if (getAuthTokenResp == null || TextUtils.isEmpty(getAuthTokenResp.getToken())) {
                            if (getAuthTokenResp == null || getAuthTokenResp.getError() == null) {
                                showMsgDialog(getString(R.string.net_exception));
                            } else {
                                showMsgDialog(getAuthTokenResp.getError().getMsg());
                            }
                            return;
                        }
                        initData(getAuthTokenResp);
                    }
                });
        addSub(subscription);
    }

    private void initData(GetAuthTokenResp getAuthTokenResp) {
        // The alias is set only when a token and a user are both present, for example sub 42
        // becomes alias "42". The UE list is loaded either way.
        if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken()) && getAuthTokenResp.getUser() != null) {
            setAliasAndTags(String.valueOf(getAuthTokenResp.getUser().getSub()));
        }
        loadUEList();
    }

    private void loadUEList() {
        // doOnSubscribe fires on the scheduler of the subscribeOn that follows it, which here is
        // the main thread, so the progress dialog is shown from the UI thread even though the
        // request itself runs on IO.
        Subscription subscription = RKServices.getUserService()
                .getUEList(this, 0, 999, DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("页面跳转中...");
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    // Left empty so the progress dialog stays up while getUserInfo runs; it is
                    // cancelled only on a failure or in the final onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(PhoneNumberLoginActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        // Either a null response or a null getData5 stops the chain with the same
                        // message that onError shows.
                        if (ueListResp == null || ueListResp.getData5() == null) {
                            cancelProgressDialog();
                            ToastUtil.showInfoToast(PhoneNumberLoginActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                            return;
                        }
                        getUserInfo();
                    }
                });
        addSub(subscription);
    }

    private void getUserInfo() {
        Subscription subscription = RKServices.getUserService()
                .getUserDetail(this, DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(PhoneNumberLoginActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Cancelled before the null check so the dialog closes whichever way this
                        // final step ends.
                        cancelProgressDialog();
                        if (userInfo == null) {
                            ToastUtil.showInfoToast(PhoneNumberLoginActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                            return;
                        }
                        ToastUtil.showInfoToast(PhoneNumberLoginActivity.this, "登录成功", ToastUtil.Position.TOP);
                        // This is the only place the activity sets RESULT_OK, so a caller sees
                        // success only after the token, the list and the user detail have all
                        // arrived.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        addSub(subscription);
    }

    private void setAliasAndTags(String alias) {
        // The sequence argument is the millisecond clock cast to int, which keeps only its low 32
        // bits.
        JPushInterface.setAlias(getApplicationContext(), (int) System.currentTimeMillis(), alias);
    }

    /**
     * The single confirm button only dismisses the dialog, so the user stays on the login form to
     * retry.
     */
    public void showMsgDialog(String msg) {
        new AlertDialogWrapper.Builder(this)
                .setTitle(getString(R.string.please_note))
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
