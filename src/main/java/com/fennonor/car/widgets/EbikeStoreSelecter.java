/*
 * Loads the stores for a province and city and lets the user pick one from a single-column picker.
 * initEStoreData requests the list off the main thread and replaces options1Items with entries
 * holding an id and "name(address)" text. An empty reply stays silent for automatic loads and
 * otherwise asks the listener to tell the user there is no store. showPickerView opens the picker
 * when stores are loaded; otherwise it starts a user-triggered load with the last province and
 * city, so the picker must be opened again once data arrives. The picked store is kept for
 * getSelectEStore, and its text goes to the listener.
 */
package com.fennonor.car.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.dalbetia.rkserverapi.resp.GetEbikeStoresResp;
import com.fennonor.car.model.EStore;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EbikeStoreSelecter {
    private ArrayList<EStore> options1Items = new ArrayList<>();
    private String mProvince;
    private String mCity;
    private EStore selectEStore;
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Optional; without it, empty replies are not reported and picks are not recorded.
     */
    private EbikeStoreSelectListener mEbikeStoreSelectListener;


    public void initEStoreData(final Context ctx, String province, String city, final boolean isAutoLoad) {
        mProvince = province;

        mCity = city;

        // Results arrive on the main thread, so options1Items is only changed there. Each call's
        // request is kept with the earlier ones, so destory cancels them all.
        subscription.add(RKServices.getUserService()
                .getEbikeStoresByProvice(ctx, province, city, "1", "999")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetEbikeStoresResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetEbikeStoresResp getEbikeStoresResp) {
                        // A null reply, a null list or an empty list counts as no stores, and the
                        // earlier items are kept.
                        if (getEbikeStoresResp != null && getEbikeStoresResp.getList() != null && getEbikeStoresResp.getList().size() > 0) {
                            // Replaces rather than appends, so repeated loads don't duplicate
                            // entries.
                            options1Items.clear();

                            for (EbikeStore es : getEbikeStoresResp.getList()) {
                                EStore eStore = new EStore();
                                eStore.setId(String.valueOf(es.getId()));
                                eStore.setStore(es.getName() + "(" + es.getAddress() + ")");
                                options1Items.add(eStore);
                            }
                        } else {
                            // Automatic loads stay quiet; only a load the user triggered prompts.
                            if (!isAutoLoad) {
                                if (mEbikeStoreSelectListener != null) {
                                    mEbikeStoreSelectListener.promptNoStore();
                                }
                            }
                        }
                    }
                }));
    }

    public void showPickerView(Context ctx) {
        if (options1Items.size() > 0) {
            OptionsPickerView pvOptions = new OptionsPickerView
                    .Builder(ctx, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    if (mEbikeStoreSelectListener != null) {
                        // options1 indexes options1Items as handed to setPicker. The pick is
                        // recorded only when a listener is set.
                        selectEStore = options1Items.get(options1);
                        mEbikeStoreSelectListener.selectEbikesStore(selectEStore.getPickerViewText());
                    }
                }
            })
                    .setTitleText("网点选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20)
                    .build();

            pvOptions.setPicker(options1Items);
            pvOptions.show();
        } else {
            // Passes false so that an empty result prompts the user.
            initEStoreData(ctx, mProvince, mCity, false);
        }
    }

    /**
     * Cancels the pending store requests. Call it when the owner goes away.
     */
    public void destory() {
        if (subscription != null) {
            // Once unsubscribed, a CompositeSubscription cancels any request added later at once,
            // so this object should not be reused for loading.
            subscription.unsubscribe();
        }
    }

    public EStore getSelectEStore() {
        return selectEStore;
    }

    public void setmEbikeStoreSelectListener(EbikeStoreSelectListener mEbikeStoreSelectListener) {
        this.mEbikeStoreSelectListener = mEbikeStoreSelectListener;
    }

    public interface EbikeStoreSelectListener {
        void selectEbikesStore(String store);

        void promptNoStore();
    }
}
