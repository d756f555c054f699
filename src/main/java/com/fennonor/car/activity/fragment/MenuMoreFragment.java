/*
 * Shows a menu that slides down over a fading background, with entries that open the edit, SIM
 * charge, share and status activities, plus mileage-clear and system-reset actions. Mileage clear
 * and reset are gated by the static connection flags in UeContentFragment. Mileage clear goes
 * through the Bluetooth protocol service. Reset uses Bluetooth when connected and the server API
 * when the vehicle is only online. Both reset paths show a non-cancelable progress dialog that a
 * one-second countdown closes, and cancelRestartUeProgressDialog tears the dialog and countdown
 * down together. Closing always goes through onBackPressed, which removes the fragment and posts
 * an EventBus event.
 */
package com.fennonor.car.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FragmentUtils;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.garvatec.ble.toolbox.protocol.Rk4103ApiService;
import com.garvatec.ble.toolbox.protocol.Rk410ApiService;
import com.garvatec.ble.toolbox.protocol.model.ConfigResult;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.SimChargeActivity;
import com.fennonor.car.activity.UeEditActivity;
import com.fennonor.car.activity.UeShareActivity;
import com.fennonor.car.activity.UeStatusActivity;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.utils.RkFragmentUtils;
import com.fennonor.car.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Menu entries are wired only in onViewCreated, so the ButterKnife fields must already be bound by
 * onCreateView when it runs.
 */
public class MenuMoreFragment extends BackHandledFragment{

    private static final String TAG = "MenuMoreFragment";
    @BindView(R.id.background_layout) View backgroundLayout;
    @BindView(R.id.menu_more_container) View menu_more_container;
    @BindView(R.id.menu_1) LinearLayout menu_1;
    @BindView(R.id.menu_2) LinearLayout menu_2;
    @BindView(R.id.menu_3) LinearLayout menu_3;
    @BindView(R.id.menu_4) LinearLayout menu_4;
    @BindView(R.id.menu_5) LinearLayout menu_5;
    @BindView(R.id.menu_6) LinearLayout menu_6;

    /**
     * Drives the countdown that closes restartUeProgressDialog; it is set in
     * showRestartUeProgressDialog and cleared alongside the dialog in
     * cancelRestartUeProgressDialog.
     */
    private Subscription countDownSubscription;

    /**
     * At most one progress dialog is kept, because showing a new one cancels the old one first.
     */
    private MaterialDialog restartUeProgressDialog;

