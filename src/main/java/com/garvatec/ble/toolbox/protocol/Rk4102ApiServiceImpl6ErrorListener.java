/*
 * Adapts the BLE error callback to RxJava by forwarding each BleError to one Subscriber's onError,
 * which ends that subscription.
 */
package com.garvatec.ble.toolbox.protocol;

import com.garvatec.ble.BleError;
import com.garvatec.ble.Response;

import rx.Subscriber;

final class Rk4102ApiServiceImpl6ErrorListener implements Response.ErrorListener {

    private final Subscriber subscriber;

    /**
     * Instances are built only via create; no null check happens, so a null subscriber fails when
     * the first error arrives.
     */
    private Rk4102ApiServiceImpl6ErrorListener(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    static Response.ErrorListener create(Subscriber subscriber) {
        return new Rk4102ApiServiceImpl6ErrorListener(subscriber);
    }

    @Override
    public void onErrorResponse(BleError error) {
        subscriber.onError(error);
    }
}
