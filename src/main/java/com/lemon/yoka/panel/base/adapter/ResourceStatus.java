/*
 * Keeps one integer status per item id in a LongSparseArray and returns 1 for any id never stored.
 */
package com.lemon.yoka.panel.base.adapter;

import android.util.LongSparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResourceStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ResourceStatus";

    /**
     * A later putStatus for the same id replaces the earlier value.
     */
    private LongSparseArray<Integer> statusMap = new LongSparseArray<>();

    public void putStatus(long id, int status) {
        if (PatchProxy.isSupport(new Object[]{new Long(id), new Integer(status)}, this, changeQuickRedirect, false, 8087, new Class[]{long.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id), new Integer(status)}, this, changeQuickRedirect, false, 8087, new Class[]{long.class, int.class}, Void.TYPE);
            return;
        }

        statusMap.put(id, status);
    }

    public int getStatus(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 8088, new Class[]{long.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, 8088, new Class[]{long.class}, Integer.TYPE);
        }

        // The default 1 is the code that FilterChildViewHolder.updateState handles with
        // showProgress.
        return statusMap.get(id, 1);
    }
}
