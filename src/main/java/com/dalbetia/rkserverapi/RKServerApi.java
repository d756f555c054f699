/*
 * Makes and caches Retrofit service proxies for the server, all built from one Retrofit aimed at
 * the configured base URL. initAppConfit builds that Retrofit with an OkHttp client running
 * RKInterceptor and a call adapter that wraps every call error in a RetrofitException. getApi
 * builds it lazily on first use and keeps one proxy per interface in apis. Calling initAppConfit
 * again rebuilds the Retrofit and empties the cache, so later getters make proxies for the new
 * URL, while proxies already handed out keep using the old one.
 */
package com.dalbetia.rkserverapi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dalbetia.rkserverapi.api.OrderApi;
import com.dalbetia.rkserverapi.api.PayApi;
import com.dalbetia.rkserverapi.api.UeApi;
import com.dalbetia.rkserverapi.api.UploadApi;
import com.dalbetia.rkserverapi.api.UserApi;
import com.dalbetia.rkserverapi.content.RKInterceptor;
import com.dalbetia.rkserverapi.exception.RetrofitException;

import io.realm.Realm;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;

/**
 * Builds the Retrofit clients of the server APIs. The base URL is the manifest meta-data
 * RK_SERVER_URL, which the system property rk.server.url overrides.
 */
public class RKServerApi {
    public static final String META_SERVER_URL = "RK_SERVER_URL";
    public static final String PROPERTY_SERVER_URL = "rk.server.url";

    /**
     * Null until the first initAppConfit, which getApi triggers when needed. Both methods lock the
     * class, so the rebuild and the cache stay in step.
     */
    private static Retrofit retrofit;
    private static final Map<Class<?>, Object> apis = new HashMap<>();

    /**
     * Sets up Realm and a client for the configured server; call again after the setting changes.
     */
    public static synchronized void initAppConfit(Context context) {
        Realm.init(context);
        // Only this client carries RKInterceptor; LoginSDK builds its own Retrofit without it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RKInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(getServerUrl(context))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ErrorWrappingCallAdapterFactory())
                .build();
        // Drops the proxies made from the previous Retrofit, so getApi recreates them for the new
        // base URL.
        apis.clear();
    }

    /**
     * The configured base URL of the server, ending with "/".
     */
    public static String getServerUrl(Context context) {
        String url = System.getProperty(PROPERTY_SERVER_URL);
        // A set, non-empty system property wins. Otherwise the manifest meta-data is read, and a
        // package that is not found ends in IllegalStateException.
        if (TextUtils.isEmpty(url)) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                url = info.metaData.getString(META_SERVER_URL);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Retrofit requires a base URL that ends in "/", so one is added: a value ending in "/api"
        // becomes one ending in "/api/".
        return url.endsWith("/") ? url : url + "/";
    }

    public static UserApi getUserApi(Context context) {
        return getApi(context, UserApi.class);
    }

    public static UeApi getUeApi(Context context) {
        return getApi(context, UeApi.class);
    }

    public static OrderApi getOrderApi(Context context) {
        return getApi(context, OrderApi.class);
    }

    public static PayApi getPayApi(Context context) {
        return getApi(context, PayApi.class);
    }

    public static UploadApi getUploadApi(Context context) {
        return getApi(context, UploadApi.class);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T getApi(Context context, Class<T> type) {
        if (retrofit == null) {
            initAppConfit(context);
        }
        // Keeps one proxy per interface class: a second getUserApi call returns the same UserApi
        // object as the first.
        T api = (T) apis.get(type);
        if (api == null) {
            api = retrofit.create(type);
            apis.put(type, api);
        }
        return api;
    }

    /**
     * RxJava's synchronous adapter, with every error wrapped in a RetrofitException that keeps it
     * as the cause, so the retry functions can tell a TokenOutError from RKInterceptor.
     */
    private static class ErrorWrappingCallAdapterFactory extends CallAdapter.Factory {
        private final RxJavaCallAdapterFactory original = RxJavaCallAdapterFactory.create();

        @Override
        @SuppressWarnings("unchecked")
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, final Retrofit retrofit) {
            // Delegates to RxJava's factory. A null from it means the return type is not one that
            // factory adapts, so this factory declines too and Retrofit tries the next factory.
            final CallAdapter<Object, Object> wrapped = (CallAdapter<Object, Object>) original.get(returnType, annotations, retrofit);
            if (wrapped == null) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return wrapped.responseType();
                }

                @Override
                public Object adapt(Call<Object> call) {
                    // The wrapper keeps the original error as the cause. Only for an HttpException
                    // does it also keep the response, which RetrofitException.getErrorBodyAs needs
                    // later to read the error body.
                    return ((Observable<Object>) wrapped.adapt(call)).onErrorResumeNext(new Func1<Throwable, Observable<Object>>() {
                        @Override
                        public Observable<Object> call(Throwable throwable) {
                            return Observable.error(new RetrofitException(throwable,
                                    throwable instanceof HttpException ? ((HttpException) throwable).response() : null, retrofit));
                        }
                    });
                }
            };
        }
    }
}
