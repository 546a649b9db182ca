/*
 * Runs a PhoneInputActivity subclass whose presenter records each requested phone number. The test
 * types numbers into the phone field and checks the grouping, the submit button's state and what
 * reaches requestCode. FuCore and MMKV are set up before the activity, and FuCore's instance is
 * cleared afterwards.
 */
package com.lemon.yoka.uimodule.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.uimodule.R;
import com.lemon.yoka.uimodule.view.AccountEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneInputActivityTest {

    /**
     * Static so the anonymous presenter inside the activity can append to it; it is not cleared
     * between tests.
     */
    static final List<String> requested = new ArrayList<>();

    /**
     * Fills in the abstract parts with a recording presenter and empty view callbacks; verifyCode
     * does nothing.
     */
    public static class Screen extends PhoneInputActivity<PhoneContract.Presenter> {
        @Override
        public PhoneContract.Presenter createPresenter() {
            return new PhoneContract.Presenter() {
                @Override
                public void requestCode(String phone) {
                    requested.add(phone);
                }

                @Override
                public void verifyCode(String phone, String code) {
                }
            };
        }

        @Override
        public void onCodeSent() {
        }

        @Override
        public void onCountdown(int elapsed) {
        }
    }

    // FuCore is a process-wide singleton: drop it so later test classes start without it.
    @After
    public void dropFuCore() throws Exception {
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aTypedNumberIsGroupedAndSubmittedWithoutItsSpaces() {
        com.tencent.mmkv.MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        EditText edit = ((AccountEditText) screen.findViewById(R.id.et_phone)).getEditText();
        View submit = screen.findViewById(R.id.submit);

        edit.setText("1381");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Four digits become "138 1", with a space after the third digit, and the button stays
        // disabled.
        assertEquals("138 1", edit.getText().toString());
        assertFalse(submit.isEnabled());

        edit.setText("138 12345678");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Eleven digits with the space enable submit.
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals(1, requested.size());
        // The presenter gets the digits with the grouping space stripped.
        assertEquals("13812345678", requested.get(0));
        // Submitting disables the button again.
        assertFalse(submit.isEnabled());
    }
}
