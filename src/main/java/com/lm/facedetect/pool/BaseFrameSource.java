/*
 * Partial FrameSource that fixes the pool size at two, leaving frame size and result delivery to
 * subclasses.
 */
package com.lm.facedetect.pool;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseFrameSource implements FrameSource {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getPoolSize() {
        return 2;
    }
}
