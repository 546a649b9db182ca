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

/**
 * Builds analytics events for stickers, resource downloads and app launch. Every event goes only
 * to ReportChannel.TOUTIAO.
 */
public class StickerStatistics {
    private static final int INVALID_VALUE = -1;
    public static final String STICKER_TYPE = "sticker";
    public static final String FILTER_TYPE = "filter";
    public static final String RESHAPE_TYPE = "reshape";
    private static final int UNSET_VALUE = -1;
    private static final int VALID_VALUE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent as tips "1" or "0" by the launch events; this class only reads it.
     */
    public static boolean IS_COLD_LAUNCH;
    public static final String TAG = "a";

    /**
     * The list is put into the map unchanged, so its serialized form depends on StatsManager.
     */
    public static void reportDeleteSticker(ArrayList<String> arrayList) {
        if (PatchProxy.isSupport(new Object[]{arrayList}, null, changeQuickRedirect, true, 8678, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arrayList}, null, changeQuickRedirect, true, 8678, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(STICKER_TYPE, arrayList);
        StatsManager.reportParamsWithChannels("delete_sticker", hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * Reports a sticker bag tap, with tips set to "yes" or "no" from z. A null trace id or sticker
     * ids value is sent as an empty string, while a null bag name is passed through.
     */
    public static void reportClickStickerBag(boolean z, String str, int i, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str, new Integer(i), str2, str3}, null, changeQuickRedirect, true, 8679, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str, new Integer(i), str2, str3}, null, changeQuickRedirect, true, 8679, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        String str4 = "yes";
        if (!z) {
            str4 = "no";
        }
        hashMap.put("tips", str4);
        hashMap.put("sticker_bag", str);
        hashMap.put("sticker_bag_position", Integer.valueOf(i));
        if (str2 == null) {
            str2 = "";
        }
        hashMap.put("trace_id", str2);
        if (str3 == null) {
            str3 = "";
        }
        hashMap.put("sticker_ids", str3);
        StatsManager.reportParamsWithChannels("click_sticker_bag", hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * Same payload as reportDownloadSticker apart from the event name; only click_sticker carries
     * sticker_id.
     */
    public static void reportClickSticker(boolean z, String str, int i, String str2, int i2, Long l, String str3) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str, new Integer(i), str2, new Integer(i2), l, str3}, null, changeQuickRedirect, true, 8680, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str, new Integer(i), str2, new Integer(i2), l, str3}, null, changeQuickRedirect, true, 8680, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class}, Void.TYPE);
            return;
        }
        reportStickerEvent(z, str, i, str2, i2, l, str3, "click_sticker");
    }

    public static void reportDownloadSticker(boolean z, String str, int i, String str2, int i2, Long l, String str3) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str, new Integer(i), str2, new Integer(i2), l, str3}, null, changeQuickRedirect, true, 8681, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str, new Integer(i), str2, new Integer(i2), l, str3}, null, changeQuickRedirect, true, 8681, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class}, Void.TYPE);
        } else {
            // The Long argument is not sent for download_sticker, since reportStickerEvent adds
            // sticker_id only for click_sticker.
            reportStickerEvent(z, str, i, str2, i2, l, str3, "download_sticker");
        }
    }

    public static void reportEnterDeleteStickerPage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8677, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8677, new Class[0], Void.TYPE);
        } else {
            StatsManager.reportEvent("enter_delete_sticker_page", ReportChannel.TOUTIAO);
        }
    }

    /**
     * Success event for download_resource, with status set to the literal "successed". nt_error is
     * always 1, the same value a failure with z false carries.
     */
    public static void reportDownloadResourceSuccess(String str, long j, long j2, String str2, long j3, int i, String str3, int i2) {
        if (PatchProxy.isSupport(new Object[]{str, new Long(j), new Long(j2), str2, new Long(j3), new Integer(i), str3, new Integer(i2)}, null, changeQuickRedirect, true, 8682, new Class[]{String.class, Long.TYPE, Long.TYPE, String.class, Long.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, new Long(j), new Long(j2), str2, new Long(j3), new Integer(i), str3, new Integer(i2)}, null, changeQuickRedirect, true, 8682, new Class[]{String.class, Long.TYPE, Long.TYPE, String.class, Long.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", "successed");
            jSONObject.put("resource_type", str);
            jSONObject.put("resource_size", j);
            jSONObject.put("download_time", j2);
            jSONObject.put("resource_name", str2);
            jSONObject.put("resource_id", j3);
            jSONObject.put("position", i);
            jSONObject.put("category", str3);
            jSONObject.put("category_position", i2);
            jSONObject.put("nt_error", 1);
            StatsManager.reportJson("download_resource", jSONObject, ReportChannel.TOUTIAO);
        } catch (JSONException e2) {
            Logger2.errorWithTrace(TAG, "reportDownloadResourceSuccess: ", e2);
        }
    }

    /**
     * Failure event under the same download_resource name, where status "failed" is what tells it
     * apart from success. nt_error is -1 when z is true, else 1.
     */
    private static void reportDownloadResourceFailed(String str, String str2, int i, boolean z, String str3, String str4, long j) {
        if (PatchProxy.isSupport(new Object[]{str, str2, new Integer(i), new Byte(z ? (byte) 1 : (byte) 0), str3, str4, new Long(j)}, null, changeQuickRedirect, true, 8683, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, String.class, String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, new Integer(i), new Byte(z ? (byte) 1 : (byte) 0), str3, str4, new Long(j)}, null, changeQuickRedirect, true, 8683, new Class[]{String.class, String.class, Integer.TYPE, Boolean.TYPE, String.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", "failed");
            jSONObject.put("url", str2);
            jSONObject.put("resource_type", str);
            jSONObject.put("http_code", i);
            int i2 = 1;
            if (z) {
                i2 = -1;
            }
            jSONObject.put("nt_error", i2);
            jSONObject.put("throw_class", str3);
            jSONObject.put("throw_message", str4);
            StatsManager.reportJson("download_resource", jSONObject, ReportChannel.TOUTIAO);
        } catch (JSONException e2) {
            Logger2.errorWithTrace(TAG, "reportDownResourceFailed: ", e2);
        }
    }

    /**
     * Shared body for sticker events, where str4 is the event name. tips is "yes" or "no" from z,
     * and a null trace id becomes an empty string.
     */
    public static void reportStickerEvent(boolean z, String str, int i, String str2, int i2, Long l, String str3, String str4) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str, new Integer(i), str2, new Integer(i2), l, str3, str4}, null, changeQuickRedirect, true, 8684, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), str, new Integer(i), str2, new Integer(i2), l, str3, str4}, null, changeQuickRedirect, true, 8684, new Class[]{Boolean.TYPE, String.class, Integer.TYPE, String.class, Integer.TYPE, Long.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        String str5 = "yes";
        if (!z) {
            str5 = "no";
        }
        hashMap.put("tips", str5);
        hashMap.put("sticker", str);
        hashMap.put("sticker_position", Integer.valueOf(i));
        hashMap.put("sticker_bag", str2);
        hashMap.put("sticker_bag_position", Integer.valueOf(i2));
        if (str3 == null) {
            str3 = "";
        }
        hashMap.put("trace_id", str3);
        // The Long id may be null; it is put as given.
        if ("click_sticker".equals(str4)) {
            hashMap.put("sticker_id", l);
        }
        StatsManager.reportParamsWithChannels(str4, hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void reportClickSettingCameraPage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8685, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8685, new Class[0], Void.TYPE);
        } else {
            StatsManager.reportEvent("click_setting_camera_page", ReportChannel.TOUTIAO);
        }
    }

    public static void reportLaunchStub(String str, String str2) {
    }

    public static void reportAppLaunch(String str, Context context) {
        if (PatchProxy.isSupport(new Object[]{str, context}, null, changeQuickRedirect, true, 8686, new Class[]{String.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, context}, null, changeQuickRedirect, true, 8686, new Class[]{String.class, Context.class}, Void.TYPE);
        } else {
            reportAppLaunchEvent(str, context, "", "");
        }
    }

    /**
     * Only enter_from and the cold launch flag are sent.
     */
    public static void reportAppLaunchEvent(String str, Context context, String str2, String str3) {
        if (PatchProxy.isSupport(new Object[]{str, context, str2, str3}, null, changeQuickRedirect, true, 8687, new Class[]{String.class, Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, context, str2, str3}, null, changeQuickRedirect, true, 8687, new Class[]{String.class, Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("enter_from", str);
        hashMap.put("tips", IS_COLD_LAUNCH ? "1" : "0");
        StatsManager.reportParamsWithChannels("launch_app", hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * Records the launch method and deeplink path. Either may be null and is put as given.
     */
    public static void reportLaunchLog(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, 8688, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, 8688, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("launch_method", str);
        hashMap.put("deeplink_path", str2);
        hashMap.put("tips", IS_COLD_LAUNCH ? "1" : "0");
        StatsManager.reportParamsWithChannels("launch_log", hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }
}
