/*
 * Sets up the face-switch base with two tip images, two persons and two faces. The face order {1,
 * 0} lists the two faces swapped.
 */
package com.lemon.faceu.openglfilter.gpuimage.switchface;

import com.meituan.robust.ChangeQuickRedirect;

public class TwoPeopleSwitch extends SwitchFaceBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TwoPeopleSwitch() {
        super();
        addTip("two_people_switch_tips1.png");
        addTip("two_people_switch_tips2.png");
    }

    static final int[] faceOrder = new int[] {
            1, 0
    };

    @Override
    public int[] getFaceOrder() {
        return faceOrder;
    }

    @Override
    public int getPersonCount() {
        return 2;
    }

    @Override
    public int getFaceCount() {
        return 2;
    }
}
