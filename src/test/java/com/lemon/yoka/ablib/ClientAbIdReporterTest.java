package com.lemon.yoka.ablib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClientAbIdReporterTest {
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aClientAbIdIsReportedToAppLog() throws Exception {
        new ClientAbIdReporter().onAbIdReceived("vid-3301");

        long deadline = System.currentTimeMillis() + 10000;
        while (!logged("vid-3301") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(logged(ClientAbIdReporter.AB_INFO_KEY));
        assertTrue(logged("vid-3301"));
    }
}
