/*
 * Delegates measuring, drawing and border styling of an ImageView to a shader helper that each
 * subclass creates. The helper is made on first access and initialised from the layout attributes
 * in every constructor. It is told about each new drawable and size, and it gets the first chance
 * to draw. Setters change the helper's state and then invalidate, so the next onDraw uses it.
 */
package com.d.a.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.siyamed.shapeimageview.shader.ShaderHelper;

/**
 * ImageView whose measuring, drawing and border settings are delegated to a ShaderHelper supplied
 * by the subclass.
 */
public abstract class ShapeImageView extends ImageView {
	private static final boolean DEBUG = false;

	/**
	 * Created once by createPathHelper and kept for the view's lifetime.
	 */
	private ShaderHelper pathHelper;

	public ShapeImageView(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}

	public ShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		getPathHelper().init(context, attrs, defStyle);
	}

	protected abstract ShaderHelper createPathHelper();

	/**
	 * Lazy creation is needed because overridden methods can be called by ImageView's own
	 * constructor, before this class's constructors reach initAttributes; whichever call comes
	 * first creates the helper.
	 */
	protected ShaderHelper getPathHelper() {
		if (pathHelper == null) {
			pathHelper = createPathHelper();
		}
		return pathHelper;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// a square shape uses the width spec for both dimensions
		if (getPathHelper().isSquare()) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		// Passes the drawable ImageView now holds rather than the bitmap, so the helper gets the
		// same kind of object from all three setters.
		getPathHelper().onImageDrawableReset(getDrawable());
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		getPathHelper().onImageDrawableReset(getDrawable());
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		getPathHelper().onImageDrawableReset(getDrawable());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Lets the helper fit its shader to the new view bounds.
		getPathHelper().onSizeChanged(w, h);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The helper returns true when it has drawn the shaped image itself; on false, ImageView's
		// normal drawing is used.
		if (!getPathHelper().onDraw(canvas))
			super.onDraw(canvas);
	}

	/**
	 * Each border setter below updates the helper and then invalidates, so the change shows on the
	 * next draw.
	 */
	public void setBorderColor(int borderColor) {
		getPathHelper().setBorderColor(borderColor);
		invalidate();
	}

	public int getBorderWidth() {
		return getPathHelper().getBorderWidth();
	}

	public void setBorderWidth(int borderWidth) {
		getPathHelper().setBorderWidth(borderWidth);
		invalidate();
	}

	public float getBorderAlpha() {
		return getPathHelper().getBorderAlpha();
	}

	public void setBorderAlpha(float borderAlpha) {
		getPathHelper().setBorderAlpha(borderAlpha);
		invalidate();
	}

	/**
	 * Takes effect in onMeasure, which then measures from the width spec only.
	 */
	public void setSquare(boolean square) {
		getPathHelper().setSquare(square);
		invalidate();
	}
}
