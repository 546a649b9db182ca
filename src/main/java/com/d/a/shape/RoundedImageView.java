/*
 * Shape image view backed by a CircleShader whose border radius is exposed as a float; setting it
 * redraws the view.
 */
package com.d.a.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.shader.CircleShader;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;

/**
 * Subclass of {@link ShapeImageView} with a border radius.
 */
public class RoundedImageView extends ShapeImageView {
	/**
	 * Set inside the superclass constructor via createPathHelper, so it must not get a field
	 * initializer, which would run later and replace it.
	 */
	private CircleShader circleShader;

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public ShaderHelper createPathHelper() {
		circleShader = new CircleShader();
		return circleShader;
	}

	public float getBorderRadius() {
		return circleShader != null ? circleShader.getBorderRadius() : 0;
	}

	public void setBorderRadius(float borderRadius) {
		// A value set before the shader exists is dropped, not stored.
		if (circleShader != null) {
			circleShader.setBorderRadius(borderRadius);
			invalidate();
		}
	}
}
