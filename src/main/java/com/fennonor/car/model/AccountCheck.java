/*
 * Holds a user's info and account detail side by side so both travel as one object; each field
 * stays null until its setter is called, and the getters return whatever was last set.
 */
package com.fennonor.car.model;

import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.model.UserInfo;

/**
 * The user's details and account, loaded together before a rental.
 */
public class AccountCheck {
    private UserInfo userInfo;
    private AccountDetail accountDetail;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    public void setAccountDetail(AccountDetail accountDetail) {
        this.accountDetail = accountDetail;
    }
}
