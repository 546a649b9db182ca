/*
 * Keeps the running state of one tracked face: a landmark array (106 points by default), separate
 * mouth, eye and contour point arrays, pose, scale, a face rectangle, and flags for ratio jump,
 * open mouth, nodding and blinking. The flags are derived from fixed landmark indices up to 102.
 * updateRatio and updateMouthOpen look at the current frame, or at the previous ratio. update()
 * feeds the blink check through two per-eye RatioWindow time windows and the nod check through
 * five-slot ring buffers of distances. Landmarks must be filled before any of these run. copyFrom
 * and copyScaledFrom duplicate one instance's state into another, the latter also mapping
 * coordinates.
 */
package com.lm.camerabase.detect;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.SystemClock;

import com.lm.camerabase.utils.GlUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.Queue;

public class FaceState {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed sizes of the per-region arrays built in the constructor; unlike landmarks, they never
     * depend on pointCount, which is why the copy loops can use these constants for both sides.
     */
    public final static int EYE_POINT_COUNT = 22;
    public final static int MOUTH_POINT_COUNT = 13;
    public final static int CONTOUR_POINT_COUNT = 64;

    /**
     * Length of every distance ring buffer. The loop in updateNodding hard-codes 5 for its bounds
     * and modulus, so the two must change together.
     */
    private final int historySize = 5;

    /**
     * Every PointF in these arrays is created once in the constructor and later overwritten with
     * set(), so an array reference held elsewhere keeps seeing the newest values.
     */
    public PointF[] landmarks = null;
    public PointF[] mouthOuterPoints = null;
    public PointF[] mouthInnerPoints = null;

    public PointF[] leftEyePoints = null;
    public PointF[] rightEyePoints = null;
    public PointF[] contourPoints = null;

    /**
     * Written by updateRatio. lastRatio keeps the previous call's ratio, with 0.0 meaning none;
     * ratioJumped marks a rise of more than 15% over it.
     */
    boolean ratioJumped;
    double lastRatio;
    boolean mouthOpen;

    boolean isNodding;
    /**
     * One sliding window per eye, fed by updateEyeBlink and combined into isEyeBlink.
     */
    RatioWindow leftEyeWindow = new RatioWindow();
    RatioWindow rightEyeWindow = new RatioWindow();
    boolean isEyeBlink;

    /**
     * Ring buffers that updateNodding writes at historyIndex. reset() replaces them with new
     * zero-filled arrays, and the zeros are what the nod loop treats as "no data".
     */
    double[] eyeDistHistory;
    double[] mouthDistHistory;
    double[] noseHistory;
    double[] faceWidthHistory;
    double[] faceHeightHistory;
    int historyIndex;

    float yaw;
    float pitch;
    float roll;
    float scale;
    /**
     * quality and faceDirection change only through their setters; copyFrom, copyScaledFrom and
     * reset leave them untouched.
     */
    int quality;
    /**
     * reset() replaces this Rect with a new object, and all other writers update it in place.
     */
    Rect faceRect;
    int faceDirection;
    int id;
    float eyeDist;

    public FaceState() {
        // Defaults to 106 landmarks, which covers every fixed index used below (the highest is
        // 102).
        this(106);
    }

    /**
     * Fills every point array with zero points and then calls reset(), which creates faceRect and
     * the history buffers that later methods write into. With a pointCount below 103, the
     * index-based methods throw ArrayIndexOutOfBoundsException.
     */
    public FaceState(int pointCount) {
        landmarks = new PointF[pointCount];
        for (int i = 0; i < pointCount; i++) {
            landmarks[i] = new PointF(0.0f, 0.0f);
        }
        mouthOuterPoints = new PointF[MOUTH_POINT_COUNT];
        mouthInnerPoints = new PointF[MOUTH_POINT_COUNT];
        for (int i = 0; i < MOUTH_POINT_COUNT; i++) {
            mouthOuterPoints[i] = new PointF(0.0f, 0.0f);
            mouthInnerPoints[i] = new PointF(0.0f, 0.0f);
        }

        leftEyePoints = new PointF[EYE_POINT_COUNT];
        rightEyePoints = new PointF[EYE_POINT_COUNT];
        for (int i = 0; i < EYE_POINT_COUNT; i++) {
            leftEyePoints[i] = new PointF(0.0f, 0.0f);
            rightEyePoints[i] = new PointF(0.0f, 0.0f);
        }

        contourPoints = new PointF[CONTOUR_POINT_COUNT];
        for (int i = 0; i < CONTOUR_POINT_COUNT; i++) {
            contourPoints[i] = new PointF(0.0f, 0.0f);
        }
        reset();
    }

