/*
 * Holds a native result handle and frees it through destroy. destroy passes the handle to one
 * LMDetector shared by all instances and then sets it to 0. Because 0 marks the handle as freed,
 * repeated destroy calls and the later finalize call free nothing more. Each method first asks
 * PatchProxy whether to route the call through accessDispatch, and if so it skips its own body.
 */
package com.lm.cvlib.common;

import com.lm.cvlib.jni.LMDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CvResultHandle {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 结果获取的句柄 */
    private long handle; // 由jni层来管理其内存

    /** jni调用的句柄 */
    private static LMDetector lmDetector = new LMDetector();

    public CvResultHandle(long handle) {
        this.handle=handle;
    }

    /**
     * Synchronized so that a thread cannot read a nonzero handle while another thread is freeing
     * it.
     */
    public synchronized void destroy(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12097,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12097,
                    new Class[0], void.class);
            return;
        }

        if (handle != 0) {
            lmDetector.destroyLMResult(handle);
            handle=0;
        }

    }

    public long getHandle() {
        return handle;
    }


    @Override
    public void finalize() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12098,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12098,
                    new Class[0], void.class);
            return;
        }
        destroy();
        super.finalize();
    }

}
