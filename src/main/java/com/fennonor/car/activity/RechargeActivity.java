/*
 * Runs the balance top-up screen. It loads recharge products and discount offers, lets the user
 * pick a product or type an amount, and pays by Alipay or WeChat. Each list loads cache-first:
 * cached data fills a placeholder view, then a server response fills the real view and hides the
 * placeholder. Picking a product clears the typed amount and typing clears the product, and both
 * ask discountGroupView to match a discount. Alipay pays and verifies in one Rx chain, while
 * WeChat verification starts only on a WX_PAY_RESULT event, received while registered between
 * onStart and onStop.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.alipay.sdk.app.PayTask;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalbetia.login.LoginSDK;
import com.dalbetia.login.util.OrderInfoUtil2_0;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.common.GsonTools;
import com.dalbetia.rkserverapi.po.DiscountBean;
import com.dalbetia.rkserverapi.po.PayGood;
import com.dalbetia.rkserverapi.resp.DiscountResp;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.PayGoodResp;
import com.fennonor.car.R;
import com.fennonor.car.content.PayWayGroup;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.model.MyFlow;
import com.fennonor.car.model.PayResult;
import com.fennonor.car.utils.ToastUtil;
import com.fennonor.car.widgets.CashierInputFilter;
import com.fennonor.car.widgets.DiscountGroupView;
import com.fennonor.car.widgets.PayWayView;
import com.fennonor.car.widgets.RechargeProductView;
import com.fennonor.car.widgets.StepView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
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

/**
 * Product taps reach selectProduct through the ProductSelectedListener that onCreate registers on
 * rechargeProduct.
 */
