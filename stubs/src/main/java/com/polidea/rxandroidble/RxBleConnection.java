package com.polidea.rxandroidble;

import java.util.UUID;

import rx.Observable;

/**
 * Stand-in for RxAndroidBle's RxBleConnection (the members the code calls, including
 * setupRkNotification of the modified library): a GATT link to a simulated e-bike.
 */
public interface RxBleConnection {

    enum RxBleConnectionState {
        CONNECTING, CONNECTED, DISCONNECTED, DISCONNECTING
    }

    Observable<byte[]> readCharacteristic(UUID characteristicUuid);

    /**
     * Emits the written value once the e-bike has taken it.
     */
    Observable<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data);

    /**
     * Emits, once notifications are on, the observable of the characteristic's notifications.
     */
    Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid);

    Observable<Observable<byte[]>> setupRkNotification(UUID characteristicUuid);
}
