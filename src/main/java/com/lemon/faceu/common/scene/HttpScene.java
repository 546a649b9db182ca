/*
 * Runs one signed JSON POST request and reports its outcome. A queue hands it a client and a
 * dispatcher through configure, which builds the body from requestData, adds device and signature
 * headers, and enqueues the call with this object as the OkHttp callback. onResponse treats only
 * HTTP 200 with "ret" 0 as success. Each outcome is posted to the listener on the given Looper, or
 * run inline when none is given, and then reported to the dispatcher. configure must run before
 * any outcome, because every outcome path calls the dispatcher it sets.
 */
package com.lemon.faceu.common.scene;

import android.os.Handler;
import android.os.Looper;

import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.config3.SignUtil;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.DigestUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpScene implements ClientConfigurer, Callback {

    static final String TAG = "HttpScene";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Failure may carry null, a JSON body whose "ret" was non-zero, or an earlier stored response.
     * Success carries the parsed body or the data given to notifySuccess.
     */
    public static interface SceneCallback {
        void onSceneFailed(HttpScene scene, JSONObject response);

        void onSceneSuccess(HttpScene scene, JSONObject response);
    }

    /**
     * Set by configure and used by cancel; it stays null until the request has been enqueued.
     */
    Call call = null;

    /**
     * Last parsed server body. It is kept for both zero and non-zero "ret", and reset clears it.
     */
    JSONObject response;
    JSONObject requestData;
    protected String url;

    SceneCallback listener;
    /**
     * Set in configure and notified once per outcome, whether or not a listener is set.
     */
    protected HttpSceneQueue.SceneCallback dispatcher;

    /**
     * Thread on which listener callbacks run. When null, they run directly on the thread that
     * produced the outcome, which is OkHttp's callback thread for network results.
     */
    Looper looper;

    /**
     * Written inside the posted failure runnable, so it changes only when that runnable runs. It
     * stays null for HTTP-status, parse and non-zero "ret" failures.
     */
    private IOException exception;

    private boolean overseas;

    private Map<String, Object> params = new HashMap<>();

    public HttpScene(String reqUrl, JSONObject jsonParams, Looper looper) {
        this.url = reqUrl;
        this.requestData = jsonParams;
        this.looper = looper;
    }

    /**
     * Copies only non-null values into requestData, so {a:1, b:null} becomes {"a":1}. If put
     * throws, the loop stops and keys copied so far are kept.
     */
    public HttpScene(String reqUrl, Map<String, Object> params, Looper looper) {
        this.params = params;
        this.url = reqUrl;
        requestData = new JSONObject();
        this.looper = looper;
        if (params != null) {
            try {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    if (value != null) {
                        requestData.put(key, value);
                    }
                }
            } catch (JSONException e) {
                Logger2.error(TAG, "copy data failed: " + e.getMessage());
            }
        }
    }

    public HttpScene(String reqUrl, Looper looper) {
        this.url = reqUrl;
        this.requestData = new JSONObject();
        this.looper = looper;
    }

    /**
     * Changes only which saved locale fills the "loc" header.
     */
    public void enableOverseas() {
        this.overseas = true;
    }

    public IOException getException() {
        return exception;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Clears only the stored response; exception keeps its last value.
     */
    public void reset() {
        response = null;
    }

    public void setListener(SceneCallback listener) {
        this.listener = listener;
    }

    /**
     * The body is serialized from requestData here, so changes to requestData after this call are
     * not sent.
     */
    @Override
    public void configure(OkHttpClient client, HttpSceneQueue.SceneCallback dispatch) {
        if (PatchProxy.isSupport(new Object[]{client, dispatch}, this, changeQuickRedirect, false, 1297, new Class[]{OkHttpClient.class, HttpSceneQueue.SceneCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{client, dispatch}, this, changeQuickRedirect, false, 1297, new Class[]{OkHttpClient.class, HttpSceneQueue.SceneCallback.class}, Void.TYPE);
            return;
        }
        this.dispatcher = dispatch;
        RequestBody body = RequestBody.create(MediaTypes.JSON_MEDIA_TYPE, requestData.toString());

        long timestamp = System.currentTimeMillis();
        String pf = String.valueOf(FuCore.getInstance().getPlatformFlag());
        String vr = String.valueOf(Constants.VERSION_CODE);
        String did = FuCore.getInstance().getDeviceId();
        // Missing ids become empty strings, because OkHttp's header builder rejects null values
        // and the signature needs concrete strings.
        if (did == null) did = "";
        String iid = FuCore.getInstance().getInstallId();
        if (iid == null) iid = "";
        String deviceTime = String.valueOf(FuUtil.getCurrentSeconds());
        timestamp = System.currentTimeMillis();

        // pf, vr, deviceTime, did and iid are the same values sent in the headers below, so the
        // signature and the headers come from one set of values.
        String sign = SignUtil.sign(pf, vr, deviceTime, did, iid, "");

        Request request = (new Request.Builder()).url(url)
                .header("Cache-Control", "no-cache")
                .header("lan", VersionConfig.getLanguage())
                .header("pf", pf)
                .header("vr", vr)
                .header("sysvr", FuCore.getInstance().getSystemVersion())
                .header("ch", Constants.CHANNEL)
                .header("uid", "")
                .header("COMPRESSED", "1")
                .header("did", DeviceInfo.getDeviceIdentifier())
                .header("loc", getLocale())
                .header("model", DigestUtils.urlEncode(DeviceInfo.getModel()))
                .header("manu", DigestUtils.urlEncode(DeviceInfo.getManufacturer()))
                .header("GPURender", DigestUtils.urlEncode(DeviceInfo.getGpuInfo(FuCore.getInstance().getContext()).renderer))
                .header("appvr", "1.6.1")
                .header("HDR-TDID", did)
                .header("HDR-TIID", iid)
                .header("HDR-Device-Time", deviceTime)
                .header("HDR-Sign", sign)
                .header("HDR-Sign-Ver", SignUtil.getSignVersion())
                .post(body).build();
        Logger2.info(TAG, "http request info " + ",is oversea ? " + false
                + ",lan:" + VersionConfig.getLanguage() + ",loc:" + getLocale());
        // Asynchronous: this returns at once, and OkHttp later calls onFailure or onResponse on
        // this object from its own thread.
        call = client.newCall(request);
        call.enqueue(this);
    }

    /**
     * Uses the saved locale when enableOverseas was called, and the current locale otherwise.
     */
    private String getLocale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1298, new Class[0], String.class);
        }
        return overseas ? VersionConfig.getSavedLocale() : VersionConfig.getLocale();
    }

    /**
     * OkHttp reports a cancelled call through onFailure, so the listener still gets a failure.
     * Before configure there is no call, and only an error is logged.
     */
    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], Void.TYPE);
        } else if (call != null) {
            call.cancel();
        } else {
            Logger2.error(TAG, "want to cancel HttpScene, but mThisCall is null");
        }
    }

    /**
     * When a looper is set, the dispatcher is told the scene finished before the listener's
     * failure runnable has run. The response passed is whatever the field holds when that runnable
     * runs.
     */
    @Override
    public void onFailure(final Call call, final IOException e) {
        if (PatchProxy.isSupport(new Object[]{call, e}, this, changeQuickRedirect, false, 1300, new Class[]{Call.class, IOException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{call, e}, this, changeQuickRedirect, false, 1300, new Class[]{Call.class, IOException.class}, Void.TYPE);
            return;
        }
        if (listener != null) {
            postToLooper(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1306, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1306, new Class[0], Void.TYPE);
                        return;
                    }
                    HttpScene.this.exception = e;
                    listener.onSceneFailed(HttpScene.this, response);
                }
            });
        }
        dispatcher.onSceneFinished(this, listener);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 1301, new Class[]{Call.class, Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{call, response}, this, changeQuickRedirect, false, 1301, new Class[]{Call.class, Response.class}, Void.TYPE);
            return;
        }
        // Every failure path in this method passes a null IOException, so getException stays null
        // for these cases.
        if (response == null) {
            Logger2.error(TAG, "no response");
            onFailure(call, null);
            return;
        }

        // For example, a 500 status closes the response and fails without reading the body.
        if (response.code() != 200) {
            // Http status is not 200 OK.
            Logger2.error(TAG, "http status: " + response.code());
            response.close();
            onFailure(call, null);
            return;
        }

        boolean success = false;
        try {
            // A body without an integer "ret" makes getInt throw JSONException, which leads to
            // failure and leaves the stored response unchanged. A non-zero "ret" still stores the
            // JSON, so the listener can read the server's error.
            String data = response.body().string();
            JSONObject jsonResp = new JSONObject(data);
            int ret = jsonResp.getInt("ret");
            String errMsg = jsonResp.optString("errmsg");
            Logger2.info(TAG, "reqUrl: %s, ret: %d, errMsg: %s", url, ret, errMsg);
            if (ret == 0) {
                success = true;
                this.response = jsonResp;
            } else {
                this.response = jsonResp;
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "JSONException while get response, " + e.getMessage());
        } catch (IOException e) {
            Logger2.error(TAG, "IOException while read response, " + e.getMessage());
        }
        // Closed on every parse outcome, including the exception paths, to release the body before
        // the callback runs.
        response.close();
        if (success) {
            onSuccess();
        } else {
            onFailure(call, null);
        }
    }

    void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1302, new Class[0], Void.TYPE);
        } else {
            if (listener != null) {
                postToLooper(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1307, new Class[0], Void.TYPE);
                            return;
                        }
                        // Reads the response field when the runnable runs, not when it is posted,
                        // so a reset in between delivers null.
                        listener.onSceneSuccess(HttpScene.this, response);
                    }
                });
            }
            dispatcher.onSceneFinished(this, listener);
        }
    }

    /**
     * Reports success with caller-supplied data and no network result. It still calls the
     * dispatcher, so configure must have run first.
     */
    public void notifySuccess(final JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1303, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1303, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (listener != null) {
            postToLooper(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1308, new Class[0], Void.TYPE);
                        return;
                    }
                    listener.onSceneSuccess(HttpScene.this, data);
                }
            });
        }
        dispatcher.onSceneFinished(this, listener);
    }

    /**
     * Builds a new Handler on each call; the runnable runs later on the looper thread, or at once
     * on the current thread when looper is null.
     */
    void postToLooper(Runnable run) {
        if (PatchProxy.isSupport(new Object[]{run}, this, changeQuickRedirect, false, 1304, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{run}, this, changeQuickRedirect, false, 1304, new Class[]{Runnable.class}, Void.TYPE);
            return;
        }
        if (looper != null) {
            Handler h = new Handler(looper);
            h.post(run);
        } else {
            run.run();
        }
    }

    public JSONObject getRequestData() {
        return requestData;
    }

    /**
     * Flattens each top-level value to a string through optString, so {"id":5,"tags":[1,2]} gives
     * {"id":"5","tags":"[1,2]"}. A null requestData gives an empty map.
     */
    public Map<String, String> getParamsMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1305, new Class[0], Map.class);
        }
        Map<String, String> reqData = new HashMap<>();
        if (requestData == null) {
            return reqData;
        }
        Iterator<String> iterator = requestData.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            reqData.put(key, requestData.optString(key));
        }
        return reqData;
    }
}
