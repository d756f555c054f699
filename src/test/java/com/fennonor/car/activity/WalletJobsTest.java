/*
 * Robolectric tests for the wallet, balance, recharge, deposit, order list and SIM top-up screens,
 * run against the bench's test server. paid() places orders through the pay service and reports
 * them paid, so screens start from a known balance or deposit. Alipay is replaced per test through
 * PayTask.setPayer, and the @After method clears that payer. WeChat's answer is simulated by
 * running WXPayEntryActivity with the intent the app started. Screens are opened with
 * ProfileJobsTest's helpers; amount checks call settle() inside the wait condition so the number
 * animations reach their final value.
 */
package com.fennonor.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalbetia.rkserverapi.RKServices;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;
import com.fennonor.car.utils.Common;
import com.fennonor.car.widgets.RechargeProductView;
import com.fennonor.car.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static com.fennonor.car.activity.ProfileJobsTest.button;
import static com.fennonor.car.activity.ProfileJobsTest.confirm;
import static com.fennonor.car.activity.ProfileJobsTest.newAccount;
import static com.fennonor.car.activity.ProfileJobsTest.next;
import static com.fennonor.car.activity.ProfileJobsTest.profileTab;
import static com.fennonor.car.activity.ProfileJobsTest.start;
import static com.fennonor.car.activity.ProfileJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends AppTestBench {

    @After
    public void paymentsAnswerUnpaidAgain() {
        // Clears any payer a test set, so no payment answer carries into the next test.
        PayTask.setPayer(null);
    }

    @Test
    public void walletFromTheMeTab() throws Exception {
        newAccount("13900000541");
        // An order of 100 with promotion 1, reported paid; the wallet expects 110.00, which
        // balanceBreakdown splits into 100.00 real and 10.00 bonus.
        paid("13900000541", null, "100", "1");
        MainActivity main = profileTab();
        main.findViewById(R.id.wallet_layout).performClick();
        MyWalletActivity wallet = next(main, MyWalletActivity.class);
        // settle() runs first in the condition, so each round moves the clock 1 s before the text
        // is read.
        runMainLooperUntil(() -> settle() && "110.00".equals(text(wallet, R.id.balance)));
        assertEquals("未交", text(wallet, R.id.depositStatus));
        wallet.findViewById(R.id.depositLayout).performClick();
        // With the deposit unpaid, the deposit row opens the payment screen.
        assertEquals(PayDepositActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        wallet.findViewById(R.id.walletLayout).performClick();
        assertEquals(MyBalanceActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void balanceBreakdown() throws Exception {
        newAccount("13900000551");
        paid("13900000551", null, "100", "1");
        MyBalanceActivity balance = start(MyBalanceActivity.class, null);
        runMainLooperUntil(() -> settle() && "110.00".equals(text(balance, R.id.totalBalanceText)));
        assertEquals("100.00", text(balance, R.id.balanceText));
        assertEquals("10.00", text(balance, R.id.virtualBalanceText));
        assertEquals("0.00", text(balance, R.id.unlockBalanceText));
    }

    @Test
    public void rechargeWithAlipay() throws Exception {
        newAccount("13900000561");
        MyBalanceActivity balance = start(MyBalanceActivity.class, null);
        button(balance, "充值").performClick();
        RechargeActivity recharge = next(balance, RechargeActivity.class);
        // the dearest product is picked first; tapped again once the discounts are in, it gets
        // the discount for its price (the first pick matches only after 800 ms, which a slow
        // server may miss)
        runMainLooperUntil(() -> recharge.rechargeProduct.getCurrentSelectedProduct() != null
                && recharge.discountGroupView.getChildCount() > 0);
        // Tapping the first product again makes the discount group pick the discount that matches
        // its price.
        recharge.rechargeProduct.selectFirstProduct();
        runMainLooperUntil(() -> settle() && recharge.discountGroupView.getCurrentSelectDiscount() != null);
        assertEquals("充100送10", recharge.discountGroupView.getCurrentSelectDiscount().getRemark());

        View pay = button(recharge, "去支付");
        // WeChat is chosen and paid, but the answer arrives with no payment reported, so the app
        // must show the unpaid message.
        recharge.findViewById(R.id.wxpayView).performClick();
        pay.performClick();
        weChatAnswers(null);
        runMainLooperUntil(() -> windowTexts().contains("订单未支付"));

        recharge.findViewById(R.id.alipayView).performClick();
        // Alipay is now chosen and the payer reports the order paid, so the app should show
        // success.
        PayTask.setPayer(orderInfo -> paidAtAlipay("13900000561"));
        pay.performClick();
        runMainLooperUntil(() -> windowTexts().contains("充值成功。"));
        confirm();
        assertTrue(recharge.isFinishing());
        // Hands the balance screen a cancelled result from the recharge screen; its total must
        // then reach 110.00, 100 paid plus 10 from the discount.
        shadowOf(balance).receiveResult(new Intent(balance, RechargeActivity.class), Activity.RESULT_CANCELED, null);
        runMainLooperUntil(() -> settle() && "110.00".equals(text(balance, R.id.totalBalanceText)));
    }

    @Test
    public void rechargeATypedAmount() throws Exception {
        newAccount("13900000562");
        RechargeActivity recharge = start(RechargeActivity.class, null);
        runMainLooperUntil(() -> recharge.rechargeProduct.getCurrentSelectedProduct() != null);
        // A typed amount of 30 must be what gets charged, seen as 30.00 in the real balance.
        recharge.balanceInputEditText.setText("30");
        PayTask.setPayer(orderInfo -> paidAtAlipay("13900000562"));
        button(recharge, "去支付").performClick();
        runMainLooperUntil(() -> windowTexts().contains("充值成功。"));
        MyBalanceActivity balance = start(MyBalanceActivity.class, null);
        runMainLooperUntil(() -> settle() && "30.00".equals(text(balance, R.id.balanceText)));
    }

    @Test
    public void payDeposit() throws Exception {
        newAccount("13900000571");
        MyWalletActivity wallet = start(MyWalletActivity.class, null);
        runMainLooperUntil(() -> "未交".equals(text(wallet, R.id.depositStatus)));
        wallet.findViewById(R.id.depositLayout).performClick();
        PayDepositActivity deposit = next(wallet, PayDepositActivity.class);
        runMainLooperUntil(() -> "299.00".equals(text(deposit, R.id.pdtext)));
        View pay = button(deposit, "缴纳押金");
        // Paying with no method chosen is expected to fail with the network error message.
        pay.performClick();
        runMainLooperUntil(() -> windowTexts().contains("网络异常"));

        deposit.findViewById(R.id.wxpayView).performClick();
        pay.performClick();
        // This time the owner's order is reported paid before the WeChat answer is handled, so the
        // app shows the deposit as paid.
        weChatAnswers("13900000571");
        runMainLooperUntil(() -> windowTexts().contains("押金支付成功。"));
        confirm();
        assertTrue(deposit.isFinishing());
        shadowOf(wallet).receiveResult(new Intent(wallet, PayDepositActivity.class), Activity.RESULT_CANCELED, null);
        runMainLooperUntil(() -> "已交".equals(text(wallet, R.id.depositStatus)));
    }

    @Test
    public void refundDeposit() throws Exception {
        newAccount("13900000581");
        // Good 1 paid makes the deposit paid before the wallet opens, so the deposit row leads to
        // the refund screen.
        paid("13900000581", "1", null, null);
        MyWalletActivity wallet = start(MyWalletActivity.class, null);
        runMainLooperUntil(() -> "已交".equals(text(wallet, R.id.depositStatus)));
        wallet.findViewById(R.id.depositLayout).performClick();
        DepositBackActivity back = next(wallet, DepositBackActivity.class);
        // The refund screen writes the amount as 299.0, unlike the 299.00 on the payment screen.
        runMainLooperUntil(() -> "299.0".equals(text(back, R.id.depositText)));
        View refund = button(back, "退还押金");
        refund.performClick();
        // Confirms the refund question; the second confirm dismisses the success message.
        confirm();
        runMainLooperUntil(() -> windowTexts().contains("押金退还成功，将在24小时内退款到账。"));
        confirm();
        assertTrue(back.isFinishing());

        // A new refund screen, with the deposit already refunded, must report there is none to
        // refund.
        DepositBackActivity again = start(DepositBackActivity.class, null);
        button(again, "退还押金").performClick();
        confirm();
        runMainLooperUntil(() -> windowTexts().contains("没有可退的押金"));
    }

    @Test
    public void paymentOrdersAndTheirDetail() throws Exception {
        newAccount("13900000591");
        MainActivity main = profileTab();
        main.findViewById(R.id.wallet_layout).performClick();
        MyWalletActivity wallet = next(main, MyWalletActivity.class);
        button(wallet, "支付订单").performClick();
        OrderListActivity empty = next(wallet, OrderListActivity.class);
        // A new account has no orders, so the empty layout shows.
        runMainLooperUntil(() -> empty.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);

        paid("13900000591", null, "50", null);
        String paidOrder = server.lastPaymentOrder("13900000591");
        // A second order of 20 is placed but never reported paid; only the paid order of 50 is
        // expected to be listed.
        RKServices.getPayService().topUpBalance(app(), "2", "APP", null, "20", null).toBlocking().first();
        button(wallet, "支付订单").performClick();
        OrderListActivity orders = next(wallet, OrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.recyclerview);
        runMainLooperUntil(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("交易成功", ((TextView) list.getChildAt(0).findViewById(R.id.status)).getText().toString());
        list.getChildAt(0).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        assertEquals("交易成功", text(detail, R.id.status));
        assertEquals("余额充值", text(detail, R.id.product));
        assertEquals("50.0元", text(detail, R.id.price));
        assertEquals("支付宝", text(detail, R.id.payType));
        assertEquals(paidOrder, text(detail, R.id.orderNo));
    }

    @Test
    public void topUpTheSimWithAlipay() throws Exception {
        logInWithVehicle();
        SimChargeActivity sim = start(SimChargeActivity.class, null);
        RechargeProductView products = sim.findViewById(R.id.rechargeProduct);
        runMainLooperUntil(() -> text(sim, R.id.date).endsWith("个月") && products.getCurrentSelectedSimChargeProduct() != null);
        // The SIM number shown must start with 46000.
        assertTrue(text(sim, R.id.sim).startsWith("46000"));
        String monthsBefore = text(sim, R.id.date);

        sim.findViewById(R.id.goPayBtn).performClick();
        // With no payer set, the first attempt is expected to end with the user-cancelled message.
        runMainLooperUntil(() -> windowTexts().contains("用户中途取消"));

        PayTask.setPayer(orderInfo -> paidAtAlipay(PHONE));
        sim.findViewById(R.id.goPayBtn).performClick();
        runMainLooperUntil(() -> windowTexts().contains("支付成功"));
        confirm();
        assertTrue(sim.isFinishing());
        SimChargeActivity again = start(SimChargeActivity.class, null);
        // A new screen must show a different months-left text once the payment succeeded.
        runMainLooperUntil(() -> text(again, R.id.date).endsWith("个月") && !monthsBefore.equals(text(again, R.id.date)));
        // the months left are whole months: mid-January to mid-March holds one
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(1, Common.getMonth(day.parse("2027-01-15"), day.parse("2027-03-15")));
    }

    /**
     * An order placed through the app's own service that the payment provider reports paid.
     */
    private static void paid(String phone, String goodsId, String amount, String promotionId) {
        // goodsId or amount selects what is bought; the other arguments are the same fixed values
        // the recharge tests rely on.
        RKServices.getPayService().topUpBalance(app(), "2", "APP", goodsId, amount, promotionId).toBlocking().first();
        server.notifyPaid(server.lastPaymentOrder(phone));
    }

    /**
     * Alipay's answer when the user pays: the provider tells the server, and the app hears 9000.
     */
    private static Map<String, String> paidAtAlipay(String phone) {
        // The order is reported paid before the answer returns, so the server already holds it
        // paid when the app checks.
        String order = server.lastPaymentOrder(phone);
        server.notifyPaid(order);
        Map<String, String> result = new HashMap<>();
        // A resultStatus of 9000 is the Alipay SDK's success code; the result JSON carries the
        // order number as out_trade_no.
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + order + "\"}}");
        result.put("memo", "");
        return result;
    }

    /**
     * WeChat hands its answer to the app's payment result screen, which the test runs; when the
     * phone's owner pays, the provider has told the server first.
     */
    private static void weChatAnswers(String paidBy) throws InterruptedException {
        // Waits until the app itself starts a screen, which must be the WeChat payment result
        // screen.
        runMainLooperUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // With null, no order is reported paid, so the app hears an unpaid answer.
        if (paidBy != null) {
            server.notifyPaid(server.lastPaymentOrder(paidBy));
        }
        Intent answer = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        start(WXPayEntryActivity.class, answer);
    }

    /**
     * Lets the number animations run to their end.
     */
    private static boolean settle() {
        // Always returns true, so it can stand first in an && condition and move the clock 1 s
        // before the real check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return true;
    }
}
