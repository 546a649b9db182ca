/*
 * Shape image view backed by a BubbleShader that exposes the triangle height in pixels and the
 * arrow side; each setter updates the shader and redraws.
 */
package com.d.a.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.shader.BubbleShader;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;

/**
 * Subclass of {@link ShapeImageView} using a {@link BubbleShader}, with a triangle height and arrow position.
 */
public class TriangleImageView extends ShapeImageView {
	/**
	 * Assigned from inside the superclass constructor through createPathHelper, so it must have no
	 * field initializer, which would run afterward and clear it.
	 */
	private BubbleShader bubbleShader;

	public TriangleImageView(Context context) {
		super(context);
	}

	public TriangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TriangleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public ShaderHelper createPathHelper() {
		bubbleShader = new BubbleShader();
		return bubbleShader;
	}

	public int getTriangleHeightPx() {
		// 0 until the shader exists.
		return bubbleShader != null ? bubbleShader.getTriangleHeightPx() : 0;
	}

	public void setTriangleHeightPx(int triangleHeightPx) {
		if (bubbleShader != null) {
			bubbleShader.setTriangleHeightPx(triangleHeightPx);
			invalidate();
		}
	}

	public BubbleShader.ArrowPosition getArrowPosition() {
		// LEFT is returned when no shader exists yet; it is a fallback, not a value read from the
		// shader.
		return bubbleShader != null ? bubbleShader.getArrowPosition()
				: BubbleShader.ArrowPosition.LEFT;
	}

	public void setArrowPosition(BubbleShader.ArrowPosition arrowPosition) {
		// Before the shader exists, the new position is discarded and nothing is redrawn.
		if (bubbleShader != null) {
			bubbleShader.setArrowPosition(arrowPosition);
			invalidate();
		}
	}
}