public class RechargeActivity extends BaseActivity implements RechargeProductView.ProductSelectedListener {
    public static final int RECHARGE_REQUEST_CODE = 182;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.stepView)
    StepView stepView;

    /**
     * Read from the intent under MyFlow.TAG only when enterModel is 1; otherwise it stays null.
     */
    MyFlow myFlow;

    @BindView(R.id.rechargeProductCache)
    RechargeProductView rechargeProductCache;

    @BindView(R.id.rechargeProduct)
    RechargeProductView rechargeProduct;

    /**
     * Treats alipayView and wxpayView as one choice; its current pay way decides both the channel
     * id and the payment branch in goPay.
     */
    PayWayGroup payWayGroup;

    @BindView(R.id.alipayView)
    PayWayView alipayView;

    @BindView(R.id.wxpayView)
    PayWayView wxpayView;

    @BindView(R.id.balanceInputEditText)
    MaterialEditText balanceInputEditText;

    @BindView(R.id.discountGroupView)
    DiscountGroupView discountGroupView;

    @BindView(R.id.discountGroupCacheView)
    DiscountGroupView discountGroupCacheView;

    /**
     * Created in onCreate with the login SDK's WeChat app id; goWXToPay sends payment requests
     * through it.
     */
    IWXAPI api;
    /**
     * True until the first product selection, which is the only one whose discount match is
     * delayed.
     */
    boolean isFirst = true;
    /**
     * Raised by selectProduct just before it clears the amount field, so the text watcher skips
     * that change instead of treating it as typing.
     */
    boolean isSelectProduct = false;

    /**
     * Taken from the ENTEN_MODEL extra. Value 1 shows a three-step indicator at step three; any
     * other value, including the default 0 when the extra or intent is missing, hides it.
     */
    int enterModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Must run before anything below, because the bound view fields are null until Butter
        // Knife assigns them.
        ButterKnife.bind(this);
        initToolbar(toolbar);
        api = WXAPIFactory.createWXAPI(this, LoginSDK.WECHAT_APP_ID);
        if (getIntent() != null) {
            enterModel = getIntent().getIntExtra("ENTEN_MODEL", 0);
        }
        if (enterModel == 1) {
            myFlow = getIntent().getParcelableExtra(MyFlow.TAG);
            stepView.setStepCounts(StepView.COUNT_THREE);
            stepView.showStep(StepView.STEP_THREE);
            stepView.setVisibility(View.VISIBLE);
        } else {
            stepView.setVisibility(View.GONE);
        }
        // Both views are added before setDefaultSelectPayWay so there is a pay way to choose as
        // the default, which goPay reads later.
        payWayGroup = new PayWayGroup();
        payWayGroup.addPayWay(alipayView);
        payWayGroup.addPayWay(wxpayView);
        payWayGroup.setDefaultSelectPayWay();
        rechargeProduct.setProductSelectedListener(this);
        // The product and discount requests are started together and complete independently.
        getRechargeProducts();
        getDiscountList();
        balanceInputEditText.setFilters(new InputFilter[]{new CashierInputFilter()});
        balanceInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only real typing gets here. For example, typing "50" drops the selected product
                // and matches a discount for 50.0; deleting back to empty reselects the first
                // product.
                if (!isSelectProduct) {
                    String input = s.toString();
                    if (!TextUtils.isEmpty(input)) {
                        rechargeProduct.cancelCurrentSelectedProduct();
                        discountGroupView.matchDiscount(Float.valueOf(input));
                    } else {
                        rechargeProduct.selectFirstProduct();
                    }
                }
                // Reset after every change, so the flag covers exactly one programmatic setText.
                isSelectProduct = false;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so payment events arriving while the screen is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void selectProduct(View view) {
        isSelectProduct = true;
        balanceInputEditText.setText("");
        final PayGood payGood = (PayGood) view.getTag();
        // The first selection can come while getDiscountList is still loading, so its match runs
        // 800 ms later; later selections match at once.
        if (isFirst) {
            isFirst = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    discountGroupView.matchDiscount((float) payGood.getPrice());
                }
            }, 800);
        } else {
            discountGroupView.matchDiscount((float) payGood.getPrice());
        }
    }

    private void getRechargeProducts() {
        // Chain order: cached goods are read on io and drawn into rechargeProductCache on the main
        // thread, then the server request runs on io and its result is handled on the main thread.
        addSub(RKServices.getPayService().getPayGoods(RechargeActivity.this, DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(payGoodResp -> {
                    if (payGoodResp != null && payGoodResp.getList() != null && payGoodResp.getList().size() > 0) {
                        rechargeProductCache.generateRechargeProduct(RechargeActivity.this, payGoodResp.getList());
                    }
                    return true;
                })
                .observeOn(Schedulers.io())
                .flatMap(showCache -> RKServices.getPayService().getPayGoods(getApplicationContext(), DataSource.SERVER))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayGoodResp>() {
                    @Override
                    public void onCompleted() {
                        rechargeProductCache.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        rechargeProductCache.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(PayGoodResp payGoodResp) {
                        // The placeholder is hidden whatever the server returns; an empty or
                        // missing list shows the server message, or a fixed text when there is
                        // none.
                        rechargeProductCache.setVisibility(View.GONE);
                        if (payGoodResp != null && payGoodResp.getList() != null && payGoodResp.getList().size() > 0) {
                            rechargeProduct.generateRechargeProduct(RechargeActivity.this, payGoodResp.getList());
                        } else {
                            if (payGoodResp != null && !TextUtils.isEmpty(payGoodResp.getMessage())) {
                                ToastUtil.showInfoToast(getApplicationContext(), payGoodResp.getMessage(), ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(getApplicationContext(), "获取产品列表失败", ToastUtil.Position.TOP);
                            }
                        }
                    }
                }));
    }

    /**
     * Same cache-then-server flow as getRechargeProducts, using discountGroupCacheView as the
     * placeholder and discountGroupView for server data.
     */
    public void getDiscountList() {
        addSub(RKServices.getPayService().getSalesPromotions(RechargeActivity.this, DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(discountResp -> {
                    if (discountResp != null && discountResp.getList() != null && discountResp.getList().size() > 0) {
                        discountGroupCacheView.generateDiscountGroup(RechargeActivity.this, discountResp.getList());
                    }
                    return true;
                })
                .observeOn(Schedulers.io())
                .flatMap(showCache -> RKServices.getPayService().getSalesPromotions(getApplicationContext(), DataSource.SERVER))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscountResp>() {
                    @Override
                    public void onCompleted() {
                        discountGroupCacheView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        discountGroupCacheView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(DiscountResp discountResp) {
                        discountGroupCacheView.setVisibility(View.GONE);
                        if (discountResp != null && discountResp.getList() != null && discountResp.getList().size() > 0) {
                            discountGroupView.generateDiscountGroup(RechargeActivity.this, discountResp.getList());
                        } else {
                            if (discountResp != null && !TextUtils.isEmpty(discountResp.getMessage())) {
                                ToastUtil.showInfoToast(getApplicationContext(), discountResp.getMessage(), ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(getApplicationContext(), "获取优惠列表失败", ToastUtil.Position.TOP);
                            }
                        }
                    }
                }));
    }

    /**
     * Keeps only goods whose code starts with "CZ", in their original order. For codes "CZ01" and
     * "X01" only "CZ01" is kept; an empty list gives an empty list.
     */
    private List<PayGood> filterDepositProduct(List<PayGood> payGoodList) {
        List<PayGood> rechargeProducts = new ArrayList<>();
        for (PayGood payGood : payGoodList) {
            if (payGood.getCode().startsWith("CZ")) {
                rechargeProducts.add(payGood);
            }
        }
        return rechargeProducts;
    }

    /**
     * Nothing is sent unless a product is selected or an amount is typed. The amount sent is the
     * selected product's price, or else the typed amount, and no goods id is passed.
     */
    public void goPay(View view) {
        // Channel id sent to the server: "2" for Alipay, "3" for WeChat, null for any other pay
        // way.
        String payChannelId = null;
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
        String curPayChannelId = payChannelId;
        PayGood payGood = rechargeProduct.getCurrentSelectedProduct();
        String inputAmount = balanceInputEditText.getText().toString();
        // The dialog asks the user to choose an amount; no request is made.
        if (payGood == null && TextUtils.isEmpty(inputAmount)) {
            showAlertDialog("请选择充值金额");
        } else {
            String amount = payGood != null ? String.valueOf(payGood.getPrice()) : inputAmount;
            String salesPromotionId = null;
            DiscountBean discountBean = discountGroupView.getCurrentSelectDiscount();
            if (discountBean != null) {
                // A selected discount is sent by its id; with none selected the promotion id stays
                // null.
                salesPromotionId = String.valueOf(discountBean.getId());
            }
            switch (payWayGroup.getCurrentPayWay()) {
                case ALI_PAY:
                    aliPay(curPayChannelId, null, amount, salesPromotionId);
                    break;
                case WX_PAY:
                    wxPay(curPayChannelId, null, amount, salesPromotionId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the order on the server, runs the Alipay client with it, and verifies the result on
     * the server, in that order. Only a verify response of 200 counts as success.
     */
    private void aliPay(String curPayChannelId, String payGoodsId, String amount, String salesPromotionId) {
        addSub(RKServices.getPayService().topUpBalance(
                RechargeActivity.this,
                curPayChannelId,
                "APP",
                payGoodsId,
                amount,
                salesPromotionId
        ).observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String orderInfo) {
                        // Turns the order JSON into a map and builds the parameter string that
                        // payV2 takes; the true argument asks the SDK to show its loading
                        // indicator.
                        String orderParam = OrderInfoUtil2_0.buildOrderParam(GsonTools.jsonToMap(orderInfo));
                        return new PayTask(RechargeActivity.this).payV2(orderParam, true);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Map<String, String>, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(Map<String, String> stringStringMap) {
                        PayResult payResult = new PayResult(stringStringMap);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Sends the whole PayResult as JSON on the same channel id used to
                            // create the order.
                            return RKServices.getPayService().verifyOrder(
                                    RechargeActivity.this,
                                    curPayChannelId,
                                    GsonTools.beanToJson(payResult)
                            );
                        } else {
                            // This exception has no message, so onError shows nothing for a
                            // payment that did not reach status 9000.
                            return Observable.error(new Exception());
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
                        // Errors with an empty or null message are dropped without feedback.
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            showAlertDialog(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse != null && responseBodyResponse.code() == 200) {
                            // The success dialog cannot be cancelled, so the only way out is
                            // confirm, which also closes the screen.
                            new AlertDialogWrapper.Builder(RechargeActivity.this)
                                    .setTitle(getString(R.string.please_note))
                                    .setCancelable(false)
                                    .setMessage("充值成功。")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            if (responseBodyResponse != null) {
                                // A non-200 response is parsed for a server error message; when
                                // none is found a network-error toast is shown instead.
                                ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                                if (errorResp != null && errorResp.getError() != null) {
                                    new AlertDialogWrapper.Builder(RechargeActivity.this)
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
                                    ToastUtil.showInfoToast(RechargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                }
                            } else {
                                ToastUtil.showInfoToast(RechargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }
                    }
                }));
    }

    /**
     * Only creates the order here; payment continues in goWXToPay, and verification waits for the
     * WX_PAY_RESULT event.
     */
    private void wxPay(String curPayChannelId, String payGoodsId, String amount, String salesPromotionId) {
        addSub(RKServices.getPayService().topUpBalance(
                RechargeActivity.this,
                curPayChannelId,
                "APP",
                payGoodsId,
                amount,
                salesPromotionId
        ).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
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
                        // The progress dialog is closed on every outcome before the order is
                        // handed to WeChat or a toast is shown.
                        if (orderInfo != null) {
                            goWXToPay(orderInfo);
                        } else {
                            ToastUtil.showInfoToast(RechargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);

                        }
                    }
                }));
    }

    /**
     * Expects the order JSON to carry appid, partnerid, prepayid, noncestr, timestamp, package and
     * sign. A missing field or malformed JSON throws before sendReq, so no request reaches WeChat
     * and a toast shows the network message.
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
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showInfoToast(RechargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only WX_PAY_RESULT events are handled; the event message must not be null.
        if (event.getMessage().equals("WX_PAY_RESULT")) {
            // Verifies with channel id "1" and the fixed body {"wxPay":0}, since the event carries
            // no order data; the response handling matches aliPay's.
            addSub(RKServices.getPayService().verifyOrder(
                    RechargeActivity.this,
                    "1",
                    "{\"wxPay\":0}"
            ).subscribeOn(Schedulers.io())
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
                            // Success closes the screen through a non-cancelable dialog; failure
                            // shows the server message or a network-error toast.
                            if (responseBodyResponse != null && responseBodyResponse.code() == 200) {
                                new AlertDialogWrapper.Builder(RechargeActivity.this)
                                        .setTitle(getString(R.string.please_note))
                                        .setCancelable(false)
                                        .setMessage("充值成功。")
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                if (responseBodyResponse != null) {
                                    ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                                    if (errorResp != null && errorResp.getError() != null) {
                                        new AlertDialogWrapper.Builder(RechargeActivity.this)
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
                                        ToastUtil.showInfoToast(RechargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                    }
                                } else {
                                    ToastUtil.showInfoToast(RechargeActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                }
                            }
                        }
                    }));
        }
    }
}
