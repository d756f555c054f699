/*
 * Stand-in for Android-PickerView's IPickerViewData (com.bigkoo.pickerview 3.x, not served).
 */
package com.bigkoo.pickerview.model;

/**
 * An option that gives its own text; other options show their toString().
 */
public interface IPickerViewData {

    String getPickerViewText();
}
