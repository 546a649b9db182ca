/*
 * Checks that reporting a picture share to QQ produces a click_shared_where stats event, read back
 * from the AppLog tag of Robolectric's captured log.
 */
package com.lemon.share.report;

import com.lemon.share.ShareType;
import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PictureShareReporterTest {

    /**
     * Returns the first captured AppLog message that contains the event name, or null if none has
     * been logged yet.
     */
    private static String logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.contains(event)) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void thePickedTargetIsReportedForAPicture() throws Exception {
        // the app's main start: the stats channels
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();

        new PictureShareReporter().reportShareWhere(ShareType.SHARE_TYPE_TECENTQQ);

        long end = System.currentTimeMillis() + 10000;
        // The report may be logged off the test thread, so the log is polled every 20 ms for up to
        // 10 seconds.
        while (logged("click_shared_where") == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        String event = logged("click_shared_where");
        assertTrue(event, event.contains("share_qq") && event.contains("picture"));
    }
}
