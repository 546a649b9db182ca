/*
 * Describes one detected hand: its box, score, id and an action bit set. toString prints the id,
 * the action and the four box edges. getSensetimeDefAction maps the action bits into the second
 * flag set named by the ST_MOBILE_HAND_ constants.
 */
package com.lm.cvlib.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TTHand {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 手的框
    public TTRect rect = new TTRect();

    /**
     * 手势置信度
     */
    public float score;

    /**
     * 手的Id
     */
    public int id;

    /**
     * 手势ID
     */
    public int action;

    /**
     * Updates the existing rect object rather than creating a new one.
     */
    private void setRect(int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{l, t, r, b}, this, changeQuickRedirect, false, 12112,
                new Class[]{int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{l, t, r, b}, this, changeQuickRedirect, false, 12112,
                    new Class[]{int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        rect.setRect(l, t, r, b);
    }

    @Override public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12113,
                new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12113,
                    new Class[0], String.class);
        }
        // Example: id 1, action 2 and a box of 10, 20, 110, 220 give id=1,action=2,10,20,110,220.
        return "id=" + id + ",action=" + action + "," + rect.left + "," + rect.top + ","
                + rect.right + "," + rect.bottom;
    }

    private static final int ST_MOBILE_HAND_GOOD = 0x00000800;      // 大拇指朝上的手
    private static final int ST_MOBILE_HAND_PALM = 0x00001000;      // 手掌
    private static final int ST_MOBILE_HAND_LOVE = 0x00004000;      // 两个手掌（VERY GOOD）
    private static final int ST_MOBILE_HAND_HOLDUP = 0x00008000;    // 托
    private static final int ST_MOBILE_HAND_CONGRATULATE = 0x00020000; // 拱手
    private static final int ST_MOBILE_HAND_FINGER_HEART = 0x00040000; // 单手比心

    // 将action的位组合映射为另一套手势定义
    public int getSensetimeDefAction() {
        // Each test checks whether action shares any bit with a mask, so one action bit can raise
        // several flags. Example: action 0x02 matches masks 0x07, 0x06, 0x0b and 0x13, giving
        // 0x800 | 0x1000 | 0x8000 | 0x20000 = 0x29800. Action 0 gives 0.
        int status = 0;
        if ((action & 0x07) > 0) {
            status |= ST_MOBILE_HAND_GOOD;
        }

        if ((action & 0x06) > 0) {
            status |= ST_MOBILE_HAND_PALM;
        }

        if ((action & 0x01) > 0) {
            status |= ST_MOBILE_HAND_LOVE;
        }

        if ((action & 0x0b) > 0) {
            status |= ST_MOBILE_HAND_HOLDUP;
        }

        if ((action & 0x13) > 0) {
            status |= ST_MOBILE_HAND_CONGRATULATE;
        }

        if ((action & 0x04) > 0) {
            status |= ST_MOBILE_HAND_FINGER_HEART;
        }

        return status;
    }
}
