// Stand-in for the shape image-view helper library (com.ui.image.shape.helper, not served) behind the
// com.d.a.shape views: draws the view's bitmap through a shader clipped to the subclass's path, with
// an optional border along that path.
package com.ui.image.shape.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public abstract class ShapeHelper {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private int viewWidth;
    private int viewHeight;
    private int borderWidth;
    private float borderAlpha = 1f;
    private boolean square;

    public void init(Context context, AttributeSet attrs, int defStyle) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
    }

    /** The outline of the shape inside a width by height box. */
    protected abstract void buildPath(Path path, int width, int height);

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        borderPaint.setAlpha(Math.round(borderAlpha * 255));
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
    }

    public float getBorderAlpha() {
        return borderAlpha;
    }

    public void setBorderAlpha(float borderAlpha) {
        this.borderAlpha = borderAlpha;
        borderPaint.setAlpha(Math.round(borderAlpha * 255));
    }

    public void onDrawableChanged(Drawable drawable) {
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        bitmapPaint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        updateShape();
    }

    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        updateShape();
    }

    /** Redraws the path for the current size; the bitmap is scaled to cover the view (center crop). */
    protected final void updateShape() {
        path.reset();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        buildPath(path, viewWidth, viewHeight);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float scale = Math.max(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f, (viewHeight - bitmap.getHeight() * scale) / 2f);
            bitmapPaint.getShader().setLocalMatrix(matrix);
        }
    }

    /** False when there is no bitmap to shape, so the view draws itself. */
    public boolean onDraw(Canvas canvas) {
        if (bitmap == null || path.isEmpty()) {
            return false;
        }
        canvas.drawPath(path, bitmapPaint);
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
        return true;
    }
}
