/*
 * Checks that VideoSharePresenter turns an upload result into share text. onSuccess gets the clip
 * and cover URLs and a 720 by 1280 size. The callback's text must be SHARE_HOME_URL followed by
 * those values as query parameters.
 */
package com.lemon.yoka.decorate;

import android.graphics.Bitmap;

import com.lemon.share.ShareApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoSharePresenterTest {

    @Test
    public void theUploadedClipAndCoverMakeTheShareLink() {
        // A one-element array lets the anonymous callback hand its text out to the test.
        final String[] link = new String[1];
        VideoSharePresenter presenter = new VideoSharePresenter(new ShareCallback() {
            public void cancel() {
            }

            public void onShareFailed() {
            }

            public void onShareResult(ShareApi shareApi, String path, String text, Bitmap bitmap) {
                link[0] = text;
            }
        });

        // as ShareResourceGenerator answers once the clip and its cover are on the CDN
        presenter.onSuccess(null, "http://cdn.example/v/clip 1.mp4", "http://cdn.example/p/cover.jpg", 720, 1280, null);

        // Only the last path segment of each URL is kept, and the space in "clip 1.mp4" is
        // form-encoded to "+". The two ints become w=720 and h=1280.
        assertEquals(VideoSharePresenter.SHARE_HOME_URL + "url=clip+1.mp4&cover=cover.jpg&w=720&h=1280", link[0]);
    }
}
