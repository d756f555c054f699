/*
 * Shows a filter panel over the vehicle list and, on confirm, publishes the user's choices as a
 * Filter on the default EventBus. The layout is inflated and its views bound in onCreateView, and
 * click and slider listeners are wired in onActivityCreated. About 50 ms after onResume, the
 * content panel slides into place. Taps outside the panel, cancel and confirm all end in
 * onBackPressed, which removes this fragment. The scan button asks for camera permission, then
 * opens CaptureActivity with request code 20; the scanned text comes back through onActivityResult
 * into the edit box, where confirm reads it.
 */
package com.fennonor.car.activity.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.FragmentUtils;
import com.google.zxing.client.android.CaptureActivity;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.fennonor.car.R;
import com.fennonor.car.model.Filter;
import com.fennonor.car.permission.ObtainPermissionCallback;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.widgets.FilterRadioGroup;
import com.xw.repo.BubbleSeekBar;

import org.greenrobot.eventbus.EventBus;

public class EbikeFilterFragment extends BackHandledFragment {
    private static final String TAG = "EbikeFilterFragment";

    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.nav_cancel)
    TextView nav_cancel;
    @BindView(R.id.nav_affirm)
    TextView nav_affirm;
    @BindView(R.id.et_uesn)
    MaterialEditText editText;
    @BindView(R.id.btn_scan)
    ImageView btn_scan;
    @BindView(R.id.mileage)
    TextView mileage;
    @BindView(R.id.totalTime)
    TextView totalTime;
    @BindView(R.id.seekBarMileage)
    BubbleSeekBar seekBarMileage;
    @BindView(R.id.seekBarTime)
    BubbleSeekBar seekBarTime;
    @BindView(R.id.status_network)
    FilterRadioGroup statusNetwork;
    @BindView(R.id.status_fault)
    FilterRadioGroup statusFault;


    /**
     * Last Filter built by the confirm button; getInstance clears it to null each time the
     * fragment is fetched.
     */
    private Filter mFilter;

    public EbikeFilterFragment() {

    }

    /**
     * Reuses the instance already held by the fragment manager when there is one, so earlier field
     * values stay on the reused object, but the stored Filter is always reset.
     */
    public static EbikeFilterFragment getInstance(@NonNull FragmentManager fragmentManager) {
        EbikeFilterFragment filterFragment = (EbikeFilterFragment) FragmentUtils.findFragment(fragmentManager, EbikeFilterFragment.class);
        if (filterFragment == null) {
            filterFragment = new EbikeFilterFragment();
        }
        filterFragment.setFilter(null);
        return filterFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebike_filter, container, false);
        ButterKnife.bind(this, view);
        // The root view covers the whole screen, so a tap anywhere outside the panel closes the
        // fragment; contentLayout swallows taps inside it (see below).
        view.setOnClickListener(v -> onBackPressed());//点击半透明区域，退回
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        nav_cancel.setOnClickListener(v -> onBackPressed());
        // Builds a fresh Filter and fills only the fields the user actually set, leaving the
        // others at the Filter defaults.
        nav_affirm.setOnClickListener(v -> {
            //得到滑竿的结果，然后回传过去
            mFilter = new Filter();
            // Becomes true as soon as any one criterion is set; with nothing chosen, no event is
            // posted, so listeners never receive an empty Filter.
            boolean isNeedPost = false;
            if (!TextUtils.isEmpty(editText.getText())) {
                mFilter.setUeSn(editText.getText().toString());
                isNeedPost = true;
            }

            // A progress of 0 means "不限" (no limit) in the label below, so only positive values go
            // into the filter.
            if (seekBarMileage.getProgress() > 0) {
                mFilter.setMileage(seekBarMileage.getProgress());
                isNeedPost = true;
            }

            if (seekBarTime.getProgress() > 0) {
                mFilter.setServiceTime(seekBarTime.getProgress());
                isNeedPost = true;
            }

            // -1 is treated as no option picked in the FilterRadioGroup; any other value is passed
            // through unchanged.
            if (statusNetwork.getCurrentSelected() != -1) {
                mFilter.setStatusNetwork(statusNetwork.getCurrentSelected());
                isNeedPost = true;
            }

            if (statusFault.getCurrentSelected() != -1) {
                mFilter.setStatusFault(statusFault.getCurrentSelected());
                isNeedPost = true;
            }

            if (isNeedPost) {
                EventBus.getDefault().post(mFilter);
            }

            // Runs whether or not an event was posted, so confirm with no criteria behaves like
            // cancel.
            onBackPressed();//退回到上层页面
        });

        // An empty listener still consumes the click, so taps inside the panel do not reach the
        // root view's close-on-tap listener.
        contentLayout.setOnClickListener(view -> {
            //拦截点击事件，避免传到外层触发退回
        });

        // The camera is opened only from doWhatYouWant, i.e. after RkPermission reports the CAMERA
        // permission is granted; otherwise the refuse or rationale messages are shown.
        btn_scan.setOnClickListener(view -> {
            RkPermission.Builder builder = new RkPermission.Builder(this);
            builder.permissions(android.Manifest.permission.CAMERA)
                    .noPermissionMsg(getString(R.string.permission_camera_refuse_tips))
                    .rationaleMsg(getString(R.string.permission_camera_rationale_tips))
                    .obtainPermissionCallback(new ObtainPermissionCallback() {
                        @Override
                        public void doWhatYouWant() {
                            Intent openCameraIntent = new Intent(EbikeFilterFragment.this.getActivity(), CaptureActivity.class);
                            openCameraIntent.putExtra("KEY_SCAN_MODEL", true);
                            // Request code 20 must match the case in onActivityResult, or the
                            // scanned code is ignored.
                            EbikeFilterFragment.this.startActivityForResult(openCameraIntent, 20);
                        }
                    }).obtain();
        });

        seekBarMileage.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                // Splits kilometres into units of 万 (10,000) plus the rest: progress 15000 gives
                // "> 1万5000km", 8000 gives "> 8000km", and 0 gives "不限".
                if (progress >= 10000) {
                    mileage.setText("> " + progress / 10000 + "万" + progress % 10000 + "km");
                } else if (progress > 0) {
                    mileage.setText("> " + progress % 10000 + "km");
                } else {
                    mileage.setText("不限");
                }
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });

        seekBarTime.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListenerAdapter() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
                // Progress counts months, split into years and months: 14 gives "> 1年2月", 5 gives
                // "> 5月", and 0 gives "不限".
                if (progress >= 12) {
                    totalTime.setText("> " + progress / 12 + "年" + progress % 12 + "月");
                } else if (progress > 0) {
                    totalTime.setText("> " + progress % 12 + "月");
                } else {
                    totalTime.setText("不限");
                }
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Posts the slide-in to the current thread's looper 50 ms after resume rather than running
        // it inside onResume.
        new Handler().postDelayed(() -> {
            showContentLayout();
        }, 50);
    }


    @Override
    public boolean onBackPressed() {
        // Removes the fragment through FragmentUtils and returns true to report the back press as
        // handled.
        FragmentUtils.removeFragment(this);
        return true;
    }

    public Filter getFilter() {
        return mFilter;
    }

    public void setFilter(Filter filter) {
        mFilter = filter;
    }


    private void showContentLayout() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Moves the panel down from 0 to one pixel less than the ebike_filter_panel_height
        // dimension over 300 ms.
        ValueAnimator transAnim = ObjectAnimator.ofFloat(contentLayout, "translationY", 0,
                getResources().getDimensionPixelOffset(R.dimen.ebike_filter_panel_height) - 1);
        transAnim.setDuration(300);
        animatorSet.play(transAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Both seek bars are told about the container's movement once the panel has
                // stopped, so they can recompute their offsets against its new position.
                seekBarMileage.correctOffsetWhenContainerOnScrolling();
                seekBarTime.correctOffsetWhenContainerOnScrolling();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    public void setUeSn(String ueSn) {
        editText.setText(ueSn);
    }

    /**
     * Request code for the app-settings screen; onActivityResult has no case for it, so its result
     * falls to default.
     */
    public static final int REQUEST_CODE_CAMERA_PERMISSION_SETTING = 117;

    /**
     * Opens the system details page for this app's package, where the user can grant the camera
     * permission by hand; does nothing if the fragment is not attached.
     */
    public void startToSettingPermission() {
        if (getActivity() != null) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, REQUEST_CODE_CAMERA_PERMISSION_SETTING);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the scanned text from the "RESULT" extra and places it in the edit
                    // box, where the confirm button will pick it up.
                    String uesn = data.getExtras().getString("RESULT");
                    setUeSn(uesn);
                }
                break;
            default:
                break;
        }
    }
}
