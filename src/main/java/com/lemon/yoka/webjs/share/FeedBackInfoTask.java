/*
 * Collects device, network, account and signed request-header values into one JSON object and
 * sends it to the task listener as an "LMGetInfo" message, tagged with the callback id given at
 * construction. The task takes no parameters, so setUrl ignores its input. It has nothing to
 * cancel and never reports itself a duplicate of another task. The nested "header" object repeats
 * several identifiers under shorter keys, next to a signature computed from the same values it
 * carries.
 */
package com.lemon.yoka.webjs.share;

import android.app.Activity;

import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.config3.SignUtil;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.DigestUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackInfoTask extends ShareTask {
    /**
     * When a patch is registered here, the PatchProxy guard at the top of each method sends the
     * call to it instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FeedBackTask";
    /**
     * Passed back unchanged with the reply so the caller can match it to the request.
     */
    private String callbackId;

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void setUrl(String str) {
    }

    public FeedBackInfoTask(Activity activity, ShareTask.TaskListener taskListener, String callbackId) {
        super(activity, taskListener);
        this.callbackId = callbackId;
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void execute() {
        // If a patch handles this method, it runs in place of the body and the method returns.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10742, new Class[0], Void.TYPE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // These six values are read once into locals because they both fill header fields and
            // feed SignUtil.sign. Reading them again, the seconds value in particular, could make
            // the sent fields differ from what was signed.
            String userInfoSsid = FuCore.getInstance().getUserInfoSsid();
            String valueOf = String.valueOf(FuCore.getInstance().getPlatformFlag());
            String valueOf2 = String.valueOf(Constants.VERSION);
            String deviceId = FuCore.getInstance().getDeviceId();
            String installId = FuCore.getInstance().getInstallId();
            String valueOf3 = String.valueOf(FuUtil.getCurrentSeconds());
            jsonObject.put("ac", DeviceInfo.getNetworkType());
            jsonObject.put("device_type", DeviceInfo.getManufacturer() + ' ' + DeviceInfo.getModel());
            jsonObject.put("uuid", DeviceInfo.getDeviceIdentifier());
            jsonObject.put("openudid", DeviceInfo.getOpenUdid(this.mActivity));
            jsonObject.put("rom", DeviceInfo.getOSVersion() + "  " + DeviceInfo.getRomVersion());
            jsonObject.put("update_version_code", DeviceInfo.getVersionCode());
            // The top-level uid and token come from the account storage. The header repeats the
            // uid below.
            jsonObject.put("uid", FuCore.getInstance().getAccountInfoStorage().getUid());
            jsonObject.put("token", FuCore.getInstance().getAccountInfoStorage().getToken());
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("lan", DeviceInfo.getAppLanguage());
            String location = FuCore.getInstance().getLocation();
            jSONObject.put("loc", location);
            jSONObject.put("pf", valueOf);
            jSONObject.put("vr", valueOf2);
            jSONObject.put("sysvr", FuCore.getInstance().getSystemVersion());
            jSONObject.put("ch", Constants.CHANNEL);
            jSONObject.put("ssid", userInfoSsid);
            jSONObject.put("appvr", "1.6.1");
            jSONObject.put("HDR-TDID", deviceId);
            jSONObject.put("HDR-TIID", installId);
            jSONObject.put("HDR-Device-Time", valueOf3);
            // The signature covers the values stored under "pf", "vr", "HDR-Device-Time",
            // "HDR-TDID", "HDR-TIID" and "ssid", in that argument order. Changing any of those
            // fields without changing this call makes them disagree.
            jSONObject.put("HDR-Sign", SignUtil.sign(valueOf, valueOf2, valueOf3, deviceId, installId, userInfoSsid));
            jSONObject.put("HDR-Sign-Ver", SignUtil.getSignVersion());
            jSONObject.put("uid", FuCore.getInstance().getAccountInfoStorage() == null ? "" : FuCore.getInstance().getAccountInfoStorage().getUid());
            jSONObject.put("COMPRESSED", "1");
            jSONObject.put("did", DeviceInfo.getDeviceIdentifier());
            // Model, manufacturer and GPU renderer are URL-encoded here, while device_type above
            // uses the raw strings.
            jSONObject.put("model", DigestUtils.urlEncode(DeviceInfo.getModel()));
            jSONObject.put("manu", DigestUtils.urlEncode(DeviceInfo.getManufacturer()));
            jSONObject.put("GPURender", DigestUtils.urlEncode(DeviceInfo.getGpuInfo(FuCore.getInstance().getContext()).renderer));
            jsonObject.put("header", jSONObject);
            // The final shape is {"deviceInfo": {..., "header": {...}}}.
            this.listener.onMessage("LMGetInfo", new JSONObject().put("deviceInfo", jsonObject), this.callbackId);
        } catch (JSONException e) {
            Logger2.errorWithTrace(TAG, "execute: ", e);
        }
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public int getTaskType() {
        // Type 0, the same value the network and upload-log tasks return.
        return 0;
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public void cancelTask() {
    }

    @Override // com.lemon.yoka.webjs.share.ShareTask
    public boolean isDuplicate(ShareTask shareTask) {
        // Never a duplicate, so each request produces its own reply.
        return false;
    }
}
