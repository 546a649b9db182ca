/*
 * Shows a text bitmap over a TouchImageView that the user can drag with one finger or move, scale
 * and rotate with two. Every placement is written into suppMatrix and copied into drawMatrix
 * before invalidate, so the two matrices end each step equal. centerBitmap, setStartLocation and
 * setLocation place the bitmap from code. setStartLocation also stores in distanceX and distanceY
 * how far the bitmap was moved. onTouchEvent applies gestures relative to the matrix saved when
 * the touch began and reports taps through touchClickListener.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextTouchView extends TouchImageView{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by setStartLocation: the old translation minus the new edge position, which is how
     * far the bitmap was shifted.
     */
    float distanceX = 0f;
    float distanceY = 0f;

    public TextTouchView(Context context) {
        super(context);
        init();
    }

    public TextTouchView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public TextTouchView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    void init() {
        // Overrides the value used by TouchImageView for this subclass; it is set in each
        // constructor.
        edgeRatio = 0.6F;
    }

    public float getDistanceX() {
        return distanceX;
    }

    public float getDistanceY() {
        return distanceY;
    }

    public void setUpLayoutHeight(int height) {
        viewHeight = height;
    }

    public void centerBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10328, new Class[0], Void.TYPE);
            return;
        }
        int posX;
        int posY;
        // A square layout places the text's centre at 75% of the height; any other shape places it
        // at 0.618 of the height.
        float verticalRatio = viewHeight == viewWidth ? 0.75F : 0.618F;
        posX = FuUtil.dipToPx(16.0F);
        posY = 0;
        if (mBitmap != null) {
            // With a bitmap, posX centres it across the screen width and posY holds its height for
            // the vertical centring below; without one, posX stays at 16 dp.
            posX = (FuUtil.getScreenWidth() - mBitmap.getWidth()) / 2;
            posY = mBitmap.getHeight();
        }
        // Example: viewHeight 1000 (not square) and bitmap height 100 give 1000 × 0.618 − 50 =
        // 568, so the bitmap's middle lands at 618.
        posY = (int) (viewHeight * verticalRatio - posY / 2);

        drawMatrix = new Matrix();
        suppMatrix.setTranslate(posX, posY);
        drawMatrix.set(suppMatrix);
        invalidate();
    }

    // Moves the text above the keyboard and remembers how far it was shifted.
    public void setStartLocation(int offSetY) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offSetY)}, this, changeQuickRedirect, false, 10329, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offSetY)}, this, changeQuickRedirect, false, 10329, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        float _horizontalEdge = FuUtil.dipToPx(16.0F);
        // Target top edge: screen height minus the stored keyboard height (0 when none is saved),
        // minus the bitmap height, minus the caller's offset.
        float _verticalEdge = FuUtil.getScreenHeight() - FuCore.getInstance().getAccountInfoStorage().getPreferences().getInt("USER_INFO_USE_KEYBOARD_HEIGHT", 0) - getBitmapHeight() - offSetY;
        float[] value = new float[9];
        suppMatrix.getValues(value);

        // Multiplying a point at (0,0) through the 3×3 values leaves only entries 2 and 5, the
        // current x and y translation.
        float preX = value[0] * 0 + value[1] * 0 + value[2];
        float preY = value[3] * 0 + value[4] * 0 + value[5];
        distanceX = preX - _horizontalEdge;
        distanceY = preY - _verticalEdge;

        // postTranslate adds this delta to the existing translation, so the translation ends
        // exactly at the two edges whatever scale or rotation the matrix holds.
        suppMatrix.postTranslate(_horizontalEdge - preX, _verticalEdge - preY);
        drawMatrix.set(suppMatrix);
        invalidate();
    }

    public void setLocation(float verticalEdge) {
        if (PatchProxy.isSupport(new Object[]{new Float(verticalEdge)}, this, changeQuickRedirect, false, 10330, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(verticalEdge)}, this, changeQuickRedirect, false, 10330, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Centres the bitmap across screenWidth; mBitmap must be set or this throws.
        float _edgeX = Math.abs(screenWidth - mBitmap.getWidth()) / 2.0F;
        suppMatrix.setTranslate(_edgeX, verticalEdge);
        drawMatrix.set(suppMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10331, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10331, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (!touchAble) {
            return false;
        } else {
            float offsetX;
            float offsetY;
            float newRotation;
            float newDist;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = 1;
                    lastX = event.getX();
                    lastY = event.getY();
                    savedMatrix.set(drawMatrix);
                    // A touch outside the bitmap returns false, so this view receives no further
                    // events of that gesture.
                    if (!isPointInside(event.getX(), event.getY())) {
                        return false;
                    }
                    // Stops the parent from taking over the gesture, for example to scroll, once a
                    // drag has started on the text.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = 2;
                    lastX = event.getX(0);
                    lastY = event.getY(0);
                    // Stores the starting finger spacing and angle in scale and rotation; MOVE
                    // turns these into ratios and differences against them.
                    scale = spacing(event);
                    rotation = getAngle(event);
                    savedMatrix.set(drawMatrix);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // When isOutOfBounds is true the move is not applied and the event is reported
                    // as not handled.
                    if (isOutOfBounds(lastX, lastY, event.getX(0), event.getY(0))) {
                        return false;
                    }
                    if (mode == 2) {
                        // The pivot for scaling and rotating is the first finger's current
                        // position, not the midpoint between the two fingers.
                        midPoint.set(event.getX(0), event.getY(0));
                        suppMatrix.set(savedMatrix);
                        newRotation = getAngle(event) - rotation;
                        // Example: fingers that started 200 px apart and are now 300 px apart give
                        // a scale factor of 1.5, applied on top of the saved matrix.
                        newDist = spacing(event) / scale;
                        offsetX = event.getX(0) - lastX;
                        offsetY = event.getY(0) - lastY;
                        suppMatrix.postTranslate(offsetX, offsetY);
                        suppMatrix.postScale(newDist, newDist, midPoint.x, midPoint.y);
                        suppMatrix.postRotate(newRotation, midPoint.x, midPoint.y);
                        drawMatrix.set(suppMatrix);
                        invalidate();
                    } else if (mode == 1) {
                        // Starting again from the matrix saved at touch-down keeps the offset from
                        // adding up across MOVE events.
                        suppMatrix.set(savedMatrix);
                        offsetX = event.getX() - lastX;
                        offsetY = event.getY() - lastY;
                        suppMatrix.postTranslate(offsetX, offsetY);
                        isSaved = isZoomedOut();
                        drawMatrix.set(suppMatrix);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // onTouchClick fires on every finger lift, including the end of a drag; only
                    // the small-movement check below tells a tap apart.
                    if (touchClickListener != null) {
                        touchClickListener.onTouchClick();
                    }
                    if (mode == 1 && Math.abs(event.getX() - lastX) < FuUtil.dipToPx(2.0F) && Math.abs(event.getY() - lastY) < FuUtil.dipToPx(2.0F) && isPointInside(event.getX(), event.getY()) && touchClickListener != null) { //Up事件前后手指来回移动 距离在允许范围内视为普通手指点击事件
                        touchClickListener.onModeChanged(0);
                    }
                    // Back to no gesture, so a MOVE event without a new DOWN changes nothing.
                    mode = 0;
                    break;
            }
            return true;
        }
    }
}
