/*
 * Shows one store's details in a sliding-up panel hosted by MainActivity, with the store passed in
 * through setEbikeStore before the view is built. onCreateView binds the views and click rows,
 * onActivityCreated sizes the anchor fraction, wires the panel listener and fills the text once,
 * and onResume anchors the panel 50 ms later. The back key, the back arrow and a tap on the faded
 * area all just collapse the panel; the fragment removes itself when the slide offset reaches 0. A
 * tap on the address starts bike navigation in Baidu Map, and a tap on the phone row dials the
 * store once the call permission is obtained.
 */
package com.fennonor.car.activity.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.blankj.utilcode.util.FragmentUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dalbetia.rkserverapi.model.EbikeStore;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.fennonor.car.R;
import com.fennonor.car.activity.MainActivity;
import com.fennonor.car.model.Gps;
import com.fennonor.car.permission.ObtainPermissionCallback;
import com.fennonor.car.permission.RkPermission;
import com.fennonor.car.utils.AndroidTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EbikeStoreDetailFragment extends BackHandledFragment implements View.OnClickListener {

    private static final String TAG = "EbikeListFragment";

    @BindView(R.id.headImage) CircleImageView headImage;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.sliding_layout)  SlidingUpPanelLayout mLayout;

    @BindView(R.id.tvName) TextView tvName;
    @BindView(R.id.tvBrand) TextView tvBrand;
    @BindView(R.id.tvEbikeStoreType) TextView tvEbikeStoreType;
    @BindView(R.id.tvBusinessTime) TextView tvBusinessTime;
    @BindView(R.id.tvAddress) TextView tvAddress;
    @BindView(R.id.contact) TextView contact;
    @BindView(R.id.tv_phone) TextView tv_phone;

    @BindView(R.id.addressLayout) LinearLayout addressLayout;
    @BindView(R.id.phoneLayout) LinearLayout phoneLayout;

    /**
     * Anchor height as a fraction of the usable screen height; the 0.5 start value is replaced in
     * onActivityCreated and then drives both the anchor point and the toolbar fade threshold.
     */
    private float popUpPercent = 0.5f;

    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Store on display; fillView and both click branches do nothing when it is null.
     */
    private EbikeStore ebikeStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ebike_store_detail, container, false);
        ButterKnife.bind(this, view);
        addressLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addressLayout:
                // Navigation needs the Baidu Map package; without it a dialog offers to open its
                // download page instead.
                if (AndroidTools.isAppInstalled(getActivity(), "com.baidu.BaiduMap")) {
                    // The cast requires MainActivity as host; any other activity throws
                    // ClassCastException here.
                    Gps userGps = ((MainActivity)getActivity()).getUserGps();
                    if (EbikeStoresFragment.userLocation == null && userGps == null) {
                        break;
                    }
                    if (ebikeStore == null ) {
                        break;
                    }
                    double originlat = 0;
                    double originlon = 0;
                    // The origin prefers the static EbikeStoresFragment.userLocation and falls
                    // back to the activity's Gps values read through getGcjLat and getGcjLon.
                    if (EbikeStoresFragment.userLocation != null) {
                        originlat = EbikeStoresFragment.userLocation.getLatitude();
                        originlon = EbikeStoresFragment.userLocation.getLongitude();
                    } else if (userGps != null)  {
                        originlat = userGps.getGcjLat();
                        originlon = userGps.getGcjLon();
                    }
                    double destlat = ebikeStore.getLat();
                    double destlon = ebikeStore.getLon();
                    // Every coordinate must be strictly positive, so an origin or store left at 0
                    // gives no navigation and no message; the URI carries origin and destination
                    // as lat,lon pairs.
                    if (originlat > 0 && originlon > 0 && destlat > 0 && destlon > 0) {
                        //启动百度地图
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("baidumap://map/bikenavi?origin="
                            + originlat + ","
                            + originlon
                            + "&destination="
                            + destlat + ","
                            + destlon));
                        startActivity(intent);
                    }
                } else {
                    AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(
                        getActivity()).setTitle(getString(R.string.please_note))
                        .setMessage("您没有安装百度地图客户端，" +
                            "需要先安装百度地图客户端后才能使用导航功能。是否前往下载安装百度地图客户端？");
                    // The positive button opens the download page through an ACTION_VIEW intent,
                    // and the negative button only dismisses.
                    builder.setPositiveButton(R.string.goforward,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse("http://shouji.baidu.com/software/21921487.html");
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        });

                    builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                    builder.show();
                }
                break;

            case R.id.phoneLayout:
                // Dialing needs a store with a non-empty contact; otherwise the tap is ignored.
                if (ebikeStore == null) {
                    break;
                }
                if (TextUtils.isEmpty(ebikeStore.getContact())) {
                    break;
                }
                // CALL_PHONE is requested first, with the refusal and rationale texts, because
                // call() uses ACTION_CALL; the callback then dials the store's contact.
                new RkPermission.Builder(this)
                    .permissions(Manifest.permission.CALL_PHONE)
                    .noPermissionMsg(getString(R.string.permission_call_refuse_tips))
                    .rationaleMsg(getString(R.string.permission_call_rationale_tips))
                    .obtainPermissionCallback(new ObtainPermissionCallback() {
                        @Override
                        public void doWhatYouWant() {
                            call(ebikeStore.getContact());
                        }
                    }).obtain();
                break;

            default:
                break;
        }
    }

    /**
     * Builds a tel: URI from the raw contact string and places the call directly, which requires
     * the CALL_PHONE permission.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolbar(toolbar);
        setToolbarTitle("网点详情");
        // The visible window height minus the 48-dimension is the panel's travel range, and the
        // fraction is the fixed panel height over it; for example, a 600 px panel with 1920 px
        // visible and 144 px removed gives 600 / 1776 ≈ 0.34.
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int panelHeight = getResources().getDimensionPixelOffset(R.dimen.ebike_store_panel_height);
        popUpPercent = (float) panelHeight / (rect.height() - getResources().getDimensionPixelOffset(R.dimen.vertical_height_48));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                // Offset 0 means fully collapsed; the fragment removes itself here, and this is
                // how back, the arrow and the fade tap finally close it.
                if (slideOffset == 0) {
                    FragmentUtils.removeFragment(EbikeStoreDetailFragment.this);
                }
                // The toolbar stays transparent up to the anchor and fades in linearly above it;
                // with popUpPercent 0.4, an offset of 0.7 gives (0.7 - 0.4) / 0.6 = 0.5 and an
                // offset of 1 gives full opacity.
                float alphaOffset = (slideOffset <= popUpPercent ? 0 : (slideOffset - popUpPercent))/(1 - popUpPercent);
                toolbar.setAlpha(alphaOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i(TAG, "onPanelStateChanged " + newState);
            }
        });

        // A tap on the dimmed area collapses the panel, and removal then follows through
        // onPanelSlide.
        mLayout.setFadeOnClickListener(view -> mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED));

        // The text is filled only here, so a store set after onActivityCreated does not appear
        // until the view is rebuilt.
        fillView();
    }

    private void fillView() {
        if (ebikeStore != null) {
            tvName.setText(ebikeStore.getName());
            tvBrand.setText(ebikeStore.getBrands());
            // Only type 0 and type 4 get a fixed label; any other type leaves the layout's text in
            // place.
            if (ebikeStore.getType() == 0) {
                tvEbikeStoreType.setText("电动车经销商");
            } else if (ebikeStore.getType() == 4) {
                tvEbikeStoreType.setText("电池经销商");
            }
            // Opening hours show as start~end, each cut to hours and minutes, so "08:30:00" and
            // "18:00:00" become 08:30~18:00; a missing time leaves that side empty.
            tvBusinessTime.setText(formatHMTime(ebikeStore.getOpenStartTime()) + "~" +
                formatHMTime(ebikeStore.getOpenEndTime()));
            tvAddress.setText(ebikeStore.getAddress() == null ? "" : ebikeStore.getAddress());
            tv_phone.setText(ebikeStore.getContact() == null ? "" : ebikeStore.getContact());
            // The logo is loaded through the shared ImageLoader only when a URL is present;
            // otherwise headImage keeps its layout image.
            if (!TextUtils.isEmpty(ebikeStore.getLogo())) {
                ImageLoader.getInstance().displayImage(ebikeStore.getLogo(), headImage, options, animateFirstListener);
            }
        }
    }

    /**
     * Keeps the first two colon-separated parts when there are three or more, so "09:15:00" gives
     * "09:15"; shorter strings pass through unchanged, and null or empty gives "".
     */
    private String formatHMTime(String time) {
        String formatTime = "";
        if (!TextUtils.isEmpty(time)) {
            String [] timeArray = time.split(":");
            if (timeArray.length >= 3) {
                formatTime = timeArray[0] + ":" + timeArray[1];
            } else {
                formatTime = time;
            }
        }
        return formatTime;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs 50 ms later on a Handler tied to the main looper; each resume sets the anchor to
        // popUpPercent and moves the panel to ANCHORED.
        new Handler().postDelayed(() -> {
            mLayout.setAnchorPoint(popUpPercent);
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        }, 50);
    }

    @Override
    public boolean onBackPressed() {
        // Collapses rather than leaving at once; removal follows in onPanelSlide at offset 0, and
        // returning true reports the press as handled.
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        return true;
    }

    public EbikeStore getEbikeStore() {
        return ebikeStore;
    }

    public void setEbikeStore(EbikeStore ebikeStore) {
        this.ebikeStore = ebikeStore;
    }

    /**
     * Fades an image in over 100 ms the first time its URI finishes loading; the static
     * synchronized list is shared by every instance, so later loads of the same URI appear without
     * animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<>());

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
}
