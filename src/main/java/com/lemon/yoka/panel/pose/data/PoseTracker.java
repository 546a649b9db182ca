/*
 * Records pose panel clicks as analytics events and links the panel to PoseSelection's static
 * state. Each track method builds a small string map and sends it under a fixed event name through
 * StatsManager, on a one-element channel array. attachPoseInfo copies the current selection into
 * an outgoing JSON payload. The getters and setters forward to PoseSelection, so a pose stored
 * through applyPoseItem and the switch values set here are what later payloads carry. Most methods
 * first ask PatchProxy whether a redirect applies and, if so, hand the call to accessDispatch
 * instead of running their own body.
 */
package com.lemon.yoka.panel.pose.data;

import com.lemon.yoka.posture.Posture;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.tab.posture.PostureTabAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:    姿势功能埋点
 * <p>
 */
public class PoseTracker {
    /**
     * Never assigned in this class, so it stays null unless outside code sets it; every
     * PatchProxy.isSupport check below receives this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String POSE_CANCEL_EVENT = "click_special_effect_pose_cancel";
    private static final String POSE_CATEGORY_EVENT = "click_special_effect_pose_category";
    private static final String POSE_EVENT = "click_special_effect_pose";
    private static final String POSE_OPTION_EVENT = "click_special_effect_pose_option";
    private static final String PUTAWAY_OPTION_EVENT = "click_panel_putaway_option";

    /**
     * Sent with the same pose and pose_id pair that trackPose uses, but for cancelling a pose by
     * double click.
     */
    private static final String DBLCLICK_POSE_CANCEL_EVENT = "click_special_effect_dblclick_pose_cancel";

    //姿势线开关和翻转开关
    private static final String OVERTURN_ONOFF_EVENT = "click_pose_overturn_onoff_option";
    private static final String LINE_ONOFF_EVENT = "click_pose_line_onoff_option";

