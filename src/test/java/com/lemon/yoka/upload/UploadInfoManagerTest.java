package com.lemon.yoka.upload;

import android.graphics.Bitmap;
import android.os.Looper;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.data.LaunchInitManager;
import com.lm.camerabase.detect.DetectResult;
import com.lm.fucamera.provider.Frame2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shot kept for the user plan is packed with its detection data and uploaded under a signed authorization. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadInfoManagerTest {

    @Test
    public void aKeptShotIsZippedAndUploadedWithTheSignedAuthorization() throws Exception {
        // uploads run after the start, which sets up the network module; the remote settings name the upload host
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        FuCore.getCore().getCommonPrefs().setString("SYS_PHOTO_COLLECT_IMAGE_UPLOAD_DOMAIN", StubServer.start().host());
        final List<String> log = new CopyOnWriteArrayList<>();
        Logger2.setLogger(new Logger2.LogPrinter() {
            public void print(int level, String tag, String text) {
                log.add(text);
            }

            public void configure(boolean enabled, int level) {
            }

            public void setFileEnabled(boolean enable) {
            }

            public void uninit() {
            }
        });

        // the camera keeps a frame it took: the raw RGBA picture and the rendered one
        final Frame2.Info raw = new Frame2.Info(64, 48, 90);
        raw.format = Frame2.Info.FORMAT_YUV;
        raw.buffer = ByteBuffer.allocate(64 * 48 * 4);
        final Bitmap rendered = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        UploadInfoManager.enqueueUpload(new Frame2() {
            public int getWidth() { return 64; }
            public int getHeight() { return 48; }
            public Bitmap getBitmap() { return rendered; }
            public Info getInfo() { return raw; }
            public int getTextureId() { return 0; }
            public int getRotation() { return 90; }
        }, 0, "shot-1", System.currentTimeMillis(), true, new DetectResult(), 0);
        File zip = new File(Constants.UPLOAD_INFO_DIR, "shot-1.zip");
        // the zip is whole once the app names it as the pending file
        for (int i = 0; i < 500 && !log.contains("create file = " + zip.getAbsolutePath()); i++) {
            Thread.sleep(20);
        }
        List<String> entries = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                entries.add(entry.getName());
            }
        }
        assertEquals("[param.json, origin.jpg, rendered.jpg]", entries.toString());

        // the next saved photo sends it: signed for the user plan, stored under that, then removed here
        UploadInfoManager.uploadPendingFile();
        String stored = null;
        for (int i = 0; i < 500 && stored == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            for (String line : log) {
                if (line.startsWith("onNotify: uploadSuccess,uri=")) {
                    stored = line.substring("onNotify: uploadSuccess,uri=".length());
                }
            }
        }
        assertTrue(String.valueOf(stored), stored != null && stored.startsWith("user_improve/") && stored.endsWith("/shot-1.zip"));
        for (int i = 0; i < 100 && zip.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(zip.exists());
    }
}
