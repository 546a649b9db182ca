/*
 * Checks the LMReportLog bridge task end to end against a local stub server: a saved crash log is
 * uploaded, and the feedback message that reaches the server carries the contact and a log key.
 * The reportLog helper, also called from the no-domain test in this package, dispatches the task
 * and polls the stub's feedback handler for the message whose content matches.
 */
package com.lemon.yoka.webjs.share;

import android.os.Looper;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.sdk.utils.CrashLogSaver;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.webjs.JsTaskDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import java.util.Map;

import stub.StubServer;
import web.WebHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackUploadLogTaskTest {

    @Test
    public void reportLogUploadsTheLogsAndSendsTheFeedbackWithTheirUri() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        // Pointing apiPrefix at the stub's host sends the app's API requests there; it has to be
        // set before the report is dispatched.
        ApiConfig.apiPrefix = StubServer.start().host() + "/yoka/api/v1/";
        // a log for the report to carry: the app saves one when it catches a fault
        CrashLogSaver.saveLogcat("camera open failed", new IllegalStateException("camera busy"));
        // The log file appears later, so the loop waits up to 250 times 20 ms, about five seconds,
        // before reporting.
        for (int i = 0; i < 250 && !new File(CrashLogSaver.getFile()).isFile(); i++) {
            Thread.sleep(20);
        }

        Map<String, String> message = reportLog("the preview froze");
        assertEquals("me@mail.example", message.get("contact"));
        // A logkey starting with feedback_android/ shows the log upload produced a key that the
        // feedback then carried.
        assertTrue(message.get("logkey"), message.get("logkey").startsWith("feedback_android/"));
    }

    /** The web page's log report with this feedback, as the feedback server receives it. */
    static Map<String, String> reportLog(String content) throws Exception {
        // The task runs with no activity and no callback id.
        JsTaskDispatcher.Companion.getInstance().dispatch("LMReportLog",
                new JSONObject().put("content", content).put("contact", "me@mail.example"), null, null);
        Map<String, String> message = null;
        // Up to 500 rounds of 20 ms, about ten seconds; each round drains the main looper and
        // rescans every message the stub has seen, keeping the last one whose content matches.
        for (int i = 0; i < 500 && message == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, String> m : WebHandlers.feedback.messages()) {
                if (content.equals(m.get("content"))) {
                    message = m;
                }
            }
            Thread.sleep(20);
        }
        // Null here means no matching feedback arrived within the wait.
        assertNotNull(message);
        return message;
    }
}
