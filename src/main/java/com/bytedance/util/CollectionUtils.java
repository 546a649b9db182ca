/*
 * Null-tolerant helpers for lists, string sets and joining collections.
 */
package com.bytedance.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 集合工具类
 */
public class CollectionUtils {

    /**
     * Treats null like an empty list.
     */
    public static boolean isEmpty(List<?> pList) {
        return pList == null || pList.size() == 0;
    }

    /**
     * pSet must be non-null; elements land in the set's iteration order.
     */
    public static String[] toArray(Set<String> pSet) {
        String[] array = new String[pSet.size()];
        Iterator<String> iterator = pSet.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            array[index++] = iterator.next();
        }
        return array;
    }

    /**
     * Returns null for a null collection and "" for an empty one; e.g. [a, b, c] with "," gives
     * "a,b,c". A null item throws.
     */
    public static String join(final Collection collection, final String separator)
    {
        if (collection == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item: collection) {
            if (first) {
                first = false;
            } else {
                sb.append(separator);
            }
            sb.append(item.toString());
        }
        return sb.toString();
    }
}
