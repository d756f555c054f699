/*
 * Shows a device's SIM number and how long its service remains valid, lists SIM top-up products
 * and runs a purchase: create an order on the server, pay through Alipay or WeChat, then confirm
 * the payment with the server. onCreate starts the device-detail and product-list requests
 * together, and their responses can arrive in either order. The volatile isExpired flag lets the
 * product callback keep the list disabled when the detail callback has already found the SIM
 * expired. createOrder hands the new order id to goPay. Alipay completes inside one Rx chain.
 * WeChat completes only when onMessageEvent receives a result event, and it can only receive one
 * between onStart and onStop.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.dalbetia.rkserverapi.model.DataUnitInfo;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.po.SimChargeOrder;
import com.dalbetia.rkserverapi.po.SimChargeProduct;
import com.dalbetia.rkserverapi.resp.DataUnitInfoResp;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.SimChargeProductResp;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.content.PayWayGroup;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.model.PayResult;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.ToastUtil;
import com.fennonor.car.widgets.PayWayView;
import com.fennonor.car.widgets.RechargeProductView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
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

/**
 * Registers itself as the product view's listener, but the choice is read on demand through
 * getCurrentSelectedSimChargeProduct rather than through the callback.
 */
public class SimChargeActivity extends BaseActivity implements RechargeProductView.ProductSelectedListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.alipayView)
    PayWayView alipayView;
    @BindView(R.id.wxpayView)
    PayWayView wxpayView;
    @BindView(R.id.sim)
    TextView sim;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.rechargeProduct)
    RechargeProductView rechargeProduct;
    @BindView(R.id.expired_msg)
    LinearLayout expired_msg;
    @BindView(R.id.imsi)
    LinearLayout imsi;
    @BindView(R.id.goPayBtn)
    Button goPayBtn;
    @BindView(R.id.expiredText)
    TextView expiredText;


    /**
     * Holds both pay-way views as one selection group; its current pay way sets the payment code
     * in createOrder and picks the branch in goPay.
     */
    PayWayGroup payWayGroup;
    /**
     * Assigned only when the detail response has state 0; while it is null or has an empty IMSI,
     * createOrder refuses to build an order.
     */
    DataUnitInfo gpsDetail;
    /**
     * WeChat API handle, created in onCreate with LoginSDK's app id; goWXToPay sends payment
     * requests through it.
     */
    IWXAPI api;

    /**
     * Current device; getGPSDetail reads its serial, so it must be assigned before that request
     * starts.
     */
    UeInfo ueInfo;

    /**
     * Set by the detail callback and read by the product callback, so whichever response arrives
     * second still leaves product selection disabled; nothing resets it.
     */
    volatile boolean isExpired = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before getGPSDetail below, which calls ueInfo.getUeSn().
        ueInfo = WisdomFennonorApplication.getCurrentUeInfo(this);

        setContentView(R.layout.activity_sim_charge);
        // Every @BindView field is null until this runs, and all later steps touch them, so it has
        // to follow setContentView and precede everything else.
        ButterKnife.bind(this);

        initToolbar(toolbar);

        api = WXAPIFactory.createWXAPI(this, LoginSDK.WECHAT_APP_ID);

        // Both views must be added before setDefaultSelectPayWay, which chooses among the views
        // the group already holds.
        payWayGroup = new PayWayGroup();
        payWayGroup.addPayWay(alipayView);
        payWayGroup.addPayWay(wxpayView);
        payWayGroup.setDefaultSelectPayWay();

        rechargeProduct.setProductSelectedListener(this);

        // The two requests run independently; nothing here waits for one before starting the
        // other.
        getGPSDetail();
        getRechargeProducts();

        // The WeChat option is visible only when the package name equals this exact literal;
        // hiding the view leaves it in payWayGroup.
        if(null != getPackageName() && "com.rk.car".equals(getPackageName())) {
            wxpayView.setVisibility(View.VISIBLE);
        } else {
            wxpayView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        // Registration lasts only from onStart to onStop, so a WX_PAY_RESULT posted while the
        // activity is stopped is not delivered here.
        super.onStart();
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        //反注册事件
        EventBus.getDefault().unregister(this);
    }


    /**
     * Intentionally does nothing; createOrder and goPay fetch the selected product themselves.
     */
    @Override
    public void selectProduct(View v) {

    }

    /**
     * The serial is looked up on an IO thread. doOnSubscribe runs on the scheduler of the next
     * subscribeOn below it, the main thread, so the progress dialog is shown from the UI thread.
     */
    private void getGPSDetail() {
        addSub(RKServices.getUeService().getDataUnitInfo(this, ueInfo.getUeSn())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog(getString(R.string.loading));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataUnitInfoResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(SimChargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(DataUnitInfoResp gpsDetailResp) {
                        cancelProgressDialog();
                        if (gpsDetailResp != null && gpsDetailResp.getState() == 0) {
                            gpsDetail = gpsDetailResp.getData();
                            if (gpsDetail != null) {
                                // An empty IMSI leaves the SIM label unchanged.
                                if (!TextUtils.isEmpty(gpsDetail.getImsi())) {
                                    sim.setText(gpsDetail.getImsi());
                                }
                                // The flow values are checked but nothing is displayed for them.
                                if (!TextUtils.isEmpty(gpsDetail.getTotalFlow())) {

                                }
                                if (!TextUtils.isEmpty(gpsDetail.getUsedFlow())) {

                                }
                                // A device with no expiry date is treated as not supporting SIM
                                // top-up, the same as a null data object.
                                if (!TextUtils.isEmpty(gpsDetail.getExpireDate())) {
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                    Date dateTime = null;
                                    try {
                                        // A parse failure only prints the stack trace, leaving
                                        // dateTime null for the interval call below.
                                        dateTime = formatter.parse(gpsDetail.getExpireDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    long days = Common.getIntervalDaysToNowTime(dateTime);
                                    // Three bands: below 1 is expired; 1 to 30 shows a day count
                                    // in orange (days = 12 gives 12 with the day suffix); 31 or
                                    // more shows the month count from Common.getMonth in the
                                    // normal text colour.
                                    if (days < 1) {
                                        // The flag is set before the UI is disabled so a product
                                        // list arriving afterwards is disabled too.
                                        isExpired = true;
                                        expiredUI();
                                    } else if (days < 31) {
                                        date.setText(days + "天");
                                        date.setTextColor(getResources().getColor(R.color.orange));
                                    } else {
                                        date.setText(Common.getMonth(new Date(), dateTime) + "个月");
                                        date.setTextColor(getResources().getColor(R.color.text));
                                    }
                                } else {
                                    noSupporSimCharge();
                                }
                            } else {
                                noSupporSimCharge();
                            }
                        } else if (gpsDetailResp != null && !TextUtils.isEmpty(gpsDetailResp.getMessage())) {
                            ToastUtil.showInfoToast(SimChargeActivity.this, gpsDetailResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            ToastUtil.showInfoToast(SimChargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Marks the date red, swaps the IMSI row for the message panel and disables product selection,
     * both pay ways and the pay button, so no order can start.
     */
    private void expiredUI() {
        date.setText("已过期");
        date.setTextColor(getResources().getColor(R.color.red));
        imsi.setVisibility(View.GONE);
        expired_msg.setVisibility(View.VISIBLE);
        expiredText.setText(R.string.sim_expire_msg);
        rechargeProduct.setEnabled(false);
        alipayView.setEnabled(false);
        wxpayView.setEnabled(false);
        goPayBtn.setEnabled(false);
    }

    /**
     * Same lock-down as expiredUI but clears the date and shows the unsupported message; it does
     * not set isExpired.
     */
    private void noSupporSimCharge() {
        date.setText("");
        imsi.setVisibility(View.GONE);
        expired_msg.setVisibility(View.VISIBLE);
        expiredText.setText(R.string.sim_charge_no_support_msg);
        rechargeProduct.setEnabled(false);
        alipayView.setEnabled(false);
        wxpayView.setEnabled(false);
        goPayBtn.setEnabled(false);
    }


    /**
     * Products come from the server source; errors are only logged, so a failed load leaves the
     * list empty with no message to the user.
     */
    private void getRechargeProducts() {
        addSub(RKServices.getOrderService().getSimChargeProducts(getApplicationContext(), DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SimChargeProductResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("getRechargeProducts", e.getMessage(), e);
                    }

                    @Override
                    public void onNext(SimChargeProductResp payGoodResp) {
                        // Only a non-empty list builds product views; an empty list falls through
                        // to the server message or the fixed failure toast.
                        if (payGoodResp != null && payGoodResp.getList() != null && payGoodResp.getList().size() > 0) {
                            rechargeProduct.generateSimChargeProduct(SimChargeActivity.this, payGoodResp.getList());
                            // Covers the case where the detail response arrived first and already
                            // marked the SIM expired.
                            if (isExpired) {
                                rechargeProduct.setEnabled(false);
                            }
                        } else if (payGoodResp != null && !TextUtils.isEmpty(payGoodResp.getMessage())) {
                            ToastUtil.showInfoToast(getApplicationContext(), payGoodResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            ToastUtil.showInfoToast(getApplicationContext(), "获取产品列表失败", ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * First checks that device detail with an IMSI is loaded and that a product is selected. It
     * then sends the IMSI, price, product id and a payment code for the current pay way to the
     * server, and passes the order id returned in the response body to goPay.
     */
    public void createOrder(View view) {
        if (gpsDetail != null && !TextUtils.isEmpty(gpsDetail.getImsi())) {
            SimChargeOrder simChargeOrder = new SimChargeOrder();
            simChargeOrder.setImsi(gpsDetail.getImsi());
            SimChargeProduct simChargeProduct = rechargeProduct.getCurrentSelectedSimChargeProduct();
            if (simChargeProduct == null) {
                showAlertDialog("请选择充值产品");
                return;
            }
            simChargeOrder.setPrice(simChargeProduct.getPrice());
            simChargeOrder.setProductId(simChargeProduct.getId());
            // ALI_PAY maps to payment code 2 and WX_PAY to 3; any other pay way leaves the payment
            // unset.
            switch (payWayGroup.getCurrentPayWay()) {
                case ALI_PAY:
                    simChargeOrder.setPayment(2);
                    break;
                case WX_PAY:
                    simChargeOrder.setPayment(3);
                    break;
            }

            addSub(RKServices.getOrderService().createSimChargeOrder(getApplicationContext(), simChargeOrder)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<ResponseBody>>() {
                        @Override
                        public void onStart() {
                            showProgressDialog("正在生成订单，请稍候...");
                        }

                        @Override
                        public void onCompleted() {
                            cancelProgressDialog();

                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelProgressDialog();
                            showAlertDialog("创建订单失败，请稍后重试！");
                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            cancelProgressDialog();
                            // Only HTTP 200 proceeds. The whole body text is the order id; if
                            // reading it throws, orderId stays null and the flow stops without any
                            // message.
                            if (response.code() == 200) {
                                String orderId = null;
                                try {
                                    orderId = response.body().string();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (orderId != null) {
                                    goPay(orderId);
                                }

                            } else {
                                showAlertDialog("创建订单失败，请稍后重试！");
                            }
                        }
                    }));
        } else {
            showAlertDialog("尚未获取待充值设备服务信息，请退出当前界面重新进入重试！");
        }
    }

    /**
     * Maps the pay way to the channel id string ("2" for ALI_PAY, "3" for WX_PAY, matching
     * createOrder's codes). It then reads the selected product again and dispatches to the
     * matching payment method with that product's price.
     */
    public void goPay(String orderId) {
        String payChannelId = null;
        switch (payWayGroup.getCurrentPayWay()) {
            case ALI_PAY:
                payChannelId = "2";
                break;
            case WX_PAY:
                payChannelId = "3";
                break;
        }
        final String curPayChannelId = payChannelId;
        SimChargeProduct simChargeProduct = rechargeProduct.getCurrentSelectedSimChargeProduct();
        if (simChargeProduct == null) {
            showAlertDialog("请选择充值产品");
            return;
        }
        switch (payWayGroup.getCurrentPayWay()) {
            case ALI_PAY:
                aliPay(curPayChannelId, simChargeProduct.getPrice(), orderId, simChargeProduct);
                break;
            case WX_PAY:
                wxPay(curPayChannelId, simChargeProduct.getPrice(), orderId, simChargeProduct);
                break;
        }
    }

    /**
     * payOrder returns the order info as JSON. map turns it into the parameter string and runs
     * PayTask.payV2, which blocks until the user finishes in the Alipay UI, so it stays on an IO
     * thread. flatMap then either asks the server to verify the result or turns a failed status
     * into an error carrying the memo.
     */
    private void aliPay(final String curPayChannelId, double amount, String orderId, SimChargeProduct simChargeProduct) {
        addSub(RKServices.getPayService().payOrder(this, Long.parseLong(curPayChannelId), "APP", amount, orderId, simChargeProduct)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String orderInfo) {

                        String orderParam = OrderInfoUtil2_0.buildOrderParam(GsonTools.jsonToMap(orderInfo));

                        /**
                         * 完整的符合支付宝参数规范的订单信息
                         */
                        PayTask alipay = new PayTask(SimChargeActivity.this);
                        // The second argument asks the SDK to show its own loading indicator while
                        // the payment runs.
                        return alipay.payV2(orderParam, true);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Map<String, String>, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(Map<String, String> payResultMap) {
                        PayResult payResult = new PayResult(payResultMap);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        // Any status other than 9000, including cancellation, becomes an error
                        // whose message is the memo; an empty memo shows nothing.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                            return RKServices.getPayService().verifyOrder(SimChargeActivity.this, curPayChannelId, GsonTools.beanToJson(payResult));
                        } else {
                            return Observable.error(new Exception(payResult.getMemo()));
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            showAlertDialog(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {

                        // Success shows a dialog that cannot be cancelled, so the user must
                        // confirm, which closes the activity. A non-200 reply shows the server's
                        // error message when ErrorResp can extract one, else a network toast.
                        if (responseBodyResponse != null && responseBodyResponse.code() == 200) {
                            new AlertDialogWrapper.Builder(SimChargeActivity.this)
                                    .setTitle(getString(R.string.please_note))
                                    .setCancelable(false)
                                    .setMessage("支付成功")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            SimChargeActivity.this.finish();
                                        }
                                    })
                                    .show();
                        } else if (responseBodyResponse != null) {
                            ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                            if (errorResp.getError() != null) {
                                new AlertDialogWrapper.Builder(SimChargeActivity.this)
                                        .setTitle(getString(R.string.please_note))
                                        .setMessage(errorResp.getError().getMsg())
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                ToastUtil.showInfoToast(SimChargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        } else {
                            ToastUtil.showInfoToast(SimChargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Requests the same server order info as aliPay, but the resulting JSON is handed to the
     * WeChat app through goWXToPay. The outcome arrives later as a WX_PAY_RESULT event in
     * onMessageEvent, not in this chain.
     */
    private void wxPay(String curPayChannelId, double amount, String orderId, SimChargeProduct simChargeProduct) {
        addSub(RKServices.getPayService().payOrder(this, Long.parseLong(curPayChannelId), "APP", amount, orderId, simChargeProduct)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // As in getGPSDetail, the trailing subscribeOn(main thread) makes this
                        // dialog call run on the UI thread.
                        showProgressDialog("去微信付款");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            showAlertDialog(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(String orderInfo) {
                        cancelProgressDialog();
                        // A null order string only shows a network toast; nothing is sent to
                        // WeChat.
                        if (orderInfo != null) {
                            goWXToPay(orderInfo);
                        } else {
                            ToastUtil.showInfoToast(SimChargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Every listed key must be present. A missing one throws JSONException, which is logged and
     * shown as a network message, and no request reaches WeChat.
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

            // sendReq only launches WeChat; success or failure is confirmed later through
            // onMessageEvent.
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showInfoToast(SimChargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
        }
    }


    /**
     * ThreadMode.MAIN delivers on the UI thread, so the dialogs below can be shown directly. Any
     * message other than WX_PAY_RESULT is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("WX_PAY_RESULT")) {
            // Verification uses channel id "1" and the fixed body {"wxPay":0}; nothing from the
            // WeChat response is passed along.
            addSub(RKServices.getPayService().verifyOrder(this, "1", "{\"wxPay\":" + 0 + "}")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                showAlertDialog(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Same handling as aliPay: on success a non-cancellable dialog closes
                            // the activity, otherwise the server error or a network toast is
                            // shown.
                            if (responseBodyResponse != null && responseBodyResponse.code() == 200) {
                                new AlertDialogWrapper.Builder(SimChargeActivity.this)
                                        .setTitle(getString(R.string.please_note))
                                        .setCancelable(false)
                                        .setMessage("支付成功")
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                SimChargeActivity.this.finish();
                                            }
                                        })
                                        .show();
                            } else if (responseBodyResponse != null) {
                                ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                                if (errorResp.getError() != null) {
                                    new AlertDialogWrapper.Builder(SimChargeActivity.this)
                                            .setTitle(getString(R.string.please_note))
                                            .setMessage(errorResp.getError().getMsg())
                                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } else {
                                    ToastUtil.showInfoToast(SimChargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                }
                            } else {
                                ToastUtil.showInfoToast(SimChargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }
                    }));
        }
    }
}
