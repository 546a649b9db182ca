/*
 * Adds up the Integer values of a list of RedDot entries for the ValueCombiner interface, counting
 * null and non-Integer values as zero.
 */
package com.lemon.faceu.common.reddot.count;

import com.lemon.faceu.common.reddot.RedDot;
import com.lemon.faceu.common.reddot.ValueCombiner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class RedDotSumCounter implements ValueCombiner {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object combine(List values) {
        // The raw list is passed on unchecked as List<RedDot>; an element of another type fails
        // with ClassCastException inside the loop.
        return sumRedDots(values);
    }

    public Integer sumRedDots(List<RedDot> values) {
        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, 1227, new Class[]{List.class}, Integer.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, 1227, new Class[]{List.class}, Integer.class);
        }
        // An empty list gives 0, a null list throws on iteration, and the int sum wraps on
        // overflow.
        int count = 0;
        for (RedDot dot : values) {
            Object val = dot.getValue();
            if (val == null)
                val = 0;
            if (!(val instanceof Integer))
                val = 0;
            count += (Integer) val;
        }
        return count;
    }
}
