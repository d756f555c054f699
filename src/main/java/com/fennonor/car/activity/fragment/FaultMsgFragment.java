/*
 * Sets up the shared message screen for fault messages. Before the parent builds its view, it sets
 * messageType to FAULT and resets the stored "MSG" preference to zero.
 */
package com.fennonor.car.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.fennonor.car.content.MessageType;

public class FaultMsgFragment extends MessageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before super.onCreateView runs, so the value is already in place while the
        // parent builds the view.
        messageType = MessageType.FAULT;
        PreferenceUtils.setPrefInt(getContext(), "MSG", 0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
