/*
 * OkHttp interceptor that adds a Base64-encoded firm header to each outgoing request and turns an
 * HTTP 401 reply into a thrown TokenOutError.
 */
package com.dalbetia.rkserverapi.content;

import android.util.Base64;

import com.dalbetia.rkserverapi.exception.TokenOutError;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RKInterceptor implements Interceptor {
    public static final String FIRM_VALUE = "rq";
    public static final String FIRM_FIELD = "firm";

    public static final int HTTP_CODE_TOKE_OUT = 401;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // NO_WRAP keeps the encoded value on one line, because a trailing newline is not allowed
        // in a header value.
        String firmHeaderValue = Base64.encodeToString(FIRM_VALUE.getBytes(), Base64.NO_WRAP);
        Request request = chain.request().newBuilder()
                .addHeader(FIRM_FIELD, firmHeaderValue)
                .build();
        Response response = chain.proceed(request);

        if (response.code() == HTTP_CODE_TOKE_OUT) {
            // Closing before throwing releases the body and its connection, because no caller ever
            // receives this response.
            response.close();
            throw new TokenOutError("token超时");
        }

        return response;
    }
}
