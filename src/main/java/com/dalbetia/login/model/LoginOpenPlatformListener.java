/*
 * Callbacks for an authorization flow: start, a result Bundle on completion, or an error message.
 */
package com.dalbetia.login.model;

import android.os.Bundle;

/**
 * @description: 授权回调
 */

public interface LoginOpenPlatformListener {

    void onStart();

    void onComplete(Bundle bundle);

    void onError(String msg);
}
