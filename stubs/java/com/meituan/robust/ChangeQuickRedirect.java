// Stand-in for the Robust hot-patch runtime (com.meituan.robust, not served): the interface a loaded patch implements.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    Object accessDispatch(String methodName, Object[] paramArrayOfObject);

    boolean isSupport(String methodName, Object[] paramArrayOfObject);
}
