/*
 * Builds one Rk410Ble link and one started RequestQueue over it. The three API services all send
 * through that queue, so they share one connection and one request order. The auth code creator
 * set on the rk4103 service is passed on to the other two. disconnect cancels queued work before
 * closing the link. Connection state and auth results are exposed straight from the link.
 */
package com.garvatec.ble.toolbox;

import android.content.Context;

import com.polidea.rxandroidble.RxBleConnection;
import com.garvatec.ble.AuthCodeCreator;
import com.garvatec.ble.BleError;
import com.garvatec.ble.RequestQueue;
import com.garvatec.ble.toolbox.protocol.Rk4102ApiServiceImpl;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiService;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiServiceImpl;
import com.garvatec.ble.toolbox.protocol.Rk410ApiService;
import com.garvatec.ble.toolbox.protocol.Rk410ApiServiceImpl;
import com.garvatec.ble.toolbox.protocol.Rk410Ble;
import com.garvatec.ble.toolbox.protocol.custom.YadeaApiService;
import com.garvatec.ble.toolbox.protocol.custom.YadeaApiServiceImpl;
import com.garvatec.ble.toolbox.protocol.model.AuthResult;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RkBluetoothClient {
    /**
     * The one link shared by every service of this client.
     */
    private Rk410Ble ble;
    private RequestQueue mRequestQueue;
    private Rk410ApiService mRk410ApiService;
    private YadeaApiService yadeaApiService;
    private Rk4103ApiService rk4103ApiService;

    private RkBluetoothClient(Context context) {
        ble = new Rk410Ble(context);
        // Every service below sends through this queue.
        mRequestQueue = new RequestQueue(ble);
        mRequestQueue.start();
        mRk410ApiService = new Rk410ApiServiceImpl(mRequestQueue);
        // This service wraps an Rk4102ApiServiceImpl that is built on the same queue.
        yadeaApiService = new YadeaApiServiceImpl(new Rk4102ApiServiceImpl(mRequestQueue));
        // The app gives its auth code creator to this service alone; every service shares the one
        // link and may be the one to open it, so the creator is handed on to the other two.
        rk4103ApiService = new Rk4103ApiServiceImpl(mRequestQueue) {
            @Override
            public void setAuthCodeCreator(AuthCodeCreator authCodeCreator) {
                // The wrapped service keeps the creator too, then the others receive the same
                // instance.
                super.setAuthCodeCreator(authCodeCreator);
                mRk410ApiService.setAuthCodeCreator(authCodeCreator);
                yadeaApiService.setAuthCodeCreator(authCodeCreator);
            }
        };
    }

    /**
     * Each call builds a separate client with its own link and queue, so two clients mean two
     * independent connections.
     */
    public static RkBluetoothClient create(Context context) {
        return new RkBluetoothClient(context);
    }

    public void setQueueSize(int size) throws Exception {
        mRequestQueue.setQueueSize(size);
    }

    public void cancelAllTask() {
        // A predicate that accepts every request, so all queued requests are cancelled.
        mRequestQueue.cancelAll(request -> true);
    }

    /**
     * 结束请求，断开连接
     */
    public void disconnect() {
        // Queued requests are cancelled first, so none of them runs afterwards and reconnects.
        cancelAllTask();
        ble.closeConnection();
    }

    /**
     * Emits DeviceNonsupportError when BLE is unsupported; otherwise it gives distinct link
     * states, starting with the current one.
     */
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() throws BleError {
        return ble.observeConnectionStateChanges();
    }

    public PublishSubject<AuthResult> observeAuthResult() {
        // A PublishSubject, so a subscriber sees only results emitted after it subscribes.
        return ble.getAuthResultSubject();
    }

    public Rk410ApiService getRk410ApiService() {
        return mRk410ApiService;
    }

    public YadeaApiService getYadeaApiService() {
        return yadeaApiService;
    }

    public Rk4103ApiService getRk4103ApiService() {
        return rk4103ApiService;
    }
}
