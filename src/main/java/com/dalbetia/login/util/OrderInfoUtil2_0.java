package com.dalbetia.login.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @description: 支付宝订单参数
 * Turns the order parameters the server signed into the order string Alipay's PayTask takes.
 */
public class OrderInfoUtil2_0 {

    /**
     * key=value pairs, values URL-encoded, joined by "&"; sorted by key, with sign last.
     */
    public static String buildOrderParam(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        if (keys.remove("sign")) {
            keys.add("sign");
        }
        StringBuilder param = new StringBuilder();
        try {
            for (String key : keys) {
                if (param.length() > 0) {
                    param.append('&');
                }
                param.append(key).append('=').append(URLEncoder.encode(map.get(key), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return param.toString();
    }
}
