/*
 * Declares one form-encoded upload call that posts a service id and a data parameter string.
 */
package com.dalbetia.rkserverapi.api;

import com.dalbetia.rkserverapi.resp.BaseResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Authenticates with a header named token rather than Authorization and decodes a BaseResp body.
 */
public interface UploadApi {

    /**
     * 文件上传
     */
    @FormUrlEncoded
    @POST("/SpiritServiceApp/upload/data_upload")
    Observable<BaseResp> dataUpload(@Header("token") String token,
                                    @Field("serviceId") String serviceId,
                                    @Field("dataParam") String dataParam);

}
