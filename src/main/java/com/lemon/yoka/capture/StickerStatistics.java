/*
 * Builds analytics events for sticker taps and downloads, sticker deletion, resource downloads, a
 * settings tap and app launches, and hands each one to StatsManager for the TOUTIAO channel alone.
 * Most events are HashMaps sent through reportParamsWithChannels, download results go as a
 * JSONObject through reportJson, and two events carry no parameters and use reportEvent. Click and
 * download sticker events both run through reportStickerEvent, which uses the event name to decide
 * whether a sticker id is added. Launch events read the static IS_COLD_LAUNCH flag, and every
 * method with a body first lets PatchProxy redirect the call to a patch.
 */
package com.lemon.yoka.capture;

import android.content.Context;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerStatistics {
    private static final int INVALID_VALUE = -1;
    /**
     * Besides naming a type, this is the key under which reportDeleteSticker sends its list.
     */
    public static final String STICKER_TYPE = "sticker";
    public static final String FILTER_TYPE = "filter";
    public static final String RESHAPE_TYPE = "reshape";
    private static final int UNSET_VALUE = -1;
    private static final int VALID_VALUE = 1;
    /**
     * Not assigned in this class, so it is null until set elsewhere; each method passes it to
     * PatchProxy along with its own index number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to false and is never set here; launch_app and launch_log send it as tips "1" when
     * true and "0" when false.
     */
    public static boolean IS_COLD_LAUNCH;
    public static final String TAG = "a";

    public static void reportDeleteSticker(ArrayList<String> arrayList) {
        // When PatchProxy reports a patch for this method's index, the patched code receives the
        // same arguments and the return skips the body below; most methods below repeat this
        // pattern with their own index.
        if (PatchProxy.isSupport(new Object[]{arrayList}, null, changeQuickRedirect, true, 8678, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arrayList}, null, changeQuickRedirect, true, 8678, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // A fresh map is built on each call, so reports share no state.
        HashMap<String, Object> hashMap = new HashMap<>();
        // The map holds the caller's list itself, not a copy, so the event carries whatever the
        // list contains when StatsManager reads it.
        hashMap.put(STICKER_TYPE, arrayList);
        StatsManager.reportParamsWithChannels("delete_sticker", hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * Reports a sticker bag tap, with tips set to "yes" or "no" from hasTips. A null trace id or sticker
     * ids value is sent as an empty string, while a null bag name is passed through.
     */
    public static void reportClickStickerBag(boolean hasTips, String stickerBag, int stickerBagPosition, String traceId, String stickerIds) {
        // For the patch call, hasTips is boxed as a Byte of 1 or 0 and the position as an Integer,
        // matching the parameter types listed in the Class array.
        if (PatchProxy.isSupport(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0), stickerBag, new Integer(stickerBagPosition), traceId, stickerIds}, null, changeQuickRedirect, true, 8679, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0), stickerBag, new Integer(stickerBagPosition), traceId, stickerIds}, null, changeQuickRedirect, true, 8679, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        String tips = "yes";
        if (!hasTips) {
            tips = "no";
        }
        hashMap.put("tips", tips);
        hashMap.put("sticker_bag", stickerBag);
        // The position is boxed with no range check, so a negative value reaches the event
        // unchanged.
        hashMap.put("sticker_bag_position", Integer.valueOf(stickerBagPosition));
        if (traceId == null) {
            traceId = "";
        }
        hashMap.put("trace_id", traceId);
        if (stickerIds == null) {
            stickerIds = "";
        }
        hashMap.put("sticker_ids", stickerIds);
        // Unlike reportStickerEvent, this event has no sticker or sticker position fields, only
        // the bag, its position, the trace id and the sticker ids string.
        StatsManager.reportParamsWithChannels("click_sticker_bag", hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * Forwards to reportStickerEvent as click_sticker, the one event name for which stickerId
     * joins the payload; a null stickerId is then stored as a null map value.
     */
    public static void reportClickSticker(boolean hasTips, String sticker, int stickerPosition, String stickerBag, int stickerBagPosition, Long stickerId, String traceId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0), sticker, new Integer(stickerPosition), stickerBag, new Integer(stickerBagPosition), stickerId, traceId}, null, changeQuickRedirect, true, 8680, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0), sticker, new Integer(stickerPosition), stickerBag, new Integer(stickerBagPosition), stickerId, traceId}, null, changeQuickRedirect, true, 8680, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class}, Void.TYPE);
            return;
        }
        reportStickerEvent(hasTips, sticker, stickerPosition, stickerBag, stickerBagPosition, stickerId, traceId, "click_sticker");
    }

    /**
     * Takes the same arguments as reportClickSticker, but under download_sticker
     * reportStickerEvent leaves sticker_id out of the payload.
     */
    public static void reportDownloadSticker(boolean hasTips, String sticker, int stickerPosition, String stickerBag, int stickerBagPosition, Long stickerId, String traceId) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0), sticker, new Integer(stickerPosition), stickerBag, new Integer(stickerBagPosition), stickerId, traceId}, null, changeQuickRedirect, true, 8681, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0), sticker, new Integer(stickerPosition), stickerBag, new Integer(stickerBagPosition), stickerId, traceId}, null, changeQuickRedirect, true, 8681, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class}, Void.TYPE);
        } else {
            reportStickerEvent(hasTips, sticker, stickerPosition, stickerBag, stickerBagPosition, stickerId, traceId, "download_sticker");
        }
    }

    /**
     * Carries no parameters, so it uses reportEvent instead of building a map.
     */
    public static void reportEnterDeleteStickerPage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8677, new Class[0], Void.TYPE);
        } else {
            StatsManager.reportEvent("enter_delete_sticker_page", ReportChannel.TOUTIAO);
        }
    }

    /**
     * Success event for download_resource, with status set to the literal "successed". nt_error is
     * always 1, the same value a failure with networkError false carries.
     */
    public static void reportDownloadResourceSuccess(String resourceType, long resourceSize, long downloadTime, String resourceName, long resourceId, int position, String category, int categoryPosition) {
        if (PatchProxy.isSupport(new Object[]{resourceType, new Long(resourceSize), new Long(downloadTime), resourceName, new Long(resourceId), new Integer(position), category, new Integer(categoryPosition)}, null, changeQuickRedirect, true, 8682, new Class[]{String.class, Long.TYPE, Long.TYPE, String.class, Long.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resourceType, new Long(resourceSize), new Long(downloadTime), resourceName, new Long(resourceId), new Integer(position), category, new Integer(categoryPosition)}, null, changeQuickRedirect, true, 8682, new Class[]{String.class, Long.TYPE, Long.TYPE, String.class, Long.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null resourceName or category removes that key instead of storing it, because org.json
        // drops a key whose value is null.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", "successed");
            jSONObject.put("resource_type", resourceType);
            // Size and download time are sent exactly as the caller's longs, with no unit
            // conversion here.
            jSONObject.put("resource_size", resourceSize);
            jSONObject.put("download_time", downloadTime);
            jSONObject.put("resource_name", resourceName);
            jSONObject.put("resource_id", resourceId);
            jSONObject.put("position", position);
            jSONObject.put("category", category);
            jSONObject.put("category_position", categoryPosition);
            jSONObject.put("nt_error", 1);
            // The report sits inside the try, so a JSONException from any put skips the report and
            // is only logged.
            StatsManager.reportJson("download_resource", jSONObject, ReportChannel.TOUTIAO);
        } catch (JSONException e2) {
            // The log label names the method, so the two download reports can be told apart in
            // logs.
            Logger2.errorWithTrace(TAG, "reportDownloadResourceSuccess: ", e2);
        }
    }

    /**
     * Failure event under the same download_resource name, where status "failed" is what tells it
     * apart from success. nt_error is -1 when networkError is true, else 1.
     */
    private static void reportDownloadResourceFailed(String resourceType, String url, int httpCode, boolean networkError, String throwClass, String throwMessage, long j) {
        if (PatchProxy.isSupport(new Object[]{resourceType, url, new Integer(httpCode), new Byte(networkError ? (byte) 1 : (byte) 0), throwClass, throwMessage, new Long(j)}, null, changeQuickRedirect, true, 8683, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resourceType, url, new Integer(httpCode), new Byte(networkError ? (byte) 1 : (byte) 0), throwClass, throwMessage, new Long(j)}, null, changeQuickRedirect, true, 8683, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Unlike the success event, no size, time, name, id or position fields are sent; this
        // payload describes the request and the thrown error instead.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", "failed");
            // url, throwClass and throwMessage may be null, and each null removes that key from
            // the JSON rather than sending it.
            jSONObject.put("url", url);
            jSONObject.put("resource_type", resourceType);
            jSONObject.put("http_code", httpCode);
            int ntError = 1;
            if (networkError) {
                ntError = -1;
            }
            jSONObject.put("nt_error", ntError);
            jSONObject.put("throw_class", throwClass);
            jSONObject.put("throw_message", throwMessage);
            StatsManager.reportJson("download_resource", jSONObject, ReportChannel.TOUTIAO);
        } catch (JSONException e2) {
            Logger2.errorWithTrace(TAG, "reportDownResourceFailed: ", e2);
        }
    }

    /**
     * Shared body for sticker events, where eventName is the event name. tips is "yes" or "no" from hasTips,
     * and a null trace id becomes an empty string.
     */
    public static void reportStickerEvent(boolean hasTips, String sticker, int stickerPosition, String stickerBag, int stickerBagPosition, Long stickerId, String traceId, String eventName) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0), sticker, new Integer(stickerPosition), stickerBag, new Integer(stickerBagPosition), stickerId, traceId, eventName}, null, changeQuickRedirect, true, 8684, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasTips ? (byte) 1 : (byte) 0), sticker, new Integer(stickerPosition), stickerBag, new Integer(stickerBagPosition), stickerId, traceId, eventName}, null, changeQuickRedirect, true, 8684, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        String tips = "yes";
        if (!hasTips) {
            tips = "no";
        }
        hashMap.put("tips", tips);
        // sticker and stickerBag are stored as given, null included; only traceId gets an
        // empty-string default here.
        hashMap.put("sticker", sticker);
        // Both positions are boxed with no range check, so -1 or any other value passes through
        // unchanged.
        hashMap.put("sticker_position", Integer.valueOf(stickerPosition));
        hashMap.put("sticker_bag", stickerBag);
        hashMap.put("sticker_bag_position", Integer.valueOf(stickerBagPosition));
        if (traceId == null) {
            traceId = "";
        }
        hashMap.put("trace_id", traceId);
        // Calling equals on the literal means a null eventName does not throw here and simply
        // leaves sticker_id out.
        if ("click_sticker".equals(eventName)) {
            hashMap.put("sticker_id", stickerId);
        }
        // eventName is also the reported event name, so one argument picks both the event and
        // whether sticker_id is included.
        StatsManager.reportParamsWithChannels(eventName, hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void reportClickSettingCameraPage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8685, new Class[0], Void.TYPE);
        } else {
            // Carries no parameters and, like the delete-page event, goes through reportEvent.
            StatsManager.reportEvent("click_setting_camera_page", ReportChannel.TOUTIAO);
        }
    }

    public static void reportLaunchStub(String str, String str2) {
    }

    public static void reportAppLaunch(String enterFrom, Context context) {
        if (PatchProxy.isSupport(new Object[]{enterFrom, context}, null, changeQuickRedirect, true, 8686, new Class[]{String.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enterFrom, context}, null, changeQuickRedirect, true, 8686, new Class[]{String.class, Context.class}, Void.TYPE);
        } else {
            // Delegates with empty strings as the last two arguments of reportAppLaunchEvent.
            reportAppLaunchEvent(enterFrom, context, "", "");
        }
    }

    public static void reportAppLaunchEvent(String enterFrom, Context context, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{enterFrom, context, str2, str3}, null, changeQuickRedirect, true, 8687, new Class[]{String.class, Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{enterFrom, context, str2, str3}, null, changeQuickRedirect, true, 8687, new Class[]{String.class, Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("enter_from", enterFrom);
        // Cold launch is sent as the string "1" and warm launch as "0", unlike the "yes" and "no"
        // tips of sticker events.
        hashMap.put("tips", IS_COLD_LAUNCH ? "1" : "0");
        StatsManager.reportParamsWithChannels("launch_app", hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void reportLaunchLog(String launchMethod, String deeplinkPath) {
        if (PatchProxy.isSupport(new Object[]{launchMethod, deeplinkPath}, null, changeQuickRedirect, true, 8688, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{launchMethod, deeplinkPath}, null, changeQuickRedirect, true, 8688, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // Method and path are stored as given, nulls included; nothing here defaults them the way
        // trace ids are defaulted.
        hashMap.put("launch_method", launchMethod);
        hashMap.put("deeplink_path", deeplinkPath);
        hashMap.put("tips", IS_COLD_LAUNCH ? "1" : "0");
        StatsManager.reportParamsWithChannels("launch_log", hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }
}
