/*
 * Answers a page's network query. execute maps NetworkUtil's current network type to "2g", "3g",
 * "4g", "wifi" or "none" and sends {"type": ...} to the listener as a "getNetwork" message under
 * the callback id. Without a callback id it sends nothing, because the reply could not be routed.
 * There are no parameters to parse and nothing to cancel.
 */
package com.lemon.yoka.webjs.share;

import android.app.Activity;
import android.text.TextUtils;

import com.lemon.ltcommon.permission.NetworkUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class GetNetworkTask extends ShareTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String callbackId;
    private static final String TAG = "GetNetworkTask";

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public boolean isDuplicate(ShareTask shareTask) {
        return false;
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void setUrl(String str) {
    }

    public GetNetworkTask(Activity activity, ShareTask.TaskListener taskListener, String callbackId) {
        super(activity, taskListener);
        this.callbackId = callbackId;
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void execute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10752, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(this.callbackId)) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("type", getNetworkType());
                this.listener.onMessage("getNetwork", jSONObject, this.callbackId);
            } catch (Throwable th) {
                Logger2.error("GetNetworkTask", th.getMessage());
            }
        }
    }

    private String getNetworkType() {
        NetworkUtil.NetworkType networkType;
        String type;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10753, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10753, new Class[0], String.class);
        }
        networkType = NetworkUtil.INSTANCE.getNetworkType();
        // Each enum value not listed falls to "none". A null result would throw
        // NullPointerException at this switch, which execute's catch logs.
        switch (networkType) {
            case NETWORK_2G:
                type = "2g";
                break;
            case NETWORK_3G:
                type = "3g";
                break;
            case NETWORK_4G:
                type = "4g";
                break;
            case NETWORK_WIFI:
                type = "wifi";
                break;
            default:
                type = "none";
                break;
        }
        return type;
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public int getTaskType() {
        return 0;
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void cancelTask() {
    }
}
