/*
 * Checks MicroBlogShareActivity's image share. With the Weibo client installed, it starts Weibo
 * with the image and text, and a response delivered through onNewIntent ends the share. Without
 * the client, it reports an error. The listener goes through ShareCallbackHolder before creation,
 * and each case ends with the activity finishing.
 */
package com.lemon.share.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lemon.share.ShareCallbackHolder;
import com.lemon.share.ShareListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MicroBlogShareActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Markers are appended in callback order, so an unexpected extra callback shows up in the
     * string.
     */
    final StringBuilder results = new StringBuilder();
    final ShareListener listener = new ShareListener() {
        public void onSuccess() { results.append("success;"); }
        public void onError(int resultCode, String message) { results.append("error ").append(resultCode).append(';'); }
        public void onCancel() { results.append("cancel;"); }
        public void onFailure() { results.append("failure;"); }
    };

    @Test
    public void anImageGoesToTheWeiboClientAndItsAnswerEndsTheShare() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Installing the package in the shadow package manager lets the activity find the Weibo
        // client.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        ShareCallbackHolder.getInstance().setListener(listener);
        String image = folder.newFile("shot.jpg").getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroBlogShareActivity.class)
                .putExtra(ShareExtras.KEY_TYPE, ShareExtras.TYPE_IMAGE)
                .putExtra(ShareExtras.KEY_APPID, "key")
                .putExtra(ShareExtras.KEY_FILEPATH, image)
                .putExtra(ShareExtras.KEY_DESCRIPTION, "#yoka#");

        // Only create() runs, so Weibo is started from onCreate.
        MicroBlogShareActivity activity = Robolectric.buildActivity(MicroBlogShareActivity.class, intent).create().get();
        // Weibo is started with startActivity rather than for a result, so its answer comes back
        // as a new intent.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", sent.getPackage());
        assertEquals(image, sent.getStringExtra("_weibo_message_image"));
        assertEquals("#yoka#", sent.getStringExtra("_weibo_message_text"));

        // Error code 0 in the response is expected to end the share as a success.
        activity.onNewIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("success;", results.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheWeiboClientTheShareFails() throws Exception {
        ShareCallbackHolder.getInstance().setListener(listener);
        // This test installs no client and sets no app key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroBlogShareActivity.class)
                .putExtra(ShareExtras.KEY_TYPE, ShareExtras.TYPE_IMAGE)
                .putExtra(ShareExtras.KEY_FILEPATH, folder.newFile("shot.jpg").getPath());

        MicroBlogShareActivity activity = Robolectric.buildActivity(MicroBlogShareActivity.class, intent).create().get();
        // Idling the main Looper runs anything onCreate posted before error code 2 is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error 2;", results.toString());
        assertTrue(activity.isFinishing());
    }
}
