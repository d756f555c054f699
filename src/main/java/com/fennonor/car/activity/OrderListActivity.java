/*
 * Shows the user's orders awaiting payment in a pull-to-refresh list and opens a detail screen for
 * a tapped order. On creation it first fills the list from the cached copy, then requests fresh
 * data from the server. Both results flow through refreshListView, which swaps the adapter's list
 * and shows the list layout. Two refresh layouts share the screen: the list one, and an empty one
 * shown only when the server returns no orders; either can trigger a server reload. The inner
 * adapter binds each order to a row and reports taps through the listener interfaces.
 */
package com.fennonor.car.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.resp.TradePaymentOrder;
import com.dalbetia.rkserverapi.resp.TradePaymentOrderResp;
import com.fennonor.car.R;
import com.fennonor.car.utils.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Shown instead of ptrLayout when the server returns no orders; it still supports
     * pull-to-refresh so the user can reload from the empty state.
     */
    @BindView(R.id.empty_layout)
    SwipeRefreshLayout emptyLayout;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);

        initToolbar(toolbar);
        ptrLayout.setColorSchemeResources(R.color.gplus_color_1);
        // Each layout passes itself, so the spinner started and stopped by the request is the one
        // the user pulled.
        ptrLayout.setOnRefreshListener(() -> loadMsgFromServer(ptrLayout));

        emptyLayout.setColorSchemeResources(R.color.gplus_color_1);
        emptyLayout.setOnRefreshListener(() -> loadMsgFromServer(emptyLayout));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());

        // Starts with null data, which getItemCount treats as zero rows until refreshListView
        // supplies a list.
        MyRecyclerAdapter myRecyclerAdapter = new MyRecyclerAdapter(this, null);
        // The tapped row's order comes from the view tag set in onBindViewHolder and travels to
        // the detail screen as an intent extra.
        myRecyclerAdapter.setOnItemClickListener(tradePaymentOrder -> {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("tradePaymentOrder", tradePaymentOrder);
            startActivity(intent);
        });
        myRecyclerAdapter.setOnItemLongClickListener(tradePaymentOrder -> {});
        recyclerview.setAdapter(myRecyclerAdapter);

        // Both loads run asynchronously on the io scheduler, so the cached rows can appear first
        // and are replaced when the server responds; whichever onNext runs last decides the list
        // shown.
        loadMsgFromRealm();
        // Passing ptrLayout shows its spinner during the initial load.
        loadMsgFromServer(ptrLayout);
    }

    @Override
    protected void clickBackArrow() {
        super.clickBackArrow();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(TradePaymentOrder tradePaymentOrder);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(TradePaymentOrder tradePaymentOrder);
    }

    /**
     * Reads WAITING_PAYMENT orders from the cache. Errors and empty results are ignored here, so
     * the screen keeps its current state, and only the server path can switch to the empty layout.
     */
    private void loadMsgFromRealm() {
        addSub(RKServices.getOrderService().getTradePaymentOrders(this, "WAITING_PAYMENT", DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TradePaymentOrderResp>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(TradePaymentOrderResp tradePaymentOrderResp) {
                        if (tradePaymentOrderResp != null) {
                            List<TradePaymentOrder> tradePaymentOrderList = tradePaymentOrderResp.getList();
                            if(tradePaymentOrderList != null && tradePaymentOrderList.size() > 0){
                                refreshListView(tradePaymentOrderList);
                            }
                        }
                    }
                }));
    }

    private void loadMsgFromServer(SwipeRefreshLayout swipeRefreshLayout) {
        addSub(RKServices.getOrderService().getTradePaymentOrders(this, "WAITING_PAYMENT", DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TradePaymentOrderResp>() {
                    // Runs before the request is made, so the spinner shows for the whole network
                    // call; onNext and onError clear it.
                    @Override
                    public void onStart() {
                        swipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showInfoToast(OrderListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(TradePaymentOrderResp tradePaymentOrderResp) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A null response is treated like a network failure: a toast is shown and
                        // the current layouts stay as they are.
                        if (tradePaymentOrderResp != null) {
                            List<TradePaymentOrder> tradePaymentOrderList = tradePaymentOrderResp.getList();
                            if(tradePaymentOrderList != null && tradePaymentOrderList.size() > 0){
                                refreshListView(tradePaymentOrderList);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                ptrLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showInfoToast(OrderListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Runs on the main thread, which the observeOn in both loaders provides. The adapter keeps the
     * given list itself, not a copy, and notifyDataSetChanged rebinds every row.
     */
    private void refreshListView(List<TradePaymentOrder> tradePaymentOrderList) {
        emptyLayout.setVisibility(View.GONE);
        ptrLayout.setVisibility(View.VISIBLE);
        ((MyRecyclerAdapter) recyclerview.getAdapter()).mDatas = tradePaymentOrderList;
        recyclerview.getAdapter().notifyDataSetChanged();
    }

    /**
     * One adapter instance acts as the click and long-click listener for every row view. It
     * forwards the order stored in the row's tag to the registered listener.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {

        /**
         * The only row type; getItemViewType returns it for every position.
         */
        final static int TYPE_NORMAL = 2;

        Context mContext;
        List<TradePaymentOrder> mDatas;
        LayoutInflater inflater;
        OnRecyclerViewItemClickListener onItemClickListener = null;
        OnRecyclerViewLongItemClickListener onItemLongClickListener = null;

        MyRecyclerAdapter(Context context, List<TradePaymentOrder> datas) {
            this.mContext = context;
            this.mDatas = datas;
            inflater = LayoutInflater.from(mContext);
        }

        void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
            onItemClickListener = listener;
        }

        void setOnItemLongClickListener(OnRecyclerViewLongItemClickListener listener) {
            onItemLongClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            TradePaymentOrder item = mDatas.get(position);
            holder.title.setText(item.getMerchantNoDesc());
            holder.secondaryTitle.setText(item.getProductName());
            holder.time.setText(item.getCreateTime());
            // The tag is reset on each bind, so a recycled view reports the order it currently
            // shows when clicked.
            holder.itemView.setTag(item);

            // Maps each known status code to a fixed label; any other code gets the fallback
            // label.
            switch (item.getStatus()) {
                case "CREATED":
                    holder.status.setText("订单已创建");
                    break;
                case "CANCELED":
                    holder.status.setText("订单已取消");
                    break;
                case "WAITING_PAYMENT":
                    holder.status.setText("等待支付");
                    break;
                case "SUCCESS":
                    holder.status.setText("交易成功");
                    break;
                case "FAILED":
                    holder.status.setText("交易失败");
                    break;
                case "CLOSED":
                    holder.status.setText("交易关闭");
                    break;
                case "FINISHED":
                    holder.status.setText("交易结束");
                    break;
                default:
                    holder.status.setText("未知");
                    break;
            }

            // Both branches set padding because views are recycled. With 3 rows, position 2 gets a
            // full-width divider, and positions 0 and 1 are inset on the left by
            // activity_horizontal_margin.
            if (position == mDatas.size() - 1) {
                holder.divide_line.setPadding(0, 0, 0,  0);
            } else {
                holder.divide_line.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin), 0, 0, 0);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_order_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view, viewType);
            // Listeners are attached once per created view rather than on every bind; the tag
            // tells which order was tapped.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return TYPE_NORMAL;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick((TradePaymentOrder) v.getTag());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onLongItemClick((TradePaymentOrder) v.getTag());
            }
            // Returning false leaves the long press unconsumed, so Android still delivers a click
            // on release and the item click listener also runs.
            return false;
        }

        /**
         * Looks up the row's views once when the holder is created, so binds don't search the view
         * tree again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView time;
            TextView secondaryTitle;
            TextView status;
            LinearLayout divide_line;

            MyViewHolder(View view, final int viewType) {
                super(view);
                title = (TextView) view.findViewById(R.id.title);
                time = (TextView) view.findViewById(R.id.time);
                secondaryTitle = (TextView) view.findViewById(R.id.secondaryTitle);
                status = (TextView) view.findViewById(R.id.status);
                divide_line = (LinearLayout) view.findViewById(R.id.divide_line);
            }
        }
    }
}
