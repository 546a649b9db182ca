package com.lemon.yoka.webjs.share;

import com.lemon.faceu.common.constants.ApiConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.storage.KeyValueStore;
import com.lemon.faceu.sdk.utils.CrashLogSaver;
import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Map;

import stub.StubServer;

import static org.junit.Assert.assertEquals;

/** The log report when the settings have named no upload domain (yet): the logs stay, the feedback still goes. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackUploadLogNoDomainTest {

    @Test
    public void withNoUploadDomainTheFeedbackIsStillSentWithoutLogs() throws Exception {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        ApiConfig.apiPrefix = StubServer.start().host() + "/yoka/api/v1/";
        CrashLogSaver.saveLogcat("camera open failed", new IllegalStateException("camera busy"));
        // the settings server's first answer names the upload domain; here it names none
        KeyValueStore prefs = FuCore.getInstance().getCommonPrefs();
        for (int i = 0; i < 250 && (prefs.getString("SYS_PHOTO_COLLECT_IMAGE_UPLOAD_DOMAIN", "").isEmpty()
                || !new File(CrashLogSaver.getFile()).isFile()); i++) {
            Thread.sleep(20);
        }
        prefs.setString("SYS_PHOTO_COLLECT_IMAGE_UPLOAD_DOMAIN", "");

        Map<String, String> message = FeedBackUploadLogTaskTest.reportLog("the preview froze");
        assertEquals("", message.get("logkey"));
    }
}
