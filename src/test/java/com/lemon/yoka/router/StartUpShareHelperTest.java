/*
 * Checks that StartUpShareHelper, used twice on one activity, starts a share for a local file and
 * then starts nothing for a web image link. That proves the earlier file is not shared again.
 * Native graphics mode lets the real JPEG encoder write the test photo.
 */
package com.lemon.yoka.router;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartUpShareHelperTest {

    @Test
    public void aWebImageShareAfterAFileShareDoesNotShareTheFileAgain() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(from.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 40x30 JPEG, so the file share points at a real image on disk.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        new StartUpShareHelper(Uri.parse("uoka://main/share?platform=more&share_type=0&share_url=file://"
                + Uri.encode(photo.getPath()))).startShare(from);
        assertNotNull(shadowOf(from).getNextStartedActivity());

        new StartUpShareHelper(Uri.parse("uoka://main/share?platform=more&share_type=0&share_url="
                + Uri.encode("https://cdn.example/p/photo2.jpg"))).startShare(from);
        // Null means the second share started no activity.
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
