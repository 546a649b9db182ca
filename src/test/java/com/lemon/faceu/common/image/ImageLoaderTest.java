/*
 * Checks that ImageLoader serves an image already held in a disk cache to every callback that
 * asked for its URL. The test writes an 8x6 PNG into a DiskLruCacheWrapper under the URL's hashed
 * name and asks for the URL twice. It then pumps the main looper until both callbacks have fired
 * and checks the decoded width.
 */
package com.lemon.faceu.common.image;

import android.graphics.Bitmap;
import android.os.Looper;

import com.lemon.faceu.common.cache.DiskLruCacheWrapper;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.cache.DiskCache;
import com.lemon.faceu.sdk.image.ImageLoadService;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // FuCore is a process-wide singleton: drop it so later test classes start without it.
    @After
    public void dropFuCore() throws Exception {
        // Clears the private static instance field by reflection so the next FuCore.initInstance
        // starts fresh; this breaks if the field is renamed.
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void anImageInTheDiskCacheReachesEveryCallbackOfItsUrl() throws Exception {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        FuCore.initInstance(RuntimeEnvironment.getApplication());
        ImageLoader.init();
        String url = "http://cdn.app.example/icons/sun.png";
        DiskCache cache = new DiskLruCacheWrapper(folder.getRoot().getPath(), 1024 * 1024, "common");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The entry is stored under IOUtil.getHashedName(url), and the test relies on the loader
        // looking up that name. completeOutput with true commits the written bytes.
        OutputStream out = cache.openOutput(IOUtil.getHashedName(url));
        out.write(png.toByteArray());
        cache.completeOutput(out, true);

        final List<Bitmap> loaded = new ArrayList<>();
        // Two loads of the same URL, so both callbacks must be served, not only the first.
        for (int i = 0; i < 2; i++) {
            ImageLoader.getInstance().load(url, cache, new ImageLoadService.ImageLoadCallback() {
                @Override
                public void onLoaded(String loadedUrl, Bitmap bitmap) {
                    loaded.add(bitmap);
                }
            });
        }
        // Waits up to about five seconds (200 passes of 25 ms), running main-looper tasks after
        // each sleep.
        for (int i = 0; i < 200 && loaded.size() < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, loaded.size());
        assertNotNull(loaded.get(0));
        // A width of 8 shows the bitmap was decoded from the cached PNG.
        assertEquals(8, loaded.get(0).getWidth());
    }
}
