/*
 * Holds one chunk of audio bytes, its valid length, and its presentation time in microseconds. One
 * constructor wraps the caller's array. The other copies the bytes into an array taken from a
 * pool, and recycle hands that array back.
 */
package com.lemon.faceu.openglfilter.movie;

import com.lemon.faceu.sdk.utils.ObjectPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioFrame {
	public static ChangeQuickRedirect changeQuickRedirect;

	byte[] data;
	int size;
	long presentationTimeUs;

	AudioFrame(byte[] data, int size, long presentationTimeUs) {
		this.data = data;
		this.size = size;
		this.presentationTimeUs = presentationTimeUs;
	}

	/**
	 * Reuses the pooled array only when it holds at least size bytes; otherwise it allocates an
	 * array of exactly size bytes.
	 */
	AudioFrame(byte[] srcData, int size, long presentationTimeUs, ObjectPool<byte[]> dataCachePool) {
		this.data = dataCachePool.obtain();
		if (this.data == null || this.data.length < size) {
			this.data = new byte[size];
		}
		this.size = size;
		System.arraycopy(srcData, 0, this.data, 0, size);
		this.presentationTimeUs = presentationTimeUs;
	}

	public void recycle(ObjectPool<byte[]> dataCachePool) {
		if (PatchProxy.isSupport(new Object[]{dataCachePool}, this, changeQuickRedirect, false, 2489, new Class[]{ObjectPool.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{dataCachePool}, this, changeQuickRedirect, false, 2489, new Class[]{ObjectPool.class}, Void.TYPE);
			return;
		}
		// Clearing data makes a second recycle do nothing, so this frame cannot put the same array
		// into the pool twice.
		if (data != null) {
			dataCachePool.cache(data);
			data = null;
			size = 0;
		}
	}
}
