/*
 * Uploads a data string with an access token. The token comes from the local Realm store when one
 * exists, and otherwise from the user service's network call. Server states marking the token as
 * expired or invalid are turned into TokenOutError. retryWhen hands every error to ReGetTokenFunc,
 * which decides whether the whole chain runs again from the token lookup.
 */
package com.dalbetia.rkserverapi.service;

import android.content.Context;

import com.dalbetia.rkserverapi.RKServerApi;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.Constant;
import com.dalbetia.rkserverapi.content.ReGetTokenFunc;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.exception.TokenOutError;
import com.dalbetia.rkserverapi.po.Token;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.TokenResp;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class UploadServiceImpl implements UploadService {


    /**
     * Emits the stored token without completing, or completes with nothing when none is stored,
     * which makes concat fall through to the network source.
     */
    public Observable<Object> getTokenFromDb(final Context context){
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                Token token = RealmManager.queryToken(context);
                if(token != null){
                    subscriber.onNext(token);
                }else{
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<BaseResp> dataUpload(final Context context, final String data) {
        // concat subscribes to getToken only after the database source completes empty, and
        // first() keeps a single token; if both sources are empty, first() errors with
        // NoSuchElementException.
        return Observable.concat(getTokenFromDb(context), RKServices.getUserService().getToken(context))
                .first()
                .map(new Func1<Object, Token>() {
                    @Override
                    public Token call(Object o) {
                        if(o != null){
                            if(o instanceof Token){
                                return (Token)o;
                            }else if(o instanceof TokenResp){
                                return ((TokenResp)o).getData();
                            }
                        }
                        return null;
                    }
                })
                .flatMap(new Func1<Token, Observable<BaseResp>>() {
                    @Override
                    public Observable<BaseResp> call(Token token) {
                        if(token != null){
                            return RKServerApi.getUploadApi(context).dataUpload(token.getAccess_token(),"02", data);
                        }else{
                            // With no token the result completes without emitting any BaseResp, so
                            // subscribers get neither a response nor an error.
                            return Observable.empty();
                        }
                    }
                }).flatMap(new Func1<BaseResp, Observable<BaseResp>>() {
                    @Override
                    public Observable<BaseResp> call(BaseResp baseResp) {
                        //-5 ,-6 token失效，重新登录
                        if(baseResp != null && (baseResp.getState() == Constant.TOKEN_OUT || baseResp.getState() == Constant.TOKEN_ERROR)){
                            return Observable.error(new TokenOutError());
                        }
                        return Observable.just(baseResp);
                    }
                }).retryWhen(new ReGetTokenFunc(context));
    }
}
