/*
 * Turns a JSON payload carrying a groupId into an activity result. setUrl parses the payload into
 * DeepLinkParams. execute then reports success to the listener, returns the parsed integer as the
 * "groupId" extra with RESULT_OK and finishes the activity. Missing params, a finishing activity
 * or a non-numeric groupId end in onComplete(false) instead.
 */
package com.lemon.yoka.webjs.share;

import android.app.Activity;
import android.content.Intent;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class DeepLinkTask extends ShareTask {
    private static final String TAG = "DeepLinkTask";
    public static ChangeQuickRedirect changeQuickRedirect;

    private DeepLinkParams params;

    public DeepLinkTask(Activity activity, TaskListener listener) {
        super(activity, listener);
    }

    /**
     * All work in execute runs synchronously, so there is nothing to cancel.
     */
    @Override
    public void cancelTask() {
    }

    @Override
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10740, new Class[0], Void.TYPE);
        } else if (params != null && mActivity != null && !mActivity.isFinishing()) {
            int groupId;
            try {
                // For example, "42" becomes 42, while "abc" or "" throws and fails the task
                // without touching the activity.
                groupId = Integer.parseInt(params.groupId);
            } catch (NumberFormatException e) {
                Logger2.errorWithTrace(TAG, "parse groupId exception", e);
                if (listener != null) {
                    listener.onComplete(false, this);
                }
                return;
            }
            // The listener hears of success before the activity finishes.
            if (listener != null) {
                listener.onComplete(true, this);
            }
            Activity activity = mActivity;
            Intent intent = new Intent();
            intent.putExtra("groupId", groupId);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else if (listener != null) {
            listener.onComplete(false, this);
        }
    }

    @Override
    public void setUrl(String bigUrlSource) {
        if (PatchProxy.isSupport(new Object[]{bigUrlSource}, this, changeQuickRedirect, false, 10741, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bigUrlSource}, this, changeQuickRedirect, false, 10741, new Class[]{String.class}, Void.TYPE);
        } else {
            params = new DeepLinkParams();
            try {
                JSONObject object = new JSONObject(bigUrlSource);
                // Any parse error, including a missing groupId key, leaves params null, and
                // execute treats that as failure.
                params.groupId = object.getString("groupId");
            } catch (Exception e) {
                Logger2.errorWithTrace(TAG, "parse DeepLinkParams exception", e);
                params = null;
            }
        }
    }

    /**
     * Returns false for every task, so deep-link tasks are never treated as duplicates.
     */
    @Override
    public boolean isDuplicate(ShareTask task) {
        if (task instanceof DeepLinkTask) {
            return false;
        }
        return false;
    }

    @Override
    public int getTaskType() {
        return 0;
    }

    static class DeepLinkParams {
        String groupId;
    }
}
