/*
 * Shows the garage tab by working out the user's current vehicle and placing a child fragment in
 * R.id.parent: UeContentFragment when a vehicle is found, EmptyFragment when none is. loadUeList
 * applies the cached vehicle list first and then the server list, while loadUeListFromCache
 * applies only the cached one. Both paths go through initUeList, showContentView and getCurrentUe,
 * and the chosen vehicle is stored in WisdomFennonorApplication. Reloads start when the view is
 * created, on EventBus messages received between onAttach and onDetach, and on activity results
 * for request code 12 or the login request code.
 */
package com.fennonor.car.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.exception.UnLoginError;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.activity.UserLoginActivity;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.utils.UePreferenceUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 车库
 */
public class GarageFragment extends BaseFragment {

    /**
     * Holds at most one dialog and is null when none is showing; showProgressDialog cancels the
     * old one before it creates a new one.
     */
    private MaterialDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_garage, container, false);
        ButterKnife.bind(this, view);
        // The load starts while the view is being inflated, so the child fragment may be swapped
        // in as soon as the cached reply arrives.
        loadUeList();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    //处理车辆变更事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only these two message strings are handled; any other message is ignored.
        if (event.getMessage().equals("REFRESH_CURRENT_UE")) {
            /**
             * 重新设置车辆选择之后发生了变化
             */
            loadUeList();
        } else if (event.getMessage().equals("REFRESH_CURRENT_UE_FROM_CACHE")) {
            // Raised before the cache-only reload, which follows a return from the recharge flow
            // without asking the server.
            WisdomFennonorApplication.isFromBackgroundForSimRecharge = true;
            /**
             * 冲话费返回应该更新当前车辆剩余流量，但是车辆信息在缓存之中
             */
            loadUeListFromCache();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration follows attach and detach, not the view lifecycle, so events can arrive
        // while no view exists; onMessageEvent is delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 12 and the login request code both trigger a full reload; all other
            // codes do nothing.
            case 12:
                loadUeList();
                break;
            case UserLoginActivity.USER_LOGIN_REQUEST_C0DE:
                loadUeList();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns the entry whose serial equals
     * the saved selection, falling back to the first entry when nothing is saved or nothing
     * matches. Example: list [A, B, C] with saved serial B returns B; with saved serial X it
     * returns A.
     */
    public UeInfo getCurrentUe(List<UeInfo> ueInfoList) {

        if (ueInfoList != null && ueInfoList.size() > 0) {
            UeInfo ue = null;
            String lastUeSn = UePreferenceUtils.getSelectedUeSn(getActivity());
            boolean flag = false;
            if (!TextUtils.isEmpty(lastUeSn)) {
                for (UeInfo info : ueInfoList) {
                    if (info.getUeSn().equals(lastUeSn)) {
                        ue = info;
                        flag = true;
                        break;
                    }
                }
            }
            if (!flag) {
                ue = ueInfoList.get(0);
            }
            return ue;
        } else {
            return null;
        }

    }

    /**
     * No dialog is created when the fragment has no activity, but any previous dialog is still
     * cancelled.
     */
    public void showProgressDialog() {
        cancelProgressDialog();
        if (getActivity() != null) {
            progressDialog = new MaterialDialog.Builder(getActivity())
                    .title("提示")
                    .content("努力加载中")
                    .progress(true, 0)
                    .show();
        }
    }

    @Override
    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    /**
     * Reads the list from cache on the io thread and applies it on the main thread. It then
     * switches back to io, requests the server copy and applies that on the main thread, so the
     * screen updates twice. If the cache request fails, the server request is never made and
     * onError runs instead. Page 0 with size 999 asks for the whole list in one call.
     */
    private void loadUeList() {
        addSub(RKServices.getUserService()
                .getUEList(getActivity(), 0, 999, DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(ueListResp -> {
                    initUeList(ueListResp);
                    return true;
                }).observeOn(Schedulers.io())
                .flatMap(new Func1<Boolean, Observable<UeListResp>>() {
                    @Override
                    public Observable<UeListResp> call(Boolean aBoolean) {
                        return RKServices.getUserService()
                                .getUEList(getActivity(), 0, 999, DataSource.SERVER);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a not-logged-in error clears the current vehicle and shows the
                        // empty view; other errors leave the screen as it was.
                        if (e instanceof UnLoginError) {
                            showContentView(null);
                        }
                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        initUeList(ueListResp);
                    }
                }));
    }

    /**
     * Cache-only variant of loadUeList: one update, no server call.
     */
    private void loadUeListFromCache() {
        addSub(RKServices.getUserService()
                .getUEList(getActivity(), 0, 999, DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnLoginError) {
                            showContentView(null);
                        }
                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        initUeList(ueListResp);
                    }
                }));
    }


    /**
     * A null response or null data both end in showContentView(null), which clears the current
     * vehicle.
     */
    private void initUeList(UeListResp ueListResp) {
        if (ueListResp != null && ueListResp.getData5() != null) {
            showContentView(ueListResp.getData5());
        } else {
            showContentView(null);
        }
    }

    /**
     * A found vehicle is stored and shown only while an activity is attached; otherwise nothing
     * changes. With no vehicle, the stored one is cleared and the empty fragment is shown whether
     * or not an activity is attached.
     */
    private void showContentView(List<UeInfo> ueInfoList) {
        UeInfo ueInfo = getCurrentUe(ueInfoList);
        if (ueInfo != null) {
            if (getActivity() != null) {
                WisdomFennonorApplication.setCurrentUeInfo(getContext(), ueInfo);
                showContentFragment();
            }
        } else {
            WisdomFennonorApplication.setCurrentUeInfo(getContext(), null);
            showEmptyFragment();
        }
    }

    /**
     * If a UeContentFragment is already visible in the container, it is refreshed through
     * startSyncTask instead of being replaced. Otherwise the instance with the tag is reused, or a
     * new one is made with delayed loading. commitAllowingStateLoss keeps a late callback from
     * throwing after the state has been saved.
     */
    private void showContentFragment() {
        setToolbarTitle(getString(R.string.jz));
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.parent);
        if (fragment != null && fragment instanceof UeContentFragment && fragment.isVisible()) {
            UeContentFragment ueContentFragment = (UeContentFragment) fragment;
            ueContentFragment.startSyncTask();
        } else {

            UeContentFragment ueContentFragment = (UeContentFragment) getChildFragmentManager().findFragmentByTag("UeContentFragment");

            if (ueContentFragment == null) {
                ueContentFragment = new UeContentFragment();
                ueContentFragment.setDelayLoad(true);
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.replace(R.id.parent, ueContentFragment, "UeContentFragment");
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * Three cases: an empty container gets an EmptyFragment, an existing EmptyFragment is left
     * alone, and any other fragment is replaced by one. The instance with the tag is reused when
     * it exists.
     */
    private void showEmptyFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.parent);
        if (fragment == null) {
            EmptyFragment mEmptyFragment = (EmptyFragment) getChildFragmentManager().findFragmentByTag("EmptyFragment");

            if (mEmptyFragment == null) {
                mEmptyFragment = new EmptyFragment();
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.replace(R.id.parent, mEmptyFragment, "EmptyFragment");
            ft.commitAllowingStateLoss();
        } else if (fragment instanceof EmptyFragment) {
            //do nothing
        } else {
            EmptyFragment mEmptyFragment = (EmptyFragment) getChildFragmentManager().findFragmentByTag("EmptyFragment");

            if (mEmptyFragment == null) {
                mEmptyFragment = new EmptyFragment();
            }
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.replace(R.id.parent, mEmptyFragment, "EmptyFragment");
            ft.commitAllowingStateLoss();
        }
    }
}
