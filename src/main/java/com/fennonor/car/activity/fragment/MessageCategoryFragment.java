/*
 * Shows a message-center screen with three category rows (alarm, fault and system), each showing
 * the content and relative time of the first matching message, plus a row that opens the full
 * message list. onCreateView binds the views and wires the clicks. loadMsg runs on every onResume
 * and on every pull-to-refresh. It first renders the cached response and then renders the server
 * response. For each category, getMsgByType filters the response list and the first match fills
 * that row's labels.
 */
package com.fennonor.car.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.dalbetia.rkserverapi.model.MsgBean;
import com.dalbetia.rkserverapi.resp.MsgResp;
import com.fennonor.car.R;
import com.fennonor.car.activity.AlarmMsgActivity;
import com.fennonor.car.activity.FaultMsgActivity;
import com.fennonor.car.activity.MessageActivity;
import com.fennonor.car.activity.SystemMsgActivity;
import com.fennonor.car.content.MessageType;
import com.fennonor.car.model.PushMessage;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MessageCategoryFragment extends BaseFragment implements View.OnClickListener{


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;
    @BindView(R.id.alarmMsgLayout)
    RelativeLayout alarmMsgLayout;
    @BindView(R.id.faultMsgLayout)
    RelativeLayout faultMsgLayout;
    @BindView(R.id.sysMsgLayout)
    RelativeLayout sysMsgLayout;
    @BindView(R.id.alarmSubTitle)
    TextView alarmSubTitle;
    @BindView(R.id.alarmTime)
    TextView alarmTime;
    @BindView(R.id.faultSubTitle)
    TextView faultSubTitle;
    @BindView(R.id.faultTime)
    TextView faultTime;
    @BindView(R.id.sysSubTitle)
    TextView sysSubTitle;
    @BindView(R.id.sysTime)
    TextView sysTime;

    /**
     * Parses each message's createTime in "yyyy-MM-dd HH:mm:ss" form; text that does not match
     * throws ParseException, which the show methods catch.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message_category, container, false);
        // Binding must happen before any bound field below is used, or those fields are still
        // null.
        ButterKnife.bind(this, view);
        initToolbar(toolbar);
        // Sets a back-arrow navigation icon that finishes the hosting activity, in place of
        // whatever initToolbar set up.
        setToolbar(toolbar);
        setToolbarTitle("消息中心");
        alarmMsgLayout.setOnClickListener(this);
        faultMsgLayout.setOnClickListener(this);
        sysMsgLayout.setOnClickListener(this);
        view.findViewById(R.id.allMsgLayout).setOnClickListener(this);

        ptrLayout.setColorSchemeResources(R.color.gplus_color_1);
        // Pull-to-refresh reruns the same cache-then-server load as onResume; the spinner is
        // cleared in the subscriber's onNext, onCompleted and onError.
        ptrLayout.setOnRefreshListener(() -> {
            loadMsg();
        });

        // Resets the "MSG" preference int to 0 each time this view is created.
        PreferenceUtils.setPrefInt(getContext(), "MSG", 0);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the rows after the user returns from a detail
        // activity.
        loadMsg();
    }

    @Override
    public void onClick(View v) {
        // Alarm, fault and system open for a result with request codes 10, 11 and 12; the
        // all-messages row uses plain startActivity, so no result comes back from it.
        switch (v.getId()) {
            case R.id.alarmMsgLayout: {
                Intent intent = new Intent(getActivity(), AlarmMsgActivity.class);
                startActivityForResult(intent, 10);
                break;
            }
            case R.id.sysMsgLayout: {
                Intent intent = new Intent(getActivity(), SystemMsgActivity.class);
                startActivityForResult(intent, 12);
                break;
            }
            case R.id.faultMsgLayout: {
                Intent intent = new Intent(getActivity(), FaultMsgActivity.class);
                startActivityForResult(intent, 11);
                break;
            }
            case R.id.allMsgLayout:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
        }
    }

    protected void setToolbar(Toolbar toolbar) {
        if (toolbar != null) {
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
     * Requests the cached messages on the io thread, then switches to the main thread before map,
     * because map touches views and shows toasts. map always returns true, and that value only
     * triggers the flatMap. So the server request on the io thread runs whether or not the cached
     * response succeeded. Its result is rendered in onNext back on the main thread.
     */
    private void loadMsg() {
        addSub(RKServices.getUserService().getMessage(getActivity(), DataSource.CACHE)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(msgResp -> {
                    // State 0 counts as success; a null or empty data5 list leaves all three rows
                    // as they were.
                    if (msgResp != null && msgResp.getState() == 0) {
                        List<MsgBean> msgBeanList = msgResp.getData5();
                        if (msgBeanList != null && msgBeanList.size() > 0) {

                            showAlarmMsg(msgBeanList);
                            showFaultMsg(msgBeanList);
                            showSystemMsg(msgBeanList);

                        }
                    } else {
                        // Shows the server's own message when it is present, otherwise the generic
                        // network-exception string.
                        if (msgResp != null && !TextUtils.isEmpty(msgResp.getMessage())) {
                            ToastUtil.showInfoToast(getActivity(), msgResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                    return true;
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Boolean, Observable<MsgResp>>() {
                    @Override
                    public Observable<MsgResp> call(Boolean aBoolean) {
                        return RKServices.getUserService().getMessage(getActivity(), DataSource.SERVER);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MsgResp>() {
                    @Override
                    public void onCompleted() {
                        // The spinner is stopped on every terminal path, and also in onNext.
                        ptrLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ptrLayout.setRefreshing(false);
                        // An error from either the cached request or the server request ends up
                        // here.
                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(MsgResp msgResp) {
                        ptrLayout.setRefreshing(false);
                        // Uses the same success and failure handling as the cached pass in map, so
                        // the server data overwrites the cached rows.
                        if (msgResp != null && msgResp.getState() == 0) {
                            List<MsgBean> msgBeanList = msgResp.getData5();
                            if (msgBeanList != null && msgBeanList.size() > 0) {

                                showAlarmMsg(msgBeanList);
                                showFaultMsg(msgBeanList);
                                showSystemMsg(msgBeanList);

                            }
                        } else {
                            if (msgResp != null && !TextUtils.isEmpty(msgResp.getMessage())) {
                                ToastUtil.showInfoToast(getActivity(), msgResp.getMessage(), ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }
                    }
                }));

    }

    /**
     * Fills the alarm row from the first alarm-type message in list order; with no alarm message
     * the row's labels are left unchanged.
     */
    private void showAlarmMsg(List<MsgBean> msgBeanList) {
        List<MsgBean> alarmMsgs = getMsgByType(MessageType.ALARM, msgBeanList);
        if (alarmMsgs != null && alarmMsgs.size() > 0) {
            MsgBean msgBean = alarmMsgs.get(0);
            alarmSubTitle.setText(msgBean.getContent());
            try {
                // If parsing fails, the content set above stays, the time label keeps its old
                // text, and the stack trace is printed.
                Date date = dateFormat.parse(msgBean.getCreateTime());
                alarmTime.setText(Common.getPublishTimeString(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like showAlarmMsg for the fault row.
     */
    private void showFaultMsg(List<MsgBean> msgBeanList) {
        List<MsgBean> faultMsgs = getMsgByType(MessageType.FAULT, msgBeanList);
        if (faultMsgs != null && faultMsgs.size() > 0) {
            MsgBean msgBean = faultMsgs.get(0);
            faultSubTitle.setText(msgBean.getContent());
            try {
                Date date = dateFormat.parse(msgBean.getCreateTime());
                faultTime.setText(Common.getPublishTimeString(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like showAlarmMsg for the system row, using notice-type messages.
     */
    private void showSystemMsg(List<MsgBean> msgBeanList) {
        List<MsgBean> sysMsgs = getMsgByType(MessageType.SYSTEM, msgBeanList);
        if (sysMsgs != null && sysMsgs.size() > 0) {
            MsgBean msgBean = sysMsgs.get(0);
            sysSubTitle.setText(msgBean.getContent());
            try {
                Date date = dateFormat.parse(msgBean.getCreateTime());
                sysTime.setText(Common.getPublishTimeString(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new list of the messages matching the category, in source order. A null or empty
     * source is returned as it is. Example: for ALARM, the list [notice, fault, shock] yields
     * [shock]; for SYSTEM it yields [notice].
     */
    private List<MsgBean> getMsgByType(MessageType messageType, List<MsgBean> sourceMsgs) {
        List<MsgBean> list = sourceMsgs;
        if (sourceMsgs != null && sourceMsgs.size() > 0) {
            list = new ArrayList<>();
            for (MsgBean msgBean : sourceMsgs) {
                switch (messageType) {
                    case FAULT:
                        if (msgBean.getMessageType() == PushMessage.TYPE_FAULT.getValue()) {
                            list.add(msgBean);
                        }
                        break;
                    case ALARM:
                        // The alarm category covers four push types: shock, bounds-out, low-power
                        // and elec-dis.
                        if (msgBean.getMessageType() == PushMessage.TYPE_SHOCK.getValue()
                                || msgBean.getMessageType() == PushMessage.TYPE_BOUNDS_OUT.getValue()
                                || msgBean.getMessageType() == PushMessage.TYPE_LOW_POWER.getValue()
                                || msgBean.getMessageType() == PushMessage.TYPE_ELEC_DIS.getValue()) {
                            list.add(msgBean);
                        }
                        break;
                    case SYSTEM:
                        if (msgBean.getMessageType() == PushMessage.TYPE_NOTICE.getValue()) {
                            list.add(msgBean);
                        }
                        break;
                }
            }
        }
        return list;
    }
}
