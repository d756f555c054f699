/*
 * A single operation that uploads a data string and emits the server's BaseResp.
 */
package com.dalbetia.rkserverapi.service;

import android.content.Context;

import com.dalbetia.rkserverapi.resp.BaseResp;

import rx.Observable;

public interface UploadService {
    Observable<BaseResp> dataUpload(Context context, String data);
}
