/*
 * Holds a lazily created, process-wide singleton with a Frame2 processor and two bitmaps that
 * other code sets and reads. If no decorate bitmap has been set, getDecorateBitmap creates a
 * screen-sized ARGB_4444 image. The second bitmap is only stored and returned. release() recycles
 * both bitmaps and clears the references, so the next getDecorateBitmap() call allocates a fresh
 * one.
 */
package com.lemon.faceu.plugin.camera.decorate;

import android.graphics.Bitmap;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.fucamera.provider.Frame2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DecorateManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "DecorateManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static DecorateManager instance;

    private Bitmap decorateBitmap;

    private Frame2 decorateProcessor;

    private Bitmap mBitmap;

    private DecorateManager() {

    }

    public static DecorateManager getInstance() {
        // When a patch redirect is installed for this method, PatchProxy serves the call and the
        // body below is skipped; the same guard opens the other methods here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2905, new Class[0], DecorateManager.class)) {
            return (DecorateManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2905, new Class[0], DecorateManager.class);
        }
        if (instance == null) {
            synchronized (DecorateManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new DecorateManager();
                }
            }
        }
        return instance;
    }

    public Frame2 getDecorateProcessor() {
        return decorateProcessor;
    }

    public void setDecorateProcessor(Frame2 decorateProcessor) {
        this.decorateProcessor = decorateProcessor;
    }

    //装饰贴图背景
    public void setDecorateBitmap(Bitmap bitmap) {
        decorateBitmap = bitmap;
    }

    public void initDecorateBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2906, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2906, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "DecorateManager init failed");
        // Replaces any decorate bitmap set earlier with a new screen-sized ARGB_4444 bitmap.
        decorateBitmap = Bitmap.createBitmap(FuUtil.getScreenWidth(), FuUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
    }

    public Bitmap getDecorateBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2907, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2907, new Class[0], Bitmap.class);
        }
        // Creates the same screen-sized bitmap as initDecorateBitmap when none has been set, or
        // after release() cleared it.
        if (decorateBitmap == null) {
            decorateBitmap = Bitmap.createBitmap(FuUtil.getScreenWidth(), FuUtil.getScreenHeight(), Bitmap.Config.ARGB_4444);
        }
        return decorateBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2908, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "release: ");
        // The isRecycled() checks keep a bitmap that was already recycled elsewhere from being
        // recycled twice. Anyone still holding these bitmaps must not draw them after this.
        if (decorateBitmap != null && !decorateBitmap.isRecycled()) {
            decorateBitmap.recycle();
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        // Nulling the fields after recycling lets getDecorateBitmap() allocate a fresh bitmap and
        // makes getBitmap() return null instead of a recycled one.
        decorateBitmap = null;
        mBitmap = null;
    }
}
