/*
 * Sends advertisement callback URLs. A raw URL has its placeholder macros filled with an OS code
 * and device identifiers, then one GET request is fired on a background network task. reportUrl
 * and reportUrlAlt are the entry points; both pass the URL through replaceMacros and hand the
 * result to sendCallback, which makes the request away from the caller's thread. No state is kept
 * between calls, and each method first lets PatchProxy run a registered patch in place of its
 * body.
 */
package com.lemon.faceu.common.storage.advertisement;

import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AdCallbackReporter {
    /**
     * Handle that every PatchProxy guard in this class consults to decide whether a patch takes
     * over a method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "a";
    private static final String OS_PLACEHOLDER = "__OS__";
    private static final String IMEI_PLACEHOLDER = "__IMEI__";
    private static final String ANDROID_ID1_PLACEHOLDER = "__ANDROIDID1__";
    private static final String ANDROID_ID_PLACEHOLDER = "__ANDROIDID__";
    private static final String MAC_PLACEHOLDER = "__MAC__";
    private static final String MAC1_PLACEHOLDER = "__MAC1__";

    /**
     * 回报url
     *
     * @param url 未处理的url
     */
    public static void reportUrl(String url) {
        // When PatchProxy reports a patch for this method, the patched code runs and the body
        // below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 1723, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 1723, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // A null or empty URL is dropped, so no request is made.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        sendCallback(replaceMacros(url));
    }
    /**
     * 回报url
     *
     * @param url 未处理的url
     */
    public static void reportUrlAlt(String url) {
        // Same path as reportUrl; only the patch index given to PatchProxy differs.
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 1724, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 1724, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (StringUtils.isEmpty(url)) {
            return;
        }
        sendCallback(replaceMacros(url));
    }

    /**
     * 根据最终形式Url回调
     */
    private static void sendCallback(final String finalUrl) {
        if (PatchProxy.isSupport(new Object[]{finalUrl}, null, changeQuickRedirect, true, 1725, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finalUrl}, null, changeQuickRedirect, true, 1725, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Guards direct callers too, since an empty URL could not be built into a request.
        if (StringUtils.isEmpty(finalUrl)) {
            return;
        }
        // 请求
        ThreadCenter.postTaskWithPriority(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1727, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1727, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // A new client is made for each report. execute() blocks the worker until a
                    // response arrives, and close() releases the response body; the status code is
                    // never checked, so any reply ends the report.
                    Request request = new Request.Builder().url(finalUrl).build();
                    OkHttpClient client = new OkHttpClient();
                    client.newCall(request).execute().close();
                } catch (Exception e) {
                    Logger2.error(TAG, "error info: " + e.getMessage());
                }
            }
        }, "report_ad_callback", TaskType.NETWORK);
    }

    /**
     * 将上报URL中的占位符进行替换
     */
    private static String replaceMacros(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 1726, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 1726, new Class[]{String.class}, String.class);
        }
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        String lastUrl = url;
        // Each placeholder is tested and replaced on its own, and String.replace swaps every
        // occurrence. No placeholder name contains another, so the order of these blocks does not
        // change the result.
        if (lastUrl.indexOf(OS_PLACEHOLDER) > 0) {
            lastUrl = lastUrl.replace(OS_PLACEHOLDER, "0");
        }

        if (lastUrl.indexOf(IMEI_PLACEHOLDER) > 0) {
            String imei = DeviceInfo.getImei(FuCore.getInstance().getContext());
            // When the identifier is empty, the placeholder stays in the URL unchanged.
            if (!StringUtils.isEmpty(imei)) {
                lastUrl = lastUrl.replace(IMEI_PLACEHOLDER, FuUtil.md5(imei));
            }
        }
        // __ANDROIDID1__ receives the raw id, while __ANDROIDID__ below receives its MD5.
        if (lastUrl.indexOf(ANDROID_ID1_PLACEHOLDER) > 0) {
            String androidId = DeviceInfo.getAndroidId();
            if (!StringUtils.isEmpty(androidId)) {
                lastUrl = lastUrl.replace(ANDROID_ID1_PLACEHOLDER, androidId);
            }
        }
        if (lastUrl.indexOf(ANDROID_ID_PLACEHOLDER) > 0) {
            String androidId = DeviceInfo.getAndroidId();
            if (!StringUtils.isEmpty(androidId)) {
                lastUrl = lastUrl.replace(ANDROID_ID_PLACEHOLDER, FuUtil.md5(androidId));
            }
        }
        // __MAC__ strips colons before upper-casing and hashing, and __MAC1__ keeps them. For
        // "aa:bb:cc:dd:ee:ff", __MAC__ becomes md5("AABBCCDDEEFF") and __MAC1__ becomes
        // md5("AA:BB:CC:DD:EE:FF").
        if (lastUrl.indexOf(MAC_PLACEHOLDER) > 0) {
            String mac = DeviceInfo.getMacAddress();
            if (!StringUtils.isEmpty(mac)) {
                lastUrl = lastUrl.replace(MAC_PLACEHOLDER, FuUtil.md5(mac.replaceAll(":", "").toUpperCase()));
            }
        }
        if (lastUrl.indexOf(MAC1_PLACEHOLDER) > 0) {
            String mac = DeviceInfo.getMacAddress();
            if (!StringUtils.isEmpty(mac)) {
                lastUrl = lastUrl.replace(MAC1_PLACEHOLDER, FuUtil.md5(mac.toUpperCase()));
            }
        }
        Logger2.debug(TAG, "last report url :" + lastUrl);
        return lastUrl;
    }
}
