/*
 * Checks that WXEntryActivity turns a share response into one call on the listener held by
 * ShareCallbackHolder and then finishes. The listener writes each callback into results as text,
 * so one assertion shows which callbacks ran and how often.
 */
package com.lemon.yoka.wxapi;

import com.lemon.share.ShareCallbackHolder;
import com.lemon.share.ShareListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Gathers one entry per callback in call order, such as success; or error 3;.
     */
    final StringBuilder results = new StringBuilder();
    // the holder keeps its listener weakly: the share's caller holds it, as here
    final ShareListener listener = new ShareListener() {
        public void onSuccess() { results.append("success;"); }
        public void onError(int resultCode, String message) { results.append("error ").append(resultCode).append(';'); }
        public void onCancel() { results.append("cancel;"); }
        public void onFailure() { results.append("failure;"); }
    };

    @Test
    public void weChatsAnswerEndsTheShare() {
        // The listener is set before the response arrives, since the activity reports to whatever
        // the holder has at that moment.
        ShareCallbackHolder.getInstance().setListener(listener);
        // WeChat opens the entry with its answer, which its SDK hands to onResp
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // An errCode of 0 is expected to be reported as success; the activity is only created, and
        // onResp is called on it directly.
        resp.errCode = 0;
        activity.onResp(resp);

        // Exactly one success and no other callback.
        assertEquals("success;", results.toString());
        assertTrue(activity.isFinishing());
    }
}
