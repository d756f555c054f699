package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.po.Token;

/**
 * Answer of the upload-token call; data is the token to store.
 */
public class TokenResp extends BaseResp {
    private Token data;

    public Token getData() {
        return data;
    }

    public void setData(Token data) {
        this.data = data;
    }
}
