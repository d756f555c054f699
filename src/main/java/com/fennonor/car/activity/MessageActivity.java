/*
 * Shows the user's messages in a pull-to-refresh list and lets the user delete them. The first
 * load tries a cache and then the server. onCreate sets up two refresh layouts and starts loadMsg.
 * Every load path ends in refreshListView, which sorts the list newest first and then either
 * builds MyRecyclerAdapter or swaps its data. A long press opens a dialog that deletes one message
 * or enters edit mode. In edit mode the shared isEdit flag and the selected map drive the
 * checkboxes drawn by onBindViewHolder, and the back arrow leaves edit mode before it leaves the
 * screen.
 */
package com.fennonor.car.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.model.PushMessage;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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
 * The load and single-delete requests are handed to addSub from the base activity. The login-user
 * and batch-delete requests are subscribed without it.
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;
    /**
     * Shown in place of ptrLayout when a successful load has no messages. It is also a refresh
     * layout, so the user can pull to retry from the empty state.
     */
    @BindView(R.id.empty_layout)
    SwipeRefreshLayout emptyLayout;
    @BindView(R.id.feedBackBtn)
    Button feedBackBtn;
    /**
     * Filled in asynchronously by the login-user request in onCreate, and stays null until that
     * request delivers a user.
     */
    User curUser;
    UeInfo curUeInfo;

    /**
     * Holds the ids of checked rows in edit mode, keyed by the string form of each MsgBean id.
     * Only true is ever stored; unchecking a row removes its key.
     */
    protected HashMap<String, Boolean> selected = new HashMap<>();
    /**
     * When true, each bound message row shows its checkbox and a tap toggles it. The long-press
     * dialog is not offered in this mode.
     */
    protected boolean isEdit;
    /**
     * Assigned on the first non-empty load; later loads reuse the adapter already attached to the
     * RecyclerView.
     */
    private MyRecyclerAdapter myRecyclerAdapter;
    /**
     * Parses createTime for display in onBindViewHolder. A timestamp not matching this pattern
     * leaves the row's time text unset.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initToolbar(toolbar);

        // Runs on an IO thread and delivers on the main thread. Errors are ignored, which leaves
        // curUser null.
        RKServices.getUserService().getLoginUser(this)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(User user) {
                        curUser = user;
                    }
                });

        // Read synchronously from the application, unlike the user above.
        curUeInfo = WisdomFennonorApplication.getCurrentUeInfo(this);

        ptrLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3,
                R.color.gplus_color_4);
        // A pull on the list skips the cache, fetches from the server only, and drives this
        // layout's spinner.
        ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMsgFromServer(ptrLayout);
            }
        });

        emptyLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3,
                R.color.gplus_color_4);
        // The same server refresh, but started from the empty-state layout, so its spinner is the
        // one toggled. A non-empty result switches the visible layout back to the list.
        emptyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMsgFromServer(emptyLayout);
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());

        // Runs before any pull, so the first content shown may come from the cache.
        loadMsg();
        feedBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Posts a refresh event carrying NO_MESSAGE to the default bus each time this screen is
        // created.
        EventBus.getDefault().post(new MessageEvent("REFRESH_MESSAGE", MessageEvent.NO_MESSAGE));
    }

    /**
     * Deletes several messages in one server request. On success state 0 it removes them locally
     * from the adapter's list and from selected rather than reloading. A null or empty id list
     * sends no request.
     */
    private void deleteBatchUserMsg(final List<String> idList) {
        if (idList != null && idList.size() > 0) {
            // The trailing subscribeOn(mainThread) makes doOnSubscribe show the progress dialog on
            // the main thread. The earlier subscribeOn(io) still runs the request itself on an IO
            // thread.
            RKServices.getUserService().deleteBatchUserMsg(this, idList)
                    .subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {

                @Override
                public void call() {
                    showProgressDialog("删除中..");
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
                            ToastUtil.showInfoToast(MessageActivity.this, "删除失败", ToastUtil.Position.TOP);
                        }

                        @Override
                        public void onNext(BaseResp baseResp) {
                            cancelProgressDialog();
                            // State 0 counts as success. Otherwise the server's message is shown
                            // if it has one, and a fixed failure text if not.
                            if (baseResp != null && baseResp.getState() == 0) {
                                if (recyclerview != null && recyclerview.getAdapter() != null) {
                                    MyRecyclerAdapter myRecyclerAdapter = (MyRecyclerAdapter) recyclerview.getAdapter();
                                    // Each id leaves both the data list and selected, which keeps
                                    // selected limited to ids still listed. One
                                    // notifyDataSetChanged after the loop redraws all rows.
                                    for (String msgId : idList) {
                                        myRecyclerAdapter.deleteItem(msgId);
                                        selected.remove(msgId);
                                    }
                                    myRecyclerAdapter.notifyDataSetChanged();
                                    ToastUtil.showInfoToast(MessageActivity.this, "删除成功",
                                            ToastUtil.Position.TOP);
                                }
                            } else if (baseResp != null && !TextUtils.isEmpty(baseResp.getMessage())) {
                                ToastUtil.showInfoToast(MessageActivity.this, baseResp.getMessage(),
                                        ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(MessageActivity.this, "删除失败",
                                        ToastUtil.Position.TOP);
                            }
                        }
                    });
        }
    }

    /**
     * Back first leaves edit mode: clearing isEdit and rebinding hides every checkbox. Only
     * outside edit mode does it fall through to the base behaviour. selected is not cleared here;
     * entering edit mode from the dialog clears it.
     */
    @Override
    protected void clickBackArrow() {
        if (isEdit) {
            if (recyclerview != null && recyclerview.getAdapter() != null) {
                isEdit = false;

                recyclerview.getAdapter().notifyDataSetChanged();
            }

        } else {
            super.clickBackArrow();
        }
    }

    /**
     * Shows the first response that survives the filter, taken from the cache and, only if needed,
     * from the server.
     */
    private void loadMsg() {
        Observable<MsgResp> cacheObservable = RKServices.getUserService().getMessage(this, DataSource.CACHE);
        Observable<MsgResp> serverObservable = RKServices.getUserService().getMessage(this, DataSource.SERVER);

        // concat subscribes to the server observable only after the cache observable completes.
        // first() unsubscribes on the first item that passes, so a usable cached response means no
        // server request is made.
        addSub(Observable.concat(cacheObservable, serverObservable).filter(new Func1<MsgResp, Boolean>() {
            // Both counters belong to this anonymous filter, so they count across the whole
            // concatenated stream of one loadMsg call.
            int filterCount = 0;
            int emptyDataCount = 0;

            @Override
            public Boolean call(MsgResp msgResp) {
                List<MsgBean> data = msgResp.getData5();
                filterCount++;
                if (data == null || data.size() == 0) {
                    emptyDataCount++;
                }
                // Only the very first response is dropped, and only when it is empty. Example: the
                // cache yields an empty list (count 1, empty 1) and is rejected; the server
                // response is then count 2 and passes even if empty, reaching the empty-layout
                // branch. If the cache emits nothing, the server response becomes count 1, and an
                // empty one is dropped too.
                if (filterCount == 1 && emptyDataCount == 1) {
                    return false;
                }
                return true;
            }
        }).first().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MsgResp>() {
            @Override
            public void onCompleted() {

            }

            // Also reached when no response passes the filter, because first() signals an error on
            // a stream that ends without an item.
            @Override
            public void onError(Throwable e) {
                ToastUtil.showInfoToast(MessageActivity.this, MessageActivity.this.getString(R.string.net_exception), ToastUtil.Position.TOP);
            }

            @Override
            public void onNext(MsgResp msgResp) {

                if (msgResp != null && msgResp.getState() == 0) {
                    List<MsgBean> msgBeanList = msgResp.getData5();

                    // A successful but empty list switches to emptyLayout so the user can still
                    // pull to refresh. A non-empty list goes to refreshListView, which switches
                    // back.
                    if (msgBeanList != null && msgBeanList.size() > 0) {
                        refreshListView(msgBeanList);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        ptrLayout.setVisibility(View.GONE);
                    }
                } else if (msgResp != null && !TextUtils.isEmpty(msgResp.getMessage())) {
                    ToastUtil.showInfoToast(MessageActivity.this, msgResp.getMessage(), ToastUtil.Position.TOP);
                } else {
                    ToastUtil.showInfoToast(MessageActivity.this, MessageActivity.this.getString(R.string.net_exception), ToastUtil
                            .Position.TOP);
                }
            }
        }));
    }

    /**
     * Fetches from the server only and drives the spinner of whichever layout started the refresh.
     * Both onNext and onError stop the spinner before handling the outcome. A successful result is
     * handled as in loadMsg.
     */
    private void loadMsgFromServer(final SwipeRefreshLayout swipeRefreshLayout) {
        // Same thread split as the delete calls: the spinner starts on the main thread, and the
        // request runs on IO.
        addSub(RKServices.getUserService().getMessage(this, DataSource.SERVER)
                .subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MsgResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showInfoToast(MessageActivity.this, MessageActivity.this.getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(MsgResp msgResp) {
                        swipeRefreshLayout.setRefreshing(false);

                        if (msgResp != null && msgResp.getState() == 0) {


                            List<MsgBean> msgBeanList = msgResp.getData5();

                            if (msgBeanList != null && msgBeanList.size() > 0) {
                                refreshListView(msgBeanList);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                ptrLayout.setVisibility(View.GONE);
                            }

                        } else if (msgResp != null && !TextUtils.isEmpty(msgResp.getMessage())) {
                            ToastUtil.showInfoToast(MessageActivity.this, msgResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            ToastUtil.showInfoToast(MessageActivity.this, MessageActivity.this.getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Sorts the given list in place, newest first, then shows the list layout. On the first call
     * it creates the adapter with its callbacks and footer. On later calls it makes the given list
     * the existing adapter's data and redraws.
     */
    private void refreshListView(List<MsgBean> messageList) {

        emptyLayout.setVisibility(View.GONE);
        ptrLayout.setVisibility(View.VISIBLE);
        Collections.sort(messageList, new MsgItemComparator());

        if (recyclerview.getAdapter() == null) {
            myRecyclerAdapter = new MyRecyclerAdapter(this, messageList);
            // A tap matters only in edit mode, where it flips the row's checkbox. The checkbox's
            // own listener, set in onBindViewHolder, then updates selected.
            myRecyclerAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {

                @Override
                public void onItemClick(MyRecyclerAdapter.MyViewHolder myViewHolder, MsgBean msgBean) {
                    if (isEdit) {
                        myViewHolder.checkMsgBox.setChecked(!myViewHolder.checkMsgBox.isChecked());
                    }
                }
            });

            myRecyclerAdapter.setOnItemLongClickListener(new OnRecyclerViewLongItemClickListener() {

                @Override
                public void onLongItemClick(final MyRecyclerAdapter.MyViewHolder myViewHolder, final MsgBean msgBean) {

                    // Outside edit mode a long press opens the menu; inside it, nothing happens.
                    if (!isEdit) {
                        new MaterialDialog.Builder(MessageActivity.this)
                                .title(getString(R.string.delete_user_msg))
                                .items(R.array.delete_lable)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(final MaterialDialog dialog, View view, int which, CharSequence text) {
                                        // which is the chosen position in the delete_lable array.
                                        // Position 0 deletes this one message through the server;
                                        // position 1 enters edit mode with this row preselected.
                                        switch (which) {
                                            case 0: {
                                                deleteUserMsg(msgBean.getId());
                                            }
                                            break;
                                            case 1: {
                                                if (recyclerview != null && recyclerview.getAdapter() != null) {
                                                    // The selection is cleared before checking this row.
                                                    // This message's id is then put directly into the
                                                    // now-empty map, since the checkbox may already be
                                                    // checked. The rebind after isEdit is set reads that
                                                    // map and keeps the row checked.
                                                    selected.clear();
                                                    selected.put(String.valueOf(msgBean.getId()), true);
                                                    myViewHolder.checkMsgBox.setChecked(true);
                                                    isEdit = true;
                                                    recyclerview.getAdapter().notifyDataSetChanged();
                                                }

                                            }
                                            break;
                                            default:
                                                break;
                                        }

                                    }
                                })
                                .show();
                    }
                }
            });

            // The footer is set before the adapter is attached, so the first draw already counts
            // one extra trailing row. Example: 5 messages give 6 items, the last one being the
            // footer.
            myRecyclerAdapter.setFooterView(R.layout.footer_view_h80_space);
            recyclerview.setAdapter(myRecyclerAdapter);
        } else {
            ((MyRecyclerAdapter) recyclerview.getAdapter()).mDatas = messageList;
            // The data list was replaced as a whole, so the whole adapter is refreshed rather than
            // single items.
            recyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Deletes one message by id. On success it reloads the list from the server through ptrLayout
     * instead of editing the adapter locally. Every outcome closes the progress dialog and then
     * shows a toast.
     */
    private void deleteUserMsg(long msgId) {
        addSub(RKServices.getUserService().deleteUserMsg(this, String.valueOf(msgId)).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProgressDialog("删除中");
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
                        ToastUtil.showInfoToast(MessageActivity.this, "删除失败", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        cancelProgressDialog();
                        if (baseResp != null) {
                            if (baseResp.getState() == 0) {
                                loadMsgFromServer(ptrLayout);
                                ToastUtil.showInfoToast(MessageActivity.this, "删除成功",
                                        ToastUtil.Position.TOP);

                            } else if (!TextUtils.isEmpty(baseResp.getMessage())) {
                                ToastUtil.showInfoToast(MessageActivity.this, baseResp.getMessage(),
                                        ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(MessageActivity.this, "删除失败",
                                        ToastUtil.Position.TOP);

                            }
                        } else {
                            ToastUtil.showInfoToast(MessageActivity.this, "删除失败",
                                    ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Tap callback; it receives the row's holder and the bean, both read back from the row's tags.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(MyRecyclerAdapter.MyViewHolder myViewHolder, MsgBean msgBean);
    }

    /**
     * Long-press callback with the same arguments as the tap callback.
     */
    public interface OnRecyclerViewLongItemClickListener {
        void onLongItemClick(MyRecyclerAdapter.MyViewHolder myViewHolder, MsgBean msgBean);
    }

    /**
     * An inner class, so it reads the activity's isEdit, selected and dateFormat directly. It is
     * itself the click and long-click listener of each message row and forwards those events to
     * the registered callbacks.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> implements View
            .OnClickListener, View.OnLongClickListener {
        /**
         * These codes come from getItemViewType and are passed to MyViewHolder, where they decide
         * which child views are looked up.
         */
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_FOOTER = 1;
        public static final int TYPE_NORMAL = 2;
        private Context mContext;
        private List<MsgBean> mDatas;
        private LayoutInflater inflater;
        /**
         * A value of 0 means the header or footer is absent; getItemCount and getItemViewType
         * treat any positive id as present.
         */
        private int mHeaderViewId;
        private int mFooterViewId;
        private OnRecyclerViewItemClickListener onItemClickListener = null;
        private OnRecyclerViewLongItemClickListener onItemLongClickListener = null;

        public MyRecyclerAdapter(Context context, List<MsgBean> datas) {
            mContext = context;
            mDatas = datas;
            inflater = LayoutInflater.from(mContext);
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnItemLongClickListener(OnRecyclerViewLongItemClickListener onItemLongClickListener) {
            this.onItemLongClickListener = onItemLongClickListener;

        }

        /**
         * Matches by comparing the string form of each bean's id with removedId, the same key form
         * that selected uses.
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

            notifyItemInserted(0);
        }

        public int getFooterViewId() {
            return mFooterViewId;
        }

        public void setFooterView(int footerViewId) {
            this.mFooterViewId = footerViewId;

            // Called after the id is stored, so getItemCount already includes the footer and the
            // insertion is reported at the new last position.
            notifyItemInserted(getItemCount() - 1);
        }

        @Override
        public int getItemCount() {

            // Adds one row each for a header and a footer that are set. Example: with 3 messages,
            // footer only gives 4, header and footer give 5, and neither gives 3.
            return (mHeaderViewId == 0 && mFooterViewId == 0) ? mDatas.size() : ((mHeaderViewId == 0 && mFooterViewId >
                    0) ? mDatas.size() + 1 : ((mHeaderViewId > 0 && mFooterViewId == 0) ? mDatas.size() + 1 : mDatas
                    .size() + 2));
        }

        /**
         * 列表内容！！！
         *
         * @param holder
         * @param position
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Only normal rows are filled in; footer rows keep their inflated layout as it is.
            if (getItemViewType(position) == TYPE_NORMAL) {
                // The position is used directly as the data index. With only a footer, that row
                // sits past the last message, so positions 0 to size-1 map one to one.
                final MsgBean item = mDatas.get(position);


                // Each known push type sets the title from its PushMessage text and sets an icon.
                // The alarm types share one icon, while faults and notices each get their own. A
                // type matching none leaves the title and icon as the recycled view had them.
                if (item.getMessageType() == (PushMessage.TYPE_SHOCK.getValue())) {
                    holder.title.setText(PushMessage.TYPE_SHOCK.getMessage());
                    holder.img.setImageResource(R.drawable.alarm_msg);

                } else if (item.getMessageType() == (PushMessage.TYPE_BOUNDS_OUT.getValue())) {
                    holder.title.setText(PushMessage.TYPE_BOUNDS_OUT.getMessage());
                    holder.img.setImageResource(R.drawable.alarm_msg);
                } else if (item.getMessageType() == (PushMessage.TYPE_LOW_POWER.getValue())) {
                    holder.title.setText(PushMessage.TYPE_LOW_POWER.getMessage());
                    holder.img.setImageResource(R.drawable.alarm_msg);
                } else if (item.getMessageType() == (PushMessage.TYPE_ELEC_DIS.getValue())) {
                    holder.title.setText(PushMessage.TYPE_ELEC_DIS.getMessage());
                    holder.img.setImageResource(R.drawable.alarm_msg);
                } else if (item.getMessageType() == (PushMessage.TYPE_FAULT.getValue())) {
                    holder.title.setText(PushMessage.TYPE_FAULT.getMessage());
                    holder.img.setImageResource(R.drawable.fault_msg);
                } else if (item.getMessageType() == (PushMessage.TYPE_NOTICE.getValue())) {
                    holder.title.setText(getString(R.string.please_note));
                    holder.img.setImageResource(R.drawable.normal_msg);
                }
                // The time comes from createTime parsed by dateFormat and then formatted by
                // Common.getPublishTimeString. A parse failure is only logged, and the time text
                // is left as it was.
                holder.secondaryTitle.setText(item.getContent());
                try {
                    holder.time.setText(Common.getPublishTimeString(dateFormat.parse(item.getCreateTime())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The listener is replaced before the setChecked calls below. A recycled checkbox
                // therefore reports changes under this row's id, not the id it showed before, and
                // those setChecked calls fire it too.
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

                // In edit mode the checked state comes from selected. A missing or false entry is
                // removed and the box is unchecked.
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

                // onClick and onLongClick read both tags back: the keyed tag holds the holder, and
                // the plain tag holds the bean.
                holder.itemView.setTag(R.id.MSG_VIEW_HOLDER, holder);
                holder.itemView.setTag(item);
            } else if (getItemViewType(position) == TYPE_HEADER) {

            }
        }

        /**
         * 创建布局对象
         *
         * @param parent
         * @param viewType
         * @return
         */
        @Override
        public MyRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            MyRecyclerAdapter.MyViewHolder holder;

            // The footer type gets the spacer layout only when a footer id is set. Every other
            // type, header included, gets the message row layout, with this adapter as its click
            // and long-click listener.
            if (mFooterViewId > 0 && viewType == TYPE_FOOTER) {

                View view = inflater.inflate(R.layout.footer_view_h80_space, parent, false);
                holder = new MyRecyclerAdapter.MyViewHolder(view, viewType);
            } else {

                View view = inflater.inflate(R.layout.message_item, parent, false);
                holder = new MyRecyclerAdapter.MyViewHolder(view, viewType);

                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

            return holder;
        }

        /**
         * With neither extra row set, every position is normal. Otherwise position 0 is the header
         * if one is set, and the last position is the footer if one is set.
         */
        @Override
        public int getItemViewType(int position) {

            if (mHeaderViewId == 0 && mFooterViewId == 0) {
                return TYPE_NORMAL;
            }

            if (mHeaderViewId > 0 && position == 0) {
                return TYPE_HEADER;
            }

            if (mFooterViewId > 0 && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }

            return TYPE_NORMAL;
        }

        //单击事件
        @Override
        public void onClick(View v) {
            // With no registered listener, taps are ignored.
            if (onItemClickListener != null) {
                final MyViewHolder holder = (MyViewHolder) v.getTag(R.id.MSG_VIEW_HOLDER);
                onItemClickListener.onItemClick(holder, (MsgBean) v.getTag());
            }
        }

        //长按事件
        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                final MyViewHolder holder = (MyViewHolder) v.getTag(R.id.MSG_VIEW_HOLDER);
                onItemLongClickListener.onLongItemClick(holder, (MsgBean) v.getTag());
            }
            // Returning false tells the view the long click was not consumed.
            return false;
        }

        /**
         * Holds the child views of one row. A footer holder looks up only footerSpace, so its
         * message fields stay null; every other type looks up the message views.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView img;
            TextView title;
            TextView time;
            TextView secondaryTitle;
            LinearLayout footerSpace;
            CheckBox checkMsgBox;

            public MyViewHolder(View view, int viewType) {
                super(view);
                switch (viewType) {
                    case TYPE_FOOTER: {
                        footerSpace = (LinearLayout) view.findViewById(R.id.footerSpace);
                    }
                    break;
                    default: {
                        itemView = view;
                        img = (ImageView) view.findViewById(R.id.img);
                        title = (TextView) view.findViewById(R.id.title);
                        time = (TextView) view.findViewById(R.id.time);
                        secondaryTitle = (TextView) view.findViewById(R.id.secondaryTitle);
                        checkMsgBox = (CheckBox) view.findViewById(R.id.checkMsgBox);
                    }
                    break;
                }
            }
        }


    }

    /**
     * Orders messages by createTime, newest first, by comparing epoch milliseconds in reverse.
     * Because it is a static nested class, it uses the static df rather than the activity's
     * dateFormat.
     */
    public static class MsgItemComparator implements Comparator<MsgBean> {

        @Override
        public int compare(MsgBean item1, MsgBean item2) {
            // If either timestamp fails to parse, the pair compares as equal, returning 0.
            int retVal = 0;
            try {
                long index1 = df.parse(item1.getCreateTime()).getTime();
                long index2 = df.parse(item2.getCreateTime()).getTime();

                // Example: item1 at 10:05 and item2 at 09:00 give index1 > index2, so the result
                // is -1 and item1 sorts first.
                if (index1 > index2) {
                    retVal = -1;
                } else if (index1 < index2) {
                    retVal = 1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return retVal;
        }

    }

    /**
     * One instance shared by the comparator; it uses the same pattern as dateFormat.
     */
    static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

}
