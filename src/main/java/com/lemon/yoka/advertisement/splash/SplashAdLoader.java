/*
 * Downloads a splash ad description as JSON and reports the outcome to a SplashCallback. load
 * hands off to fetch, which runs an OkHttp call synchronously, parses the body with fastjson into
 * SplashResp and turns it into a SplashMeta through buildSplashMeta and isAdUsable. I/O errors
 * retry through fetch itself, sharing retryCount, which load resets after fetch returns. getUrl
 * picks the test or online endpoint from an assist value, and every method first lets PatchProxy
 * redirect the call to a patch when one applies.
 */
package com.lemon.yoka.advertisement.splash;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lemon.faceu.common.faceutils.AssistProviderQuery;
import com.lemon.faceu.common.scene.LoggingInterceptor;
import com.lemon.ltcommon.permission.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashAdLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caps retries after an I/O error: the first attempt runs at count 0 and retries raise it to
     * 1, 2 and 3, so at most four requests are made per load.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private int retryCount;

    private static final String TEST_URL = "https://cdn.example/app/ad/test/ad.json";
    private static final String ONLINE_URL = "https://cdn.example/app/ad/online/ad.json";

    /**
     * Same key that getUrl looks up, written there as a literal.
     */
    public static final String IP_LIST_PREF_KEY = "yoka_pref_key_ip_list";

    public void load(SplashCallback splashCallback) {
        if (PatchProxy.isSupport(new Object[]{splashCallback}, this, changeQuickRedirect, false, 4911, new Class[]{SplashCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splashCallback}, this, changeQuickRedirect, false, 4911, new Class[]{SplashCallback.class}, Void.TYPE);
            return;
        }
        // fetch blocks until the request, every retry and the callbacks have finished, so
        // resetting the counter afterwards readies it for the next load.
        this.fetch(splashCallback, false);
        this.retryCount = 0;
    }

    /**
     * call.execute() blocks the calling thread, so this belongs off the main thread; the callback
     * can receive several onSplashFailed calls in one load, one per failed attempt, before a retry
     * succeeds.
     */
    public void fetch(SplashCallback splashCallback, boolean isRetry) {
        if (PatchProxy.isSupport(new Object[]{splashCallback, new Byte(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4912, new Class[]{SplashCallback.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{splashCallback, new Byte(isRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4912, new Class[]{SplashCallback.class, Boolean.TYPE}, Void.TYPE);
        } else if (NetworkUtil.INSTANCE.isConnected()) {
            if (isRetry) {
                // Counted before the request, so the check in the I/O catch sees the number of
                // retries already made.
                this.retryCount++;
            }
            Request request = new Request.Builder().url(this.getUrl()).build();
            // A fresh client is built per attempt, with a 30 s connect timeout, 40 s read and
            // write timeouts, OkHttp reconnection on connection failure, and the logging
            // interceptor.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(40L, TimeUnit.SECONDS).writeTimeout(40L, TimeUnit.SECONDS).retryOnConnectionFailure(true).addInterceptor(new LoggingInterceptor()).build();
            try {

                Call call = okHttpClient.newCall(request);

                Response response = call.execute();
                String result;

                if (response == null) {
                    splashCallback.onSplashFailed();
                    SplashLog.e("no response");
                } else if (response.code() != 200) {
                    SplashLog.e("http status: " + response.code());
                    // Closed here because the body is never read; the 200 branch consumes it
                    // through string(), which closes it.
                    response.close();
                    splashCallback.onSplashFailed();
                    SplashLog.e("no response");
                } else {
                    result = response.body().string();

                    // A body that parses to null yields onSplashLoaded(null) rather than a
                    // failure; malformed JSON throws JSONException, which is handled below without
                    // a retry.
                    SplashResp splashResp = JSON.parseObject(result, SplashResp.class);
                    if (splashResp == null) {
                        splashCallback.onSplashLoaded(null);
                    } else {
                        SplashMeta meta = this.buildSplashMeta(splashResp);
                        splashCallback.onSplashLoaded(meta);
                    }
                }
            } catch (IOException e) {
                SplashLog.e("splash request failure : " + e.getMessage());
                e.printStackTrace();
                // Failure is reported before retrying, so a later attempt may still call
                // onSplashLoaded after this.
                splashCallback.onSplashFailed();
                if (this.retryCount < MAX_RETRY_COUNT) {
                    this.fetch(splashCallback, true);
                }
            } catch (JSONException e) {
                SplashLog.e("splash parse failure : " + e.getMessage());
                splashCallback.onSplashFailed();
            }

        } else {
            // No connection means an immediate failure, with no counting and no retry.
            splashCallback.onSplashFailed();
        }
    }

    private String getUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4913, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4913, new Class[0], String.class);
        }
        // Any configured host other than the production one uses the test config
        String host = AssistProviderQuery.getAssistValue("yoka_pref_key_ip_list");
        // A missing assist value also selects ONLINE_URL; only a non-null value other than the
        // production host gives TEST_URL.
        return host != null && !"prod.example".equals(host) ? TEST_URL : ONLINE_URL;
    }

    /**
     * Returns null when data is missing, when ads is missing or when isAdUsable rejects it;
     * otherwise copies the ad fields into a SplashMeta.
     */
    private SplashMeta buildSplashMeta(@NonNull SplashResp splashResp) {
        if (PatchProxy.isSupport(new Object[]{splashResp}, this, changeQuickRedirect, false, 4914, new Class[]{SplashResp.class}, SplashMeta.class)) {
            return (SplashMeta) PatchProxy.accessDispatch(new Object[]{splashResp}, this, changeQuickRedirect, false, 4914, new Class[]{SplashResp.class}, SplashMeta.class);
        } else if (splashResp.getData() == null) {
            return null;
        } else {
            SplashResp.DataBean.AdsBean adsBean = splashResp.getData().getAds();
            if (adsBean != null && this.isAdUsable(adsBean)) {
                int type = 0;
                String deeplink = null;
                SplashResp.DataBean.AdsBean.PlayBean playBean = adsBean.getPlay();
                // Without a play section the ad keeps type 0 and a null deeplink.
                if (playBean != null) {
                    type = playBean.getType();
                    deeplink = playBean.getDeeplink();
                }
                return new SplashMeta(splashResp.getData().getName(), adsBean.getBackground_url(), adsBean.getTimes_one_day(), adsBean.getStarttime(), adsBean.getEndtime(), deeplink, type, adsBean.getBurntime());
            } else {
                return null;
            }
        }
    }

    private boolean isAdUsable(@NonNull SplashResp.DataBean.AdsBean adsBean) {
        if (PatchProxy.isSupport(new Object[]{adsBean}, this, changeQuickRedirect, false, 4915, new Class[]{SplashResp.DataBean.AdsBean.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{adsBean}, this, changeQuickRedirect, false, 4915, new Class[]{SplashResp.DataBean.AdsBean.class}, Boolean.TYPE);
        } else {
            String targetUrl = adsBean.getBackground_url();
            // An ad counts as usable only when its background URL is non-null and non-empty; no
            // other field is checked.
            return !SplashUtils.isNullOrEmpty(targetUrl);
        }
    }
}
