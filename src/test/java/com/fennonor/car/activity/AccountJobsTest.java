package com.fennonor.car.activity;

import android.app.Activity;
import android.widget.EditText;

import com.dalbetia.rkserverapi.content.RealmManager;
import com.fennonor.car.AppTestBench;
import com.fennonor.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBench {

    @Test
    public void logInWithPhoneNumberAndPassword() throws Exception {
        PhoneNumberLoginActivity activity = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText(PHONE);
        ((EditText) activity.findViewById(R.id.pwd)).setText(PASSWORD);
        activity.findViewById(R.id.submit).performClick();
        runMainLooperUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(RealmManager.queryUser(app()));
        assertTrue(windowTexts().contains("登录成功"));
    }
}
