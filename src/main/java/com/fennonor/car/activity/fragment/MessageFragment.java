/*
 * Shows one category of the current user's messages, fault, alarm or system, chosen by
 * messageType, in a swipe-to-refresh RecyclerView. Messages are fetched through the RKServices
 * user service, cache first and then server, filtered to the category, sorted newest first and
 * bound by MyRecyclerAdapter. Loading starts whenever the fragment becomes visible to the user,
 * and pull-to-refresh on either the list or the empty view reloads from the server only. A long
 * press offers deleting one message or entering edit mode, where checkboxes record chosen ids in
 * the shared selected map for batch deletion. isEdit and selected are read by both the click
 * listeners and the adapter's binding code.
 */
package com.fennonor.car.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.MsgBean;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.MsgResp;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.content.MessageType;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.model.PushMessage;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 小车消息
 * @file MessageFragment.java
 */
public class MessageFragment extends UserVisibleFragment {

    /**
     * Static so the static MsgItemComparator can parse createTime with it. It uses the same
     * pattern as the instance dateFormat that the adapter uses for display.
     */
    static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @BindView(R.id.feedBackBtn)
    Button feedBackBtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;
    @BindView(R.id.empty_layout)
    SwipeRefreshLayout emptyLayout;
    /**
     * Picks the title in initTitle and the filter in filterMsgByType. It must be set before
     * onCreateView runs, because switching on a null enum throws NullPointerException.
     */
    protected MessageType messageType;

