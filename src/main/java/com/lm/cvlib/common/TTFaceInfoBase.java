/*
 * Describes one detected face: its box, 106 landmark points with matching visibilities, Euler
 * angles, eye distance, score, ID, a faceAction bit set and a direction. The private setters write
 * into existing storage. They ignore indices outside 0 to 105 and create a TTPoint when a slot is
 * empty. The is* methods each test one low bit of faceAction, and getSensetimeDefAction rewrites
 * those bits into a second layout.
 */
package com.lm.cvlib.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TTFaceInfoBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 人脸框
    public TTRect rect = new TTRect();

    /**
     * 关键点数据
     */
    public TTPoint[] points_array = new TTPoint[106];

    /**
     * 关键点可见度，与 points_array 一一对应
     */
    public float[] visibility_array = new float[106];

    /**
     * 欧拉角 pitch
     */
    public float pitch;
    /**
     * 欧拉角 yaw
     */
    public float yaw;
    /**
     * 欧拉角 roll
     */
    public float roll;

    /**
     * 眼距
     */
    public float eye_dist;

    /**
     * 人脸置信度
     */
    public float score;

    /**
     * 人脸ID
     */
    public int ID;

    /**
     * 人脸动作
     */
    public int faceAction;

    /**
     * These values equal the faceAction bits shifted left by one, which is the layout
     * getSensetimeDefAction produces.
     */
    private static final int TT_FACEACTION_EYE_BLINK = 0x00000002; // 眨眼
    private static final int TT_FACEACTION_MOUTH_AH = 0x00000004; // 嘴巴大张
    private static final int TT_FACEACTION_HEAD_YAW = 0x00000008; // 摇头
    private static final int TT_FACEACTION_HEAD_PITCH = 0x00000010; // 点头
    private static final int TT_FACEACTION_BROW_JUMP = 0x00000020; // 眉毛挑动
    private static final int TT_FACEACTION_MOUTH_POUT = 0x00000040; // 嘟嘴

    /**
     * 人脸朝向
     */
    public int faceDirection;

    private void setRect(int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{l, t, r, b}, this, changeQuickRedirect, false, 12102,
                new Class[]{int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{l, t, r, b}, this, changeQuickRedirect, false, 12102,
                    new Class[]{int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        rect.setRect(l, t, r, b);
    }

    private void setVisibilitys(int i, float f) {
        // An index out of range is dropped silently rather than throwing.
        if (i >= 0 && i < 106) {
            visibility_array[i] = f;
        }
    }

    private void setPoints(int i, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12103,
                new Class[]{int.class, float.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{i, x, y}, this, changeQuickRedirect, false, 12103,
                    new Class[]{int.class, float.class, float.class}, void.class);
            return;
        }
        if (i >= 0 && i < 106) {
            TTPoint p = points_array[i];
            // An empty slot gets a new TTPoint, and a filled slot is updated in place, so any
            // reference held elsewhere sees the new position.
            if (p == null) {
                p = new TTPoint();
                points_array[i] = p;
            }
            p.setY(y);
            p.setX(x);
        }

    }

    // 根据faceAction判断各个动作
    public boolean isEyeBink() {
        // faceAction puts blink at 0x01, mouth open at 0x02 and so on up to pout at 0x20. Any
        // nonzero masked value counts as set.
        return (faceAction & 0x01) > 0;
    }

    public boolean isMouthOpen() {
        return (faceAction & 0x02) > 0;
    }

    public boolean isHeadYaw() {
        return (faceAction & 0x04) > 0;
    }

    public boolean isHeadPitch() {
        return (faceAction & 0x08) > 0;
    }

    public boolean isBrowJump() {
        return (faceAction & 0x10) > 0;
    }

    public boolean isMouthPout() {
        return (faceAction & 0x20) > 0;
    }

    // 将faceAction的各位左移一位，转换为另一套动作定义
    public int getSensetimeDefAction() {
        // Each of the six low bits moves up one place, and any higher bits are dropped. Example:
        // faceAction 0x05 (0x01 and 0x04) gives 0x02 | 0x08 = 0x0A.
        int action = 0;

        if ((faceAction & 0x01) > 0) {
            action |= 0x02;
        }

        if ((faceAction & 0x02) > 0) {
            action |= 0x04;
        }

        if ((faceAction & 0x04) > 0) {
            action |= 0x08;
        }

        if ((faceAction & 0x08) > 0) {
            action |= 0x10;
        }

        if ((faceAction & 0x10) > 0) {
            action |= 0x20;
        }

        if ((faceAction & 0x20) > 0) {
            action |= 0x40;
        }

        return action;
    }


}
