package com.d.a.shape;

import android.content.Context;
import android.util.AttributeSet;

import com.ui.image.shape.helper.ShapeHelper;
import com.ui.image.shape.helper.TriangleShapeHelper;

/**
 * Subclass of {@link ShapeImageView} using a {@link TriangleShapeHelper}, with a triangle height and arrow position.
 */
public class TriangleImageView extends ShapeImageView {
	/**
	 * Must stay without an initializer: createPathHelper sets it during the superclass
	 * constructor, and an initializer would run afterwards and reset it to null.
	 */
	private TriangleShapeHelper triangleHelper;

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
	public ShapeHelper createPathHelper() {
		triangleHelper = new TriangleShapeHelper();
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

	public TriangleShapeHelper.ArrowPosition getArrowPosition() {
		return triangleHelper != null ? triangleHelper.getArrowPosition()
				: TriangleShapeHelper.ArrowPosition.LEFT;
	}

	public void setArrowPosition(TriangleShapeHelper.ArrowPosition arrowPosition) {
		if (triangleHelper != null) {
			triangleHelper.setArrowPosition(arrowPosition);
			invalidate();
		}
	}
}