    public void copyFrom(FaceState info) {
        // When PatchProxy.isSupport reports a replacement registered on changeQuickRedirect, the
        // call goes to accessDispatch and the body below is skipped; the same guard opens this
        // class's other non-accessor methods.
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 10902, new Class[]{FaceState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 10902, new Class[]{FaceState.class}, Void.TYPE);
            return;
        }
        // A null source leaves this state completely unchanged.
        if (info == null) {
            return;
        }
        // Landmark values are copied only up to the shorter array, so copying a 106-point state
        // into a 100-point one keeps only the first 100, and the extra entries of a longer target
        // keep their old values.
        int min = Math.min(landmarks.length, info.landmarks.length);
        for (int i = 0; i < min; i++) {
            landmarks[i].set(info.landmarks[i]);
        }

        for (int i = 0; i < MOUTH_POINT_COUNT; i++) {
            mouthOuterPoints[i].set(info.mouthOuterPoints[i]);
            mouthInnerPoints[i].set(info.mouthInnerPoints[i]);
        }

        for (int i = 0; i < EYE_POINT_COUNT; i++) {
            leftEyePoints[i].set(info.leftEyePoints[i]);
            rightEyePoints[i].set(info.rightEyePoints[i]);
        }

        for (int i = 0; i < CONTOUR_POINT_COUNT; i++) {
            contourPoints[i].set(info.contourPoints[i]);
        }

        mouthOpen = info.mouthOpen;
        lastRatio = info.lastRatio;
        ratioJumped = info.ratioJumped;
        isNodding = info.isNodding;

        // RatioWindow.copyFrom builds a new queue that holds the same RatioSample objects as the
        // source window.
        leftEyeWindow.copyFrom(info.leftEyeWindow);
        rightEyeWindow.copyFrom(info.rightEyeWindow);
        isEyeBlink = info.isEyeBlink;
        // Copies exactly historySize doubles into this instance's own buffers, so a later reset()
        // on either instance does not affect the other.
        System.arraycopy(info.eyeDistHistory, 0, eyeDistHistory, 0, historySize);
        System.arraycopy(info.mouthDistHistory, 0, mouthDistHistory, 0, historySize);
        System.arraycopy(info.noseHistory, 0, noseHistory, 0, historySize);
        System.arraycopy(info.faceWidthHistory, 0, faceWidthHistory, 0, historySize);
        System.arraycopy(info.faceHeightHistory, 0, faceHeightHistory, 0, historySize);
        historyIndex = info.historyIndex;

        yaw = info.yaw;
        pitch = info.pitch;
        roll = info.roll;
        scale = info.scale;

