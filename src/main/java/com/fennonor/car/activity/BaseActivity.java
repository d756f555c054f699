package com.fennonor.car.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fennonor.car.R;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base activity that holds the Rx subscriptions, the toolbar set-up and the single progress
 * dialog, as BaseFragment does for fragments.
 */
public class BaseActivity extends AppCompatActivity {
    private CompositeSubscription subscription = new CompositeSubscription();
    private MaterialDialog mProgressDialog;

    /**
     * Null subscriptions and ones already unsubscribed are skipped. The rest are unsubscribed in
     * onDestroy.
     */
    protected void addSub(Subscription sub) {
        if (sub != null && !sub.isUnsubscribed()) {
            subscription.add(sub);
        }
    }

    /**
     * Makes the toolbar the action bar with a back arrow that calls clickBackArrow.
     */
    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> clickBackArrow());
    }

    /**
     * As initToolbar, with the back arrow tinted white for dark or transparent bars.
     */
    protected void initWhiteArrowToolbar(Toolbar toolbar) {
        initToolbar(toolbar);
        if (toolbar.getNavigationIcon() != null) {
            toolbar.getNavigationIcon().setTint(Color.WHITE);
        }
    }

    protected void clickBackArrow() {
        finish();
    }

    /**
     * Only one progress dialog is tracked. Any earlier one is cancelled first.
     */
    protected void showProgressDialog(String content) {
        cancelProgressDialog();
        mProgressDialog = new MaterialDialog.Builder(this)
                .content(content)
                .progress(true, 0)
                .show();
    }

    /**
     * Safe to call when no dialog is showing.
     */
    protected void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    protected void showAlertDialog(String note) {
        new AlertDialogWrapper.Builder(this)
                .setTitle(getString(R.string.please_note))
                .setMessage(note)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Height of the navigation bar in px, or 0 when the system declares none.
     */
    protected int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Lays the content out behind a transparent status bar.
     */
    protected void tranStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        cancelProgressDialog();
        subscription.unsubscribe();
        super.onDestroy();
    }
}
