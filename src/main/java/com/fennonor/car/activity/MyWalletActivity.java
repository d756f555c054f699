/*
 * Wallet home screen: shows the total of the account's three balances and whether a deposit is
 * paid, and links to the balance, recharge, order list and deposit screens. getBalanceDetail shows
 * the cached AccountDetail first, then a server copy, and passes each to initMyWallet. The deposit
 * label initMyWallet sets is also the state doWithDeposit reads to choose between paying and
 * refunding the deposit. Every screen opened for a result triggers a reload when it returns.
 */
package com.fennonor.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.AccountDetail;
import com.fennonor.car.R;
import com.fennonor.car.widgets.NumberTextWrapper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.balanceUnit)
    TextView balanceUnit;
    @BindView(R.id.depositStatus)
    TextView depositStatus;

    @BindView(R.id.walletLayout)
    LinearLayout walletLayout;
    @BindView(R.id.depositLayout)
    LinearLayout depositLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);

        LinearLayout.LayoutParams walletParams = (LinearLayout.LayoutParams) walletLayout.getLayoutParams();
        // Sets the card height from the screen width with integer math before the first layout.
        // For example, a 1080 px wide screen gives 1080 * 409 / 1024 = 431 px, with the fraction
        // dropped.
        walletParams.height = getScreenWidth() * 409 / 1024; // height:width = 409:1024

        LinearLayout.LayoutParams depositParams = (LinearLayout.LayoutParams) depositLayout.getLayoutParams();
        // Same ratio for the deposit card, so both cards get the same height.
        depositParams.height = getScreenWidth() * 409 / 1024; // height:width = 409:1024

        initToolbar(toolbar);

        getBalanceDetail();
    }

    /**
     * Width in pixels of the default display in its current orientation.
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private void getBalanceDetail() {
        // Cache errors turn into null, so the server request still follows, and initMyWallet skips
        // null. Threads: cache on io, display on main, server call on io, display on main. Only
        // server errors reach onError. A cache that emits nothing means no server call.
        addSub(RKServices.getPayService().getAccountDetail(this, DataSource.CACHE)
                .onErrorReturn(new Func1<Throwable, AccountDetail>() {
                    @Override
                    public AccountDetail call(Throwable throwable) {
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<AccountDetail, Boolean>() {
                    @Override
                    public Boolean call(AccountDetail accountDetail) {
                        initMyWallet(accountDetail);
                        return true;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Boolean, Observable<AccountDetail>>() {
                    @Override
                    public Observable<AccountDetail> call(Boolean aBoolean) {
                        return RKServices.getPayService().getAccountDetail(MyWalletActivity.this, DataSource.SERVER);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any cached values already shown stay on screen.
                        Toast.makeText(MyWalletActivity.this, "获取账户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AccountDetail accountDetail) {
                        initMyWallet(accountDetail);
                    }
                }));
    }

    /**
     * Ignores null. Example: 10.5 + 20 + 0.25 gives 30.75 for NumberTextWrapper, with the unit
     * label 元 set beside it.
     */
    private void initMyWallet(AccountDetail accountDetail) {
        if (accountDetail != null) {
            float unlockBalance = accountDetail.getUnlockBalance();
            float accountBalance = accountDetail.getBalance();
            float virtualBalance = accountDetail.getVirtualBalance();
            float totalBalance = unlockBalance + accountBalance + virtualBalance;

            NumberTextWrapper numberTextWrapper = new NumberTextWrapper();
            numberTextWrapper.setText(balance, totalBalance);
            balanceUnit.setText("元");

            // Security money of 0 or below reads 未交 (not paid), and only a positive amount reads
            // 已交 (paid). doWithDeposit compares against these exact strings, so changing them
            // means changing both places.
            if (accountDetail.getSecurityMoney() == 0) {
                depositStatus.setText("未交");
            } else if (accountDetail.getSecurityMoney() > 0){
                depositStatus.setText("已交");
            } else {
                depositStatus.setText("未交");
            }
        }
    }

    public void toMyBalance(View view) {
        Intent intent = new Intent(this, MyBalanceActivity.class);
        // Uses MyBalanceActivity's request code; onActivityResult here reloads whatever the code.
        startActivityForResult(intent, MyBalanceActivity.MY_BALANCE_REQUEST_CODE);
    }

    public void toRecharge(View view) {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivityForResult(intent, RechargeActivity.RECHARGE_REQUEST_CODE);
    }

    public void toOrderList(View view) {
        // Started without a result, so coming back from the order list does not reload.
        startActivity(new Intent(this, OrderListActivity.class));
    }

    /**
     * Branches on the label text that initMyWallet wrote: 未交 opens the pay screen and 已交 opens the
     * refund screen. Any other text, such as what the layout shows before data arrives, does
     * nothing.
     */
    public void doWithDeposit(View view) {
        if ("未交".equals(depositStatus.getText().toString())) {
            Intent intent = new Intent(this, PayDepositActivity.class);
            startActivityForResult(intent, PayDepositActivity.PAY_DEPOSIT_REQUEST_CODE);
        } else if ("已交".equals(depositStatus.getText().toString())) {
            Intent intent = new Intent(this, DepositBackActivity.class);
            startActivityForResult(intent, DepositBackActivity.DEPOSIT_BACK_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning, whether it succeeded or was cancelled, triggers a fresh
        // cache-then-server load.
        getBalanceDetail();
    }
}
