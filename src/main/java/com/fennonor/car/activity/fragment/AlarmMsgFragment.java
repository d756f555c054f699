/*
 * Sets the shared message list to show alarm messages and resets the stored integer preference
 * "MSG" to zero each time the view is created.
 */
package com.fennonor.car.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.fennonor.car.content.MessageType;

public class AlarmMsgFragment extends MessageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before delegating, so the type is already set when super.onCreateView runs.
        messageType = MessageType.ALARM;
        PreferenceUtils.setPrefInt(getContext(), "MSG", 0);

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
