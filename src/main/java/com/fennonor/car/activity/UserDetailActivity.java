/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, phone number and
 * real-name status. Profile data comes from the user service, from both the cache and the server,
 * and every result goes through initUserDetail, which copies non-empty fields into the bound
 * views. Edits go through dialogs that call the service and change the matching view only when the
 * response reports state 0. Avatar changes run as a chain of activity results: camera capture or
 * gallery pick, then a square crop, then upload, with onActivityResult routing each step by
 * request code. Logout wipes local Realm data, sets the push alias to a fixed value and closes the
 * screen.
 */
package com.fennonor.car.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.UpdateHeadResp;
import com.soundcloud.android.crop.Crop;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.permission.ObtainPermissionCallback;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.FileUtils;
import com.fennonor.car.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final int USER_DETAIL_REQUEST_CODE = 0xb;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ebikeStoreTopLine)
    View ebikeStoreTopLine;
    @BindView(R.id.ebikeStoreBottomLine)
    View ebikeStoreBottomLine;
    @BindView(R.id.ebikeStoreLayout)
    LinearLayout ebikeStoreLayout;
    @BindView(R.id.logout_layout)
    LinearLayout logoutLayout;
    @BindView(R.id.bind_phone_layout)
    LinearLayout bindPhoneLayout;
    @BindView(R.id.phoneNum)
    TextView phoneNum;
    @BindView(R.id.head_icon_layout)
    LinearLayout headIconLayout;
    @BindView(R.id.real_name_layout)
    LinearLayout realNameLayout;
    @BindView(R.id.nick_name_layout)
    LinearLayout nickNameLayout;
    @BindView(R.id.nick_name_text)
    TextView nickNameText;
    @BindView(R.id.sex_text)
    TextView sexText;
    @BindView(R.id.sex_layout)
    LinearLayout sexLayout;
    @BindView(R.id.head_image_view)
    CircleImageView headImageView;
    @BindView(R.id.ptr_layout)
    SwipeRefreshLayout mPullToRefreshLayout;
    @BindView(R.id.realNameStatus)
    TextView realNameStatus;

    /**
     * One listener instance serves every avatar load, but its fade-in record lives in a static
     * list, so that record is shared by every instance of this activity until onDestroy clears it.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Built in onCreate. It must exist before initUserDetail or updateHeadimg display an image,
     * and that holds because loads start from onResume and from later callbacks.
     */
    private DisplayImageOptions options;
    /**
     * Snapshot of the stored user, read once in onCreate. Logout uses its id to decide whether the
     * per-user statistics can be deleted. Profile reloads do not refresh it.
     */
    private User user;
    /**
     * Routes the camera capture result in onActivityResult to the crop step.
     */
    private static final int REQUEST_CODE_CAMERA = 0x74;
    /**
     * File Uri passed to the camera as EXTRA_OUTPUT. The camera writes the photo there and
     * onActivityResult crops from this same field, so both steps must see the same value.
     */
    private Uri cameraImgUri;
    public static final int REQUEST_CODE_PERMISION_CAMERA = 0x66;
    /**
     * Request code given to the app details settings screen opened by startToSettingPermission.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION_SETTING = 0x75;
    /**
     * Message code that jpushAliasSetHandler acts on; any other code is ignored.
     */
    private static final int MSG_JPUSH_SET_ALIAS = 0x3e9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Every @BindView field is null until this call, so all view access below has to come
        // after it.
        ButterKnife.bind(this);
        initToolbar(toolbar);
        // Worked out once, so every camera capture writes to the same file. If the file cannot be
        // created, this stays null and is tried again before the camera is opened.
        cameraImgUri = getImgUri();
        // These three rows send their clicks to onClick, which dispatches on the view id.
        logoutLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        mPullToRefreshLayout.setColorSchemeResources(R.color.gplus_color_1, R.color.gplus_color_2, R.color.gplus_color_3, R.color.gplus_color_4);
        // Pull to refresh asks only the server, unlike onResume, which also reads the cache.
        mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUserDetailFromServer();
            }
        });
        // The placeholder avatar shows while loading, for an empty URL and on failure. Loaded
        // images are kept in memory and on disk, and EXIF orientation is applied.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_placeholder)
                .showImageForEmptyUri(R.drawable.avatar_placeholder)
                .showImageOnFail(R.drawable.avatar_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Read from the local Realm store. It can be null when no user is stored, and logout
        // checks for that.
        user = RealmManager.queryUser(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the screen each time it comes back to the foreground, for
        // example after the phone or password screens close.
        getUserDetail();
    }

    /**
     * The View parameter matches the signature of a click handler and is not read.
     */
    public void showEbikeStore(View v) {
        Intent toEbikeStoreIntent = new Intent(this, EbikeStoreDetailActivity.class);
        startActivity(toEbikeStoreIntent);
    }

    public void showSetPwd(View v) {
        startActivity(new Intent(this, SetPwdActivity.class));
    }

    /**
     * Subscribes to the cached copy and the server copy at the same time. Both results feed
     * initUserDetail, so whichever arrives last decides what is shown. A field is written only
     * when it is non-empty, so an earlier non-empty value stays when a later result lacks it. A
     * null cache result is ignored silently, while a null server result shows the network error
     * toast.
     */
    private void getUserDetail() {
        Observable<UserInfo> resultCache = RKServices.getUserService().getUserDetail(this, DataSource.CACHE);
        Observable<UserInfo> resultServer = RKServices.getUserService().getUserDetail(this, DataSource.SERVER);
        // The lookup runs on the io scheduler and results come back on the main thread, which
        // initUserDetail needs because it touches views.
        addSub(resultCache.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
            }

            @Override
            public void onNext(UserInfo userInfoResp) {
                if (userInfoResp != null) {
                    initUserDetail(userInfoResp);
                }
            }
        }));

        addSub(resultServer.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
            }

            @Override
            public void onNext(UserInfo userInfoResp) {
                if (userInfoResp != null) {
                    initUserDetail(userInfoResp);
                }else {
                    ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                }
            }
        }));
    }

    /**
     * Driven by the pull-to-refresh gesture. The spinner is switched on at subscription and
     * switched off on next, completion or error, so it stops however the call ends.
     */
    private void getUserDetailFromServer() {
        addSub(RKServices.getUserService().getUserDetail(this, DataSource.SERVER).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mPullToRefreshLayout.setRefreshing(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
                mPullToRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                mPullToRefreshLayout.setRefreshing(false);
                ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
            }

            @Override
            public void onNext(UserInfo userInfo) {
                mPullToRefreshLayout.setRefreshing(false);
                if (userInfo != null){
                    initUserDetail(userInfo);
                }else {
                    ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                }
            }
        }));
    }

    /**
     * Copies profile fields into the views. An empty string leaves the view's previous text in
     * place. Gender 0 shows the male label, 1 shows the female label, and any other value leaves
     * the text unchanged. The real-name row reads verified whenever an identity number is present
     * and unverified otherwise.
     */
    private void initUserDetail(UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.getHeadimgUrl())) {
            // animateFirstListener fades the avatar in only the first time a given URL loads.
            ImageLoader.getInstance().displayImage(userInfo.getHeadimgUrl(), headImageView, options, animateFirstListener);
        }
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            nickNameText.setText(userInfo.getNickname());
        }
        if (userInfo.getGender() == 0){
            sexText.setText("男");
        }else if (userInfo.getGender() == 1){
            sexText.setText("女");
        }
        if (!TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            phoneNum.setText(userInfo.getPhoneNumber());
        }
        if (!TextUtils.isEmpty(userInfo.getIdentityNumber())){
            realNameStatus.setText("已认证");
        }else {
            realNameStatus.setText("未认证");
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Dispatches on the clicked row's id. Each case either opens another screen for a result that
     * onActivityResult handles, or shows a dialog whose callback calls the service.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_name_layout:
                Intent toRealNameIntent = new Intent(this, RealNameActivity.class);
                // Coming back from this screen with any result code makes onActivityResult call
                // getUserDetail, which refreshes the verification status.
                startActivityForResult(toRealNameIntent, RealNameActivity.REAL_NAME_REQUEST_CODE);
                break;
            case R.id.head_icon_layout:
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.upload_head_img))
                        .items(R.array.upload_img_dialog_lable)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Positions follow the upload_img_dialog_lable array: 0 starts the
                                // camera path, 1 starts the gallery path, and any other position
                                // does nothing.
                                switch (which) {
                                    case 0:
                                        //camera
                                        new RkPermission.Builder(UserDetailActivity.this)
                                                .permissions(Manifest.permission.CAMERA)
                                                .noPermissionMsg(UserDetailActivity.this.getString(R.string.permission_camera_refuse_tips))
                                                .rationaleMsg(UserDetailActivity.this.getString(R.string.permission_camera_rationale_tips))
                                                .obtainPermissionCallback(new ObtainPermissionCallback() {
                                                    @Override
                                                    public void doWhatYouWant() {
                                                        // File creation is tried again here because onCreate
                                                        // may have left the Uri null. If it is still null,
                                                        // the toast reports that the file could not be
                                                        // created and the camera is not launched.
                                                        if (cameraImgUri == null) {
                                                            cameraImgUri = getImgUri();
                                                        }
                                                        if (cameraImgUri == null) {
                                                            ToastUtil.showInfoToast(UserDetailActivity.this, "无法创建图片文件", ToastUtil.Position.TOP);
                                                            return;
                                                        }
                                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImgUri);
                                                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                                                    }
                                                }).obtain();
                                        break;
                                    case 1:
                                        // Opens the image picker. Its result comes back with
                                        // Crop.REQUEST_PICK and is cropped in onActivityResult.
                                        Crop.pickImage(UserDetailActivity.this);
                                        break;
                                }
                            }
                        })
                        .show();
                break;
            case R.id.logout_layout:
                // Logout needs confirmation. Only the positive button calls logout, and logout
                // also finishes this activity.
                new AlertDialogWrapper.Builder(this)
                        .setTitle(getString(R.string.please_note))
                        .setMessage(getString(R.string.logout_tips))
                        .setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int i) {
                                        logout();
                                        dialogInterface.dismiss();
                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface,
                                            int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                        .show();
                break;

            case R.id.bind_phone_layout:
                Intent toBindMobilePhoneIntent = new Intent(this, MobileCheckActivity.class);
                // Binding happens in MobileCheckActivity. onActivityResult has no branch for this
                // request code, so the shown number changes on the next onResume reload.
                startActivityForResult(toBindMobilePhoneIntent, MobileCheckActivity.MOBILE_CHECK_REQUEST_CODE);
                break;

            case R.id.nick_name_layout:
                new MaterialDialog.Builder(this)
                        .title(R.string.nick_name_label)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .negativeText(getString(R.string.cancel))
                        .input("", nickNameText.getText().toString(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                if (!TextUtils.isEmpty(input.toString().trim())) {
                                    if (Common.isValidNickName(input.toString().trim())) {
                                        updateNickName(input.toString());
                                    } else {
                                        ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.user_nick_name_length_required), ToastUtil.Position.TOP);
                                    }
                                } else {
                                    ToastUtil.showInfoToast(UserDetailActivity.this, "昵称不能为空", ToastUtil.Position.TOP);
                                }
                            }
                        }).show();
                break;

            case R.id.sex_layout:
                // -1 means no item is preselected. The shown label is compared with the
                // sex_man_label and sex_woman_label strings, so preselection happens only when the
                // text equals one of them. initUserDetail and updateSex write fixed literals, so
                // those literals and the resources have to match for preselection to work.
                int defaultSelect = -1;
                if (sexText.getText()!=null && !TextUtils.isEmpty(sexText.getText().toString())){
                    String sexStr = sexText.getText().toString().trim();
                    if (sexStr.equals(getString(R.string.sex_man_label))){
                        defaultSelect = 0;
                    }else if (sexStr.equals(getString(R.string.sex_woman_label))){
                        defaultSelect = 1;
                    }
                }
                new MaterialDialog.Builder(this)
                        .title(R.string.sex_label)
                        .items(R.array.sex_single_choice_lable)
                        .itemsCallbackSingleChoice(defaultSelect, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                //which 0, 男
                                //which 1, 女
                                updateSex(which);
                                // The dialog closes as soon as the request starts. The label
                                // changes only once the server answers in updateSex.
                                dialog.dismiss();
                                return true;
                            }
                        }).show();
                break;
        }

    }

    /**
     * True only for a string of exactly eleven digits. For example, "12345678901" passes, while
     * "1234567890" (ten digits) and "1234 5678901" fail. Null and empty input return false before
     * the regex runs.
     */
    public static boolean is11Digit(String mobiles) {
        String telRegex = "^\\d{11}$";
        return (!TextUtils.isEmpty(mobiles)) && mobiles.matches(telRegex);
    }

    /**
     * Binds a phone number and retries with a password when the server asks for one. On HTTP 200
     * the number is shown. Otherwise the error body is parsed: code 406 opens a password dialog,
     * and its non-empty trimmed input calls this method again with the same phone, so each attempt
     * is a new request. Any other error shows the server's message, and a missing error shows the
     * generic network toast.
     */
    private void bindPhoneNum(final String phone, String password) {
        addSub(RKServices.getUserService().bindPhoneNum(this, phone, password).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgressDialog("绑定中");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<ResponseBody>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                cancelProgressDialog();
                                ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }

                            @Override
                            public void onNext(Response<ResponseBody> responseBodyResponse) {
                                // The progress dialog closes before branching, so every outcome,
                                // including the password retry dialog, starts without it.
                                cancelProgressDialog();
                                if (responseBodyResponse != null && responseBodyResponse.code() == 200) {
                                    phoneNum.setText(phone);
                                    ToastUtil.showInfoToast(UserDetailActivity.this, "成功绑定手机号码", ToastUtil.Position.TOP);
                                } else if (responseBodyResponse != null) {
                                    ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                                    if (errorResp != null && errorResp.getError() != null && errorResp.getError().getCode() == 406) {
                                        new MaterialDialog.Builder(UserDetailActivity.this)
                                                .title("请输入密码")
                                                .content("请输入" + phone + "账号的密码")
                                                .inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                                                .negativeText(getString(R.string.cancel))
                                                .input("", "", new MaterialDialog.InputCallback() {
                                                    @Override
                                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                                        if (!TextUtils.isEmpty(input.toString().trim())) {
                                                            bindPhoneNum(phone, input.toString().trim());
                                                        } else {
                                                            ToastUtil.showInfoToast(UserDetailActivity.this, "密码不能为空", ToastUtil.Position.TOP);
                                                        }
                                                    }
                                                }).show();
                                    } else if (errorResp != null && errorResp.getError() != null) {
                                        ToastUtil.showInfoToast(UserDetailActivity.this, errorResp.getError().getMsg(), ToastUtil.Position.TOP);
                                    } else {
                                        ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                    }
                                } else {
                                    ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                                }
                            }
                        })
        );
    }


    /**
     * Clears local state in order. The per-user statistics go first; they need the id from the
     * stored user and are skipped when it is missing. Then the user record, message list and ride
     * records are deleted and the in-memory current user is cleared. Finally the push alias is set
     * to a fixed value and the screen closes.
     */
    private void logout() {
        if (user != null && !TextUtils.isEmpty(user.getUserId())) {
            RealmManager.deleteUserPowerStatistics(this, user.getUserId());
            RealmManager.deleteUserMilesStatistics(this, user.getUserId());
            RealmManager.deleteUserUsedTimeStatistics(this, user.getUserId());
        }
        RealmManager.deleteUser(this);
        RealmManager.deleteUserMsgList(this);
        RealmManager.deleteUserRideRecord(this);
        WisdomFennonorApplication.setCurrentUeInfo(this, null);
        setJpushAlias();
        ToastUtil.showInfoToast(this, "注销成功", ToastUtil.Position.TOP);
        finish();
    }

    /**
     * Sends the gender code as text, so 0 becomes "0". The label changes only when the response
     * has state 0. A null response, any other state or an error shows the failure toast and leaves
     * the label as it was.
     */
    private void updateSex(final int sex) {
        addSub(RKServices.getUserService().updateGender(this, String.valueOf(sex)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.sex_update_fail), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        if (baseResp != null && baseResp.getState() == 0){
                            if (sex == 0){
                                sexText.setText("男");
                            }else if (sex == 1){
                                sexText.setText("女");
                            }
                            ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.sex_update_success), ToastUtil.Position.TOP);
                        }else {
                            ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.sex_update_fail), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Works like updateSex: the nickname view changes only on state 0, so a failed request keeps
     * the old name on screen.
     */
    private void updateNickName(final String nickname) {
        addSub(RKServices.getUserService().updateNickname(this, nickname).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.nickname_update_fail), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        if (baseResp != null && baseResp.getState() == 0){
                            nickNameText.setText(nickname);
                            ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.nickname_update_success), ToastUtil.Position.TOP);
                        }else {
                            ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.nickname_update_fail), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Uploads the cropped file. On state 0 the avatar is reloaded from the returned URL when that
     * URL is non-empty; any other outcome shows the failure toast and keeps the current image.
     */
    private void updateHeadimg(Uri uri) {
        addSub(RKServices.getUserService().updateHeadimg(this, uri).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateHeadResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.head_img_update_fail), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(UpdateHeadResp updateHeadResp) {
                        if (updateHeadResp != null && updateHeadResp.getState() == 0){
                            if (!TextUtils.isEmpty(updateHeadResp.getData().getHeadImgUrl())) {
                                ImageLoader.getInstance().displayImage(updateHeadResp.getData().getHeadImgUrl(), headImageView, options, animateFirstListener);
                            }
                            ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.head_img_update_success), ToastUtil.Position.TOP);
                        }else {
                            ToastUtil.showInfoToast(UserDetailActivity.this, getString(R.string.head_img_update_fail), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Fades an image in only on its first successful load per URI. The list is static and each
     * call on it is synchronized, so the record outlives a single instance until onDestroy empties
     * it. A failed load delivers a null bitmap and is not recorded, so a later successful load
     * still fades in.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fade duration is 100 ms.
                    FadeInBitmapDisplayer.animate(imageView, 100);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Creates head_img.jpg through FileUtils.creatSDFile and wraps it in a file Uri. An
     * IOException is printed and gives null, which the camera path checks before launching.
     */
    public Uri getImgUri() {
        Uri imgUri = null;
        try {
            java.io.File file = (new FileUtils()).creatSDFile("head_img.jpg");
            imgUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgUri;
    }

    /**
     * Crops into cropped.jpg in the cache directory, squared and limited to 125 by 125 pixels;
     * every crop reuses the same file. The result comes back with Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        Crop.of(source, destination).withMaxSize(125, 125).asSquare().start(this);
    }

    /**
     * RESULT_OK uploads the cropped file and RESULT_ERROR shows the crop error message. A
     * cancelled crop matches neither branch and does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            updateHeadimg(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goes through the handler instead of calling JPush directly. The message carries the fixed
     * alias that is set after logout.
     */
    public void setJpushAlias() {
        jpushAliasSetHandler.sendMessage(jpushAliasSetHandler.obtainMessage(MSG_JPUSH_SET_ALIAS, "androidsunralogout"));
    }

    /**
     * Opens this app's system details page, where permissions can be granted by hand, using
     * REQUEST_CODE_CAMERA_PERMISSION_SETTING as the request code.
     */
    public void startToSettingPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA_PERMISSION_SETTING);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the static fade-in record, so the next instance fades its images in again.
        AnimateFirstDisplayListener.displayedImages.clear();
    }

    /**
     * Created during construction with the no-argument constructor, so it is bound to the main
     * thread's looper and setAlias runs on that thread.
     */
    private final Handler jpushAliasSetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_JPUSH_SET_ALIAS:
                    // The sequence number is the current time in milliseconds cast to int. The
                    // cast keeps only the low 32 bits, so the value can be negative; JPush uses it
                    // to tag this call.
                    JPushInterface.setAlias(getApplicationContext(), (int) System.currentTimeMillis(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes each step of the avatar flow. A picked image is cropped, a finished crop goes to
        // handleCrop whatever its result code, and a successful camera capture is cropped from
        // cameraImgUri. Cancelled picks and captures match no branch. Coming back from real-name
        // verification reloads the profile.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            beginCrop(cameraImgUri);
        }else if (requestCode == RealNameActivity.REAL_NAME_REQUEST_CODE){
            getUserDetail();
        }
    }
}
