/*
 * Tests the periodic remote-settings poll against the stub answer in
 * stubs/server/settings/settings.json. The first test starts the poll and checks that fields of
 * the answer's "app" object land in SysConfigStorage, then that the poll asks again after its
 * period. The second hands the callback an answer without data and checks that the poll still runs
 * again. Both tests wait in awaitAnswer, which treats a non-empty legal dialog config as the sign
 * that an answer was stored, so each test blanks that key first.
 */
package com.lemon.yoka.remotesettings;

import android.os.Looper;

import com.lemon.faceu.common.scene.HttpScene;
import com.lemon.faceu.common.storage.SysConfigStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsRequestTest {
    @Test
    public void thePollStoresWhatTheSettingsServerAnswers() throws Exception {
        // The expected values are read from the same stub file, taking its "app" object.
        JSONObject app = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/settings/settings.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("app");
        SysConfigStorage store = SysConfigStorage.getInstance();
        // Blanking both keys means any value found later was written by this poll and not left
        // over from an earlier run.
        store.setString("SYS_FEEDBACK_URL", "");
        store.setString("USER_LEGAL_DIALOG_CONFIG", "");

        RemoteSettingsRequest.INSTANCE.start(false, 3600L); // hourly, as LaunchInitManager starts it

        // Steps of 100 ms are enough for the first answer, which needs no delay.
        awaitAnswer(store, 100);
        JSONObject global = app.getJSONObject("yoka_global_config");
        assertEquals(global.getString("feedback_url"), store.getString("SYS_FEEDBACK_URL", ""));
        // Default -1 tells a missing key from any stored threshold.
        assertEquals(global.getLong("block_monitor_thresholds"), store.getLong("sys.block_monitor.threshold", -1L));
        // the server's "disable" flag is false, so the new preview size calculation is enabled
        assertEquals(1, store.getInt("sys_enable_new_preview_size_calc", -1));
        assertEquals(app.getJSONObject("legal_declare_config").getString("title"),
                new JSONObject(store.getString("USER_LEGAL_DIALOG_CONFIG", "")).getString("title"));

        // an hour on, the poll asks again
        store.setString("USER_LEGAL_DIALOG_CONFIG", "");
        // The key was blanked again so this wait ends only on a fresh answer. Steps of 60 s reach
        // the 3600 s period in 60 idle steps, about 3 s of real sleep, well inside the 15 s cap.
        awaitAnswer(store, 60000);
        assertEquals(app.getJSONObject("legal_declare_config").getString("title"),
                new JSONObject(store.getString("USER_LEGAL_DIALOG_CONFIG", "")).getString("title"));
    }

    @Test
    public void anAnswerWithoutItsDataKeepsThePollGoing() throws Exception {
        SysConfigStorage store = SysConfigStorage.getInstance();
        store.setString("USER_LEGAL_DIALOG_CONFIG", "");

        // The callback gets the same 3600 s period, and an answer that carries only a message
        // field and no data.
        new RemoteSettingsRequest.RemoteSettingsCallback(3600L).onSceneSuccess(
                new HttpScene("https://settings.example/", (Looper) null), new JSONObject().put("message", "success"));

        // an hour on, the poll asks again and stores the server's full answer
        awaitAnswer(store, 60000);
        // Non-empty means the next poll ran and stored its full answer.
        assertFalse(store.getString("USER_LEGAL_DIALOG_CONFIG", "").isEmpty());
    }

    /**
     * Runs the main looper in steps of stepMillis until the legal text, the last value an answer writes, is stored.
     */
    private static void awaitAnswer(SysConfigStorage store, long stepMillis) throws InterruptedException {
        // A real-time cap of 15 s ends the loop when no answer comes; the assertions that follow
        // then fail.
        long deadline = System.currentTimeMillis() + 15000;
        while (store.getString("USER_LEGAL_DIALOG_CONFIG", "").isEmpty() && System.currentTimeMillis() < deadline) {
            // Idling moves the looper's clock on by stepMillis so delayed posts such as the next
            // poll run, and the sleep gives work on other threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(stepMillis, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
