/*
 * Collects a dealer application (store name, type, brand, service phone, opening and closing
 * times, a map-picked address and a cropped license photo) and submits it through the user
 * service. onCreate binds the views and builds the three pickers once. The View-taking methods
 * open a picker, the contact list, the address screen or the photo flow, and onActivityResult
 * routes each result by request code into the fields that submission reads. The photo goes through
 * two steps: the picked file is sent to cropping, and the crop output then replaces licensePicUri.
 * applyForVip checks the fields in order and stops at the first missing one.
 */
package com.fennonor.car.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.content.RealmManager;
import com.dalbetia.rkserverapi.po.User;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.dalbetia.rkserverapi.resp.GetAuthTokenResp;
import com.soundcloud.android.crop.Crop;
import com.fennonor.car.R;
import com.fennonor.car.model.EbikeStoreAddress;
import com.fennonor.car.permission.ObtainPermissionCallback;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.utils.Common;
import com.fennonor.car.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ApplyForVipActivity extends BaseActivity {
    public static final int APPLYFOR_VIP_REQUEST_CODE = 116;
    /**
     * Request code for the contact pick; onActivityResult switches on it alongside the address,
     * photo and crop codes, so the values must all differ or the switch will not compile.
     */
    public static final int PICK_CONTACT_REQUEST = 11;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    // 电话输入
    @BindView(R.id.phoneAddText)
    TextView phoneAddText;

    // 地图地址
    @BindView(R.id.mapAddressText)
    TextView mapAddressText;

    // 详细地址
    @BindView(R.id.mapAddressDetailText)
    EditText mapAddressDetailText;

    // 营业执照图片
    @BindView(R.id.licensePic)
    CircleImageView licensePic;

    // 经销商名称
    @BindView(R.id.ebikeStoreName)
    EditText ebikeStoreName;

    // 服务电话
    @BindView(R.id.ebikeStorePhoneNum)
    EditText ebikeStorePhoneNum;

    // 经销商类型
    @BindView(R.id.ebikeStoreType)
    TextView ebikeStoreType;

    // 营业开始时间
    @BindView(R.id.startTime)
    TextView startTime;

    // 营业结束时间
    @BindView(R.id.endTime)
    TextView endTime;

    // 经营品牌
    @BindView(R.id.ebikeStoreBrand)
    EditText ebikeStoreBrand;

    // 经销商类型选择
    private OptionsPickerView ebikeStoreTypePicker;
    /**
     * Picker rows in display order, the e-bike dealer label then the battery dealer label;
     * applyForVip compares these exact strings to pick a type code, so a label changed here but
     * not there sends the default code 0.
     */
    private ArrayList<String> ebikeStoreTypes = new ArrayList<>();

    // 营业开始时间选择
    private TimePickerView startTimePicker;

    // 营业结束时间选择
    private TimePickerView endTimePicker;

    /**
     * Holds the picked photo's file URI, then the crop output once cropping returns; applyForVip
     * refuses to submit while it is null.
     */
    private Uri licensePicUri;
    /**
     * Set only from the address screen's result and null until then; applyForVip rejects a null
     * value.
     */
    private EbikeStoreAddress ebikeStoreAddress;
    /**
     * Set by the time picker callbacks when the user confirms; while null, applyForVip sends the
     * label's text instead of a formatted time.
     */
    private Date startDate, endDate;
    /**
     * Format for submitted times: a picked 8:30 becomes "08:30", unlike the on-screen form built
     * by getTime.
     */
    private DateFormat format = new SimpleDateFormat("HH:mm");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_vip);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_action_right_arrows);
        // setCompoundDrawables draws a drawable using bounds it already has, so the arrow gets a
        // fixed 20 by 32 size here before being attached.
        drawable.setBounds(0, 0, 20, 32);
        mapAddressText.setCompoundDrawables(null, null, drawable, null);

        // The pickers are built once here; the select methods below only show them.
        initOptionsPickerView();
    }

    /**
     * 初始化选择器
     */
    private void initOptionsPickerView() {
        ebikeStoreTypes.add("电动车经销商");
        ebikeStoreTypes.add("电池经销商");
        ebikeStoreTypePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the row index into ebikeStoreTypes, so the label shown is the same
                // string applyForVip later compares.
                String esType = ebikeStoreTypes.get(options1);
                ebikeStoreType.setText(esType);
            }
        }).build();
        // Only the first column gets data; the other two are null, so the picker shows a single
        // wheel.
        ebikeStoreTypePicker.setNPicker(ebikeStoreTypes, null, null);

        // 2. 营业开始时间选择器
        Calendar selectedStartTime = Calendar.getInstance();
        // The wheel starts at 08:30 today; the date part is hidden by the setType call below.
        selectedStartTime.set(selectedStartTime.get(Calendar.YEAR), selectedStartTime.get(Calendar
                .MONTH), selectedStartTime.get(Calendar.DAY_OF_MONTH), 8, 30, 0);

        // These locals shadow the startDate and endDate fields, which is why the callbacks write
        // through ApplyForVipActivity.this. Calendar months are zero-based, so each month argument
        // is one below the calendar month it sets.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);


        startTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // Kept for applyForVip, which sends it as HH:mm, while the label shows the HH时mm分
                // form.
                ApplyForVipActivity.this.startDate = date;
                startTime.setText("开始时间：" + getTime(date));
            }
        })
                .setDate(selectedStartTime)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the wheel's value before the
                                // dialog closes; cancel only dismisses, so the field and label
                                // keep their earlier values.
                                startTimePicker.returnData();
                                startTimePicker.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false) //设置是否显示为中心Label
                .build();

        // 3. 营业结束时间选择器
        Calendar selectedEndTime = Calendar.getInstance();
        // The closing-time wheel starts at 17:30 today.
        selectedEndTime.set(selectedEndTime.get(Calendar.YEAR), selectedEndTime.get(Calendar
                .MONTH), selectedEndTime.get(Calendar.DAY_OF_MONTH), 17, 30, 0);
        endTimePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                ApplyForVipActivity.this.endDate = date;
                endTime.setText("结束时间：" + getTime(date));
            }
        })
                .setDate(selectedEndTime)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same confirm and cancel handling as the start picker, but it
                                // fills endDate and the end label.
                                endTimePicker.returnData();
                                endTimePicker.dismiss();
                            }
                        });

                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endTimePicker.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(new boolean[]{false, false, false, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .isCenterLabel(false) //设置是否显示为中心Label
                .build();
    }

    /**
     * 选择经销商类型
     *
     * @param view
     */
    public void selectEbikeStoreType(View view) {
        if (ebikeStoreTypePicker != null)
            ebikeStoreTypePicker.show();
    }

    /**
     * 开始时间选择
     *
     * @param view
     */
    public void selectStartTime(View view) {
        if (startTimePicker != null)
            startTimePicker.show();
    }

    /**
     * 结束时间选择
     *
     * @param view
     */
    public void selectEndTime(View view) {
        if (endTimePicker != null)
            endTimePicker.show();
    }

    /**
     * 选中时间段
     *
     * @param date
     * @return
     */
    private String getTime(Date date) {
        // Display form: 17:30 shows as 17时30分. A new formatter is made on each call.
        SimpleDateFormat format = new SimpleDateFormat("HH时mm分");
        return format.format(date);
    }

    /**
     * 从手机通讯录添加号码
     *
     * @param view
     */
    public void addMobileNum(View view) {
        Intent pickContactIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // The pick returns to onActivityResult under PICK_CONTACT_REQUEST, and the number is read
        // there only after READ_CONTACTS is obtained.
        startActivityForResult(pickContactIntent, PICK_CONTACT_REQUEST);
    }

    /**
     * 选择地址
     *
     * @param view
     */
    public void selectAddress(View view) {
        Intent mapIntent = new Intent(this, AddressSelectedActivity.class);
        // The chosen address comes back as the EBIKE_STORE_ADDRESS extra under this request code.
        startActivityForResult(mapIntent, AddressSelectedActivity.ADDRESS_SELECTED_REQUEST_CODE);
    }

    /**
     * 选择营业执照大图
     *
     * @param view
     */
    public void uploadLicensePic(View view) {
        // The photo picker opens only inside the callback handed to RkPermission for camera and
        // storage access.
        new RkPermission.Builder(this)
                .permissions(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .noPermissionMsg(getString(R.string.permission_take_photo_refuse_tips))
                .rationaleMsg(getString(R.string.permission_take_photo_rationale_tips))
                .obtainPermissionCallback(new ObtainPermissionCallback() {
                    @Override
                    public void doWhatYouWant() {
                        PhotoPicker.showDefault = false;
                        // One photo at a time; its path returns under PhotoPicker.REQUEST_CODE and
                        // is then sent to cropping.
                        PhotoPicker.builder()
                                .setPhotoCount(1)
                                .start(ApplyForVipActivity.this);
                    }
                }).obtain();
    }

    /**
     * 申请成为会员
     *
     * @param view
     */
    public void applyForVip(View view) {
        // The checks run in this order, and the first empty field shows a toast and returns, so
        // nothing is sent until every check passes.
        if (TextUtils.isEmpty(ebikeStoreName.getText().toString())) {
            ToastUtil.showInfoToast(this, "请输入商家名称", ToastUtil.Position.TOP);
            return;
        }
        if (licensePicUri == null) {
            ToastUtil.showInfoToast(this, "请选择头像", ToastUtil.Position.TOP);
            return;
        }
        if (TextUtils.isEmpty(ebikeStoreType.getText().toString())) {
            ToastUtil.showInfoToast(this, "请选择商家类型", ToastUtil.Position.TOP);
            return;
        }
        if (TextUtils.isEmpty(ebikeStoreBrand.getText().toString())) {
            ToastUtil.showInfoToast(this, "请输入经营品牌", ToastUtil.Position.TOP);
            return;
        }
        if (TextUtils.isEmpty(ebikeStorePhoneNum.getText().toString())) {
            ToastUtil.showInfoToast(this, "请输入服务电话", ToastUtil.Position.TOP);
            return;
        }

        // Type code sent to the server: the e-bike label maps to 0, the battery label to 4, and
        // any other text keeps 0.
        int estype = 0;
        String esTypeString = ebikeStoreType.getText().toString();
        if (!TextUtils.isEmpty(esTypeString)) {
            if (esTypeString.equals("电动车经销商")) estype = 0;
            else if (esTypeString.equals("电池经销商")) estype = 4;
        }

        // The label is only tested for emptiness here. When startDate is set, its HH:mm form is
        // sent instead, so a label reading "开始时间：08时30分" is sent as "08:30".
        String startTimeString = startTime.getText().toString();
        if (TextUtils.isEmpty(startTimeString)) {
            ToastUtil.showInfoToast(this, "请选择开始时间", ToastUtil.Position.TOP);
            return;
        }
        if (startDate != null) {
            startTimeString = format.format(startDate);
        }
        String endTimeString = endTime.getText().toString();
        if (TextUtils.isEmpty(endTimeString)) {
            ToastUtil.showInfoToast(this, "请选择结束时间", ToastUtil.Position.TOP);
            return;
        }
        if (endDate != null) {
            endTimeString = format.format(endDate);
        }


        if (TextUtils.isEmpty(mapAddressText.getText().toString())) {
            ToastUtil.showInfoToast(this, "地址不能为空", ToastUtil.Position.TOP);
            return;
        }
        // Coordinates below 1.0 count as unset, so an address whose lat or lon is still 0.0 is
        // rejected even when its text is filled in.
        if (ebikeStoreAddress == null || ebikeStoreAddress.getLat() < 1.0 || ebikeStoreAddress.getLon() < 1.0) {
            ToastUtil.showInfoToast(this, "请重新选择地址", ToastUtil.Position.TOP);
            return;
        }
        // The address sent is the picker's address followed directly by the text in
        // mapAddressDetailText, with no separator.
        addSub(RKServices.getUserService().toBeEbikeStores(
                this,
                ebikeStoreName.getText().toString(),
                String.valueOf(estype),
                ebikeStoreBrand.getText().toString(),
                ebikeStorePhoneNum.getText().toString(),
                startTimeString,
                endTimeString,
                ebikeStoreAddress.getLat(),
                ebikeStoreAddress.getLon(),
                ebikeStoreAddress.getProvince(),
                ebikeStoreAddress.getCity(),
                ebikeStoreAddress.getCounty(),
                ebikeStoreAddress.getAddress() + mapAddressDetailText.getText().toString(),
                licensePicUri
        )
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    // In RxJava 1, doOnSubscribe runs on the scheduler of the nearest subscribeOn
                    // below it, here the main thread, so the progress dialog is shown on the UI
                    // thread. The earlier subscribeOn keeps the request itself on the io
                    // scheduler, and observeOn delivers results on the main thread for the view
                    // updates.
                    @Override
                    public void call() {
                        showProgressDialog("提交中");
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures close the progress dialog and show a network message.
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(ApplyForVipActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        cancelProgressDialog();
                        // Only HTTP 200 counts as success. The stored role is set to DEALER,USER
                        // before the dialog, and confirming the dialog closes this screen.
                        if (responseBodyResponse != null && responseBodyResponse.code() == 200) {
                            RealmManager.updateUserRole(ApplyForVipActivity.this, "DEALER,USER");
                            new AlertDialogWrapper.Builder(ApplyForVipActivity.this)
                                    .setTitle(getString(R.string.please_note))
                                    .setMessage("您的商家信息已提交成功！")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    })
                                    .show();
                        } else if (responseBodyResponse != null) {
                            // For any other code, the error message that ErrorResp reads from the
                            // response is shown when present; otherwise the generic network text
                            // is shown.
                            ErrorResp errorResp = new ErrorResp(responseBodyResponse);
                            if (errorResp != null && errorResp.getError() != null) {
                                ToastUtil.showInfoToast(ApplyForVipActivity.this, errorResp.getError().getMsg(), ToastUtil.Position.TOP);
                            } else {
                                ToastUtil.showInfoToast(ApplyForVipActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                            }
                        } else {
                            // A null response gets the same network message as a failure.
                            ToastUtil.showInfoToast(ApplyForVipActivity.this, getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                })
        );
    }

    /**
     * 登录
     */
    private void login() {
        // Logs in again with the stored open-platform profile; with no stored user it does
        // nothing.
        User userObject = RealmManager.queryUser(this);
        if (userObject != null) {
            RKServices.getUserService().loginWithOpenPlatform(
                    ApplyForVipActivity.this,
                    userObject.getOpenType(),
                    userObject.getOpenId(),
                    userObject.getNickname(),
                    userObject.getHeadimgUrl(),
                    userObject.getGender(),
                    userObject.getProvince(),
                    userObject.getCity(),
                    userObject.getCountry()
            )
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showProgressDialog("加载商家资料中");
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<GetAuthTokenResp>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            cancelProgressDialog();
                            // The confirm button calls login again, so retries repeat for as long
                            // as the user keeps confirming after failures.
                            new AlertDialogWrapper.Builder(ApplyForVipActivity.this)
                                    .setTitle(getString(R.string.please_note))
                                    .setMessage("重新加载商家资料失败！您可点击确定按钮重新加载，也可注销应用后重新登录！")
                                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            login();
                                        }
                                    }).show();
                        }

                        @Override
                        public void onNext(GetAuthTokenResp getAuthTokenResp) {
                            cancelProgressDialog();
                            // On success the screen closes without reading the returned response.
                            finish();
                        }
                    });
        }
    }

    /**
     * Returns the picked contact's first phone number, or an empty string when data is null, the
     * contact row is missing or the contact has no number.
     */
    private String getPhoneNumber(Intent data) {
        if (data == null) {
            return "";
        } else {
            Uri contactUri = data.getData();
            // Reads the picked contact's _id, then looks up that contact's rows in the phone data
            // table by CONTACT_ID.
            Cursor cursor = managedQuery(contactUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                Cursor phone = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract
                                .CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                if (phone != null) {
                    try {
                        if (phone.moveToFirst()) {
                            return phone.getString(phone.getColumnIndex(ContactsContract
                                    .CommonDataKinds.Phone.NUMBER));
                        }
                    } finally {
                        // The phone cursor is closed even when a number is returned from inside
                        // the try.
                        phone.close();
                    }
                }
            }
        }
        return "";
    }

    private void beginCrop(Uri source) {
        // Always the same cache file, so each crop overwrites the last one; the output is square
        // and at most 125 by 125 pixels, and it returns under Crop.REQUEST_CROP.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "brandCropped.jpg"));
        Crop.of(source, destination).withMaxSize(125, 125).asSquare().start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK_CONTACT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The number is read only inside the permission callback, once READ_CONTACTS
                    // is obtained; data is final so the callback can reach it.
                    if (ebikeStorePhoneNum != null) {
                        new RkPermission.Builder(this)
                                .permissions(Manifest.permission.READ_CONTACTS)
                                .noPermissionMsg(getString(R.string.permission_read_contacts_refuse_tips))
                                .rationaleMsg(getString(R.string.permission_read_contacts_rationale_tips))
                                .obtainPermissionCallback(new ObtainPermissionCallback() {
                                    @Override
                                    public void doWhatYouWant() {
                                        if (data != null) {
                                            String selectedPhoneNum = getPhoneNumber(data);
                                            if (!TextUtils.isEmpty(selectedPhoneNum)) {
                                                // The number goes through Common.replaceBlank before
                                                // it fills the field, and the cursor is placed after
                                                // its last character.
                                                String phoneNum = Common.replaceBlank(selectedPhoneNum);
                                                ebikeStorePhoneNum.setText(phoneNum);
                                                ebikeStorePhoneNum.setSelection(phoneNum.length());
                                            }
                                        }
                                    }
                                }).obtain();
                    }
                }
                break;
            // 地址选择结果
            case AddressSelectedActivity.ADDRESS_SELECTED_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Fills both address fields from the returned address; at submit time
                    // applyForVip joins the address with whatever the detail field then holds.
                    ebikeStoreAddress = data.getParcelableExtra("EBIKE_STORE_ADDRESS");
                    mapAddressText.setText(ebikeStoreAddress.getAddress());
                    mapAddressDetailText.setText(ebikeStoreAddress.getAddressDetail());
                }
                break;
            // 照片选择结果
            case PhotoPicker.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Only the first selected path is used. licensePicUri holds the uncropped
                        // photo until a crop result arrives.
                        List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        if (photos != null && photos.size() > 0) {
                            licensePicUri = Uri.fromFile(new File(photos.get(0)));
                            beginCrop(licensePicUri);
                        }
                    }
                }
                break;
            case Crop.REQUEST_CROP:
                // Handled whenever data is present, whatever the result code; the crop output URI
                // replaces the picked one.
                if (data != null) {
                    // Clearing first makes the view reload, because ImageView skips loading when
                    // given the URI it already shows, and the crop file name never changes.
                    licensePic.setImageURI(null);
                    licensePicUri = Crop.getOutput(data);
                    licensePic.setImageURI(licensePicUri);
                }
                break;
            default:
                break;
        }
    }

}
