/*
 * Shows or hides every registered badge view based on the integer stored under the MSG preference.
 * The values 1, 2 and 3 show the views, and any other value, including the default 0, hides them.
 * A view is checked as soon as it is added. After the preference changes, check must be called
 * again to refresh all the views.
 */
package com.fennonor.car.utils;

import android.content.Context;
import android.view.View;

import com.dalbetia.rkserverapi.common.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class BadgeBus {
    Context context;
    List<View> viewList;

    public BadgeBus(Context context) {
        this.context = context;
        viewList = new ArrayList<>();
    }

    public void add(View badge) {
        if (badge == null) {
            return;
        }
        // A view that is already registered is skipped, so a duplicate neither enters the list
        // twice nor triggers a re-check.
        if (!viewList.contains(badge)) {
            viewList.add(badge);
            check();
        }
    }

    public void remove(View badge) {
        if (badge == null) {
            return;
        }
        // Removal leaves the view's current visibility as it is.
        viewList.remove(badge);
    }


    public void check() {
        final int msg = PreferenceUtils.getPrefInt(context, Constants.MSG, 0);
        boolean isShow;
        if (msg == 1 || msg == 2 || msg == 3) {
            isShow = true;
        } else {
            isShow = false;
        }
        for (View view : viewList) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

}
