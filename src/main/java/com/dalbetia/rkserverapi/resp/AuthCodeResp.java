package com.dalbetia.rkserverapi.resp;

/**
 * Answer of get_auth_code: data.code is the Base64 of the vehicle's 16-byte Bluetooth auth key.
 */
public class AuthCodeResp extends BaseResp {
    private AuthCode data;

    public AuthCode getData() {
        return data;
    }

    public void setData(AuthCode data) {
        this.data = data;
    }

    /**
     * The auth code of one vehicle.
     */
    public static class AuthCode {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
