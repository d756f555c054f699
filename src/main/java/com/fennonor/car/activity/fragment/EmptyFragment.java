/*
 * Shows a pull-to-refresh screen with a bind area that scans a bike's code and attaches the bike
 * to the user, running the account checks the server requires. A tap on the bind area needs login
 * and camera permission, then opens the scanner. Its result comes back to onActivityResult, which
 * fetches the bike's info; by its rental flag the bike is either added directly or the user's real
 * name, deposit and balance are checked in that order before the scanner opens again. Network
 * calls run on io threads and report back on the main thread for dialogs and toasts. Other parts
 * learn of changes through the REFRESH_CURRENT_UE event on the default EventBus.
 */
package com.fennonor.car.activity.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.google.zxing.client.android.CaptureActivity;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.model.EbikeInfo;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.PayDepositActivity;
import com.fennonor.car.activity.RealNameActivity;
import com.fennonor.car.activity.RechargeActivity;
import com.fennonor.car.activity.UserDetailActivity;
import com.fennonor.car.model.AccountCheck;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.model.MyFlow;
import com.fennonor.car.permission.ObtainPermissionCallback;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.utils.BadgeBus;
import com.fennonor.car.utils.LoginManager;
import com.fennonor.car.utils.ToastUtil;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class EmptyFragment extends BaseFragment {
    /**
     * Bundle key under which checkAccountInfo passes the value 1 to each of the real-name, deposit
     * and recharge screens it opens.
     */
    public static final String ENTEN_MODEL = "ENTEN_MODEL";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.msgBtn)
    ImageView msgBtn;
    @BindView(R.id.msgBadge)
    View msgBadge;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;
    @BindView(R.id.bindUe)
    LinearLayout bindUe;
    public static final int REQUEST_CODE_CAMERA = 0x65;
    public static final int REQUEST_CODE_CAMERA_PERMISSION_SETTING = 0x75;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        // ButterKnife.bind must run before any bound field is used below; it fills toolbar,
        // ptrLayout, bindUe and msgBadge from the inflated view.
        ButterKnife.bind(this, view);
        initToolbar(toolbar);
        ptrLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3, R.color.gplus_color_4);
        // A refresh only posts the event and stops the spinner at once; it does not wait for
        // whoever handles the event to finish reloading.
        ptrLayout.setOnRefreshListener(() -> {
            EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE"));
            ptrLayout.setRefreshing(false);
        });
        bindUe.setOnClickListener(v -> {
            // Only a user counted as logged in, judged through the parent fragment rather than
            // this one, goes on to the camera permission request.
            if (LoginManager.isLogin(getParentFragment())) {
            new RkPermission.Builder(EmptyFragment.this)
                    .permissions(Manifest.permission.CAMERA)
                    .noPermissionMsg(getString(R.string.permission_camera_refuse_tips))
                    .rationaleMsg(getString(R.string.permission_camera_rationale_tips))
                    .obtainPermissionCallback(new ObtainPermissionCallback() {
                        @Override
                        public void doWhatYouWant() {
                            // Runs once camera permission is held. Request code 0x79 is 121 in
                            // decimal, so the scanner's result lands in the case 121 branch of
                            // onActivityResult.
                            Intent intent = new Intent(EmptyFragment.this.getActivity(), CaptureActivity.class);
                            Bundle bundle = new Bundle();
                            // Only this launch sets KEY_SCAN_MODEL; the scanner launches from the
                            // account checks pass no extras.
                            bundle.putBoolean("KEY_SCAN_MODEL", true);
                            intent.putExtras(bundle);
                            EmptyFragment.this.startActivityForResult(intent, 0x79);
                        }
                    })
                    .obtain();
        }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge view is registered with the shared BadgeBus only while resumed and removed
        // again in onPause, so the two calls must stay paired; a null bus skips both.
        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());
        if (mBadgeBus != null)
            mBadgeBus.add(msgBadge);
    }

    @Override
    public void onPause() {
        super.onPause();
        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());
        if (mBadgeBus != null)
            mBadgeBus.remove(msgBadge);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner request, 121, is handled. Results from the real-name screen (request
        // 11) and from the deposit and recharge screens fall to default, so returning from them
        // does not restart any check.
        switch (requestCode) {
            case 121: {
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result with no intent or with an empty RESULT string only posts the
                    // refresh event. A result code other than OK does nothing at all.
                    if (data == null || TextUtils.isEmpty(data.getStringExtra("RESULT"))) {
                        dispatchEvent();
                        return;
                    }
                    // The scanned text is used as-is as the bike serial number.
                    String ueSn = data.getStringExtra("RESULT");
                    getEbikeInfo(ueSn);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void dispatchEvent() {
        EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE"));
    }

    /**
     * Looks up the scanned bike and branches on its rental flag: 0 adds the bike to the user, 1
     * runs checkAccountInfo, and any other value shows a notice dialog. A null result or any error
     * shows the network toast instead.
     */
    private void getEbikeInfo(final String ebikeSn) {
        // The first subscribeOn decides where the request runs (io). The second one, placed after
        // doOnSubscribe, makes the progress dialog appear on the main thread. Dropping or swapping
        // either would put the request or the dialog on the wrong thread.
        addSub(RKServices.getUeService()
                .getEbikeInfo(getActivity(), ebikeSn)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog(getActivity(), "检查车辆信息中");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EbikeInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both onError and onNext close the dialog opened in doOnSubscribe before
                        // showing anything else.
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(EbikeInfo ebikeInfo) {
                        cancelProgressDialog();
                        if (ebikeInfo != null) {
                            // A flag of 0 goes straight to addEbike with this same serial. A flag
                            // of 1 goes through checkAccountInfo instead, which ends by reopening
                            // the scanner rather than adding this serial.
                            if (ebikeInfo.getRentalFlag() == 0) {
                                addEbike(ebikeSn);
                            } else if (ebikeInfo.getRentalFlag() == 1) {
                                checkAccountInfo();
                            }else {
                                new AlertDialogWrapper.Builder(getActivity())
                                        .setTitle(getString(R.string.please_note))
                                        .setMessage("未知类型车辆")
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }


                        } else {
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                })
        );
    }

    /**
     * Adds the bike under the fixed model name defaultModel, with no progress dialog. Only HTTP
     * 201 counts as success and posts the refresh event, so a 200 reply, for example, goes down
     * the error path. Other responses are parsed as ErrorResp and their message is shown in a
     * dialog; when no error can be read, or the response is null, the network toast is shown.
     */
    private void addEbike(String ebikeSn) {
        // The request runs on io and the subscriber on the main thread, which the toasts and
        // dialogs need.
        addSub(RKServices.getUeService()
                .addUserEbike(getActivity(), ebikeSn, "defaultModel")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        /** 网络问题 */
                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse != null && responseBodyResponse.code() == 201) {
                            dispatchEvent();
                        } else if (responseBodyResponse != null) {
                            ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                            if (errorResp != null && errorResp.getError() != null) {
                                AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
                                builder.setTitle("温馨提示");
                                // The dialog cannot be canceled, so it closes only through its
                                // confirm button.
                                builder.setCancelable(false);
                                builder.setMessage(errorResp.getError().getMsg());
                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        } else {
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Fetches user detail and account detail together and picks the next screen. Missing real
     * name, identity number or store id opens RealNameActivity with request 11. Otherwise an
     * unpaid deposit opens PayDepositActivity, then an empty balance opens RechargeActivity. Only
     * when every check passes does the scanner open again with request 121.
     */
    private void checkAccountInfo() {
        // zip emits one AccountCheck only after both requests have each emitted; if either request
        // fails, onError fires and the other result is discarded.
        addSub(
                Observable.zip(RKServices.getUserService().getUserDetail(getActivity(), DataSource.SERVER),
                        RKServices.getPayService().getAccountDetail(getActivity(), DataSource.SERVER),
                        new Func2<UserInfo, AccountDetail, AccountCheck>() {
                            @Override
                            public AccountCheck call(UserInfo userInfo, AccountDetail accountDetail) {
                                AccountCheck accountCheck = new AccountCheck();
                                accountCheck.setUserInfo(userInfo);
                                accountCheck.setAccountDetail(accountDetail);
                                return accountCheck;
                            }
                        }).subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Shown on the main thread because of the second subscribeOn
                                // below, while the zipped requests stay on io.
                                showProgressDialog(getActivity(), "检查账户中");
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AccountCheck>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                cancelProgressDialog();
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }

                            @Override
                            public void onNext(AccountCheck accountCheck) {
                                cancelProgressDialog();
                                UserInfo userInfo = accountCheck.getUserInfo();
                                AccountDetail accountDetail = accountCheck.getAccountDetail();
                                // MyFlow carries the deposit and recharge results to the deposit
                                // and recharge screens as a parcelable under MyFlow.TAG.
                                MyFlow myFlow = new MyFlow();
                                /** 检查押金是否已经缴纳 */
                                if (accountDetail == null || accountDetail.getSecurityMoney() <= 0) {
                                    // A missing account, or a security amount of zero or less,
                                    // counts as no deposit.
                                    myFlow.setPayDeposit(false);
                                } else {
                                    myFlow.setPayDeposit(true);
                                }
                                /** 检查余额充值 */
                                float totalMoney = 0;
                                // Available money is the sum of the unlocked, normal and virtual
                                // balances. For example, 0 + 0 + 5.0 = 5.0 passes; only a total of
                                // zero or less, or a missing account, fails.
                                if (accountDetail != null) {
                                    float unLockBalance =  accountDetail.getUnlockBalance();
                                    float balance =  accountDetail.getBalance();
                                    float virtualBalance =  accountDetail.getVirtualBalance();
                                    totalMoney = unLockBalance + balance + virtualBalance;
                                }
                                if (accountDetail == null || totalMoney <= 0) {
                                    myFlow.setRecharge(false);
                                } else {
                                    myFlow.setRecharge(true);
                                }
                                /** 检查实名认证 */
                                if (userInfo == null || TextUtils.isEmpty(userInfo.getRealname()) || TextUtils.isEmpty(userInfo.getIdentityNumber()) || TextUtils.isEmpty(userInfo.getStoreId())) {
                                    /** 个人信息不完整 */
                                    Intent intent = new Intent(getActivity(), RealNameActivity.class);
                                    // The real-name screen gets only the ENTEN_MODEL value,
                                    // without MyFlow.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(ENTEN_MODEL, 1);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 11);
                                } else {
                                    // The real-name check comes first: while identity data is
                                    // incomplete, deposit and balance are not acted on here, even
                                    // when both are missing.
                                    if (!myFlow.isPayDeposit()) {
                                        Intent intent = new Intent(getActivity(), PayDepositActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt(ENTEN_MODEL, 1);
                                        bundle.putParcelable(MyFlow.TAG, myFlow);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, PayDepositActivity.PAY_DEPOSIT_REQUEST_CODE);
                                    } else if (!myFlow.isRecharge()) {
                                        Intent intent = new Intent(getActivity(), RechargeActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt(ENTEN_MODEL, 1);
                                        bundle.putParcelable(MyFlow.TAG, myFlow);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, RechargeActivity.RECHARGE_REQUEST_CODE);
                                    } else {
                                        // All checks passed. The scanner opens without
                                        // KEY_SCAN_MODEL, and its 121 result leads back through
                                        // onActivityResult to getEbikeInfo.
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        startActivityForResult(intent, 121);
                                    }
                                }
                            }
                        }));
    }

    /**
     * Checks the account in sequence. A user without a phone number gets a dialog offering
     * UserDetailActivity, and the chain stops. Otherwise the account detail is fetched, and both
     * balance and deposit must be above zero before the scanner opens with request 121.
     */
    private void checkAccount() {
        // The map step runs on the main thread because it may build a dialog. observeOn(io) then
        // moves the account request off the main thread, and the last observeOn brings the result
        // back for the UI.
        addSub(
                RKServices.getUserService().getUserDetail(getActivity(), DataSource.SERVER)
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                showProgressDialog(getActivity(), "检查账户中");
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<UserInfo, Boolean>() {
                            @Override
                            public Boolean call(UserInfo userInfo) {
                                /** 检查手机号码是否填写 */
                                if (userInfo == null || TextUtils.isEmpty(userInfo.getPhoneNumber())) {
                                    // The progress dialog is closed here because the false branch
                                    // leads to an empty stream that never reaches onNext, which
                                    // would otherwise close it.
                                    cancelProgressDialog();
                                    AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
                                    builder.setTitle(getString(R.string.please_note));
                                    builder.setMessage("为了更好的服务于您，您还需要设置手机号码后才能扫码用车。是否前往设置手机号码？");
                                    builder.setPositiveButton(R.string.goforward, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                                            startActivityForResult(intent, UserDetailActivity.USER_DETAIL_REQUEST_CODE);
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                    // false makes the flatMap return an empty stream, so the
                                    // subscriber receives no value and only onCompleted runs.
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        }).observeOn(Schedulers.io())
                        .flatMap(new Func1<Boolean, Observable<AccountDetail>>() {
                            @Override
                            public Observable<AccountDetail> call(Boolean aBoolean) {
                                return aBoolean ? RKServices.getPayService().getAccountDetail(getActivity(), DataSource.SERVER) : Observable.<AccountDetail>empty();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AccountDetail>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                cancelProgressDialog();
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }

                            @Override
                            public void onNext(AccountDetail accountDetail) {
                                cancelProgressDialog();
                                // Unlike checkAccountInfo, which sums three balances, this path
                                // needs the plain balance and the deposit each above zero. For
                                // example, a balance of 10 with a deposit of 0 fails here.
                                if (accountDetail != null) {
                                    /** 检查余额和押金是否充足 */
                                    if (accountDetail.getBalance() > 0 && accountDetail.getSecurityMoney() > 0) {
                                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                        startActivityForResult(intent, 121);
                                    } else {
                                        // flag picks the screen the positive button opens: 2 for
                                        // deposit, 1 for recharge, 0 for none. The deposit is
                                        // tested first, so when both are zero the deposit screen
                                        // is offered.
                                        final int flag;
                                        String note = "";
                                        if (accountDetail.getSecurityMoney() <= 0) {
                                            /** 去缴纳押金 */
                                            flag = 2;
                                            note = "由于您的账户没有押金，需要缴纳押金后才能扫码用车。是否前往缴纳押金？";
                                        } else if (accountDetail.getBalance() <= 0) {
                                            /** 去充值 */
                                            flag = 1;
                                            note = "由于您的账户没有余额，需要充值余额后才能扫码用车。是否前往对余额进行充值？";
                                        } else {
                                            flag = 0;
                                            note = "未知异常";
                                        }
                                        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());
                                        builder.setTitle(getString(R.string.please_note));
                                        builder.setMessage(note);
                                        builder.setPositiveButton(R.string.goforward, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // With flag 0, neither branch matches, so the button
                                                // only closes the dialog.
                                                if (flag == 1) {
                                                    /** 去充值 */
                                                    Intent intent = new Intent(getActivity(), RechargeActivity.class);
                                                    startActivityForResult(intent, RechargeActivity.RECHARGE_REQUEST_CODE);
                                                } else if (flag == 2) {
                                                    /** 去缴纳押金 */
                                                    Intent intent = new Intent(getActivity(), PayDepositActivity.class);
                                                    startActivityForResult(intent, PayDepositActivity.PAY_DEPOSIT_REQUEST_CODE);
                                                }
                                            }
                                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                    }
                                } else {
                                    // A null account detail shows the network toast.
                                    ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                                }
                            }
                        })
        );
    }
}
