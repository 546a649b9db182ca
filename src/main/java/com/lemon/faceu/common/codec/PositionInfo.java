/*
 * FrameLoaderException that carries an x/y integer pair with its message; both values are set in
 * the constructor and only read afterwards.
 */
package com.lemon.faceu.common.codec;

import com.meituan.robust.ChangeQuickRedirect;

public class PositionInfo extends FrameLoaderException {
	public static ChangeQuickRedirect changeQuickRedirect;

	public PositionInfo(String msg, int x, int y) {
		super(msg);
		X = x;
		Y = y;
	}
	
	public int getX() {
		return X;
	}
	
	public int getY() {
		return Y;
	}
	
	private int X, Y;
}
