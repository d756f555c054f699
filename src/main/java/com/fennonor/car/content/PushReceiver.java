package com.fennonor.car.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.model.PushMessage;
import com.fennonor.car.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the messages the push service delivers. A message's type (its PushMessage code, the
 * field messageType of its extras) is kept as the new-message flag MSG, its MessageType value,
 * and REFRESH_MESSAGE with HAVE_MESSAGE tells the screens, whose badges then show.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        MessageType type = null;
        try {
            type = extras == null ? null : typeOf(new JSONObject(extras).optInt("messageType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (type != null) {
            PreferenceUtils.setPrefInt(context, Constants.MSG, type.value);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.REFRESH_MESSAGE, MessageEvent.HAVE_MESSAGE));
        }
    }

    /**
     * Shock, out of bounds, low power and power cut are alarms; an unknown code gives null.
     */
    private static MessageType typeOf(int code) {
        if (code == PushMessage.TYPE_FAULT.getValue()) {
            return MessageType.FAULT;
        }
        if (code == PushMessage.TYPE_NOTICE.getValue()) {
            return MessageType.SYSTEM;
        }
        if (code >= PushMessage.TYPE_SHOCK.getValue() && code <= PushMessage.TYPE_ELEC_DIS.getValue()) {
            return MessageType.ALARM;
        }
        return null;
    }
}
