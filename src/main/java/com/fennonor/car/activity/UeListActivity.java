/*
 * Screen listing the user's vehicles. The list loads first from cache and then from the server;
 * each result replaces carList and goes through refreshListView, which shows either the list or an
 * empty layout. Tapping a row makes that vehicle current and closes the screen, dropping the
 * Bluetooth link if the vehicle changes. A long press offers deleting the vehicle or clearing its
 * other users. The add button asks for camera permission and opens the scanner. When the scanner
 * returns a bound serial, the list reloads, that vehicle becomes current, and the screen finishes
 * with RESULT_OK. The state these paths share is carList, curViewHolder, itemLongClick and the
 * static loadAfterAddEbike flag.
 */
package com.fennonor.car.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.CaptureActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.UeInfo;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.UeListResp;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.activity.fragment.UeContentFragment;
import com.fennonor.car.content.RealmManager;
import com.fennonor.car.permission.ObtainPermissionCallback;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.po.UeCacheInfo;
import com.fennonor.car.utils.ToastUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class UeListActivity extends BaseActivity {

    public static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Request code passed by startToSettingPermission when it opens this app's system settings
     * page.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION_SETTING = 117;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Shown only when carList is empty, in place of ptrLayout; refreshListView keeps exactly one
     * of the two visible. Each layout refreshes from the server with itself as the spinner.
     */
    @BindView(R.id.empty_layout)
    SwipeRefreshLayout emptyLayout;

    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout ptrLayout;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.addUeBtn)
    Button addUeBtn;

    private ListViewAdpter listViewAdapter;

    /**
     * Null until a load succeeds. Each successful cache or server response replaces the whole
     * list, and refreshListView hands the new list to the adapter.
     */
    private List<UeInfo> carList;

    private DisplayImageOptions options;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Holder of the row whose selected icon is showing, so a tap can hide the old icon without
     * rebinding the list. Set in getView and in the click handler.
     */
    private ListViewAdpter.ViewHolder curViewHolder;

    /**
     * The long-click listener returns false, so ListView also delivers a click after a long press.
     * This flag makes that one click skip selection; the click handler then resets it.
     */
    private boolean itemLongClick = false;

    /**
     * Static, set in onActivityResult after the scanner binds a vehicle. The next successful
     * server load consumes it and finishes with RESULT_OK. Every failure path in
     * loadListFromServer resets it.
     */
    public static boolean loadAfterAddEbike = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ue_list);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        // A null bind serial means a manual refresh never changes the current vehicle.
        ptrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadListFromServer(ptrLayout,null);
            }
        });
        ptrLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3, R.color.gplus_color_4);
        emptyLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadListFromServer(emptyLayout,null);
            }
        });
        emptyLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3, R.color.gplus_color_4);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_car_img)
                .showImageForEmptyUri(R.drawable.ic_car_img)
                .showImageOnFail(R.drawable.ic_car_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // The footer takes the position just past the data. With 3 vehicles it sits at position 3,
        // which is why both item listeners ignore any position at or above carList.size().
        View footerView = LayoutInflater.from(this).inflate(R.layout.list_blank_footer,null);
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!itemLongClick){
                    if(position >= carList.size())
                        return;
                    // Disconnect has to run before the current vehicle changes, because
                    // disConnectBt compares against the vehicle that is still current.
                    UeInfo selectedUeInfo = carList.get(position);
                    //判断是否需要切断连接
                    disConnectBt(selectedUeInfo.getUeSn());
                    //切换当前车辆
                    WisdomFennonorApplication.setCurrentUeInfo(UeListActivity.this, selectedUeInfo);
                    // Moves the check mark from the old row to the tapped one, then closes the
                    // screen.
                    if(curViewHolder != null)
                        curViewHolder.selectedIcon.setVisibility(View.GONE);
                    // The holder was stored as the row's tag in getView.
                    ListViewAdpter.ViewHolder viewHolder = (ListViewAdpter.ViewHolder) view.getTag();
                    viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                    curViewHolder = viewHolder;
                    finish();
                }
                itemLongClick = false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if(position >= carList.size())
                    return false;
                itemLongClick = true;
                final UeInfo deleteUeInfo = carList.get(position);
                // Menu items come from an array resource: index 0 deletes the vehicle, index 1
                // clears its other users. Both ask for confirmation first.
                new MaterialDialog.Builder(UeListActivity.this)
                    .items(R.array.delete_ue_lable)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            switch (which){
                                case 0:
                                    new AlertDialogWrapper.Builder(UeListActivity.this)
                                        .setTitle(getString(R.string.delete_ue))
                                        .setMessage(getString(R.string.delete_ue_confirm,deleteUeInfo.getUeSn()))
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                //发起删除请求
                                                addSub(RKServices.getUeService().deleteUe(UeListActivity.this, deleteUeInfo.getUeSn())
                                                    .subscribeOn(Schedulers.io())
                                                    .doOnSubscribe(new Action0() {
                                                        @Override
                                                        public void call() {
                                                            // This runs on the main thread. In RxJava 1 a
                                                            // doOnSubscribe action runs on the scheduler of the
                                                            // next subscribeOn below it (here mainThread), while
                                                            // the earlier io subscribeOn sets where the request
                                                            // runs.
                                                            showProgressDialog(getString(R.string.delete_ing));
                                                        }
                                                    })
                                                    .subscribeOn(AndroidSchedulers.mainThread())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Subscriber<BaseResp>() {
                                                        @Override
                                                        public void onCompleted() {
                                                        }
                                                        @Override
                                                        public void onError(Throwable e) {
                                                            cancelProgressDialog();
                                                            ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                                        }
                                                        @Override
                                                        public void onNext(BaseResp baseResp) {
                                                            cancelProgressDialog();
                                                            // State 0 counts as success. If the deleted vehicle
                                                            // was current, the current vehicle is cleared. On
                                                            // the reload, getView then finds no current vehicle
                                                            // and makes the first row current, if any row
                                                            // remains.
                                                            if (baseResp != null && baseResp.getState() == 0) {
                                                                ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.delete_success), ToastUtil.Position.TOP);
                                                                UeInfo currentUeInfo = WisdomFennonorApplication.getCurrentUeInfo(UeListActivity.this);
                                                                if(currentUeInfo != null && deleteUeInfo.getUeSn().equals(currentUeInfo.getUeSn()))
                                                                    WisdomFennonorApplication.setCurrentUeInfo(UeListActivity.this,null);
                                                                loadListFromServer(ptrLayout,null);
                                                            } else if (baseResp != null && !TextUtils.isEmpty(baseResp.getMessage())) {
                                                                ToastUtil.showInfoToast(UeListActivity.this, baseResp.getMessage(),ToastUtil.Position.TOP);
                                                            } else {
                                                                ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                                            }
                                                        }
                                                    }));
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                    break;
                                case 1:
                                    // Confirms before clearOtherUser, which itself may refuse when
                                    // the vehicle is not connected.
                                    new AlertDialogWrapper.Builder(UeListActivity.this)
                                        .setTitle(getString(R.string.please_note))
                                        .setMessage("是否确认要清除该车辆的其他使用者？")
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                //发起清除其它用户请求
                                                clearOtherUser(deleteUeInfo.getUeSn());
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                    break;
                            }
                        }
                    })
                .show();
                return false;
            }
        });
        addUeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only after camera permission is granted. Request code 20 must
                // match the case handled in onActivityResult, where the scanned bind result is
                // read.
                new RkPermission.Builder(UeListActivity.this)
                    .permissions(Manifest.permission.CAMERA)
                    .noPermissionMsg(getString(R.string.permission_camera_refuse_tips))
                    .rationaleMsg(getString(R.string.permission_camera_rationale_tips))
                    .obtainPermissionCallback(new ObtainPermissionCallback() {
                        @Override
                        public void doWhatYouWant() {
                            Intent intent = new Intent();
                            intent.setClass(UeListActivity.this,CaptureActivity.class);
                            startActivityForResult(intent, 20);
                        }
                    })
                .obtain();
            }
        });
        // Runs once per creation; later reloads go through loadListFromServer.
        loadList();
    }

    /**
     * Drops the Bluetooth link only when a current vehicle exists and differs from the chosen one;
     * choosing the current vehicle keeps the link. selectUeSn must be non-null, since equals is
     * called on it.
     */
    private void disConnectBt(String selectUeSn) {
        UeInfo ueInfo = WisdomFennonorApplication.getCurrentUeInfo(UeListActivity.this);
        if(ueInfo != null && !selectUeSn.equals(ueInfo.getUeSn())) {
            WisdomFennonorApplication.getRkBluetoothClient(this).disconnect();
        }
    }

    private void clearOtherUser(String ueSn) {
        // Gated on a static connection flag kept by UeContentFragment. When it is false, only an
        // explanatory dialog is shown and no request is sent.
        if(UeContentFragment.isConnected){
            //发起清除其他使用者请求
            addSub(RKServices.getUeService().clearOtherUser(UeListActivity.this, ueSn)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("清除其他使用者中..");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }
                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        cancelProgressDialog();
                        // Only HTTP 200 counts as success. Any other response is parsed into
                        // ErrorResp so the server's own message can be shown, with a generic
                        // network message as fallback.
                        if(responseBodyResponse != null && responseBodyResponse.code() == 200){
                            ToastUtil.showInfoToast(UeListActivity.this, "已成功清除该车辆的其他使用者",ToastUtil.Position.TOP);
                        }else if(responseBodyResponse != null){
                            ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                            if (errorResp != null && errorResp.getError() != null)
                                //显示后台返回错误信息
                                ToastUtil.showInfoToast(UeListActivity.this, errorResp.getError().getMsg(), ToastUtil.Position.TOP);
                            else
                                ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }else{
                             ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                })
            );
        }else{
            new AlertDialogWrapper.Builder(UeListActivity.this)
                .setTitle(getString(R.string.please_note))
                .setMessage("请确认与该车辆处于连接状态时再进行该操作")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
        }
    }

    /**
     * Two independent subscriptions with the same arguments, one against the cache and one against
     * the server. Whichever successful response arrives later is what the list shows. Cache errors
     * are ignored silently.
     */
    private void loadList() {
        //首先加载缓存中的数据
        addSub(RKServices.getUserService().getUEList(this,0,999, DataSource.CACHE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<UeListResp>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                }
                @Override
                public void onNext(UeListResp ueListResp) {
                    if(ueListResp != null && ueListResp.getState() == 0 && ueListResp.getData5() != null){
                        carList = ueListResp.getData5();
                        refreshListView();
                    }
                }
            })
        );
        addSub(RKServices.getUserService().getUEList(this,0,999, DataSource.SERVER)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The pull spinner starts even while emptyLayout is the one visible.
                        ptrLayout.setRefreshing(true);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UeListResp>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        ptrLayout.setRefreshing(false);
                        ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }
                    @Override
                    public void onNext(UeListResp ueListResp) {
                        ptrLayout.setRefreshing(false);
                        if(ueListResp != null && ueListResp.getState() == 0 && ueListResp.getData5() != null){
                            carList = ueListResp.getData5();
                            refreshListView();
                            // An empty server list means no vehicle remains, so the stored current
                            // vehicle is cleared.
                            if(ueListResp.getData5().size() == 0)
                                //此时清空当前车辆UeInfo
                                WisdomFennonorApplication.setCurrentUeInfo(getApplicationContext(),null);
                        }else if(ueListResp != null && !TextUtils.isEmpty(ueListResp.getMessage())){
                                //显示后台返回错误信息
                                ToastUtil.showInfoToast(UeListActivity.this, ueListResp.getMessage(), ToastUtil.Position.TOP);
                        }else{
                                ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                })
        );
    }

    /**
     * Reloads from the server, using the given layout's spinner as the progress indicator. When
     * bindUeSn is non-empty, the matching vehicle becomes current. Every result path also
     * dismisses the progress dialog opened by onActivityResult.
     */
    private void loadListFromServer(final SwipeRefreshLayout swipeRefreshLayout,final String bindUeSn) {
        addSub(RKServices.getUserService().getUEList(this,0,999, DataSource.SERVER)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<UeListResp>() {
                @Override
                public void onCompleted() {
                    // Both completion and onNext stop the spinner, so it is hidden whichever
                    // callback arrives.
                    swipeRefreshLayout.setRefreshing(false);
                }
                @Override
                public void onError(Throwable e) {
                    cancelProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    loadAfterAddEbike = false;
                    ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                }
                @Override
                public void onNext(UeListResp ueListResp) {
                    cancelProgressDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    if(ueListResp != null && ueListResp.getState() == 0 && ueListResp.getData5() != null){
                        carList = ueListResp.getData5();
                        // The match ignores case and the loop does not stop at the first hit. For
                        // list [A1, B2] and bindUeSn "b2", B2 becomes current; if several matched,
                        // the last would win.
                        if(!TextUtils.isEmpty(bindUeSn)){
                            for(UeInfo ueInfo:carList){
                                if(bindUeSn.equalsIgnoreCase(ueInfo.getUeSn()))
                                    WisdomFennonorApplication.setCurrentUeInfo(UeListActivity.this,ueInfo);
                            }
                        }
                        // The current vehicle is set before the rows are built, so getView marks
                        // the newly bound vehicle and does not fall back to row 0.
                        refreshListView();
                        // This ends the add-vehicle flow. The flag is cleared before finishing, so
                        // later manual refreshes do not close the screen.
                        if(loadAfterAddEbike){
                            loadAfterAddEbike = false;
                            setResult(RESULT_OK);
                            finish();
                        }
                    }else if(ueListResp != null && !TextUtils.isEmpty(ueListResp.getMessage())){
                        loadAfterAddEbike = false;
                        //显示后台返回错误信息
                        ToastUtil.showInfoToast(UeListActivity.this, ueListResp.getMessage(),ToastUtil.Position.TOP);
                    }else{
                        loadAfterAddEbike = false;
                        ToastUtil.showInfoToast(UeListActivity.this, getString(R.string.net_exception),ToastUtil.Position.TOP);
                    }
                }
            })
        );
    }

    /**
     * Expects carList to be non-null; every caller assigns it from a checked response first.
     * Switches between the list and the empty layout by size.
     */
    private void refreshListView() {
        if(carList.size()>0){
            ptrLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }else{
            ptrLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        // The adapter is created once. Later loads swap its list and notify, which keeps the
        // ListView's scroll position and recycled rows.
        if (listViewAdapter == null){
            listViewAdapter = new ListViewAdpter(this,carList);
            listView.setAdapter(listViewAdapter);
        }else{
            listViewAdapter.listItems = carList;
            listViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens this app's details page in system settings, addressed by a package URI, so the user
     * can grant camera permission by hand.
     */
    public void startToSettingPermission(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA_PERMISSION_SETTING);
    }

    /**
     * An inner class, so getView can use getString, getApplicationContext and the activity's
     * curViewHolder.
     */
    public class ListViewAdpter extends BaseAdapter{

        private LayoutInflater listContainer;

        private List<UeInfo> listItems;

        public ListViewAdpter(Context context, List<UeInfo> data){
            listContainer = LayoutInflater.from(context);
            listItems = data;
        }

        @Override
        public int getCount() {
            // Counts data rows only; the footer added in onCreate is extra and is not part of this
            // count.
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are plain positions, so they change when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when the ListView has none to recycle. A recycled row
            // already carries its holder as a tag.
            if(convertView == null){
                convertView = listContainer.inflate(R.layout.ue_list_item,parent,false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            UeInfo item = listItems.get(position);
            // The name shown is the nickname cached under the vehicle's serial, or a fixed string
            // resource when no cache entry or nickname exists.
            UeCacheInfo ueCacheInfo = RealmManager.queryUeCacheInfo(item.getUeSn());
            String nickName;
            if(ueCacheInfo != null && !TextUtils.isEmpty(ueCacheInfo.getNickName())){
                nickName = ueCacheInfo.getNickName();
            }else{
                nickName = getString(R.string.zxc);
            }
            viewHolder.carName.setText(nickName);
            viewHolder.carNum.setText(item.getUeSn());
            UeInfo currentUeInfo = WisdomFennonorApplication.getCurrentUeInfo(getApplicationContext());
            // A row is marked when its serial equals the current vehicle's. With no current
            // vehicle at all, row 0 is marked and stored as current, so the first render after the
            // current vehicle is cleared selects the first vehicle.
            if(currentUeInfo != null && !TextUtils.isEmpty(currentUeInfo.getUeSn()) && currentUeInfo.getUeSn().equals(item.getUeSn())) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                curViewHolder = viewHolder;
            }else if(position == 0 && currentUeInfo == null){
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
                //设置第一个为当前车辆
                WisdomFennonorApplication.setCurrentUeInfo(getApplicationContext(),item);
                curViewHolder = viewHolder;
            }else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
            convertView.setTag(viewHolder);
            return convertView;
        }

        /**
         * Its fields are filled by the generated ButterKnife binding, called from the constructor.
         * That binding needs each field to be non-private.
         */
        public class ViewHolder{

            @BindView(R.id.car_name)
            TextView carName;

            @BindView(R.id.car_num)
            TextView carNum;

            @BindView(R.id.selected)
            ImageView selectedIcon;

            public ViewHolder(View view) {
                ButterKnife.bind(this,view);
            }
        }
    }


    /**
     * Fades in an image only the first time its URI finishes loading. The record of seen URIs is a
     * static synchronized list, shared by all instances and callback threads.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The URI list is static, so clearing it here stops it from outliving the screen; the next
        // screen fades images in again.
        AnimateFirstDisplayListener.displayedImages.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                // A cancelled scan or one without extras leaves the list as it is.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String bindUeSn = bundle.getString("BIND_UE_SN");
                    // A non-null bound serial means the scanner bound a new vehicle, so the list
                    // reloads and the screen then finishes through loadAfterAddEbike.
                    if(bindUeSn != null){
                        loadAfterAddEbike =true;
                        showProgressDialog("加载车辆列表中");
                        // Picks the layout that is currently visible, so its spinner is the one
                        // the user sees: ptrLayout when the list has vehicles, emptyLayout
                        // otherwise.
                        if(carList != null && carList.size()>0)
                            loadListFromServer(ptrLayout,bindUeSn);
                        else
                            loadListFromServer(emptyLayout,bindUeSn);
                    }
                }
                break;
        }
    }
}
