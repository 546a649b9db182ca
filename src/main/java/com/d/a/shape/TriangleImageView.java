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
	 * Must stay without an initializer: createPathHelper sets it during the superclass
	 * constructor, and an initializer would run afterwards and reset it to null.
	 */
	private BubbleShader triangleHelper;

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
		triangleHelper = new BubbleShader();
		return triangleHelper;
	}

	public int getTriangleHeightPx() {
		// Returns 0 or LEFT when there is no helper.
		return triangleHelper != null ? triangleHelper.getTriangleHeightPx() : 0;
	}

	public void setTriangleHeightPx(int triangleHeightPx) {
		// Redraws only when a helper exists.
		if (triangleHelper != null) {
			triangleHelper.setTriangleHeightPx(triangleHeightPx);
			invalidate();
		}
	}

	public BubbleShader.ArrowPosition getArrowPosition() {
		return triangleHelper != null ? triangleHelper.getArrowPosition()
				: BubbleShader.ArrowPosition.LEFT;
	}

	public void setArrowPosition(BubbleShader.ArrowPosition arrowPosition) {
		if (triangleHelper != null) {
			triangleHelper.setArrowPosition(arrowPosition);
			invalidate();
		}
	}
}
