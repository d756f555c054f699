/*
 * Looks up the six views of RealNameActivity by id, assigns them to its fields, and clears them
 * again on unbind. Each lookup is required, so the constructor fails if the layout lacks any of
 * these ids or holds a view of another type. Unbind may run only once.
 */
package com.fennonor.car.activity;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.fennonor.car.R;
import com.fennonor.car.widgets.StepView;

public class RealNameActivity_ViewBinding<T extends RealNameActivity> implements Unbinder {
    protected T target;

    /**
     * The target is kept so that unbind can null the same fields later; source is the root that
     * finder searches.
     */
    public RealNameActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.stepView = finder.findRequiredViewAsType(source, R.id.stepView, "field 'stepView'", StepView.class);
        target.realNameEditText = finder.findRequiredViewAsType(source, R.id.realNameEditText, "field 'realNameEditText'", MaterialEditText.class);
        target.idCardEditText = finder.findRequiredViewAsType(source, R.id.idCardEditText, "field 'idCardEditText'", MaterialEditText.class);
        target.cityEditText = finder.findRequiredViewAsType(source, R.id.cityEditText, "field 'cityEditText'", MaterialEditText.class);
        target.storesEditText = finder.findRequiredViewAsType(source, R.id.storesEditText, "field 'storesEditText'", MaterialEditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.stepView = null;
        target.realNameEditText = null;
        target.idCardEditText = null;
        target.cityEditText = null;
        target.storesEditText = null;

        // Clearing target is what makes a second unbind call throw.
        this.target = null;
    }
}
