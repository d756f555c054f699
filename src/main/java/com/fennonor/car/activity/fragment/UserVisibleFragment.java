package com.fennonor.car.activity.fragment;

/**
 * A fragment told when it becomes visible to the user or stops being so: on resume and pause
 * (invokeInResumeOrPause true), and when a pager or a host changes its visibility while it is
 * resumed (false).
 */
public class UserVisibleFragment extends BaseFragment {

    private boolean visibleToUser;

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            changeVisible(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisible(false, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            changeVisible(isVisibleToUser, false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            changeVisible(!hidden, false);
        }
    }

    private void changeVisible(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (visibleToUser != isVisibleToUser) {
            onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        }
    }

    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        visibleToUser = isVisibleToUser;
    }
}
