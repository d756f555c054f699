/*
 * Adapts a Response.ErrorListener to an RxJava Subscriber: each BleError given to onErrorResponse
 * goes straight to the subscriber's onError, which ends that subscriber's stream.
 */
package com.garvatec.ble.toolbox.protocol;

import com.garvatec.ble.BleError;
import com.garvatec.ble.Response;

import rx.Subscriber;

final class Rk410ApiServiceImplErrorListener9 implements Response.ErrorListener {

  private final Subscriber subscriber;

  private Rk410ApiServiceImplErrorListener9(Subscriber subscriber) {
    this.subscriber = subscriber;
  }

  static Response.ErrorListener create(Subscriber subscriber) {
    return new Rk410ApiServiceImplErrorListener9(subscriber);
  }

  @Override public void onErrorResponse(BleError volleyError) {
    subscriber.onError(volleyError);
  }
}
