/*
 * Lets the user change the account password. A click on the change button checks that the new and
 * confirmation fields are filled and match, then setPwd sends the original and new passwords to
 * the user service. A progress dialog covers the request. Success shows a toast and closes the
 * screen without setting a result.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.resp.BaseResp;
import com.fennonor.car.R;
import com.fennonor.car.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Password change screen. The original password is sent with the new one, and the server checks
 * it.
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.originalPwd)
    MaterialEditText originalPwd;
    @BindView(R.id.newPwd)
    MaterialEditText newPwd;
    @BindView(R.id.confirmPwd)
    MaterialEditText confirmPwd;
    @BindView(R.id.pwd_change)
    Button pwdChange;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        ButterKnife.bind(this);
        initToolbar(toolbar);
        // The button listener is set in code, and onClick dispatches on the view id.
        pwdChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pwd_change:
                // The checks run in order: new password, confirmation, then equality. The
                // original-password field is not checked here, so an empty value is still sent.
                if(TextUtils.isEmpty(newPwd.getText().toString())){
                    ToastUtil.showInfoToast(getApplicationContext(),getString(R.string.newpwd_required), ToastUtil.Position.TOP);
                }else if(TextUtils.isEmpty(confirmPwd.getText().toString())){
                    ToastUtil.showInfoToast(getApplicationContext(),getString(R.string.confirmpwd_required), ToastUtil.Position.TOP);
                }else if(!newPwd.getText().toString().equals(confirmPwd.getText().toString())){
                    ToastUtil.showInfoToast(getApplicationContext(),getString(R.string.pwdck), ToastUtil.Position.TOP);
                }else{
                    setPwd();
                }
                break;
        }
    }

    private void setPwd(){
        addSub(RKServices.getUserService().changePassword(this,originalPwd.getText().toString(),newPwd.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Subscriber.onStart runs on the subscribing thread, here the click
                        // handler on the main thread, before the request starts. This shows the
                        // dialog without needing doOnSubscribe.
                        showProgressDialog("修改中");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on both the error and response paths, because
                        // onCompleted does nothing.
                        cancelProgressDialog();
                        ToastUtil.showInfoToast(SetPwdActivity.this,getString(R.string.net_exception), ToastUtil.Position.TOP);
                    }

                    @Override
                    public void onNext(BaseResp baseResp) {
                        cancelProgressDialog();
                        // State 0 means success. Otherwise the server message is shown, such as a
                        // wrong original password, or the network error if there is none.
                        if(baseResp != null && baseResp.getState() == 0){
                            ToastUtil.showInfoToast(SetPwdActivity.this,"密码设置成功", ToastUtil.Position.TOP);
                            // finish is called without setResult, so the caller gets no data back.
                            finish();

                        }else if(baseResp != null && !TextUtils.isEmpty(baseResp.getMessage())){
                            ToastUtil.showInfoToast(SetPwdActivity.this,baseResp.getMessage(), ToastUtil.Position.TOP);
                        }else{
                            ToastUtil.showInfoToast(SetPwdActivity.this,getString(R.string.net_exception), ToastUtil.Position.TOP);
                        }
                    }
                }));
    }
}
