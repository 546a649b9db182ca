/*
 * Draws a caller-supplied bitmap through a transform matrix and supplies the geometry that
 * two-finger gesture code needs to move it. translate accumulates offsets in suppMatrix and copies
 * the result into drawMatrix, which onDraw paints with, so the two match after every translate.
 * The query methods map bitmap corners through suppMatrix to get the on-screen origin, centre,
 * edge lengths, a hit test, a zoom check and a bounds check. spacing and getAngle measure the two
 * pointers of a MotionEvent. Until setBitmap runs, mWidth and mHeight are 0, so every mapped
 * corner collapses onto the translation point.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Position, scale and rotation live only in the two matrices, and onDraw does not call super, so
 * the ImageView drawable itself is never painted.
 */
public class TouchImageView extends ImageView {
    public static final String TAG = "TouchImageView";
    /**
     * Gesture mode values; the mode field starts at NONE.
     */
    static final int NONE = 0;
    static final int MODE_DRAG = 1;
    static final int MODE_ZOOM = 2;
    /**
     * Static field shared by all instances and passed to each PatchProxy.isSupport and
     * accessDispatch call below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixels taken off the bottom limit in isOutOfBounds; setLimit sets it to either 90dp or 0.
     */
    int limitOffset;
    int screenWidth = FuUtil.getScreenWidth();
    int viewHeight;
    /**
     * Right-hand limit used by isOutOfBounds; starts at the screen width.
     */
    int viewWidth = FuUtil.getScreenWidth();
    /**
     * Share of an edge length that the mapped origin may go past the top or left limit before
     * isOutOfBounds matches. The bottom and right checks use 1 - edgeRatio, which is 0.25.
     */
    float edgeRatio = 0.75f;

