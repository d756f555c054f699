/*
 * Shows the user's deposit amount and lets them ask for it back. On create, the view fields are
 * bound, and the account detail is shown first from cache and then from the server, both through
 * initDeposit. A click handler asks for confirmation in a dialog before refundSecurityMoney sends
 * the request. While the request runs a progress dialog is shown, and on success a final notice
 * appears whose confirm button closes the screen. Both subscriptions are passed to addSub from the
 * base activity.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.fennonor.car.R;
import com.fennonor.car.utils.ToastUtil;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DepositBackActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.depositText)
    TextView depositText;
    public static final int DEPOSIT_BACK_REQUEST_CODE = 180;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_back);
        // Binding has to run before initToolbar and getBalanceDetail, since both use the bound
        // views.
        ButterKnife.bind(this);
        initToolbar(toolbar);
        getBalanceDetail();
    }

    // Shows the cached account detail first, then refreshes it from the server.
    private void getBalanceDetail() {
        // A failed cache read still goes on to the server. A server error shows a toast, and the
        // text keeps the last value shown, or the layout's default if nothing arrived.
        addSub(RKServices.getPayService()
                   .getAccountDetail(this, DataSource.CACHE)
                   .onErrorReturn(new Func1<Throwable, AccountDetail>() {
                       @Override
                       public AccountDetail call(Throwable throwable) {
                           // Turning a cache failure into a null item keeps the chain going on to
                           // the server request; initDeposit ignores the null.
                           return null;
                       }
                   })
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread()).map(new Func1<AccountDetail, Boolean>() {
                @Override
                public Boolean call(AccountDetail accountDetail) {
                    initDeposit(accountDetail);
                    return true;
                }
            }).observeOn(Schedulers.io()).flatMap(new Func1<Boolean, Observable<AccountDetail>>() {
                @Override
                public Observable<AccountDetail> call(Boolean aBoolean) {
                    return RKServices.getPayService()
                                     .getAccountDetail(DepositBackActivity.this, DataSource.SERVER);
                }
            })
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Subscriber<AccountDetail>() {
                                  @Override
                                  public void onCompleted() {

                                  }

                                  @Override
                                  public void onError(Throwable e) {
                                      ToastUtil.showInfoToast(DepositBackActivity.this, "获取账户信息失败", ToastUtil.Position.TOP);
                                  }

                                  @Override
                                  public void onNext(AccountDetail accountDetail) {
                                      initDeposit(accountDetail);
                                  }
                              }
                   ));
    }

    /**
     * A null detail, such as the one a failed cache read produces, leaves the text unchanged;
     * otherwise the security money is shown through String.valueOf.
     */
    private void initDeposit(AccountDetail accountDetail) {
        if (accountDetail != null) {
            depositText.setText(String.valueOf(accountDetail.getSecurityMoney()));
        }
    }

    /**
     * Takes a View so it fits a click handler's signature; only the confirm button goes on to the
     * refund request, while cancel just closes the dialog.
     */
    public void refundDeposit(View view) {
        new AlertDialogWrapper.Builder(this).setTitle(getString(R.string.please_note)).setMessage(getString(R.string.refund_deposit_tips)).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                refundSecurityMoney();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void refundSecurityMoney() {
        // The request is subscribed on io, but the later subscribeOn(mainThread) decides where
        // doOnSubscribe runs, so the progress dialog is shown on the main thread just before the
        // request starts.
        addSub(RKServices.getPayService()
                         .refundSecurityMoney(this)
                         .subscribeOn(Schedulers.io())
                         .doOnSubscribe(new Action0() {
                             @Override
                             public void call() {
                                 showProgressDialog("退款中");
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
                                 // The progress dialog is closed on error as it is in onNext, so
                                 // it does not stay up after a failed request.
                                 ToastUtil.showInfoToast(DepositBackActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                 cancelProgressDialog();
                             }

                             @Override
                             public void onNext(Response<ResponseBody> response) {
                                 // The progress dialog closes before any result dialog or toast
                                 // appears.
                                 cancelProgressDialog();
                                 // Only HTTP 200 counts as success; any other status is read as an
                                 // error body below.
                                 if (response != null && response.code() == 200) {
                                     // The success notice cannot be cancelled, so the screen is
                                     // left only through its confirm button, which calls finish.
                                     new AlertDialogWrapper.Builder(DepositBackActivity.this).setTitle(getString(R.string.please_note)).setCancelable(false).setMessage("押金退还成功，将在24小时内退款到账。").setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.dismiss();
                                             finish();
                                         }
                                     }).show();
                                 } else if (response != null) {
                                     // ErrorResp parses the failed response. When it carries an
                                     // error, its message is shown in a dialog that only closes
                                     // and leaves the screen open; otherwise a generic network
                                     // toast is shown.
                                     ErrorResp errorResp = new ErrorResp(response);
                                     if(errorResp != null && errorResp.getError() != null){
                                         new AlertDialogWrapper.Builder(DepositBackActivity.this).setTitle(getString(R.string.please_note)).setMessage(errorResp.getError().getMsg()).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                             @Override
                                             public void onClick(DialogInterface dialog, int which) {
                                                 dialog.dismiss();
                                             }
                                         }).show();
                                     }else {
                                         ToastUtil.showInfoToast(DepositBackActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                     }
                                 }else {
                                     // A null response gets the same generic network toast as a
                                     // failed request.
                                     ToastUtil.showInfoToast(DepositBackActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                 }
                             }
                         }));
    }


}
