/*
 * Static helpers over java.util collections: concatenation into a new list, set difference, and a
 * null-tolerant emptiness test.
 */
package com.lemon.faceu.common.faceutils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CollectionUtils() {
    }

    public static <T> List<T> concat(Collection<T> first, Collection<T> second) {
        if (PatchProxy.isSupport(new Object[]{first, second}, (Object)null, changeQuickRedirect, true, 714, new Class[]{Collection.class, Collection.class}, List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[]{first, second}, (Object)null, changeQuickRedirect, true, 714, new Class[]{Collection.class, Collection.class}, List.class);
        } else {
            // A new ArrayList keeps order and duplicates, first's elements then second's; for
            // example, [a, b] and [b, c] give [a, b, b, c]. A null argument makes addAll throw.
            ArrayList<T> result = new ArrayList<>();
            result.addAll(first);
            result.addAll(second);
            return result;
        }
    }

    public static <T> Set<T> difference(Collection<T> source, Collection<T> toRemove) {
        if (PatchProxy.isSupport(new Object[]{source, toRemove}, (Object)null, changeQuickRedirect, true, 713, new Class[]{Collection.class, Collection.class}, Set.class)) {
            return (Set)PatchProxy.accessDispatch(new Object[]{source, toRemove}, (Object)null, changeQuickRedirect, true, 713, new Class[]{Collection.class, Collection.class}, Set.class);
        } else {
            // Copying into a HashSet drops duplicates and order before removal; for example, [a,
            // a, b, c] minus [c] gives {a, b}. Neither input is modified.
            HashSet<T> result = new HashSet<>(source);
            result.removeAll(toRemove);
            return result;
        }
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        boolean empty;
        if (PatchProxy.isSupport(new Object[]{collection}, (Object)null, changeQuickRedirect, true, 712, new Class[]{Collection.class}, Boolean.TYPE)) {
            empty = (Boolean)PatchProxy.accessDispatch(new Object[]{collection}, (Object)null, changeQuickRedirect, true, 712, new Class[]{Collection.class}, Boolean.TYPE);
        } else {
            // Null counts as empty, so callers can skip a separate null check.
            empty = collection == null || collection.size() == 0;
        }

        return empty;
    }
}
