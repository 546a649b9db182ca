/*
 * Supplies no-op onFrame and destroy so subclasses override only what they need.
 */
package com.lemon.faceu.openglfilter.movie;

import com.meituan.robust.ChangeQuickRedirect;

public class AudioWriterBase implements FrameCallback {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onFrame(byte[] data, int size, long timestamp, int bytePerMS) {

	}

	public void destroy() {

	}
}
