package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.common.GsonTools;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The error object of a raw v3.1 answer. The error body of a failed call is read, or the body of
 * a success the caller did not expect. getError() stays null when neither holds one.
 */
public class ErrorResp extends ErrorBaseResp {

    public ErrorResp(Response<ResponseBody> response) {
        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
        try {
            if (body != null) {
                ErrorBaseResp parsed = GsonTools.jsonToBean(body.string(), ErrorBaseResp.class);
                if (parsed != null) {
                    setError(parsed.getError());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
