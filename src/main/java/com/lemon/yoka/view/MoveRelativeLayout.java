/*
 * RelativeLayout that the user drags up and down. Each move shifts its top margin by the finger's
 * offset from the down point, within bounds, and a touch with almost no movement counts as a tap.
 * onTouchEvent feeds move offsets to setUpViewLocation, which adds them to yLocation, clamps the
 * result and writes it back as the top margin. The clamp uses parentHeight and the view's height,
 * or, when limitToParent is on and parentHeight equals the screen height, a fixed 90 dp gap from
 * the screen bottom.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MoveRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    Context mContext;

    int mScreenWidth;
    int marginDp40;

    float downX;
    float downY;
    float upX;
    float upY;
    float moveDeltaY;
    float moveY;

    /**
     * Current top margin in pixels. Set it to the view's actual top margin before a drag, because
     * the first move is added to this value.
     */
    public int yLocation;

    int maxWidth;

    OnTapListener tapListener;
    /**
     * Height the view is kept inside; it stays at the screen height until setParentHeight is
     * called.
     */
    int parentHeight;
    public boolean touchEnabled = true;

    public boolean limitToParent = false;

    public void setLimit(boolean on) {
        limitToParent = on;
    }

    public void setYLocation(int y) {
        yLocation = y;
    }

    public void setParentHeight(int h) {
        parentHeight = h;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 10205, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 10205, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
    }

    public MoveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = FuUtil.getScreenWidth();
        parentHeight = FuUtil.getScreenHeight();
        mContext = context;
        maxWidth = mScreenWidth;
        marginDp40 = FuUtil.dipToPx(40);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10206, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10206, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // super runs before the enabled check, so the base layout still sees every event even when
        // dragging is off.
        super.onTouchEvent(event);
        if (!touchEnabled) {
            return false;
        }
        int action = event.getAction();
        // Masking with 255 keeps the action code without the pointer index: 0 is down, 1 up, 2
        // move, and other actions are consumed without handling.
        switch (action & 255) {
            case 0:
                downY = event.getY();
                downX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case 1:
                upY = event.getY();
                upX = event.getX();
                // The tap test compares only the down and up points, which must be within 2 dp of
                // each other on both axes.
                if (Math.abs(upY - downY) < FuUtil.dipToPx(2) && Math.abs(upX - downX) < FuUtil.dipToPx(2)) {
                    tapListener.onTap();
                }
                break;
            case 2:
                moveY = event.getY();
                // Y is relative to this view, which moves with the finger, so the offset from
                // downY is the movement not yet applied. Example: down at 50 and a move at 60 add
                // 10 to yLocation; once the margin shift is laid out, the same finger position
                // reads near 50 again.
                moveDeltaY = moveY - downY;
                setUpViewLocation(moveDeltaY);
                break;
        }
        return true;
    }

    public void setUpViewLocation(float moveDeltaY) {
        if (PatchProxy.isSupport(new Object[]{new Float(moveDeltaY)}, this, changeQuickRedirect, false, 10207, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(moveDeltaY)}, this, changeQuickRedirect, false, 10207, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // The cast truncates toward zero, so fractional pixels are dropped on each move.
        yLocation += (int) moveDeltaY;
        if (!limitToParent || parentHeight != FuUtil.getScreenHeight()) {
            // Example: parentHeight 1000 and view height 200 keep yLocation between 0 and 800.
            if (yLocation > parentHeight - getHeight()) {
                yLocation = parentHeight - getHeight();
            } else if (yLocation < 0) {
                yLocation = 0;
            }
        } else if (yLocation > FuUtil.getScreenHeight() - FuUtil.dipToPx(90)) {
            yLocation = FuUtil.getScreenHeight() - FuUtil.dipToPx(90);
        } else if (yLocation < 0) {
            yLocation = 0;
        }
        // The cast needs RelativeLayout.LayoutParams, as a RelativeLayout parent provides;
        // setMargins also sets the left, right and bottom margins to zero.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.setMargins(0, yLocation, 0, 0);
        setLayoutParams(layoutParams);
    }

    public void setOnEditContent(OnTapListener lsn) {
        tapListener = lsn;
    }

    public void setTouchAble(Boolean open) {
        if (PatchProxy.isSupport(new Object[]{open}, this, changeQuickRedirect, false, 10208, new Class[]{Boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{open}, this, changeQuickRedirect, false, 10208, new Class[]{Boolean.class}, Void.TYPE);
            return;
        }
        touchEnabled = open.booleanValue();
    }

    public interface OnTapListener {
        void onTap();
    }
}