    /**
     * Cached bitmap size, filled by setBitmap and used as the corner coordinates that the geometry
     * methods map through suppMatrix.
     */
    int mWidth = 0;
    int mHeight = 0;
    Bitmap mBitmap;
    /**
     * Matrix that onDraw paints with; translate copies suppMatrix into it after each step.
     */
    Matrix drawMatrix = new Matrix();
    /**
     * Accumulated transform read by the geometry queries. Offsets are post-multiplied, so moves
     * add up: translate(10, 0) twice gives an x offset of 20.
     */
    Matrix suppMatrix = new Matrix();
    Picture picture;
    int mode = NONE;
    float lastX = 0;
    float lastY = 0;
    PointF midPoint = new PointF();
    float scale = 1f;
    float rotation = 0;
    OnTouchClickListener touchClickListener;
    Matrix savedMatrix = new Matrix();
    boolean isSaved = false;
    boolean touchAble = false;

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context) {
        super(context);
    }

    public void setTouchAble(boolean isTouchAble) {
        // If PatchProxy reports a redirect for id 10333, the call goes to accessDispatch and the
        // body is skipped. Every method with such a check follows this pattern with its own id and
        // boxed arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(isTouchAble ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10333, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTouchAble ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10333, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.touchAble = isTouchAble;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10334, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10334, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // save and restore bracket the draw, and a null bitmap draws nothing.
        canvas.save();
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, drawMatrix, null);
        }
        canvas.restore();
    }

    public int getBitmapHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10335, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10335, new Class[0], Integer.TYPE)).intValue();
        }
        // mBitmap is read directly, so this throws NullPointerException before setBitmap has run.
        return mBitmap.getHeight();
    }

    public void setBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 10336, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 10336, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // The bitmap must be non-null because its size is read right away. The matrices are not
        // reset, so a new bitmap keeps the current position.
        mBitmap = bitmap;
        mWidth = mBitmap.getWidth();
        mHeight = mBitmap.getHeight();
        invalidate();
    }

    public void translate(float dx, float dy) {
        if (PatchProxy.isSupport(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 10337, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(dx), new Float(dy)}, this, changeQuickRedirect, false, 10337, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // postTranslate applies the offset after the existing transform, so dx and dy are screen
        // pixels whatever the current scale or rotation.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(suppMatrix);
        invalidate();
    }

    /**
     * Hit test: maps the four bitmap corners through a copy of drawMatrix that is enlarged by
     * about 50dp per axis, then tests the point against that quadrilateral by counting ray
     * crossings.
     */
    boolean isPointInside(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 10338, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 10338, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        float offsetFaceView = (float) StringUtils.dip2px(getContext(), 50.0f);
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // getValues returns [scaleX, skewX, transX, skewY, scaleY, transY, ...], so x' = v0*x +
        // v1*y + v2 and y' = v3*x + v4*y + v5. These lines map the corners (0,0), (mWidth,0) and
        // (0,mHeight).
        float x1 = values[0] * 0.0f + values[1] * 0.0f + values[2];
        float y1 = values[3] * 0.0f + values[4] * 0.0f + values[5];
        float x2 = values[0] * ((float) mWidth) + values[1] * 0.0f + values[2];
        float y2 = values[3] * ((float) mWidth) + values[4] * 0.0f + values[5];
        float x3 = values[0] * 0.0f + values[1] * ((float) mHeight) + values[2];
        float y3 = values[3] * 0.0f + values[4] * ((float) mHeight) + values[5];
        float offsetX2 = Math.abs(x1 - x2);
        float offsetY2 = Math.abs(y1 - y2);
        // distance1 is the on-screen length of the top edge and distance2 that of the left edge,
        // after any scale and rotation.
        float distance1 = (float) Math.sqrt((double) ((offsetX2 * offsetX2) + (offsetY2 * offsetY2)));
        offsetX2 = Math.abs(x1 - x3);
        offsetY2 = Math.abs(y1 - y3);
        float distance2 = (float) Math.sqrt((double) ((offsetX2 * offsetX2) + (offsetY2 * offsetY2)));
        // enlarge the hit area by offsetFaceView on each axis around the centre
        Matrix matrix = new Matrix();
        matrix.set(drawMatrix);
        // Each factor grows its edge by offsetFaceView pixels, split across both sides of the
        // centre. Example: a 200 px top edge with a 100 px offset gives factor 1.5, so the width
        // becomes 300 px, 50 px wider on each side. Scaling is along the view's x and y axes,
        // about getCentrePoint.
        matrix.postScale((distance1 + offsetFaceView) / distance1, (distance2 + offsetFaceView) / distance2, getCentrePoint().x, getCentrePoint().y);
        float[] nValues = new float[9];
        matrix.getValues(nValues);
        x1 = nValues[0] * 0.0f + nValues[1] * 0.0f + nValues[2];
        y1 = nValues[3] * 0.0f + nValues[4] * 0.0f + nValues[5];
        x2 = nValues[0] * ((float) mWidth) + nValues[1] * 0.0f + nValues[2];
        y2 = nValues[3] * ((float) mWidth) + nValues[4] * 0.0f + nValues[5];
        x3 = nValues[0] * 0.0f + nValues[1] * ((float) mHeight) + nValues[2];
        y3 = nValues[3] * 0.0f + nValues[4] * ((float) mHeight) + nValues[5];
        // The fourth corner, (mWidth, mHeight), is needed only here to close the quadrilateral.
        float x4 = nValues[0] * ((float) mWidth) + nValues[1] * ((float) mHeight) + nValues[2];
        float y4 = nValues[3] * ((float) mWidth) + nValues[4] * ((float) mHeight) + nValues[5];

        Point p = new Point();
        p.set((int) x, (int) y);
        // Corners are added in perimeter order (top-left, top-right, bottom-right, bottom-left),
        // so consecutive entries, wrapping with % 4, are the edges. Coordinates are truncated to
        // int.
        List<Point> lstPoints = new ArrayList();
        Point pLL = new Point();
        pLL.set((int) x1, (int) y1);
        Point pRL = new Point();
        pRL.set((int) x2, (int) y2);
        Point pLR = new Point();
        pLR.set((int) x3, (int) y3);

        Point pRR = new Point();
        pRR.set((int) x4, (int) y4);
        lstPoints.add(pLL);
        lstPoints.add(pRL);
        lstPoints.add(pRR);
        lstPoints.add(pLR);
        // even-odd rule: count edges crossed by a horizontal ray from the point
        int nCross = 0;
        int i = 0;
        while (i < 4) {
            Point p1 = (Point) lstPoints.get(i);
            Point p2 = (Point) lstPoints.get((i + 1) % 4);
            // Horizontal edges are skipped, which also keeps the division below from dividing by
            // zero. The half-open range [min, max) counts a vertex shared by two edges only once.
            if (p1.y != p2.y && ((double) p.y) >= ((double) Math.min(p1.y, p2.y)) && ((double) p.y) < ((double) Math.max(p1.y, p2.y))) {
                // Finds the x where the edge crosses the point's row and counts the edge only when
                // that crossing lies right of the point.
                if (((double) (p.y - p1.y)) * ((double) (p2.x - p1.x)) / ((double) (p2.y - p1.y)) + ((double) p1.x) > ((double) p.x)) {
                    nCross++;
                }
            }
            i++;
        }
        // An odd count means inside. A point inside a convex quad crosses one edge to its right; a
        // point outside crosses zero or two.
        if (nCross % 2 == 1) {
            return true;
        }
        return false;
    }

    boolean isZoomedOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10339, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10339, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The top edge's mapped length equals mWidth times the current scale whatever the
        // rotation. The method returns true at a scale of 1/4 or less, or 3 or more. With mWidth
        // 400, lengths of 100 or less, or 1200 or more, give true.
        float[] values = new float[9];
        suppMatrix.getValues(values);
        float x1 = values[0] * 0.0f + values[1] * 0.0f + values[2];
        float y1 = values[3] * 0.0f + values[4] * 0.0f + values[5];
        float x2 = values[0] * ((float) mWidth) + values[1] * 0.0f + values[2];
        float y2 = values[3] * ((float) mWidth) + values[4] * 0.0f + values[5];
        float offsetX2 = x1 - x2;
        float offsetY2 = y1 - y2;
        double distance = Math.sqrt((double) ((offsetX2 * offsetX2) + (offsetY2 * offsetY2)));
        if (distance <= ((double) mWidth) / 4.0d || distance >= 3.0d * ((double) mWidth)) {
            return true;
        }
        return false;
    }

    float spacing(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10340, new Class[]{MotionEvent.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10340, new Class[]{MotionEvent.class}, Float.TYPE)).floatValue();
        }
        // The event must carry at least two pointers, since index 1 is read.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * Midpoint of the mapped corners (0,0) and (mWidth,mHeight), which are diagonal, so it stays
     * the image centre on screen under translation, scale and rotation.
     */
    public PointF getCentrePoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10341, new Class[0], PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10341, new Class[0], PointF.class);
        }
        float[] values = new float[9];
        suppMatrix.getValues(values);
        float x1 = values[0] * 0.0f + values[1] * 0.0f + values[2];
        float y1 = values[3] * 0.0f + values[4] * 0.0f + values[5];
        float x2 = values[0] * ((float) mWidth) + values[1] * ((float) mHeight) + values[2];
        float y2 = values[3] * ((float) mWidth) + values[4] * ((float) mHeight) + values[5];
        return new PointF((x1 + x2) / 2.0f, (y1 + y2) / 2.0f);
    }

    /**
     * Same formula as getCentrePoint for x alone, so the two results match.
     */
    public float getCentrePointX() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10342, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10342, new Class[0], Float.TYPE)).floatValue();
        }
        float[] values = new float[9];
        suppMatrix.getValues(values);
        float x_first = values[0] * 0.0f + values[1] * 0.0f + values[2];
        return (x_first + ((values[0] * ((float) mWidth)) + (values[1] * ((float) mHeight)) + values[2])) / 2.0f;
    }

    /**
     * Same formula as getCentrePoint for y alone.
     */
    public float getCentrePointY() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10343, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10343, new Class[0], Float.TYPE)).floatValue();
        }
        float[] values = new float[9];
        suppMatrix.getValues(values);
        float y1 = values[3] * 0.0f + values[4] * 0.0f + values[5];
        return (y1 + ((values[3] * ((float) mWidth)) + (values[4] * ((float) mHeight)) + values[5])) / 2.0f;
    }

    /**
     * Returns the mapped origin corner with y clamped to at least 0; x is not clamped. Example:
     * (-20, -30) gives (-20, 0).
     */
    public PointF getLeftPoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10344, new Class[0], PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10344, new Class[0], PointF.class);
        }
        float[] values = new float[9];
        suppMatrix.getValues(values);
        float x_centre = values[0] * 0.0f + values[1] * 0.0f + values[2];
        float y_centre = values[5] + (values[3] * 0.0f + values[4] * 0.0f);
        if (y_centre < 0.0f) {
            y_centre = 0.0f;
        }
        return new PointF(x_centre, y_centre);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, in (-180, 180].
     * Pointer 0 directly right of pointer 1 gives 0; directly below gives 90, because screen y
     * grows downward.
     */
    float getAngle(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10345, new Class[]{MotionEvent.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10345, new Class[]{MotionEvent.class}, Float.TYPE)).floatValue();
        }
        // A null event is logged and yields 0 instead of throwing.
        if (event == null) {
            Logger2.e(TAG, "MotionEvent is null");
            return 0.0f;
        }
        double delta_x = (double) (event.getX(0) - event.getX(1));
        double Leg2 = (double) (event.getY(0) - event.getY(1));
        return (float) Math.toDegrees(Math.atan2(Leg2, delta_x));
    }

    /**
     * Stores the listener without a PatchProxy check; null is accepted.
     */
    public void setTouchOnClk(OnTouchClickListener touchClickListener) {
        this.touchClickListener = touchClickListener;
    }

    public void setLimit(boolean hasLimit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasLimit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10346, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasLimit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10346, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        int i;
        // The offset becomes 90dp only when a limit is requested and viewHeight equals the full
        // screen height; otherwise it is 0.
        if (hasLimit && this.viewHeight == FuUtil.getScreenHeight()) {
            i = FuUtil.dipToPx(90.0f);
        } else {
            i = 0;
        }
        this.limitOffset = i;
    }

    /**
     * Returns true if any direction check matches the mapped origin corner. Each check uses the
     * move from (preX, preY) to (x, y) and the top and left edge lengths, distance1 and distance2.
     */
    boolean isOutOfBounds(float x, float y, float preX, float preY) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), new Float(preX), new Float(preY)}, this, changeQuickRedirect, false, 10347, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), new Float(preX), new Float(preY)}, this, changeQuickRedirect, false, 10347, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Boolean.TYPE)).booleanValue();
        }
        float[] values = new float[9];
        suppMatrix.getValues(values);
        float x_centre = values[0] * 0.0f + values[1] * 0.0f + values[2];
        float y_centre = values[3] * 0.0f + values[4] * 0.0f + values[5];
        float x2 = values[0] * ((float) mWidth) + values[1] * 0.0f + values[2];
        float y2 = values[3] * ((float) mWidth) + values[4] * 0.0f + values[5];
        float x3 = values[0] * 0.0f + values[1] * ((float) mHeight) + values[2];
        float y3 = values[3] * 0.0f + values[4] * ((float) mHeight) + values[5];
        PointF centrePoint = new PointF(x_centre, y_centre);
        PointF point1 = new PointF(x2, y2);
        PointF point2 = new PointF(x3, y3);
        double distance1 = Math.sqrt(Math.pow(centrePoint.x - point1.x, 2.0d) + Math.pow(centrePoint.y - point1.y, 2.0d));
        double distance2 = Math.sqrt(Math.pow(centrePoint.x - point2.x, 2.0d) + Math.pow(centrePoint.y - point2.y, 2.0d));
        float yOffset = y - preY;
        float xOffset = x - preX;
        // A zero offset on an axis sets neither direction flag for it, so that axis is not
        // checked.
        boolean toRight = xOffset > 0.0f;
        boolean toDown = yOffset > 0.0f;
        boolean toLeft = xOffset < 0.0f;
        boolean toUp = yOffset < 0.0f;
        // Example: a 400 px left edge with edgeRatio 0.75 flags a downward move when origin y <
        // -300. With viewHeight 1920 and limitOffset 0, an upward move is flagged when origin y >
        // 1920 - 100 = 1820.
        if (toDown && ((double) centrePoint.y) < -distance2 * ((double) edgeRatio)) {
            return true;
        }
        if (toUp && ((double) centrePoint.y) > ((double) (viewHeight - limitOffset)) - distance2 * ((double) (1.0f - edgeRatio))) {
            return true;
        }
        // The same two checks on x use the top edge length and viewWidth in place of the left edge
        // and the reduced view height.
        if (toRight && ((double) centrePoint.x) < -distance1 * ((double) edgeRatio)) {
            return true;
        }
        if (toLeft && ((double) centrePoint.x) > ((double) viewWidth) - distance1 * ((double) (1.0f - edgeRatio))) {
            return true;
        }
        return false;
    }

    /**
     * Callback type stored by setTouchOnClk.
     */
    public interface OnTouchClickListener {
        void onModeChanged(int i);

        void onTouchClick();
    }
}
