/*
 * Creates FFmpegCommandService through Robolectric and binds it with an intent whose action is the
 * FFmpegApi name. It then calls it through the interface returned by FFmpegApi.Stub.asInterface.
 * One command converts a small file to a GIF and is reported through the callback. After that the
 * service reports itself dirty and refuses a second command.
 */
package com.lemon.faceu.common.ffmpeg;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FFmpegCommandServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aBoundServiceRunsOneCommandAndReportsIt() throws Exception {
        File input = folder.newFile("in.mp4");
        Files.write(input.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        File output = new File(folder.getRoot(), "out.gif");
        // Binding with FFmpegApi's class name as the action returns the service's AIDL binder,
        // which asInterface wraps below.
        IBinder binder = Robolectric.buildService(FFmpegCommandService.class).create().get()
                .onBind(new Intent(FFmpegApi.class.getName()));
        FFmpegApi api = FFmpegApi.Stub.asInterface(binder);
        // A one-element array lets the anonymous callback hand its result back to the test method.
        final boolean[] result = {false};
        final CountDownLatch finished = new CountDownLatch(1);
        IFFmpegCommandCallback callback = new IFFmpegCommandCallback.FFmpegCommandCallbackStub() {
            @Override
            public void onFinished(boolean success) {
                result[0] = success;
                finished.countDown();
            }
        };

        // execute returning true only means the command was accepted, and the outcome arrives
        // later through onFinished, which the latch waits for.
        assertTrue(api.execute("ffmpeg -i " + input + " -y " + output, callback));
        assertTrue(finished.await(10, TimeUnit.SECONDS));

        assertTrue(result[0]);
        // one command a process: the service stays taken and refuses the next
        assertTrue(api.isDirty());
        assertFalse(api.execute("ffmpeg -i " + input + " -y " + output, callback));
    }
}
