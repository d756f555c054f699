package com.dalbetia.rkserverapi.resp;

import com.dalbetia.rkserverapi.model.UeInfo;

import io.realm.RealmList;

/**
 * The answers a call gets instead of going to the server when nobody is logged in.
 */
public class UnLoginResp {
    /** A failure state that is not one of the session or token states. */
    public static final int STATE_UN_LOGIN = -1;
    public static final String MESSAGE_UN_LOGIN = "用户未登录";

    public BaseResp unLoginToChangePassword() {
        BaseResp baseResp = new BaseResp();
        baseResp.setState(STATE_UN_LOGIN);
        baseResp.setMessage(MESSAGE_UN_LOGIN);
        return baseResp;
    }

    public UeListResp unLoginToGetUEList() {
        UeListResp ueListResp = new UeListResp();
        ueListResp.setState(STATE_UN_LOGIN);
        ueListResp.setMessage(MESSAGE_UN_LOGIN);
        ueListResp.setData5(new RealmList<UeInfo>());
        return ueListResp;
    }
}
