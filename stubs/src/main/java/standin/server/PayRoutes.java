/*
 * Part of the stand-in for the vendor's back-end server (see VendorServer): the endpoints of
 * com.dalbetia's OrderApi and PayApi (SIM data plans, mall categories, wallet, payments). A
 * payment order stays unpaid until VendorServer.notifyPaid, which only a test calls.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import static standin.server.Call.obj;

/**
 * Order and payment routes.
 */
final class PayRoutes {
    /** The WeChat app id the server's WeChat Pay orders name (the app's WX_APP_ID setting). */
    static final String WECHAT_APP_ID = "wx0000000000000000";
    private static final int ALIPAY = 2;
    private static final int WECHAT_PAY = 3;
    private static final Gson GSON = new Gson();

    private PayRoutes() {
    }

    static void register(VendorServer server) {
        server.route("GET", "/api-order/v3.1/simchargeproducts", c -> {
            c.user();
            c.ok(obj("list", c.state.simProducts));
        });
        server.route("POST", "/api-order/v3.1/simchargeorders/", c -> {
            State.Account account = c.user();
            JsonObject order = c.json();
            Map<String, Object> product = c.state.simProduct(order.has("productId") ? order.get("productId").getAsInt() : 0);
            c.require(product != null, 400, "产品不存在");
            c.require(order.has("price") && order.get("price").getAsDouble() == (Double) product.get("price"), 400, "价格不符");
            c.require(vehicleByImsi(c.state, account, order.has("imsi") ? order.get("imsi").getAsString() : "") != null, 400, "设备不存在");
            String id = String.valueOf(c.state.newId());
            account.simOrders.add(obj("id", id, "imsi", order.get("imsi").getAsString(), "price", product.get("price"),
                    "productId", product.get("id"), "payment", order.has("payment") ? order.get("payment").getAsInt() : 0,
                    "status", "CREATED", "createTime", c.state.time(c.state.now())));
            c.text(200, id);
        });
        server.route("GET", "/api-order/v3.1/simchargeorders", c -> c.ok(obj("list", UserRoutes.page(c, c.user().simOrders))));
        server.route("GET", "/api-order/v3.1/category", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> category : UserRoutes.page(c, c.state.categories)) {
                // the mall pages are the server's own, so their address is absolute
                Map<String, Object> answer = new LinkedHashMap<>(category);
                answer.put("url", c.baseUrl + category.get("url"));
                list.add(answer);
            }
            c.ok(obj("page", obj("list", list)));
        });
        server.route("GET", "/api-pay/v3.1/tradepaymentorders", c -> {
            List<Object> list = new ArrayList<>();
            for (State.Payment p : c.user().payments) {
                if (!p.status.equals(c.param("excludeStatus"))) {
                    list.add(0, obj("id", Long.parseLong(p.merchantOrderNo), "version", 0, "createTime", p.createTime,
                            "status", p.status, "productName", p.productName, "orderAmount", p.amount,
                            "merchantOrderNo", p.merchantOrderNo, "merchantNo", "888000000000001", "merchantNoDesc", "电单车服务",
                            "trxNo", "T" + p.merchantOrderNo, "payChannelId", p.payChannelId,
                            "payWayCode", p.payChannelId == ALIPAY ? "ALIPAY" : "WEIXIN",
                            "payWayName", p.payChannelId == ALIPAY ? "支付宝" : "微信支付", "payTypeCode", "APP", "payTypeName", "APP支付",
                            "orderTime", p.createTime, "orderDate", p.createTime.substring(0, 10)));
                }
            }
            c.ok(obj("list", UserRoutes.page(c, list)));
        });
        server.route("GET", "/api-pay/v3.1/pay-goods", c -> c.ok(obj("list", goods(c, "YJ"))));
        server.route("GET", "/api-order/v3.1/paymoneys", c -> c.ok(obj("list", goods(c, "CZ"))));
        server.route("GET", "/api-order/v3.1/salespromotions", c -> {
            c.user();
            c.ok(obj("list", c.state.promotions));
        });
        server.route("GET", "/api-pay/v3.1/gateway/refund/security-money", c -> {
            State.Account account = c.user();
            c.require(account.securityMoney > 0, 400, "没有可退的押金");
            account.securityMoney = 0;
            c.text(200, "");
        });
        server.route("GET", "/api-pay/v3.1/accounts/detail", c -> {
            State.Account a = c.user();
            c.ok(obj("id", (long) a.id, "createTime", a.createTime, "modifyTime", a.createTime, "version", 0,
                    "accountNo", "A" + a.id, "balance", a.balance, "unbalance", 0f, "securityMoney", a.securityMoney,
                    "status", "01", "totalIncome", 0, "totalExpend", 0, "todayIncome", 0, "todayExpend", 0,
                    "accountType", "CNY", "settAmount", 0, "userNo", String.valueOf(a.id), "unlockBalance", a.unlockBalance,
                    "virtualBalance", a.virtualBalance));
        });
        server.route("POST", "/api-pay/v3.1/gateway/top-up-balance", c -> {
            State.Good good = c.state.good(c.param("payGoodsId"));
            double amount = good != null ? good.price : Double.parseDouble(c.param("amount", "0"));
            c.require(amount > 0, 400, "请选择充值金额");
            State.Payment payment = newPayment(c, good != null ? good.name : "余额充值", amount);
            payment.good = good;
            for (Map<String, Object> promotion : c.state.promotions) {
                if (String.valueOf(promotion.get("id")).equals(c.param("salesPromotionId"))
                        && amount >= (Float) promotion.get("enableAmount")) {
                    payment.promotion = promotion;
                }
            }
            orderParams(c, payment);
        });
        server.route("POST", "/api-pay/v3.1/gateway/place-an-order", c -> {
            State.Good good = c.state.good(c.param("payGoodsId"));
            c.require(good != null, 400, "商品不存在");
            State.Payment payment = newPayment(c, good.name, good.price);
            payment.good = good;
            orderParams(c, payment);
        });
        server.route("POST", "/api-pay/v3.1/gateway/create-pay-order", c -> {
            Map<String, Object> order = null;
            for (Map<String, Object> o : c.user().simOrders) {
                order = o.get("id").equals(c.param("orderId")) ? o : order;
            }
            c.require(order != null, 404, "订单不存在");
            c.require(Double.parseDouble(c.param("amount", "0")) == (Double) order.get("price"), 400, "金额不符");
            State.Payment payment = newPayment(c, c.json().has("name") ? c.json().get("name").getAsString() : "流量充值",
                    (Double) order.get("price"));
            payment.simOrder = order;
            orderParams(c, payment);
        });
        server.route("POST", "/api-pay/v3.1/gateway/{payChannelId}/verify-order", c -> {
            // Alipay (2) names the order in the result it gave the app; after WeChat Pay the app
            // asks on channel 1 and names none, so its latest WeChat Pay order is meant
            String channel = c.param("payChannelId");
            String orderNo = "2".equals(channel) ? alipayOrderNo(c.json()) : null;
            State.Payment payment = null;
            for (State.Payment p : c.user().payments) {
                if (orderNo != null ? p.payChannelId == ALIPAY && p.merchantOrderNo.equals(orderNo)
                        : "1".equals(channel) && p.payChannelId == WECHAT_PAY) {
                    payment = p;
                }
            }
            c.require(payment != null, 404, "订单不存在");
            c.require("SUCCESS".equals(payment.status), 400, "订单未支付");
            c.text(200, "");
        });
    }

    /**
     * Marks the payment paid and credits what it buys.
     */
    static void paid(State state, State.Payment payment) {
        if (!"WAITING_PAYMENT".equals(payment.status)) {
            return;
        }
        payment.status = "SUCCESS";
        State.Account account = payment.account;
        if (payment.simOrder != null) {
            payment.simOrder.put("status", "SUCCESS");
            State.Vehicle v = vehicleByImsi(state, account, (String) payment.simOrder.get("imsi"));
            int months = (Integer) state.simProduct((Integer) payment.simOrder.get("productId")).get("months");
            v.expireDate = state.day(Math.max(state.now(), state.parseTime(v.expireDate + " 00:00:00")) + months * 30L * 24 * 3600 * 1000);
        } else if (payment.good != null && payment.good.code.startsWith("YJ")) {
            account.securityMoney += payment.amount;
        } else {
            account.balance += payment.amount;
            if (payment.promotion != null) {
                account.virtualBalance += (Float) payment.promotion.get("giveBalance");
            }
        }
    }

    /**
     * The out_trade_no of Alipay's result (the app's PayResult as JSON), or null.
     */
    private static String alipayOrderNo(JsonObject payResult) {
        JsonObject result = payResult.has("result") ? GSON.fromJson(payResult.get("result").getAsString(), JsonObject.class) : null;
        JsonObject response = result != null ? result.getAsJsonObject("alipay_trade_app_pay_response") : null;
        return response != null && response.has("out_trade_no") ? response.get("out_trade_no").getAsString() : null;
    }

    private static State.Payment newPayment(Call c, String productName, double amount) {
        int channel = Integer.parseInt(c.param("payChannelId", "0"));
        c.require(channel == ALIPAY || channel == WECHAT_PAY, 400, "不支持的支付方式");
        State.Account account = c.user();
        State.Payment payment = new State.Payment(account, String.valueOf(c.state.now()) + c.state.randomDigits(4),
                c.state.time(c.state.now()), channel, productName, amount);
        account.payments.add(payment);
        return payment;
    }

    /**
     * Answers what the payment SDK needs for the order: Alipay's order parameters, or WeChat Pay's
     * request fields, each signed with the server's key.
     */
    private static void orderParams(Call c, State.Payment payment) {
        Map<String, Object> params;
        if (payment.payChannelId == ALIPAY) {
            params = obj("app_id", "2021000000000000", "method", "alipay.trade.app.pay", "format", "JSON", "charset", "utf-8",
                    "sign_type", "RSA2", "timestamp", payment.createTime, "version", "1.0",
                    "notify_url", c.baseUrl + "api-pay/v3.1/gateway/notify",
                    "biz_content", GSON.toJson(obj("out_trade_no", payment.merchantOrderNo,
                            "total_amount", String.format("%.2f", payment.amount), "subject", payment.productName,
                            "product_code", "QUICK_MSECURITY_PAY")));
        } else {
            params = obj("appid", WECHAT_APP_ID, "partnerid", "1900000000", "prepayid", "wx" + payment.merchantOrderNo,
                    "noncestr", c.state.randomDigits(16), "timestamp", String.valueOf(c.state.now() / 1000), "package", "Sign=WXPay");
        }
        params.put("sign", c.state.sign(GSON.toJson(params)));
        c.text(200, GSON.toJson(params));
    }

    private static List<Object> goods(Call c, String codePrefix) {
        c.user();
        List<State.Good> goods = new ArrayList<>();
        for (State.Good good : c.state.goods) {
            if (good.code.startsWith(codePrefix)) {
                goods.add(good);
            }
        }
        goods.sort((a, b) -> Double.compare(a.price, b.price));
        if (c.param("sort", "price,desc").endsWith("desc")) {
            Collections.reverse(goods);
        }
        List<Object> list = new ArrayList<>();
        for (State.Good g : goods) {
            list.add(obj("id", g.id, "version", 0, "createTime", "2020-01-01 00:00:00", "status", "1", "code", g.code,
                    "name", g.name, "price", g.price));
        }
        return list;
    }

    private static State.Vehicle vehicleByImsi(State state, State.Account account, String imsi) {
        for (String sn : account.vehicles) {
            if (state.vehicles.get(sn).imsi.equals(imsi)) {
                return state.vehicles.get(sn);
            }
        }
        return null;
    }
}
