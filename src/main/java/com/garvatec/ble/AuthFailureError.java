package com.garvatec.ble;

import android.content.Intent;

/**
 * Error indicating that there was an authentication failure when performing a Request.
 */
public class AuthFailureError extends BleError {
    public AuthFailureError() { }

    /**
     * This form sets no message, so getMessage falls back to the fixed credentials prompt.
     */
    public AuthFailureError(Intent intent) {
        mResolutionIntent = intent;
    }

    public AuthFailureError(BleResponse response) {
        super(response);
    }

    public AuthFailureError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public AuthFailureError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    /* An intent that can be used to resolve this exception. */
    private Intent mResolutionIntent;

    public Intent getResolutionIntent() {
        return mResolutionIntent;
    }

    /**
     * When a resolution intent is present, its fixed text replaces the message. Otherwise the
     * superclass message is used, which may be null.
     */
    @Override
    public String getMessage() {
        if (mResolutionIntent != null) {
            return "User needs to (re)enter credentials.";
        }
        return super.getMessage();
    }
}
