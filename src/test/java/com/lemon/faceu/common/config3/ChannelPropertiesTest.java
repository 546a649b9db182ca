/*
 * Builds an APK file whose signing block holds a JSON channel record and points the application's
 * sourceDir at it. It then resets the ChannelProperties singleton and starts FuCore. Finally it
 * checks that DeviceInfo.getChannel and ChannelProperties read "channel" and "release_build" from
 * that block. writeApk assembles the file by splicing the block into a small zip and patching the
 * zip's end record.
 */
package com.lemon.faceu.common.config3;

import android.app.Application;

import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelPropertiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // FuCore is a process-wide singleton: drop it so later test classes start without it.
    @After
    public void dropFuCore() throws Exception {
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theChannelComesFromTheBlockThatTheBuildPutInTheApk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is set before the singletons below are rebuilt, so whichever instance is
        // created next reads this file.
        app.getApplicationInfo().sourceDir = writeApk("{\"channel\":\"store_x\",\"release_build\":\"r1\"}").getPath();
        // ChannelProperties keeps a static instance, and clearing it makes getInstance build a new
        // one from the new APK.
        Field instance = ChannelProperties.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MMKV.initialize(app);
        FuCore.initInstance(app);

        assertEquals("store_x", DeviceInfo.getChannel());
        assertEquals("r1", ChannelProperties.getInstance(app).getString(ChannelProperties.KEY_RELEASE_BUILD, ""));
    }

    /**
     * A zip with one entry and an APK Signing Block holding value under id 0x71777777.
     */
    File writeApk(String value) throws Exception {
        // A minimal zip with one three-byte entry, written with no zip comment.
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        byte[] zipped = zipBytes.toByteArray();
        // Without a comment, the end of central directory record is the last 22 bytes, and the
        // central directory's start offset sits at byte 16 of it in little-endian order. The
        // buffer uses absolute indexes into the whole array.
        ByteBuffer eocd = ByteBuffer.wrap(zipped, zipped.length - 22, 22).order(ByteOrder.LITTLE_ENDIAN);
        int centralDirOffset = eocd.getInt(zipped.length - 22 + 16);

        byte[] text = value.getBytes("UTF-8");
        // One ID-value pair is an 8-byte length, a 4-byte id and the value. blockSize adds the
        // 8-byte trailing size and the 16-byte magic, but not the leading size field. That is why
        // the buffer is blockSize + 8. For the 42-byte JSON here, the pair is 54 bytes, blockSize
        // is 78, the buffer is 86 and the pair's length field is 46.
        int pairsSize = 8 + 4 + text.length;
        long blockSize = pairsSize + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) blockSize + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).putLong(4 + text.length).putInt(0x71777777).put(text);
        // The block ends by repeating its size, followed by the 16-byte "APK Sig Block 42" magic.
        block.putLong(blockSize).put("APK Sig Block 42".getBytes("US-ASCII"));

        ByteBuffer apk = ByteBuffer.allocate(zipped.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // The block goes directly before the central directory, so the zip entries keep their
        // offsets.
        apk.put(zipped, 0, centralDirOffset).put(block.array()).put(zipped, centralDirOffset, zipped.length - centralDirOffset);
        // The central directory now starts after the block, so the end record's offset is moved
        // forward by the block's length. A reader that steps back from the central directory then
        // lands on the block's magic.
        apk.putInt(apk.capacity() - 22 + 16, centralDirOffset + block.capacity());
        File file = folder.newFile("app.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk.array());
        }
        return file;
    }
}
