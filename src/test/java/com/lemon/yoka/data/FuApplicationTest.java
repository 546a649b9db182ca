/*
 * Creates a FuApplication by hand after recording legal consent, then waits up to 15 seconds for
 * its background init to set a handler on DataCenter. Clearing that handler first means a non-null
 * value proves this start set it. The legal choice is reset to 0 after the test.
 */
package com.lemon.yoka.data;

import com.lemon.dataprovider.DataCenter;
import com.lemon.faceu.common.legal.LegalDialogManager;
import com.lemon.faceu.common.storage.SysConfigStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class FuApplicationTest {
    @After
    public void forgetTheChoice() {
        SysConfigStorage.getInstance().setInt("USER_INFO_HAS_CHOOSE_LEGAL", 0);
    }

    @Test
    public void aStartAfterConsentRunsTheMainProcessInitToTheEndOfItsBackgroundInit() throws Exception {
        LegalDialogManager.INSTANCE.markLegalChosen();
        // Cleared so that only this start can make the handler non-null.
        DataCenter.getInstance().setHandler(null);
        FuApplication app = new FuApplication();

        // Same order the framework uses when it creates an application: base context first, then
        // onCreate.
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();

        assertSame(app, FuApplication.getInstance());
        // the last step of InitializeService's thread hands DataCenter's statistics on to StatsManager
        long deadline = System.currentTimeMillis() + 15000;
        // Polls every 20 ms of real time because the work runs on its own thread.
        while (DataCenter.getInstance().getHandler() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // A null here means the background init did not reach its last step within 15 seconds.
        assertNotNull(DataCenter.getInstance().getHandler());
    }
}