        // Written into this instance's own Rect; the source's Rect object is not shared.
        faceRect.set(info.faceRect);
        id = info.id;
        eyeDist = info.eyeDist;
    }

    /**
     * Works like copyFrom, but every point and the face rectangle are scaled and then offset: a
     * landmark at (40,60) with scale 2 and offset (5,-10) lands at (85,110). Points keep float
     * precision, while rectangle edges are truncated to int before the offset is added. id and
     * eyeDist are not copied here.
     */
    public void copyScaledFrom(FaceState info, float scale, int offsetX, int offsetY) {
        if (PatchProxy.isSupport(new Object[]{info, new Float(scale), new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, 10903, new Class[]{FaceState.class, Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Float(scale), new Integer(offsetX), new Integer(offsetY)}, this, changeQuickRedirect, false, 10903, new Class[]{FaceState.class, Float.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (info == null) {
            return;
        }
        int min = Math.min(landmarks.length, info.landmarks.length);
        for (int i = 0; i < min; i++) {
            landmarks[i].set(info.landmarks[i].x * scale, info.landmarks[i].y * scale);
            landmarks[i].offset(offsetX, offsetY);
        }

        for (int i = 0; i < MOUTH_POINT_COUNT; i++) {
            mouthOuterPoints[i].set(info.mouthOuterPoints[i].x * scale, info.mouthOuterPoints[i].y * scale);
            mouthOuterPoints[i].offset(offsetX, offsetY);

            mouthInnerPoints[i].set(info.mouthInnerPoints[i].x * scale, info.mouthInnerPoints[i].y * scale);
            mouthInnerPoints[i].offset(offsetX, offsetY);
        }

        for (int i = 0; i < EYE_POINT_COUNT; i++) {
            leftEyePoints[i].set(info.leftEyePoints[i].x * scale, info.leftEyePoints[i].y * scale);
            leftEyePoints[i].offset(offsetX, offsetY);

            rightEyePoints[i].set(info.rightEyePoints[i].x * scale, info.rightEyePoints[i].y * scale);
            rightEyePoints[i].offset(offsetX, offsetY);
        }

        for (int i = 0; i < CONTOUR_POINT_COUNT; i++) {
            contourPoints[i].set(info.contourPoints[i].x * scale, info.contourPoints[i].y * scale);
            contourPoints[i].offset(offsetX, offsetY);
        }

        mouthOpen = info.mouthOpen;
        lastRatio = info.lastRatio;
        ratioJumped = info.ratioJumped;
        isNodding = info.isNodding;

        leftEyeWindow.copyFrom(info.leftEyeWindow);
        rightEyeWindow.copyFrom(info.rightEyeWindow);
        isEyeBlink = info.isEyeBlink;
        System.arraycopy(info.eyeDistHistory, 0, eyeDistHistory, 0, historySize);
        System.arraycopy(info.mouthDistHistory, 0, mouthDistHistory, 0, historySize);
        System.arraycopy(info.noseHistory, 0, noseHistory, 0, historySize);
        System.arraycopy(info.faceWidthHistory, 0, faceWidthHistory, 0, historySize);
        System.arraycopy(info.faceHeightHistory, 0, faceHeightHistory, 0, historySize);
        historyIndex = info.historyIndex;

        yaw = info.yaw;
        pitch = info.pitch;
        roll = info.roll;

        // The factor compounds with the source's own scale: a source scale of 1.5 mapped with
        // factor 2 stores 3.0.
        this.scale = info.scale * scale;

        faceRect.set((int) (info.faceRect.left * scale), (int) (info.faceRect.top * scale),
                (int) (info.faceRect.right * scale), (int) (info.faceRect.bottom * scale));
        faceRect.offset(offsetX, offsetY);
    }

    /**
     * Returns the live array rather than a copy, so a caller's edits change this state.
     */
    public PointF[] getLandmarks() {
        return landmarks;
    }

    /**
     * Runs the blink check and then the nod check. Each call pushes one new sample into both eye
     * windows and one entry into every distance buffer, so calling it twice for the same landmarks
     * counts that frame twice.
     */
    public void update() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10904, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10904, new Class[0], Void.TYPE);
            return;
        }
        updateEyeBlink();
        updateNodding();
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setEyeDist(float eyeDist) {
        this.eyeDist = eyeDist;
    }

    public float getEyeDist() {
        return eyeDist;
    }

    public void setPose(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Writes into the existing Rect, so a Rect obtained earlier from getFaceRect reflects the
     * change until reset() swaps in a new object.
     */
    public void setFaceRect(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 10905, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 10905, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            faceRect.set(left, top, right, bottom);
        }
    }

    public Rect getFaceRect() {
        return faceRect;
    }

    /**
     * Midpoint of landmarks 49 and 87, returned as a new PointF on each call: for (100,200) and
     * (120,260) it gives (110,230).
     */
    public PointF getCenterPoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10906, new Class[0], PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10906, new Class[0], PointF.class);
        }
        float cx = (landmarks[49].x + landmarks[87].x) / 2.0f;
        float cy = (landmarks[49].y + landmarks[87].y) / 2.0f;
        return new PointF(cx, cy);
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public float getRoll() {
        return roll;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * Clears the flags, lastRatio, pose and scale, and allocates new zeroed history buffers and a
     * new faceRect. The point arrays, both eye windows, id, eyeDist, quality and faceDirection
     * keep their values, and a Rect obtained earlier from getFaceRect no longer belongs to this
     * state.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10907, new Class[0], Void.TYPE);
            return;
        }
        ratioJumped = false;
        lastRatio = 0.0;
        mouthOpen = false;
        isEyeBlink = false;
        isNodding = false;

        eyeDistHistory = new double[historySize];
        mouthDistHistory = new double[historySize];
        noseHistory = new double[historySize];
        faceWidthHistory = new double[historySize];
        faceHeightHistory = new double[historySize];
        historyIndex = 0;

        yaw = pitch = roll = 0.0f;
        scale = 0.0f;

        faceRect = new Rect(0, 0, 0, 0);
    }

    public void updateRatio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10908, new Class[0], Void.TYPE);
            return;
        }
        ratioJumped = false;
        // top is the distance from the midpoint of landmarks 36 and 39 to landmark 43; bottom is
        // the distance from 43 to 46.
        double top = Math.sqrt(Math.pow((landmarks[39].x + landmarks[36].x) * 0.5 - landmarks[43].x, 2)
                + Math.pow((landmarks[39].y + landmarks[36].y) * 0.5 - landmarks[43].y, 2));

        double bottom = Math.sqrt(Math.pow(landmarks[46].x - landmarks[43].x, 2) + Math.pow(landmarks[46].y - landmarks[43].y, 2));

        // If landmarks 43 and 46 coincide, bottom is 0 and double division yields Infinity (or NaN
        // when top is also 0), and that value is then stored as lastRatio.
        double ratio = top / bottom;
        // A lastRatio of 0.0 means no earlier call, so the first call after reset never reports a
        // jump and never divides by zero. Only a relative rise counts: 0.80 to 0.93 (+16%) sets
        // the flag, 0.80 to 0.90 (+12.5%) does not, and a fall never does.
        if (lastRatio != 0.0 && ((ratio - lastRatio) / lastRatio) > 0.15) {
            ratioJumped = true;
        }

        lastRatio = ratio;
    }

    public void updateMouthOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10909, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10909, new Class[0], Void.TYPE);
        } else {
            // Open when the 93–87 distance exceeds 80% of the 90–84 distance: with 40 for the
            // latter the limit is 32, so 33 counts as open and 32 does not.
            mouthOpen = distanceBetween(93, 87) > 0.8 * distanceBetween(90, 84);
        }
    }

    public void updateNodding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10910, new Class[0], Void.TYPE);
            return;
        }
        // Records this frame's five distances in the current slot and then advances historyIndex
        // with wrap-around, so afterwards it points at the oldest slot.
        faceWidthHistory[historyIndex] = distanceBetween(84, 8);
        faceHeightHistory[historyIndex] = distanceBetween(90, 24);
        eyeDistHistory[historyIndex] = distanceBetween(84, 90);
        mouthDistHistory[historyIndex] = distanceBetween(98, 102);
        noseHistory[historyIndex] = distanceBetween(102, 93);
        historyIndex++;

        if (historyIndex >= historySize) {
            historyIndex = 0;
        }

        int nodCount = 0;

        double prevEyeDist = 0.0;
        double prevMouthDist = 0.0;
        double prevFaceSize = 0.0;
        // i runs from historyIndex to historyIndex+4, and i % 5 maps it back into the buffer,
        // visiting the slots oldest to newest: with historyIndex 3 the order is 3, 4, 0, 1, 2.
        for (int i = historyIndex; i < historyIndex + 5; i++) {
            int index = i % 5;
            double eyeDist = eyeDistHistory[index];
            double mouthDist = mouthDistHistory[index];
            double faceSize = Math.min(faceWidthHistory[index], faceHeightHistory[index]);
            double noseSize = noseHistory[index];
            // A zero eye distance marks a slot not written since reset(). Until five frames have
            // been recorded, the walk starts on such a slot and stops at once, so nodding can be
            // reported only once the buffers are full.
            if (eyeDist == 0) {
                break;
            }
            // A step counts when eye distance shrank while mouth distance and the smaller of face
            // width and height both grew. The first slot is compared against zeros, so its eye
            // distance can never be smaller; at most four steps can count.
            if (eyeDist < prevEyeDist && mouthDist > prevMouthDist && faceSize > prevFaceSize) {
                double ratio = mouthDist / noseSize;
                // The float bounds widen to double. A zero nose distance makes the ratio Infinity,
                // which fails the upper bound.
                if (ratio > 0.15f && ratio < 1.2f) {
                    nodCount++;
                }
            }
            prevEyeDist = eyeDist;
            prevMouthDist = mouthDist;
            prevFaceSize = faceSize;
        }

        // Two or more qualifying steps out of the possible four set the flag; any other result
        // clears it.
        if (nodCount > 1) {
            isNodding = true;
        } else {
            isNodding = false;
        }
    }

    /**
     * Euclidean distance between two landmarks chosen by index: points at (0,0) and (3,4) give 5.
     */
    double distanceBetween(int i, int j) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(j)}, this, changeQuickRedirect, false, 10911, new Class[]{Integer.TYPE, Integer.TYPE}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(j)}, this, changeQuickRedirect, false, 10911, new Class[]{Integer.TYPE, Integer.TYPE}, Double.TYPE)).doubleValue();
        }
        return Math.sqrt(Math.pow(landmarks[i].x - landmarks[j].x, 2) + Math.pow(landmarks[i].y - landmarks[j].y, 2));
    }

    void updateEyeBlink() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10912, new Class[0], Void.TYPE);
            return;
        }
        // The first window takes landmarks 72 and 73 as its left/right pair and 52 and 55 as its
        // top/bottom pair; the second takes 75, 76, 58 and 61. A blink flagged in either window
        // sets isEyeBlink.
        PointF left = landmarks[72];
        PointF right = landmarks[73];
        PointF top = landmarks[52];
        PointF bottom = landmarks[55];
        leftEyeWindow.addSample(left, right, top, bottom);

        left = landmarks[75];
        right = landmarks[76];
        top = landmarks[58];
        bottom = landmarks[61];
        rightEyeWindow.addSample(left, right, top, bottom);

        isEyeBlink = leftEyeWindow.isBlink() || rightEyeWindow.isBlink();
    }

    public int getFaceDirection() {
        return faceDirection;
    }

    public void setFaceDirection(int faceDirection) {
        this.faceDirection = faceDirection;
    }

    public boolean isRatioJumped() {
        return ratioJumped;
    }

    public boolean isMouthOpen() {
        return mouthOpen;
    }

    public boolean isNodding() {
        return isNodding;
    }

    public boolean isEyeBlink() {
        return isEyeBlink;
    }

    /**
     * One ratio stamped with SystemClock.uptimeMillis, a clock that never goes backwards but does
     * not advance while the device is in deep sleep.
     */
    public static class RatioSample {
        public double ratio;
        public long timestamp;
    }

    /**
     * Holds the samples from roughly the last second and flags a blink when some sample taken
     * after the peak ratio is lower than the peak divided by 1.5.
     */
    static class RatioWindow {
        public static ChangeQuickRedirect changeQuickRedirect;
        Queue<RatioSample> samples = new LinkedList<>();
        boolean blink;

        public RatioWindow() {
            reset();
        }

        public void copyFrom(RatioWindow window) {
            if (PatchProxy.isSupport(new Object[]{window}, this, changeQuickRedirect, false, 10913, new Class[]{RatioWindow.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{window}, this, changeQuickRedirect, false, 10913, new Class[]{RatioWindow.class}, Void.TYPE);
                return;
            }
            // The old queue is emptied and then replaced by a new LinkedList filled from the
            // source, so the sample objects are shared between the two windows.
            samples.clear();
            samples = new LinkedList<>(window.samples);
            blink = window.blink;
        }

        public void reset() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10914, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10914, new Class[0], Void.TYPE);
                return;
            }
            samples.clear();
            blink = false;
        }

        public void addSample(PointF left, PointF right, PointF top, PointF bottom) {
            if (PatchProxy.isSupport(new Object[]{left, right, top, bottom}, this, changeQuickRedirect, false, 10915, new Class[]{PointF.class, PointF.class, PointF.class, PointF.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{left, right, top, bottom}, this, changeQuickRedirect, false, 10915, new Class[]{PointF.class, PointF.class, PointF.class, PointF.class}, Void.TYPE);
                return;
            }
            double a = GlUtils.distance(left.x, left.y, right.x, right.y);
            double b = GlUtils.distance(top.x, top.y, bottom.x, bottom.y);
            RatioSample newSample = new RatioSample();
            // Left/right distance over top/bottom distance, as a double.
            newSample.ratio = a / b;
            newSample.timestamp = SystemClock.uptimeMillis();

            // Drops samples more than 1000 ms older than the new one from the head. Samples arrive
            // in time order, so the oldest are always at the head and the loop can stop at the
            // first one that is young enough.
            while (samples.size() > 0 && (newSample.timestamp - samples.peek().timestamp) > 1000) {
                samples.poll();
            }

            samples.add(newSample);

            // Peak ratio and its timestamp. The strict < keeps the first of several equal peaks.
            double maxRatio = 0.0;
            long maxTimestamp = 0;
            for (RatioSample sample : samples) {
                if (maxRatio < sample.ratio) {
                    maxRatio = sample.ratio;
                    maxTimestamp = sample.timestamp;
                }
            }

            // Minimum over samples strictly later than the peak only. If the peak is the newest
            // sample, nothing qualifies and minRatio stays 10.0, so a blink would then require a
            // peak above 15.
            double minRatio = 10.0;
            for (RatioSample sample : samples) {
                if (sample.timestamp > maxTimestamp) {
                    if (minRatio > sample.ratio)
                        minRatio = sample.ratio;
                }
            }

            // A peak of 3.0 followed by 1.8 gives 1.67, which is over 1.5 and flags a blink;
            // followed by 2.2 it gives 1.36, which clears the flag. The flag is recomputed from
            // scratch on every sample.
            if (maxRatio / minRatio > 1.5) {
                blink = true;
            } else {
                blink = false;
            }
        }

        public boolean isBlink() {
            return blink;
        }
    }
}
