/*
 * Static checks that classify filter ids against fixed lists of values. The two checks taking Long
 * can be replaced by a patch through PatchProxy; the int switch has no such check.
 */
package com.lemon.yoka.filter.callback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FilterIds {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * True only for the seven listed values. The comparisons unbox the Long, so a null argument
     * throws NullPointerException.
     */
    public static boolean isKnownFilterId(Long filterId) {
        if(PatchProxy.isSupport(new Object[]{filterId}, null, changeQuickRedirect, true, 6766, new Class[]{Long.class}, Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{filterId}, null, changeQuickRedirect, true, 6766, new Class[]{Long.class}, Boolean.TYPE);
        }

        if (filterId == 42000L ||
                filterId == 40000L ||
                filterId == 44000L ||
                filterId == 46000L ||
                filterId == 47000L ||
                filterId == 48000L ||
                filterId == 49000L) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for any non-null, non-negative id outside the seven listed values and true
     * otherwise. For example, 40001 gives true, 40000 gives false, and null or -1 gives true.
     */
    public static boolean isDownloadableId(Long filterId) {
        if(PatchProxy.isSupport(new Object[]{filterId}, null, changeQuickRedirect, true, 6767, new Class[]{Long.class}, Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{filterId}, null, changeQuickRedirect, true, 6767, new Class[]{Long.class}, Boolean.TYPE);
        }

        if (filterId != null && filterId >= 0 &&
                filterId != 40001L &&
                filterId != 44001L &&
                filterId != 42001L &&
                filterId != 46001L &&
                filterId != 47001L &&
                filterId != 48001L &&
                filterId != 49001L) {
            return false;
        }
        return true;
    }

    public static boolean isSupportedId(long filterId) {
        // Accepts 1 in addition to the seven values isKnownFilterId accepts. The long is cast to
        // int first, so only its low 32 bits count: 4294967297 matches case 1 and returns true.
        switch ((int) filterId) {
            case 1:
            case 40000:
            case 42000:
            case 44000:
            case 46000:
            case 47000:
            case 48000:
            case 49000:
                return true;
            default:
                return false;
        }
    }
}
