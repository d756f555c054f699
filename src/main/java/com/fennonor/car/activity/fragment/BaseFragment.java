/*
 * Base for fragments that groups Rx subscriptions so they are released when the view is destroyed.
 * It also wires an optional toolbar title and message button, and manages one progress dialog plus
 * a confirm-only alert. Subclasses must call initToolbar before setToolbarTitle, because the title
 * view is only looked up there. addSub collects live subscriptions, and clearSub, called from
 * onDestroyView, unsubscribes them together.
 */
package com.fennonor.car.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fennonor.car.R;
import com.fennonor.car.activity.UserMsgActivity;
import com.fennonor.car.content.ReusableCompositeSubscription;
import com.fennonor.car.utils.LoginManager;

import rx.Subscription;

public class BaseFragment extends Fragment {
    protected ReusableCompositeSubscription subscription = new ReusableCompositeSubscription();
    /**
     * Only one progress dialog is tracked at a time; showProgressDialog replaces it.
     */
    private MaterialDialog mProgressDialog;

    /**
     * Stays null until initToolbar finds R.id.toolbar_title; while null, setToolbarTitle does
     * nothing.
     */
    private TextView toolbarTitle;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    protected void initToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
            ImageView msgBtn = toolbar.findViewById(R.id.msgBtn);
            if (msgBtn != null) {
                msgBtn.setOnClickListener(v -> {
                    boolean isLogin = false;
                    // For these two fragment types, login is checked against the parent fragment
                    // rather than this one. The message screen opens only when that check passes.
                    if (this instanceof EmptyFragment || this instanceof UeContentFragment) {
                        isLogin = LoginManager.isLogin(getParentFragment());
                    }else{
                        isLogin = LoginManager.isLogin(this);
                    }
                    if (isLogin) {
                        Intent intent = new Intent(getActivity(), UserMsgActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    protected void setToolbarTitle(String title){
        if(toolbarTitle != null){
            toolbarTitle.setText(title);
        }
    }

    protected void addSub(Subscription sub) {
        // Null or already-unsubscribed subscriptions are skipped rather than stored.
        if (sub != null && !sub.isUnsubscribed()) {
            subscription.add(sub);
        }
    }

    protected void clearSub() {
        // Unsubscribes only when something has been added, so an empty group is left untouched.
        if (subscription.hasSubscriptions()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        clearSub();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void showProgressDialog(Context context, String content) {
        // Cancelling first means repeated calls replace the dialog instead of stacking a second
        // one on top.
        cancelProgressDialog();

        // progress(true, 0) gives an indeterminate spinner with the given message, shown
        // immediately.
        mProgressDialog = new MaterialDialog.Builder(context)
                .content(content)
                .progress(true, 0)
                .show();
    }

    protected void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            // Nulling the field makes a second cancel call a no-op.
            mProgressDialog = null;
        }
    }

    protected void showAlertDialog(Context context, String note) {
        new AlertDialogWrapper.Builder(context)
                .setTitle(getString(R.string.please_note))
                .setMessage(note)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button just dismisses the dialog; no other action follows the
                        // confirmation.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
