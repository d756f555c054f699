package com.garvatec.ble.toolbox;

import com.garvatec.ble.BleError;

/**
 * Takes the auth code from an AuthCodeCreator: the code with a null error, or a null code with
 * the error that kept it from being had.
 */
public interface AuthCodeDeliverer {
    void postAuthCode(String authCode, int authTimes, BleError error);
}
