/*
 * Shows a bitmap through its own transform matrix and lets the user move it with one finger and
 * pinch-zoom it with two. clipType picks one of two modes. In CLIP_FILL the bitmap is scaled to
 * cover the view, and every drag or zoom is limited so that the bitmap still covers hollowRect. In
 * any other mode the bitmap is fit-centred again whenever the view size changes, and gestures move
 * it freely. Each gesture records the pointer anchor and a savedMatrix snapshot on down, and each
 * move rebuilds bitmapMatrix from that snapshot. For CLIP_FILL, setBitmapClipType and
 * setHollowRect must be called before setBitmap and before touches arrive, because fitToView reads
 * clipType and the clamps read hollowRect.
 */
package com.lemon.yoka.gallery.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CropOperateImageView extends ImageView {

    /**
     * Static hook read by PatchProxy.isSupport at the top of each guarded method; when it reports
     * support, the call is handed to PatchProxy.accessDispatch and the method body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "EmojiTouchView";

    /**
     * These constants serve twice: as clipType values and as mMode gesture states, where CLIP_FILL
     * means a one-finger drag and CLIP_FIT means a two-finger pinch.
     */
    static final int NONE = 0;
    static final int CLIP_FILL = 1;
    static final int CLIP_FIT = 2;

    /**
     * Bitmap and its pixel size, cached by setBitmap; the size is used to map the bitmap's corners
     * through bitmapMatrix.
     */
    Bitmap mBitmap;
    int mBitmapWidth = 0;
    int mBitmapHeight = 0;

    /**
     * Last view size drawFitCenter fitted the bitmap to; setBitmap zeroes it so the next
     * fit-centre draw refits.
     */
    int viewWidth = 0;
    int viewHeight = 0;

    /**
     * Maps bitmap pixels to view coordinates; savedMatrix holds its value at gesture start, so
     * each move applies the total offset since then rather than adding onto the previous move.
     */
    Matrix bitmapMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int mMode = NONE;

    /**
     * Pointer position at gesture start; moves never update it, so every delta is measured from
     * this anchor.
     */
    float lastX = 0;
    float lastY = 0;
    /**
     * Distance between the first two pointers when the second one went down; the current span
     * divided by this gives the pinch scale.
     */
    float startSpan = 1f;
    float startAngle = 0;

    int clipType = NONE;

    public CropOperateImageView(Context context) {
        super(context);
    }

    public CropOperateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropOperateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The bitmap must be non-null, since its size is read at once. bitmapRect is built before
     * fitToView so that the clamps have bounds to map.
     */
    public void setBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 7115, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 7115, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        mBitmap = bitmap;
        mBitmapWidth = bitmap.getWidth();
        mBitmapHeight = bitmap.getHeight();
        viewWidth = viewHeight = 0;
        setLayerType(View.LAYER_TYPE_NONE, null);
        initBitmapRect(mBitmapWidth, mBitmapHeight);
        // Only changes the matrix in CLIP_FILL and only once the view has a size; before layout
        // the matrix is left as it was.
        fitToView();
        invalidate();
    }

    /**
     * CLIP_FILL draws the gesture-driven matrix as is; every other clipType goes through
     * fit-centre drawing, which may reset the matrix first.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7116, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7116, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        if (clipType == CLIP_FILL) {
            drawWithMatrix(canvas);
        } else {
            drawFitCenter(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7117, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7117, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        boolean ret = true;
        // Masking strips the pointer index, so a second or later finger going down matches
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // If the touch lands outside the enlarged bitmap area, false is returned and
                // Android stops delivering the rest of this gesture to the view.
                ret = handleDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                ret = handlePointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                ret = handleTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; moves from the remaining finger are ignored
            // until a new down.
            case MotionEvent.ACTION_POINTER_UP:
                mMode = NONE;
                break;
        }
        return ret;
    }

    boolean handleTouchMove(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7118, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7118, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // In CLIP_FILL every move is handled, with clamping, by handleClipMove; the code below
        // runs only for other clip types.
        if (handleClipMove(event)) return true;

        if (mMode == CLIP_FIT) {

            bitmapMatrix.set(savedMatrix);
            float scale = getSpan(event) / startSpan;
            // First the drag of pointer 0 is applied, then the matrix is scaled around pointer 0's
            // current position; e.g. a span grown from 200 to 300 px scales by 1.5 around that
            // finger.
            bitmapMatrix.postTranslate(event.getX(0) - lastX, event.getY(0) - lastY);
            bitmapMatrix.postScale(scale, scale, event.getX(0), event.getY(0));

            invalidate();
        } else if (mMode == CLIP_FILL) {
            bitmapMatrix.set(savedMatrix);
            bitmapMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        return true;
    }

    boolean handlePointerDown(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7119, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7119, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Each extra finger re-anchors to pointer 0 and takes a new snapshot, so a pinch starts
        // from the transform left by the drag before it.
        mMode = CLIP_FIT;
        lastX = event.getX(0);
        lastY = event.getY(0);

        startSpan = getSpan(event);
        startAngle = getFingerAngle(event);
        savedMatrix.set(bitmapMatrix);
        return true;
    }

    boolean handleDown(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7120, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7120, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Start a one-finger drag from the current transform.
        mMode = CLIP_FILL;
        lastX = event.getX();
        lastY = event.getY();
        savedMatrix.set(bitmapMatrix);
        return containsPoint(event.getX(), event.getY());
    }

    /**
     * Overrides View.getRotation to return the bitmap's rotation inside this view, not the view's
     * own rotation. The values are read in Matrix order (scaleX, skewX, transX, skewY, scaleY,
     * transY), and the bitmap's top-left (0,0) and top-right (width,0) are mapped with the affine
     * part only.
     */
    @Override
    public float getRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7121, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7121, new Class[0], Float.TYPE);
        }
        float[] scaleArr = new float[9];
        bitmapMatrix.getValues(scaleArr);

        float topLeftX = scaleArr[0] * 0 + scaleArr[1] * 0 + scaleArr[2];
        float topLeftY = scaleArr[3] * 0 + scaleArr[4] * 0 + scaleArr[5];
        float topRightX = scaleArr[0] * mBitmapWidth + scaleArr[1] * 0 + scaleArr[2];
        float topRightY = scaleArr[3] * mBitmapWidth + scaleArr[4] * 0 + scaleArr[5];

        // atan2 of right-to-left points 180° away from the top edge's direction, so 180 is added
        // and the result wrapped into [0, 360); unrotated, atan2(0, -w) gives 180, +180 = 360,
        // which wraps to 0.
        float angle = (float) Math.toDegrees(Math.atan2(topLeftY - topRightY, topLeftX - topRightX));
        angle += 180.0f;
        angle = angle % 360.0f;
        return angle;
    }
    /**
     * Scale is the mapped top edge's length over the bitmap width; e.g. a 100 px wide bitmap whose
     * top edge maps to 150 px gives 1.5. Rotation does not change it.
     */
    public float getScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7122, new Class[0], Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7122, new Class[0], Float.TYPE);
        }
        float[] scaleArr = new float[9];
        bitmapMatrix.getValues(scaleArr);

        float topLeftX = scaleArr[0] * 0 + scaleArr[1] * 0 + scaleArr[2];
        float topLeftY = scaleArr[3] * 0 + scaleArr[4] * 0 + scaleArr[5];
        float topRightX = scaleArr[0] * mBitmapWidth + scaleArr[1] * 0 + scaleArr[2];
        float topRightY = scaleArr[3] * mBitmapWidth + scaleArr[4] * 0 + scaleArr[5];

        float dx = topLeftX - topRightX;
        float dy = topLeftY - topRightY;

        float topWidth = (float) Math.sqrt(dx*dx + dy*dy);

        float scale = topWidth/mBitmapWidth;
        return scale;
    }

    /**
     * Tests whether the point lies inside the bitmap's mapped quad, enlarged by 50dp,
     * using ray casting.
     */
    boolean containsPoint(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 7123, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 7123, new Class[]{Float.TYPE, Float.TYPE}, Boolean.TYPE);
        }
        // The 50 dp is converted to pixels and added in total to each side length, which is half
        // of it on each side.
        float clickSize = FuUtil.dipToPx(50);

        float[] scaleArr = new float[9];
        bitmapMatrix.getValues(scaleArr);

        float topLeftX = scaleArr[0] * 0 + scaleArr[1] * 0 + scaleArr[2];
        float topLeftY = scaleArr[3] * 0 + scaleArr[4] * 0 + scaleArr[5];
        float topRightX = scaleArr[0] * mBitmapWidth + scaleArr[1] * 0 + scaleArr[2];
        float topRightY = scaleArr[3] * mBitmapWidth + scaleArr[4] * 0 + scaleArr[5];
        float bottomLeftX = scaleArr[0] * 0 + scaleArr[1] * mBitmapHeight + scaleArr[2];
        float bottomLeftY = scaleArr[3] * 0 + scaleArr[4] * mBitmapHeight + scaleArr[5];
        float bottomRightX = scaleArr[0] * mBitmapWidth + scaleArr[1] * mBitmapHeight + scaleArr[2];
        float bottomRightY = scaleArr[3] * mBitmapWidth + scaleArr[4] * mBitmapHeight + scaleArr[5];

        float dx = (topLeftX - topRightX);
        float dy = (topLeftY - topRightY);
        float topWidth = (float) Math.sqrt(dx*dx + dy*dy);

        dx = (topLeftX - bottomLeftX);
        dy = (topLeftY - bottomLeftY);
        float leftHeight = (float) Math.sqrt(dx*dx + dy*dy);

        Matrix extendMatrix = new Matrix();
        extendMatrix.set(bitmapMatrix);
        // e.g. a mapped top edge of 200 px with a clickSize of 150 px gives (200+150)/200 = 1.75,
        // scaled about the quad's centre.
        float paddingScaleX = (topWidth + clickSize)/topWidth;
        float paddingScaleY = (leftHeight + clickSize)/leftHeight;
        extendMatrix.postScale(paddingScaleX, paddingScaleY, getCentrePoint().x, getCentrePoint().y);

        scaleArr = new float[9];
        extendMatrix.getValues(scaleArr);

        topLeftX = scaleArr[0] * 0 + scaleArr[1] * 0 + scaleArr[2];
        topLeftY = scaleArr[3] * 0 + scaleArr[4] * 0 + scaleArr[5];
        topRightX = scaleArr[0] * mBitmapWidth + scaleArr[1] * 0 + scaleArr[2];
        topRightY = scaleArr[3] * mBitmapWidth + scaleArr[4] * 0 + scaleArr[5];
        bottomLeftX = scaleArr[0] * 0 + scaleArr[1] * mBitmapHeight + scaleArr[2];
        bottomLeftY = scaleArr[3] * 0 + scaleArr[4] * mBitmapHeight + scaleArr[5];
        bottomRightX = scaleArr[0] * mBitmapWidth + scaleArr[1] * mBitmapHeight + scaleArr[2];
        bottomRightY = scaleArr[3] * mBitmapWidth + scaleArr[4] * mBitmapHeight + scaleArr[5];

        // Corners and the test point are truncated to whole pixels before the crossing test.
        Point testPoint = new Point();
        testPoint.set((int) x, (int) y);
        List<Point> points = new ArrayList<>();
        Point leftTop = new Point();
        leftTop.set((int) topLeftX, (int) topLeftY);
        Point rightTop = new Point();
        rightTop.set((int) topRightX, (int) topRightY);
        Point leftBottom = new Point();
        leftBottom.set((int) bottomLeftX, (int) bottomLeftY);
        Point rightBottom = new Point();
        rightBottom.set((int) bottomRightX, (int) bottomRightY);

        // Corners are added in perimeter order so that each entry and the next one, wrapping via
        // the modulo, form one edge.
        points.add(leftTop);
        points.add(rightTop);
        points.add(rightBottom);
        points.add(leftBottom);

        int nCross = 0;
        for (int i = 0; i < points.size(); i++) {
            Point p1 = points.get(i);
            Point p2 = points.get((i + 1) % points.size());
            // A horizontal edge cannot cross the horizontal ray through the point, and it would
            // divide by zero below.
            if (p1.y == p2.y) {
                continue;
            }
            // Half-open y range [min, max) so a vertex shared by two edges is counted once.
            if (testPoint.y < Math.min(p1.y, p2.y)) {
                continue;
            }
            if (testPoint.y >= Math.max(p1.y, p2.y)) {
                continue;
            }
            // x at which this edge crosses the line y = testPoint.y; crossings to the right of the
            // point are counted.
            double x1 = p1.x + (double)(testPoint.y - p1.y)*(double)(p2.x - p1.x) / (double)(p2.y - p1.y);
            if (x1 > testPoint.x) {
                nCross++;
            }
        }
        // Odd count means inside; e.g. a square from 0 to 100 and point (50,50): only the right
        // edge (x=100) lies right of it, giving 1 and so inside.
        return (nCross % 2 == 1);
    }

    /**
     * Needs at least two pointers. Gives the distance between pointers 0 and 1; e.g. (0,0) and
     * (30,40) give 50.
     */
    float getSpan(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7124, new Class[]{MotionEvent.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7124, new Class[]{MotionEvent.class}, Float.TYPE);
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * Mid-point of the mapped top-left and bottom-right corners, which is the centre of the mapped
     * parallelogram for an affine matrix.
     */
    public PointF getCentrePoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7125, new Class[0], PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7125, new Class[0], PointF.class);
        }
        float[] scaleArr = new float[9];
        bitmapMatrix.getValues(scaleArr);

        float UpLeftX = scaleArr[0] * 0 + scaleArr[1] * 0 + scaleArr[2];
        float UpLeftY = scaleArr[3] * 0 + scaleArr[4] * 0 + scaleArr[5];
        float BottomRightX = scaleArr[0] * mBitmapWidth + scaleArr[1] * mBitmapHeight + scaleArr[2];
        float BottomRightY = scaleArr[3] * mBitmapWidth + scaleArr[4] * mBitmapHeight + scaleArr[5];
        return new PointF((UpLeftX+BottomRightX)/2, (UpLeftY+BottomRightY)/2);
    }

    /**
     * Angle in degrees of the vector from pointer 1 to pointer 0, in (-180, 180]; a null event is
     * logged and yields 0.
     */
    float getFingerAngle(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7126, new Class[]{MotionEvent.class}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7126, new Class[]{MotionEvent.class}, Float.TYPE);
        }
        if (event == null) {
            Logger2.error(TAG, "MotionEvent is null");
            return 0;
        }
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        double angle = Math.atan2(dy, dx);
        return (float) Math.toDegrees(angle);
    }

    /**
     * Returns the live matrix itself, so changes made by the caller show up on the next draw.
     */
    public Matrix getBitmapScaleMatrix() {
        return bitmapMatrix;
    }

    /**
     * Takes effect at once for drawing and touches, but fitToView only reads it on the next
     * setBitmap.
     */
    public void setBitmapClipType(int type) {
        clipType = type;
    }

    private void fitToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7127, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7127, new Class[0], Void.TYPE);
            return;
        }
        Logger2.error(TAG, "mBitmapClipType: " + clipType);
        if (clipType == CLIP_FILL) {
            // Local view size; it does not update the fields used by drawFitCenter.
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            Logger2.error(TAG, "viewWidth: " + viewWidth + "  viewHeight: " + viewHeight);
            if (viewWidth == 0 || viewHeight == 0) {
                return;
            }
            float scaleX = viewWidth*1.0f / mBitmapWidth;
            float scaleY = viewHeight*1.0f /mBitmapHeight;
            // Taking the larger factor makes the bitmap cover the view; e.g. a 1080x1080 view and
            // a 2000x1000 bitmap give 0.54 and 1.08, so 1.08, and the bitmap becomes 2160x1080.
            float scale = Math.max(scaleX, scaleY);
            Logger2.error(TAG, "scaleX: " + scaleX + "  scaleY: " + scaleY + "   scale: " + scale);
            // setScale also clears any translation, so the scaled bitmap starts at the view's
            // top-left and overflows to the right or bottom.
            bitmapMatrix.setScale(scale, scale);
        }
    }

    private void drawFitCenter(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7128, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7128, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The bitmap is refit only when the size differs from the one last fitted, so gesture
        // changes to the matrix survive redraws until the view is resized or setBitmap runs.
        if (mBitmap != null && (this.viewWidth != getWidth() || this.viewHeight != getHeight())) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            int bitmapScaleW, bitmapScaleH;
            // Cross-multiplied form of comparing aspect ratios: true when the bitmap is wider than
            // the view, so width limits; e.g. view 1000x1000 and bitmap 2000x1000 give 1000x500.
            if (this.viewHeight * this.mBitmapWidth > this.viewWidth * this.mBitmapHeight) {
                bitmapScaleW = this.viewWidth;
                bitmapScaleH = bitmapScaleW * this.mBitmapHeight / this.mBitmapWidth;
            } else {
                bitmapScaleH = this.viewHeight;
                bitmapScaleW = bitmapScaleH * this.mBitmapWidth / this.mBitmapHeight;
            }
            bitmapMatrix.reset();
            bitmapMatrix.postScale(bitmapScaleW * 1.0f / mBitmapWidth,bitmapScaleH * 1.0f / mBitmapHeight);
            // Centres the scaled bitmap, with integer division; in the example above the
            // translation is (0, 250).
            bitmapMatrix.postTranslate((this.viewWidth - bitmapScaleW) / 2, (viewHeight - bitmapScaleH) / 2);

        }
        canvas.save();
        if (null != mBitmap) {
            canvas.drawBitmap(mBitmap, bitmapMatrix, null);
        }
        canvas.restore();
    }

    private void drawWithMatrix(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 7129, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 7129, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        canvas.save();
        if (null != mBitmap) {
            canvas.drawBitmap(mBitmap, bitmapMatrix, null);
        }
        canvas.restore();
    }


    /**
     * hollowRect is the view-space area the bitmap must keep covering in CLIP_FILL. bitmapRect
     * holds the bitmap's bounds in its own pixels. mappedRect and scaledMatrix are reused scratch
     * values. fallbackMatrix is the translated but unscaled state that a rejected zoom reverts to.
     */
    RectF hollowRect;
    RectF bitmapRect;
    RectF tempRect = new RectF();
    RectF mappedRect = new RectF();
    Matrix scaledMatrix = new Matrix();
    Matrix fallbackMatrix = new Matrix();

    public void setHollowRect(RectF rect){
        hollowRect = rect;
    }

    private boolean handleClipMove(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 7130, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 7130, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // In CLIP_FILL the move is consumed even when no gesture is active, so the unclamped path
        // in handleTouchMove never runs.
        if (CLIP_FILL == clipType) {
            if (mMode == CLIP_FIT) {
                float scale = getSpan(event) / startSpan;
                // Restoring the snapshot first means clampX and clampY measure the bitmap at its
                // gesture-start position.
                bitmapMatrix.set(savedMatrix);

                float scaledX = lastX;
                float scaledY = lastY;
                float dx = event.getX() - scaledX;
                float dy = event.getY() - scaledY;

                dx = clampX(dx);
                dy = clampY(dy);

                bitmapMatrix.postTranslate(dx, dy);
                // Kept so that a zoom rejected by applyScale still leaves the clamped drag
                // applied.
                fallbackMatrix.set(bitmapMatrix);
                // Zooms around pointer 0; applyScale applies it only if the result still covers
                // hollowRect.
                applyScale(scale, event.getX(0), event.getY(0));
                invalidate();
            } else if (mMode == CLIP_FILL) {
                bitmapMatrix.set(savedMatrix);

                float scaledX = lastX;
                float scaledY = lastY;
                float dx = event.getX() - scaledX;
                float dy = event.getY() - scaledY;

                dx = clampX(dx);
                dy = clampY(dy);

                bitmapMatrix.postTranslate(dx, dy);
                invalidate();
            }
            return true;
        }
        return false;
    }

    private void initBitmapRect(int width, int height){
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 7131, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 7131, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        bitmapRect = new RectF(0,0,width,height);
    }

    private float clampX(float dx){
        if (PatchProxy.isSupport(new Object[]{dx}, this, changeQuickRedirect, false, 7132, new Class[]{Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{dx}, this, changeQuickRedirect, false, 7132, new Class[]{Float.TYPE}, Float.TYPE);
        }
        updateMappedRect();
        float clipLeft = hollowRect.left;
        float clipRight = hollowRect.right;
        float bitmapLeft = mappedRect.left;
        float bitmapRight = mappedRect.right;
        // Dragging right may move the left edge at most up to the hollow's left; e.g. bitmapLeft
        // -100, clipLeft 0 and dx 150 give dx 100. A dx of 0 takes the else branch, which changes
        // it only if the right edge already lies inside the hollow.
        if (dx > 0){
            if (dx + bitmapLeft > clipLeft){
                dx = clipLeft - bitmapLeft;
            }
        } else{
            if (dx + bitmapRight < clipRight){
                dx = clipRight - bitmapRight;
            }
        }
        return dx;
    }

    private float clampY(float dy){
        if (PatchProxy.isSupport(new Object[]{dy}, this, changeQuickRedirect, false, 7133, new Class[]{Float.TYPE}, Float.TYPE)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{dy}, this, changeQuickRedirect, false, 7133, new Class[]{Float.TYPE}, Float.TYPE);
        }
        updateMappedRect();
        float clipTop = hollowRect.top;
        float clipBottom = hollowRect.bottom;
        float bitmapTop = mappedRect.top;
        float bitmapBottom = mappedRect.bottom;
        // Same rule on the vertical axis: moving down stops with the top edge at the hollow's top,
        // and moving up stops with the bottom edge at the hollow's bottom.
        if (dy > 0){
            if (dy + bitmapTop > clipTop){
                dy = clipTop - bitmapTop;
            }
        } else{
            if (dy + bitmapBottom < clipBottom){
                dy = clipBottom - bitmapBottom;
            }
        }
        return dy;
    }

    /**
     * The scale is all or nothing: if any part of hollowRect would fall outside the scaled
     * bitmap's bounds, the matrix goes back to fallbackMatrix.
     */
    private void applyScale(float scale, float certainX, float certainY){
        if (PatchProxy.isSupport(new Object[]{scale, certainX, certainY}, this, changeQuickRedirect, false, 7134, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scale, certainX, certainY}, this, changeQuickRedirect, false, 7134, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        scaledMatrix.set(bitmapMatrix);
        scaledMatrix.postScale(scale, scale, certainX, certainY);
        scaledMatrix.mapRect(mappedRect, bitmapRect);
        Logger2.error(TAG, "scale: " + scale + "   mBitmapMapRect.contains(mHollowRect): " + mappedRect.contains(hollowRect));
        if (mappedRect.contains(hollowRect)) {
            bitmapMatrix.set(scaledMatrix);
        } else {
            bitmapMatrix.set(fallbackMatrix);
        }
    }

    /**
     * mapRect stores the axis-aligned bounds of the mapped bitmap into mappedRect.
     */
    private void updateMappedRect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7135, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7135, new Class[0], Void.TYPE);
            return;
        }
        bitmapMatrix.mapRect(mappedRect, bitmapRect);
    }
}