    public static void trackPoseCancel() {
        // When isSupport reports a redirect, accessDispatch runs instead of the report; the else
        // branch does the job of the early return used in the methods that take parameters.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8382, new Class[0], Void.TYPE);
        } else {
            StatsManager.reportEvent(POSE_CANCEL_EVENT, ReportChannel.TOUTIAO);
        }
    }

    public static void trackPoseCategory(String poseCategory, String poseCategoryId) {
        if (PatchProxy.isSupport(new Object[]{poseCategory, poseCategoryId}, null, changeQuickRedirect, true, 8383, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{poseCategory, poseCategoryId}, null, changeQuickRedirect, true, 8383, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Capacity 2 matches the two keys; values go in as given, so a null category or id is
        // stored as null in the map.
        Map<String, String> extra = new HashMap<>(2);
        extra.put("pose_category", poseCategory);
        extra.put("pose_category_id", poseCategoryId);
        StatsManager.reportWithChannels(POSE_CATEGORY_EVENT, extra, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void trackPose(String pose, String poseId) {
        if (PatchProxy.isSupport(new Object[]{pose, poseId}, null, changeQuickRedirect, true, 8384, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pose, poseId}, null, changeQuickRedirect, true, 8384, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        Map<String, String> extra = new HashMap<>(2);
        extra.put("pose", pose);
        extra.put("pose_id", poseId);
        StatsManager.reportWithChannels(POSE_EVENT, extra, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void trackPoseOption() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8385, new Class[0], Void.TYPE);
        } else {
            StatsManager.reportEvent(POSE_OPTION_EVENT, ReportChannel.TOUTIAO);
        }
    }

    /**
     * resource_type is fixed to pose, so this shared putaway event can be told apart by resource;
     * only click_way changes between calls.
     */
    public static void trackPutaway(String clickWay) {
        if (PatchProxy.isSupport(new Object[]{clickWay}, null, changeQuickRedirect, true, 8386, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickWay}, null, changeQuickRedirect, true, 8386, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Map<String, String> map = new HashMap<>(2);
        map.put("resource_type", "pose");
        map.put("click_way", clickWay);
        StatsManager.reportWithChannels(PUTAWAY_OPTION_EVENT, map, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void trackDblclickPoseCancel(String pose, String poseId) {
        if (PatchProxy.isSupport(new Object[]{pose, poseId}, null, changeQuickRedirect, true, 8387, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pose, poseId}, null, changeQuickRedirect, true, 8387, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        Map<String, String> extra = new HashMap<>(2);
        extra.put("pose", pose);
        extra.put("pose_id", poseId);
        StatsManager.reportWithChannels(DBLCLICK_POSE_CANCEL_EVENT, extra, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void trackLineOnoff(String click) {
        if (PatchProxy.isSupport(new Object[]{click}, null, changeQuickRedirect, true, 8388, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{click}, null, changeQuickRedirect, true, 8388, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // One-entry map keyed click; the caller's string is sent unchanged, and nothing here
        // checks it against the on/off values held in PoseSelection.
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("click", click);
        StatsManager.reportWithChannels(LINE_ONOFF_EVENT, hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    public static void trackOverturnOnoff(String click) {
        if (PatchProxy.isSupport(new Object[]{click}, null, changeQuickRedirect, true, 8389, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{click}, null, changeQuickRedirect, true, 8389, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Same shape as trackLineOnoff; only the event name differs.
        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("click", click);
        StatsManager.reportWithChannels(OVERTURN_ONOFF_EVENT, hashMap, new ReportChannel[]{ReportChannel.TOUTIAO});
    }

    /**
     * Changes and returns the same params object so it can be used inline; null params gives null,
     * and with no current pose params comes back untouched.
     */
    public static JSONObject attachPoseInfo(JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, 8390, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, 8390, new Class[]{JSONObject.class}, JSONObject.class);
        }
        if (params == null) {
            return null;
        }
        Posture pose = PoseSelection.getCurrentPose();
        String poseCategory = PoseSelection.getPoseCategory();
        if (pose != null) {
            try {
                // A null name becomes an empty string, and the resource id is turned into text by
                // concatenation, so an id of 12 goes out as "12".
                params.put("pose", pose.getName() != null ? pose.getName() : "");
                params.put("pose_id", pose.getResourceId() + "");
                // The category and both switch values are added only alongside a pose, so with no
                // pose selected the switches are not reported either.
                params.put("pose_category", poseCategory);
                params.put("pose_line_onoff", PoseSelection.lineOnoff);
                params.put("pose_overturn_onoff", PoseSelection.overturnOnoff);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Stores the tab item's value as the current pose and its key as the category. The value is
     * cast to Posture, so an item holding another type throws ClassCastException; an item with a
     * null value clears the pose, after which attachPoseInfo adds nothing.
     */
    public static <T> void applyPoseItem(PostureTabAdapter.TabItem<T> data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 8391, new Class[]{PostureTabAdapter.TabItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 8391, new Class[]{PostureTabAdapter.TabItem.class}, Void.TYPE);
        } else {
            PoseSelection.setPoseInfo((Posture) data.getValue(), data.getKey());
        }
    }

    public static boolean getPoseEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8392, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8392, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return PoseSelection.getPoseEnabled();
        }
    }

    public static void setPoseEnabled(boolean enabled) {
        // The boolean goes into PatchProxy's argument array as a Byte of 1 or 0; the else branch
        // passes the plain boolean on.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8393, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8393, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            PoseSelection.setPoseEnabled(enabled);
        }
    }

    public static boolean getPoseLocked() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8394, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8394, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return PoseSelection.getPoseLocked();
        }
    }

    public static void setPoseLocked(boolean locked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(locked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8395, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(locked ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8395, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            PoseSelection.setPoseLocked(locked);
        }
    }

    /**
     * This pair and the two switch setters below read or write PoseSelection's package-private
     * fields directly, with no PatchProxy check.
     */
    public static boolean getPoseChecked() {
        return PoseSelection.poseChecked;
    }
    public static void setPoseChecked(boolean checked){
        PoseSelection.poseChecked = checked;
    }

    /**
     * Replaces the value attachPoseInfo sends as pose_line_onoff, which starts as "on"; any string
     * is accepted.
     */
    public static void setLineOnoff(String activate) {
        PoseSelection.lineOnoff = activate;
    }

    /**
     * Same for pose_overturn_onoff, which starts as "off".
     */
    public static void setOverturnOnoff(String activate) {
        PoseSelection.overturnOnoff = activate;
    }
}
