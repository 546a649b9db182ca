/*
 * Checks, under Robolectric with a plain Application, that sharing an image to a WeChat session on
 * a device without the WeChat client reports this through the listener's onFailure callback and
 * through no other callback.
 */
package com.lemon.share.wechat;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.lemon.share.ShareListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WechatSessionShareTest {

    @Test
    public void withoutWeChatTheShareReportsTheClientMissing() {
        // Each callback appends its own tag, so the final string shows which callbacks ran and in
        // what order; exactly one onFailure call gives "not installed;".
        final StringBuilder results = new StringBuilder();
        ShareListener listener = new ShareListener() {
            public void onSuccess() { results.append("success;"); }
            public void onError(int resultCode, String message) { results.append("error;"); }
            public void onCancel() { results.append("cancel;"); }
            public void onFailure() { results.append("not installed;"); }
        };
        WechatSessionShare share = new WechatSessionShare("app", listener, RuntimeEnvironment.getApplication());

        // No WeChat package is registered with Robolectric's package manager here, which is the
        // missing-client case that the assertion below expects.
        share.shareImage("/sdcard/DCIM/Camera/shot.jpg", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "Yoka", null);

        assertEquals("not installed;", results.toString());
    }
}
