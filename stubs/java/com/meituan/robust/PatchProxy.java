// Stand-in for the Robust hot-patch runtime (com.meituan.robust, not served). A method's guard asks isSupport;
// with no patch loaded (changeQuickRedirect null) it answers false, and the method runs its own body.
package com.meituan.robust;

public class PatchProxy {
    public static boolean isSupport(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                    boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        if (changeQuickRedirect == null) {
            return false;
        }
        return changeQuickRedirect.isSupport(methodKey(current, isStatic, methodNumber), params(paramsArray, current, isStatic));
    }

    public static Object accessDispatch(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                        boolean isStatic, int methodNumber, Class[] paramsClassTypes, Class returnType) {
        if (changeQuickRedirect == null) {
            return null;
        }
        return changeQuickRedirect.accessDispatch(methodKey(current, isStatic, methodNumber), params(paramsArray, current, isStatic));
    }

    private static String methodKey(Object current, boolean isStatic, int methodNumber) {
        return (isStatic ? "static" : current.getClass().getName()) + ":" + methodNumber;
    }

    /**
     * In this stub a static method still gets a trailing null slot, and a null paramsArray throws.
     * In Robust, a static call gets no extra slot and a null paramsArray gives null.
     */
    private static Object[] params(Object[] paramsArray, Object current, boolean isStatic) {
        Object[] all = new Object[paramsArray.length + 1];
        System.arraycopy(paramsArray, 0, all, 0, paramsArray.length);
        all[paramsArray.length] = isStatic ? null : current;
        return all;
    }
}
