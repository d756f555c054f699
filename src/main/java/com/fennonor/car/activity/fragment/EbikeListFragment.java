/*
 * Shows the vehicle list in a sliding-up panel that opens to an anchor sized to the list and
 * closes on back or on a tap outside it. setEbikeList must be called before onActivityCreated,
 * which uses the list size to compute the anchor height and the number of rows that fit on one
 * screen. Tapping a row only records its position and collapses the panel. When the panel reaches
 * offset 0, the fragment removes itself and posts the chosen Ebike on the default EventBus.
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
import com.dalbetia.rkserverapi.model.Ebike;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.fennonor.car.R;
import com.fennonor.car.activity.fragment.adapter.EbikeListAdapter;
import com.fennonor.car.utils.SimplePaddingDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EbikeListFragment extends BackHandledFragment {
    private static final String TAG = "EbikeListFragment";

    private List<Ebike> ebikeList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout mLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    /**
     * Fraction of the panel's travel at which it rests when anchored, between 0 and 1; it is
     * recomputed in onActivityCreated and applied in onResume.
     */
    private float popUpPercent = 0.5f;
    //一页可以展示出来的item数量，默认是3，在onActivityCreated中根据可视区域的高度算出来。
    private int mFirstPageItemCount = 3;

    //当前选中的车辆位置，-1表示没有选中
    private int currentSelectedPosition;

    /**
     * Unlike the filter fragment, this keeps the reused instance's state; the caller supplies the
     * data afterwards through setEbikeList.
     */
    public static EbikeListFragment getInstance(@NonNull FragmentManager fragmentManager) {
        EbikeListFragment listFragment = (EbikeListFragment) FragmentUtils.findFragment(fragmentManager, EbikeListFragment.class);
        if (listFragment == null) {
            listFragment = new EbikeListFragment();
        }
        return listFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebike_list, container, false);
        ButterKnife.bind(this, view);
        initToolbar(toolbar);
        return view;
    }

    private void initAdapter() {
        EbikeListAdapter adapter = new EbikeListAdapter(ebikeList);
        adapter.openLoadAnimation();
        // Rows that fit on the first screen are shown without the load animation; the count comes
        // from mFirstPageItemCount, computed before initAdapter runs.
        adapter.setNotDoAnimationCount(mFirstPageItemCount);//第一页（屏幕可视区域内）的item不做动画。
        // The selected Ebike is not posted here; it is posted from onPanelSlide once the collapse
        // reaches offset 0.
        adapter.setOnItemClickListener((mAdapter, view, position) -> {
            currentSelectedPosition = position;
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Rect screenRect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(screenRect);
        // Total row height divided by the visible height less the vertical_height_48 dimension: 4
        // rows of 216 px in a 1920 px frame less 144 gives 864 / 1776 ≈ 0.49, and any result above
        // 1 is capped at 1.
        popUpPercent = (float) (getResources().getDimensionPixelOffset(R.dimen.vertical_height_72) * ebikeList.size())
                / (float) (screenRect.height() - getResources().getDimensionPixelOffset(R.dimen.vertical_height_48));
        if (popUpPercent > 1) {
            popUpPercent = 1.0f;
        }
        // Integer division of the same usable height by the row height: 1776 / 216 gives 8 rows.
        mFirstPageItemCount = (screenRect.height() - getResources()
                .getDimensionPixelOffset(R.dimen.vertical_height_48))
                / getResources().getDimensionPixelOffset(R.dimen.vertical_height_72);
        currentSelectedPosition = -1;
        setToolbarTitle("车辆列表");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                // Offset 0 is the fully collapsed panel: the fragment removes itself, and the
                // chosen vehicle is posted only when a row was tapped.
                if (slideOffset == 0) {
                    FragmentUtils.removeFragment(EbikeListFragment.this);
                    if (currentSelectedPosition != -1)//选中了车辆才更新
                        EventBus.getDefault().post(ebikeList.get(currentSelectedPosition));
                }
                // The toolbar stays transparent up to the anchor and fades in linearly to full
                // expansion: anchor 0.5 and offset 0.75 give (0.75 − 0.5) / 0.5 = 0.5. With the
                // anchor at 1, it is either fully hidden or fully shown.
                float percent = popUpPercent >= 1 ? (slideOffset >= 1 ? 1 : 0)
                        : (slideOffset <= popUpPercent ? 0 : slideOffset - popUpPercent) / (1 - popUpPercent);
                if (percent != toolbar.getAlpha()) {
                    toolbar.setAlpha(percent);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);
            }
        });
        // A tap on the faded area outside the panel collapses it, which leads to removal through
        // onPanelSlide.
        mLayout.setFadeOnClickListener(view -> mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new SimplePaddingDecoration(getContext()));

        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the anchor and opens the panel to it 50 ms after resume, once popUpPercent has been
        // computed in onActivityCreated.
        new Handler().postDelayed(() -> {
            mLayout.setAnchorPoint(popUpPercent);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }, 50);
    }

    @Override
    public boolean onBackPressed() {
        // Back does not remove the fragment directly; it collapses the panel, and removal follows
        // when onPanelSlide sees offset 0.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        return true;
    }

    public void setEbikeList(List<Ebike> ebikeList) {
        this.ebikeList = ebikeList;
    }
}
