/*
 * Shows the signed-in user's rides from the last seven days as a list grouped by day. It loads
 * when the page becomes visible and drops its requests when hidden. Each result is sorted newest
 * day first, flattened by assembleDrivingRecord into typed rows and handed to refreshListView,
 * which creates or refills the nested adapter. ptrLayout holds the list and emptyLayout holds a
 * note for empty or failed results, and pulling either one fetches from the server. Ride rows take
 * addresses from a lat/lon cache or queue a lookup, and an EventBus message rebinds the list when
 * that queue finishes.
 */
package com.fennonor.car.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.RideRecord;
import com.dalbetia.rkserverapi.resp.RideRecordResp;
import com.fennonor.car.activity.UserLoginActivity;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.DrivingDetailActivity;
import com.fennonor.car.content.RealmManager;
import com.fennonor.car.model.DrivingRecord;
import com.fennonor.car.model.LatLonCache;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.utils.BusinessCommon;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.LoginManager;
import com.fennonor.car.utils.RefreshEvent;
import com.fennonor.car.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DrivingRecordFragment extends UserVisibleFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.noDataNote)
    TextView noDataNote;
    /**
     * The parse and display formats work as a pair in onBindViewHolder: a start time of
     * "2016-09-10 10:10:00" is parsed by timeDf and printed by hmDf as "10:10".
     */
    DateFormat timeDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    DateFormat hmDf = new SimpleDateFormat("HH:mm");
    /**
     * ptrLayout wraps the list and emptyLayout wraps noDataNote. The code switches them so that
     * one shows at a time, and both refresh through getRideRecord.
     */
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;
    @BindView(R.id.empty_layout)
    SwipeRefreshLayout emptyLayout;
    /**
     * Intent extra key under which a clicked ride's DrivingRecord is sent to
     * DrivingDetailActivity.
     */
    public static final String DRIVING_RECORD = "DRIVING_RECORD";
    /**
     * Created on the first render and reused afterwards. refreshListView decides by checking the
     * RecyclerView's adapter, not this field.
     */
    private MyRecyclerAdapter myRecyclerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_driving_record, container, false);
        ButterKnife.bind(this, fragmentView);
        ptrLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3, R.color.gplus_color_4);
        // Each layout passes itself to getRideRecord, so only its own spinner is stopped when the
        // server result arrives.
        ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRideRecord(ptrLayout);
            }
        });
        emptyLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3, R.color.gplus_color_4);
        emptyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRideRecord(emptyLayout);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        return fragmentView;
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        Log.d("cyytest", "DrivingRecordFragment>>>isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        } else {
            clearSub();
        }
    }

    /**
     * Logged-out users see the empty layout with the no-data note, and nothing is requested. The
     * null checks cover calls made while the views are not bound.
     */
    public void initData() {
        if (LoginManager.checkLogin(getActivity())) {
            initRideRecord();
        } else {
            if (emptyLayout != null && ptrLayout != null) {
                noDataNote.setText("亲，暂无数据哦~");
                emptyLayout.setVisibility(View.VISIBLE);
                ptrLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads in two stages: the cache response is rendered inside map, then flatMap replaces it
     * with a server request whose result the subscriber renders. The window starts seven days
     * before now. An error in either stage goes to onError, so a failing cache read also skips the
     * server fetch. A null cache response renders nothing but still leads to the server request.
     */
    public void initRideRecord() {
        final String before7Day = Common.formatDateToString(Common.getDateBefore(null, 7), "yyyy-MM-dd HH:mm:ss");
        addSub(RKServices.getUeService().getRideRecord(getActivity(), before7Day, "1", "999", "start_time,desc", DataSource.CACHE)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (ptrLayout != null && ptrLayout.getVisibility() == View.VISIBLE) {
                            ptrLayout.setRefreshing(true);
                        }
                        if (emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE) {
                            emptyLayout.setRefreshing(true);
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<RideRecordResp, RideRecordResp>() {
                    @Override
                    public RideRecordResp call(RideRecordResp rideRecordResp) {
                        if (rideRecordResp != null) {
                            List<RideRecord> rideRecordList = rideRecordResp.getList();
                            if (rideRecordList != null && rideRecordList.size() > 0) {
                                Collections.sort(rideRecordList, new RideRecordComparator());
                                refreshListView(assembleDrivingRecord(rideRecordList));
                            } else {
                                // An empty list shows the no-data note. A null list shows the
                                // load-failed note asking for a pull to retry.
                                if (rideRecordList != null && rideRecordList.size() == 0) {
                                    noDataNote.setText("亲，暂无数据哦~");
                                } else {
                                    noDataNote.setText("数据加载失败，请下拉重试~");
                                }
                                emptyLayout.setVisibility(View.VISIBLE);
                                ptrLayout.setVisibility(View.GONE);
                            }
                        }
                        return rideRecordResp;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<RideRecordResp, Observable<RideRecordResp>>() {
                    @Override
                    public Observable<RideRecordResp> call(RideRecordResp rideRecordResp) {
                        return RKServices.getUeService().getRideRecord(getActivity(), before7Day, "1", "999", "start_time,desc", DataSource.SERVER);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RideRecordResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both spinners are stopped because either layout may have been the one
                        // started in doOnSubscribe.
                        emptyLayout.setRefreshing(false);
                        ptrLayout.setRefreshing(false);
                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(RideRecordResp rideRecordResp) {
                        emptyLayout.setRefreshing(false);
                        ptrLayout.setRefreshing(false);
                        // Renders the same way as the cache stage, except that a null response
                        // also shows the network error toast.
                        if (rideRecordResp != null) {
                            List<RideRecord> rideRecordList = rideRecordResp.getList();
                            if (rideRecordList != null && rideRecordList.size() > 0) {
                                Collections.sort(rideRecordList, new RideRecordComparator());
                                refreshListView(assembleDrivingRecord(rideRecordList));
                            } else {
                                if (rideRecordList != null && rideRecordList.size() == 0) {
                                    noDataNote.setText("亲，暂无数据哦~");
                                } else {
                                    noDataNote.setText("数据加载失败，请下拉重试~");
                                }
                                emptyLayout.setVisibility(View.VISIBLE);
                                ptrLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Orders rides by their day field, newest day first. Rides on the same day compare equal, and
     * because Collections.sort is stable they keep the order the response listed them in.
     * assembleDrivingRecord relies on this sort so that each day's rides sit next to each other.
     */
    public static class RideRecordComparator implements Comparator<RideRecord> {
        @Override
        public int compare(RideRecord o1, RideRecord o2) {
            long o1Index = Common.parseStringToDate(o1.getDay(), "yyyy-MM-dd").getTime();
            long o2Index = Common.parseStringToDate(o2.getDay(), "yyyy-MM-dd").getTime();
            // For days 2016-09-10 and 2016-09-09 this returns -1, which puts the 10th first.
            return (o1Index > o2Index) ? -1 : ((o1Index < o2Index) ? 1 : 0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("DRIVING_RECORD_QUEUE_FINISH") && recyclerview != null && recyclerview.getAdapter() != null) {
            recyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration spans attach to detach, not visibility. For that reason onMessageEvent
        // checks for a bound RecyclerView and adapter before using them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one sample ride and pushes it through the same sort, assemble and render steps as
     * real data.
     */
    private void mock() {
        List<RideRecord> rideRecordList = new ArrayList<>();
        RideRecord rideRecord1 = new RideRecord();
        rideRecord1.setTotalTime("23");
        rideRecord1.setStartTime("2016-09-10 10:10:00");
        rideRecord1.setStartLon("120.658154");
        rideRecord1.setStartLat("31.548171");
        rideRecord1.setHighestSpeed("36");
        rideRecord1.setEndTime("2016-09-10 12:12:00");
        rideRecord1.setEndLat("31.548171");
        rideRecord1.setEndLon("120.658154");
        rideRecord1.setAverageSpeed("23");
        rideRecord1.setDay("2016-09-10 10:10:00");
        rideRecord1.setMileage("26");
        rideRecordList.add(rideRecord1);
        Collections.sort(rideRecordList, new RideRecordComparator());
        refreshListView(assembleDrivingRecord(rideRecordList));
    }

    /**
     * Server-only fetch used by pull-to-refresh and after login. For logged-out users the spinner
     * just stops. Unlike initRideRecord, a null list also toasts the server's message when there
     * is one, and otherwise the network error.
     */
    private void getRideRecord(final SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(true);
        if (!LoginManager.isLogin(this)) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            String before7Day = Common.formatDateToString(Common.getDateBefore(null, 7), "yyyy-MM-dd HH:mm:ss");
            addSub(RKServices.getUeService().getRideRecord(getActivity(), before7Day, "1", "999", "start_time,desc", DataSource.SERVER)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Runs on the main thread because of the subscribeOn that follows.
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Subscriber<RideRecordResp>() {
                           @Override
                           public void onCompleted() {
                           }
                           @Override
                           public void onError(Throwable e) {
                               swipeRefreshLayout.setRefreshing(false);
                               ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                           }
                           @Override
                           public void onNext(RideRecordResp rideRecordResp) {
                               swipeRefreshLayout.setRefreshing(false);
                               if (rideRecordResp != null) {
                                   List<RideRecord> rideRecordList = rideRecordResp.getList();
                                   if (rideRecordList != null && rideRecordList.size() > 0) {
                                       Collections.sort(rideRecordList, new RideRecordComparator());
                                       refreshListView(assembleDrivingRecord(rideRecordList));
                                   } else {
                                       if (rideRecordList != null && rideRecordList.size() == 0) {
                                           noDataNote.setText("亲，暂无数据哦~");
                                       } else {
                                           noDataNote.setText("数据加载失败，请下拉重试~");
                                           if (!TextUtils.isEmpty(rideRecordResp.getMessage())) {
                                               ToastUtil.showInfoToast(getActivity(), rideRecordResp.getMessage(), ToastUtil.Position.TOP);
                                           } else {
                                               ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                                           }
                                       }
                                       // Any non-empty result later goes through refreshListView,
                                       // which reverses this swap.
                                       emptyLayout.setVisibility(View.VISIBLE);
                                       ptrLayout.setVisibility(View.GONE);
                                   }
                               } else {
                                   ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                               }
                           }
                })
            );
        }
    }

    /**
     * Flattens rides, sorted newest day first, into adapter rows. Type 1 is a day header carrying
     * the day string, 2 is a ride and 3 ends a day group; the adapter adds the footer (4) later. A
     * header is emitted whenever the parsed day differs from the previous ride's, preceded by an
     * end row except at index 0, and a final end row closes the last group. Rides on days A, A, B
     * give rows 1,2,2,3,1,2,3. An empty input gives a single end row.
     */
    private List<DrivingRecord> assembleDrivingRecord(List<RideRecord> rideRecordList) {
        List<DrivingRecord> drivingRecords = new ArrayList<>();
        // Starts at zero, so the first ride's day normally differs from it and opens the first
        // group.
        long lastTime = 0;
        for (int i = 0; i < rideRecordList.size(); i++) {
            RideRecord rideRecord = rideRecordList.get(i);
            long curTime = Common.parseStringToDate(rideRecord.getDay(), "yyyy-MM-dd").getTime();
            if (lastTime != curTime) {
                if (i == 0) {
                    lastTime = curTime;
                    DrivingRecord drivingRecord = new DrivingRecord();
                    drivingRecord.setTime(rideRecord.getDay());
                    drivingRecord.setViewType(1);
                    drivingRecords.add(drivingRecord);
                    DrivingRecord drivingRecord1 = new DrivingRecord();
                    drivingRecord1.setViewType(2);
                    drivingRecord1.setUeSn(rideRecord.getCcuSn());
                    // The start and end address fields begin with the ride's start and end times.
                    // onBindViewHolder replaces the shown text with the cached address when one
                    // exists.
                    drivingRecord1.setStartAddress(rideRecord.getStartTime());
                    drivingRecord1.setEndAddress(rideRecord.getEndTime());
                    drivingRecord1.setStartLat(rideRecord.getStartLat());
                    drivingRecord1.setStartLon(rideRecord.getStartLon());
                    drivingRecord1.setEndLat(rideRecord.getEndLat());
                    drivingRecord1.setEndLon(rideRecord.getEndLon());
                    drivingRecord1.setMiles(rideRecord.getMileage());
                    drivingRecord1.setSpeed(rideRecord.getAverageSpeed());
                    drivingRecord1.setMaxSpeed(rideRecord.getHighestSpeed());
                    drivingRecord1.setStartTime(rideRecord.getStartTime());
                    drivingRecord1.setTakingTime(rideRecord.getTotalTime());
                    // The sTime and eTime copies are the values reformatted to HH:mm for the
                    // address fields. startTime feeds Common.getHMTime.
                    drivingRecord1.setsTime(rideRecord.getStartTime());
                    drivingRecord1.seteTime(rideRecord.getEndTime());
                    drivingRecords.add(drivingRecord1);
                } else {
                    lastTime = curTime;
                    DrivingRecord drivingRecord1 = new DrivingRecord();
                    drivingRecord1.setViewType(3);
                    drivingRecords.add(drivingRecord1);
                    DrivingRecord drivingRecord2 = new DrivingRecord();
                    drivingRecord2.setTime(rideRecord.getDay());
                    drivingRecord2.setViewType(1);
                    drivingRecords.add(drivingRecord2);
                    DrivingRecord drivingRecord3 = new DrivingRecord();
                    drivingRecord3.setViewType(2);
                    drivingRecord3.setUeSn(rideRecord.getCcuSn());
                    drivingRecord3.setStartAddress(rideRecord.getStartTime());
                    drivingRecord3.setEndAddress(rideRecord.getEndTime());
                    drivingRecord3.setStartLat(rideRecord.getStartLat());
                    drivingRecord3.setStartLon(rideRecord.getStartLon());
                    drivingRecord3.setEndLat(rideRecord.getEndLat());
                    drivingRecord3.setEndLon(rideRecord.getEndLon());
                    drivingRecord3.setMiles(rideRecord.getMileage());
                    drivingRecord3.setSpeed(rideRecord.getAverageSpeed());
                    drivingRecord3.setMaxSpeed(rideRecord.getHighestSpeed());
                    drivingRecord3.setStartTime(rideRecord.getStartTime());
                    drivingRecord3.setTakingTime(rideRecord.getTotalTime());
                    drivingRecord3.setsTime(rideRecord.getStartTime());
                    drivingRecord3.seteTime(rideRecord.getEndTime());
                    drivingRecords.add(drivingRecord3);
                }
            } else {
                lastTime = curTime;
                DrivingRecord drivingRecord4 = new DrivingRecord();
                drivingRecord4.setViewType(2);
                drivingRecord4.setUeSn(rideRecord.getCcuSn());
                drivingRecord4.setStartAddress(rideRecord.getStartTime());
                drivingRecord4.setEndAddress(rideRecord.getEndTime());
                drivingRecord4.setStartLat(rideRecord.getStartLat());
                drivingRecord4.setStartLon(rideRecord.getStartLon());
                drivingRecord4.setEndLat(rideRecord.getEndLat());
                drivingRecord4.setEndLon(rideRecord.getEndLon());
                drivingRecord4.setMiles(rideRecord.getMileage());
                drivingRecord4.setSpeed(rideRecord.getAverageSpeed());
                drivingRecord4.setMaxSpeed(rideRecord.getHighestSpeed());
                drivingRecord4.setStartTime(rideRecord.getStartTime());
                drivingRecord4.setTakingTime(rideRecord.getTotalTime());
                drivingRecord4.setsTime(rideRecord.getStartTime());
                drivingRecord4.seteTime(rideRecord.getEndTime());
                drivingRecords.add(drivingRecord4);
            }
        }
        // Closes the last day group. This step runs even on empty input.
        DrivingRecord drivingRecord1 = new DrivingRecord();
        drivingRecord1.setViewType(3);
        drivingRecords.add(drivingRecord1);
        return drivingRecords;
    }

    /**
     * Shows the list layout, then either builds the adapter with its click handling and footer, or
     * swaps the existing adapter's data and adds a footer. assembleDrivingRecord returns a new
     * list on each call, so each list gets one footer from here.
     */
    private void refreshListView(List<DrivingRecord> drivingRecords) {
        ptrLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (recyclerview.getAdapter() == null) {
            myRecyclerAdapter = new MyRecyclerAdapter(getActivity(), drivingRecords);
            myRecyclerAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, DrivingRecord data) {
                    // Opens the detail screen with the clicked ride row under DRIVING_RECORD.
                    Intent intent = new Intent(getActivity(), DrivingDetailActivity.class);
                    intent.putExtra(DRIVING_RECORD, data);
                    startActivity(intent);
                }
            });
            myRecyclerAdapter.addFooter();
            recyclerview.setAdapter(myRecyclerAdapter);
        } else {
            MyRecyclerAdapter adapter = (MyRecyclerAdapter) recyclerview.getAdapter();
            // The outer class may assign the adapter's private mDatas directly because the adapter
            // is nested inside it.
            adapter.mDatas = drivingRecords;
            adapter.addFooter();
            recyclerview.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
            case UserLoginActivity.USER_LOGIN_REQUEST_C0DE:
                EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE"));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getRideRecord(ptrLayout);
                    }
                }, 600);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the clicked row's view and the DrivingRecord stored in its saveDataText tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, DrivingRecord data);
    }


    /**
     * Binds the flattened rows. Each row's viewType picks the layout and holder fields, and only
     * ride rows (type 2) are clickable. The adapter is an inner class so it can use the fragment's
     * date formats and activity.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> implements View.OnClickListener {
        private Context mContext;
        private List<DrivingRecord> mDatas;
        private OnRecyclerViewItemClickListener onItemClickListener = null;
        private LayoutInflater inflater;
        /**
         * Loaded from assets once per adapter and applied to the day number in header rows.
         */
        private Typeface typeFace;

        public MyRecyclerAdapter(Context context, List<DrivingRecord> datas) {
            mContext = context;
            mDatas = datas;
            inflater = LayoutInflater.from(mContext);
            typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/pt_din_condensed_cyrillic.ttf");
        }

        public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }


        /**
         * Appends a type 4 footer row, but only when there is at least one row. mDatas must
         * already be set.
         */
        public void addFooter() {
            if (mDatas != null && mDatas.size() > 0) {
                DrivingRecord footerItem = new DrivingRecord();
                footerItem.setViewType(4);
                mDatas.add(footerItem);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            DrivingRecord item = mDatas.get(position);
            if (getItemViewType(position) == 1) {
                holder.dayText.setText(String.valueOf(Common.getDay(item.getTime())));
                holder.monthText.setText(Common.getMonth(item.getTime()) + "月");
                holder.weekText.setText(Common.getWeek(item.getTime()));
            } else if (getItemViewType(position) == 2) {
                try {
                    // Times go first into the address fields as HH:mm placeholders. A parse
                    // failure is only logged, leaves the text as it was, and binding continues.
                    if (!TextUtils.isEmpty(item.getsTime())) {
                        holder.startAddress.setText(hmDf.format(timeDf.parse(item.getsTime())));
                    } else {
                        holder.startAddress.setText("");
                    }
                    if (!TextUtils.isEmpty(item.geteTime())) {
                        holder.endAddress.setText(hmDf.format(timeDf.parse(item.geteTime())));
                    } else {
                        holder.endAddress.setText("");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String startLat = item.getStartLat();
                String startLon = item.getStartLon();
                // The cache key joins latitude and longitude with a bar, for example
                // "31.548171|120.658154".
                String startLatlonId = startLat + "|" + startLon;
                LatLonCache startLatLonCache = RealmManager.queryLatLonCache(startLatlonId);
                // On a hit the address is also stored on the item, so a click passes the resolved
                // address to the detail screen. On a miss a lookup of type 1 (start) is queued,
                // carrying the TextView and the item to update.
                if (startLatLonCache != null) {
                    item.setStartAddress(startLatLonCache.getAddress());
                    holder.startAddress.setText(startLatLonCache.getAddress());
                } else {
                    RefreshEvent refreshEvent = new RefreshEvent();
                    refreshEvent.setType(1);
                    refreshEvent.setLat(startLat);
                    refreshEvent.setLon(startLon);
                    refreshEvent.setTv(holder.startAddress);
                    refreshEvent.setItem(item);
                    WisdomFennonorApplication.getDrivingRecordRefresh(getContext()).queue(refreshEvent);
                }

                String endLat = item.getEndLat();
                String endLon = item.getEndLon();
                String endLatlonId = endLat + "|" + endLon;
                LatLonCache endLatLonCache = RealmManager.queryLatLonCache(endLatlonId);
                if (endLatLonCache != null) {
                    item.setEndAddress(endLatLonCache.getAddress());
                    holder.endAddress.setText(endLatLonCache.getAddress());
                } else {
                    RefreshEvent refreshEvent = new RefreshEvent();
                    // Type 2 marks the end address in the queued lookup.
                    refreshEvent.setType(2);
                    refreshEvent.setLat(endLat);
                    refreshEvent.setLon(endLon);
                    refreshEvent.setTv(holder.endAddress);
                    refreshEvent.setItem(item);
                    WisdomFennonorApplication.getDrivingRecordRefresh(getContext()).queue(refreshEvent);
                }

                if (!TextUtils.isEmpty(item.getStartTime())) {
                    holder.startTimeText.setText(Common.getHMTime(item.getStartTime()));
                } else {
                    holder.startTimeText.setText("");
                }
                if (!TextUtils.isEmpty(item.getMiles())) {
                    // Distance must be numeric text. It is formatted by Common.formatOnePoint and
                    // given a km suffix.
                    holder.milesText.setText(Common.formatOnePoint(Double.parseDouble(item.getMiles())) + "km");
                } else {
                    holder.milesText.setText("");
                }
                if (!TextUtils.isEmpty(item.getSpeed())) {
                    // Average speed is truncated, not rounded: "23.7" shows as 23km/h.
                    holder.speedText.setText((int) Double.parseDouble(item.getSpeed()) + "km/h");
                } else {
                    holder.speedText.setText("");
                }
                if (!TextUtils.isEmpty(item.getTakingTime())) {
                    // Duration is shown as given, followed by the minutes unit.
                    holder.takingTimeText.setText(item.getTakingTime() + "分钟");
                } else {
                    holder.takingTimeText.setText("");
                }
                holder.largeRoundView.setBackgroundResource(BusinessCommon.getRidingImage(item));
                // onClick reads this tag back to find the row's data, because the shared listener
                // receives only the clicked view.
                holder.saveDataText.setTag(item);
                holder.usSnText.setText(item.getUeSn());
            } else if (getItemViewType(position) == 3) {

            } else if (getItemViewType(position) == 4) {

            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            MyViewHolder myViewHolder = null;
            if (viewType == 1) {
                view = inflater.inflate(R.layout.group_start_item, parent, false);
                myViewHolder = new MyViewHolder(view, viewType);
                myViewHolder.dayText.setTypeface(typeFace);
            } else if (viewType == 2) {
                view = inflater.inflate(R.layout.group_content_item, parent, false);
                myViewHolder = new MyViewHolder(view, viewType);
                view.setOnClickListener(this);
            } else if (viewType == 3) {
                view = inflater.inflate(R.layout.group_end_item, parent, false);
                myViewHolder = new MyViewHolder(view, viewType);
            } else if (viewType == 4) {
                view = inflater.inflate(R.layout.footer_item, parent, false);
                myViewHolder = new MyViewHolder(view, viewType);
            }
            return myViewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // The row type comes straight from the data, so assembleDrivingRecord and addFooter
            // decide the layout at every position.
            return mDatas.get(position).getViewType();
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                TextView saveDataText = (TextView) v.findViewById(R.id.saveDataText);
                onItemClickListener.onItemClick(v, (DrivingRecord) saveDataText.getTag());
            }
        }

        /**
         * Holds views for header (1) and ride (2) rows. For other types every field stays null,
         * and onBindViewHolder does not touch them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            //start
            TextView dayText;
            TextView monthText;
            TextView weekText;
            //content
            View largeRoundView;
            TextView usSnText;
            TextView startAddress;
            TextView endAddress;
            TextView startTimeText;
            TextView milesText;
            TextView takingTimeText;
            TextView speedText;
            TextView saveDataText;

            public MyViewHolder(View view, int viewType) {
                super(view);
                if (viewType == 1) {
                    dayText = (TextView) view.findViewById(R.id.dayText);
                    monthText = (TextView) view.findViewById(R.id.monthText);
                    weekText = (TextView) view.findViewById(R.id.weekText);
                } else if (viewType == 2) {
                    largeRoundView = view.findViewById(R.id.largeRoundView);
                    usSnText = (TextView) view.findViewById(R.id.usSnText);
                    startAddress = (TextView) view.findViewById(R.id.startAddress);
                    endAddress = (TextView) view.findViewById(R.id.endAddress);
                    startTimeText = (TextView) view.findViewById(R.id.startTimeText);
                    milesText = (TextView) view.findViewById(R.id.milesText);
                    takingTimeText = (TextView) view.findViewById(R.id.takingTimeText);
                    speedText = (TextView) view.findViewById(R.id.speedText);
                    saveDataText = (TextView) view.findViewById(R.id.saveDataText);
                }
            }
        }
    }
}
