/*
 * Sends one signed JSON POST when run is called and reports the outcome to a listener, posting to
 * a given Looper or calling it directly when none was supplied. The body comes from a caller JSON
 * object or from a parameter map with null values dropped, and common client fields are added to
 * it; headers carry these fields plus device and install identifiers, a device timestamp and a
 * signature. After the call, an abvers field in the reply is posted as an event, and the HTTP
 * status and the reply's ret code choose success or failure.
 */
package com.lemon.faceu.common.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.AbversSetEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.scene.MediaTypes;
import com.lemon.faceu.common.scene.RequestBodies;
import com.lemon.faceu.common.config3.SignUtil;
import com.lemon.faceu.sdk.event.EventDispatcher;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SecureHttpScene implements Runnable {

    static final String TAG = "SecureHttpScene";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the download manager at construction, so requests go through that shared client.
     */
    OkHttpClient httpClient;
    Looper looper;
    String url;
    /**
     * Copy of the caller's map minus null values; stays null when the JSON constructor is used.
     */
    Map<String, Object> params;
    /**
     * When set, used as the request body in place of params; run adds its common fields to this
     * same object.
     */
    JSONObject jsonBody;
    /**
     * Set only from a parsed reply whose ret is not 1004; both success and failure callbacks
     * receive it, so a failure callback may get null.
     */
    JSONObject responseJson;
    Listener listener;
    /**
     * Only the JSON constructor sets this; the map constructor leaves it false.
     */
    boolean gzip;

    /**
     * run reports its outcome through one of these; they fire on the callback looper when one was
     * given, else on the thread that ran the request.
     */
    public interface Listener {
        void onSuccess2(SecureHttpScene scene, JSONObject responseJson);
        void onFailure(SecureHttpScene scene, JSONObject responseJson);
        void onSslError(SecureHttpScene scene);
    }

    /**
     * Null values are dropped, so a key mapped to null is sent the same as an absent key; a null
     * map throws NullPointerException on keySet.
     */
    public SecureHttpScene(String url, Map<String, Object> params, Looper callbackLooper) {
        this.httpClient = FuCore.getInstance().getDownloadManager().getHttpClient();
        this.url = url;
        this.looper = callbackLooper;
        this.params = new HashMap<>();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null)
                this.params.put(key, value);
        }
    }

    /**
     * The body object is kept by reference, not copied.
     */
    public SecureHttpScene(String url, JSONObject bodyJson, Looper callbackLooper, boolean enableGZip) {
        this.httpClient = FuCore.getInstance().getDownloadManager().getHttpClient();
        this.url = url;
        this.looper = callbackLooper;
        this.jsonBody = bodyJson;
        this.gzip = enableGZip;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "secure run, threadId: " + Thread.currentThread().getId());
        JSONObject json = new JSONObject();
        try {
            // A supplied JSON body wins; the params map is only used when jsonBody is null.
            if (jsonBody != null) {
                json = jsonBody;
            } else {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            // These fields are written after the caller's values, so a caller key named lan, pf,
            // vr, sysvr or ch is replaced.
            json.put("lan", FuCore.getInstance().getAppLanguage());
            json.put("pf", FuCore.getInstance().getPlatformFlag());
            json.put("vr", String.valueOf(Constants.APP_VERSION_CODE));
            json.put("sysvr", FuCore.getInstance().getSystemVersion());
            json.put("ch", Constants.CHANNEL);
        } catch (JSONException ex) {
            Logger2.errorWithTrace(TAG, "construct json failed", ex);
            notifyFailed();
            return;
        }

        // Created from the plain JSON text first and only wrapped for compression below when gzip
        // is set.
        RequestBody body = RequestBody.create(MediaTypes.JSON_MEDIA_TYPE, json.toString());

        Response response;
        try {
            Request.Builder builder = new Request.Builder();
            if (gzip) {
                // The Content-Encoding header announces the compressed body, so both are applied
                // under the same flag.
                builder.header("Content-Encoding", "gzip");
                body = RequestBodies.gzipBody(body);
            }
            // Each value here is read once and used both as a header and as a signature input, so
            // the signature covers exactly what is sent.
            String timestamp = String.valueOf(FuUtil.getCurrentSeconds());
            String ssid = FuCore.getInstance().getUserInfoSsid();
            String platformFlag = String.valueOf(FuCore.getInstance().getPlatformFlag());
            String versionRev = String.valueOf(Constants.APP_VERSION_CODE);
            String deviceId = FuCore.getInstance().getDeviceId();
            String installId = FuCore.getInstance().getInstallId();
            Request request = builder
                    .url(url)
                    .header("lan", FuCore.getInstance().getAppLanguage())
                    .header("pf", platformFlag)
                    .header("vr", versionRev)
                    .header("sysvr", FuCore.getInstance().getSystemVersion())
                    .header("ch", Constants.CHANNEL)
                    .header("did", DeviceInfo.getDeviceIdentifier())
                    .header("ssid", ssid)
                    .header("appvr", "1.6.1")
                    .header("HDR-TDID", deviceId)
                    .header("HDR-TIID", installId)
                    .header("HDR-Device-Time", timestamp)
                    .header("HDR-Sign", SignUtil.sign(platformFlag, versionRev, timestamp, deviceId, installId, ssid))
                    .header("HDR-Sign-Ver", SignUtil.getSignVersion())
                    .post(body)
                    .build();
            // execute is synchronous, so run blocks its thread until the reply arrives or the call
            // fails.
            response = httpClient.newCall(request).execute();
        } catch (SSLPeerUnverifiedException e) {
            notifySslError();
            return;
        } catch (Exception e) {
            Logger2.error(TAG, "IOException on execute, " + e.getMessage());
            notifyFailed();
            return;
        }
        if (response == null) {
            Logger2.error(TAG, "no response");
            notifyFailed();
            return;
        }

        JSONObject jsonResponse = null;
        // The reply body is read and parsed before the status check, so an abvers event can be
        // posted even for a non-200 reply. If only the abvers key is missing, jsonResponse is
        // still kept; it stays null only when reading or parsing fails.
        try {
            String bodyString = response.body().string();
            jsonResponse = new JSONObject(bodyString);
            String abvers = jsonResponse.getString("abvers");
            AbversSetEvent abversSetEvent = new AbversSetEvent(abvers);
            EventDispatcher.getInstance().post(abversSetEvent);
            Logger2.info(TAG, "url:" + this.url + ";abvers:" + abvers);
        } catch (Exception e) {
            Logger2.error(TAG, "JSONException while get abvers, " + e.getMessage());
        }

        Logger2.info(TAG, "url:" + this.url
                + ";uid:" + (FuCore.getInstance().getAccountInfoStorage() == null ? "" :
                FuCore.getInstance().getAccountInfoStorage().getUid())
        );
        // A non-200 status fails without setting responseJson, so onFailure receives null here.
        if (response.code() != HttpURLConnection.HTTP_OK) {
            Logger2.error(TAG, "http status: " + response.code());
            notifyFailed();
            return;
        }

        boolean isSuccess = false;
        if (jsonResponse != null) {
            try {
                // A missing or non-integer ret throws and leaves the request failed with
                // responseJson unset. For example, ret 0 gives onSuccess2 with the reply; ret 1004
                // sends the force-offline broadcast and then onFailure with null; ret 2 gives
                // onFailure carrying the reply, whose errmsg the listener can read.
                int ret = jsonResponse.getInt("ret");
                String errMsg = jsonResponse.optString("errmsg");
                Logger2.info(TAG, "ret: %d, errMsg: %s", ret, errMsg);
                if (ret == 0) {
                    this.responseJson = jsonResponse;
                    isSuccess = true;
                } else if (ret == 1004) {
                    // server kicked this session off: broadcast a forced logout
                    Intent intent = new Intent();
                    intent.putExtra("mainactivity:kickoff", true);
                    intent.putExtra("mainactivity:kickoffreason", 1);
                    intent.putExtra("logout_from", 1);
                    intent.setAction("com.lemon.yoka.action.force_offline");
                    // Sent with no receiver permission, so any receiver registered for this action
                    // can get it.
                    FuCore.getInstance().getContext().sendOrderedBroadcast(intent, null);
                } else {
                    this.responseJson = jsonResponse;
                }
            } catch (JSONException e) {
                Logger2.error(TAG, "JSONException while get response, " + e.getMessage());
            }
        }

        // Success only when ret was 0; every other outcome of a 200 reply, including an unparsed
        // body, ends in the failure callback.
        if (isSuccess) {
            onSuccess();
        } else {
            notifyFailed();
        }
    }

    /**
     * Logs the same text as notifyFailed, then delivers onSslError through the looper if one was
     * given, else directly on the current thread.
     */
    void notifySslError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1372, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "onFailed");
        if (looper != null) {
            // A new Handler is made per callback; the listener field is read when the posted task
            // runs, not when it is posted.
            Handler handler = new Handler(this.looper);
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE);
                        return;
                    }
                    if (listener != null) {
                        listener.onSslError(SecureHttpScene.this);
                    }
                }
            });
        } else if (listener != null) {
            listener.onSslError(this);
        }
    }

    /**
     * Delivers onFailure the same way; responseJson may be null or an error reply with a nonzero
     * ret.
     */
    void notifyFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1370, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1370, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "onFailed");
        if (looper != null) {
            Handler handler = new Handler(this.looper);
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1373, new Class[0], Void.TYPE);
                        return;
                    }
                    if (listener != null) {
                        listener.onFailure(SecureHttpScene.this, responseJson);
                    }
                }
            });
        } else if (listener != null) {
            listener.onFailure(this, responseJson);
        }
    }

    /**
     * Called only after ret was 0, so responseJson holds the full successful reply.
     */
    void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1371, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1371, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "onSuccess");
        if (looper != null) {
            Handler handler = new Handler(this.looper);
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], Void.TYPE);
                        return;
                    }
                    if (listener != null) {
                        listener.onSuccess2(SecureHttpScene.this, responseJson);
                    }
                }
            });
        } else if (listener != null) {
            listener.onSuccess2(this, responseJson);
        }
    }
}
