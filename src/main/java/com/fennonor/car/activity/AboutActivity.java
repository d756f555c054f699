/*
 * Shows the installed app's version, asks the update service whether a newer build exists, and
 * offers to open the download link when one does. onCreate binds the views, then initVersion fills
 * curVersion and currentVersionCode. Only after that does updateApp start the check, because its
 * result handler compares the server's version against those two fields. While the request runs, a
 * progress bar replaces the status text. Each outcome hides the bar again and shows either the
 * latest-version message or the new version with an update dialog. goToScore opens the app's store
 * page.
 */
package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.common.AndroidTool;
import com.dalbetia.rkserverapi.model.AppInfo;
import com.dalbetia.rkserverapi.resp.AppUpdateResp;
import com.fennonor.car.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.version_textView)
    TextView versionTextView;
    @BindView(R.id.version)
    TextView version;
    /**
     * Installed version name from the package manager, set by initVersion and compared with the
     * server's version name in updateApp; it stays null if the package lookup fails.
     */
    String curVersion;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.right_btn)
    ImageView rightBtn;
    @BindView(R.id.powerBytext)
    TextView powerBytext;
    /**
     * Installed version code, compared with the server's code both as trimmed text and as a
     * number; it stays 0 if the package lookup fails.
     */
    int currentVersionCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        // Must run before updateApp, since the update result handler reads curVersion and
        // currentVersionCode.
        initVersion();
        // The View argument is never read, so null is passed to start the update check as soon as
        // the screen opens.
        updateApp(null);
    }

    public void initVersion() {
        PackageManager manager;
        PackageInfo info = null;
        manager = this.getPackageManager();
        // If the package lookup throws, neither version field nor the version text is set and the
        // stack trace is only printed.
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            curVersion = info.versionName;
            currentVersionCode = AndroidTool.getCurrentAppVersionCode(this);
            versionTextView.setText(getVersionString(curVersion, String.valueOf
                    (currentVersionCode)));
            powerBytext.setText(getString(R.string.power_by, "3.1.9"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the display form used for both the installed and the server version, e.g. ("2.0.1",
     * "21") gives "V2.0.1 (build 21)".
     */
    public String getVersionString(String versionName, String versionCode) {
        return "V" + versionName + " (build " + versionCode + ")";
    }

    /**
     * Opens the store details page for this package; the single View parameter fits a layout click
     * handler. Any exception, such as no app handling the market URI, is caught and ignored, so
     * the tap then does nothing.
     */
    public void goToScore(View view) {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (Exception e) {
        }
    }

    /**
     * The request is subscribed on the io scheduler, the subscribeOn nearest the source. The
     * second subscribeOn(mainThread) sits after doOnSubscribe, so in RxJava 1 the loading-state
     * view changes run on the main thread, and results are observed there too.
     */
    public void updateApp(View view) {
        RKServices.getUserService().checkAppVersionUpdate(this, getPackageName()).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // INVISIBLE keeps the status text's space in the layout while the spinner shows,
                // whereas GONE removes the button entirely.
                progressBar.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.GONE);
                version.setVisibility(View.INVISIBLE);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn
                (AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AppUpdateResp>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is shown the same way as having no update: grey
                        // latest-version text and no dialog.
                        progressBar.setVisibility(View.GONE);
                        rightBtn.setVisibility(View.GONE);
                        version.setVisibility(View.VISIBLE);
                        version.setTextColor(getResources().getColor(R.color.secondary_text));
                        version.setText(getString(R.string.lastest_version));
                    }

                    @Override
                    public void onNext(AppUpdateResp appUpdateResp) {
                        progressBar.setVisibility(View.GONE);
                        rightBtn.setVisibility(View.GONE);
                        version.setVisibility(View.VISIBLE);
                        // A state of 0 is the only response treated as usable; a null response or
                        // any other state falls to the final else and shows the latest-version
                        // text.
                        if (null != appUpdateResp && appUpdateResp.getState() == 0) {
                            final AppInfo appInfo = appUpdateResp.getData();
                            // Without data or a download link there is nothing to offer, so the
                            // latest-version text is shown.
                            if (appInfo == null || TextUtils.isEmpty(appInfo.getLoadUrl
                                    ())) {

                                version.setTextColor(getResources().getColor(R.color
                                        .secondary_text));
                                version.setText(getString(R.string.lastest_version));
                            } else if ((!TextUtils.isEmpty(appInfo.getVersionName()) &&
                                    !appInfo.getVersionName().trim().equals
                                            (curVersion)) ||
                                    (!TextUtils.isEmpty(appInfo.getVersionCode()) &&
                                            !appInfo.getVersionCode().trim().equals
                                                    (String.valueOf
                                                            (currentVersionCode)))) {
                                // Reached when the server's trimmed name differs from curVersion
                                // or its trimmed code differs from currentVersionCode; the numeric
                                // code then decides. E.g. with installed 1.2 build 12, server 1.3
                                // build 13 shows the update, while server 1.3 build 12 gives 12 >
                                // 12 false and shows the latest-version text.
                                int newAppVersionCode = Integer.parseInt(appInfo
                                        .getVersionCode());
                                if (newAppVersionCode > currentVersionCode) {
                                    version.setTextColor(getResources().getColor(R.color
                                            .orange));
                                    // Orange text shows the server's version, e.g. "V1.3 (build
                                    // 13)".
                                    version.setText(getVersionString(appInfo
                                            .getVersionName(), appInfo.getVersionCode()));
                                    // The dialog shows the release note; confirm dismisses it and
                                    // opens the download link with ACTION_VIEW, while cancel only
                                    // dismisses.
                                    new AlertDialogWrapper.Builder(AboutActivity.this)
                                            .setTitle(getString(R.string.app_update))
                                            .setMessage(appInfo.getReleaseNote())
                                            .setPositiveButton(R.string.confirm, new
                                                    DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick
                                                                (DialogInterface dialog, int
                                                                        which) {
                                                            dialog.dismiss();
                                                            Uri uri = Uri.parse(appInfo
                                                                    .getLoadUrl());
                                                            Intent intent =
                                                                    new Intent(Intent.ACTION_VIEW, uri);
                                                            startActivity(intent);
                                                        }
                                                    })
                                            .setNegativeButton(R.string.cancel, new
                                                    DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick
                                                                (DialogInterface dialog, int
                                                                        which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                            .show();
                                } else {
                                    version.setTextColor(getResources().getColor(R.color
                                            .secondary_text));
                                    version.setText(getString(R.string.lastest_version));
                                }


                            } else {
                                // Name and code each either match the installed build or are
                                // empty, so the app counts as current.
                                version.setTextColor(getResources().getColor(R.color
                                        .secondary_text));
                                version.setText(getString(R.string.lastest_version));
                            }

                        } else {
                            version.setTextColor(getResources().getColor(R.color
                                    .secondary_text));
                            version.setText(getString(R.string.lastest_version));
                        }
                    }
                });
    }

}
