package com.lemon.yoka.remotesettings;

import android.os.Looper;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsRequestTest {
    @Test
    public void thePollStoresWhatTheSettingsServerAnswers() throws Exception {
        JSONObject app = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/settings/settings.json").toPath()),
                StandardCharsets.UTF_8)).getJSONObject("app");
        SysConfigStorage store = SysConfigStorage.getInstance();
        store.setString("SYS_FEEDBACK_URL", "");
        store.setString("USER_LEGAL_DIALOG_CONFIG", "");

        RemoteSettingsRequest.INSTANCE.start(false, 0L);

        long deadline = System.currentTimeMillis() + 15000;
        // the legal text is the last value the answer writes
        while (store.getString("USER_LEGAL_DIALOG_CONFIG", "").isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        JSONObject global = app.getJSONObject("yoka_global_config");
        assertEquals(global.getString("feedback_url"), store.getString("SYS_FEEDBACK_URL", ""));
        assertEquals(global.getLong("block_monitor_thresholds"), store.getLong("sys.block_monitor.threshold", -1L));
        // the server's "disable" flag is false, so the new preview size calculation is enabled
        assertEquals(1, store.getInt("sys_enable_new_preview_size_calc", -1));
        assertEquals(app.getJSONObject("legal_declare_config").getString("title"),
                new JSONObject(store.getString("USER_LEGAL_DIALOG_CONFIG", "")).getString("title"));
    }
}
