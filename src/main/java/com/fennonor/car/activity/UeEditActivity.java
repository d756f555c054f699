/*
 * Lets the user change the avatar picture and nickname stored locally for the current unit, keyed
 * by its serial number (ueSn). onCreate binds the views and starts a background load of the
 * UeCacheInfo record through RealmManager. The avatar row asks for camera and storage permission,
 * then opens a one-photo picker whose result comes back in onActivityResult. The name row opens an
 * input dialog. Both edits change only the views and the in-memory ueCacheInfo. Save writes that
 * record in the background, then closes the screen after a confirmation dialog; Cancel and Up
 * close it without writing.
 */
package com.fennonor.car.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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
import com.dalbetia.rkserverapi.model.UeInfo;
import com.fennonor.car.R;
import com.fennonor.car.WisdomFennonorApplication;
import com.fennonor.car.content.RealmManager;
import com.fennonor.car.permission.ObtainPermissionCallback;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.po.UeCacheInfo;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.ToastUtil;
import com.fennonor.car.utils.UePreferenceUtils;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

public class UeEditActivity extends BaseActivity implements View.OnClickListener{
    public static final int UE_EDIT_REQUEST_CODE = 117;
    @BindView(R.id.head_image_view)
    ImageView headImageView;
    @BindView(R.id.nick_name_text)
    TextView nickNameText;
    @BindView(R.id.head_icon_layout)
    LinearLayout headIconLayout;
    @BindView(R.id.nick_name_layout)
    LinearLayout nickNameLayout;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cancelText)
    TextView cancelText;
    @BindView(R.id.saveText)
    TextView saveText;

    /**
     * Current unit from the application, set on the background thread. When it is null, an edit
     * can update an existing record but cannot create a new one.
     */
    private UeInfo ueInfo;
    /**
     * Record under edit, shared by the background tasks and the UI callbacks. It is null until the
     * load finds one or an edit creates one, and Save writes only a non-null record.
     */
    private UeCacheInfo ueCacheInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ue_edit);
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.ue_edit));
        // The load is asynchronous, so an edit made before it finishes still sees ueCacheInfo as
        // null.
        initUeImageAndName();

        headIconLayout.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUeImageAndName();
            }
        });
    }

    /**
     * 初始化Ue头像和名字
     */
    private void initUeImageAndName(){
        // Resolves the serial from the current UeInfo, or else from the stored selected serial,
        // and queries Realm only when that serial is non-empty. The result is stored in the field
        // and also returned to onPostExecute.
        new AsyncTask<Void, Void, UeCacheInfo>() {

            @Override
            protected UeCacheInfo doInBackground(Void... params) {

                ueInfo = WisdomFennonorApplication.getCurrentUeInfo(UeEditActivity.this);
                String ueSn = null;
                if (ueInfo != null) {
                    ueSn = ueInfo.getUeSn();
                } else {
                    ueSn = UePreferenceUtils.getSelectedUeSn(UeEditActivity.this);
                }
                if (!TextUtils.isEmpty(ueSn)) {
                    ueCacheInfo = RealmManager.queryUeCacheInfo(ueSn);
                }
                return ueCacheInfo;
            }

            @Override
            protected void onPostExecute(UeCacheInfo ueCacheInfo) {
                super.onPostExecute(ueCacheInfo);
                if (ueCacheInfo != null) {
                    if (!TextUtils.isEmpty(ueCacheInfo.getPicUriString())) {
                        headImageView.setImageURI(Uri.parse(ueCacheInfo.getPicUriString()));
                    } else {
                        headImageView.setImageResource(R.drawable.avatar_placeholder);
                    }

                    if (!TextUtils.isEmpty(ueCacheInfo.getNickName())) {
                        nickNameText.setText(ueCacheInfo.getNickName());
                    } else {
                        nickNameText.setText("");
                    }
                } else {
                    headImageView.setImageResource(R.drawable.avatar_placeholder);
                    nickNameText.setText("");
                }
            }
        }.execute();
    }

    /**
     * 重置本地缓存的头像和昵称
     */
    private void resetUeImageAndName(){
        // Resolves the serial the same way as the load, deletes that unit's cached record when the
        // serial is non-empty, and then shows the placeholder and an empty name.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                ueInfo = WisdomFennonorApplication.getCurrentUeInfo(UeEditActivity.this);
                String ueSn = null;
                if (ueInfo != null) {
                    ueSn = ueInfo.getUeSn();
                } else {
                    ueSn = UePreferenceUtils.getSelectedUeSn(UeEditActivity.this);
                }
                if (!TextUtils.isEmpty(ueSn)) {
                    RealmManager.deleteUeCacheInfo(ueSn);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                headImageView.setImageResource(R.drawable.avatar_placeholder);
                nickNameText.setText("");
            }
        }.execute();
    }

    /**
     * 保存修改后的Ue头像和昵称
     */
    private void saveUeImageAndName(){
        // Writes the record only when one exists. The confirmation dialog is still shown, and the
        // screen still finishes, when ueCacheInfo is null and nothing was written.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                if (ueCacheInfo != null) {
                    RealmManager.saveOrUpdateUeCacheInfo(ueCacheInfo);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                new AlertDialogWrapper.Builder(UeEditActivity.this)
                        .setTitle(getString(R.string.please_note))
                        .setMessage("车辆信息保存成功")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Closing happens only from the dialog button, after the
                                // background write has returned.
                                finish();
                            }
                        }).show();
            }
        }.execute();

    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation leaves like Cancel, discarding any unsaved edits.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_icon_layout:
                // The picker is opened from the permission callback and is limited to one photo.
                // Its result returns to onActivityResult under PhotoPicker.REQUEST_CODE.
                new RkPermission.Builder(this)
                        .permissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE})
                        .noPermissionMsg(getString(R.string.permission_take_photo_refuse_tips))
                        .rationaleMsg(getString(R.string.permission_take_photo_rationale_tips))
                        .obtainPermissionCallback(new ObtainPermissionCallback() {
                            @Override
                            public void doWhatYouWant() {
                                // showDefault is a static field, so setting it here leaves it true
                                // for any later use of the picker in the process.
                                PhotoPicker.showDefault = true;
                                PhotoPicker.builder()
                                        .setPhotoCount(1)
                                        .start(UeEditActivity.this);
                            }
                        })
                        .obtain();
                break;
            case R.id.nick_name_layout: {
                // The dialog is prefilled with the current label. Its hint says that an empty name
                // falls back to the app's default name.
                new MaterialDialog.Builder(this)
                        .title("名称")
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .negativeText(getString(R.string.cancel))
                        .input("为空时，将使用应用默认名称", nickNameText.getText().toString(), new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {

                                // The input is trimmed first; for example, "  Car 1 " becomes "Car
                                // 1". A non-empty name must pass Common.isValidNickName, otherwise
                                // a toast is shown and nothing changes. An empty name is always
                                // accepted and stored as "".
                                if (!TextUtils.isEmpty(input.toString().trim())) {
                                    if (Common.isValidNickName(input.toString().trim())) {
                                        nickNameText.setText(input.toString().trim());
                                        // Updates the existing record, or creates one for the
                                        // current unit's serial. If neither is possible, for
                                        // example when the serial came only from preferences, just
                                        // the label changes and Save stores nothing.
                                        if (ueCacheInfo != null) {
                                            ueCacheInfo.setNickName(input.toString().trim());
                                        } else if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {

                                            ueCacheInfo = new UeCacheInfo();
                                            ueCacheInfo.setUeSn(ueInfo.getUeSn());
                                            ueCacheInfo.setNickName(input.toString().trim());
                                        }
                                    } else {
                                        ToastUtil.showInfoToast(UeEditActivity.this, getString(R.string.user_nick_name_length_required), ToastUtil.Position.TOP);
                                    }
                                } else {
                                    nickNameText.setText(input.toString().trim());
                                    // The same update-or-create rule as the valid-name branch,
                                    // here storing the empty name.
                                    if (ueCacheInfo != null) {
                                        ueCacheInfo.setNickName(input.toString().trim());
                                    } else if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {

                                        ueCacheInfo = new UeCacheInfo();
                                        ueCacheInfo.setUeSn(ueInfo.getUeSn());
                                        ueCacheInfo.setNickName(input.toString().trim());
                                    }
                                }
                            }
                        })
                        .show();
            }
            break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 233: photo picker request code
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (result != null) {
                List<String> photos =
                        result.getStringArrayListExtra("SELECTED_PHOTOS");
                // Only the first path is used, matching the photo count of 1 set when the picker
                // was opened.
                if (photos != null && photos.size() > 0) {
                    String path = photos.get(0);
                    // The "default" path resets the avatar to the placeholder and stores a null
                    // picture URI, so a later load also shows the placeholder.
                    if ("default".equals(path)) {
                        headImageView.setImageResource(R.drawable.avatar_placeholder);
                        if (ueCacheInfo != null) {
                            ueCacheInfo.setPicUriString(null);
                        } else if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {

                            ueCacheInfo = new UeCacheInfo();
                            ueCacheInfo.setUeSn(ueInfo.getUeSn());
                            ueCacheInfo.setPicUriString(null);
                        }
                    } else {
                        Uri picUri = Uri.fromFile(new File(path));
                        headImageView.setImageURI(picUri);
                        // The same update-or-create rule as for the nickname.
                        if (ueCacheInfo != null) {
                            ueCacheInfo.setPicUriString(picUri.toString());
                        } else if (ueInfo != null && !TextUtils.isEmpty(ueInfo.getUeSn())) {

                            ueCacheInfo = new UeCacheInfo();
                            ueCacheInfo.setUeSn(ueInfo.getUeSn());
                            ueCacheInfo.setPicUriString(picUri.toString());
                        }
                    }
                }
            }
        }
    }
}
