/*
 * Tracks the pointers of a touch gesture as TouchPoint objects and flattens them into parallel
 * arrays that a consumer reads through the getters. addPoint, updatePoints and markPointerUp each
 * first call removeUpPoints. That call drops the point marked up earlier and sets the rest to type
 * 3, so a point's type reflects only the latest change and a lifted point stays only until the
 * next mutating call. updateArrays then copies the list into the arrays in list order, adds
 * yOffset to y and stamps the time elapsed since construction.
 */
package com.lemon.faceu.plugin.camera.touch;

import android.view.MotionEvent;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.LinkedList;

public class TouchActionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These codes are this class's own and differ from MotionEvent's, where ACTION_UP is 1 and
     * ACTION_MOVE is 2; the code below writes the raw numbers 1, 2 and 3 with the meanings named
     * here.
     */
    private static final int ACTION_CANCEL = 3;
    public static final int ACTION_DOWN = 0;
    private static final int ACTION_MOVE = 1;
    private static final int ACTION_UP = 2;
    private static final String TAG = "TouchActionInfo";
    private int[] actionTypes;
    private long actionTime;
    /**
     * Set at construction; updateArrays measures actionTime from it.
     */
    private long createTime = System.currentTimeMillis();
    private int[] pointerIds;
    private int pointerCount;
    private float[] pointerXs;
    private float[] pointerYs;
    private float[] pressures;
    private float[] sizes;
    /**
     * List order fixes the index of each pointer in every output array.
     */
    private LinkedList<TouchPoint> touchPoints = new LinkedList<>();

    public boolean updateArrays(int yOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(yOffset)}, this, changeQuickRedirect, false, 3026, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(yOffset)}, this, changeQuickRedirect, false, 3026, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // With no points, false is returned and the arrays keep their previous contents and
        // length.
        if (getPointerCount() <= 0) {
            return false;
        }
        this.pointerCount = getPointerCount();
        // The arrays are reallocated only when the count changes, the first call included;
        // otherwise the same arrays are overwritten. The getters hand out these same references,
        // so a caller holding one sees later updates.
        if (this.pointerIds == null || this.pointerIds.length != this.pointerCount) {
            this.pointerIds = new int[this.pointerCount];
            this.actionTypes = new int[this.pointerCount];
            this.pointerXs = new float[this.pointerCount];
            this.pointerYs = new float[this.pointerCount];
            this.pressures = new float[this.pointerCount];
            this.sizes = new float[this.pointerCount];
        }
        // yOffset is a vertical offset added to every pointer's y
        for (int i = 0; i < this.touchPoints.size(); i++) {
            TouchPoint touchPoint = this.touchPoints.get(i);
            this.pointerIds[i] = touchPoint.id;
            this.actionTypes[i] = touchPoint.actionType;
            this.pointerXs[i] = touchPoint.x;
            // With yOffset = 50, a point at y = 120 is written as 170.
            this.pointerYs[i] = touchPoint.y + ((float) yOffset);
            this.pressures[i] = touchPoint.pressure;
            this.sizes[i] = touchPoint.size;
        }
        // Elapsed milliseconds since construction: created at 10,000 and called at 10,350 gives
        // 350. This overwrites any value set through setActionTime.
        this.actionTime = System.currentTimeMillis() - this.createTime;
        return true;
    }

    public void addPoint(TouchPoint touchPoint) {
        if (PatchProxy.isSupport(new Object[]{touchPoint}, this, changeQuickRedirect, false, 3027, new Class[]{TouchPoint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{touchPoint}, this, changeQuickRedirect, false, 3027, new Class[]{TouchPoint.class}, Void.TYPE);
            return;
        }
        // This runs before the add, so the new point keeps the action type it arrived with while
        // the existing non-up points become type 3.
        removeUpPoints();
        this.touchPoints.add(touchPoint);
    }

    public void markPointerUp(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3028, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3028, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The up point from the previous call is removed before this one is marked. Only the first
        // point with a matching id becomes 2, and an unknown id changes nothing.
        removeUpPoints();
        Iterator it = this.touchPoints.iterator();
        while (it.hasNext()) {
            TouchPoint touchPoint = (TouchPoint) it.next();
            if (touchPoint.id == i) {
                touchPoint.actionType = 2;
                return;
            }
        }
    }

    public void updatePoints(MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, 3029, new Class[]{MotionEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, 3029, new Class[]{MotionEvent.class}, Void.TYPE);
            return;
        }
        // After this call every remaining non-up point is type 3, so a pointer that did not move
        // stays 3 while one that moved becomes 1.
        removeUpPoints();
        int pointerCount = motionEvent.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            int pointerId = motionEvent.getPointerId(i);
            Iterator it = this.touchPoints.iterator();
            while (it.hasNext()) {
                TouchPoint touchPoint = (TouchPoint) it.next();
                // Matching is by pointer id, not by index. Pointers in the event with no stored
                // point are ignored, and the inner loop has no break, so every point sharing the
                // id is updated.
                if (pointerId == touchPoint.id && (motionEvent.getX(i) != touchPoint.x || motionEvent.getY(i) != touchPoint.y)) {
                    touchPoint.actionType = 1;
                    touchPoint.x = motionEvent.getX(i);
                    touchPoint.y = motionEvent.getY(i);
                }
            }
        }
    }

    // Removes the last point marked as up; every other point gets action type 3
    private void removeUpPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3030, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3030, new Class[0], Void.TYPE);
            return;
        }
        // Only the last point with type 2 is held in upPoint and removed; earlier type-2 points
        // keep that type and stay in the list. If no point is up, remove(null) removes nothing
        // unless a null point had been added.
        TouchPoint upPoint = null;
        for (TouchPoint touchPoint : this.touchPoints) {
            if (touchPoint.actionType == 2) {
                upPoint = touchPoint;
                continue;
            }
            touchPoint.actionType = 3;
        }
        this.touchPoints.remove(upPoint);
    }

    public int getPointerCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3031, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3031, new Class[0], Integer.TYPE)).intValue();
        }
        if (this.touchPoints != null) {
            return this.touchPoints.size();
        }
        return 0;
    }

    public int[] getPointerIds() {
        return this.pointerIds;
    }

    public int[] getActionTypes() {
        return this.actionTypes;
    }

    public float[] getPointerXs() {
        return this.pointerXs;
    }

    public float[] getPointerYs() {
        return this.pointerYs;
    }

    public float[] getPressures() {
        return this.pressures;
    }

    public float[] getSizes() {
        return this.sizes;
    }

    public long getActionTime() {
        return this.actionTime;
    }

    public void setActionTime(long j) {
        this.actionTime = j;
    }

    void logInfo() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3032, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3032, new Class[0], Void.TYPE);
            return;
        }
        // The loops use the pointerCount cached by the last successful updateArrays; before any
        // such call it is 0, so nothing is read from the still-null arrays.
        Logger2.info(TAG, "----------------------------");
        Logger2.info(TAG, "mPointerCount:" + this.pointerCount);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("getPointerIdArr:");
        for (int j = 0; j < this.pointerCount; j++) {
            stringBuffer.append(getPointerIds()[j] + "___");
        }
        Logger2.info(TAG, stringBuffer.toString());
        StringBuffer stringBuffer2 = new StringBuffer();
        stringBuffer2.append("getActionTypeArr:");
        for (int j = 0; j < this.pointerCount; j++) {
            stringBuffer2.append(getActionTypes()[j] + "___");
        }
        Logger2.info(TAG, stringBuffer2.toString());
        StringBuffer stringBuffer3 = new StringBuffer();
        stringBuffer3.append("getPointerXArr:");
        for (int j = 0; j < this.pointerCount; j++) {
            stringBuffer3.append(getPointerXs()[j] + "___");
        }
        Logger2.info(TAG, stringBuffer3.toString());
        StringBuffer stringBuffer4 = new StringBuffer();
        stringBuffer4.append("getPointerYArr:");
        for (int j = 0; j < this.pointerCount; j++) {
            stringBuffer4.append(getPointerYs()[j] + "___");
        }
        Logger2.info(TAG, stringBuffer4.toString());
        StringBuffer stringBuffer5 = new StringBuffer();
        stringBuffer5.append("getPointerPressureArr:");
        for (int j = 0; j < this.pointerCount; j++) {
            stringBuffer5.append(getPressures()[j] + "___");
        }
        Logger2.info(TAG, stringBuffer5.toString());
        StringBuffer stringBuffer6 = new StringBuffer();
        stringBuffer6.append("getPointerSizeArr:");
        while (true) {
            int i7 = i;
            if (i7 < this.pointerCount) {
                stringBuffer6.append(getSizes()[i7] + "___");
                i = i7 + 1;
            } else {
                Logger2.info(TAG, stringBuffer6.toString());
                Logger2.info(TAG, "mActionTime\uff1a" + this.actionTime);
                return;
            }
        }
    }
}
