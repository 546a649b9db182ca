/*
 * Bridges the GLSurfaceView render callbacks and a few control calls to static native functions in
 * the lmgraphic library. The constructor hands the name string to the native side first. The GL
 * thread then drives surface creation, resizing and per-frame drawing, while destroy, adjust and
 * doExport forward directly. Every native call is static and takes no instance handle, so all
 * instances address the same native state. Each public method first asks PatchProxy whether a
 * redirect is registered; if one is, it dispatches there and skips its own body.
 */
package com.lemon.libgraphic;

import android.opengl.GLSurfaceView;

import com.lemon.libgraphic.bridging.PixelsReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NativeExampleRender implements GLSurfaceView.Renderer {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once at class initialization, so the native symbols are bound before the
        // constructor calls onInstance.
        System.loadLibrary("lmgraphic");
    }

    public NativeExampleRender(String faceName){
        onInstance(faceName);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (PatchProxy.isSupport(new Object[]{gl, config}, this, changeQuickRedirect, false, 3342, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeQuickRedirect, false, 3342, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE);
            return;
        }
        onGLCreate();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3343, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3343, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Resolves to the static native onSurfaceChanged(int, int) overload, not back to this
        // method, because the parameter lists differ.
        onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 3344, new Class[]{GL10.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 3344, new Class[]{GL10.class}, Void.TYPE);
            return;
        }
        // Likewise calls the no-argument native onDrawFrame, not this override.
        onDrawFrame();
    }

    public void destroy(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3345, new Class[0], Void.TYPE);
            return;
        }
        onDestroy();
    }

    public void adjust(int index, float value){
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Float(value)}, this, changeQuickRedirect, false, 3346, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Float(value)}, this, changeQuickRedirect, false, 3346, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            // Passes the index and value unchanged; no range check is made on the Java side.
            onAdjust(index, value);
        }
    }

    public void doExport(PixelsReceiver pr) {
        if (PatchProxy.isSupport(new Object[]{pr}, this, changeQuickRedirect, false, 3347, new Class[]{PixelsReceiver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pr}, this, changeQuickRedirect, false, 3347, new Class[]{PixelsReceiver.class}, Void.TYPE);
        } else {
            // The PixelsReceiver is passed to native code as is; null is not rejected here.
            onDoExport(pr);
        }
    }

    private static native void onGLCreate();

    private static native void onInstance(String f);

    private static native void onSurfaceChanged(int w, int h);

    private static native void onDrawFrame();

    private static native void onDestroy();

    private static native void onDoExport(PixelsReceiver pr);

    private static native void onAdjust(int index, float value);
}
