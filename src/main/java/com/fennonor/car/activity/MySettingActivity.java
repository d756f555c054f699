/*
 * Shows one switch for the speech setting and keeps it in step with a boolean preference stored
 * under IS_OPEN_SPEECH.
 */
package com.fennonor.car.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.dalbetia.rkserverapi.common.PreferenceUtils;
import com.fennonor.car.R;

public class MySettingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.speechSwitch)
    SwitchButton speechSwitch;

    /**
     * Preference key, public so other classes can read the same setting.
     */
    public static final String IS_OPEN_SPEECH = "IS_OPEN_SPEECH";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        ButterKnife.bind(this);

        initToolbar(toolbar);

        initSpeechSwitch();

    }

    private void initSpeechSwitch() {
        boolean isOpenSpeech = PreferenceUtils.getPrefBoolean(this, IS_OPEN_SPEECH, false);

        // The saved state (false if never saved) is applied before the listener exists and without
        // an event, so opening the screen writes nothing back. After that, each toggle is saved at
        // once.
        speechSwitch.setCheckedImmediatelyNoEvent(isOpenSpeech);
        speechSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceUtils.setPrefBoolean(this, IS_OPEN_SPEECH, isChecked);
        });

    }
}
