package com.dalbetia.rkserverapi.resp;

/**
 * Envelope of the v3.0 answers: state 0 is success, -2 a session that is out, -5/-6 a bad or
 * expired token; any other state comes with a message to show. Subclasses add the payload.
 */
public class BaseResp {
    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
