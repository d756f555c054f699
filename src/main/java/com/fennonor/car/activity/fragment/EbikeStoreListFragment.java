/*
 * Lists stores in a sliding-up panel and reports the tapped one when the panel closes. The caller
 * passes the list through setEbikeStoreList before the view is built, because onActivityCreated
 * sizes the anchor from its length; onResume then anchors the panel 50 ms later. A tap on a row
 * records its position and collapses the panel. Once the slide offset reaches 0, the fragment
 * removes itself and posts the chosen store on the default EventBus, while back, the arrow or a
 * fade tap close it without posting.
 */
package com.fennonor.car.activity.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.fennonor.car.R;
import com.fennonor.car.activity.fragment.adapter.EbikeStoreListAdapter;
import com.fennonor.car.utils.SimplePaddingDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EbikeStoreListFragment extends BackHandledFragment {

    private static final String TAG = "EbikeListFragment";

    @BindView(R.id.sliding_layout) SlidingUpPanelLayout mLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.rv_list) RecyclerView mRecyclerView;

    private List<EbikeStore> ebikeStoreList;
    private float popUpPercent = 0.5f;
    /**
     * Row count handed to the adapter's setNotDoAnimationCount; recomputed in onActivityCreated.
     */
    private int mFirstPageItemCount = 3;
    /**
     * Index into ebikeStoreList of the tapped row, or -1 when no row was tapped.
     */
    private int currentSelectedPosition;

    /**
     * Reuses an instance of this class already found in fragmentManager and creates a new one only
     * when none is found.
     */
    public static EbikeStoreListFragment getInstance(@NonNull FragmentManager fragmentManager) {
        EbikeStoreListFragment fragment = (EbikeStoreListFragment)
            FragmentUtils.findFragment(fragmentManager, EbikeStoreListFragment.class);
        if (fragment == null) {
            fragment = new EbikeStoreListFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebike_list, container, false);
        ButterKnife.bind(this, view);
        initToolbar(toolbar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A null list throws here. Each row is one 72-dimension tall, so for example 3 rows of 216
        // px over 1920 - 144 = 1776 px give 648 / 1776 ≈ 0.36; the value is clamped to 1 when the
        // rows overflow.
        int storeListHeight = getResources().getDimensionPixelOffset(R.dimen.vertical_height_72) * ebikeStoreList.size();
        popUpPercent = (float) storeListHeight / (rect.height() - getResources().getDimensionPixelOffset(R.dimen.vertical_height_48));
        if (popUpPercent > 1) {
            popUpPercent = 1;
        }
        // Integer division gives the number of whole rows that fit, for example 1776 / 216 = 8.
        mFirstPageItemCount = (rect.height() - getResources().getDimensionPixelOffset(R.dimen.vertical_height_48)) / getResources().getDimensionPixelOffset(R.dimen.vertical_height_72);
        // Reset so that an instance reused through getInstance starts with no selection.
        currentSelectedPosition = -1;
        setToolbarTitle("网点列表");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                // At full collapse the fragment removes itself and then publishes the tapped
                // store, if there is one, to EventBus subscribers.
                if (slideOffset == 0) {
                    FragmentUtils.removeFragment(EbikeStoreListFragment.this);
                    if (currentSelectedPosition != -1) {
                        EventBus.getDefault().post(ebikeStoreList.get(currentSelectedPosition));
                    }
                }
                // An offset of 1 or more gives full opacity and any offset up to the anchor gives
                // none, so with popUpPercent clamped to 1 the division is never reached; with an
                // anchor of 0.36, an offset of 0.68 gives 0.32 / 0.64 = 0.5.
                float alphaOffset = slideOffset >= 1 ? 1 : slideOffset <= popUpPercent ? 0 : (slideOffset - popUpPercent) / (1 - popUpPercent);
                // Alpha is written only when it changes, which skips repeated identical updates
                // during a slide.
                if (alphaOffset != toolbar.getAlpha()) {
                    toolbar.setAlpha(alphaOffset);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);
            }
        });

        mLayout.setFadeOnClickListener(view -> mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new SimplePaddingDecoration(getContext()));
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(() -> {
            mLayout.setAnchorPoint(popUpPercent);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }, 50);
    }

    @Override
    public boolean onBackPressed() {
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        return true;
    }

    private void initAdapter() {
        EbikeStoreListAdapter ebikeListAdapter = new EbikeStoreListAdapter(ebikeStoreList);
        ebikeListAdapter.openLoadAnimation();
        ebikeListAdapter.setNotDoAnimationCount(mFirstPageItemCount);
        // A tap only stores the position and collapses the panel; the store is posted once the
        // slide reaches 0.
        ebikeListAdapter.setOnItemClickListener((adapter, view, position) -> {
            currentSelectedPosition = position;
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });
        mRecyclerView.setAdapter(ebikeListAdapter);
    }

    public void setEbikeStoreList(List<EbikeStore> ebikeStoreList) {
        this.ebikeStoreList = ebikeStoreList;
    }
}
