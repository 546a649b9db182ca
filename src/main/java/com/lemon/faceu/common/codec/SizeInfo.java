/*
 * FrameLoaderException that carries a width and height with its message; the private fields are
 * set once in the constructor and exposed only through the two getters.
 */
package com.lemon.faceu.common.codec;

import com.meituan.robust.ChangeQuickRedirect;

public class SizeInfo extends FrameLoaderException {
	public static ChangeQuickRedirect changeQuickRedirect;

	public SizeInfo(String msg, int w, int h) {
		super(msg);
		width = w;
		height = h;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	private int width, height;
}
