/*
 * Keeps the filters that callers add in rawFilters, and a flattened copy in flatFilters where each
 * nested GPUImageFilterGroup is replaced, recursively, by its own leaf filters. Each add or remove
 * rebuilds flatFilters in place, so getFilters hands out the same list object for the whole life
 * of the group. Init, destroy, freeze and unfreeze walk flatFilters, so leaf filters inside nested
 * groups are reached through this list rather than through the nested groups' own calls.
 */
package com.lemon.faceu.openglfilter.gpuimage.filtergroup;

import com.lemon.faceu.openglfilter.common.FilterCompat;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterGroupBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilterGroupBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filters exactly as added, with nested groups included. addFilter never stores null.
     */
    protected List<GPUImageFilter> rawFilters = new ArrayList<>();
    /**
     * Holds only leaf filters. rebuildFlatFilters clears and refills it but never replaces it.
     */
    protected List<GPUImageFilter> flatFilters = new ArrayList<>();

    /**
     * Returns the live flat list. Because its identity never changes, a parent that caches by list
     * reference sees no change after an add or remove.
     */
    @Override
    public List<GPUImageFilter> getFilters() {
        return flatFilters;
    }

    @Override
    public void addFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2207,
                new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2207,
                    new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }
        if (filter == null) {
            return;
        }

        // Rebuilding on every add keeps flatFilters current. The new filter is not initialized
        // here.
        rawFilters.add(filter);
        rebuildFlatFilters();
    }

    @Override
    public void removeFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2208,
                new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2208,
                    new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }
        // Removing a filter that is not present leaves rawFilters as it was, but the rebuild still
        // runs.
        rawFilters.remove(filter);
        rebuildFlatFilters();
    }

    @Override
    public void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2209, new Class[0], Void.TYPE);
            return;
        }
        // The base class sets up first, then each leaf filter is initialized in list order.
        super.initLocations();
        for (int i = 0; i < flatFilters.size(); ++i) {
            flatFilters.get(i).init();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2210, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2210, new Class[0], Void.TYPE);
            return;
        }
        for (GPUImageFilter f: flatFilters) {
            f.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void releaseNoGLESRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2211, new Class[0], Void.TYPE);
            return;
        }
        for (GPUImageFilter f: flatFilters) {
            f.releaseNoGLESRes();
        }
        // With this flag set, the raw filters are released too. Nested groups then get the call
        // themselves, and a direct leaf filter, which sits in both lists, is released twice.
        if (FilterCompat.saveParamsOnRelease) {
            for (GPUImageFilter f: rawFilters) {
                f.releaseNoGLESRes();
            }
        }
        super.releaseNoGLESRes();
    }

    @Override
    public void freeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2212, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2212, new Class[0], Void.TYPE);
            return;
        }
        // The base class first, then each leaf filter; unfreeze mirrors this.
        super.freeze();
        for (GPUImageFilter f: flatFilters) {
            f.freeze();
        }
    }

    @Override
    public void unfreeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2213, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2213, new Class[0], Void.TYPE);
            return;
        }
        super.unfreeze();
        for (GPUImageFilter f: flatFilters) {
            f.unfreeze();
        }
    }

    /**
     * Returns the same list as getFilters. The flattening code in both group classes calls this
     * method instead of getFilters.
     */
    public List<GPUImageFilter> getFilters2() {
         return flatFilters;
    }

    // expands nested filter groups into a single flat filter list
    public void rebuildFlatFilters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2214, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2214, new Class[0], Void.TYPE);
            return;
        }
        // A null raw list leaves flatFilters untouched.
        if (rawFilters == null) {
            return;
        }
        // Clearing rather than replacing means every holder of the old reference sees the rebuilt
        // contents.
        if (flatFilters != null && !flatFilters.isEmpty()) {
            flatFilters.clear();
        }

        // Example: rawFilters [A, G], where G holds [B, H] and H holds [C], yields [A, B, C]. G
        // and H themselves never appear in flatFilters.
        for (GPUImageFilter f: rawFilters) {
            if (f instanceof GPUImageFilterGroup) {
                GPUImageFilterGroup subGroup = (GPUImageFilterGroup) f;
                subGroup.rebuildFlatFilters();
                List<GPUImageFilter> filters = subGroup.getFilters2();
                if (filters != null && !filters.isEmpty()) {
                    flatFilters.addAll(filters);
                }
            } else {
                flatFilters.add(f);
            }
        }
    }
}
