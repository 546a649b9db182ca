package com.lemon.yoka.camera.controller.main.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/** Take a photo: the captured picture is written as a JPEG and its path reported back. */
@RunWith(RobolectricTestRunner.class)
public class PicSaveControllerTest {

    @Test
    public void aTakenPhotoIsWrittenAsAJpegAndReportedWithItsPath() throws Exception {
        // photos are taken on the camera screen, after the start has loaded the account
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        final AtomicReference<String> savedPath = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        PicSaveController controller = new PicSaveController(new PicSaveController.SaveCallback() {
            @Override
            public void onSaveResult(boolean isSuccess, String msg, String path) {
                savedPath.set(isSuccess ? path : null);
                done.countDown();
            }

            @Override
            public boolean shouldUpload() {
                return false;
            }
        });
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);

        controller.saveBitmap(photo, 0, 0);
        // written on the io scheduler, reported on the main looper
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File file = new File(savedPath.get());
        assertTrue(file.getName().endsWith(".jpg"));
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }
}
