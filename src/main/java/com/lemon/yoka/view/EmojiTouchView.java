/*
 * A sticker view built on TouchImageView that shows either a Bitmap or a Picture fitted into a
 * VIEW_SIZE box. The content is placed by suppMatrix, which is copied into drawMatrix before each
 * redraw. setBitmap or setPicture sets mWidth and mHeight, setFirstLocation places the content
 * using those sizes, and onDraw paints it with drawMatrix. onTouchEvent turns one finger into a
 * drag and two into translate, zoom and rotate, and reports taps and edit changes to the
 * listeners. animateToCentre records scale, rotation and offset and slides the content to a fixed
 * centre; animateBackToOrigin replays those recorded values, so it must follow animateToCentre.
 */
package com.lemon.yoka.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EmojiTouchView extends TouchImageView {

    final static String TAG = "EmojiTouchView.class";

    /**
     * Each method below first asks PatchProxy.isSupport whether a replacement is registered
     * against this static field. If so, the call goes through accessDispatch, the body is skipped,
     * and any dispatched result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    final static int ANIMATION_DURATION = 300;

    /**
     * Longest side, in pixels, that setBitmap and setPicture fit the content into.
     */
    public final static int VIEW_SIZE = FuUtil.dipToPx(140.0f);

    public final static int TYPE_BITMAP = 0;

    public final static int TYPE_PICTURE = 1;

    /**
     * Distance kept from the screen bottom when the four-argument constructor derives centreY.
     */
    public static final int BOTTOM_OFFSET = FuUtil.dipToPx(380.0f);

    /**
     * Chooses the branch taken in onDraw; it starts at 0, which equals TYPE_BITMAP.
     */
    int contentType;

    TouchMoveListener touchMoveListener;

    DownMoveListener downMoveListener;

    /**
     * Called once per edit session, the first time a finger moves while editing is true.
     */
    public interface TouchMoveListener {
        void onEditStart();
    }

    /**
     * Receives listIndex after a tap-sized touch that ended an edit, or -1 when a touch that began
     * while editing ends with touchAction still 2.
     */
    public interface DownMoveListener {
        void onItemTouched(int index);
    }

    //保存上次移动的位置信息
    float offsetX = 0f;
    /**
     * animateToCentre sets these to the distance of the content centre from the target centre, and
     * animateBackToOrigin moves back by the same amount.
     */
    float offsetY = 0f;

    long emojiId;

    /**
     * Stays -1 until setListIndex is called; it is reported through onModeChanged and
     * onItemTouched.
     */
    int listIndex = -1;

    /**
     * Hold the scale and angle captured by animateToCentre. resetListener removes them from the
     * matrix, and restoreListener puts them back and then resets them to 1 and 0.
     */
    float scale2 = 1.0f;
    float rotation3 = 0f;

    /**
     * While true, onDraw fills the background with the editing colour and a touch down starts with
     * touchAction 2.
     */
    boolean editing = false;

    //Action : 0 移动图片， 1 选中, 2 点击
    int touchAction = 0;
    /**
     * Vertical target for setFirstLocation and animateToCentre. Only the four-argument constructor
     * sets it, so the other constructors leave it at 0.
     */
    int centreY;

    public EmojiTouchView(Context context) {
        super(context);
    }

    public EmojiTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Rect pictureBounds;


    /**
     * Places centreY VIEW_SIZE/2 plus margin above the BOTTOM_OFFSET band. For example, screen
     * height 2000, BOTTOM_OFFSET 1140, VIEW_SIZE 420 and margin 40 give 2000 - 1140 - 210 - 40 =
     * 610.
     */
    public EmojiTouchView(Context context, int margin, int maxHeight) {
        super(context);
        viewHeight = maxHeight;
        centreY = FuUtil.getScreenHeight() - BOTTOM_OFFSET - VIEW_SIZE / 2 - margin;
        edgeRatio = 0.75f;
    }

    public void setTouchMoveLsn(TouchMoveListener lsn) {
        touchMoveListener = lsn;
    }

    public void setDownMoveLsn(DownMoveListener lsn) {
        downMoveListener = lsn;
    }

    public void setEmojiId(long id) {
        emojiId = id;
    }

    /**
     * Returns the numeric id as text, so 42L becomes "42".
     */
    public String getEmojiId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10068, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10068, new Class[0], String.class);
        } else {
            return String.valueOf(emojiId);
        }
    }

    public void setEditing(boolean edit) {
        editing = edit;
    }

    public void setListIndex(int index) {
        listIndex = index;
    }

    public int getListIndex() {
        return listIndex;
    }


    /**
     * Fits the bitmap into a VIEW_SIZE box keeping its aspect ratio, keeps a scaled copy and
     * switches to bitmap mode. The bitmap must not be null, because its size is read at once.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 10069, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 10069, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        mBitmap = bitmap;
        //先缩放到最大尺寸 VIEW_SIZE
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            // Landscape or square content takes the full width. With VIEW_SIZE 420, an 800x400
            // bitmap gives mWidth 420 and mHeight 420/800*400 = 210; the float cast stops 420/800
            // from truncating to 0.
            mWidth = VIEW_SIZE;
            mHeight = (int) ((float)VIEW_SIZE / bitmap.getWidth() * bitmap.getHeight());
        } else {
            // Portrait branch: a 300x600 bitmap gives mHeight 420 and mWidth 420*300/600 = 210.
            mHeight = VIEW_SIZE;
            mWidth = (int) ((float)(VIEW_SIZE * bitmap.getWidth()) / bitmap.getHeight());
        }
        mBitmap = BitmapUtil.scaleBitmap(bitmap, mWidth, mHeight);
        // Bitmap drawing needs no software layer, so this undoes the layer setPicture may have
        // set.
        setLayerType(View.LAYER_TYPE_NONE, null);
        //设置Picture src为空
        picture = null;
        contentType = TYPE_BITMAP;
        invalidate();
    }

    public void setPicture(Picture pic) {
        if (PatchProxy.isSupport(new Object[]{pic}, this, changeQuickRedirect, false, 10070, new Class[]{Picture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pic}, this, changeQuickRedirect, false, 10070, new Class[]{Picture.class}, Void.TYPE);
            return;
        }
        // Picture content is drawn with Canvas.drawPicture, which hardware-accelerated canvases
        // support only from API level 23, so the view is rendered on a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        picture = pic;
        //设置 Bitmap src为空
        mBitmap = null;
        // Uses the same fitting rule as setBitmap, but the Picture keeps its own size.
        // pictureBounds, rebuilt below, makes onDraw stretch it into the mWidth by mHeight box.
        if (picture.getWidth() >= picture.getHeight()) {
            mWidth = VIEW_SIZE;
            mHeight = (int) ((float)VIEW_SIZE / picture.getWidth() * picture.getHeight());
        } else {
            mHeight = VIEW_SIZE;
            mWidth = (int) ((float)(VIEW_SIZE * picture.getWidth()) / picture.getHeight());
        }
        contentType = TYPE_PICTURE;
        pictureBounds = new Rect(0, 0, mWidth, mHeight);
        invalidate();
    }

    /**
     * 显示在屏幕中间
     * @param bmp
     */
    public void setFirstLocation(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, this, changeQuickRedirect, false, 10071, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bmp}, this, changeQuickRedirect, false, 10071, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // Centres the content horizontally on the screen and vertically on centreY, using mWidth
        // and mHeight from the last setBitmap or setPicture, so call it after those. For example,
        // screenWidth 1080 and mWidth 420 give translateX 330; mHeight / 2 is integer division.
        float translateX = (screenWidth - mWidth) / 2.0f;
        float translateY = centreY - mHeight / 2;
        // setTranslate replaces any earlier scale or rotation with a pure translation.
        suppMatrix.setTranslate(translateX, translateY);
        drawMatrix.set(suppMatrix);
        invalidate();
    }

    /**
     * Same placement as the Bitmap overload.
     */
    public void setFirstLocation(Picture picture) {
        if (PatchProxy.isSupport(new Object[]{picture}, this, changeQuickRedirect, false, 10072, new Class[]{Picture.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{picture}, this, changeQuickRedirect, false, 10072, new Class[]{Picture.class}, Void.TYPE);
            return;
        }
        float translateX = (screenWidth - mWidth) / 2.0f;
        float translateY = centreY - mHeight / 2;
        suppMatrix.setTranslate(translateX, translateY);
        drawMatrix.set(suppMatrix);
        invalidate();
    }

    /**
     * Runs as animateToCentre starts. It blocks touches, then undoes the captured rotation and
     * scale about the content centre so the content slides in upright at its base size. Touches
     * are allowed again when the animation ends.
     */
    Animator.AnimatorListener resetListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 10082, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 10082, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            touchAble = false;
            // Rotation is undone first, then scale by 1/scale2. For example, scale2 2 and
            // rotation3 30 are undone by turning -30 degrees and scaling by 0.5 about the centre.
            suppMatrix.postRotate(-rotation3, getCentrePointX(), getCentrePointY());
            suppMatrix.postScale(1.0f / scale2, 1.0f / scale2, getCentrePointX(), getCentrePointY());
            drawMatrix.set(suppMatrix);
            invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            touchAble = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 移动到中央
     */
    public void animateToCentre() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10073, new Class[0], Void.TYPE);
            return;
        }
        // Both values are read here, before resetListener strips them from suppMatrix, because the
        // return trip needs them.
        scale2 = getScale();
        rotation3 = getRotation();
        float startX = getCentrePointX();
        float startY = getCentrePointY();
        // For example, with screenWidth 1080 and the content centre at x 300, offsetX is 300 - 540
        // = -240 and moveX is 240.
        offsetX = startX - screenWidth / 2.0f;
        offsetY = startY - centreY;
        float moveX = -offsetX;
        float moveY = -offsetY;
        ValueAnimator viewMoveAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        viewMoveAnimator.setTarget(this);
        viewMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 10083, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 10083, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // Each frame computes the wanted centre, start + move*f, and translates by its gap
                // to the current centre. Each step is therefore absolute rather than added to the
                // last one; at f 0.5 in the example above the wanted x is 420.
                float f = (float)animation.getAnimatedValue();
                float deltaX = startX + moveX * f - getCentrePointX();
                float deltaY = startY + moveY * f - getCentrePointY();
                translate(deltaX, deltaY);
            }
        });
        viewMoveAnimator.addListener(resetListener);
        viewMoveAnimator.setDuration(ANIMATION_DURATION).start();
    }

    /**
     * 位移设置
     * @param translateX
     * @param translateY
     */
    public void set(float translateX, float translateY) {
        if (PatchProxy.isSupport(new Object[]{new Float(translateX), new Float(translateY)}, this, changeQuickRedirect, false, 10074, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(translateX), new Float(translateY)}, this, changeQuickRedirect, false, 10074, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Puts the content at a pure translation, discarding any scale and rotation held in
        // suppMatrix.
        suppMatrix.setTranslate(translateX, translateY);
        drawMatrix.set(suppMatrix);
        invalidate();
    }

    /**
     * Counterpart of resetListener for animateBackToOrigin. At the start it reapplies rotation3
     * and scale2 about the content centre; at the end it unblocks touches and clears both values
     * to their neutral 1 and 0.
     */
    Animator.AnimatorListener restoreListener = new Animator.AnimatorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 10085, new Class[]{Animator.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 10085, new Class[]{Animator.class}, Void.TYPE);
                return;
            }
            touchAble = false;
            // The centre is read once so that rotation and scale share the same pivot.
            float px = getCentrePointX();
            float py = getCentrePointY();
            suppMatrix.postRotate(rotation3, px, py);
            suppMatrix.postScale(scale2, scale2, px, py);
            drawMatrix.set(suppMatrix);
            invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            touchAble = true;
            rotation3 = 0f;
            scale2 = 1.0f;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * 动画恢复到原来位置
     */
    public void animateBackToOrigin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10075, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10075, new Class[0], Void.TYPE);
            return;
        }
        // Starts from the current, centred position and travels by +offsetX and +offsetY, the
        // reverse of animateToCentre's move, using the offsets last recorded there.
        float startX = getCentrePointX();
        float startY = getCentrePointY();
        float moveX = offsetX;
        float moveY = offsetY;
        ValueAnimator viewMoveAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        viewMoveAnimator.setTarget(this);
        viewMoveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 10084, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 10084, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // Uses the same absolute per-frame stepping as animateToCentre.
                float f = (float)animation.getAnimatedValue();
                float deltaX = startX + moveX * f - getCentrePointX();
                float deltaY = startY + moveY * f - getCentrePointY();
                translate(deltaX, deltaY);
            }
        });
        viewMoveAnimator.addListener(restoreListener);
        viewMoveAnimator.setDuration(ANIMATION_DURATION).start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10076, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10076, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // save and restore bracket the matrix change below, so later drawing on this canvas is
        // unaffected.
        canvas.save();
        if (contentType == TYPE_BITMAP) {
            if (editing) {
                // The editing colour fills the whole view, not just the content area.
                canvas.drawColor(getResources().getColor(R.color.editing_background));
            }
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, drawMatrix, null);
            }
        } else if (contentType == TYPE_PICTURE) {
            if (editing) {
                canvas.drawColor(getResources().getColor(R.color.editing_background));
            }
            if (picture != null) {
                // setMatrix replaces the canvas matrix instead of concatenating, so drawMatrix
                // alone positions the picture inside pictureBounds.
                canvas.setMatrix(drawMatrix);
                canvas.drawPicture(picture, pictureBounds);
            }
        }
        canvas.restore();
    }

    /**
     * 主要处理点击事件 和处理移动的方法
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10077, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10077, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // While an animation runs, touchAble is false and the whole gesture is refused.
        if (!touchAble) {
            return false;
        }
        // mode: 0 none, 1 drag, 2 zoom
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // When isOutOfBounds reports true for the recorded down point and the current
                // first pointer, the move is refused and the matrix is left unchanged.
                if (isOutOfBounds(lastX, lastY, event.getX(0), event.getY(0))) {
                    return false;
                }
                // The first move during editing leaves edit mode and sets touchAction to 1, so the
                // release can tell a tap-sized touch from a drag.
                if (editing && touchMoveListener != null) {
                    //点击移动 编辑状态
                    editing = false;
                    touchMoveListener.onEditStart();
                    touchAction = 1;
                }
                // Two fingers: restart from the matrix saved at the second finger's down and
                // translate by the first finger's travel. Then zoom by the spacing ratio and
                // rotate by the angle change, both about the first finger's position. For example,
                // spacing 200 at down and 300 now gives zoom 1.5.
                if (mode == 2) {
                    midPoint.set(event.getX(0), event.getY(0));
                    suppMatrix.set(savedMatrix);
                    float angle = getAngle(event) - rotation;
                    float zoom = spacing(event) / scale;
                    suppMatrix.postTranslate(event.getX(0) - lastX, event.getY(0) - lastY);
                    suppMatrix.postScale(zoom, zoom, midPoint.x, midPoint.y);
                    suppMatrix.postRotate(angle, midPoint.x, midPoint.y);
                    drawMatrix.set(suppMatrix);
                    invalidate();
                } else if (mode == 1) {
                    suppMatrix.set(savedMatrix);
                    suppMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    isSaved = isZoomedOut();
                    drawMatrix.set(suppMatrix);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // onTouchClick is sent on every up, including when a second finger lifts.
                if (touchClickListener != null) {
                    touchClickListener.onTouchClick();
                }
                // A tap is a one-finger touch that moved under 2 dp on both axes, ended inside the
                // content and did not start in edit mode. It reports the list index through
                // onModeChanged.
                if (mode == 1 && Math.abs(event.getX() - lastX) < FuUtil.dipToPx(2.0f) && Math.abs(event.getY() - lastY) < FuUtil.dipToPx(2.0f)
                        && isPointInside(event.getX(), event.getY()) && touchClickListener != null && touchAction == 0) {
                    touchClickListener.onModeChanged(getListIndex());
                }
                // touchAction 2 means the touch began while editing and no move switched it to 1,
                // so -1 is reported. touchAction 1 with tap-sized travel first moves the content
                // back by that small travel, then reports listIndex.
                if (touchAction != 0) {
                    if (touchAction == 2) {
                        downMoveListener.onItemTouched(-1);
                    } else if (touchAction == 1 && Math.abs(event.getX() - lastX) < FuUtil.dipToPx(2.0f) && Math.abs(event.getY() - lastY) < FuUtil.dipToPx(2.0f)) {
                        suppMatrix.postTranslate(lastX - event.getX(), lastY - event.getY());
                        drawMatrix.set(suppMatrix);
                        invalidate();
                        downMoveListener.onItemTouched(listIndex);
                    }
                    touchAction = 0;
                }
                // Any up, including a second finger lifting, ends the gesture, so the finger still
                // down moves nothing until a new down.
                mode = 0;
                break;
            case MotionEvent.ACTION_DOWN:
                // The snapshot in savedMatrix is the base that every later move rebuilds from.
                mode = 1;
                lastX = event.getX();
                lastY = event.getY();
                savedMatrix.set(drawMatrix);
                if (editing) {
                    touchAction = 2;
                } else {
                    touchAction = 0;
                }
                // Touches inside the content stop the parent from intercepting. Touches outside
                // return false, so this view gets no more events from that gesture.
                if (isPointInside(event.getX(), event.getY())) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The first pointer's position and the two-finger spacing and angle become the
                // references for zoom and rotation. savedMatrix is taken again so the drag done so
                // far is kept.
                mode = 2;
                lastX = event.getX(0);
                lastY = event.getY(0);
                scale = spacing(event);
                rotation = getAngle(event);
                savedMatrix.set(drawMatrix);
                break;
        }
        return true;
    }

    /**
     * Returns the angle of the content's top edge in degrees, in [0, 360). It maps the top-left
     * and top-right corners through suppMatrix; the terms multiplied by zero add nothing.
     */
    @Override
    public float getRotation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10078, new Class[0], Float.TYPE)) {
            return (float)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10078, new Class[0], Float.TYPE);
        }
        float[] f = new float[9];
        float[] t = new float[9];
        //获取矩阵的值
        suppMatrix.getValues(f);
        t[0] = f[Matrix.MTRANS_X] + 0 * f[Matrix.MSCALE_X] + 0 * f[Matrix.MSKEW_X]; //x top left
        t[1] = f[Matrix.MTRANS_Y] + 0 * f[Matrix.MSKEW_Y] + 0 * f[Matrix.MSCALE_Y]; //y
        t[2] = f[Matrix.MTRANS_X] + mWidth * f[Matrix.MSCALE_X] + 0 * f[Matrix.MSKEW_X]; //x top right
        t[3] = f[Matrix.MTRANS_Y] + mWidth * f[Matrix.MSKEW_Y] + 0 * f[Matrix.MSCALE_Y]; //y
        // The vector runs from right to left, so atan2 is 180 degrees off and adding 180 undoes
        // that. Unrotated, x = -mWidth and y = 0 give 180 + 180 = 360, which % 360 turns into 0; a
        // 90-degree turn gives -90 + 180 = 90.
        double x = t[0] - t[2];
        double y = t[1] - t[3];
        double r = Math.atan2(y, x);
        return ((float) Math.toDegrees(r) + 180.0f) % 360.0f;
    }

    /**
     * Returns the length of the mapped top edge divided by mWidth, so the result holds under any
     * rotation. mWidth must be nonzero, so content must be set first.
     */
    public float getScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10079, new Class[0], Float.TYPE)) {
            return (float)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10079, new Class[0], Float.TYPE);
        }
        float f[] = new float[9];
        float t[] = new float[9];
        suppMatrix.getValues(f);
        t[0] = f[Matrix.MTRANS_X] + 0 * f[Matrix.MSCALE_X] + 0 * f[Matrix.MSKEW_X]; //x top left
        t[1] = f[Matrix.MTRANS_Y] + 0 * f[Matrix.MSKEW_Y] + 0 * f[Matrix.MSCALE_Y]; //y
        t[2] = f[Matrix.MTRANS_X] + mWidth * f[Matrix.MSCALE_X] + 0 * f[Matrix.MSKEW_X]; //x top right
        t[3] = f[Matrix.MTRANS_Y] + mWidth * f[Matrix.MSKEW_Y] + 0 * f[Matrix.MSCALE_Y]; //y
        float x = t[0] - t[2];
        float y = t[1] - t[3];
        // For example, scale 2 at a 90-degree turn gives the edge vector (0, -2*mWidth) and a
        // result of 2.
        float scale = (float) Math.sqrt(x * x + y * y) / mWidth;
        return scale;
    }

    /**
     * Both buildDrawingCache overrides only add the dispatch check in front of the default
     * behaviour.
     */
    @Override
    public void buildDrawingCache(boolean autoScale) {
        if (PatchProxy.isSupport(new Object[]{new Byte(autoScale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10080, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(autoScale ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10080, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.buildDrawingCache(autoScale);
    }

    @Override
    public void buildDrawingCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10081, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10081, new Class[0], Void.TYPE);
            return;
        }
        super.buildDrawingCache();
    }
}
