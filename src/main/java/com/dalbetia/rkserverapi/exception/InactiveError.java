/*
 * Carries the data needed to finish an open-platform login for an account the server reports as
 * inactive. The error holds one LoginInfo, set through setLoginInfo. LoginInfo is Parcelable, so
 * it can travel in an Intent or in saved state to the screen that does the phone check.
 */
package com.dalbetia.rkserverapi.exception;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户未激活异常
 * The open-platform account has no phone number yet (status "INACTIVE"); a BusinessError, so
 * it is never retried.
 */
public class InactiveError extends BusinessError {
    /**
     * Null until setLoginInfo is called; getLoginInfo then returns that same object, not a copy.
     */
    private LoginInfo loginInfo;

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * What the phone check needs to finish the login: the token the server gave the inactive
     * account and the open-platform identity that was sent.
     */
    public static class LoginInfo implements Parcelable {
        private String token;
        private String openType;
        private String openId;
        private String nickname;
        private String headimgUrl;
        private int gender;
        private String province;
        private String city;
        private String country;

        public LoginInfo() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: nine values, of which
         * gender is the only int. Changing either method alone shifts every field that comes after
         * the change.
         */
        protected LoginInfo(Parcel in) {
            token = in.readString();
            openType = in.readString();
            openId = in.readString();
            nickname = in.readString();
            headimgUrl = in.readString();
            gender = in.readInt();
            province = in.readString();
            city = in.readString();
            country = in.readString();
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getOpenType() {
            return openType;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgUrl() {
            return headimgUrl;
        }

        public void setHeadimgUrl(String headimgUrl) {
            this.headimgUrl = headimgUrl;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(token);
            dest.writeString(openType);
            dest.writeString(openId);
            dest.writeString(nickname);
            dest.writeString(headimgUrl);
            dest.writeInt(gender);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(country);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /**
         * The system looks up this static CREATOR field by name to rebuild a LoginInfo from a
         * Parcel; createFromParcel uses the Parcel constructor.
         */
        public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
            @Override
            public LoginInfo createFromParcel(Parcel in) {
                return new LoginInfo(in);
            }

            @Override
            public LoginInfo[] newArray(int size) {
                // Used when a LoginInfo array is unparcelled; its slots start out null.
                return new LoginInfo[size];
            }
        };
    }
}
