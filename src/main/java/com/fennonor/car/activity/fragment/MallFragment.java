/*
 * Shows the shop categories in a pull-to-refresh list. Tapping a category opens WebContentActivity
 * with that category's URL and name, adding the user id when a stored user exists. loadMall shows
 * the cached categories and asks the server only when the cache has none. Pull-to-refresh always
 * asks the server. Both paths end in refreshMall, which replaces the adapter's data. The message
 * badge view is registered with BadgeBus between onResume and onPause.
 */
package com.fennonor.car.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.po.Category;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.CategoryResp;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.WebContentActivity;
import com.fennonor.car.adapter.MallAdapter;
import com.fennonor.car.utils.BadgeBus;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 功能 : 商城Fragment
 */

public class MallFragment extends BaseFragment {

    /**
     * Added to BadgeBus in onResume and removed in onPause.
     */
    @BindView(R.id.msgBadge)
    View msgBadge;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;

    private MallAdapter mallAdapter;

    /**
     * Read once when the view is created and null when no user is stored; without it, item URLs
     * get no id.
     */
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mallView = inflater.inflate(R.layout.fragment_mall, container, false);
        ButterKnife.bind(this, mallView);

        initToolbar(toolbar);
        setToolbarTitle("商城");
        user = RealmManager.queryUser(getActivity());


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; the list is filled later by refreshMall.
        mallAdapter = new MallAdapter(R.layout.mall_item, null);
        mallAdapter.openLoadAnimation();
        mallAdapter.setOnItemClickListener((adapter, view, position) -> {
            Category category = (Category) adapter.getItem(position);
            Intent intent = new Intent(getActivity(), WebContentActivity.class);
            Bundle bundle = new Bundle();
            String url = category.getUrl();
            if (user != null) {
                // Example: for user id 42 the opened URL is the category URL followed by "?id=42".
                url = url + "?id=" + user.getUserId();
            }
            bundle.putString("TAG_URL", url);
            bundle.putString("TAG_TITLE", category.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        });
        mRecyclerView.setAdapter(mallAdapter);

        loadMall();

        ptrLayout.setOnRefreshListener(() -> {
            loadMallFromService(ptrLayout);
        });
        ptrLayout.setColorSchemeResources(R.color.gplus_color_1,
                R.color.gplus_color_2,
                R.color.gplus_color_3,
                R.color.gplus_color_4);
        return mallView;
    }

    /**
     * The map returns true when the cached response, its page or its list is null, or the list is
     * empty. In that case the flatMap fetches the server copy and onNext shows it. Otherwise the
     * cached list is shown at once and Observable.empty ends the chain without onNext. Errors are
     * ignored.
     */
    private void loadMall() {
        RKServices.getOrderService()
                .getCategories(getActivity(), DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(categoryResp -> {
                    // Example: a cached list of 3 items is shown and returns false, so no server
                    // call is made; a cached list of size 0 returns true and triggers the server
                    // call.
                    if (categoryResp == null || categoryResp.getPage() == null || categoryResp.getPage().getList() == null || categoryResp.getPage().getList().size() <= 0) {
                        return true;
                    } else {
                        refreshMall(categoryResp.getPage().getList());
                        return false;
                    }
                }).observeOn(Schedulers.io())
                .flatMap(aBoolean -> aBoolean ? RKServices.getOrderService()
                        .getCategories(getActivity(), DataSource.SERVER) : Observable.empty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CategoryResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CategoryResp categoryResp) {
                        // The page's list is passed on as it is, even if it is null.
                        if (categoryResp != null && categoryResp.getPage() != null)
                            refreshMall(categoryResp.getPage().getList());
                    }
                });

    }

    /**
     * The first subscribeOn puts the network request on io. The doOnSubscribe action runs under
     * the later subscribeOn(mainThread), so the spinner is turned on from the main thread. The
     * spinner is turned off in onError and onNext, not in onCompleted.
     */
    private void loadMallFromService(SwipeRefreshLayout swipeRefreshLayout) {
        RKServices.getOrderService()
                .getCategories(getActivity(), DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CategoryResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(CategoryResp categoryResp) {
                        if (swipeRefreshLayout != null) {
                            // Shows the new list first and then stops the spinner.
                            refreshMall(categoryResp.getPage().getList());
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * setNewData replaces all of the adapter's contents.
     */
    private void refreshMall(List<Category> categoryList) {
        mallAdapter.setNewData(categoryList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is registered only when the application returns a BadgeBus.
        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());
        if (mBadgeBus != null)
            mBadgeBus.add(msgBadge);
    }

    @Override
    public void onPause() {
        super.onPause();
        BadgeBus mBadgeBus = WisdomFennonorApplication.getBadgeBus(getContext());
        if (mBadgeBus != null)
            mBadgeBus.remove(msgBadge);
    }
}
