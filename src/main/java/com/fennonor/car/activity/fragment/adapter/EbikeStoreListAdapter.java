/*
 * Shows store records in a list: each row inflates the store item layout and fills in the store's
 * name and address.
 */
package com.fennonor.car.activity.fragment.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.fennonor.car.R;

import java.util.List;

public class EbikeStoreListAdapter extends BaseQuickAdapter<EbikeStore, BaseViewHolder> {
    public EbikeStoreListAdapter(List<EbikeStore> ebikeList) {
        super(ebikeList);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent,
                R.layout.layout_ebike_store_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, EbikeStore item) {
        // setText returns the holder, so both texts are set in one chain.
        helper.setText(R.id.tvName, item.getName()).setText(R.id.tvAddress, item.getAddress());
    }
}
