/*
 * Compares two references for equality without failing on null: true when both are the same
 * reference, including both null, otherwise a.equals(b) when a is non-null.
 */
package com.lemon.yoka.posture;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObjectUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean equals(Object a, Object b){
        // When PatchProxy reports a redirect for this static method, the call goes there and its
        // result is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[]{a, b}, null, changeQuickRedirect, true, 8551, new Class[]{Object.class, Object.class}, Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{a, b}, null, changeQuickRedirect, true, 8551, new Class[]{Object.class, Object.class}, Boolean.TYPE);
        }
        return (a == b) || (a != null && a.equals(b));
    }
}
