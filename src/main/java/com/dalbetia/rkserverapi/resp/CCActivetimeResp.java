/*
 * Response holder extending BaseResp with a single CCActivetime payload in data, null until set.
 */
package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.CCActivetime;

public class CCActivetimeResp extends BaseResp {
    private CCActivetime data;

    public CCActivetime getData() {
        return data;
    }

    public void setData(CCActivetime data) {
        this.data = data;
    }
}
