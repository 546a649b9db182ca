/*
 * Equality helpers for effect lists and arbitrary objects; the list check compares sizes first,
 * then each position with the element's equals.
 */
package com.lemon.dataprovider.common;

import android.support.annotation.NonNull;

import com.lemon.dataprovider.IEffectInfo;

import java.util.List;

public class ListUtils {
    // Elements that are null in either list at the same position count as matching.
    public static boolean isSameList(@NonNull List<IEffectInfo> a, @NonNull List<IEffectInfo> b) {
        // Null lists are still handled despite the annotations: two null lists match, and one null
        // list against a non-null one does not.
        if (a == null && b == null) {
            return true;
        }
        if (a != null && b == null) {
            return false;
        }
        if (a == null && b != null) {
            return false;
        }
        if (a.size() != b.size()) {
            return false;
        }
        for (int i=0, n=a.size(); i<n; i++) {
            if (a.get(i) != null && b.get(i) != null && !a.get(i).equals(b.get(i))) {
                return false;
            }
        }
        return true;
    }

    static public boolean equals (Object left, Object right) {
        // Null-safe: two nulls match by reference, and a null left with a non-null right returns
        // false without calling equals.
        return left == right || (left != null && left.equals(right));
    }
}
