/*
 * Checks that an event reported through StatsManager on the TOUTIAO channel shows up in the log
 * under tag "AppLog" with both its name and its parameter value. The logged helper scans
 * Robolectric's captured log lines for text.
 */
package com.lemon.yoka.report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anEventReachesAppLogThroughTheToutiaoChannel() throws Exception {
        StatsManager.reportKeyValue("start_test_event", "from", "stats_test", ReportChannel.TOUTIAO);

        // Polls every 20 ms for up to 10 s, since the log line appears asynchronously.
        long deadline = System.currentTimeMillis() + 10000;
        while (!logged("start_test_event") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(logged("start_test_event"));
        assertTrue(logged("stats_test"));
    }
}
