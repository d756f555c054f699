/*
 * Declares a callback that hands an implementer a Toolbar to configure.
 */
package com.fennonor.car.content;

import android.support.v7.widget.Toolbar;

public interface FragmentHandleBack {
    void handleToolBar(Toolbar toolbar);

}
