/*
 * Turns a share URI into a social share: the constructor parses its query into a ShareParams, and
 * startShare checks the network and the installed apps, picks a channel and calls doShare. doShare
 * builds the ShareApi for that channel and shares an image or a video. Install flags, the chosen
 * channel and the local image path are static, so startShare must set them before doShare and
 * loadCompressedBitmap read them. Each platform's ShareListener logs the outcome, shows a centred
 * toast and, on success, reports the platform with the current H5 project. The "attention.weibo"
 * platform posts an EventBus event instead of sharing.
 */
package com.lemon.yoka.router;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.PayAttentionToWeiboEvent;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.NetworkUtils2;
import com.lemon.faceu.common.faceutils.PackageUtils;
import com.lemon.faceu.sdk.event.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.share.ShareApi;
import com.lemon.share.ShareListener;
import com.lemon.share.activity.ActivityShareHandler;
import com.lemon.share.wechat.WechatSessionShare;
import com.lemon.share.wechat.WechatTimelineShare;
import com.lemon.share.qq.QQShareProvider;
import com.lemon.share.qq.QZoneShareProvider;
import com.lemon.share.sina.WeiboShareProvider;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.widget.ToastHelper;
import com.lemon.yoka.webjs.H5EntranceController;
import com.lemon.yoka.webjs.share.ClientShareManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StartUpShareHelper {
    /**
     * When PatchProxy.isSupport reports a dispatch for a method, each method here forwards its
     * arguments through PatchProxy.accessDispatch, returns that result and skips its own body;
     * each anonymous listener declares its own field of this type for the same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "StartUpShareHelper";
    /**
     * Set by the constructor and not null afterwards, even for a null URI; startShare and doShare
     * read it.
     */
    ShareParams shareParams;
    /**
     * Static, so the three install flags below are filled on the first startShare and then reused
     * by every instance, keeping their first values for as long as the class stays loaded.
     */
    private static boolean installedAppsChecked = false; //避免反复查询已安装应用
    private static boolean wechatInstalled = false;
    private static boolean qqInstalled = false;
    private static boolean weiboInstalled = false;
    /**
     * Static channel chosen by startShare and read by doShare: 0 WeChat session, 1 WeChat
     * timeline, 2 QQ, 3 QZone, 4 Weibo, 5 the "more" platform; doShare sends any value outside 0
     * to 4 to ActivityShareHandler.
     */
    private static int shareChannel;
    private static String localImagePath;

    public ShareParams getShareParams() {
        return shareParams;
    }

    /**
     * Parsing happens here, so getShareParams returns a ShareParams from the moment the object
     * exists.
     */
    public StartUpShareHelper(Uri uri) {
        parseShareParams(uri);
    }

    /**
     * Copies the known query parameters into a fresh ShareParams; a parameter missing from the URI
     * leaves its string field null.
     */
    private void parseShareParams(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 6578, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 6578, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        shareParams = new ShareParams();
        // A null URI leaves every field at its default (null platform, shareType 0, false flags),
        // and startShare then returns false because no platform matches.
        if (uri == null) {
            return;
        }
        shareParams.platform = uri.getQueryParameter("platform");
        // A missing or non-numeric share_type makes parseInt throw NumberFormatException
        // (parseInt(null) throws it too), so shareType keeps 0 and the request is handled as an
        // image share.
        try {
            shareParams.shareType = Integer.parseInt(uri.getQueryParameter("share_type"));
        } catch (NumberFormatException e) {
            Logger2.info(TAG, "invalid share_type");
        }
        shareParams.shareUrl = uri.getQueryParameter("share_url");
        shareParams.shareContent = uri.getQueryParameter("share_content");
        shareParams.shareTitle = uri.getQueryParameter("share_title");
        shareParams.shareSubtitle = uri.getQueryParameter("share_subtitle");
        shareParams.sharePrevCover = uri.getQueryParameter("share_prev_cover");
        // Only the text "true", in any letter case, gives true; an absent or any other value gives
        // false.
        shareParams.showFailedTip = Boolean.parseBoolean(uri.getQueryParameter("show_failed_tip"));
        // Android's getBooleanQueryParameter returns false when from_h5 is absent or equals
        // "false" or "0" ignoring case, and true for any other value such as "1".
        shareParams.fromH5 = uri.getBooleanQueryParameter("from_h5", false);
    }

    /**
     * Returns false when nothing is shared because there is no network, the platform is unknown,
     * the needed app is missing or an image share has an empty URL. Returns true once doShare has
     * been called, and for the Weibo follow platform.
     */
    public boolean startShare(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 6579, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 6579, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        }
        // Runs first so the install flags are filled before the ensure and check calls below read
        // them.
        checkInstalledApps(activity);
        // A network state of 0 stops here with the network-error toast, before any platform is
        // examined.
        if (NetworkUtils2.getNetworkState(activity) == 0) {
            showToast(R.string.str_net_error_tips);
            return false;
        }
        // The follow platform never reaches doShare: with Weibo installed it posts the follow
        // event. Otherwise it returns without a toast, since checkWeiboInstalled is called with
        // showTip false.
        if ("attention.weibo".equals(shareParams.platform)) {
            if (checkWeiboInstalled(activity, false)) {
                postShareEvent(activity);
                return true;
            } else
                return true;
        } else if ("qq".equals(shareParams.platform)) {
            // QQ and QZone both depend on the QQ app; when it is missing the not-found tip has
            // already been shown, so the caller just gets false.
            if (!ensureQqInstalled(activity)) return false;
            shareChannel = 2;
        } else if ("qzone".equals(shareParams.platform)) {
            if (!ensureQqInstalled(activity)) return false;
            shareChannel = 3;
        } else if ("wechat".equals(shareParams.platform)) {
            if (!ensureWechatInstalled(activity)) return false;
            shareChannel = 0;
        } else if ("circle".equals(shareParams.platform)) {
            if (!ensureWechatInstalled(activity)) return false;
            shareChannel = 1;
        } else if ("weibo".equals(shareParams.platform)) {
            if (!ensureWeiboInstalled(activity)) return false;
            shareChannel = 4;
        } else if ("more".equals(shareParams.platform)) {
            // The "more" platform has no install check and reaches ActivityShareHandler through
            // doShare's default branch.
            shareChannel = 5;
        } else {
            // Any other platform value, including null from a missing parameter, is refused
            // without a toast.
            return false;
        }
        // Image shares (type 0) need a URL; video shares skip this block and pass shareUrl to
        // doShare unchanged.
        if (shareParams.shareType == 0) {
            // Cleared so that a path kept in the static field by an earlier share is not reused
            // for this one.
            localImagePath = null;
            if (StringUtils.isEmpty(shareParams.shareUrl)) {
                Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
                return false;
            } else if (!shareParams.shareUrl.startsWith("http://")) {
                if (shareParams.shareUrl.startsWith("file://")) {
                    localImagePath = shareParams.shareUrl.substring("file://".length());
                }
            }
        }
        // doShare reads the static shareChannel and localImagePath set above rather than taking
        // them as arguments.
        doShare(activity, shareParams);
        return true;
    }

    /**
     * Hands the activity to whatever subscribes to PayAttentionToWeiboEvent on the EventBus; the
     * follow action itself happens in that subscriber.
     */
    private void postShareEvent(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 6580, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 6580, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        PayAttentionToWeiboEvent event = new PayAttentionToWeiboEvent();
        event.activity = activity;
        EventBus.getInstance().post(event);
    }

    /**
     * Builds the ShareApi for the static shareChannel, giving each provider its own listener, then
     * shares according to shareType.
     */
    private void doShare(Activity activity, ShareParams shareParams) {
        if (PatchProxy.isSupport(new Object[]{activity, shareParams}, this, changeQuickRedirect, false, 6581, new Class[]{Activity.class, ShareParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, shareParams}, this, changeQuickRedirect, false, 6581, new Class[]{Activity.class, ShareParams.class}, Void.TYPE);
            return;
        }
        ShareApi shareApi;
        switch (shareChannel) {
            case 0:
                shareApi = new WechatSessionShare("WECHAT_APP_ID_PLACEHOLDER", wechatShareListener, activity);
                break;
            case 1:
                shareApi = new WechatTimelineShare("WECHAT_APP_ID_PLACEHOLDER", wechatCircleShareListener, activity);
                break;
            case 2:
                shareApi = new QQShareProvider(qqShareListener, "QQ_APP_ID_PLACEHOLDER", activity);
                break;
            case 3:
                shareApi = new QZoneShareProvider(qzoneShareListener, "QQ_APP_ID_PLACEHOLDER", activity);
                break;
            case 4:
                shareApi = new WeiboShareProvider(weiboShareListener, "WEIBO_APP_ID_PLACEHOLDER", activity);
                break;
            // Channel 5, and any value outside 0 to 4, uses ActivityShareHandler, which is given
            // no listener, so none of the result toasts or reports below run for it.
            default:
                shareApi = new ActivityShareHandler(activity);
                break;
        }

        // Type 0 shares the local image together with a small decoded thumbnail, and type 2 shares
        // a video. Any other type builds the ShareApi but shares nothing.
        if (shareParams.shareType == 0) {
            Bitmap bitmap = loadCompressedBitmap();
            // If the file cannot be decoded, including when localImagePath is null, nothing is
            // shared and no toast is shown.
            if (bitmap != null) {
                shareApi.shareImage(localImagePath, bitmap, shareParams.shareTitle, shareParams.shareContent);
            }
        } else if (shareParams.shareType == 2) {
            // showFailedTip is read from this instance's shareParams rather than from the
            // parameter; when called from startShare they are the same object.
            shareApi.shareVideo(shareParams.shareUrl, shareParams.shareTitle, shareParams.shareSubtitle, shareParams.sharePrevCover, StartUpShareHelper.this.shareParams.showFailedTip);
        }
    }

    /**
     * Looks up the QQ, WeChat and Weibo package names through PackageUtils on the first call only,
     * storing the results in the static flags.
     */
    private void checkInstalledApps(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 6582, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 6582, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if (installedAppsChecked) { //应用安装状态只检查一次。
            return;
        }
        installedAppsChecked = true;
        qqInstalled = PackageUtils.isPackageInstalled(activity, "com.tencent.mobileqq");
        wechatInstalled = PackageUtils.isPackageInstalled(activity, "com.tencent.mm");
        weiboInstalled = PackageUtils.isPackageInstalled(activity, "com.sina.weibo");
    }


    /**
     * Returns the cached QQ flag and shows the QQ not-found tip when it is false; startShare uses
     * it for both the qq and qzone platforms.
     */
    private boolean ensureQqInstalled(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 6583, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 6583, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        }
        if (qqInstalled) {
            return true;
        } else {
            showToast(R.string.str_qq_not_found_tips);
            return false;
        }
    }

    /**
     * Same pattern as ensureQqInstalled for the WeChat flag, used by the wechat and circle
     * platforms.
     */
    private boolean ensureWechatInstalled(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 6584, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 6584, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        }
        if (wechatInstalled) {
            return true;
        } else {
            showToast(R.string.str_wx_not_found_tips);
            return false;
        }
    }

    /**
     * Weibo variant that shows the tip when the app is missing, unlike the silent check made for
     * the follow platform.
     */
    private boolean ensureWeiboInstalled(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 6585, new Class[]{Activity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 6585, new Class[]{Activity.class}, Boolean.TYPE)).booleanValue();
        }
        return checkWeiboInstalled(activity, true);
    }

    /**
     * Shared by the Weibo share and follow paths; showTip decides only whether a missing app also
     * shows the Weibo not-found toast.
     */
    private boolean checkWeiboInstalled(Activity activity, boolean showTip) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(showTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6586, new Class[]{Activity.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, new Byte(showTip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6586, new Class[]{Activity.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (weiboInstalled) {
            return true;
        }
        if (showTip) {
            showToast(R.string.str_wb_not_found_tips);
        }
        return false;
    }

    /**
     * Decodes localImagePath, scales it to a 200-pixel-high thumbnail that keeps the aspect ratio,
     * then JPEG-compresses and decodes it again. Returns null when the file cannot be decoded.
     */
    static Bitmap loadCompressedBitmap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6587, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6587, new Class[0], Bitmap.class);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(localImagePath);
        if (bitmap == null) {
            return null;
        }
        // copy yields a mutable ARGB_8888 bitmap, whatever configuration decodeFile produced.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The ratio comes from the height: a 1000×800 image gives ratio 800 / 200 = 4.0 and width
        // 1000 / 4.0 = 250, so it is scaled to 250×200. Images under 200 pixels high are enlarged
        // the same way.
        float ratio = bitmap.getHeight() / 200f;
        int width = (int) (bitmap.getWidth() / ratio);
        bitmap = BitmapUtil.scaleBitmap(bitmap, width, 200.0);
        // Passes 30 * 1024 = 30720 and 0 to BitmapUtil.compressWithinRange as JPEG. Decoding those
        // bytes again means the returned bitmap carries the JPEG's compression loss.
        byte[] compressData = BitmapUtil.compressWithinRange(bitmap, Bitmap.CompressFormat.JPEG, 30 * 1024, 0);
        return BitmapFactory.decodeByteArray(compressData, 0, compressData.length);
    }

    /**
     * Splits the part of a URL after the first "?" into key/value pairs, without URL decoding.
     */
    private Map<String, String> parseQueryParams(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 6588, new Class[]{String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 6588, new Class[]{String.class}, Map.class);
        }
        Map<String, String> params = new HashMap<>();
        // Null or empty input gives an empty map.
        if (StringUtils.isEmpty(url)) {
            return params;
        }
        // With no "?" indexOf gives -1, so start is 0 and the whole string is parsed: "a=1&b=2"
        // yields {a=1, b=2}. A URL ending in "?" gives start equal to its length and returns an
        // empty map.
        int start = url.indexOf("?") + 1;
        if (url.length() <= start) {
            return params;
        }
        String str = url.substring(url.indexOf("?") + 1);
        String[] split = str.split("&");
        for (String sec : split) {
            // Pairs without "=" are skipped, and so is "y=", because split drops trailing empty
            // strings. Only the text between the first and second "=" is kept, so "x=1=2" maps x
            // to 1, and a repeated key keeps its last value.
            String[] tmp = sec.split("=");
            if (tmp.length < 2) {
                continue;
            }
            params.put(tmp[0], tmp[1]);
        }
        return params;
    }

    /**
     * Holder filled by parseShareParams from the URI query; its fields are package-private and
     * read directly by this class.
     */
    public static class ShareParams {
        /**
         * doShare treats 0 as an image share and 2 as a video share; 0 is also the value left when
         * share_type is missing or invalid.
         */
        int shareType;
        String platform;
        String shareUrl;
        String shareTitle;
        String shareSubtitle;
        String shareContent;
        String sharePrevCover;
        boolean showFailedTip;
        boolean fromH5;
    }

    /**
     * QQ results. Like every listener below it logs the outcome and shows the matching toast, and
     * on success alone reports a platform key, here "qq". onFailure shows the QQ not-found tip.
     */
    private ShareListener qqShareListener = new ShareListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6594, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6594, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "QQ share result:success");
            showShareSuccessToast();
            reportShareResult("qq");
        }

        @Override
        public void onError(int errorCode, String errorStr) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6595, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6595, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            Logger2.info(TAG, String.format(Locale.getDefault(), "QQ share result:failure errorCode %d errorStr %s", errorCode, errorStr));
            showShareFailureToast();
        }

        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6596, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6596, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "QQ share result:cancel");
            showShareCancelToast();
        }

        @Override
        public void onFailure() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6597, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6597, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "QQ share result:not support");
            showToast(R.string.str_qq_not_found_tips);
        }
    };

    /**
     * WeChat session results; success is reported as "weixin", and onFailure shows the WeChat
     * not-found tip.
     */
    private ShareListener wechatShareListener = new ShareListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6598, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6598, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "weChat share result:success");
            showShareSuccessToast();
            reportShareResult("weixin");
        }

        @Override
        public void onError(int errorCode, String errorStr) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6599, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6599, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            Logger2.info(TAG, String.format(Locale.getDefault(), "weChat share result:failure errorCode %d errorStr %s", errorCode, errorStr));
            showShareFailureToast();
        }

        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6600, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6600, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "weChat share result:cancel");
            showShareCancelToast();
        }

        @Override
        public void onFailure() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6601, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6601, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "weChat share result:not support");
            showToast(R.string.str_wx_not_found_tips);
        }
    };

    /**
     * WeChat timeline results, reported as "wx_moments"; onFailure uses the same WeChat not-found
     * tip as the session listener.
     */
    private ShareListener wechatCircleShareListener = new ShareListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6602, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6602, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "weChat circle share result:success");
            showShareSuccessToast();
            reportShareResult("wx_moments");
        }

        @Override
        public void onError(int errorCode, String errorStr) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6603, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6603, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            Logger2.info(TAG, String.format(Locale.getDefault(), "weChat circle share result:failure errorCode %d errorStr %s", errorCode, errorStr));
            showShareFailureToast();
        }

        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6604, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6604, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "weChat circle share result:cancel");
            showShareCancelToast();
        }

        @Override
        public void onFailure() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6605, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6605, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "weChat circle share result:not support");
            showToast(R.string.str_wx_not_found_tips);
        }
    };

    /**
     * QZone results, reported as "qzone"; onFailure shows the QQ not-found tip, matching the QQ
     * app check that startShare makes for qzone.
     */
    private ShareListener qzoneShareListener = new ShareListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6606, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6606, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "QZone share result:success");
            showShareSuccessToast();
            reportShareResult("qzone");
        }

        @Override
        public void onError(int errorCode, String errorStr) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6607, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6607, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            Logger2.info(TAG, String.format(Locale.getDefault(), "QZone share result:failure errorCode %d errorStr %s", errorCode, errorStr));
            showShareFailureToast();
        }

        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6608, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6608, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "QZone share result:cancel");
            showShareCancelToast();
        }

        @Override
        public void onFailure() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6609, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6609, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "QZone share result:not support");
            showToast(R.string.str_qq_not_found_tips);
        }
    };

    /**
     * Weibo results, reported as "weibo"; onFailure shows the Weibo not-found tip.
     */
    protected ShareListener weiboShareListener = new ShareListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6610, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6610, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "sina share result:success");
            showShareSuccessToast();
            reportShareResult("weibo");
        }

        @Override
        public void onError(int errorCode, String errorStr) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6611, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorStr}, this, changeQuickRedirect, false, 6611, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            Logger2.info(TAG, String.format(Locale.getDefault(), "sina share result:failure errorCode %d errorStr %s", errorCode, errorStr));
            showShareFailureToast();
        }

        @Override
        public void onCancel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6612, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6612, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "sina share result:cancel");
            showShareCancelToast();
        }

        @Override
        public void onFailure() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6613, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6613, new Class[0], Void.TYPE);
                return;
            }
            Logger2.info(TAG, "sina share result:not support");
            showToast(R.string.str_wb_not_found_tips);
        }
    };

    /**
     * The three result wrappers map success, failure and cancel to their string resources for
     * showToast.
     */
    private void showShareSuccessToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6589, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6589, new Class[0], Void.TYPE);
            return;
        }
        showToast(R.string.share_success);
    }

    private void showShareFailureToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6590, new Class[0], Void.TYPE);
            return;
        }
        showToast(R.string.share_failure);
    }

    private void showShareCancelToast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6591, new Class[0], Void.TYPE);
            return;
        }
        showToast(R.string.share_cancel);
    }

    /**
     * Shows a long, centred custom toast from the toast_share layout, with the given string in
     * tv_toast. It builds the view from FuCore's context rather than an Activity, so the listeners
     * can call it without holding one.
     */
    private void showToast(@StringRes int stringId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, false, 6592, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(stringId)}, this, changeQuickRedirect, false, 6592, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        ToastHelper toast = new ToastHelper(FuCore.getInstance().getContext());
        View v = View.inflate(FuCore.getInstance().getContext(), R.layout.toast_share, null);
        TextView toastText = (TextView) v.findViewById(R.id.tv_toast);
        toastText.setText(stringId);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void reportShareResult(String platform) {
        if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 6593, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 6593, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Pairs the platform key with the current H5 project from H5EntranceController when
        // telling ClientShareManager that the share finished.
        String currentPage = H5EntranceController.getInstance().getCurrentProject();
        ClientShareManager.getInstance().reportFinishSocialShare(currentPage, platform);
    }
}
