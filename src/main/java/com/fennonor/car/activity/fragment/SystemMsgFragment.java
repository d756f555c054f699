/*
 * Message list restricted to the system message type.
 */
package com.fennonor.car.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.fennonor.car.content.MessageType;

public class SystemMsgFragment extends MessageFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before super.onCreateView so the parent builds its view with the system
        // type.
        messageType = MessageType.SYSTEM;
        // Resets the stored "MSG" preference to 0 each time the view is created.
        PreferenceUtils.setPrefInt(getContext(),"MSG",0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
