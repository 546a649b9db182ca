/*
 * Builds and sends WeChat share requests for the AbstractShare operations. The constructor checks
 * its arguments and registers the shared IWXAPI in WechatApiHolder, so every later call can fetch
 * it. Subclasses choose only the scene, which goes into each request. Image and image-with-text
 * shares go through sendMediaMessage, which adds a recompressed thumbnail and a transaction id,
 * while doShareVideo builds its own webpage message. isAvailable checks the API level that the
 * installed WeChat supports.
 */
package com.lemon.share.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.share.AbstractShare;
import com.lemon.share.ShareListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class WechatShareBase extends AbstractShare {
    public static ChangeQuickRedirect changeQuickRedirect;

    public WechatShareBase(String wechatAppId, ShareListener shareListener, Context context) {
        super(shareListener);
        if (context == null)
            throw new IllegalArgumentException("context cann't be null!");

        if (wechatAppId == null)
            throw new IllegalArgumentException("wechatAppId cann't be null!");

        // Registers with the application context so the process-wide API does not keep this
        // caller's context; only the first registration in the process takes effect.
        WechatApiHolder.getInstance().register(context.getApplicationContext(), wechatAppId);
    }

    @Override
    public void doShareImage(String imagePath, Bitmap thumb, String title, String desc) {
        if (PatchProxy.isSupport(new Object[]{imagePath, thumb, title, desc}, this, changeQuickRedirect, false, 4680, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, thumb, title, desc}, this, changeQuickRedirect, false, 4680, new Class[]{String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        WXImageObject wxImage = new WXImageObject();
        wxImage.setImagePath(imagePath);
        // The transaction id is the prefix plus the current time in milliseconds, for example
        // "picture123456", so two shares made in the same millisecond get the same id.
        sendMediaMessage(wxImage, thumb, title, desc, "picture" + String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void doShareImageAndText(String imagePath, String webUrl, Bitmap thumb, String title, String desc) {
        if (PatchProxy.isSupport(new Object[]{imagePath, webUrl, thumb, title, desc}, this, changeQuickRedirect, false, 4681, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{imagePath, webUrl, thumb, title, desc}, this, changeQuickRedirect, false, 4681, new Class[]{String.class, String.class, Bitmap.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Sends a WXVideoObject that points at webUrl, with the thumb bitmap as its preview.
        WXVideoObject wxVideo = new WXVideoObject();
        wxVideo.videoUrl = webUrl;
        sendMediaMessage(wxVideo, thumb, title, desc, "video" + String.valueOf(System.currentTimeMillis()));
    }

    private void sendMediaMessage(WXMediaMessage.IMediaObject iMediaObject, Bitmap thumb,
                                  String title, String description, String transaction) {
        if (PatchProxy.isSupport(new Object[]{iMediaObject, thumb, title, description, transaction}, this, changeQuickRedirect, false, 4682, new Class[]{WXMediaMessage.IMediaObject.class, Bitmap.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iMediaObject, thumb, title, description, transaction}, this, changeQuickRedirect, false, 4682, new Class[]{WXMediaMessage.IMediaObject.class, Bitmap.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        // Relies on the constructor having registered the API; getWxApi returns null before that.
        IWXAPI wxApi = WechatApiHolder.getInstance().getWxApi();

        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = iMediaObject;
        // With no thumb, the message is sent without a thumbnail. Otherwise the thumb is
        // compressed to JPEG by BitmapUtil.compressWithinRange with 30 * 1024 = 30720 as its size
        // argument, and the bytes are decoded back into a Bitmap because setThumbImage takes a
        // Bitmap.
        if (thumb != null) {
            byte[] bytes = BitmapUtil.compressWithinRange(thumb, Bitmap.CompressFormat.JPEG, 30 * 1024, 0);
            wxMediaMessage.setThumbImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }

        wxMediaMessage.title = title;
        wxMediaMessage.description = description;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = wxMediaMessage;
        // The scene is the only input that differs per subclass, either session or timeline.
        req.scene = getScene();
        wxApi.sendReq(req);
    }

    @Override
    public void doShareVideo(String webUrl, String title, String summary, String webLinkUrl, boolean onlyWifi) {
        if (PatchProxy.isSupport(new Object[]{webUrl, title, summary, webLinkUrl, new Byte(onlyWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4683, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webUrl, title, summary, webLinkUrl, new Byte(onlyWifi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4683, new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        IWXAPI wxApi = WechatApiHolder.getInstance().getWxApi();
        WXTextObject wxText = new WXTextObject();
        wxText.text = title;

        WXWebpageObject wxWebpage = new WXWebpageObject();
        wxWebpage.webpageUrl = webUrl;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxText;
        msg.title = title;
        // This assignment comes after the text object's, so the message goes out as a webpage link
        // to webUrl, with title and summary as its caption.
        msg.mediaObject = wxWebpage;
        msg.description = summary;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction here is the bare millisecond time, without the prefix that the media
        // shares add.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = getScene();
        wxApi.sendReq(req);
    }

    @Override
    public boolean isAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4684, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4684, new Class[0], Boolean.TYPE);
        }
        IWXAPI wxApi = WechatApiHolder.getInstance().getWxApi();
        // True only when the installed WeChat reports a supported API level at or above this fixed
        // minimum.
        return wxApi.getWXAppSupportAPI() >= 553779201;
    }

    /**
     * 微信分享的途径，会话或者朋友圈
     * WXSceneSession 会话
     * WXSceneTimeline 朋友圈
     */
    public abstract int getScene();

}
