package com.bytedance.crash.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.bytedance.crash.j_2;
import com.bytedance.crash.n;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NpthLogTest {

    private static void startCrashReporting(boolean debuggable) {
        Application app = RuntimeEnvironment.getApplication();
        if (debuggable) {
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        } else {
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
        n.a(app, new j_2() {
            public Map<String, Integer> Jo() { return Collections.emptyMap(); }
            public Map<String, Object> Ff() { return Collections.emptyMap(); }
            public List<String> Jp() { return Collections.emptyList(); }
            public String getDeviceId() { return "d"; }
            public long Jn() { return 0; }
            public String getSessionId() { return "s"; }
        }, false, false, false);
    }

    @Test
    public void logCatchErrorWritesTheThrowableOnlyForADebuggableApp() {
        startCrashReporting(false);
        NpthLog.logCatchError(new IllegalStateException("hidden"));
        assertTrue(ShadowLog.getLogsForTag("npth").isEmpty());

        startCrashReporting(true);
        IllegalArgumentException error = new IllegalArgumentException("width=0");
        NpthLog.logCatchError(error);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("npth");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertSame(error, logs.get(0).throwable);
    }
}
