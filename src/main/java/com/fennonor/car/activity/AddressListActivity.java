/*
 * Lists the points of interest from a reverse-geocode result passed in by the caller, and returns
 * the one the user taps. onCreate reads the result and builds the list through refreshListView,
 * which attaches a click callback that sends back the chosen PoiInfo under POIINFO. Inside the
 * adapter, each bound row stores its holder and PoiInfo as view tags. One click listener shared by
 * all rows reads those tags back and forwards them to the callback.
 */
package com.fennonor.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennonor.car.R;

import java.util.List;

public class AddressListActivity extends BaseActivity {
    public static final String POIINFO="POIINFO";
    public static final int ADDRESS_LIST_REQUEST_CODE = 111;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ReverseGeoCodeResult addressResult;
    private MyRecyclerAdapter myRecyclerAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        // Expects a ReverseGeoCodeResult under "ADDRESS_RESULT"; its POI list is the only data
        // shown.
        addressResult = getIntent().getParcelableExtra("ADDRESS_RESULT");
        List<PoiInfo> poiInfoList = addressResult.getPoiList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        refreshListView(poiInfoList);
        Log.d("cyytest", "addressResult:" + addressResult);
    }

    private void refreshListView(List<PoiInfo> poiInfoList) {
        // The first call creates the adapter and its click callback; later calls replace the
        // adapter's list in place and redraw every row.
        if(recyclerview.getAdapter() == null) {
            myRecyclerAdapter = new MyRecyclerAdapter(this,poiInfoList);
            myRecyclerAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(MyRecyclerAdapter.MyViewHolder holder, PoiInfo poiInfo) {
                    // Returns the tapped PoiInfo to the caller under POIINFO with RESULT_OK and
                    // closes the screen.
                    Intent intent = new Intent();
                    intent.putExtra(POIINFO, poiInfo);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
            recyclerview.setAdapter(myRecyclerAdapter);
        } else {
            ((MyRecyclerAdapter)recyclerview.getAdapter()).mDatas = poiInfoList;
            recyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The adapter is itself the click listener for every row, so it needs the tags set at bind
     * time to tell which item was tapped.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> implements View.OnClickListener {
        private OnRecyclerViewItemClickListener onItemClickListener = null;
        private LayoutInflater inflater;
        private Context mContext;
        private List<PoiInfo> mDatas;

        public MyRecyclerAdapter(Context context, List<PoiInfo> datas) {
            mContext = context;
            mDatas = datas;
            inflater = LayoutInflater.from(mContext);
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            PoiInfo poiInfo = mDatas.get(position);
            holder.addressName.setText(poiInfo.name);
            holder.addressDetail.setText(poiInfo.address);
            // Tags are rewritten on every bind, so a recycled row reports its current item. The
            // keyed tag and the plain tag are separate slots, so both values coexist.
            holder.itemView.setTag(R.id.ADDRESS_VIEW_HOLDER, holder);
            holder.itemView.setTag(poiInfo);
        }

        @Override
        public int getItemViewType(int position) {
            // There is only one row layout, so onCreateViewHolder ignores viewType.
            return 0;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            MyViewHolder holder;
            view = inflater.inflate(R.layout.address_item, parent,false);
            holder = new MyViewHolder(view);
            // The listener is attached once when a row view is created; the per-item data comes
            // from the tags set in onBindViewHolder.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if(onItemClickListener != null) {
                MyViewHolder holder = (MyViewHolder) v.getTag(R.id.ADDRESS_VIEW_HOLDER);
                onItemClickListener.onItemClick(holder, (PoiInfo) v.getTag());
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView addressName;
            TextView addressDetail;

            public MyViewHolder(View view) {
                super(view);
                addressName = (TextView) view.findViewById(R.id.addressName);

                addressDetail = (TextView) view.findViewById(R.id.addressDetail);
            }
        }
    }

    /**
     * Callback from the adapter to the activity for a tapped row, giving both its holder and its
     * PoiInfo.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(MyRecyclerAdapter.MyViewHolder holder, PoiInfo poiInfo);
    }

}