    /**
     * Returns the instance the given manager already holds, found by class, or else a fresh one;
     * nothing here attaches a fresh instance to the manager.
     */
    public static MenuMoreFragment getInstance(@NonNull  FragmentManager fragmentManager) {
        MenuMoreFragment fragment = (MenuMoreFragment)FragmentUtils.findFragment(fragmentManager,
                MenuMoreFragment.class);
        if (fragment == null) {
            fragment = new MenuMoreFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_more, container, false);
        ButterKnife.bind(this, view);

        // Clicks that reach the root view rather than a menu entry close the menu through
        // onBackPressed.
        view.setOnClickListener(view1 ->
        {
            onBackPressed();
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The background fades from fully transparent to opaque using the default animation
        // duration.
        backgroundLayout.setAlpha(0);
        backgroundLayout.animate().alpha(1f);

        // The container starts above its final spot by twice the vertical_height_92 dimension and
        // slides to y = 0; with a 100 px dimension it would start at y = -200.
        menu_more_container.setY(-getResources().getDimensionPixelOffset(R.dimen.vertical_height_92) * 2);
        menu_more_container.animate().y(0);

        menu_1.setOnClickListener(view1 ->
        {
            Intent intent = new Intent(getActivity(), UeEditActivity.class);
            startActivityForResult(intent, UeEditActivity.UE_EDIT_REQUEST_CODE);
        });

        menu_2.setOnClickListener(view1 ->
        {
            // Clearing mileage runs over Bluetooth only, so just isConnected is checked; otherwise
            // a notice asks the user to move near the vehicle so Bluetooth can connect first.
            if(UeContentFragment.isConnected)
            {
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage("是否确认清空当前车辆的总里程？")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog is dismissed before the request starts, and the
                                // outcome is reported as a toast from clearTotalMiles.
                                clearTotalMiles();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }else
            {
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage("请靠近车辆将会自动连接蓝牙，蓝牙连接成功后再进行清空车辆总里程的操作。")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        menu_3.setOnClickListener(view1 ->
        {
            Intent intent = new Intent(getActivity(), SimChargeActivity.class);
            startActivity(intent);
        });

        menu_4.setOnClickListener(view1 ->
        {
            Intent intent = new Intent(getActivity(), UeShareActivity.class);
            startActivity(intent);
        });
        menu_6.setOnClickListener(view1 ->
        {
            Intent intent = new Intent(getActivity(), UeStatusActivity.class);
            startActivity(intent);
        });
        menu_5.setOnClickListener(view1 ->
        {
            // Reset is offered when Bluetooth is connected or the vehicle is online; when neither
            // flag is set, only a notice is shown.
            if(UeContentFragment.isConnected || UeContentFragment.isOnLine)
            {
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage("是否确认进行系统复位？")
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            dialog.dismiss();
                            // Bluetooth takes precedence when both flags are true. The Bluetooth
                            // path shows the progress dialog here before sending, while the server
                            // path shows it itself once its request is subscribed.
                            if(UeContentFragment.isConnected)
                            {
                                showRestartUeProgressDialog(getActivity(), "系统复位中");
                                restartUe();
                            }else
                            {
                                restartUeByServiceApi();
                            }
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }else
            {
                new AlertDialogWrapper.Builder(getActivity())
                        .setTitle(getString(R.string.please_note))
                        .setMessage("请靠近车辆将会自动连接蓝牙，蓝牙连接成功后再进行系统复位的操作。")
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Replaces any earlier dialog and countdown, then shows a non-cancelable indeterminate spinner
     * with the given text. The countdown closes it whatever the request outcome. interval emits 0
     * to 4, which map to 5 down to 1, and the value 1 arrives about 4 seconds after the dialog
     * appears. The spinner therefore lasts roughly 4 seconds unless a failure path cancels it
     * sooner.
     */
    protected void showRestartUeProgressDialog(Context context, String note){
        cancelRestartUeProgressDialog();
        restartUeProgressDialog = new MaterialDialog.Builder(context)
                .content(note).cancelable(false)
                .progress(true, 0).show();

        // Count down from 5 and close the progress dialog when it reaches 1
        countDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).map(increaseTime -> 5 - increaseTime.intValue()).take(5)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Only the final tick acts; the ticks 5 through 2 do nothing.
                        if(integer == 1){
                            cancelRestartUeProgressDialog();
                        }
                    }
                });
    }

    /**
     * Once both references are null, further calls do nothing. It runs before each new dialog, on
     * the countdown's last tick, and on the server reset's failure paths.
     */
    protected void cancelRestartUeProgressDialog(){
        if(restartUeProgressDialog != null){
            restartUeProgressDialog.cancel();
            restartUeProgressDialog = null;
        }
        // An already finished subscription fails this check and stays in the field until the next
        // showRestartUeProgressDialog overwrites it.
        if(countDownSubscription != null && !countDownSubscription.isUnsubscribed()){
            countDownSubscription.unsubscribe();
            countDownSubscription = null;
        }
    }

    /**
     * Sends the ECU restart over Bluetooth to the current vehicle's getMac2 address. No schedulers
     * are set here, so the callback thread depends on the observable the protocol service returns.
     * A result value is ignored, and neither outcome closes the progress dialog; the countdown
     * does.
     */
    private void  restartUe(){
        Rk410ApiService rk410ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk410ApiService();
        Observable<ConfigResult> mObservable = rk410ApiService.restartECU(WisdomFennonorApplication.getCurrentUeInfo(getContext()).getMac2());
        addSub(mObservable.subscribe(new Subscriber<ConfigResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error message is compared with the have_not_find_car string. A
                // vehicle-not-found failure gets a dialog with tips, and any other failure gets a
                // toast.
                if(getString(R.string.have_not_find_car).equals(e.getMessage())){
                    new AlertDialogWrapper.Builder(getActivity())
                            .setTitle(getString(R.string.operate_fail))
                            .setMessage(getString(R.string.have_not_find_car_tips))
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else{
                    ToastUtil.showInfoToast(getActivity(), "系统复位失败", ToastUtil.Position.TOP);
                }
            }

            @Override
            public void onNext(ConfigResult configResult) {

            }
        }));
    }
    /**
     * Restarts the vehicle through the server using its serial number. It returns without showing
     * any dialog when there is no activity, no current vehicle, or an empty serial.
     */
    private void restartUeByServiceApi(){
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if(getActivity() == null || ueInfo == null || TextUtils.isEmpty(ueInfo.getUeSn())){
            return;
        }

        // In RxJava 1 the doOnSubscribe action runs on the scheduler of the subscribeOn below it.
        // The dialog is therefore shown on the main thread, while the request itself is subscribed
        // on io.
        addSub(RKServices.getUeService().restartUe(getActivity(), ueInfo.getUeSn())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showRestartUeProgressDialog(getActivity(), "系统复位中"))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelRestartUeProgressDialog();
                        ToastUtil.showInfoToast(getActivity(), "系统复位失败", ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // Only HTTP 200 counts as success. A 500 response, for example, cancels
                        // the dialog and shows the failure toast, while a 200 leaves the dialog
                        // for the countdown to close.
                        if(response == null || response.code() != 200){
                            cancelRestartUeProgressDialog();
                            ToastUtil.showInfoToast(getActivity(), "系统复位失败", ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Removes this fragment, then posts CLOSE_MENU_MORE_FRAGMENT on the default EventBus; it
     * returns true on every call.
     */
    @Override
    public boolean onBackPressed() {
        RkFragmentUtils.removeFragment(this);
        EventBus.getDefault().post(new MessageEvent("CLOSE_MENU_MORE_FRAGMENT"));
        return true;
    }

    /**
     * Clears the current vehicle's total mileage through the Bluetooth protocol service. Both the
     * serial and getMac2 must be non-empty, even though only getMac2 is sent; otherwise a toast
     * asks the user to choose a vehicle.
     */
    private void clearTotalMiles(){
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())&& !TextUtils.isEmpty(ueInfo.getMac2())) {
            Rk4103ApiService rk4103ApiService = WisdomFennonorApplication.getRkBluetoothClient(getContext()).getRk4103ApiService();

            addSub(rk4103ApiService.clearToalMiles(ueInfo.getMac2())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ConfigResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.showInfoToast(getActivity(), "清空当前车辆总里程失败", ToastUtil.Position.TOP);
                        }

                        @Override
                        public void onNext(ConfigResult configResult) {
                            // A success toast is shown for each emitted result, whatever the
                            // ConfigResult contains.
                            ToastUtil.showInfoToast(getActivity(), "已经成功清空当前车辆总里程", ToastUtil.Position.TOP);
                        }
                    }));
        }else{
            ToastUtil.showInfoToast(getActivity(), "请选取要清空总里程的车辆", ToastUtil.Position.TOP);
        }
    }

}
