/*
 * Writes two entries through DiskLruCacheWrapper's DiskCache interface, committing one and
 * abandoning the other. It reads the committed entry back byte by byte and checks the length
 * reported through a LongHolder. It also checks that the abandoned key gives null from get.
 */
package com.lemon.faceu.common.cache;

import com.lemon.faceu.sdk.cache.DiskCache;
import com.lemon.faceu.sdk.utils.StreamUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DiskLruCacheWrapperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyACompletedWriteCanBeReadBackUnderItsKey() throws Exception {
        // A 1 MiB cache in the test's temporary folder, named "common"; getCacheName returns that
        // name.
        DiskCache cache = new DiskLruCacheWrapper(folder.getRoot().getPath(), 1024 * 1024, "common");
        byte[] data = {1, 2, 3, 4, 5};

        OutputStream out = cache.openOutput("kept");
        out.write(data);
        // Passing true commits the written bytes under the key "kept".
        cache.completeOutput(out, true);
        OutputStream dropped = cache.openOutput("dropped");
        dropped.write(data);
        // Passing false drops the write, so nothing is ever stored under "dropped".
        cache.completeOutput(dropped, false);

        // openInput fills this holder with the entry's length, 5 for the five bytes written.
        StreamUtils.LongHolder size = new StreamUtils.LongHolder(0);
        InputStream in = cache.openInput("kept", size);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            read.write(b);
        }
        in.close();
        assertArrayEquals(data, read.toByteArray());
        assertEquals(5, size.value);
        assertNull(cache.get("dropped", null));
        assertEquals("common", cache.getCacheName());
    }
}
