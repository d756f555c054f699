/*
 * Lets the user confirm or change a phone number with an SMS code, in one of two modes chosen in
 * onCreate by whether a LOGIN_INFO extra arrived. Tapping getVeriCode asks the server for a code
 * and, on HTTP 200, starts a countdown that keeps that button disabled until it reaches zero.
 * checkBtn then runs a chain of requests off the main thread: check mode saves the number with the
 * login token, logs in through the open platform, loads the UE list and user detail, and returns
 * RESULT_OK; update mode saves the number, logs in again with the stored user and shows a success
 * dialog. Each chain's subscription goes to addSub.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.exception.BusinessError;
import com.dalbetia.rkserverapi.exception.InactiveError;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.R;
import com.fennonor.car.utils.ToastUtil;
import com.fennonor.car.utils.ToastUtil.Position;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MobileCheckActivity extends BaseActivity implements View.OnClickListener {

    public static final int MOBILE_CHECK_REQUEST_CODE = 107;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.mobileNum)
    MaterialEditText mobileNum;
    @BindView(R.id.getVeriCode)
    TextView getVeriCode;
    @BindView(R.id.vericode)
    MaterialEditText vericode;
    @BindView(R.id.checkBtn)
    Button checkBtn;

    /**
     * Length of the resend countdown in seconds; the countdown emits this value down to 0, so it
     * runs for COUNT_DOWN_SECOND + 1 ticks in all.
     */
    public static final int COUNT_DOWN_SECOND = 120;
    /**
     * Holds the running countdown so a new code request can cancel the old one before starting
     * another; onClick and checkMobile declare locals of the same name, so only countDownVeriCode
     * writes this field.
     */
    Subscription subscription;

    /**
     * Non-null only when the starting intent carried a LOGIN_INFO parcelable; it selects the check
     * flow and supplies the token and open-platform profile used there, while null selects the
     * update flow and the update title.
     */
    InactiveError.LoginInfo loginInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_check);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        // This is the same listener that cancelVeriCodeListener removes and setGetVeriCodeListener
        // restores during the countdown.
        getVeriCode.setOnClickListener(this);
        if (getIntent() != null) {
            loginInfo = getIntent().getParcelableExtra("LOGIN_INFO");
        }
        if (loginInfo != null) {
            setTitle(getString(R.string.mobile_check));
        } else {
            setTitle(getString(R.string.mobile_update));
        }
    }

    /**
     * Requests an SMS code for the entered number, sending the login token along in check mode; an
     * empty field shows a prompt toast and sends nothing. Only a 200 response starts the
     * countdown; other responses show the server's error message in a dialog when ErrorResp parses
     * one, else a network-error toast, and the button stays enabled.
     */
    @Override
    public void onClick(final View v) {
        if (TextUtils.isEmpty(mobileNum.getText())) {
            ToastUtil.showInfoToast(this, "请输入手机号码", Position.TOP);
        } else {
            Observable<Response<ResponseBody>> getVerifyCodeObservable;
            if (loginInfo != null) {
                getVerifyCodeObservable = RKServices.getUserService().getVerifyCode(this, loginInfo.getToken(), mobileNum.getText().toString());
            } else {
                getVerifyCodeObservable = RKServices.getUserService().getVerifyCode(this, mobileNum.getText().toString());
            }
            // The first subscribeOn puts the request on the io scheduler, while the subscribeOn
            // placed after doOnSubscribe makes the progress dialog open on the main thread, since
            // RxJava 1 runs a doOnSubscribe action on the scheduler of the subscribeOn below it.
            Subscription subscription = getVerifyCodeObservable
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showProgressDialog("获取验证码中");
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelProgressDialog();
                            ToastUtil.showInfoToast(MobileCheckActivity.this, getString(R.string.net_exception), Position.TOP);
                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            cancelProgressDialog();
                            // A null response is handled like a non-200 one, but with no body to
                            // parse only the generic toast can appear.
                            if (response != null && response.code() == 200) {
                                countDownVeriCode();
                            } else {
                                cancelProgressDialog();
                                if (response != null) {
                                    ErrorResp errorResp = new ErrorResp(response);
                                    if (errorResp.getError() != null) {
                                        new AlertDialogWrapper.Builder(MobileCheckActivity.this)
                                                .setTitle(getString(R.string.please_note))
                                                .setMessage(errorResp.getError().getMsg())
                                                .setPositiveButton(R.string.confirm, (dialog12, which) -> dialog12.dismiss())
                                                .show();
                                    } else {
                                        ToastUtil.showInfoToast(MobileCheckActivity.this, getString(R.string.net_exception), Position.TOP);
                                    }
                                } else {
                                    ToastUtil.showInfoToast(MobileCheckActivity.this, getString(R.string.net_exception), Position.TOP);
                                }
                            }
                        }
                    });
            addSub(subscription);
        }
    }

    /**
     * Checks that both the number and the code are filled in, showing a prompt for the first empty
     * one, then starts the chain for the current mode.
     */
    @OnClick(R.id.checkBtn)
    public void checkMobile() {
        if (TextUtils.isEmpty(mobileNum.getText())) {
            ToastUtil.showInfoToast(this, "请输入手机号码", Position.TOP);
        } else if (TextUtils.isEmpty(vericode.getText())) {
            ToastUtil.showInfoToast(this, "请输入验证码", Position.TOP);
        } else {
            if (loginInfo != null) {
                // Check mode: saves the number with the login token, and each following stage runs
                // on the io scheduler until the last observeOn moves results to the main thread. A
                // failure at any stage skips the remaining stages and goes straight to onError.
                Subscription subscription = RKServices.getUserService().updateRealUserInfo(this, loginInfo.getToken(), mobileNum.getText().toString(), vericode.getText().toString(), null, null, null)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showProgressDialog("验证手机号码中");

                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<Response<ResponseBody>, Observable<GetAuthTokenResp>>() {
                            @Override
                            public Observable<GetAuthTokenResp> call(Response<ResponseBody> response) {
                                Observable<GetAuthTokenResp> observable = null;
                                // On 200 the open-platform login is replayed with the profile from
                                // loginInfo; otherwise the server's parsed error message, or a
                                // fixed fallback message, becomes a BusinessError so onError shows
                                // it in an alert rather than as a network toast.
                                if (response != null && response.code() == 200) {
                                    observable = RKServices.getUserService().loginWithOpenPlatform(MobileCheckActivity.this, loginInfo.getOpenType(), loginInfo.getOpenId(), loginInfo.getNickname(), loginInfo.getHeadimgUrl(), loginInfo.getGender(), loginInfo.getProvince(), loginInfo.getCity(), loginInfo.getCountry());
                                } else {
                                    if (response != null) {
                                        ErrorResp errorResp = new ErrorResp(response);
                                        if (errorResp.getError() != null) {
                                            observable = Observable.error(new BusinessError(errorResp.getError().getMsg()));
                                        }
                                    }
                                    if (observable == null) {
                                        observable = Observable.error(new BusinessError("验证手机号码失败"));
                                    }
                                }
                                return observable;
                            }
                        }).observeOn(Schedulers.io()).flatMap(new Func1<GetAuthTokenResp, Observable<UeListResp>>() {
                            @Override
                            public Observable<UeListResp> call(GetAuthTokenResp getAuthTokenResp) {
                                Observable<UeListResp> ue = null;
                                // A missing or empty token means the login failed, and its error
                                // message, or the network-error string, becomes a BusinessError.
                                // With a token, up to 999 UE entries are fetched from the server
                                // starting at index 0.
                                if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken())) {
                                    ue = RKServices.getUserService().getUEList(MobileCheckActivity.this, 0, 999, DataSource.SERVER);
                                } else {
                                    String message;
                                    if (getAuthTokenResp != null && getAuthTokenResp.getError() != null) {
                                        message = getAuthTokenResp.getError().getMsg();
                                    } else {
                                        message = (getString(R.string.net_exception));
                                    }
                                    ue = Observable.error(new BusinessError(message));
                                }
                                return ue;
                            }
                        }).observeOn(Schedulers.io()).flatMap(new Func1<UeListResp, Observable<UserInfo>>() {
                            @Override
                            public Observable<UserInfo> call(UeListResp mUeListResp) {
                                return RKServices.getUserService().getUserDetail(MobileCheckActivity.this, DataSource.SERVER);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UserInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                cancelProgressDialog();
                                if (e instanceof BusinessError) {
                                    showAlertDialog(e.getMessage());
                                } else {
                                    ToastUtil.showInfoToast(MobileCheckActivity.this, getString(R.string.net_exception), Position.TOP);
                                }
                            }

                            @Override
                            public void onNext(UserInfo userInfo) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                addSub(subscription);
            } else {
                // Update mode: saves the new number without a token, then logs in again with the
                // user stored in Realm, using the same threading as the check chain.
                Subscription subscription = RKServices.getUserService().updateRealUserInfo(this, mobileNum.getText().toString(), vericode.getText().toString(), null, null, null)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showProgressDialog("变更手机号码中");

                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .flatMap(new Func1<Response<ResponseBody>, Observable<User>>() {
                            @Override
                            public Observable<User> call(Response<ResponseBody> response) {
                                Observable<User> observable = null;
                                // On 200 the stored User is read on the io scheduler; if queryUser
                                // returns null, user.getPhoneNumber() throws in the next stage,
                                // and that exception reaches onError as a non-BusinessError,
                                // giving the generic network toast.
                                if (response != null && response.code() == 200) {
                                    observable = Observable.just(RealmManager.queryUser(MobileCheckActivity.this));
                                } else {
                                    if (response != null) {
                                        ErrorResp errorResp = new ErrorResp(response);
                                        if (errorResp.getError() != null) {
                                            observable = Observable.error(new BusinessError(errorResp.getError().getMsg()));
                                        }
                                    }
                                    if (observable == null) {
                                        observable = Observable.error(new BusinessError("验证手机号码失败"));
                                    }
                                }
                                return observable;
                            }
                        }).observeOn(Schedulers.io()).flatMap(new Func1<User, Observable<GetAuthTokenResp>>() {
                            @Override
                            public Observable<GetAuthTokenResp> call(User user) {
                                Observable<GetAuthTokenResp> observable;
                                // A user who logged in by phone and password logs in again with
                                // the new number. Otherwise the stored open-platform fields are
                                // used to log in.
                                if (user.getPhoneNumber() != null && user.getPassword() != null) {
                                    observable = RKServices.getUserService().getAuthToken(MobileCheckActivity.this, mobileNum.getText().toString(), user.getPassword());
                                } else {
                                    observable = RKServices.getUserService().loginWithOpenPlatform(MobileCheckActivity.this, user.getOpenType(), user.getOpenId(), user.getNickname(), user.getHeadimgUrl(), user.getGender(), user.getProvince(), user.getCity(), user.getCountry());
                                }

                                return observable;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GetAuthTokenResp>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                cancelProgressDialog();
                                if (e instanceof BusinessError) {
                                    showAlertDialog(e.getMessage());
                                } else {
                                    ToastUtil.showInfoToast(MobileCheckActivity.this, getString(R.string.net_exception), Position.TOP);
                                }
                            }

                            @Override
                            public void onNext(GetAuthTokenResp getAuthTokenResp) {
                                cancelProgressDialog();
                                if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken())) {
                                    new AlertDialogWrapper.Builder(MobileCheckActivity.this)
                                            .setTitle(getString(R.string.please_note))
                                            .setMessage("变更手机号成功")
                                            .setPositiveButton(R.string.confirm, (dialog1, which) -> {
                                                dialog1.dismiss();
                                                finish();
                                            })
                                            .show();
                                } else {
                                    showAlertDialog("变更手机号失败");
                                }
                            }
                        });
                addSub(subscription);
            }

        }
    }

    /**
     * Maps gender 1 to 0 and every other value, for example 0 or 2, to 1.
     */
    private int mergeGender(int gender) {
        int mergeGender = 1;
        if (gender == 1) {
            mergeGender = 0;
        }
        return mergeGender;
    }

    // Disables the "get code" button and counts down from COUNT_DOWN_SECOND to 0, then re-enables it.
    private void countDownVeriCode() {
        // Cancelling the previous countdown first keeps two timers from writing to the button at
        // the same time.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        cancelVeriCodeListener();
        // interval emits 0, 1, 2 and so on one second apart, starting at once; map turns tick n
        // into 120 - n, and take(121) stops after the value 0, so tick 0 shows 120 and tick 120
        // shows 0.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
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

                        // At 0 the button is re-enabled and its label restored; onCompleted, which
                        // follows as soon as take has passed that value, reattaches the listener a
                        // second time.
                        if (integer <= 0) {
                            setGetVeriCodeListener();
                            getVeriCode.setText(getString(R.string.get_vericode));
                        } else {
                            getVeriCode.setText(String.valueOf(integer));
                        }
                    }
                });
        addSub(subscription);
    }

    /**
     * Restores this activity as the click listener and makes the button usable again; called when
     * the countdown reaches 0, completes or fails.
     */
    public void setGetVeriCodeListener() {
        getVeriCode.setOnClickListener(this);
        getVeriCode.setEnabled(true);
        getVeriCode.setClickable(true);
    }

    /**
     * Removes the listener and disables the button so no new code can be requested while the
     * countdown runs.
     */
    public void cancelVeriCodeListener() {
        getVeriCode.setOnClickListener(null);
        getVeriCode.setEnabled(false);
        getVeriCode.setClickable(false);
    }
}
