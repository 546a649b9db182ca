/*
 * Receives WeChat open SDK callbacks and forwards share results to the shared ShareCallbackHolder.
 * onCreate makes sure WechatApiHolder has a registered API, then hands the launching intent to
 * handleIntent. onNewIntent does the same for intents delivered to a running instance.
 * handleIntent calls back into onReq or onResp. onResp reports the share outcome and closes the
 * activity.
 */
package com.lemon.yoka.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lemon.share.ShareCallbackHolder;
import com.lemon.share.wechat.WechatApiHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WXEntryActivity";

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 10788, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 10788, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // Registers only when no API exists yet, so an existing registration is reused; getWxApi
        // is then assumed non-null on the next line.
        if (WechatApiHolder.getInstance().getWxApi() == null) {
            WechatApiHolder.getInstance().register(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        }
        WechatApiHolder.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 10789, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 10789, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent and not the one that first launched
        // the activity.
        setIntent(intent);
        // Unlike onCreate, this does not register first, so it relies on the API already set up
        // when the instance was created.
        WechatApiHolder.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, false, 10790, new Class[]{BaseResp.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, false, 10790, new Class[]{BaseResp.class}, Void.TYPE);
            return;
        }
        // Responses other than SendMessageToWX.Resp produce no callback but still reach finish
        // below.
        if (baseResp instanceof SendMessageToWX.Resp) {
            switch (baseResp.errCode) {
                case -2:
                    ShareCallbackHolder.getInstance().onCancel();
                    break;
                case 0:
                    ShareCallbackHolder.getInstance().onSuccess();
                    break;
                // Every code other than 0 and -2 is logged with its errStr and reported as error 2
                // with a fixed message.
                default:
                    Log.i(TAG, "onResp: " + baseResp.errCode + " errStr=" + baseResp.errStr);
                    ShareCallbackHolder.getInstance().onError(2, "share failure!");
                    break;
            }
        }
        // Runs for every response that reaches this point, so the activity closes after a single
        // result.
        finish();
    }
}
