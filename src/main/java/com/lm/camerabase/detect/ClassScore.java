/*
 * Holds one classification result, an int category with a float probability, and prints it as the
 * pair "(category,prob)".
 */
package com.lm.camerabase.detect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClassScore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float prob;
    public int category;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10923, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10923, new Class[0], String.class);
        }
        // For category 3 and prob 0.5 the result is "(3,0.5)".
        return "(" + category + "," + prob + ")";
    }
}
