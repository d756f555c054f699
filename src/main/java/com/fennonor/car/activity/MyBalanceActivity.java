/*
 * Shows the user's account balance as three parts plus their total, and reloads it whenever a
 * screen started from here returns. getBalanceDetail first shows the cached AccountDetail, then
 * asks the server for a fresh one and shows that too. Both results go through initMyBalance, which
 * writes the four text views. The views are bound in onCreate before the first load because
 * initMyBalance writes into them.
 */
package com.fennonor.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.AccountDetail;
import com.fennonor.car.R;
import com.fennonor.car.widgets.NumberTextWrapper;

import java.text.DecimalFormat;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MyBalanceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.balanceText)
    TextView balanceText;
    @BindView(R.id.virtualBalanceText)
    TextView virtualBalanceText;
    @BindView(R.id.unlockBalanceText)
    TextView unlockBalanceText;
    @BindView(R.id.totalBalanceText)
    TextView totalBalanceText;

    /**
     * Public so MyWalletActivity can use it when it opens this screen for a result.
     */
    public static final int MY_BALANCE_REQUEST_CODE = 183;
    /**
     * Formats the three parts with exactly two decimals, e.g. 20f becomes "20.00" and 0.25f
     * becomes "0.25".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_balance);
        // Binding must come before initToolbar and getBalanceDetail, since both use the bound
        // views.
        ButterKnife.bind(this);

        initToolbar(toolbar);

        getBalanceDetail();
    }

    private void getBalanceDetail() {
        // Cache errors become a null item, so the server request below still runs, and
        // initMyBalance ignores null. The map runs on the main thread, then the flatMap switches
        // back to io for the server call. Only that server call's errors reach onError. If the
        // cache emits no item at all, the server is never asked.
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
                        initMyBalance(accountDetail);
                        return true;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Boolean, Observable<AccountDetail>>() {
                    @Override
                    public Observable<AccountDetail> call(Boolean aBoolean) {
                        return RKServices.getPayService().getAccountDetail(MyBalanceActivity.this, DataSource.SERVER);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shown only when the server request fails; any cached values already
                        // shown stay on screen.
                        Toast.makeText(MyBalanceActivity.this, "获取账户信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AccountDetail accountDetail) {
                        initMyBalance(accountDetail);
                    }
                }));
    }

    /**
     * Does nothing for null, which is what a failed cache read turns into. Example: unlock 10.5,
     * balance 20 and virtual 0.25 give a total of 30.75, which goes to NumberTextWrapper, while
     * the parts read "10.50", "20.00" and "0.25".
     */
    private void initMyBalance(AccountDetail accountDetail) {
        if (accountDetail != null) {
            float unlockBalance = accountDetail.getUnlockBalance();
            float balance = accountDetail.getBalance();
            float virtualBalance = accountDetail.getVirtualBalance();
            float totalBalance = unlockBalance + balance + virtualBalance;

            NumberTextWrapper numberTextWrapper = new NumberTextWrapper();
            numberTextWrapper.setText(totalBalanceText, totalBalance);
            unlockBalanceText.setText(decimalFormat.format(unlockBalance));
            balanceText.setText(decimalFormat.format(balance));
            virtualBalanceText.setText(decimalFormat.format(virtualBalance));
        }
    }

    /**
     * Opens RechargeActivity for a result, so onActivityResult reloads the balance when it
     * returns.
     */
    public void toRecharge(View view) {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivityForResult(intent, RechargeActivity.RECHARGE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the request or result code, so a finished recharge
        // shows up at once.
        getBalanceDetail();
    }
}
