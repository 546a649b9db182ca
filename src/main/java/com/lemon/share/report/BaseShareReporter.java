/*
 * Turns share-flow events into analytics reports, leaving subclasses to supply the way label and
 * the status event name. Entering the share page sends a settings snapshot, with face attributes
 * added, on a single named channel. Choosing a target sends click_shared_where with the target
 * label and the subclass's way. Cancel, fail, success and not-installed outcomes all go to the
 * subclass's status event as a one-entry status map, carrying only the outcome and not the target.
 */
package com.lemon.share.report;

import com.lemon.share.ShareType;
import com.lemon.yoka.face.FaceAttrReportHelper;
import com.lemon.yoka.shoot.settings.SettingsManager;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dagger.internal.MapBuilder;

import java.util.HashMap;
import java.util.Map;

abstract public class BaseShareReporter implements ShareReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String enterSharePageEvent = "picture_enter_share_page";
    private static final String clickSharedWhereEvent = "click_shared_where";
    /**
     * Key of the click event whose value comes from shareWhereValue.
     */
    private static final String shareWhereKey = "share_where";

    private static final String weixinShareValue = "share_weixin";
    private static final String wxMomentsValue = "share_wx_moments";
    private static final String qqShareValue = "share_qq";
    private static final String qzoneShareValue = "share_qzone";
    private static final String weiboShareValue = "share_weibo";
    /**
     * Fallback label for any share type without its own mapping, which includes the default share
     * type.
     */
    private static final String systemValue = "system";

    private static final String wayKey = "way";
    private static final String statusKey = "status";

    private static final String cancelValue = "cancel";
    private static final String successValue = "success";
    private static final String failValue = "fail";
    private static final String notInstallValue = "notinstall";


    @Override
    public void reportEnterSharePage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4609, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4609, new Class[0], Void.TYPE);
        } else {
            // Reports the settings JSON fetched with argument 1, enriched by FaceAttrReportHelper,
            // to the TOUTIAO channel only. The other events go through reportWithChannels.
            StatsManager.reportJson(enterSharePageEvent, FaceAttrReportHelper.addFaceAttrs(
                    SettingsManager.getSettingsJson(1)), ReportChannel.TOUTIAO);
        }
    }

    @Override
    public void reportShareWhere(ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{shareType}, this, changeQuickRedirect, false, 4610, new Class[]{ShareType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType}, this, changeQuickRedirect, false, 4610, new Class[]{ShareType.class}, Void.TYPE);
        } else {
            // The capacity of 2 matches the two entries added below. For SHARE_TYPE_WECHAT from a
            // PictureShareReporter, the map holds share_where=share_weixin and way=picture.
            Map<String, String> eventMap = new HashMap<>(2);
            eventMap.put(shareWhereKey, shareWhereValue(shareType));
            eventMap.put(wayKey, getWay());
            StatsManager.reportWithChannels(clickSharedWhereEvent, eventMap);
        }
    }

    @Override
    public void reportCancel(ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{shareType}, this, changeQuickRedirect, false, 4611, new Class[]{ShareType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType}, this, changeQuickRedirect, false, 4611, new Class[]{ShareType.class}, Void.TYPE);
        } else {
            // Only the outcome string is sent. For a picture share this is status=cancel under
            // pictures_share_status.
            StatsManager.reportWithChannels(getStatusEventKey(), statusMap(cancelValue));
        }
    }

    @Override
    public void reportFail(ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{shareType}, this, changeQuickRedirect, false, 4612, new Class[]{ShareType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType}, this, changeQuickRedirect, false, 4612, new Class[]{ShareType.class}, Void.TYPE);
        } else {
            StatsManager.reportWithChannels(getStatusEventKey(), statusMap(failValue));
        }
    }

    @Override
    public void reportSuccess(ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{shareType}, this, changeQuickRedirect, false, 4613, new Class[]{ShareType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType}, this, changeQuickRedirect, false, 4613, new Class[]{ShareType.class}, Void.TYPE);
        } else {
            StatsManager.reportWithChannels(getStatusEventKey(), statusMap(successValue));
        }
    }

    @Override
    public void reportNotInstall(ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{shareType}, this, changeQuickRedirect, false, 4614, new Class[]{ShareType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType}, this, changeQuickRedirect, false, 4614, new Class[]{ShareType.class}, Void.TYPE);
        } else {
            StatsManager.reportWithChannels(getStatusEventKey(), statusMap(notInstallValue));
        }
    }

    /**
     * Builds a one-entry map sized for a single key. For failValue the result is {status=fail}.
     */
    private Map<String, String> statusMap(String statusValue) {
        if (PatchProxy.isSupport(new Object[]{statusValue}, this, changeQuickRedirect, false, 4615, new Class[]{String.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{statusValue}, this, changeQuickRedirect, false, 4615, new Class[]{String.class}, Map.class);
        }
        MapBuilder<String, String> mapBuilder = MapBuilder.newMapBuilder(1);
        mapBuilder.put(statusKey, statusValue);
        return mapBuilder.build();
    }

    private String shareWhereValue(ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{shareType}, this, changeQuickRedirect, false, 4616, new Class[]{ShareType.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{shareType}, this, changeQuickRedirect, false, 4616, new Class[]{ShareType.class}, String.class);
        }
        // Maps the five named social targets to their report labels, and any other type falls back
        // to systemValue. A null shareType throws when the switch reads it.
        switch (shareType) {
            case SHARE_TYPE_WECHAT:
                return weixinShareValue;
            case SHARE_TYPE_WECHATTIMELINE:
                return wxMomentsValue;
            case SHARE_TYPE_TECENTQQ:
                return qqShareValue;
            case SHARE_TYPE_QZONE:
                return qzoneShareValue;
            case SHARE_TYPE_MICROBLOG:
                return weiboShareValue;
            default:
                return systemValue;
        }
    }

    /**
     * Supplies the way field of the click event.
     */
    abstract public String getWay();

    /**
     * Supplies the event name under which outcome statuses are reported.
     */
    abstract public String getStatusEventKey();
}
