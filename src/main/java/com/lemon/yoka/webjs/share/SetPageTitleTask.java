/*
 * Sets the host screen's title TextView to the "pageTitle" value parsed by setUrl. Then, when
 * there is a listener and a callback id, it replies with a "setPageTitle" message whose "message"
 * field is "success" or "fail". Its task type, 7, is also the whole duplicate test: any task of
 * type 7 counts as a duplicate of this one.
 */
package com.lemon.yoka.webjs.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPageTitleTask extends ShareTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String callbackId;
    private String pageTitle;
    private final TextView titleView;
    private static final String TAG = "SetPageTitleTask";

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void cancelTask() {
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public int getTaskType() {
        return 7;
    }

    public SetPageTitleTask(Activity activity, ShareTask.TaskListener taskListener, TextView textView, String callbackId) {
        super(activity, taskListener);
        this.titleView = textView;
        this.callbackId = callbackId;
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void execute() {
        // 1 when the title was applied and 0 otherwise; used only as a flag.
        int titleSet;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10765, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10765, new Class[0], Void.TYPE);
            return;
        }
        // A missing view or an empty title means the view is left unchanged and the reply is
        // "fail".
        if (this.titleView != null && !TextUtils.isEmpty(this.pageTitle)) {
            this.titleView.setText(this.pageTitle);
            titleSet = 1;
        } else {
            titleSet = 0;
        }
        // Without a listener or callback id, the title may still be set but no reply is sent.
        if (this.listener != null && !StringUtils.isEmpty(this.callbackId)) {
            JSONObject jSONObject = new JSONObject();
            if (titleSet != 0) {
                try {
                    jSONObject.put("message", "success");
                } catch (JSONException e) {
                    Logger2.error(TAG, e.getMessage());
                }
            } else {
                try {
                    jSONObject.put("message", "fail");
                } catch (JSONException e2) {
                    Logger2.error(TAG, e2.getMessage());
                }
            }
            this.listener.onMessage("setPageTitle", jSONObject, this.callbackId);
        }
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void setUrl(String params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 10766, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 10766, new Class[]{String.class}, Void.TYPE);
            return;
        }
        try {
            // optString returns "" for a missing key. Malformed JSON leaves pageTitle at its
            // previous value, null for a fresh task, and execute then replies "fail".
            this.pageTitle = new JSONObject(params).optString("pageTitle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public boolean isDuplicate(ShareTask shareTask) {
        if (PatchProxy.isSupport(new Object[]{shareTask}, this, changeQuickRedirect, false, 10767, new Class[]{ShareTask.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{shareTask}, this, changeQuickRedirect, false, 10767, new Class[]{ShareTask.class}, Boolean.TYPE)).booleanValue();
        }
        // Compares only the type, not the title, so any other title task counts as a duplicate of
        // this one whatever its text.
        return shareTask.getTaskType() == 7;
    }
}
