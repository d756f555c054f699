/*
 * Shows the deposit product's price and lets the user pay it by Alipay or WeChat, then has the
 * server verify the payment. onCreate binds the views and decides flow mode from the ENTEN_MODEL
 * extra. It sets up the pay-way choice and loads the product, first from cache and then from the
 * server, into depositGood, which payDeposit needs before it does anything. The Alipay path runs
 * order creation, payment and verification in one Rx chain. The WeChat path hands the order to the
 * WeChat app and verifies later, when a WX_PAY_RESULT event arrives; events reach the activity
 * only between onStart and onStop. Success dialogs close the screen, and in flow mode the Alipay
 * path may go on to RechargeActivity.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.alipay.sdk.app.PayTask;
import com.dalbetia.login.LoginSDK;
import com.dalbetia.login.util.OrderInfoUtil2_0;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.common.GsonTools;
import com.dalbetia.rkserverapi.po.PayGood;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.PayGoodResp;
import com.fennonor.car.R;
import com.fennonor.car.content.PayWayGroup;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.model.MyFlow;
import com.fennonor.car.model.PayResult;
import com.fennonor.car.utils.ToastUtil;
import com.fennonor.car.widgets.PayWayView;
import com.fennonor.car.widgets.StepView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayDepositActivity extends BaseActivity {
    public static final int PAY_DEPOSIT_REQUEST_CODE = 181;
    /**
     * WeChat API handle created in onCreate; goWXToPay sends the payment request through it.
     */
    IWXAPI api;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.alipayView)
    PayWayView alipayView;
    @BindView(R.id.wxpayView)
    PayWayView wxpayView;
    @BindView(R.id.pdtext)
    TextView pdtext;
    @BindView(R.id.pdunit)
    TextView pdunit;
    @BindView(R.id.stepView)
    StepView stepView;
    /**
     * Equals 1 when the screen is opened as part of the multi-step flow, which shows the step view
     * and reads myFlow; any other value, including the default 0 when the extra is absent, means
     * standalone.
     */
    int enterModel;
    /**
     * Flow state passed in; after a successful Alipay payment it is marked as deposit paid and may
     * be forwarded to RechargeActivity.
     */
    MyFlow myFlow;
    /**
     * Groups the two pay-way views so that one of them is the current choice read by payDeposit.
     */
    PayWayGroup payWayGroup;
    /**
     * The product being paid for; null until a loaded list contains a code starting with YJ, and
     * payDeposit does nothing while it is null.
     */
    PayGood depositGood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_deposit);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        api = WXAPIFactory.createWXAPI(this, LoginSDK.WECHAT_APP_ID);
        // The same ENTEN_MODEL key is written when this screen forwards to RechargeActivity.
        if (getIntent() != null) enterModel = getIntent().getIntExtra("ENTEN_MODEL", 0);
        if (enterModel == 1) {
            myFlow = getIntent().getParcelableExtra(MyFlow.TAG);
            // Flow mode shows the second of three steps.
            stepView.setStepCounts(StepView.COUNT_THREE);
            stepView.showStep(StepView.STEP_TWO);
            stepView.setVisibility(View.VISIBLE);
        } else {
            stepView.setVisibility(View.GONE);
        }
        payWayGroup = new PayWayGroup();
        payWayGroup.addPayWay(alipayView);
        payWayGroup.addPayWay(wxpayView);
        // Selects a default pay way before the product has loaded.
        payWayGroup.setDefaultSelectPayWay();
        getDepositProduct();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the activity is started, so a WX_PAY_RESULT event posted
        // while it is stopped is not delivered to onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the deposit product in two stages: the cached copy is shown first, then the server
     * copy replaces it.
     */
    private void getDepositProduct() {

        addSub(RKServices.getPayService().getDeposit(this, DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(payGoodResp -> {
                    if (null != payGoodResp && null != payGoodResp.getList() && payGoodResp.getList().size() > 0) {
                        initDepositGood(payGoodResp.getList());
                    }
                    return true;
                })
                .observeOn(Schedulers.io())
                .flatMap(showCache -> RKServices.getPayService().getDeposit(getApplicationContext(), DataSource.SERVER))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayGoodResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(PayGoodResp payGoodResp) {
                        // Only the server result reports problems: the server's message is
                        // preferred, otherwise a fixed failure text is shown.
                        if (null != payGoodResp && null != payGoodResp.getList() && payGoodResp.getList().size() > 0) {
                            initDepositGood(payGoodResp.getList());
                        } else if (null != payGoodResp && !TextUtils.isEmpty(payGoodResp.getMessage())) {
                            ToastUtil.showInfoToast(getApplicationContext(), payGoodResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            ToastUtil.showInfoToast(getApplicationContext(), "获取产品失败", ToastUtil.Position.TOP);
                        }
                    }
                })
        );
    }

    /**
     * Picks the YJ product and shows its price with two decimals, for example 99.5 becomes 99.50.
     * If the list has no YJ item, depositGood is set to null even if an earlier list had filled
     * it, and the price views keep their old content.
     */
    private void initDepositGood(List<PayGood> payGoodList) {
        if (null != payGoodList && payGoodList.size() > 0) {
            depositGood = getDepositProduct(payGoodList);
            if (null != depositGood) {
                pdtext.setText(new DecimalFormat("0.00").format(depositGood.getPrice()));
                pdtext.setVisibility(View.VISIBLE);
                pdunit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Click handler for the pay button that maps the selected pay way to its channel id (Alipay 2,
     * WeChat 3) and starts that payment. With no deposit product loaded, or a pay way other than
     * these two, nothing happens.
     */
    public void payDeposit(View view) {
        if (null != depositGood) {
            String payChannelId = "";
            switch (payWayGroup.getCurrentPayWay()) {
                case ALI_PAY:
                    payChannelId = "2";
                    break;
                case WX_PAY:
                    payChannelId = "3";
                    break;
                default:
                    break;
            }
            final String  curPayChannelId = payChannelId;
            switch (payWayGroup.getCurrentPayWay()) {
                case ALI_PAY:
                    aliPay(curPayChannelId);
                    break;
                case WX_PAY:
                    wxPay(curPayChannelId);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Runs the whole Alipay payment as one chain: request an order from the server, turn it into
     * Alipay order parameters, run the Alipay payment and, on success status, verify the order
     * with the server. A failure at any step, including a non-success Alipay status, ends in
     * onError with the network toast.
     */
    private void aliPay(final String curPayChannelId) {

        Observable<Response<ResponseBody>> observable = RKServices.getPayService().topUpBalance(this, curPayChannelId, "APP", String.valueOf(depositGood.getId()), null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String orderInfo) {
                        // payV2 blocks until the Alipay flow returns, which is why this step stays
                        // on the io scheduler rather than the main thread.
                        String orderParam = OrderInfoUtil2_0.buildOrderParam(GsonTools.jsonToMap(orderInfo));
                        return new PayTask(PayDepositActivity.this).payV2(orderParam, true);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Map<String, String>, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(Map<String, String> stringStringMap) {
                        // Wraps the raw Alipay result map; the same object is serialized to JSON
                        // as the verification payload.
                        PayResult payResult = new PayResult(stringStringMap);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // "9000" is Alipay's success status; only then is the order verified on the server
                        return TextUtils.equals(resultStatus, "9000")
                                ? RKServices.getPayService().verifyOrder(PayDepositActivity.this, curPayChannelId, GsonTools.beanToJson(payResult))
                                : Observable.error(new Exception());
                    }
                });

        addSub(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showInfoToast(PayDepositActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // Only HTTP 200 counts as verified; other responses are parsed for a
                        // server error message.
                        if (null != responseBodyResponse && responseBodyResponse.code() == 200) {
                            new AlertDialogWrapper.Builder(PayDepositActivity.this)
                                    .setTitle(getString(R.string.please_note))
                                    .setCancelable(false)
                                    .setMessage("押金支付成功。")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            // In flow mode the deposit is marked paid, and the
                                            // flow moves on to recharging unless it has already
                                            // done so; once confirmed, the screen finishes in
                                            // every case.
                                            if ( enterModel == 1 && null != myFlow) {
                                                myFlow.setPayDeposit(true);
                                                if ( !myFlow.isRecharge()) {
                                                    Intent intent = new Intent(PayDepositActivity.this, RechargeActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putInt("ENTEN_MODEL", 1);
                                                    bundle.putParcelable(MyFlow.TAG, myFlow);
                                                    intent.putExtras(bundle);
                                                    startActivityForResult(intent, RechargeActivity.RECHARGE_REQUEST_CODE);
                                                }
                                            }
                                            PayDepositActivity.this.finish();
                                        }
                                    })
                                    .show();
                        } else if (null != responseBodyResponse) {
                            // Falls back to the network toast when the body carries no error
                            // object.
                            ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                            if (null != errorResp && null != errorResp.getError()) {
                                new AlertDialogWrapper.Builder(PayDepositActivity.this)
                                        .setTitle(getString(R.string.please_note))
                                        .setMessage(errorResp.getError().getMsg())
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                ToastUtil.showInfoToast(PayDepositActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        } else {
                            ToastUtil.showInfoToast(PayDepositActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Requests a WeChat order from the server while a progress dialog is showing, then hands the
     * order JSON to goWXToPay; the outcome of the payment arrives later through onMessageEvent.
     */
    private void wxPay(String curPayChannelId) {
        addSub(RKServices.getPayService().topUpBalance(this, curPayChannelId, "APP", String.valueOf(depositGood.getId()), null, null)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("去微信付款");
                    }
                })
                // the progress dialog in doOnSubscribe has to be shown on the main thread
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        cancelProgressDialog();
                        // An error without a message only closes the progress dialog, and nothing
                        // is shown.
                        if (!TextUtils.isEmpty(throwable.getMessage())) {
                            showAlertDialog(throwable.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String orderInfo) {
                        cancelProgressDialog();
                        if (null != orderInfo) {
                            goWXToPay(orderInfo);
                        } else {
                            ToastUtil.showInfoToast(PayDepositActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Every key must be present in the order JSON. A missing one throws, the exception is logged
     * and a toast is shown, and no request is sent to WeChat.
     */
    private void goWXToPay(String orderInfo) {
        try {
            JSONObject json = new JSONObject(orderInfo);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // Only starts the WeChat payment; verification happens when a WX_PAY_RESULT event
            // reaches onMessageEvent.
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showInfoToast(PayDepositActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
        }
    }

    /**
     * Handles the WeChat payment outcome and ignores other messages. On WX_PAY_RESULT it asks the
     * server to verify the order with a fixed channel id and body, then shows the same dialogs as
     * the Alipay path. Unlike that path, confirming success only finishes the screen: myFlow is
     * not updated and no recharge step starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("WX_PAY_RESULT")) {
            addSub(RKServices.getPayService().verifyOrder(this, "1", "{\"wxPay\":0}")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            if (!TextUtils.isEmpty(throwable.getMessage())) {
                                showAlertDialog(throwable.getMessage());
                            }
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            if (null != responseBodyResponse && responseBodyResponse.code() == 200) {
                                new AlertDialogWrapper.Builder(PayDepositActivity.this)
                                        .setTitle(getString(R.string.please_note))
                                        .setCancelable(false)
                                        .setMessage("押金支付成功。")
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                PayDepositActivity.this.finish();
                                            }
                                        })
                                        .show();
                            } else if (null != responseBodyResponse) {
                                ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                                if (null != errorResp && null != errorResp.getError()) {
                                    new AlertDialogWrapper.Builder(PayDepositActivity.this)
                                            .setTitle(getString(R.string.please_note))
                                            .setMessage(errorResp.getError().getMsg())
                                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            })
                                            .show();
                                } else {
                                    ToastUtil.showInfoToast(PayDepositActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                }
                            } else {
                                ToastUtil.showInfoToast(PayDepositActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }
                    }));
        }
    }

    /**
     * Returns the first product whose code starts with YJ, or null when none does; any later YJ
     * items are ignored.
     */
    private PayGood getDepositProduct(List<PayGood> payGoodList) {
        PayGood depositGood = null;
        for (PayGood payGood : payGoodList) {
            if (payGood.getCode().startsWith("YJ")) {
                depositGood = payGood;
                break;
            }
        }
        return depositGood;
    }

}
