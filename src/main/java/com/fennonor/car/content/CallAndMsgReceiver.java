/*
 * Forwards phone events to a Bluetooth device as call and message prompt flags, sent with
 * setCallAndMsgParameter to the current UeInfo's getMac2 address. An SMS broadcast sets the
 * message prompt and clears both flags 5000 ms later. Any other broadcast reads the telephony call
 * state: ringing sets the call prompt, idle clears both flags, and off-hook only logs. Each
 * request runs on the io scheduler and is observed on the main thread, with its result and errors
 * ignored. Nothing is sent when there is no current UeInfo.
 */
package com.fennonor.car.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalbetia.rkserverapi.model.UeInfo;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiService;
import com.garvatec.ble.toolbox.protocol.model.CallAndMsgParameter;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.fennonor.car.WisdomFennonorApplication;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallAndMsgReceiver extends BroadcastReceiver {
    /**
     * Only this action counts as an SMS; every other action received is treated as a call-state
     * change.
     */
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(final Context context, Intent intent) {
        final UeInfo currentUeInfo = WisdomFennonorApplication.getCurrentUeInfo(context);

        // Without a current device there is no address to send prompts to, so the broadcast is
        // ignored.
        if (currentUeInfo == null) return;

        final Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(context).getRk4103ApiService();
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            // 此处判断短信到来
            CallAndMsgParameter parameter = new CallAndMsgParameter();
            // SMS prompt: call flag 0, message flag 1.
            parameter.setCallPrompt(0);
            parameter.setMsgPrompt(1);
            // The subscriber is empty, so a failed write leaves the device's prompt unchanged
            // without any notice.
            rk4103ApiService.setCallAndMsgParameter(currentUeInfo.getMac2(), parameter).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ConfigResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(ConfigResult configResult) {

                        }
                    });
            // The Handler uses the looper of the thread running onReceive. The delayed task
            // captures this broadcast's service and UeInfo, so after 5 s it writes 0/0 to that
            // same device even if the current device has changed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 5秒后清除短信提醒
                    CallAndMsgParameter parameter = new CallAndMsgParameter();
                    parameter.setCallPrompt(0);
                    // Both flags go to 0, which also clears a call prompt set by a ring during the
                    // 5 s wait.
                    parameter.setMsgPrompt(0);
                    rk4103ApiService.setCallAndMsgParameter(currentUeInfo.getMac2(), parameter).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ConfigResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(ConfigResult configResult) {
                                }
                            });
                }
            }, 5000);

        } else {
            // 此处判断电话到来
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The call state is read from TelephonyManager at receipt, not from the intent's
            // extras.
            switch (tManager.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    /**
                     * 调用rk4103ApiService接口实现来电提醒
                     */
                    CallAndMsgParameter parameterRing = new CallAndMsgParameter();
                    // Ringing: call flag 1, message flag 0, which also clears any message prompt
                    // still showing.
                    parameterRing.setCallPrompt(1);
                    parameterRing.setMsgPrompt(0);
                    rk4103ApiService.setCallAndMsgParameter(currentUeInfo.getMac2(), parameterRing).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ConfigResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(ConfigResult configResult) {
                                }
                            });

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    /**
                     * 调用rk4103ApiService接口消除来电提醒
                     */
                    CallAndMsgParameter parameterIdle = new CallAndMsgParameter();
                    // Idle clears both flags, ending the ringing prompt after a missed or finished
                    // call.
                    parameterIdle.setCallPrompt(0);
                    parameterIdle.setMsgPrompt(0);
                    rk4103ApiService.setCallAndMsgParameter(currentUeInfo.getMac2(), parameterIdle).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<ConfigResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(ConfigResult configResult) {
                                }
                            });
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // Off-hook sends nothing, so the call prompt set while ringing stays on until
                    // the state returns to idle.
                    Log.d("cyy", "CALL_STATE_OFFHOOK");
                    break;
            }
        }
    }
}
