/*
 * Sets up the face-switch base for two people with two tip images; the face count follows
 * faceData, and the face order is five zeros.
 */
package com.lemon.faceu.openglfilter.gpuimage.switchface;

import com.meituan.robust.ChangeQuickRedirect;

public class CloneFaceFilter extends SwitchFaceBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CloneFaceFilter() {
        super();
        addTip("clone_face_tips1.png");
        addTip("clone_face_tips2.png");
    }

    @Override
    public int getFaceCount() {
        // Reports however many faces faceData holds right now, not a fixed number.
        return faceData.faceCount;
    }

    static final int[] faceOrder = new int[] {
            0, 0, 0, 0, 0
    };

    @Override
    public int[] getFaceOrder() {
        return faceOrder;
    }

    @Override
    public int getPersonCount() {
        return 2;
    }

}
