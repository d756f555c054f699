package com.fennonor.car.model;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A store as the store picker lists it: its id and the text shown.
 */
public class EStore implements IPickerViewData {
    private String id;
    private String store;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStore(String store) {
        this.store = store;
    }

    @Override
    public String getPickerViewText() {
        return store;
    }
}
