package com.garvatec.ble;

import com.garvatec.ble.toolbox.AuthCodeDeliverer;

/**
 * Supplies the auth code of a vehicle when a new link to it is set up. It is called on the
 * dispatcher thread and hands the code, or an error, to the deliverer.
 */
public interface AuthCodeCreator {
    void getAuthCode(AuthCodeDeliverer deliverer);
}
