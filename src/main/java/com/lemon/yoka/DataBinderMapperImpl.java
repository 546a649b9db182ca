/*
 * Maps data-binding layouts to binding objects for this module, but its tag table and ID map are
 * empty, so no layout resolves here: getDataBinder returns null, or throws when a layout needs a
 * tag that its view lacks. getLayoutId looks a tag up in IdLookup.idMap, and convertBrIdToString
 * reads IdNames. collectDependencies lists the base adapters mapper so lookups can also be
 * answered there. Every method first lets PatchProxy dispatch to an installed patch.
 */
package com.lemon.yoka;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Layout IDs whose root view must carry a tag. Nothing is ever put here, so get() returns the
     * default 0 for every ID and the null branch is taken.
     */
    private static final SparseIntArray TAG_REQUIRED = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // If PatchProxy reports a patch for this method, the patched code supplies the result and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{component, view, new Integer(layoutId)}, this, changeQuickRedirect, false, 4687, new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{component, view, new Integer(layoutId)}, this, changeQuickRedirect, false, 4687, new Class[]{DataBindingComponent.class, View.class, Integer.TYPE}, ViewDataBinding.class);
        } else if (TAG_REQUIRED.get(layoutId) <= 0 || view.getTag() != null) {
            // The result is null when the layout needs no tag, since get gives 0 for unknown IDs,
            // or when the view already has a tag; null means no binding is produced here.
            return null;
        } else {
            // Reached only for a layout listed in TAG_REQUIRED whose view has no tag.
            throw new RuntimeException("view must have a tag");
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (PatchProxy.isSupport(new Object[]{component, views, new Integer(layoutId)}, this, changeQuickRedirect, false, 4688, new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class)) {
            return (ViewDataBinding) PatchProxy.accessDispatch(new Object[]{component, views, new Integer(layoutId)}, this, changeQuickRedirect, false, 4688, new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE}, ViewDataBinding.class);
        } else if (views == null || views.length == 0 || TAG_REQUIRED.get(layoutId) <= 0 || views[0].getTag() != null) {
            // Same rule as the single-view overload, checked against the first view only. A null
            // or empty array yields null before views[0] is read.
            return null;
        } else {
            throw new RuntimeException("view must have a tag");
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, false, 4689, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, false, 4689, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (tag == null) {
            // A null tag and an unmapped tag both give 0.
            return 0;
        } else {
            // idMap holds no entries, so every lookup misses and 0 is returned.
            Integer tmpVal = (Integer) IdLookup.idMap.get(tag);
            return tmpVal != null ? tmpVal.intValue() : 0;
        }
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(localizedId)}, this, changeQuickRedirect, false, 4690, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(localizedId)}, this, changeQuickRedirect, false, 4690, new Class[]{Integer.TYPE}, String.class);
        }
        // Only ID 0 ("_all") is registered; the SparseArray returns null for any other ID.
        return (String) IdNames.idNames.get(localizedId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4691, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4691, new Class[0], List.class);
        }
        // Capacity 1 matches the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class; idMap is created when IdLookup is first used, following JVM
     * class-initialization rules.
     */
    private static class IdLookup {
        static final HashMap<String, Integer> idMap = new HashMap(0);
    }

    private static class IdNames {
        /**
         * Maps BR IDs to names, filled once by the static block.
         */
        static final SparseArray<String> idNames = new SparseArray(2);
        static {
            idNames.put(0, "_all");
        }
    }
}
