/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): there is no Alipay app on this
 * machine. Every payment answers as if the user cancelled it, so nothing is paid; a test may put
 * its own Payer in place.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order string the app's server signed.
 */
public class PayTask {
    /**
     * Answers a payment with Alipay's result map (resultStatus, result, memo).
     */
    public interface Payer {
        Map<String, String> pay(String orderInfo);
    }

    private static final Payer CANCELLED = orderInfo -> {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    };

    private static volatile Payer payer = CANCELLED;

    public PayTask(Activity activity) {
    }

    /**
     * Replaces how payments answer; null restores the cancelled answer.
     */
    public static void setPayer(Payer newPayer) {
        payer = newPayer != null ? newPayer : CANCELLED;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return payer.pay(orderInfo);
    }
}
