/*
 * Checks that PatchManager.init takes its ids and version from a PatchParam, and that PatchHelper
 * builds a check URL with them as query parameters. It also checks that the crash handler
 * installed before init still receives uncaught exceptions afterwards.
 */
package com.lemon.faceu.hotfix;

import android.app.Application;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatchManagerTest {
    /**
     * The handler in place when the test instance is built; restore puts it back so later tests
     * see the same default.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void initSetsUpThePatchModuleWithTheAppsIdsAndKeepsTheCrashChain() {
        final List<String> crashes = new ArrayList<>();
        // Collects exception messages. It is installed before init, so the final check shows it is
        // still reached through whatever handler init leaves in place.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e.getMessage()));
        PatchManager.PatchParam param = new PatchManager.PatchParam() {
            @Override
            public String getServiceDeviceId() {
                return "did-42";
            }

            @Override
            public String getInstallId() {
                return "iid-7";
            }
        };
        param.application = RuntimeEnvironment.getApplication();
        param.channel = "DEBUG";
        param.teaId = "1234";
        param.teaName = "yoka";
        param.versionName = "1.6.1";
        param.versionCode = "1611";
        param.updateVersion = 1611185;

        PatchManager.init(param);

        assertEquals(1611185, PatchManager.getUpdateVersion());
        Uri url = Uri.parse(PatchHelper.buildUrl(param.application, "https://patch.example/check", true));
        assertEquals("did-42", url.getQueryParameter("device_id"));
        assertEquals("iid-7", url.getQueryParameter("iid"));
        assertEquals("1234", url.getQueryParameter("aid"));
        assertEquals("yoka", url.getQueryParameter("app_name"));
        // update_version_code carries the int updateVersion as text.
        assertEquals("1611185", url.getQueryParameter("update_version_code"));
        // No patch info is expected right after init, only an empty JSON array.
        assertEquals("[]", PatchHelper.getPatchInfoJson());
        // Calls the current default handler directly; the message reaching crashes shows it passes
        // exceptions on to the earlier handler.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("late"));
        assertTrue(crashes.contains("late"));
    }
}
