/*
 * Keeps one shared record of the share request an H5 page last sent, plus its project name, and
 * sends share-flow stats events on the TOUTIAO channel. setShareData parses the JSON message into
 * a ShareData, and getShareData and getProject read the stored values back. The two channel
 * reports read that stored record and send nothing while it is null, so setShareData must have
 * succeeded first. release clears both values, so those reports stop until the next setShareData.
 * Each public method except the getters and release first asks PatchProxy whether a replacement is
 * registered for its id, and if so hands the call over and skips its own body.
 */
package com.lemon.yoka.webjs.share;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.webjs.model.ShareData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClientShareManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on every setShareData call, even when parsing fails, and cleared by release.
     */
    private String project;

    private static final String TAG = "ClientShareManager";
    /**
     * Null before any successful parse, after a failed parse, and after release.
     */
    private ShareData shareData;


    private ClientShareManager() {

    }

    /**
     * The instance is created once, when getInstance first touches this holder class, which the
     * JVM initializes a single time.
     */
    private static class SingletonHolder {
        private static final ClientShareManager INSTANCE = new ClientShareManager();
    }

    public static ClientShareManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10706, new Class[0], ClientShareManager.class)) {
            return (ClientShareManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10706, new Class[0], ClientShareManager.class);
        } else {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * Builds a fresh ShareData and publishes it only after every field is set, so getShareData
     * never returns a half-filled object.
     */
    public void setShareData(String messageJson, String project) {
        if (PatchProxy.isSupport(new Object[]{messageJson, project}, this, changeQuickRedirect, false, 10707, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messageJson, project}, this, changeQuickRedirect, false, 10707, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        this.project = project;
        ShareData data = new ShareData();
        try {
            JSONObject parser = new JSONObject(messageJson);
            data.fileName = parser.optString("fileName");
            data.pageUrl = parser.optString("pageUrl");
            data.topic = parser.optString("topic");

            // A missing shareType counts as "img". For example "url" gives 2, and "img" or a
            // missing key gives 0. Any other text leaves the int at its default 0, which also
            // reads as img.
            String shareType = parser.optString("shareType","img");
            if (shareType.equals("img")) {
                data.shareType = 0;
            } else if(shareType.equals("url")) {
                data.shareType = 2;
            }
            data.title = parser.optString("title");
            data.desc = parser.optString("desc");

            // The JSON key is "ImgPrev", with a capital I, unlike the other keys.
            data.imagePreview = parser.optString("ImgPrev", "");
            // Only a value that reads exactly "true" sets the flag. Missing keys, "TRUE" or "1"
            // all give false.
            data.hasEncode = parser.optString("hasEncode", "false").equals("true") ? true : false;
            shareData = data;
        } catch (Exception e) {
            Logger2.error(TAG,"hold exception",e);
            shareData = null;
        }
    }

    public ShareData getShareData() {
        return shareData;
    }

    public String getProject() {
        return project;
    }

    //开始report
    /**
     * 点击项目内的分享入口
     */
    public void reportClickShareOption(String type,String project) {
        if (PatchProxy.isSupport(new Object[]{type,project}, this, changeQuickRedirect, false, 10708, new Class[]{String.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type,project}, this, changeQuickRedirect, false, 10708, new Class[]{String.class,String.class}, Void.TYPE);
            return;
        }
        // The caller's type string is sent under the "url" key. The data stored by setShareData is
        // not used here, so this works even after release.
        Map<String, String> event = new HashMap<>(2);
        event.put("url",type);
        event.put("project", project);
        StatsManager.getInstance().sendEvent("click_h5_share_option", event, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * 进入分享列表页
     */
    public void reportEnterSharePage(String type,String project) {
        if (PatchProxy.isSupport(new Object[]{type,project}, this, changeQuickRedirect, false, 10709, new Class[]{String.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type,project}, this, changeQuickRedirect, false, 10709, new Class[]{String.class,String.class}, Void.TYPE);
            return;
        }
        Map<String, String> event = new HashMap<>(2);
        event.put("url",type);
        event.put("project", project);
        StatsManager.getInstance().sendEvent("enter_h5_share_page", event, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * 点击返回
     */
    public void reportClickReturnOption(String type,String project) {
        if (PatchProxy.isSupport(new Object[]{type,project}, this, changeQuickRedirect, false, 10710, new Class[]{String.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type,project}, this, changeQuickRedirect, false, 10710, new Class[]{String.class,String.class}, Void.TYPE);
            return;
        }
        Map<String, String> event = new HashMap<>(2);
        event.put("url",type);
        event.put("project", project);
        StatsManager.getInstance().sendEvent("click_h5_return_option", event, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * 点击分享渠道
     */
    public void reportSharedWhere(String sharedWhereVal) {
        if (PatchProxy.isSupport(new Object[]{sharedWhereVal}, this, changeQuickRedirect, false, 10711, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedWhereVal}, this, changeQuickRedirect, false, 10711, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Without parsed data there is nothing to report, so no event is sent.
        if (shareData == null) {
            return;
        }
        Map event = new HashMap();
        event.put("url",shareData.pageUrl);
        // The channel name is prefixed, so "wechat" is sent as "share_wechat".
        event.put("shared_where","share_"+sharedWhereVal);
        event.put("title",shareData.title);
        event.put("topic",shareData.topic);
        event.put("desc",shareData.desc);
        event.put("imgprev",shareData.imagePreview);
        // The stored int is turned back into its text form, so 2 is sent as "url".
        event.put("share_type",shareTypeName(shareData.shareType));
        event.put("img",shareData.fileName);
        StatsManager.getInstance().sendEvent("click_h5_shared_where", event, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * 分享到三方回调
     */
    public void reportFinishSocialShare(String project,String sharedWhereVal) {
        if (PatchProxy.isSupport(new Object[]{project,sharedWhereVal}, this, changeQuickRedirect, false, 10712, new Class[]{String.class,String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{project,sharedWhereVal}, this, changeQuickRedirect, false, 10712, new Class[]{String.class,String.class}, Void.TYPE);
            return;
        }
        if (shareData == null) {
            return;
        }
        // Sized for the nine entries below. Unlike reportSharedWhere, this event also carries the
        // project passed by the caller.
        Map event = new HashMap(9);
        event.put("project",project);
        event.put("url",shareData.pageUrl);
        event.put("shared_where","share_"+sharedWhereVal);
        event.put("title",shareData.title);
        event.put("topic",shareData.topic);
        event.put("desc",shareData.desc);
        event.put("imgprev",shareData.imagePreview);
        event.put("share_type",shareTypeName(shareData.shareType));
        event.put("img",shareData.fileName);
        StatsManager.getInstance().sendEvent("finish_h5_share_social_media", event, new ReportChannel[]{ReportChannel.TOUTIAO});
    }
    //report结束

    public void release() {
        shareData = null;
        project = null;
    }

    /**
     * Reverses the mapping in setShareData: 0 gives "img", 2 gives "url", and any other value
     * gives an empty string.
     */
    private String shareTypeName(int shareType) {
        String shareTypeName = "";
        switch (shareType) {
            case 0:
                shareTypeName = "img";
                break;
            case 2:
                shareTypeName = "url";
                break;
        }
        return shareTypeName;
    }
}
