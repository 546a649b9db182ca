/*
 * Groups up to 24 TTAttribute entries for one face; attributeCount gives how many of the leading
 * slots toString reads.
 */
package com.lm.cvlib.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TTFaceAttributeInfo {
    public static final int TT_MOBILE_HUMAN_ACTION_MAX_FACE_ATTRIBUTE_COUNT = 24;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检测的属性数量
     */
    public int attributeCount;

    /**
     * 检测的属性数据
     */
    public TTAttribute[] attributes = new TTAttribute[
            TT_MOBILE_HUMAN_ACTION_MAX_FACE_ATTRIBUTE_COUNT];

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12101,
                new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12101,
                    new Class[0], String.class);
        }
        StringBuilder builder = new StringBuilder();
        // Reads only the first attributeCount slots. Each of those slots must be non-null and the
        // count at most 24, or this throws. A count of 0 gives an empty string, and every entry,
        // the last one included, is followed by ", ".
        for (int i =0; i < attributeCount; i++) {
            builder.append(attributes[i].toString()).append(", ");
        }
        return builder.toString();
    }
}
