/*
 * Shape image view whose shader is a RoundedShader, with a readable and settable radius; changing
 * the radius redraws the view.
 */
package com.d.a.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.shader.RoundedShader;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;

public class CircleImageView2 extends ShapeImageView {
	/**
	 * Assigned during the superclass constructor through createPathHelper. It must keep no
	 * initializer, because field initializers run after the super constructor and would overwrite
	 * it.
	 */
	private RoundedShader roundedShader;

	public CircleImageView2(Context context) {
		super(context);
	}

	public CircleImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public ShaderHelper createPathHelper() {
		roundedShader = new RoundedShader();
		return roundedShader;
	}

	public final int getRadius() {
		// 0 when no shader has been created yet.
		return roundedShader != null ? roundedShader.getRadius() : 0;
	}

	public final void setRadius(int radius) {
		if (roundedShader != null) {
			roundedShader.setRadius(radius);
			invalidate();
		}
	}
}
