/*
 * Collects a user's real name, identity number, city and store, fills them from cached and then
 * server user details, and submits them. On submit, the fields are checked in order and the update
 * is sent. The stored user is then used to get a fresh auth token, and account details are
 * fetched; each stage runs only if the one before it succeeded. The vehicle list loaded at start
 * is shared state: a non-empty list blocks changing the city or store. In mode 1 a three-step
 * indicator is shown, and success may lead on to a deposit or recharge screen.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.R;
import com.fennonor.car.model.MyFlow;
import com.fennonor.car.utils.Common;
import com.fennonor.car.widgets.EbikeStoreSelecter;
import com.fennonor.car.widgets.ProvinceCitySelecter;
import com.fennonor.car.widgets.StepView;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Listens to both pickers. A city chosen in the city picker comes back through selectProvinceCity,
 * which loads that city's stores into the store picker. The store picker then reports back through
 * selectEbikesStore or promptNoStore.
 */
public class RealNameActivity extends BaseActivity implements ProvinceCitySelecter.ProvinceCitySelectListener,
        EbikeStoreSelecter.EbikeStoreSelectListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.stepView)
    StepView stepView;
    @BindView(R.id.realNameEditText)
    MaterialEditText realNameEditText;
    @BindView(R.id.idCardEditText)
    MaterialEditText idCardEditText;

    @BindView(R.id.cityEditText)
    MaterialEditText cityEditText;
    @BindView(R.id.storesEditText)
    MaterialEditText storesEditText;

    public static final int REAL_NAME_REQUEST_CODE = 121;

    /**
     * Entry mode read from the ENTEN_MODEL extra, 0 when absent. Only 1 shows the step indicator
     * and, after a successful submit, may chain to the deposit or recharge screen.
     */
    private int enterModel;

    ProvinceCitySelecter provinceCitySelecter;
    EbikeStoreSelecter ebikeStoreSelecter;

    /**
     * The user's vehicles, set from cache and then from the server; it stays null if neither
     * returns data. Any entries block city and store changes in selectCity and selectEstore.
     */
    List<UeInfo> ebikeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_real_name);
        ButterKnife.bind(this);

        initToolbar(toolbar);

        // With no intent, enterModel keeps its default of 0, so the step view is hidden.
        if (getIntent() != null)
            enterModel = getIntent().getIntExtra("ENTEN_MODEL", 0);
        // Mode 1 shows the indicator at the first of three steps.
        if (enterModel == 1) {
            stepView.setStepCounts(StepView.COUNT_THREE);
            stepView.showStep(StepView.STEP_ONE);

            stepView.setVisibility(View.VISIBLE);
        }else {
            stepView.setVisibility(View.GONE);
        }

        // The city picker loads its data here. The store picker gets data only from initEStoreData
        // calls in selectProvinceCity and getEbikeStore.
        provinceCitySelecter = new ProvinceCitySelecter();
        provinceCitySelecter.initJsonData(this);
        provinceCitySelecter.setmProvinceCitySelectListener(this);

        ebikeStoreSelecter = new EbikeStoreSelecter();
        ebikeStoreSelecter.setmEbikeStoreSelectListener(this);

        // Both loads start at once and run independently; each shows cached data first, then
        // server data.
        getUserDetail();
        loadUeList();
    }

    @Override
    public void selectProvinceCity(String province, String city) {
        // For a province beginning with one of these four names, only the city is shown and a null
        // province is passed to the store picker. Otherwise the field joins the two; for example,
        // province P and city C give PC.
        if (province.startsWith("北京") || province.startsWith("上海") || province.startsWith("天津") || province.startsWith("重庆")) {
            cityEditText.setText(city);
            ebikeStoreSelecter.initEStoreData(this, null, city, false);
        } else {
            cityEditText.setText(province + city);
            ebikeStoreSelecter.initEStoreData(this, province, city, false);
        }
    }

    @Override
    public void selectEbikesStore(String ebikeStore) {
        storesEditText.setText(ebikeStore);
    }

    @Override
    public void promptNoStore() {
        // Shown when the store picker calls promptNoStore; the city text set earlier stays as it
        // is.
        new AlertDialogWrapper.Builder(this)
                .setTitle(getString(R.string.please_note))
                .setMessage("该城市无网点")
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

        // Releases the store picker once the activity is torn down; skipped if the picker was
        // never created.
        if (ebikeStoreSelecter != null)
            ebikeStoreSelecter.destory();
    }

    /**
     * Only non-empty values are written. An empty name or id number from cache or server leaves
     * the current text in place, and a null userInfo changes nothing. A store id fills the city and
     * store fields from that store.
     */
    private void initRealUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getRealname())) {
                realNameEditText.setText(userInfo.getRealname());
            }

            if (!TextUtils.isEmpty(userInfo.getIdentityNumber())) {
                idCardEditText.setText(userInfo.getIdentityNumber());
            }

            if (!TextUtils.isEmpty(userInfo.getStoreId())) {
                // This runs for both cached and server results, so a saved store may be looked up
                // twice, and each lookup rewrites the city and store text.
                getEbikeStore(userInfo.getStoreId());
            }
        }
    }

    private void loadUeList() {
        // Reads the vehicle list from cache, applying it on the main thread, then fetches it again
        // from the server on an io thread with the same arguments. The server call is made once
        // per cache emission, so it depends on the cache stage emitting. An error at either stage
        // ends the chain silently and leaves ebikeList unchanged.
        addSub(RKServices.getUserService().getUEList(this, 0, 999, DataSource.CACHE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<UeListResp, Boolean>() {
                    @Override
                    public Boolean call(UeListResp ueListResp) {
                        // A null response or list keeps the previous value instead of clearing it.
                        if (ueListResp != null && ueListResp.getData5() != null) {
                            ebikeList = ueListResp.getData5();
                        }

                        // The Boolean only triggers the following flatMap; its value is never
                        // read.
                        return true;
                    }
                })
                .observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<UeListResp>>() {
                    @Override
                    public Observable<UeListResp> call(Boolean aBoolean) {
                        return RKServices.getUserService().getUEList(RealNameActivity.this, 0, 999, DataSource.SERVER);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        // The server result replaces the cached list only when it carries data.
                        if (ueListResp != null && ueListResp.getData5() != null) {
                            ebikeList = ueListResp.getData5();
                        }
                    }
                }));
    }

    private void getUserDetail() {
        // Same cache-then-server chain as loadUeList. Cached details fill the form on the main
        // thread, then server details fill it again. Errors end the chain without any notice.
        addSub(RKServices.getUserService().getUserDetail(this, DataSource.CACHE)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<UserInfo, Boolean>() {
                    @Override
                    public Boolean call(UserInfo userInfo) {
                        initRealUserInfo(userInfo);

                        return true;
                    }
                })
                .observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(Boolean aBoolean) {
                        return RKServices.getUserService().getUserDetail(RealNameActivity.this, DataSource.SERVER);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // Server details overwrite cached ones only in the fields where they are
                        // non-empty.
                        initRealUserInfo(userInfo);
                    }
                }));
    }

    private void getEbikeStore(String storeId) {
        // Looks up the saved store, fills the city and store text, then loads that city's stores
        // into the store picker. Errors are ignored and leave the fields as they were.
        addSub(RKServices.getUserService().getEbikeStoresByStoreId(this, storeId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EbikeStore>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(EbikeStore ebikeStore) {
                        if (ebikeStore != null) {
                            String province = ebikeStore.getProvince();
                            // Same four-name rule as selectProvinceCity, applied to the store's
                            // own province.
                            if (province.startsWith("北京") || province.startsWith("上海") || province.startsWith("天津") || province.startsWith("重庆")) {
                                cityEditText.setText(ebikeStore.getCity());
                                // Store text is the name followed by the address in parentheses;
                                // for example, name S and address A give S(A).
                                storesEditText.setText(ebikeStore.getName() + "(" + ebikeStore.getAddress() + ")");
                                if (ebikeStoreSelecter != null)
                                    ebikeStoreSelecter.initEStoreData(RealNameActivity.this, null, ebikeStore.getCity(), true);
                            } else {
                                cityEditText.setText(ebikeStore.getProvince() + ebikeStore.getCity());
                                storesEditText.setText(ebikeStore.getName() + "(" + ebikeStore.getAddress() + ")");
                                if (ebikeStoreSelecter != null)
                                    ebikeStoreSelecter.initEStoreData(RealNameActivity.this, province, ebikeStore.getCity(), true);
                            }
                        }
                    }
                }));
    }

    /**
     * Opens the city picker only when no vehicles are known. If ebikeList is still null because
     * loading has not returned, the picker opens.
     */
    public void selectCity(View v) {
        if (ebikeList != null && ebikeList.size() > 0) {
            new AlertDialogWrapper.Builder(this)
                    .setTitle(getString(R.string.please_note))
                    .setMessage("有正在使用中的车辆，无法修改城市。")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else
            provinceCitySelecter.showPickerView(this);
    }

    /**
     * Same vehicle guard as selectCity, applied to the store picker.
     */
    public void selectEstore(View v) {
        if (ebikeList != null && ebikeList.size() > 0) {
            new AlertDialogWrapper.Builder(this)
                    .setTitle(getString(R.string.please_note))
                    .setMessage("有正在使用中的车辆，无法修改网点。")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else
            ebikeStoreSelecter.showPickerView(this);
    }

    /**
     * Checks, in order, that the name is not empty, that the id number is not empty, and that
     * Common.isIdentityNumberValid accepts it. The first failure shows its own notice and nothing
     * is sent. Otherwise the name, id number and the picker's selected store id are submitted,
     * with null when the picker has no selection.
     */
    public void updateRealUserInfo(View v) {
        if (TextUtils.isEmpty(realNameEditText.getText())) {
            new AlertDialogWrapper.Builder(this)
                    .setTitle(getString(R.string.please_note))
                    .setMessage("请输入姓名")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (TextUtils.isEmpty(idCardEditText.getText())) {
            new AlertDialogWrapper.Builder(this)
                    .setTitle(getString(R.string.please_note))
                    .setMessage("请输入身份证号")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        else if (!Common.isIdentityNumberValid(idCardEditText.getText().toString())) {
            new AlertDialogWrapper.Builder(this)
                    .setTitle(getString(R.string.please_note))
                    .setMessage("请输入合法的身份证号")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        else
            addSub(RKServices.getUserService().updateRealUserInfo(this, null, null,
                    realNameEditText.getText().toString(), idCardEditText.getText().toString(),
                    ebikeStoreSelecter.getSelectEStore() != null ? ebikeStoreSelecter.getSelectEStore().getId() : null)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // This runs on the main thread because the subscribeOn(mainThread)
                            // below it sets where subscription starts. The earlier subscribeOn(io)
                            // still moves the update request itself onto an io thread.
                            showProgressDialog("提交中");
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<Response<ResponseBody>, Observable<GetAuthTokenResp>>() {
                        @Override
                        public Observable<GetAuthTokenResp> call(Response<ResponseBody> response) {
                            // 查询用户，根据用户登录类型请求AuthToken
                            Observable<GetAuthTokenResp> getAuthTokenObservable;
                            // A 200 response with a stored user leads to re-authentication. Phone
                            // and password are used when both are set; otherwise it uses the
                            // open-platform login with the saved profile fields.
                            User user = RealmManager.queryUser(RealNameActivity.this);
                            if (response != null && response.code() == 200 && user != null) {
                                if (user.getPhoneNumber() != null && user.getPassword() != null)
                                    getAuthTokenObservable =
                                            RKServices.getUserService().getAuthToken(RealNameActivity.this, user.getPhoneNumber(), user.getPassword());
                                else
                                    getAuthTokenObservable = RKServices.getUserService().loginWithOpenPlatform(RealNameActivity.this,
                                            user.getOpenType(), user.getOpenId(), user.getNickname(), user.getHeadimgUrl(),
                                            user.getGender(), user.getProvince(), user.getCity(), user.getCountry());
                            } else {
                                // 拦截错误
                                String errorMsg = getString(R.string.net_exception);
                                // Every other case becomes an error. The message comes from the
                                // error body when it has one, else the generic network message; a
                                // null response always gets the generic message.
                                if (response != null) {
                                    ErrorResp err = new ErrorResp(response);
                                    if (err.getError() != null && !TextUtils.isEmpty(err.getError().getMsg()))
                                        errorMsg = err.getError().getMsg();
                                }

                                // Observable.error sends this message straight to onError,
                                // skipping the token and account stages.
                                getAuthTokenObservable = Observable.error(new Exception(errorMsg));
                            }

                            return getAuthTokenObservable;
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<GetAuthTokenResp, Observable<AccountDetail>>() {
                        @Override
                        public Observable<AccountDetail> call(GetAuthTokenResp getAuthTokenResp) {
                            Observable<AccountDetail> accountDetailObservable;
                            // Account details are fetched only when a non-empty token came back.
                            // Otherwise the token response's own error message, or the generic
                            // network message, ends the chain.
                            if (getAuthTokenResp != null && !TextUtils.isEmpty(getAuthTokenResp.getToken())) {
                                accountDetailObservable = RKServices.getPayService().getAccountDetail(RealNameActivity.this, DataSource.SERVER);
                            } else {
                                // 拦截错误
                                String errorMsg = getString(R.string.net_exception);
                                if (getAuthTokenResp != null && getAuthTokenResp.getError() != null && !TextUtils.isEmpty(getAuthTokenResp.getError().getMsg()))
                                    errorMsg = getAuthTokenResp.getError().getMsg();

                                accountDetailObservable = Observable.error(new Exception(errorMsg));
                            }

                            return accountDetailObservable;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AccountDetail>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The progress dialog is closed on every error, but a notice appears
                            // only if the error has a message.
                            cancelProgressDialog();

                            if (!TextUtils.isEmpty(e.getMessage())) {
                                new AlertDialogWrapper.Builder(RealNameActivity.this)
                                        .setTitle(getString(R.string.please_note))
                                        .setMessage(e.getMessage())
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        }

                        @Override
                        public void onNext(AccountDetail accountDetail) {
                            // A null account detail finishes at once, with no notice.
                            cancelProgressDialog();

                            if (accountDetail != null) {
                                new AlertDialogWrapper.Builder(RealNameActivity.this)
                                        .setTitle(getString(R.string.please_note))
                                        .setMessage("成功提交实名信息")
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                // Mode 1 picks the next screen. Deposit is missing
                                                // when security money is 0 or less; funds are
                                                // missing when the unlock, normal and virtual
                                                // balances sum to 0 or less, and deposit is checked
                                                // first. For example, security money 0 opens
                                                // PayDepositActivity. Security money 100 with
                                                // balances 0, 0, 0 opens RechargeActivity, and
                                                // security money 100 with a balance of 5 opens
                                                // nothing. Both next screens receive mode 1 and the
                                                // filled MyFlow.
                                                if (enterModel == 1) {
                                                    MyFlow myFlow = new MyFlow();

                                                    if (accountDetail.getSecurityMoney() <= 0)
                                                        myFlow.setPayDeposit(false);
                                                    else
                                                        myFlow.setPayDeposit(true);

                                                    float totalMoney = accountDetail.getUnlockBalance() + accountDetail.getBalance() + accountDetail.getVirtualBalance();
                                                    if (totalMoney <= 0)
                                                        myFlow.setRecharge(false);
                                                    else
                                                        myFlow.setRecharge(true);

                                                    if (!myFlow.isPayDeposit()) {
                                                        Intent intent = new Intent(RealNameActivity.this, PayDepositActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("ENTEN_MODEL", 1);
                                                        bundle.putParcelable(MyFlow.TAG, myFlow);
                                                        intent.putExtras(bundle);
                                                        startActivityForResult(intent, PayDepositActivity.PAY_DEPOSIT_REQUEST_CODE);
                                                    } else if (!myFlow.isRecharge()) {
                                                        Intent intent = new Intent(RealNameActivity.this, RechargeActivity.class);
                                                        Bundle bundle = new Bundle();
                                                        bundle.putInt("ENTEN_MODEL", 1);
                                                        bundle.putParcelable(MyFlow.TAG, myFlow);
                                                        intent.putExtras(bundle);
                                                        startActivityForResult(intent, RechargeActivity.RECHARGE_REQUEST_CODE);
                                                    }
                                                }

                                                // Finishes in every case once the notice is
                                                // confirmed, including after a next screen was
                                                // started.
                                                finish();
                                            }
                                        })
                                        .show();
                            } else
                                finish();
                        }
                    }));
    }
}
