/*
 * A FrameLayout that clips each child it draws to a rounded rectangle held as a Path. The path is
 * rebuilt whenever the rectangle or the corner radius changes. onSizeChanged resets the rectangle
 * to the full view bounds, so a radius set before layout still applies once the size is known.
 * drawChild applies the path around each child's draw.
 */
package com.lemon.yoka.gallery.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClipFrameLayout extends FrameLayout {

	private final Path clipPath = new Path();
	private final RectF clipRect = new RectF();
	private float cornerRadius;

	public ClipFrameLayout(@NotNull Context context) {
		super(context);
	}

	public ClipFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The rectangle spans the whole view in local coordinates, for example 0,0 to 1080,1920,
		// so the rounded corners sit on the view's own edges.
		final RectF rect = new RectF(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight());
		this.setClipRect(rect);
	}

	public boolean drawChild(@Nullable Canvas canvas, @Nullable View child, long drawingTime) {
		if (canvas == null || child == null)
			return false;
		// Saving and restoring around the clip keeps it from carrying over to later siblings or to
		// the parent's own drawing.
		int saveCount = canvas.save();
		canvas.clipPath(this.clipPath);
		boolean drawn = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(saveCount);
		return drawn;
	}

	public final void setClipRect(@NotNull RectF value) {
		clipRect.set(value);
		clipPath.reset();
		clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
	}

	/**
	 * Both setters rebuild the path from both fields, so the order in which the radius and the
	 * rectangle are set does not matter.
	 */
	public final void setRadius(float value) {
		cornerRadius = value;
		clipPath.reset();
		clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
	}
}
