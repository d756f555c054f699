/*
 * Response holder that adds one BTKeyInfo payload to BaseResp and can be Java-serialized.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.BTKeyInfo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and changing
 * members breaks reading older serialized forms.
 */
public class BTKeyResp extends BaseResp implements Serializable {
    private BTKeyInfo data;

    public BTKeyInfo getData() {
        return data;
    }

    public void setData(BTKeyInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BTKeyResponse{" +
                "data=" + data +
                '}';
    }
}
