/*
 * Enumerates the open-platform login types, each with a label and its own request code.
 */
package com.dalbetia.login.model;

/**
 * @description: 授权类型
 */

public enum SHARE_MEDIA {

    /**
     * Each constant overrides getReqCode with its own code, 10086 or 10087.
     */
    WE_CHART("wechart") {
        @Override
        public int getReqCode() {
            return 10086;
        }
    },

    ALI_PAY("alipay") {
        @Override
        public int getReqCode() {
            return 10087;
        }
    };

    private String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public int getReqCode() {
        return 0;
    }
}
