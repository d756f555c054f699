package com.dalbetia.rkserverapi.resp;

/**
 * Base of the v3.1 answers that may carry an error object, {"error":{"code":406,"msg":"..."}}.
 */
public class ErrorBaseResp {
    private ErrorInfo error;

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    /**
     * The error a v3.1 call reports: a code and the text to show.
     */
    public static class ErrorInfo {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
