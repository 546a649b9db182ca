/*
 * Wraps a GraphicBuffer that it creates through reflection. The constructor looks up the class,
 * its static create(int, int, int, int) factory and its mNativeObject field, then calls create
 * once. getNativeObject later reads that field from the created instance. If any reflection step
 * fails, the buffer stays null and getNativeObject returns 0, so callers must treat 0 as having no
 * buffer.
 */
package com.lm.cam.egl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 代理 android.view.GraphicBuffer 类
 */
public class GraphicBufferProxy {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Object mRealGraphicBuffer;

    private Field mNativeObjectField;

    public GraphicBufferProxy(int width, int height, int format, int usage) {
        try {
            Class<?> graphicBufferClass = Class.forName("android.view.GraphicBuffer");
            Method createMethod = graphicBufferClass.getDeclaredMethod("create", int.class, int.class, int.class, int.class);
            createMethod.setAccessible(true);
            mNativeObjectField = graphicBufferClass.getDeclaredField("mNativeObject");
            mNativeObjectField.setAccessible(true);

            // create is static, so the receiver is null and the four ints are autoboxed into
            // invoke's argument array.
            mRealGraphicBuffer = createMethod.invoke(null, width, height, format, usage);
        } catch (Exception e) {
            e.printStackTrace();
            mRealGraphicBuffer = null;
        }
    }

    public long getNativeObject() {
        // When PatchProxy accepts this call, accessDispatch supplies the value and nothing below
        // runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10803, new Class[0], long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10803,
                    new Class[0], long.class);
        }
        try {
            if (mNativeObjectField == null || mRealGraphicBuffer == null) {
                return 0;
            }
            // the native handle may be declared as int or as long
            if (mNativeObjectField.getType() == int.class) {
                return mNativeObjectField.getInt(mRealGraphicBuffer);
            } else {
                return mNativeObjectField.getLong(mRealGraphicBuffer);
            }
        } catch (IllegalAccessException e) {
            // A field that cannot be read also returns 0, the same as having no buffer.
            return 0;
        }
    }
}
