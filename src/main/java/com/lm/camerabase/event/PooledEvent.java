/*
 * Carries an event code, two int arguments and an optional object, and reuses instances through a
 * static linked free list capped at 50 entries. obtain pops an instance or allocates one, and
 * recycle, called by the publisher after delivery, pushes it back.
 */
package com.lm.camerabase.event;

public class PooledEvent {
	public int what;
	public int arg1;
	public int arg2;
	public Object obj;

	public long when;

	private PooledEvent next;

	private static final Object sPoolSync = new Object();
	private static PooledEvent sPool;
	private static int poolSize = 0;
	private static final int MAX_POOL_SIZE = 50;

	void recycle() {
		synchronized (sPoolSync) {
			// When the pool is full the instance is dropped for the garbage collector. Fields are
			// not cleared here, but obtain overwrites what, arg1, arg2 and obj.
			if (poolSize < MAX_POOL_SIZE) {
				next = sPool;
				sPool = this;
				++poolSize;
			}
		}
	}

	public static PooledEvent obtain(int what, int arg1, int arg2, Object obj) {
		PooledEvent e;
		synchronized (sPoolSync) {
			if (poolSize > 0) {
				e = sPool;
				sPool = sPool.next;
				--poolSize;
			} else {
				e = new PooledEvent();
			}
			e.next = null;
		}

		e.what = what;
		e.arg1 = arg1;
		e.arg2 = arg2;
		e.obj = obj;

		return e;
	}
	public static PooledEvent obtain(int what, int arg1, int arg2) {
		return obtain(what, arg1, arg2, null);
	}

	public static PooledEvent obtain(int what, int arg1) {
		return obtain(what, arg1, 0);
	}

	public static PooledEvent obtain(int what, Object obj) {
		return obtain(what, 0, 0, obj);
	}

	public static PooledEvent obtain(int what) {
		return obtain(what, 0);
	}

	public static PooledEvent obtain() {
		return obtain(0);
	}
}
