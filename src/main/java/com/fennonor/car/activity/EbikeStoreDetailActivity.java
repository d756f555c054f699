/*
 * Shows the current user's store details and lets each one be edited on its own. On create it
 * fetches the user from the server and fills the name, phone, address and licence image from the
 * store entity. Tapping a row opens a text dialog, a one-photo picker or an address-selection
 * screen. Every edit ends in updateEbikeStores, which sends that single change for the store's id
 * and, on HTTP 200, updates only the matching view. mUserInfo is the shared state linking load and
 * edit: until the fetch succeeds it stays null, and updateEbikeStores silently does nothing.
 */
package com.fennonor.car.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.DataSource;
import com.dalbetia.rkserverapi.model.EbikeStoreEntityBean;
import com.dalbetia.rkserverapi.model.UserInfo;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.fennonor.car.R;
import com.fennonor.car.model.EbikeStoreAddress;
import com.fennonor.car.utils.ToastUtil;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class EbikeStoreDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ebikeStoreName)
    TextView ebikeStoreName;
    @BindView(R.id.ebikeStoreUserName)
    TextView ebikeStoreUserName;
    @BindView(R.id.ebikeStorePhoneNum)
    TextView ebikeStorePhoneNum;
    @BindView(R.id.mapAddressText)
    TextView mapAddressText;
    @BindView(R.id.licensePic)
    ImageView licensePic;

    @BindView(R.id.ebikeStoreNameLayout)
    LinearLayout ebikeStoreNameLayout;
    @BindView(R.id.ebikeStoreUserNameLayout)
    LinearLayout ebikeStoreUserNameLayout;
    @BindView(R.id.ebikeStorePhoneNumLayout)
    LinearLayout ebikeStorePhoneNumLayout;

    @BindView(R.id.mapAddressLayout)
    LinearLayout mapAddressLayout;
    @BindView(R.id.licensePicLayout)
    LinearLayout licensePicLayout;

    /**
     * Set only in getUserDetail's success path; it supplies the store id for every update, so
     * edits attempted before it is loaded are dropped.
     */
    UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebikestore_detail);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        ebikeStoreNameLayout.setOnClickListener(this);
        ebikeStoreUserNameLayout.setOnClickListener(this);
        ebikeStorePhoneNumLayout.setOnClickListener(this);
        mapAddressLayout.setOnClickListener(this);
        licensePicLayout.setOnClickListener(this);
        // Called after binding because its callback writes into the bound views.
        getUserDetail();
    }

    private void getUserDetail() {
        Observable<UserInfo> userInfoObservable = RKServices.getUserService().getUserDetail(this, DataSource.SERVER);
        // The request runs on the IO scheduler and results are delivered on the main thread, since
        // both callbacks touch views or show toasts; the subscription is passed to addSub.
        addSub(userInfoObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the views keep their layout defaults and mUserInfo stays
                        // null, so later edits have no effect.
                        ToastUtil.showInfoToast(EbikeStoreDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // A null user is reported with the same network message as a failed
                        // request.
                        if (userInfo != null) {
                            mUserInfo = userInfo;
                            initUserDetail(userInfo);
                        } else {
                            ToastUtil.showInfoToast(EbikeStoreDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }

    /**
     * Returns without touching any view when the user has no store entity; mUserInfo is still set
     * by the caller in that case.
     */
    private void initUserDetail(UserInfo userInfo) {
        if (userInfo == null || userInfo.getEbikeStoreEntity() == null) {
            return;
        }
        EbikeStoreEntityBean ebikeStoreEntityBean = userInfo.getEbikeStoreEntity();
        ebikeStoreName.setText(ebikeStoreEntityBean.getName());
        // The contact-name row is always set to empty text, so its edit dialog opens with an empty
        // prefill.
        ebikeStoreUserName.setText("");
        ebikeStorePhoneNum.setText(ebikeStoreEntityBean.getContact());
        mapAddressText.setText(ebikeStoreEntityBean.getAddress());
        // The placeholder image is shown until the licence image from the store entity has loaded
        // into the view.
        Glide.with(this).load(ebikeStoreEntityBean.getBusinessLicense())
                .placeholder(R.drawable.ic_add_pic)
                .into(licensePic);
    }

    @Override
    public void onClick(View v) {
        // Each editable row opens its own editor; text rows pass exactly one non-null string to
        // updateEbikeStores, with null and zero for every other argument.
        switch (v.getId()) {
            case R.id.ebikeStoreNameLayout:
                // The dialog is prefilled with the name currently shown.
                new MaterialDialog.Builder(this)
                        .title(R.string.ebikestore_name)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .negativeText(getString(R.string.cancel))
                        .input("", ebikeStoreName.getText().toString(), new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // Input is trimmed first, so whitespace-only text counts as empty:
                                // it shows a "cannot be empty" toast and sends no request.
                                if (!TextUtils.isEmpty(input.toString().trim())) {
                                    updateEbikeStores(input.toString().trim(), null, 0, 0, null, null, null, null, null, null);
                                } else {
                                    ToastUtil.showInfoToast(EbikeStoreDetailActivity.this,
                                            getString(R.string.ebikestore_name) + "不能为空", ToastUtil.Position.TOP);
                                }
                            }
                        })
                        .show();
                break;
            case R.id.ebikeStoreUserNameLayout:
                new MaterialDialog.Builder(this)
                        .title(R.string.ebikestore_user_name)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .negativeText(getString(R.string.cancel))
                        .input("", ebikeStoreUserName.getText().toString(), new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                if (!TextUtils.isEmpty(input.toString().trim())) {
                                    updateEbikeStores(null, input.toString().trim(), 0, 0, null, null, null, null, null, null);
                                } else {
                                    ToastUtil.showInfoToast(EbikeStoreDetailActivity.this,
                                            getString(R.string.ebikestore_user_name) + "不能为空", ToastUtil.Position.TOP);
                                }
                            }
                        })
                        .show();

                break;

            case R.id.ebikeStorePhoneNumLayout:
                new MaterialDialog.Builder(this)
                        .title(R.string.ebikestore_phone_num)
                        .inputType(InputType.TYPE_CLASS_PHONE)
                        .negativeText(getString(R.string.cancel))
                        .input("", ebikeStorePhoneNum.getText().toString(), new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                if (!TextUtils.isEmpty(input.toString().trim())) {
                                    // The phone number goes in the ninth argument, contact, not in
                                    // contactName, which the contact-name row uses instead.
                                    updateEbikeStores(null, null, 0, 0, null, null, null, null, input.toString().trim(), null);
                                } else {
                                    ToastUtil.showInfoToast(EbikeStoreDetailActivity.this,
                                            getString(R.string.ebikestore_phone_num) + "不能为空", ToastUtil.Position.TOP);
                                }
                            }
                        })
                        .show();
                break;

            case R.id.licensePicLayout:
                PhotoPicker.showDefault = false;
                // At most one photo can be chosen; the selection comes back in onActivityResult
                // under PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder()
                        .setPhotoCount(1).start(this);
                break;
            case R.id.mapAddressLayout:
                Intent intent = new Intent(this, AddressSelectedActivity.class);
                // The chosen address comes back in onActivityResult under this request code.
                startActivityForResult(intent, AddressSelectedActivity.ADDRESS_SELECTED_REQUEST_CODE);
                break;

            default:
                break;
        }
    }

    /**
     * Sends one store change to the server. Callers fill only the edited field and pass null or 0
     * for the rest. After a 200 response, only the views whose argument is non-empty, or a
     * non-null fileUri, are updated. Coordinates and region are sent but never shown.
     */
    private void updateEbikeStores(final String name, final String contactName, double lat, double lon,
                                   String province, String city, String county, String address, String contact, Uri fileUri) {
        // Without a loaded store entity there is no id to update, so the change is discarded with
        // no message.
        if (mUserInfo == null || mUserInfo.getEbikeStoreEntity() == null) {
            return;
        }
        final EbikeStoreEntityBean mEbikeStoreEntityBean = mUserInfo.getEbikeStoreEntity();

        // The first subscribeOn keeps the request on IO. The later subscribeOn(mainThread) sits
        // below doOnSubscribe, so the progress dialog is shown on the main thread as soon as the
        // subscription starts.
        addSub(RKServices.getUserService().updateEbikeStores(this, String.valueOf(mEbikeStoreEntityBean.getId())
                , name, contactName, lat, lon,
                province, city, county, address, contact,
                fileUri).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProgressDialog("修改中");
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the dialog closes and the generic network message is shown.
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(EbikeStoreDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // The dialog is closed before the response is inspected, so each outcome
                        // of onNext, as well as onError, dismisses it.
                        cancelProgressDialog();
                        // Only status 200 counts as success; any other code, 201 or 204 included,
                        // is treated as an error response.
                        if (responseBodyResponse != null &&
                                responseBodyResponse.code() == 200) {


                            // Empty arguments are skipped, so an address-only update leaves the
                            // name, contact and phone views unchanged.
                            if (!TextUtils.isEmpty(name)) {
                                ebikeStoreName.setText(name);
                            }
                            if (!TextUtils.isEmpty(contactName)) {
                                ebikeStoreUserName.setText(contactName);
                            }
                            if (!TextUtils.isEmpty(address)) {
                                mapAddressText.setText(address);
                            }

                            if (!TextUtils.isEmpty(contact)) {
                                ebikeStorePhoneNum.setText(contact);
                            }
                            if (fileUri != null) {
                                // The licence image is shown from the local file URI that was
                                // sent, not reloaded from the server.
                                licensePic.setImageURI(fileUri);
                            }
                            new AlertDialogWrapper.Builder(EbikeStoreDetailActivity.this)
                                    .setTitle(getString(R.string.please_note))
                                    .setMessage("商家信息修改成功！")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();

                        } else if (responseBodyResponse != null) {
                            // The server's error message is shown when the error body parses into
                            // one; otherwise the generic network message is used.
                            ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                            if (errorResp != null && errorResp.getError() != null) {
                                ToastUtil.showInfoToast(EbikeStoreDetailActivity.this, errorResp.getError().getMsg(), ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(EbikeStoreDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        } else {
                            ToastUtil.showInfoToast(EbikeStoreDetailActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is turned into a single call to updateEbikeStores for the matching field.
        switch (requestCode) {
            case AddressSelectedActivity.ADDRESS_SELECTED_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The selection screen is expected to return an EbikeStoreAddress under this
                    // key; a null value sends nothing.
                    EbikeStoreAddress ebikeStoreAddress = data.getParcelableExtra("EBIKE_STORE_ADDRESS");
                    if (ebikeStoreAddress != null) {
                        double lat = ebikeStoreAddress.getLat();
                        double lon = ebikeStoreAddress.getLon();
                        String province = ebikeStoreAddress.getProvince();
                        String city = ebikeStoreAddress.getCity();
                        String county = ebikeStoreAddress.getCounty();
                        // The stored address is the base address followed directly by the detail,
                        // with no separator; for example "Main Road" and "No. 5" become "Main
                        // RoadNo. 5".
                        String address = ebikeStoreAddress.getAddress()+ebikeStoreAddress.getAddressDetail();
                        // Coordinates, region and the combined address are sent together in one
                        // update.
                        updateEbikeStores(null,null,lat,lon,province,city,county,address,null,null);
                    }

                }
                break;
            case PhotoPicker.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<String> photos =
                            data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // A missing or empty selection returns without a request.
                    if (photos == null || photos.size() <= 0) {
                        return;
                    }
                    // Only the first selected path is used, turned into a file URI so it can be
                    // uploaded and shown in the image view.
                    Uri licensePicUri = Uri.fromFile(new File(photos.get(0)));
                    updateEbikeStores(null,null,0,0,null,null,null,null,null,licensePicUri);

                }
                break;

            default:
                break;
        }
    }

}
