/*
 * Runs the third-party login screen: a tap on wechatLoginBtn starts the login SDK, and its result
 * goes to the user service, which returns an auth token. On success the chain runs in order:
 * initData, which registers the push alias, then loadUEList, then getUserInfo. The screen then
 * either finishes or opens UserSelectedActivity, depending on the IS_BIND preference. Each request
 * runs on the io scheduler, its results are handled on the main thread, and its subscription is
 * passed to addSub. Child screens report back through onActivityResult, which decides whether this
 * screen closes.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.dalbetia.login.LoginSDK;
import com.dalbetia.login.model.LoginOpenPlatformListener;
import com.dalbetia.login.model.SHARE_MEDIA;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.dalbetia.rkserverapi.exception.InactiveError;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.R;
import com.fennonor.car.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    /**
     * Bundle key under which the login info from an InactiveError is passed to
     * MobileCheckActivity.
     */
    public static final String LOGIN_INFO = "LOGIN_INFO";
    public static final int USER_LOGIN_REQUEST_C0DE = 91;
    public static final int PHONE_NUMBER_LOGIN_REQUEST_CODE = 92;

    /**
     * Created and initialised in onCreate, then released and nulled in onDestroy; onClick uses it
     * without a null check, so clicks are expected only between those two.
     */
    private LoginSDK loginSDK;
    public static final String WE_CHART = "0";
    public static final String ALI_PAY = "2";
    @BindView(R.id.wechatLoginBtn)
    LinearLayout wechatLoginBtn;
    @BindView(R.id.alipayLoginBtn)
    LinearLayout alipayLoginBtn;
    @BindView(R.id.apptitle)
    TextView apptitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_login);
        // Must run before the listener calls below, since it fills wechatLoginBtn and
        // alipayLoginBtn, which are null until then.
        ButterKnife.bind(this);
        loginSDK = new LoginSDK();
        loginSDK.init(this);
        wechatLoginBtn.setOnClickListener(this);
        alipayLoginBtn.setOnClickListener(this);
    }

    public void close(View view) {
        finish();
    }

    /**
     * onActivityResult closes this screen when phone-number login returns RESULT_OK.
     */
    public void onPhoneNumberLoginClick(View view) {
        Intent intent = new Intent(this, PhoneNumberLoginActivity.class);
        startActivityForResult(intent, PHONE_NUMBER_LOGIN_REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any progress dialog still open, such as one shown when a login started, whenever
        // the screen comes back to the front.
        cancelProgressDialog();
    }

    public void showClause(View v) {
        Intent intent = new Intent(this, WebContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TAG_URL", "http://terms.example/app/xieyi.html");
        bundle.putString("TAG_TITLE", "用户条款");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the wechatLoginBtn id starts a login; any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.wechatLoginBtn:
                loginSDK.login(SHARE_MEDIA.WE_CHART, new LoginOpenPlatformListener() {
                    @Override
                    public void onStart() {
                        // onStart shows the progress dialog; both onError and onComplete close it
                        // before going on.
                        showProgressDialog("加载中");
                    }

                    @Override
                    public void onError(String error) {
                        cancelProgressDialog();
                        showMsgDialog(error);
                    }

                    @Override
                    public void onComplete(Bundle bundle) {
                        cancelProgressDialog();
                        String nickName = bundle.getString("nickName");
                        String openId = bundle.getString("openId");
                        String headimgUrl = bundle.getString("headimgUrl");
                        // Bundle.getInt yields 0 when the gender key is absent, and mergeGender
                        // then turns that 0 into 1.
                        int gender = bundle.getInt("gender");
                        String province = bundle.getString("province");
                        String city = bundle.getString("city");
                        String country = bundle.getString("country");
                        // The raw gender is converted by mergeGender before sending; for example,
                        // 1 from the platform becomes 0 for the server.
                        loginWithOpenPlatform(WE_CHART, openId, nickName, headimgUrl, mergeGender(gender), province, city, country);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void loginWithOpenPlatform(String openType, String openId, String nickName, String headimgUrl, int gender,
                                       String province, String city, String country) {
        // The server request runs on io and its callbacks run on the main thread, so the dialogs
        // and activity starts inside them happen on the UI thread.
        addSub(RKServices.getUserService().loginWithOpenPlatform(this, openType, openId, nickName, headimgUrl, gender
                , province, city, country)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetAuthTokenResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An InactiveError carries the login info the phone check screen needs.
                        // Request code 107 brings its outcome back to onActivityResult. Any other
                        // error shows the generic network-exception text.
                        if (e instanceof InactiveError) {
                            InactiveError inactiveError = (InactiveError) e;
                            Intent intent = new Intent(UserLoginActivity.this, MobileCheckActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(LOGIN_INFO, inactiveError.getLoginInfo());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, MobileCheckActivity.MOBILE_CHECK_REQUEST_CODE);
                        } else {
                            showMsgDialog(getString(R.string.net_exception));
                        }
                    }

                    @Override
                    public void onNext(GetAuthTokenResp getAuthTokenResp) {
                        // A response counts as a login only if its token is non-empty. For
                        // example, a non-null response with an empty token and an error object
                        // shows that error's message; a null response, or one with no error
                        // object, shows the net_exception text.
                        if (getAuthTokenResp == null || TextUtils.isEmpty(getAuthTokenResp.getToken())) {
                            showMsgDialog(getAuthTokenResp != null && getAuthTokenResp.getError() != null ?
                                    getAuthTokenResp.getError().getMsg() : getString(R.string.net_exception));
                        } else {
                            initData(getAuthTokenResp);
                        }
                    }
                }));
    }

    // Converts the open platform's gender code to the server's code
    private int mergeGender(int gender) {
        // Worked mapping: 0 returns 1, 1 returns 0, and any other value, such as 2, keeps the
        // default 0.
        int g = 0;
        switch (gender) {
            case 0:
                g = 1;
                break;
            case 1:
                g = 0;
                break;
        }
        return g;
    }

    private void initData(GetAuthTokenResp getAuthTokenResp) {
        // Alias registration needs both a token and a user; if either is missing it is skipped,
        // but the list load below still runs.
        if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken())) {
            if (getAuthTokenResp.getUser() != null) {
                setAliasAndTags(String.valueOf(getAuthTokenResp.getUser().getSub()));
            }
        }
        loadUEList();
    }

    private void loadUEList() {
        // Fetched with DataSource.SERVER; the response must carry a non-null getData5 before user
        // detail is loaded.
        addSub(RKServices.getUserService().getUEList(this, 0, 999, DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("页面跳转中...");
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
                        ToastUtil.showInfoToast(UserLoginActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        // Only a response with a non-null getData5 goes on to getUserInfo, which
                        // keeps the progress dialog open; any other result closes it and asks the
                        // user to log in again.
                        if (ueListResp != null && ueListResp.getData5() != null) {
                            getUserInfo();
                        } else {
                            cancelProgressDialog();
                            ToastUtil.showInfoToast(UserLoginActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    private void getUserInfo() {
        addSub(RKServices.getUserService().getUserDetail(this, DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(UserLoginActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The dialog is closed on every path. The screen finishes only when user
                        // detail is returned, or, until a phone account is bound, once the user
                        // has chosen new or old user.
                        cancelProgressDialog();
                        if (userInfo != null) {
                            ToastUtil.showInfoToast(UserLoginActivity.this, "登录成功", ToastUtil.Position.TOP);
                            // IS_BIND defaults to false, so with no stored value the user is sent
                            // to UserSelectedActivity, and onActivityResult then closes this
                            // screen whatever result comes back.
                            if (PreferenceUtils.getPrefBoolean(UserLoginActivity.this, "IS_BIND", false)) {
                                finish();
                            } else {
                                startActivityForResult(new Intent(UserLoginActivity.this, UserSelectedActivity.class),
                                        UserSelectedActivity.USER_SELECTED_REQUEST_CODE);
                            }
                        } else {
                            ToastUtil.showInfoToast(UserLoginActivity.this, "初始化失败，请重新登录", ToastUtil.Position.TOP);
                        }
                    }
                }));

    }

    private void setAliasAndTags(String alias) {
        // The int cast keeps only the low 32 bits of the millisecond clock, so the sequence value
        // passed to setAlias may be negative.
        JPushInterface.setAlias(getApplicationContext(), (int) System.currentTimeMillis(), alias);
    }

    public void showMsgDialog(String text) {
        new AlertDialogWrapper.Builder(this)
                .setTitle(getString(R.string.please_note))
                .setMessage(text)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make release run at most once for this SDK object.
        if (loginSDK != null) {
            loginSDK.release();
            loginSDK = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Worked outcomes: phone-number login and mobile check close this screen only on
        // RESULT_OK, so a cancel leaves the user here to retry; UserSelectedActivity's request
        // code and 121 close it for any result.
        switch (requestCode) {
            case PHONE_NUMBER_LOGIN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case MobileCheckActivity.MOBILE_CHECK_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case UserSelectedActivity.USER_SELECTED_REQUEST_CODE:
                finish();
                break;
            case 121:
                finish();
                break;
            default:
                break;
        }
    }

}
