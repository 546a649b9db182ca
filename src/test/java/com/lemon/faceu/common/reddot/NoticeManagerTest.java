/*
 * Checks that setting a red dot is written at once to the user's preferences, under the key a
 * later start reads, by looking for the notice key in the stored JSON text.
 */
package com.lemon.faceu.common.reddot;

import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NoticeManagerTest {

    // FuCore is a process-wide singleton: drop it so later test classes start without it.
    @After
    public void dropFuCore() throws Exception {
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aRedDotSetNowIsStoredWhereTheNextStartReadsIt() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        // MMKV, FuCore and the last login info are set up before NoticeManager.init; the test uses
        // this order for the user preferences it reads below.
        FuCore.getCore().loadLastLoginInfo();
        NoticeManager.getInstance().init();

        NoticeManager.getInstance().setRedDot(Notice.KEY_NEW_FRIEND, true);

        String stored = FuCore.getCore().getUserInfoPrefs().getString("USER_RED_TIP_JSON_IN_APP");
        // The stored value is passed as the failure message, so a miss shows what was actually
        // written.
        assertTrue(stored, stored.contains(Notice.KEY_NEW_FRIEND));
    }
}
