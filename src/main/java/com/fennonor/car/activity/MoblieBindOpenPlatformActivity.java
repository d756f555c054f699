/*
 * Binds a phone-and-password account through bindPhoneWithOpenPlatform after register checks that
 * both fields are filled. A reply with a token stores IS_BIND in preferences, sets the JPush alias
 * from the user's sub, and then loads the UE list, whose success returns RESULT_OK and closes the
 * screen. Leaving by the back key or the toolbar arrow first asks for confirmation, and confirming
 * closes without a result. Server errors appear in a message dialog, with the generic network
 * message when none can be read.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.dalbetia.rkserverapi.exception.RetrofitException;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.R;
import com.fennonor.car.utils.StatusBarModeUtils;
import com.fennonor.car.utils.ToastUtil;

import java.io.IOException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class MoblieBindOpenPlatformActivity extends BaseActivity {
    public static final String BIND_MOBILE_AUTH_TOKEN = "BIND_MOBILE_AUTH_TOKEN";
    public static final int BIND_MOBILE_REQUEST_CODE = 112;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.username)
    MaterialEditText username;
    @BindView(R.id.password)
    MaterialEditText password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobiel_bind_open_platform);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        tranStatusBar();
        StatusBarModeUtils.setStatusBarMode(this, true);
    }

    /**
     * The back key and the toolbar arrow both route to the same confirmation instead of closing at
     * once.
     */
    @Override
    public void onBackPressed() {
        showDialog();
    }

    @Override
    protected void clickBackArrow() {
        showDialog();
    }

    /**
     * Cancel only dismisses the dialog; confirm dismisses it and finishes without calling
     * setResult, so the caller gets Android's default RESULT_CANCELED.
     */
    private void showDialog() {
        new AlertDialogWrapper.Builder(MoblieBindOpenPlatformActivity.this)
                .setTitle(getString(R.string.please_note))
                .setMessage("是否取消绑定历史账号？只有绑定历史账号后才能使用已经添加的车辆")
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();

                    }
                })
                .show();
    }

    /**
     * username holds the phone number; an empty field shows a prompt toast for that field and
     * sends nothing.
     */
    @OnClick(R.id.register)
    public void register() {
        if (TextUtils.isEmpty(username.getText())) {
            ToastUtil.showInfoToast(this, "请输入手机号码", ToastUtil.Position.TOP);
        } else if (TextUtils.isEmpty(password.getText())) {
            ToastUtil.showInfoToast(this, "请输入密码", ToastUtil.Position.TOP);
        } else {
            bindWithOpenPlatform();
        }
    }


    /**
     * No progress dialog is shown for this request; its results are delivered on the main thread.
     */
    private void bindWithOpenPlatform() {
        RKServices.getUserService().bindPhoneWithOpenPlatform(this, username.getText().toString(), password.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetAuthTokenResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A RetrofitException whose body parses with an error shows that message.
                        // Other failures, and IOException while parsing, show a network error.
                        if (e instanceof RetrofitException) {
                            RetrofitException error = (RetrofitException) e;
                            try {
                                GetAuthTokenResp response = error.getErrorBodyAs(GetAuthTokenResp.class);
                                if (response != null && response.getError() != null) {
                                    showMsgDialog(response.getError().getMsg());
                                    return;
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                        showMsgDialog(getString(R.string.net_exception));
                    }

                    @Override
                    public void onNext(GetAuthTokenResp getAuthTokenResp) {
                        // IS_BIND is stored only when the reply carries a non-empty token; a reply
                        // without one shows its error message, or the network message when it has
                        // none.
                        if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken())) {
                            PreferenceUtils.setPrefBoolean(MoblieBindOpenPlatformActivity.this, "IS_BIND", true);
                            initData(getAuthTokenResp);
                        } else {
                            showMsgDialog(getAuthTokenResp != null && getAuthTokenResp.getError() != null ? getAuthTokenResp.getError().getMsg() : getString(R.string.net_exception));
                        }
                    }
                });
    }

    /**
     * The int cast keeps the low 32 bits of the current time in milliseconds, passed as the
     * sequence number JPush takes for this alias call.
     */
    private void setAliasAndTags(String aliasAndTags) {
        JPushInterface.setAlias(getApplicationContext(), (int) System.currentTimeMillis(), aliasAndTags);
    }

    /**
     * The alias is set only when a token and a user are present, but the UE list is loaded in
     * every case.
     */
    private void initData(GetAuthTokenResp getAuthTokenResp) {
        if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken())) {
            if (getAuthTokenResp.getUser() != null) {
                setAliasAndTags(String.valueOf(getAuthTokenResp.getUser().getSub()));
            }
        }
        loadUEList();
    }

    /**
     * Requests up to 999 UE entries from index 0; the second subscribeOn makes the progress dialog
     * open on the main thread. A reply with non-null getData5 counts as success, while any other
     * reply or an error closes the dialog and shows an initialization-failed toast.
     */
    private void loadUEList() {
        RKServices.getUserService().getUEList(this, 0, 999, DataSource.SERVER).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        MoblieBindOpenPlatformActivity.this.showProgressDialog("页面跳转中...");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(MoblieBindOpenPlatformActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        cancelProgressDialog();
                        if (ueListResp != null && ueListResp.getData5() != null) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showInfoToast(MoblieBindOpenPlatformActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                        }
                    }
                });
    }


    /**
     * Shows msg in a one-button alert that only dismisses itself and leaves the screen open.
     */
    public void showMsgDialog(String msg) {
        new AlertDialogWrapper.Builder(MoblieBindOpenPlatformActivity.this)
                .setTitle(getString(R.string.please_note))
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