    private MyRecyclerAdapter myRecyclerAdapter;
    /**
     * While true, rows show checkboxes and a tap toggles the row's checkbox instead of doing
     * nothing. A long press no longer opens the delete dialog in this mode.
     */
    protected boolean isEdit;
    /**
     * Keys are message ids as decimal strings, made with String.valueOf(getId()). Only checked
     * rows have entries, always mapped to true. deleteItem compares ids in the same text form.
     */
    protected HashMap<String, Boolean> selected = new HashMap();
    User curUser;
    UeInfo curUeInfo;
    /**
     * Used by the adapter to parse each item's createTime before Common.getPublishTimeString
     * formats it for the time label.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Becoming visible triggers a cache-then-server load. Becoming hidden calls clearSub, the
     * counterpart of the addSub calls that wrap each load, so a late result is not applied to the
     * hidden fragment.
     */
    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        if (isVisibleToUser) {
            loadMsg();
        } else {
            clearSub();
        }
    }

    /**
     * Binds the views, sets up the toolbar and title, starts a background lookup of the logged-in
     * user, wires both refresh layouts and the list, and posts a message event. Loading the
     * messages themselves is left to onVisibleToUserChanged.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message, container, false);
        ButterKnife.bind(this, view);
        initToolbar(toolbar);
        setToolbar(toolbar);
        initTitle();
        //获取当前登陆用户
        RKServices.getUserService().getLoginUser(getActivity())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(User user) {
                        // Only a successful emission assigns curUser. Errors are ignored, so
                        // curUser stays null if the lookup fails.
                        curUser = user;
                    }
                });
        //获取当前小车
        curUeInfo = WisdomFennonorApplication.getCurrentUeInfo(getActivity());
        // The list and the empty placeholder are separate SwipeRefreshLayouts, and only one is
        // visible at a time. Each passes itself to loadMsgFromServer so the spinner that started
        // is the one that gets stopped.
        ptrLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3,
                R.color.gplus_color_4);
        ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMsgFromServer(ptrLayout);
            }
        });
        emptyLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3,
                R.color.gplus_color_4);
        emptyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMsgFromServer(emptyLayout);
            }
        });
        // The adapter is not created here. refreshListView creates it on the first successful load
        // and reuses it afterwards.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());

        feedBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //取消新消息通知
        EventBus.getDefault().post(new MessageEvent("REFRESH_MESSAGE", MessageEvent.NO_MESSAGE));
        // Just before this return, a MessageEvent with NO_MESSAGE is posted on the EventBus under
        // the key REFRESH_MESSAGE. It is posted each time the view is created, so other
        // subscribers can clear their new-message state.
        return view;
    }

    /**
     * The back arrow finishes the host activity. The getActivity() null check covers a click that
     * arrives after the fragment has been detached.
     */
    protected void setToolbar(Toolbar toolbar) {
        if(toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * There is no default branch, so any other MessageType value leaves the toolbar title
     * unchanged.
     */
    private void initTitle() {
        //设置标题标题
        switch (messageType) {
            case FAULT:
                setToolbarTitle("故障消息");
                break;
            case ALARM:
                setToolbarTitle("告警消息");
                break;
            case SYSTEM:
                setToolbarTitle("系统消息");
        }
    }

    /**
     * Sends every id in idList in one request and does nothing for a null or empty list. Unlike
     * deleteUserMsg, success updates the local list directly instead of reloading. This
     * subscription is not registered through addSub.
     */
    private void deleteBatchUserMsg(final List<String> idList) {
        if (idList != null && idList.size() >0) {
            RKServices.getUserService().deleteBatchUserMsg(getActivity(), idList)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // doOnSubscribe runs on the thread of the subscribeOn that follows it,
                            // the main thread, so the progress dialog is created on the UI thread.
                            // The network call itself stays on io, because the subscribeOn nearest
                            // the source wins.
                            showProgressDialog(getActivity(), "删除中..");
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseResp>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelProgressDialog();
                            ToastUtil.showInfoToast(getActivity(), "删除失败", ToastUtil.Position.TOP);
                        }

                        @Override
                        public void onNext(BaseResp baseResp) {
                            cancelProgressDialog();
                            // State 0 means success. Any other state shows the server's message,
                            // or a default failure text when that message is empty.
                            if (baseResp != null && baseResp.getState() == 0) {
                                if (recyclerview != null && recyclerview.getAdapter() != null) {
                                    MessageFragment.MyRecyclerAdapter myRecyclerAdapter = ((MessageFragment.MyRecyclerAdapter) recyclerview.getAdapter());
                                    // Each deleted id is removed from the adapter's list and from
                                    // selected, so a later batch does not resend it. One
                                    // notifyDataSetChanged after the loop redraws everything at
                                    // once.
                                    for (String msgId : idList) {
                                        myRecyclerAdapter.deleteItem(msgId);
                                        selected.remove(msgId);
                                    }
                                    myRecyclerAdapter.notifyDataSetChanged();
                                    ToastUtil.showInfoToast(getActivity(), "删除成功", ToastUtil.Position.TOP);
                                }
                            } else {
                                if (baseResp != null && !TextUtils.isEmpty(baseResp.getMessage())) {
                                    ToastUtil.showInfoToast(getActivity(), baseResp.getMessage(), ToastUtil.Position.TOP);
                                } else {
                                    ToastUtil.showInfoToast(getActivity(), "删除失败", ToastUtil.Position.TOP);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Concatenates a cache request and a server request and keeps only the first response that
     * passes the filter. Cached data therefore shows without waiting for the network, and the
     * server is used only when the cache is empty.
     */
    private void loadMsg() {
        {
            Observable<MsgResp> cacheObservable = RKServices.getUserService().getMessage(getActivity(), DataSource.CACHE);
            Observable<MsgResp> serverObservable = RKServices.getUserService().getMessage(getActivity(), DataSource.SERVER);
            // concat subscribes to the server observable only after the cache observable
            // completes. Once first() has taken an item it unsubscribes, so a non-empty cache
            // means the server request is never made.
            addSub(Observable.concat(cacheObservable, serverObservable)
                            .filter(new Func1<MsgResp, Boolean>() {
                                // These counters live in this one Func1 instance, which each
                                // loadMsg call creates anew, so they count the responses of a
                                // single load.
                                int filterCount = 0;
                                int emptyDataCount = 0;

                                @Override
                                public Boolean call(MsgResp msgResp) {
                                    List<MsgBean> data = msgResp.getData5();
                                    filterCount++;
                                    if (data == null || data.size() == 0) {
                                        emptyDataCount++;
                                    }
                                    //如果有缓存数据，则不再展示服务端数据
                                    if (filterCount == 1 && emptyDataCount == 1) {
                                        // Only the first response, the cache one, is dropped, and
                                        // only when it is empty. Example: cache with no data gives
                                        // filterCount 1 and emptyDataCount 1, so it is dropped;
                                        // the server response then gives filterCount 2 and passes
                                        // even if empty. Cache with three items gives
                                        // emptyDataCount 0 and passes. If nothing passes, first()
                                        // signals NoSuchElementException, which reaches onError.
                                        return false;
                                    }
                                    return true;
                                }
                            })
                            .first()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MsgResp>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                                }

                                @Override
                                public void onNext(MsgResp msgResp) {
                                    // A non-empty response goes to refreshListView even if
                                    // filtering leaves no items of this category. In that case the
                                    // list stays visible with no rows, and the empty layout is not
                                    // shown.
                                    if (msgResp != null && msgResp.getState() == 0) {
                                        List<MsgBean> msgBeanList = msgResp.getData5();
                                        if (msgBeanList != null && msgBeanList.size() > 0) {
                                            refreshListView(filterMsgByType(msgBeanList));
                                        } else {
                                            // Swapping visibility moves pull-to-refresh to
                                            // emptyLayout, whose listener also reloads from the
                                            // server.
                                            emptyLayout.setVisibility(View.VISIBLE);
                                            ptrLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (msgResp != null && !TextUtils.isEmpty(msgResp.getMessage())) {
                                            ToastUtil.showInfoToast(getActivity(), msgResp.getMessage(), ToastUtil.Position.TOP);
                                        } else {
                                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                                        }
                                    }
                                }
                            })
            );
        }
    }

    /**
     * Server-only reload used by both pull-to-refresh layouts and after a single delete. The given
     * layout's spinner is started on subscribe and stopped on success or error.
     */
    private void loadMsgFromServer(final SwipeRefreshLayout swipeRefreshLayout) {
        addSub(RKServices.getUserService().getMessage(getActivity(), DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This runs on the main thread because of the later
                        // subscribeOn(mainThread), which the refresh view's UI calls require.
                        swipeRefreshLayout.setRefreshing(true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MsgResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(MsgResp msgResp) {
                        // The spinner is stopped before branching, so every response path clears
                        // it, not just the success path.
                        swipeRefreshLayout.setRefreshing(false);
                        if (msgResp != null && msgResp.getState() == 0) {
                            List<MsgBean> msgBeanList = msgResp.getData5();
                            if (msgBeanList != null && msgBeanList.size() > 0) {
                                refreshListView(filterMsgByType(msgBeanList));
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                ptrLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (msgResp != null && !TextUtils.isEmpty(msgResp.getMessage())) {
                                ToastUtil.showInfoToast(getActivity(), msgResp.getMessage(), ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }
                    }
                })
        );
    }

    /**
     * 按消息类型过滤
     *
     * @param sourceMsgs
     * @return
     */
    private List<MsgBean> filterMsgByType(final List<MsgBean> sourceMsgs) {
        // A null or empty input is returned as the same reference. Otherwise a new list is built,
        // keeping only items whose numeric messageType belongs to the fragment's category. Items
        // of unlisted types are dropped.
        List<MsgBean> msgBeans = sourceMsgs;
        if (sourceMsgs != null && sourceMsgs.size() > 0) {
            msgBeans = new ArrayList<>();
            for (MsgBean msgBean : sourceMsgs) {
                // The category is read once per item. A messageType outside FAULT, ALARM and
                // SYSTEM matches no case, so the result is empty.
                switch (messageType) {
                    case FAULT:
                        if (msgBean.getMessageType() == PushMessage.TYPE_FAULT.getValue())
                            msgBeans.add(msgBean);
                        break;
                    // The alarm category groups four push types: shock, out of bounds, low power
                    // and the ELEC_DIS type. The adapter draws all four with the same alarm icon.
                    case ALARM:
                        if (msgBean.getMessageType() == PushMessage.TYPE_SHOCK.getValue()
                                || msgBean.getMessageType() == PushMessage.TYPE_BOUNDS_OUT.getValue()
                                || msgBean.getMessageType() == PushMessage.TYPE_LOW_POWER.getValue()
                                || msgBean.getMessageType() == PushMessage.TYPE_ELEC_DIS.getValue())
                            msgBeans.add(msgBean);
                        break;
                    case SYSTEM:
                        if (msgBean.getMessageType() == PushMessage.TYPE_NOTICE.getValue())
                            msgBeans.add(msgBean);
                        break;
                }

            }
        }
        return msgBeans;
    }

    /**
     * Shows the list, sorts messageList in place with MsgItemComparator, newest createTime first,
     * and then either builds the adapter on the first call or swaps in the new list and redraws.
     * Listeners are attached only when the adapter is created. They read isEdit and selected at
     * click time, so later reloads do not need to re-register them.
     */
    private void refreshListView(final List<MsgBean> messageList) {
        emptyLayout.setVisibility(View.GONE);
        ptrLayout.setVisibility(View.VISIBLE);

        //排序
        Collections.sort(messageList, new MsgItemComparator());
        if (recyclerview.getAdapter() == null) {
            myRecyclerAdapter = new MyRecyclerAdapter(getActivity(), messageList);
            myRecyclerAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(MyRecyclerAdapter.MyViewHolder myViewHolder, MsgBean msgBean) {
                    if (isEdit) {
                        // Toggling the checkbox fires the listener installed in onBindViewHolder,
                        // which updates selected. The tap therefore needs no map code of its own.
                        myViewHolder.checkMsgBox.setChecked(!myViewHolder.checkMsgBox.isChecked());
                    }
                }
            });
            // Opens a two-item dialog from R.array.delete_lable only outside edit mode. Item 0
            // deletes this message. Item 1 enters edit mode with this row preselected.
            myRecyclerAdapter.setOnItemLongClickListener(new OnRecyclerViewLongItemClickListener() {
                @Override
                public void onLongItemClick(final MyRecyclerAdapter.MyViewHolder myViewHolder, final MsgBean msgBean) {
                    if (!isEdit) {
                        new MaterialDialog.Builder(getActivity())
                                .items(R.array.delete_lable)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                        switch (which) {
                                            case 0: {
                                                // Only this message's id is sent, and the list is
                                                // reloaded from the server on success.
                                                deleteUserMsg(msgBean.getId());
                                                break;
                                            }
                                            case 1: {
                                                if (recyclerview != null && recyclerview.getAdapter() != null) {
                                                    // The map is cleared before the row is checked, so
                                                    // the fresh selection keeps this row's entry added
                                                    // by the checkbox listener. notifyDataSetChanged
                                                    // then rebinds all rows with visible checkboxes, and
                                                    // rows not in selected are unchecked.
                                                    selected.clear();
                                                    myViewHolder.checkMsgBox.setChecked(true);
                                                    isEdit = true;
                                                    recyclerview.getAdapter().notifyDataSetChanged();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }).show();
                    }
                }
            });
            // Adds one extra trailing row whose layout is the fixed spacer, so getItemCount
            // becomes data size plus one.
            myRecyclerAdapter.setFooterView(R.layout.footer_view_h80_space);
            recyclerview.setAdapter(myRecyclerAdapter);
        } else {
            ((MyRecyclerAdapter) recyclerview.getAdapter()).mDatas = messageList;
            recyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Both callbacks receive the tapped row's holder and item, which the adapter recovers from the
     * view tags set in onBindViewHolder.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(MyRecyclerAdapter.MyViewHolder myViewHolder, MsgBean msgBean);
    }

    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(MyRecyclerAdapter.MyViewHolder myViewHolder, MsgBean msgBean);
    }

    /**
     * Binds MsgBean rows plus an optional header and footer. A layout id of 0 means that extra row
     * is absent. The adapter itself is the click and long-click listener of every message row and
     * forwards events to the fragment's listeners.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> implements View.OnClickListener, View.OnLongClickListener {
        /**
         * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
         * onBindViewHolder.
         */
        public static final int TYPE_HEADER = 0;  // 说明是带有Header的
        public static final int TYPE_FOOTER = 1;
        public static final int TYPE_NORMAL = 2;
        private OnRecyclerViewItemClickListener onItemClickListener = null;
        private OnRecyclerViewLongItemClickListener onItemLongClickListener = null;

        private Context mContext;
        private List<MsgBean> mDatas;
        private LayoutInflater inflater;
        /**
         * Layout ids, where 0 means absent. getItemCount and getItemViewType test them with > 0
         * and == 0.
         */
        private int mHeaderViewId;
        private int mFooterViewId;


        public MyRecyclerAdapter(Context context, List<MsgBean> datas) {
            this.mContext = context;
            this.mDatas = datas;
            this.inflater = LayoutInflater.from(mContext);
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnItemLongClickListener(OnRecyclerViewLongItemClickListener onItemLongClickListener) {
            this.onItemLongClickListener = onItemLongClickListener;
        }

        /**
         * Removes the entries whose id, as a decimal string, equals removedId. It only edits
         * mDatas; the caller must notify the adapter, as deleteBatchUserMsg does after its loop.
         */
        public void deleteItem(String removedId) {
            for (int i = 0; i < mDatas.size(); i++) {
                MsgBean msgBean = mDatas.get(i);
                if (String.valueOf(msgBean.getId()).equals(removedId)) {
                    mDatas.remove(msgBean);
                }
            }
        }

        public int getHeaderViewId() {
            return mHeaderViewId;
        }

        public void setHeaderViewId(int headerViewId) {
            this.mHeaderViewId = headerViewId;
            // Notifies an insertion at position 0, where getItemViewType reports TYPE_HEADER once
            // the id is nonzero.
            notifyItemInserted(0);
        }

        public int getFooterViewId() {
            return mFooterViewId;
        }

        /**
         * The count is read after the id is stored, so it already includes the footer. Example: 5
         * messages give getItemCount 6, and the insertion is reported at position 5.
         */
        public void setFooterView(int footerViewId) {
            this.mFooterViewId = footerViewId;
            notifyItemInserted(getItemCount() - 1);
        }


        /**
         * Example: 4 messages with a footer only give 5, and with both header and footer give 6.
         */
        @Override
        public int getItemCount() {
            //如果都没有加头部或者脚部，则返回实际的数据大小
            //如果加了头部和脚部，则返回实际的数据大小 + 2
            if (mHeaderViewId == 0 && mFooterViewId == 0) {
                return mDatas.size();
            } else if ((mHeaderViewId == 0 && mFooterViewId > 0) || (mHeaderViewId > 0 && mFooterViewId == 0)) {
                return mDatas.size() + 1;
            }
            return mDatas.size() + 2;
        }

        /**
         * Only TYPE_NORMAL rows are bound; header and footer rows are left as inflated. The data
         * index is the adapter position itself. The title and icon come from the push type, and
         * notices use the please_note string with the normal icon.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_NORMAL) {
                final MsgBean item = mDatas.get(position);
                if (item.getMessageType() == PushMessage.TYPE_SHOCK.getValue()) {
                    holder.title.setText(PushMessage.TYPE_SHOCK.getMessage());
                    holder.img.setImageResource(R.drawable.alarm_msg);
                } else if (item.getMessageType() == PushMessage.TYPE_BOUNDS_OUT.getValue()) {
                    holder.title.setText(PushMessage.TYPE_BOUNDS_OUT.getMessage());
                    holder.img.setImageResource(R.drawable.alarm_msg);
                } else if (item.getMessageType() == PushMessage.TYPE_LOW_POWER.getValue()) {
                    holder.title.setText(PushMessage.TYPE_LOW_POWER.getMessage());
                    holder.img.setImageResource(R.drawable.alarm_msg);
                } else if (item.getMessageType() == PushMessage.TYPE_ELEC_DIS.getValue()) {
                    holder.title.setText(PushMessage.TYPE_ELEC_DIS.getMessage());
                    holder.img.setImageResource(R.drawable.alarm_msg);
                } else if (item.getMessageType() == PushMessage.TYPE_FAULT.getValue()) {
                    holder.title.setText(PushMessage.TYPE_FAULT.getMessage());
                    holder.img.setImageResource(R.drawable.fault_msg);
                } else if (item.getMessageType() == PushMessage.TYPE_NOTICE.getValue()) {
                    holder.title.setText(getString(R.string.please_note));
                    holder.img.setImageResource(R.drawable.normal_msg);
                }
                holder.secondaryTitle.setText(item.getContent());
                // When createTime does not match the pattern, the exception is printed and the
                // time label keeps whatever text the view already had.
                try {
                    holder.time.setText(Common.getPublishTimeString(dateFormat.parse(item.getCreateTime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A new listener is installed before any setChecked call below, so programmatic
                // checks update selected for this row's item. A recycled view's old listener would
                // otherwise alter the previous item's entry.
                holder.checkMsgBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selected.put(String.valueOf(item.getId()), isChecked);
                        } else {
                            selected.remove(String.valueOf(item.getId()));
                        }
                    }
                });
                // In edit mode, the checkbox shows the stored selection, and an unselected row is
                // explicitly unchecked so a recycled view does not carry over a check. Outside
                // edit mode the box is only hidden.
                if (isEdit) {
                    holder.checkMsgBox.setVisibility(View.VISIBLE);
                    Boolean isSelect = selected.get(String.valueOf(item.getId()));
                    if (isSelect != null && isSelect) {
                        holder.checkMsgBox.setChecked(true);
                    } else {
                        selected.remove(String.valueOf(item.getId()));
                        holder.checkMsgBox.setChecked(false);
                    }
                } else {
                    holder.checkMsgBox.setVisibility(View.GONE);
                }
                //将holder和item保存在itemView的Tag中，以便点击时进行获取
                holder.itemView.setTag(R.id.MSG_VIEW_HOLDER, holder);
                holder.itemView.setTag(item);
            } else if (getItemViewType(position) == TYPE_HEADER) {
                return;
            }
        }

        /**
         * Footer rows get the fixed spacer layout and no click handlers. Every other type inflates
         * message_item and routes click and long click to this adapter.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (mFooterViewId > 0 && viewType == TYPE_FOOTER) {
                view = inflater.inflate(R.layout.footer_view_h80_space, parent, false);
                return new MyViewHolder(view, viewType);
            }
            view = inflater.inflate(R.layout.message_item, parent, false);
            MyViewHolder holder = new MyViewHolder(view, viewType);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return holder;

        }

        //设置Item的类型，这里默认都为普通类型的Item
        @Override
        public int getItemViewType(int position) {
            // Header and footer positions are only checked when at least one id is set. Example:
            // with a footer and 3 messages, position 3 is TYPE_FOOTER and positions 0 to 2 are
            // TYPE_NORMAL.
            if (mHeaderViewId != 0 || mFooterViewId != 0) {
                if (mHeaderViewId > 0 && position == 0) {
                    return TYPE_HEADER;
                }
                if (mFooterViewId > 0 && position == getItemCount() - 1) {
                    return TYPE_FOOTER;
                }
            }
            return TYPE_NORMAL;
        }

        /**
         * Reads back the holder, stored under R.id.MSG_VIEW_HOLDER, and the item, stored as the
         * default tag, that onBindViewHolder attached to the row view.
         */
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                MyViewHolder holder = (MyViewHolder) v.getTag(R.id.MSG_VIEW_HOLDER);
                onItemClickListener.onItemClick(holder, ((MsgBean) v.getTag()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                MyViewHolder holder = (MyViewHolder) v.getTag(R.id.MSG_VIEW_HOLDER);
                onItemLongClickListener.onLongItemClick(holder, ((MsgBean) v.getTag()));
            }
            // Returning false does not consume the long press, so the framework treats it as
            // unhandled after the dialog is opened.
            return false;
        }

        /***
         * 自定义ViewHolder
         *
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            /**
             * Set only for footer holders. The message-row fields below stay null for footers.
             */
            LinearLayout footerSpace;
            ImageView img;
            CheckBox checkMsgBox;
            TextView title;
            TextView time;
            TextView secondaryTitle;
            /**
             * This field hides RecyclerView.ViewHolder.itemView. It is assigned only for
             * non-footer rows, and onBindViewHolder's holder.itemView reads this field.
             */
            View itemView;

            /**
             * viewType decides which child views are looked up. Footer rows only have footerSpace,
             * and every other type is treated as a message row.
             */
            public MyViewHolder(View view, int viewType) {
                super(view);
                switch (viewType) {
                    case TYPE_FOOTER: {
                        footerSpace = (LinearLayout) view.findViewById(R.id.footerSpace);
                        break;
                    }
                    default: {
                        itemView = view;
                        img = (ImageView) view.findViewById(R.id.img);
                        title = (TextView) view.findViewById(R.id.title);
                        time = (TextView) view.findViewById(R.id.time);
                        secondaryTitle = (TextView) view.findViewById(R.id.secondaryTitle);
                        checkMsgBox = (CheckBox) view.findViewById(R.id.checkMsgBox);
                    }
                }
            }
        }

    }

    /**
     * Deletes one message by id with a progress dialog shown on the main thread. Success triggers
     * a full server reload into ptrLayout instead of editing the list locally. A null response or
     * a nonzero state shows the server's message or a default failure text.
     */
    private void deleteUserMsg(long msgId) {
        addSub(RKServices.getUserService().deleteUserMsg(getActivity(), String.valueOf(msgId))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog(getActivity(), "删除中");
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(getActivity(), "删除失败", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        cancelProgressDialog();
                        if (baseResp != null) {
                            if (baseResp.getState() == 0) {
                                // Reloading with ptrLayout means its spinner shows during the
                                // refresh. An empty result after the delete then switches to the
                                // empty layout.
                                loadMsgFromServer(ptrLayout);
                                ToastUtil.showInfoToast(getActivity(), "删除成功", ToastUtil.Position.TOP);
                            } else {
                                if (!TextUtils.isEmpty(baseResp.getMessage())) {
                                    ToastUtil.showInfoToast(getActivity(), baseResp.getMessage(), ToastUtil.Position.TOP);
                                } else {
                                    ToastUtil.showInfoToast(getActivity(), "删除失败", ToastUtil.Position.TOP);
                                }
                            }
                        } else {
                            ToastUtil.showInfoToast(getActivity(), "删除失败", ToastUtil.Position.TOP);
                        }
                    }
                }));
    }


    /**
     * Orders messages by parsed createTime, descending. When item1 is later than item2 the result
     * is -1, so item1 sorts before item2. Equal times give 0.
     */
    public static class MsgItemComparator implements Comparator<MsgBean> {
        @Override
        public int compare(MsgBean item1, MsgBean item2) {
            int result = 0;
            try {
                long index1;
                index1 = df.parse(item1.getCreateTime()).getTime();
                long index2 = df.parse(item2.getCreateTime()).getTime();
                if (index1 > index2) {
                    result = -1;
                } else if (index1 < index2) {
                    result = 1;
                }
            } catch (ParseException e) {
                // If either createTime fails to parse, result stays 0, so the pair compares as
                // equal and keeps its relative order in the sort.
                e.printStackTrace();
            }
            return result;
        }
    }
}
