/*
 * Shows the user's vehicles as an overlay list where they can pick the current vehicle, delete
 * one, clear its other users, or add one by scanning a code. When the view is created it shows the
 * cached list at once and, if the cache gives a valid list, reloads from the server 800 ms later.
 * refreshListView sizes the list to the visible window, slides it in on first load, and keeps the
 * application's current vehicle pointing at an entry of the list. Adding runs scan, then
 * getEbikeInfo, then addEbike for private vehicles or checkAccountInfo for rental ones. The static
 * loadAfterAddEbike flag makes the next successful loadListFromServer close the fragment and post
 * refresh events.
 */
package com.fennonor.car.activity.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.CaptureActivity;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.AccountDetail;
import com.dalbetia.rkserverapi.model.EbikeInfo;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.PayDepositActivity;
import com.fennonor.car.activity.RealNameActivity;
import com.fennonor.car.activity.RechargeActivity;
import com.fennonor.car.activity.fragment.adapter.ListViewAdpter;
import com.fennonor.car.model.AccountCheck;
import com.fennonor.car.model.MessageEvent;
import com.fennonor.car.model.MyFlow;
import com.fennonor.car.permission.ObtainPermissionCallback;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.utils.RkFragmentUtils;
import com.fennonor.car.utils.ToastUtil;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车辆列表
 */
public class PickEbikeFragment extends BackHandledFragment {

    /**
     * ButterKnife fills these views in onCreateView, so they are null until that call has run.
     */
    @BindView(R.id.background_layout)
    View backgroundLayout;
    @BindView(R.id.ebike_list_container)
    LinearLayout ebikeListContainer;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;
    @BindView(R.id.addUeBtn)
    Button addUeBtn;

    /**
     * Created on the first refreshListView call that has a non-empty list, then reused through
     * setListItems so the ListView keeps one adapter.
     */
    private ListViewAdpter listViewAdapter;
    /**
     * Holds at most one progress dialog: showProgressDialog cancels any earlier one, and
     * cancelProgressDialog sets this back to null.
     */
    MaterialDialog mProgressDialog;
    /**
     * Last list received from the cache or the server; the click and long-press handlers index
     * into it by position, so it must match what the adapter shows.
     */
    private List<UeInfo> carList;
    /**
     * Set to true in onViewCreated and cleared by the first refreshListView that sets a height, so
     * the slide-in animation runs once per view.
     */
    private boolean firstLoad;

    /**
     * The argument under this key picks the mode; if it is absent, onCreateView and
     * refreshListView treat it as PICK_MODEL_HOME_UE_LIST.
     */
    public static final String PICK_MODEL_KEY = "PICK_MODEL_KEY";
    public static final int PICK_MODEL_HOME_UE_LIST = 1000;  //默认一个地方进来的参数
    /**
     * In this mode the add button is hidden, long-press has no menu, and the list may be taller
     * because no add-button bar is subtracted.
     */
    public static final int PICK_MODEL_STATISTICS_UE_LIST = 1001;  // 另外一个地方进来的参数

    /**
     * The long-press handler returns false, so the ListView may still deliver an item click after
     * it; this flag makes that click skip selection and only reset the flag.
     */
    private boolean itemLongClick = false;

    /**
     * Reuses a PickEbikeFragment that RkFragmentUtils finds in the manager, or creates a new one.
     * Arguments are not set here, and onCreateView calls getArguments().getInt, so the caller must
     * supply arguments before the view is created.
     */
    public static PickEbikeFragment getInstance(@NonNull FragmentManager fragmentManager) {
        PickEbikeFragment fragment = (PickEbikeFragment) RkFragmentUtils.findFragment(fragmentManager, PickEbikeFragment.class);
        if (fragment == null) {
            fragment = new PickEbikeFragment();
        }
        return fragment;
    }

    /**
     * Removes this fragment and posts the close event, then returns true so the back press counts
     * as handled. refreshListView and a click on the root view also call it.
     */
    @Override
    public boolean onBackPressed() {
        RkFragmentUtils.removeFragment(this);
        EventBus.getDefault().post(new MessageEvent("CLOSE_PICKEBIKE_FRAGMENT"));
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ue_list, container, false);
        ButterKnife.bind(this, view);
        // A pull to refresh reloads from the server with no vehicle to select. The fragment stays
        // open afterwards unless loadAfterAddEbike was already set.
        ptrLayout.setOnRefreshListener(() -> loadListFromServer(ptrLayout, null));

        ptrLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2,
                R.color.gplus_color_3, R.color.gplus_color_4);

        // Tapping an item makes it the current vehicle, moves the check mark to its row, then
        // closes the fragment. For example, with A current and B tapped, Bluetooth is
        // disconnected, B is stored, A's icon is hidden and B's is shown.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            if (!itemLongClick) {
                UeInfo selectedUeInfo = carList.get(position);
                // Must run before setCurrentUeInfo, because disConnectBt compares the tapped
                // serial with the vehicle that is still current.
                disConnectBt(selectedUeInfo.getUeSn());  //假如蓝牙是连接状态 selected 不是当前车
                WisdomFennonorApplication.setCurrentUeInfo(getActivity(), selectedUeInfo);
                // The adapter remembers the holder of the row that shows the check mark, so that
                // the old mark can be hidden here.
                if (listViewAdapter.getCurViewHolder() != null) {
                    listViewAdapter.getCurViewHolder().selectedIcon.setVisibility(View.GONE);  // 把先前的 显示已选车 隐藏
                }
                // The adapter keeps its ViewHolder in the row's tag; a row without one still
                // becomes the current vehicle but shows no mark.
                ListViewAdpter.ViewHolder viewHolder = (ListViewAdpter.ViewHolder) view1.getTag();
                if (viewHolder != null) {
                    viewHolder.selectedIcon.setVisibility(View.VISIBLE); // 显示现在选中车 显示已选车
                }
                listViewAdapter.setCurViewHolder(viewHolder);
                // After removing itself, it posts a close event and then asks listeners to reload
                // the current vehicle from the cache that setCurrentUeInfo just wrote.
                RkFragmentUtils.removeFragment(PickEbikeFragment.this);
                EventBus.getDefault().post(new MessageEvent("CLOSE_PICKEBIKE_FRAGMENT"));
                EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE_FROM_CACHE"));
            }
            // Runs on every click, so a suppressed click after a long press leaves the flag ready
            // for the next tap.
            itemLongClick = false;
        });
        // Only home mode wires the long-press menu and the add button below.
        if (getArguments().getInt(PICK_MODEL_KEY, PICK_MODEL_HOME_UE_LIST) == PICK_MODEL_STATISTICS_UE_LIST) {
            addUeBtn.setVisibility(View.GONE);
        } else {
            // The long-press menu acts on the pressed vehicle: choice 0 asks to delete it and
            // choice 1 asks to clear its other users.
            listView.setOnItemLongClickListener((parent, view12, position, id) -> {
                itemLongClick = true;
                final UeInfo deleteUeInfo = carList.get(position);
                new MaterialDialog.Builder(getActivity())
                        .items(R.array.delete_ue_lable)
                        .itemsCallback((dialog, itemView, which, text) -> {
                            switch (which) {
                                case 0:
                                    new AlertDialogWrapper.Builder(getActivity())
                                            .setTitle(getString(R.string.delete_ue))
                                            .setMessage(getString(R.string.delete_ue_confirm, deleteUeInfo.getUeSn()))
                                            .setPositiveButton(R.string.confirm, (dialog1, which1) -> {
                                                dialog1.dismiss();

                                                // subscribeOn(io) sends the request to a background
                                                // thread. The later subscribeOn(mainThread) makes
                                                // the doOnSubscribe action above it run on the main
                                                // thread, so the progress dialog is shown safely
                                                // before the request starts.
                                                addSub(RKServices.getUeService().deleteUe(getActivity(), deleteUeInfo.getUeSn())
                                                        .subscribeOn(Schedulers.io())
                                                        .doOnSubscribe(() -> showProgressDialog(getString(R.string.delete_ing)))
                                                        .subscribeOn(AndroidSchedulers.mainThread())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe(new Subscriber<BaseResp>() {
                                                            @Override
                                                            public void onCompleted() {

                                                            }

                                                            @Override
                                                            public void onError(Throwable e) {
                                                                cancelProgressDialog();
                                                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                                                            }

                                                            @Override
                                                            public void onNext(BaseResp baseResp) {
                                                                cancelProgressDialog();
                                                                // A state of 0 means the delete worked. If the
                                                                // deleted vehicle was the current one, the current
                                                                // vehicle is cleared, and the flag makes the reload
                                                                // close this fragment.
                                                                if (baseResp != null && baseResp.getState() == 0) {
                                                                    ToastUtil.showInfoToast(getActivity(), getString(R.string.delete_success), ToastUtil.Position.TOP);
                                                                    UeInfo currentUeInfo = WisdomFennonorApplication.getCurrentUeInfo(getActivity());
                                                                    if (currentUeInfo != null && deleteUeInfo.getUeSn().equals(currentUeInfo.getUeSn())) {
                                                                        WisdomFennonorApplication.setCurrentUeInfo(getActivity(), null);
                                                                    }
                                                                    loadAfterAddEbike = true;
                                                                    loadListFromServer(ptrLayout, null);
                                                                } else if (baseResp != null && !TextUtils.isEmpty(baseResp.getMessage())) {
                                                                    ToastUtil.showInfoToast(getActivity(), baseResp.getMessage(), ToastUtil.Position.TOP);
                                                                } else {
                                                                    ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                                                                }
                                                            }
                                                        }));
                                            })
                                            .setNegativeButton(R.string.cancel, (dialog12, which12) -> dialog12.dismiss())
                                            .show();
                                    break;
                                case 1:
                                    // Asks for confirmation first; clearOtherUser then checks the
                                    // Bluetooth connection before it sends the request.
                                    new AlertDialogWrapper.Builder(getActivity())
                                            .setTitle(getString(R.string.please_note))
                                            .setMessage("是否确认要清除该车辆的其他使用者？")
                                            .setPositiveButton(R.string.confirm, (dialog13, which13) -> {
                                                dialog13.dismiss();
                                                clearOtherUser(deleteUeInfo.getUeSn());
                                            })
                                            .setNegativeButton(R.string.cancel, (dialog13, which13) -> dialog13.dismiss())
                                            .show();
                            }
                        })
                        .show();
                // Returns false, so the click that may follow is absorbed through itemLongClick.
                return false;
            });
            // Asks for camera permission through RkPermission, then opens the scanner with
            // KEY_SCAN_MODEL set. The result comes back in onActivityResult under request code
            // 121.
            addUeBtn.setOnClickListener((v) -> { //添加车辆
                new RkPermission.Builder(this).permissions(Manifest.permission.CAMERA)
                        .noPermissionMsg(getString(R.string.permission_camera_refuse_tips))
                        .rationaleMsg(getString(R.string.permission_camera_rationale_tips))
                        .obtainPermissionCallback(new ObtainPermissionCallback() {
                            @Override
                            public void doWhatYouWant() {
                                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("KEY_SCAN_MODEL", true);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 121);
                            }
                        }).obtain();
            });
        }
        // A click on the root view that no child handles closes the fragment the same way the back
        // key does.
        view.setOnClickListener(v -> onBackPressed());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the background fully transparent and fades it in to alpha 1.
        backgroundLayout.setAlpha(0);
        backgroundLayout.animate().alpha(1);
        // This only posts the close event and does not remove the fragment itself, unlike
        // onBackPressed.
        backgroundLayout.setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent("CLOSE_PICKEBIKE_FRAGMENT")));
        // Must be set before loadList so the first refreshListView that sizes the list also slides
        // it in.
        firstLoad = true;
        loadList();
    }

    /**
     * startToSettingPermission uses this request code; onActivityResult has no case for it, so
     * that result falls to default.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION_SETTING = 117;
    public static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Static, so it is shared by every instance and outlives this fragment. Delete, add and bind
     * results set it; loadListFromServer clears it on any outcome, and only on success does it
     * also close the fragment.
     */
    public static boolean loadAfterAddEbike = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code 121 comes both from the add button's scan and from the final step of
     * checkAccountInfo. A RESULT string starts a vehicle lookup; otherwise a BIND_UE_SN extra
     * reloads the list and selects that vehicle. Other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 121: //车辆
                // A non-empty RESULT string is the scanned vehicle serial.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("RESULT"))) {   //扫码结束进来这里
                    String ebikeSn = data.getStringExtra("RESULT");    //扫码得到的 车辆编号
                    getEbikeInfo(ebikeSn);   //查询车辆信息
                } else if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // This path gets no scanned code but gets a serial that is already bound;
                        // the flag makes the reload select it and close the fragment.
                        String bindUeSn = bundle.getString("BIND_UE_SN");
                        if (bindUeSn != null) {
                            loadAfterAddEbike = true;
                            // loadListFromServer cancels this dialog in onNext and in onError.
                            showProgressDialog("加载车辆列表中");
                            if (carList != null && carList.size() > 0) {
                                loadListFromServer(ptrLayout, bindUeSn);  //加载列表
                            } else {
                                loadListFromServer(ptrLayout, bindUeSn);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    //添加车辆
    public void addEbike(final String ebikeSn) {
        // Registers a private vehicle. Only HTTP 201 counts as success; it reloads the list with
        // this serial, so that vehicle becomes current, and sets the flag so the fragment closes.
        // Any other status is parsed into ErrorResp and shown in a dialog that cannot be
        // cancelled.
        addSub(RKServices.getUeService().addUserEbike(getActivity(), ebikeSn, "defaultModel")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This chain opens no progress dialog of its own; cancelProgressDialog
                        // checks for null, so calling it with no dialog open does nothing.
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        cancelProgressDialog();
                        if (responseBodyResponse != null && responseBodyResponse.code() == 201) {
                            loadAfterAddEbike = true;
                            loadListFromServer(ptrLayout, ebikeSn);
                        } else if (responseBodyResponse != null) {
                            // ErrorResp reads the error from the response; if no error can be
                            // read, a generic network message is shown.
                            ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                            if (errorResp.getError() != null) {
                                new AlertDialogWrapper.Builder(getActivity())
                                        .setTitle("温馨提示")
                                        .setCancelable(false)
                                        .setMessage(errorResp.getError().getMsg())
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            } else {
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        } else {
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Cancels any open dialog first, so showing a new one never leaves an old one behind.
     * progress(true, 0) makes it indeterminate.
     */
    protected void showProgressDialog(String content) {
        cancelProgressDialog();
        mProgressDialog = new MaterialDialog.Builder(getContext())
                .content(content)
                .progress(true, 0)
                .show();
    }

    @Override
    protected void cancelProgressDialog() {
        // The null check and the reset let this be called many times, from every success and
        // failure path.
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    /**
     * Opens the system page for this app's package so the user can grant permissions there.
     */
    private void startToSettingPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA_PERMISSION_SETTING);
    }

    /**
     * 请求车的网络信息
     *
     * @param ebikeSn
     */
    private void getEbikeInfo(final String ebikeSn) {
        // Looks up the scanned vehicle. Its rental flag picks the path: 0 goes to addEbike as a
        // private vehicle, 1 goes to checkAccountInfo as a rental, and any other value shows an
        // unknown-type notice.
        addSub(RKServices.getUeService().getEbikeInfo(getActivity(), ebikeSn)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgressDialog("检查车辆信息中"))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EbikeInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(EbikeInfo ebikeInfo) {
                        // The dialog is closed before branching, and addEbike opens none, so no
                        // dialog stays open while the vehicle is added.
                        cancelProgressDialog();
                        if (ebikeInfo != null) {
                            if (ebikeInfo.getRentalFlag() == 0) {
                                /** 私有车走逻辑 **/
                                addEbike(ebikeSn);
                            } else if (ebikeInfo.getRentalFlag() == 1) {
                                /** 走租赁车逻辑 **/
                                checkAccountInfo();  //检查账户信息
                            } else {
                                new AlertDialogWrapper.Builder(getActivity())
                                        .setTitle(getString(R.string.please_note))
                                        .setMessage("未知类型车辆")
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // A null body is treated like a network failure.
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * 检查账户信息，是否实名认证，是否充值缴纳押金
     */
    private void checkAccountInfo() {
        // zip emits only when both the user detail and the account detail arrive. If either
        // request fails, onError closes the dialog and shows a network error message.
        addSub(Observable.zip(RKServices.getUserService().getUserDetail(getActivity(), DataSource.SERVER),
                RKServices.getPayService().getAccountDetail(getActivity(), DataSource.SERVER), (userInfo, accountDetail) -> {
                    // Bundles both responses so onNext can decide the next step from both at once.
                    AccountCheck accountCheck = new AccountCheck();
                    accountCheck.setUserInfo(userInfo);
                    accountCheck.setAccountDetail(accountDetail);
                    return accountCheck;
                }).subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> showProgressDialog("检查账户中"))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AccountCheck>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(AccountCheck accountCheck) {
                        // Decides the next screen. Real-name details come first, then the deposit,
                        // then a positive balance, and only then a new scan to bind the vehicle.
                        cancelProgressDialog();
                        UserInfo userInfo = accountCheck.getUserInfo();
                        AccountDetail accountDetail = accountCheck.getAccountDetail();
                        MyFlow myFlow = new MyFlow();
                        // The deposit counts as paid only when security money is above zero; a
                        // null account detail counts as unpaid.
                        if (accountDetail != null && accountDetail.getSecurityMoney() > 0.0f) {
                            myFlow.setPayDeposit(true);
                        } else {
                            myFlow.setPayDeposit(false);
                        }

                        // The balance is the sum of the three balances, for example 0 + 0 + 5.0 =
                        // 5.0, which is above zero, so recharge is set true. With no account
                        // detail it stays 0 and recharge is false.
                        float totalBalance = 0;
                        if (accountDetail != null) {
                            float unlockBalance = accountDetail.getUnlockBalance();
                            float balance = accountDetail.getBalance();
                            float virtual = accountDetail.getVirtualBalance();
                            totalBalance = unlockBalance + balance + virtual;
                        }

                        if (accountDetail != null && totalBalance > 0.0f) {
                            myFlow.setRecharge(true);
                        } else {
                            myFlow.setRecharge(false);
                        }

                        // Real-name status requires a non-empty real name, identity number and
                        // store id; if any is empty, or userInfo is null, RealNameActivity opens
                        // with request code 11.
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.getRealname()) && !TextUtils.isEmpty(userInfo.getIdentityNumber()) && !TextUtils.isEmpty(userInfo.getStoreId())) {
                            // The myFlow object is passed on so the deposit or recharge screen
                            // knows which steps are done. Their request codes have no case in
                            // onActivityResult.
                            if (!myFlow.isPayDeposit()) {
                                Intent payDepositIntent = new Intent(getActivity(), PayDepositActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("ENTEN_MODEL", 1);
                                bundle.putParcelable(MyFlow.TAG, myFlow);
                                payDepositIntent.putExtras(bundle);
                                startActivityForResult(payDepositIntent, PayDepositActivity.PAY_DEPOSIT_REQUEST_CODE);
                            } else if (!myFlow.isRecharge()) {
                                Intent rechargeIntent = new Intent(getActivity(), RechargeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("ENTEN_MODEL", 1);
                                bundle.putParcelable(MyFlow.TAG, myFlow);
                                rechargeIntent.putExtras(bundle);
                                startActivityForResult(rechargeIntent, RechargeActivity.RECHARGE_REQUEST_CODE);
                            } else {
                                // Once every check passes, the scanner opens again without
                                // KEY_SCAN_MODEL; its result comes back under request code 121.
                                Intent captureIntent = new Intent(getActivity(), CaptureActivity.class);
                                // 车辆绑定
                                startActivityForResult(captureIntent, 121);
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), RealNameActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("ENTEN_MODEL", 1);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 11);
                        }
                    }
                }));
    }

    /**
     * Drops the Bluetooth link only when a current vehicle exists and differs from the tapped one.
     * With current A, tapping B disconnects; tapping A, or having no current vehicle, keeps the
     * link. selectUeSn is dereferenced, so it must not be null.
     */
    private void disConnectBt(String selectUeSn) {
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
        if (ueInfo != null && !selectUeSn.equals(ueInfo.getUeSn())) {
            WisdomFennonorApplication.getRkBluetoothClient(getContext()).disconnect();
        }
    }

    /**
     * 清除其他用户
     *
     * @param ueSn
     */
    private void clearOtherUser(String ueSn) {
        // Only sends the request while UeContentFragment.isConnected is true; otherwise it shows a
        // notice asking the user to connect to the vehicle first.
        if (UeContentFragment.isConnected) {
            addSub(RKServices.getUeService().clearOtherUser(getContext(), ueSn)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(() -> showProgressDialog("清除其他使用者中.."))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelProgressDialog();
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            cancelProgressDialog();
                            // Here success is HTTP 200, while addEbike expects 201; any other
                            // status shows the parsed server message as a toast.
                            if (responseBodyResponse != null && responseBodyResponse.code() == 200) {
                                ToastUtil.showInfoToast(getActivity(), "已成功清除该车辆的其他使用者", ToastUtil.Position.TOP);
                            } else if (responseBodyResponse != null) {
                                ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                                if (errorResp.getError() != null) {
                                    ToastUtil.showInfoToast(getActivity(), errorResp.getError().getMsg(), ToastUtil.Position.TOP);
                                } else {
                                    ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                                }
                            } else {
                                ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        }
                    }));
        } else {
            new AlertDialogWrapper.Builder(getContext())
                    .setTitle(getString(R.string.please_note))
                    .setMessage("请确认与该车辆处于连接状态时再进行该操作")
                    .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Shows the cached list first so the overlay fills at once. The arguments 0 and 999 are passed
     * the same way on every list request.
     */
    private void loadList() {
        addSub(RKServices.getUserService().getUEList(getActivity(), 0, 999, DataSource.CACHE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A cache failure, or an invalid cached response below, goes straight to
                        // the server.
                        loadFromServer();
                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        if (ueListResp != null && ueListResp.getState() == 0 && ueListResp.getData5() != null) {
                            carList = ueListResp.getData5();
                            refreshListView();

                            //延迟后从服务器刷新列表
                            new Handler().postDelayed(() -> {
                                if (getActivity() != null && isVisible()) {
                                    loadFromServer();
                                }
                            }, 800);
                        } else {
                            loadFromServer();
                        }
                    }
                }));
    }

    /**
     * 从服务器获取车辆列表
     */
    private void loadFromServer() {
        // Unlike loadListFromServer, this shows no refresh spinner, leaves loadAfterAddEbike
        // alone, and clears the current vehicle when the server returns an empty list.
        addSub(RKServices.getUserService().getUEList(getActivity(), 0, 999, DataSource.SERVER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError returns early when the fragment is detached, so it never calls
                        // getString without an activity.
                        if (getActivity() != null) {
                            ptrLayout.setRefreshing(false);
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        ptrLayout.setRefreshing(false);
                        if (ueListResp != null && ueListResp.getState() == 0 && ueListResp.getData5() != null) {
                            carList = ueListResp.getData5();
                            refreshListView();

                            // refreshListView has already closed the fragment for an empty list;
                            // this also clears the stored current vehicle to match the server.
                            if (ueListResp.getData5().size() == 0) {
                                /**没有绑定车辆，将当前车辆与缓存同步**/
                                WisdomFennonorApplication.setCurrentUeInfo(getContext(), null);
                            }
                        } else if (ueListResp != null && !TextUtils.isEmpty(ueListResp.getMessage())) {
                            ToastUtil.showInfoToast(getActivity(), ueListResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * 加载车辆列表接口
     */
    private void loadListFromServer(final SwipeRefreshLayout swipeRefreshLayout, final String bindUeSn) {
        // The spinner starts in doOnSubscribe, which runs on the main thread because of the later
        // subscribeOn(mainThread). The spinner stops in every callback.
        addSub(RKServices.getUserService().getUEList(getContext(), 0, 999, DataSource.SERVER).subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> swipeRefreshLayout.setRefreshing(true))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        loadAfterAddEbike = false;
                        ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(UeListResp ueListResp) {
                        cancelProgressDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        if (ueListResp != null && ueListResp.getState() == 0) {
                            // On success carList may be null; refreshListView treats that like an
                            // empty list and closes the fragment.
                            carList = ueListResp.getData5();
                            // 将 bindUeSn 对应的车辆设为当前车辆
                            if (!TextUtils.isEmpty(bindUeSn) && carList != null) {
                                // The match ignores case; the loop does not stop at the first
                                // match, so if several entries match, the last one becomes
                                // current.
                                for (UeInfo ueInfo : carList) {
                                    if (bindUeSn.equalsIgnoreCase(ueInfo.getUeSn())) {
                                        WisdomFennonorApplication.setCurrentUeInfo(getActivity(), ueInfo);
                                    }
                                }
                            }
                            // Runs before the flag check, so the list and current vehicle are
                            // updated before the refresh event asks listeners to read the cache.
                            refreshListView();
                            if (loadAfterAddEbike) {
                                loadAfterAddEbike = false;
                                RkFragmentUtils.removeFragment(PickEbikeFragment.this);   //移除车辆列表
                                EventBus.getDefault().post(new MessageEvent("CLOSE_PICKEBIKE_FRAGMENT"));  // 发送关闭
                                EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE_FROM_CACHE")); // 重新加载从缓存车信息
                            }
                        } else if (ueListResp != null && !TextUtils.isEmpty(ueListResp.getMessage())) {
                            // Every failure path clears the flag too, so a later pull to refresh
                            // does not close the fragment by surprise.
                            loadAfterAddEbike = false;
                            ToastUtil.showInfoToast(getActivity(), ueListResp.getMessage(), ToastUtil.Position.TOP);
                        } else {
                            loadAfterAddEbike = false;
                            ToastUtil.showInfoToast(getActivity(), getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * For a null or empty list it closes the fragment and asks for a refresh. Otherwise it sizes
     * the list to the visible window, updates the adapter, and makes sure the current vehicle is
     * in the list.
     */
    private void refreshListView() {
        if (carList == null || carList.size() == 0) {
            onBackPressed();
            EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE_FROM_CACHE"));
        } else {
            Rect rect = new Rect();
            // The visible frame is the part of the window not covered by system bars; its height
            // caps the list.
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int itemHeight = getResources().getDimensionPixelOffset(R.dimen.vertical_height_72);
            int navHeight = getResources().getDimensionPixelOffset(R.dimen.vertical_height_48);
            int bottomTabBarHeight = getResources().getDimensionPixelOffset(R.dimen.vertical_height_53);
            // The add-button bar is a 48 button height plus horizontal padding above and below.
            int bottomAddBtnBar = getResources().getDimensionPixelOffset(R.dimen.vertical_height_48) + getResources().getDimensionPixelOffset(R.dimen.horizontal_padding) * 2;

            // For example, with a visible height of 1800, nav 144, tab bar 159 and add bar 240
            // pixels, home mode allows 1800 - 144 - 159 - 240 = 1257.
            int listViewMaxHeight;
            if (getArguments().getInt(PICK_MODEL_KEY, PICK_MODEL_HOME_UE_LIST) == PICK_MODEL_STATISTICS_UE_LIST) {
                listViewMaxHeight = rect.height() - navHeight - bottomTabBarHeight;
            } else {
                listViewMaxHeight = rect.height() - navHeight - bottomTabBarHeight - bottomAddBtnBar;
            }

            if (carList.size() > 0) {
                ptrLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = ptrLayout.getLayoutParams();

                // With 216-pixel items, 3 vehicles need 648, which fits under 1257; 7 vehicles
                // need 1512, so the height is capped at 1257 and the list scrolls.
                int realHeight = carList.size() * itemHeight > listViewMaxHeight ? listViewMaxHeight : itemHeight * carList.size();
                // Layout params change only when the height changes. The first-load animation sits
                // inside this check, so it runs with the first height that is set.
                if (layoutParams.height != realHeight) {
                    layoutParams.height = realHeight;
                    ptrLayout.setLayoutParams(layoutParams);

                    if (firstLoad) {
                        firstLoad = false;
                        // Starts the container above the screen by the list height plus the add
                        // bar, then animates it down to y 0.
                        ebikeListContainer.setY(-(layoutParams.height + bottomAddBtnBar));
                        ebikeListContainer.animate().y(0);
                    }
                }
            } else {
                ptrLayout.setVisibility(View.GONE);
                if (firstLoad) {
                    firstLoad = false;
                    ebikeListContainer.setY(-bottomAddBtnBar);
                    ebikeListContainer.animate().y(0);
                }
            }

            // Passes the mode along so the adapter can draw rows for it.
            if (listViewAdapter == null) {
                listViewAdapter = new ListViewAdpter(getActivity(), carList, getArguments().getInt(PICK_MODEL_KEY, PICK_MODEL_HOME_UE_LIST));
                listView.setAdapter(listViewAdapter);
            } else {
                listViewAdapter.setListItems(carList);
                listViewAdapter.notifyDataSetChanged();// 刷新列表
            }

            // Keeps the current vehicle valid. If none is stored, or its serial is not in the
            // list, the first entry becomes current and a refresh is posted. For example, with B
            // current and a list of [A, C], A becomes current.
            boolean needRefresh = true;
            UeInfo currentUeInfo = WisdomFennonorApplication.getCurrentUeInfo(getContext());
            if (currentUeInfo != null) {
                for (UeInfo ueInfo : carList) {
                    if (ueInfo.getUeSn().equals(currentUeInfo.getUeSn())) {
                        needRefresh = false;
                        break;
                    }
                }
            }
            if (needRefresh) {
                WisdomFennonorApplication.setCurrentUeInfo(getActivity(), carList.get(0));
                EventBus.getDefault().post(new MessageEvent("REFRESH_CURRENT_UE_FROM_CACHE"));
            }
        }
    }
}
