/*
 * Holds the pose panel's selection as process-wide static state: the chosen Posture with its
 * category key, the enabled, locked and checked flags, and the line and flip switch strings.
 * PoseTracker reads and writes these, some through the setters here and some directly, from the
 * same package.
 */
package com.lemon.yoka.panel.pose.data;

import com.lemon.yoka.posture.Posture;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 功能描述:    姿势数据类
 * <p>
 * 描述:        负责记录、管理姿势选中状态，包括当前姿势、是否启用等信息。
 * <p>
 */
public class PoseSelection {
    /**
     * Starts as an empty string and is written together with currentPose only in setPoseInfo, so
     * the pair is replaced as one selection.
     */
    private static String poseCategory = "";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean poseEnabled = true;
    //当前选中的姿势
    private static Posture currentPose;
    private static boolean poseLocked;
    static boolean poseChecked = false;

    /**
     * Package-private so PoseTracker can set it and read it into pose_line_onoff; the line switch
     * starts as "on" while the flip switch below starts as "off".
     */
    static String lineOnoff = "on";
    static String overturnOnoff = "off";

    /**
     * Package-private constructor with an empty body; every member is static, so callers use the
     * class directly.
     */
    PoseSelection() {
    }

    /**
     * 设置姿势信息
     */
    public static void setPoseInfo(Posture pose, String c) {
        currentPose = pose;
        poseCategory = c;
    }

    /**
     * @return 当前选中的姿势，无姿势时返回null
     */
    public static Posture getCurrentPose() {
        return currentPose;
    }

    /**
     * @return 当前姿势类别
     */
    public static String getPoseCategory() {
        return poseCategory;
    }

    /**
     * 设置PoseEnabled状态
     */
    public static void setPoseEnabled(boolean enabled) {
        poseEnabled = enabled;
    }

    public static boolean getPoseEnabled() {
        return poseEnabled;
    }


    public static boolean getPoseLocked() {
        return poseLocked;
    }

    public static void setPoseLocked(boolean locked) {
        poseLocked = locked;
    }
}
