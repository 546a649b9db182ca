/*
 * Serializable record of a thumbnail's screen position, size, corner radius and placeholder
 * colour, with Gson field names for its JSON form. ThumbnailAnimator reads the position and size
 * to work out its starting translation and scale.
 */
package com.lemon.yoka.gallery.anim;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewBounds implements Serializable {

	/**
	 * Screen coordinates of the thumbnail's top-left corner, compared against
	 * View.getLocationOnScreen in ThumbnailAnimator.
	 */
	@SerializedName("x_location")
	private int xLocation;
	@SerializedName("y_location")
	private int yLocation;
	@SerializedName("width")
	private int width;
	/**
	 * Zero or negative widths and heights are treated as 1 by ThumbnailAnimator.
	 */
	@SerializedName("height")
	private int height;
	@SerializedName("radius")
	private int radius;
	@SerializedName("placeholderColor")
	private int placeholderColor = 0;

	public int getXLocation() {
		return xLocation;
	}

	public void setXLocation(int xLocation) {
		this.xLocation = xLocation;
	}

	public int getYLocation() {
		return yLocation;
	}

	public void setYLocation(int yLocation) {
		this.yLocation = yLocation;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getPlaceholderColor() {
		return placeholderColor;
	}

	public void setPlaceholderColor(int placeholderColor) {
		this.placeholderColor = placeholderColor;
	}
}
