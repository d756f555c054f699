/*
 * Shows the user's vehicles in a list, each row with a nickname, a serial number and a mark on the
 * current vehicle. getView reuses row views through a holder stored as the view tag. It reads the
 * nickname from a local cache by serial and compares each serial with the current vehicle the
 * application keeps. When no vehicle is current, drawing the first row makes that vehicle current.
 * The holder of the marked row is kept so callers can reach it.
 */
package com.fennonor.car.activity.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.model.UeInfo;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.content.RealmManager;
import com.fennonor.car.po.UeCacheInfo;

import java.util.List;

public class ListViewAdpter extends BaseAdapter {
    private int model;
    private List<UeInfo> listItems;
    private LayoutInflater listContainer;
    /**
     * Holds the holder of the row last drawn with the selection mark; getView and setCurViewHolder
     * set it.
     */
    private ViewHolder curViewHolder;

    public ListViewAdpter(Context context, List<UeInfo> data, int pickModel) {
        listContainer = LayoutInflater.from(context);
        listItems = data;
        model = pickModel;
        this.context = context;
    }

    private Context context;

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row view is inflated only when no recycled view is passed in. The holder goes into the
        // tag so later calls skip the view lookups.
        if (view == null) {
            view = listContainer.inflate(
                    R.layout.ue_list_item, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        UeInfo ueInfo = listItems.get(position);
        // The default string is used when there is no cache entry or its nickname is empty.
        UeCacheInfo ueCacheInfo = RealmManager.queryUeCacheInfo(ueInfo.getUeSn());

        String nickName;
        if (ueCacheInfo != null && !TextUtils.isEmpty(ueCacheInfo.getNickName())){
            nickName = ueCacheInfo.getNickName();
        }else {
            nickName = getContext().getString(R.string.zxc);
        }

        viewHolder.carName.setText(nickName);
        viewHolder.carNum.setText(ueInfo.getUeSn());

        UeInfo curUeInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        // The row is marked when its serial matches the current vehicle's serial, and
        // curViewHolder then points at this row's holder.
        if (curUeInfo != null && !TextUtils.isEmpty(curUeInfo.getUeSn()) && curUeInfo.getUeSn().equals(ueInfo.getUeSn())) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            curViewHolder = viewHolder;
        } else if (position == 0 && curUeInfo == null) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);

            WisdomFennonorApplication.setCurrentUeInfo(getContext(), ueInfo);
            curViewHolder = viewHolder;
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        view.setTag(viewHolder);

        return view;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ViewHolder getCurViewHolder() {
        return curViewHolder;
    }

    public void setCurViewHolder(ViewHolder curViewHolder) {
        this.curViewHolder = curViewHolder;
    }

    public List<UeInfo> getListItems() {
        return listItems;
    }

    public void setListItems(List<UeInfo> listItems) {
        this.listItems = listItems;
    }

    /*
     * listItem ViewHolder
     */
    public class ViewHolder {
        @BindView(R.id.car_name)
        public TextView carName;
        @BindView(R.id.car_num)
        public TextView carNum;
        @BindView(R.id.selected)
        public ImageView selectedIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
