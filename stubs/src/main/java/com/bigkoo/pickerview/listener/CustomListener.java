/*
 * Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview 3.x, not served).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Wires the buttons of a picker's custom layout, once it is inflated.
 */
public interface CustomListener {

    void customLayout(View v);
}
