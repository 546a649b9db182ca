/*
 * Reports whether a list is null or holds no elements.
 */
package com.bytedance.crash.util;

import java.util.List;

public class CollectionUtils {
    public static boolean isEmpty(List<?> list){
        if(list == null || list.size() == 0)
            return true;
        return false;
    }
}
