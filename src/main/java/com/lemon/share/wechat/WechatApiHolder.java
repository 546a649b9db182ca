/*
 * Keeps one process-wide WeChat IWXAPI. getInstance lazily creates the holder, register creates
 * and registers the API once for an app id, and getWxApi hands it to the share classes. register
 * must run before getWxApi, which returns null until then.
 */
package com.lemon.share.wechat;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatApiHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declared volatile so that the double-checked locking in getInstance never publishes a partly
     * built instance.
     */
    private volatile static WechatApiHolder sInstance;
    private IWXAPI mWxApi;

    private WechatApiHolder() {
    }

    public static WechatApiHolder getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4685, new Class[0], WechatApiHolder.class)) {
            return (WechatApiHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4685, new Class[0], WechatApiHolder.class);
        }
        if (sInstance == null) {
            synchronized (WechatApiHolder.class) {
                if (sInstance == null) {
                    sInstance = new WechatApiHolder();
                }
            }
        }
        return sInstance;
    }

    public void register(Context context, String wechatAppId) {
        if (PatchProxy.isSupport(new Object[]{context, wechatAppId}, this, changeQuickRedirect, false, 4686, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, wechatAppId}, this, changeQuickRedirect, false, 4686, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        // Only the first call creates the API; later calls keep it, even when they pass a
        // different app id or context.
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(context, wechatAppId, true);
            mWxApi.registerApp(wechatAppId);
        }
    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }
}
