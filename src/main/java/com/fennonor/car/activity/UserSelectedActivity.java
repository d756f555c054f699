/*
 * Asks a newly logged-in user whether they are new or old. A new user returns RESULT_OK at once;
 * an old user opens MoblieBindOpenPlatformActivity, and when that screen returns, with any result,
 * this one finishes too without setting a result.
 */
package com.fennonor.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennonor.car.R;

public class UserSelectedActivity extends BaseActivity {

    /**
     * Request code UserLoginActivity uses to start this screen and match its result.
     */
    public static final int USER_SELECTED_REQUEST_CODE = 113;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_selected);
    }

    public void isOldUser(View view) {
        Intent intent = new Intent(this, MoblieBindOpenPlatformActivity.class);
        startActivityForResult(intent, MoblieBindOpenPlatformActivity.BIND_MOBILE_REQUEST_CODE);
    }

    public void isNewUser(View view) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MoblieBindOpenPlatformActivity.BIND_MOBILE_REQUEST_CODE:
                finish();
                break;
            default:
                break;
        }
    }
}
