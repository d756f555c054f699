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

/**
 * Takes the text a scan would read (android.R.id.edit); the confirm button (android.R.id.button1)
 * returns it with RESULT_OK under {@link #RESULT}. Opened for binding (without
 * {@link #KEY_SCAN_MODEL} true) it returns the code under {@link #BIND_UE_SN} as well; the binding
 * itself is a server request of the real module that this stand-in does not make. Empty text returns
 * nothing; back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {
    public static final String KEY_SCAN_MODEL = "KEY_SCAN_MODEL";
    public static final String RESULT = "RESULT";
    public static final String BIND_UE_SN = "BIND_UE_SN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean scanModel = getIntent().getBooleanExtra(KEY_SCAN_MODEL, false);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(this);
        prompt.setText("输入二维码内容");
        EditText code = new EditText(this);
        code.setId(android.R.id.edit);
        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            Bundle result = new Bundle();
            result.putString(RESULT, text);
            if (!scanModel) {
                result.putString(BIND_UE_SN, text);
            }
            setResult(RESULT_OK, new Intent().putExtras(result));
            finish();
        });
        root.addView(prompt);
        root.addView(code);
        root.addView(confirm);
        setContentView(root);
    }
}
