package com.fennonor.car.activity.fragment;

import com.fennonor.car.utils.BackHandledInterface;

/**
 * An overlay fragment that handles the back key first. It tells its host activity, when that is
 * a BackHandledInterface, that it is the selected fragment once it starts.
 */
public abstract class BackHandledFragment extends BaseFragment {

    /**
     * Returns true when the back key was handled here.
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
