/*
 * Vertical color strip. While the finger moves over it, colorAt turns the touch Y into a color and
 * passes it to the listener. The strip is treated as 129 dp tall and split into equal bands, one
 * per entry of colors, while the top and bottom 5 dp give black and white.
 */
package com.lemon.yoka.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColorPicker extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnColorChangeListener {
        void onColorChanged(int i);
    }

    private OnColorChangeListener colorChangeListener;
    int mCurrentColor;

    /**
     * Band colors listed from the bottom band to the top one, because colorAt reverses the index.
     */
    final int[] colors;

    /**
     * Strip height used for the bands; it is fixed at 129 dp rather than read from the view's
     * measured size.
     */
    int mHeight;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mHeight = StringUtils.dip2px(context, 129);
        this.colors = new int[]{-653304, -306041, -3719169, -8163853, -15168260, -16668417, -14885715, -4456617, -5632, -29142, -178159};
    }


    public ColorPicker(Context context) {
        super(context);
        this.mHeight = StringUtils.dip2px(context, 129);
        this.colors = new int[]{-653304, -306041, -3719169, -8163853, -15168260, -16668417, -13763667, -4456617, -5632, -29142, -178159};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 10066, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 10066, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (event.getAction()) {
            // Only ACTION_MOVE (2) picks a color, so a tap without movement reports nothing,
            // though every event is consumed.
            case 2:
                this.mCurrentColor = colorAt(event.getY());
                this.colorChangeListener.onColorChanged(this.mCurrentColor);
                break;
        }
        return true;
    }

    public int colorAt(float position) {
        if (PatchProxy.isSupport(new Object[]{new Float(position)}, this, changeQuickRedirect, false, 10067, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(position)}, this, changeQuickRedirect, false, 10067, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        // mHeight / colors.length is integer division, so the band height is rounded down before
        // it becomes a float.
        float segment_h = this.mHeight / this.colors.length;
        if (position <= FuUtil.dipToPx(5)) {
            return Color.BLACK;
        }
        if (position >= this.mHeight - FuUtil.dipToPx(5)) {
            return Color.WHITE;
        }
        // Example: mHeight 258 px with 11 colors gives 23 px bands, and position 100 gives index
        // 4, which returns colors[6].
        int selected_color_index = (int) (position / segment_h);
        // These clamps keep the index inside the array for any position between the two 5 dp
        // edges.
        if (selected_color_index < 0) {
            selected_color_index = 0;
        }
        if (selected_color_index >= this.colors.length) {
            selected_color_index = this.colors.length - 1;
        }
        return this.colors[(this.colors.length - 1) - selected_color_index];
    }

    public void setColorPickerCallBack(OnColorChangeListener lsn) {
        this.colorChangeListener = lsn;
    }
}
