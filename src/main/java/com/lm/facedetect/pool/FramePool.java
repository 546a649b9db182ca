/*
 * Copies each incoming detection result into one of a small ring of preallocated DetectResult
 * objects, scales it to the source's frame size and submits it to the FrameSource. Reuse runs in
 * strict rotation, so a submitted result stays unchanged for only getPoolSize() - 1 further calls.
 */
package com.lm.facedetect.pool;

import android.graphics.Point;

import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceAttribute;
import com.lm.camerabase.detect.FaceBox;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

public class FramePool {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final FrameSource source;
    /**
     * Ordered oldest first: process takes from the front and appends to the back.
     */
    private List<DetectResult> freeList;

    public FramePool(FrameSource source) {
        this.source = source;
        freeList = new LinkedList<>();
        // The pool size is read once, so a later change in getPoolSize has no effect. A size of 0
        // leaves the list empty, and process would then fail on remove(0).
        for (int i = 0; i < source.getPoolSize(); i++) {
            freeList.add(createFrameResult());
        }
    }

    private DetectResult createFrameResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12704, new Class[0], DetectResult.class)) {
            return (DetectResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12704, new Class[0], DetectResult.class);
        }
        DetectResult result = new DetectResult();
        result.faceExtra = new FaceAttribute();
        // Five face slots and five hand boxes are preallocated so that copies can fill existing
        // objects.
        result.faces = new FaceState[5];
        for (int i = 0; i < 5; i++) {
            result.faces[i] = new FaceState();
        }
        result.hands = new FaceBox[5];
        for (int j = 0; j < 5; j++) {
            result.hands[j] = new FaceBox();
        }
        return result;
    }

    public void process(DetectResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12705, new Class[]{DetectResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12705, new Class[]{DetectResult.class}, Void.TYPE);
        } else if (source != null) {
            // Reuse the oldest pooled result and rotate it to the back of the list
            DetectResult target = freeList.remove(0);
            // With the default size of 2 and entries A and B, the first call fills A and leaves
            // [B, A], the second fills B and leaves [A, B], and the third overwrites A.
            target.copyFrom(result, false);
            // The frame size is read on every call, so a size change takes effect on the next
            // result.
            Point frameSize = source.getFrameSize();
            target.copyScaledTo(null, frameSize.x, frameSize.y);
            freeList.add(target);
            // Submitted after being moved to the back, so the consumer receives the entry that
            // will be reused last.
            source.submitResult(target);
        }
    }
}
