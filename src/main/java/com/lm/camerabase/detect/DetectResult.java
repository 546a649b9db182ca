/*
 * Carries one frame's detection output from the engine to consumers: face and hand slots, face and
 * hand action bit masks, frame geometry, the image buffer, result handles and hand key-point
 * groups. The constructor preallocates fixed slot arrays so the copy methods can write into
 * existing objects. The counts, not the array lengths, say how many slots are live. copyFrom
 * mirrors another result at the same size. copyScaledTo maps coordinates into a target of another
 * size and falls back to copyFrom when the sizes match. reset clears counts and slots in place so
 * the result can be reused.
 */
package com.lm.camerabase.detect;

import android.graphics.PointF;
import android.graphics.Rect;

import com.lm.camerabase.utils.AspectRatioUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

public class DetectResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Face actions use bits 2 to 5. The hand gestures below use bits 11, 12, 14, 15, 17 and 18, so
     * the two masks never overlap and isActionDetected can OR them together.
     */
    public static final int FACE_ACTION_MOUTH_OPEN = 0x00000004;               ///< mouth open
    public static final int FACE_ACTION_HEAD_YAW = 0x00000008;                 ///< head yaw
    public static final int FACE_ACTION_HEAD_PITCH = 0x00000010;               ///< head pitch
    public static final int FACE_ACTION_EYE_BLINK = 0x00000020;                ///< eye blink

    public static final int ST_MOBILE_HAND_PALM = 0x00001000;		            ///< 手掌
    public static final int ST_MOBILE_HAND_GOOD = 0x00000800;		            ///< “good”手势
    public static final int ST_MOBILE_HAND_HOLDUP = 0x00008000;		            ///< 托手手势
    public static final int ST_MOBILE_HAND_LOVE = 0x00004000;		            ///< 爱心手势
    public static final int ST_MOBILE_HAND_CONGRATULATE = 0x00020000;		    ///< 恭喜发财手势，抱拳手势
    public static final int ST_MOBILE_HAND_FINGER_HEART = 0x00040000;		    ///< 手指比心


    /**
     * Number of live entries in faces. The copy loops and the isFirstFace checks rely on it, so it
     * must not exceed faces.length, which is 5 after construction.
     */
    public int faceCount;
    public FaceState[] faces;

    public int faceAction;

    /**
     * Bit mask of ST_MOBILE_HAND_* flags. handCount counts live slots in hands the same way
     * faceCount does for faces.
     */
    public int handAction;
    public int handCount;
    public FaceBox[] hands;

    public FaceAttribute faceExtra;

    public Object frameTag;
    public int frameFormat;
    public int width;
    public int height;
    public int sensorOrientation;
    public int displayOrientation;
    /**
     * Depending on copyFrom's reallocBuffer argument, this is either a private copy or a buffer
     * shared with another result; copyScaledTo always shares it.
     */
    public ByteBuffer imageData;
    public int frameIndex;
    public int timestamp;

    public Rect faceRect;
    public int sceneCount;
    /**
     * Shared by reference in both copy methods; reset sets it to null.
     */
    public FaceAttributes[] skeletons;

    // 缓存图像
    public ByteBuffer cachedImage;
    public boolean mirrored;

    public long cvResultHandle; // 检测结果的句柄
    public long cvFaceFittingResultHandle;
    /**
     * Ten slots are filled by the constructor; neither copy method nor reset touches them.
     */
    public ClassScore[] keyPoints;

    /**
     * copyFrom shares this object with the source, while copyScaledTo writes scaled points into
     * the target's own instance; reset only zeroes its count.
     */
    public SkeletonResult handPointGroups;
    /**
     * volatile, so a write on one thread is visible to readers on other threads without locking.
     */
    public volatile boolean valid;

    /**
     * Preallocates 5 face slots, 5 hand slots, 10 key-point entries, faceExtra, faceRect and
     * handPointGroups, so none of these start out null.
     */
    public DetectResult() {
        faceCount = 0;
        faces = null;
        faceAction = 0;
        handCount = 0;
        hands = null;
        handAction = 0;
        faceExtra = null;

        frameIndex = 0;
        timestamp = 0;
        cachedImage = null;
        valid = false;

        handPointGroups = new SkeletonResult();
        faceExtra = new FaceAttribute();
        faces = new FaceState[5];
        for (int i = 0; i < 5; ++i) {
            faces[i] = new FaceState();
        }
        hands = new FaceBox[5];

        for (int i = 0; i < 5; i++) {
            hands[i] = new FaceBox();
        }

        keyPoints = new ClassScore[10];
        for (int i = 0; i < 10; i++) {
            keyPoints[i] = new ClassScore();
        }

        faceRect = new Rect();
    }

    /**
     * Replaces the arrays by reference rather than copying into the slots. Afterwards the arrays
     * may hold fewer than 5 entries.
     */
    public void setResults(int faceCount, FaceState[] states, int faceAction,
                           int handCount, int handAction, FaceBox[] boxes) {
        this.faceCount = faceCount;
        this.faces = states;
        this.faceAction = faceAction;
        this.handCount = handCount;
        this.handAction = handAction;
        this.hands = boxes;
    }


    /**
     * Makes this result mirror other at the same coordinates. Faces, hands and faceExtra are
     * copied into existing slots, so faces and hands need at least other's counts of entries.
     * frameTag, skeletons and handPointGroups are shared by reference. cachedImage, sceneCount and
     * keyPoints keep their old values. A null other leaves this result unchanged.
     */
    public void copyFrom(DetectResult other, boolean reallocBuffer) {
        // The boolean is boxed as a Byte for the patch dispatch. When a patch takes the call, the
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{other, new Byte(reallocBuffer?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 10928, new Class[]{DetectResult.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{other, new Byte(reallocBuffer?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 10928, new Class[]{DetectResult.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (other == null) return;
        this.mirrored = other.mirrored;
        this.faceCount = other.faceCount;
        // The loop bound is the count just copied from other, not faces.length.
        for (int i = 0; i < faceCount; ++i) {
            this.faces[i].copyFrom(other.faces[i]);
        }
        this.faceAction = other.faceAction;
        this.handCount = other.handCount;
        for (int i = 0; i < handCount; ++i) {
            this.hands[i].copyFrom(other.hands[i]);
        }
        this.handAction = other.handAction;

        this.faceExtra.copyFrom(other.faceExtra);
        this.frameTag = other.frameTag;


        this.frameFormat = other.frameFormat;
        this.width = other.width;
        this.height = other.height;
        this.sensorOrientation = other.sensorOrientation;
        this.displayOrientation = other.displayOrientation;
        if (other.imageData != null && reallocBuffer) {
            // A new buffer is allocated so the copy never writes into a buffer that another result
            // may share.
            this.imageData = ByteBuffer.allocate(other.imageData.capacity());
            // Reads the source from its position to its limit without moving the source's
            // position.
            this.imageData.put(other.imageData.duplicate());
            // put leaves the position just past the copied bytes. Rewinding to 0 lets readers
            // start at the first byte, and the limit stays at the full capacity.
            imageData.position(0);
        } else {
            // When no copy is asked for, or the source has no buffer, both results end up pointing
            // at the same buffer, or both at null.
            this.imageData = other.imageData;
        }

        this.frameIndex = other.frameIndex;
        this.timestamp = other.timestamp;
        // Copied into this result's own Rect, unlike skeletons just below, which is shared.
        this.faceRect.set(other.faceRect);
        this.skeletons = other.skeletons;

        // Only the handle value is copied, so both results then hold the same handle.
        this.cvResultHandle = other.cvResultHandle;

        this.cvFaceFittingResultHandle = other.cvFaceFittingResultHandle;

        this.valid = other.valid;
        this.handPointGroups = other.handPointGroups;
    }

    /**
     * Writes this result into other as it appears in a width x height target. The source frame is
     * fitted with AspectRatioUtils.createFittedSize, and every coordinate is multiplied by scale
     * and shifted by the centring offset dx, dy. other.width and other.height become the target
     * size, and the image buffer is shared. A null other is ignored.
     */
    public void copyScaledTo(DetectResult other, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{other, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10929, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{other, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10929, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (other == null) return;

        // When the sizes are equal no scaling is needed, so a plain copyFrom with a shared buffer
        // is used. On this path handPointGroups is shared rather than its points copied.
        if (width == this.width && height == this.height) {
            other.copyFrom(this, false);
            return;
        }

        other.mirrored = this.mirrored;

        AspectRatioUtils.Size2 size2 = AspectRatioUtils.createFittedSize(width, height, this.width, this.height);
        // Example: a 1080x1440 source fitted as 720x960 into a 720x1280 target gives scale
        // 720/1080 ≈ 0.667, dx 0 and dy (1280-960)/2 = 160, so the point (540, 720) lands at (360,
        // 640). Only the width ratio is used, so x and y share one scale.
        final float scale = (float)size2.width / this.width;
        // Integer division truncates, so with odd slack, such as 161, dx becomes 80 and the extra
        // pixel goes to the far side.
        int dx = (width - size2.width) / 2;
        int dy = (height - size2.height) / 2;

        other.faceCount = faceCount;
        for (int i = 0; i < faceCount; ++i) {
            other.faces[i].copyScaledFrom(this.faces[i], scale, dx, dy);
        }
        other.faceAction = faceAction;
        other.handCount = handCount;
        for (int i = 0; i < handCount; ++i) {
            other.hands[i].copyScaledFrom(this.hands[i], scale, dx, dy);
        }
        other.handAction = handAction;

        other.faceExtra.copyFrom(this.faceExtra);
        other.frameTag = this.frameTag;

        other.frameFormat = frameFormat;
        other.width = width;
        other.height = height;
        other.sensorOrientation = sensorOrientation;
        other.displayOrientation = displayOrientation;
        other.imageData = this.imageData;

        other.frameIndex = frameIndex;
        other.timestamp = timestamp;
        // Each corner is scaled and then truncated toward zero by the int cast before the offset
        // is added; for example, left 100 at scale 0.667 becomes 66, then 66 + dx.
        other.faceRect.set((int) (faceRect.left * scale), (int) (faceRect.top * scale), (int) (faceRect.right * scale), (int) (faceRect.bottom * scale));
        other.faceRect.offset(dx, dy);
        other.skeletons = this.skeletons;

        other.cvResultHandle = this.cvResultHandle;

        other.cvFaceFittingResultHandle = this.cvFaceFittingResultHandle;

        other.valid = this.valid;
        // Hand points are copied scaled and offset like the faces. A target that shares this
        // result's handPointGroups (after a plain copy) gets its own, so the source stays as it is.
        if (other.handPointGroups == this.handPointGroups) {
            other.handPointGroups = new SkeletonResult();
        }
        // other's skeletons array and each to.points array must be at least as long as count and
        // from.points; these lengths are not checked here.
        other.handPointGroups.count = handPointGroups.count;
        for (int i = 0; i < handPointGroups.count; i++) {
            SkeletonInfo from = handPointGroups.skeletons[i];
            SkeletonInfo to = other.handPointGroups.skeletons[i];
            to.id = from.id;
            to.rect.set((int) (from.rect.left * scale), (int) (from.rect.top * scale), (int) (from.rect.right * scale), (int) (from.rect.bottom * scale));
            to.rect.offset(dx, dy);
            for (int j = 0; j < from.points.length; j++) {
                // Points stay floats, with no truncation, unlike the rects above.
                to.points[j].point.set(from.points[j].point.x * scale + dx, from.points[j].point.y * scale + dy);
                to.points[j].isDetect = from.points[j].isDetect;
            }
        }
    }

    /**
     * Reads slot idx directly without checking it against faceCount, so callers keep idx below
     * faceCount to get live landmarks.
     */
    public PointF[] getFacePoints(int idx) {
        if (PatchProxy.isSupport(new Object[]{new Integer(idx)}, this, changeQuickRedirect, false, 10930, new Class[]{Integer.TYPE}, PointF[].class)) {
            return (PointF[]) PatchProxy.accessDispatch(new Object[]{new Integer(idx)}, this, changeQuickRedirect, false, 10930, new Class[]{Integer.TYPE}, PointF[].class);
        }
        return faces[idx].getLandmarks();
    }

    public boolean isEyeBlink() {
        // The > 0 test works because every action bit is below bit 31, so a masked value is never
        // negative.
        return (faceAction & FACE_ACTION_EYE_BLINK) > 0;
    }

    /**
     * An effect's trigger code n waits for bit (1 << n) of the face and hand actions: 5 is the eye
     * blink (FACE_ACTION_EYE_BLINK), 17 the congratulate gesture (ST_MOBILE_HAND_CONGRATULATE).
     */
    public boolean isActionDetected(int code) {
        // Java keeps only the low 5 bits of a shift count, so code 32 tests the same bit as code
        // 0. A bit set in either mask counts as detected.
        return ((faceAction | handAction) & (1 << code)) != 0;
    }

    public boolean isAction5Detected() {
        return isActionDetected(5);
    }

    public boolean isAction17Detected() {
        return isActionDetected(17);
    }

    public boolean isMouthOpen() {
        return (faceAction & FACE_ACTION_MOUTH_OPEN) > 0;
    }

    public boolean isFirstFaceReady() {
        // True only when at least one face is live and slot 0 reports isNodding. With faceCount 0,
        // slot 0 is never consulted.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10931, new Class[0], Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10931, new Class[0], Boolean.TYPE)).booleanValue():this.faceCount > 0 && this.faces[0].isNodding();
    }

    public boolean isFirstFaceTracked() {
        // Asks the per-face state in slot 0 for isEyeBlink, unlike isEyeBlink() above, which tests
        // the frame-wide faceAction mask.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10932, new Class[0], Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10932, new Class[0], Boolean.TYPE)).booleanValue():this.faceCount > 0 && this.faces[0].isEyeBlink();
    }

    public boolean isHeadYaw() {
        return (faceAction & FACE_ACTION_HEAD_YAW) > 0;
    }

    public boolean isHeadPitch() {
        return (faceAction & FACE_ACTION_HEAD_PITCH) > 0;
    }

    public boolean isHandGood() {
        return (handAction & ST_MOBILE_HAND_GOOD) > 0;
    }

    public boolean isHandPalm() {
        return (handAction & ST_MOBILE_HAND_PALM) > 0;
    }

    public boolean isHandLove() {
        return (handAction & ST_MOBILE_HAND_LOVE) > 0;
    }

    public boolean isHandHoldup() {
        return (handAction & ST_MOBILE_HAND_HOLDUP) > 0;
    }

    public boolean isHandCongratulate() {
        return (handAction & ST_MOBILE_HAND_CONGRATULATE) > 0;
    }

    public boolean isHandFingerHeart() {
        return (handAction & ST_MOBILE_HAND_FINGER_HEART) > 0;
    }

    /**
     * Resets every slot in hands.
     */
    public void resetHands() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10933, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10933, new Class[0], Void.TYPE);
            return;
        }
        // handCount and handAction are left as they are; only the slots are cleared.
        for (int i = 0; i < hands.length; ++i) {
            hands[i].reset();
        }
    }

    /**
     * Clears the result for reuse while keeping every preallocated slot. Counts, masks, geometry,
     * buffers and cvResultHandle go to zero or null, and each slot is reset in place. frameTag,
     * mirrored, valid, faceRect, cvFaceFittingResultHandle, sceneCount and keyPoints are left
     * untouched.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10934, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10934, new Class[0], Void.TYPE);
            return;
        }
        faceCount = 0;
        faceAction = 0;
        handAction = 0;
        handCount = 0;
        if (faceExtra != null) {
            faceExtra.reset();
        }

        frameFormat = 0;
        width = 0;
        height = 0;
        sensorOrientation = 0;
        displayOrientation = 0;
        imageData = null;
        frameIndex = 0;
        timestamp = 0;
        cachedImage = null;
        if (faces != null) {
            for (int i = 0; i < faces.length; ++i) {
                faces[i].reset();
            }
        }
        if (hands != null) {
            for (int i = 0; i < hands.length; ++i) {
                hands[i].reset();
            }
        }
        skeletons = null;
        cvResultHandle = 0;
        // Only the count is zeroed and the skeleton objects are kept. Because copyFrom shares
        // handPointGroups by reference, any result it was shared with also sees its count drop to
        // 0.
        handPointGroups.count = 0;
    }


}
