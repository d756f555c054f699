/*
 * Stand-in for the QR scanner screen of the zxing Android module (com.google.zxing.client.android,
 * not served): the camera is a device that can't be had here, so the code is typed instead.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetia.rkserverapi.RKServices;
import com.dalbetia.rkserverapi.resp.ErrorResp;
import com.fennonor.car.activity.AddUeActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Takes the text a scan would read (android.R.id.edit); the confirm button (android.R.id.button1)
 * returns it with RESULT_OK under {@link #RESULT}. "手动输入" opens the app's AddUeActivity and
 * takes the serial it returns as read. Opened for binding (without {@link #KEY_SCAN_MODEL} true) it
 * first binds that vehicle to the logged-in user, as the real module does, and returns the code
 * under {@link #BIND_UE_SN} as well only once the server has bound it; otherwise it shows the
 * server's message and stays. Empty text returns nothing; back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
    public static final String KEY_SCAN_MODEL = "KEY_SCAN_MODEL";
    public static final String RESULT = "RESULT";
    public static final String BIND_UE_SN = "BIND_UE_SN";
    private static final int MANUAL_INPUT = 1;

    private boolean scanModel;
    private TextView prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanModel = getIntent().getBooleanExtra(KEY_SCAN_MODEL, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        prompt = new TextView(this);
        prompt.setText("输入二维码内容");
        EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> deliver(code.getText().toString().trim()));
        Button manual = new Button(this);
        manual.setText("手动输入");
        manual.setOnClickListener(v -> startActivityForResult(new Intent(this, AddUeActivity.class), MANUAL_INPUT));
        root.addView(prompt);
        root.addView(code);
        root.addView(confirm);
        root.addView(manual);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MANUAL_INPUT && resultCode == RESULT_OK) {
            deliver(data.getStringExtra(RESULT));
        }
    }

    private void deliver(String text) {
        if (text.isEmpty()) {
            return;
        }
        Bundle result = new Bundle();
        result.putString(RESULT, text);
        if (scanModel) {
            setResult(RESULT_OK, new Intent().putExtras(result));
            finish();
            return;
        }
        result.putString(BIND_UE_SN, text);
        RKServices.getUeService().addUserEbike(this, text, "defaultModel")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.code() == 201) {
                        setResult(RESULT_OK, new Intent().putExtras(result));
                        finish();
                    } else {
                        ErrorResp error = new ErrorResp(response);
                        prompt.setText(error.getError() != null ? error.getError().getMsg() : "绑定失败");
                    }
                }, e -> prompt.setText(String.valueOf(e.getMessage())));
    }
}
