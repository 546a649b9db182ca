/*
 * Collects one frame's detection output in public fields: fixed arrays of up to 10 faces, face
 * extras, attribute sets and hands, plus a scene result, a skeleton result, an optional background
 * mask and two native result handles. The finalizer frees each nonzero handle through a new
 * LMDetector and then zeroes it, so the native memory goes when the object is collected.
 */
package com.lm.cvlib.common;

import com.lm.cvlib.jni.LMDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TTDetectResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 检测数据
    public int resultCode;

    public long cvResultHandle;
    public int faceCount;
    /**
     * Slots start as null, and the length of 10 is the upper bound for entries.
     */
    public TTFaceInfoBase[] faceInfoBases = new TTFaceInfoBase[10];

    public int faceExtraCount;
    public TTFaceInfoExtra[] faceInfoExtras = new TTFaceInfoExtra[10];

    public int faceAttributeCount;
    public TTFaceAttributeInfo[] attributeInfos =
            new TTFaceAttributeInfo[10];

    public long cvFaceFittingResultHandle;

    public int handCount;
    public TTHand[] hands = new TTHand[10];

    public static int BgMask_W = 128, BgMsk_H = 224;
    public byte[] cvBagMask;
    public boolean hasCvBgMask;

    public TTSceneClassifiedResult sceneClassifiedResult = new TTSceneClassifiedResult();
    public TTSkeletonResult skeletonResult = new TTSkeletonResult();

    /**
     * Allocates the mask lazily on the first call and reuses it afterwards: 128 × 224 = 28672
     * bytes, one per mask cell.
     */
    private byte[] getCvBgMask() {
        if (cvBagMask == null)
            cvBagMask = new byte[BgMask_W * BgMsk_H];
        return cvBagMask;
    }

    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12100,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12100,
                    new Class[0], void.class);
            return;
        }

        if (cvResultHandle != 0) {
            new LMDetector().destroyLMResult(cvResultHandle);
            cvResultHandle = 0;
        }
        if (cvFaceFittingResultHandle != 0) {
            new LMDetector().destroyFaceFittingResult(cvFaceFittingResultHandle);
            cvFaceFittingResultHandle = 0;
        }

        super.finalize();
    }
}
