package com.dalbetia.rkserverapi.exception;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 接口调用异常
 * Every error of a server call arrives wrapped in this. The cause is the original error (e.g. a
 * TokenOutError from RKInterceptor) and the message is its message; an HTTP error also keeps the
 * response, so its error body can be read.
 */
public class RetrofitException extends RuntimeException {
    private final Response<?> response;
    private final Retrofit retrofit;

    public RetrofitException(Throwable cause, Response<?> response, Retrofit retrofit) {
        super(cause.getMessage(), cause);
        this.response = response;
        this.retrofit = retrofit;
    }

    /**
     * Converts the error body of an HTTP error to type; null when there is none.
     */
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (response == null || response.errorBody() == null) {
            return null;
        }
        Converter<ResponseBody, T> converter = retrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(response.errorBody());
    }
}
