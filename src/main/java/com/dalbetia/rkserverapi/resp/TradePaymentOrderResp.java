/*
 * Wraps a list of payment orders together with the state and message fields inherited through
 * PageBaseResp from BaseResp.
 */
package com.dalbetia.rkserverapi.resp;

import java.util.List;

/**
 * Payment orders.
 */
public class TradePaymentOrderResp extends PageBaseResp {
    private List<TradePaymentOrder> list;

    public List<TradePaymentOrder> getList() {
        return list;
    }

    public void setList(List<TradePaymentOrder> list) {
        this.list = list;
    }
}
