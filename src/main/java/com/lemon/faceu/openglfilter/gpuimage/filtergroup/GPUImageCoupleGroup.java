/*
 * Chains two filter groups so that each can work on a different face. applyDetection splits one
 * detection result: the first face goes to firstGroup and the second face to secondGroup, through
 * two reusable DetectResult objects. getFilters builds one flat list in the order preFilters,
 * second group, first group, postFilters, with each GPUImageFilterGroup expanded into its leaf
 * filters. It rebuilds that list only when a sub group returns a different list object. Lifecycle
 * and size calls are forwarded to both sub groups and to the base class, while addFilter and
 * removeFilter change only preFilters.
 */
package com.lemon.faceu.openglfilter.gpuimage.filtergroup;

import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterGroupBase;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class GPUImageCoupleGroup extends GPUImageFilterGroupBase {
    /**
     * Every method below first calls PatchProxy.isSupport with this field and its own method
     * number. When that reports a redirect, PatchProxy.accessDispatch runs instead and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached result of getFilters. It stays null until the first rebuild, and each later rebuild
     * replaces it with a new list rather than editing it.
     */
    List<GPUImageFilter> mergedFilters;
    /**
     * These hold the sub group lists seen at the last rebuild and are compared by reference.
     */
    List<GPUImageFilter> lastFirstList;
    List<GPUImageFilter> lastSecondList;

    GPUImageFilterGroupBase firstGroup;
    GPUImageFilterGroupBase secondGroup;

    /**
     * Reused on every call to applyDetection. Only faces[0] and faceCount are written, and
     * faceCount is only ever set to 0 or 1.
     */
    DetectResult firstInput;
    DetectResult secondInput;

    /**
     * Filters drawn before both sub groups. addFilter and removeFilter edit only this list.
     */
    List<GPUImageFilter> preFilters;
    List<GPUImageFilter> postFilters;

    /**
     * Allocates the per-face inputs once, so applyDetection writes into the same objects on every
     * frame.
     */
    public GPUImageCoupleGroup(GPUImageFilterGroupBase first, GPUImageFilterGroupBase second) {
        firstGroup = first;
        secondGroup = second;

        firstInput = new DetectResult();
        firstInput.faces = new FaceState[5];
        secondInput = new DetectResult();
        secondInput.faces = new FaceState[5];

        preFilters = new ArrayList<>();
        postFilters = new ArrayList<>();
    }

    /**
     * Appends the entries of filters to list, in order. A GPUImageFilterGroup first rebuilds its
     * flat list and then contributes its leaf filters, or nothing when that list is null or empty.
     * Any other filter is appended as a single entry. The target list is never cleared here.
     */
    void flattenInto(List<GPUImageFilter> filters, List<GPUImageFilter> list) {
        if (PatchProxy.isSupport(new Object[]{filters, list}, this, changeQuickRedirect, false, 2192,
                new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filters, list}, this, changeQuickRedirect, false, 2192,
                    new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        for (GPUImageFilter f: filters) {
            if (f instanceof GPUImageFilterGroup) {
                GPUImageFilterGroup group = (GPUImageFilterGroup) f;
                // Rebuilding first makes getFilters2 reflect the group's current raw filters,
                // including filters from nested groups.
                group.rebuildFlatFilters();
                List<GPUImageFilter> subList = group.getFilters2();
                if (subList != null && !subList.isEmpty()) {
                    list.addAll(subList);
                }
            } else {
                list.add(f);
            }
        }
    }

    @Override
    public List<GPUImageFilter> getFilters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2193, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2193,
                    new Class[0], List.class);
        }
        // Both sub groups are asked on every call so that the cache check can notice when either
        // one hands back a new list object.
        List<GPUImageFilter> firstList = firstGroup.getFilters();
        List<GPUImageFilter> secondList = secondGroup.getFilters();

        // rebuild only when either sub group returned a different list
        if (firstList != lastFirstList || secondList != lastSecondList) {
            if (mergedFilters != null && !mergedFilters.isEmpty()) {
                GPUImageFilter first = mergedFilters.get(0);
            }

            // Order example: preFilters [P], secondList [S1, S2], firstList [F] and an empty
            // postFilters give [P, S1, S2, F]. The second group's filters therefore come before
            // the first group's.
            mergedFilters = new ArrayList<>();
            flattenInto(preFilters, mergedFilters);
            flattenInto(secondList, mergedFilters);
            flattenInto(firstList, mergedFilters);
            flattenInto(postFilters, mergedFilters);
            // The check is by reference, so a sub group that edits and returns the same list
            // object does not cause a rebuild here.
            lastFirstList = firstList;
            lastSecondList = secondList;
            // Filters seen for the first time are initialized and sized to this group's current
            // outputWidth and outputHeight. Filters that are already initialized keep their state.
            for (GPUImageFilter filter: mergedFilters) {
                if (!filter.isInitialized()) {
                    filter.init();
                    filter.onOutputSizeChanged(outputWidth, outputHeight);
                }
            }
        }

        return mergedFilters;
    }

    @Override
    public void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2194, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2194, new Class[0], Void.TYPE);
            return;
        }
        // Both sub groups and the pre and post filters are initialized before the base class sets
        // up this group.
        firstGroup.init();
        secondGroup.init();

        for (int i = 0; i < preFilters.size(); ++i) {
            preFilters.get(i).init();
        }
        for (int i = 0; i < postFilters.size(); ++i) {
            postFilters.get(i).init();
        }

        super.initLocations();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2195, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2195, new Class[0], Void.TYPE);
            return;
        }
        // Pre and post filters are destroyed first, then both sub groups, and the base class last.
        for (GPUImageFilter f: preFilters) {
            f.destroy();
        }
        for (GPUImageFilter f: postFilters) {
            f.destroy();
        }

        firstGroup.destroy();
        secondGroup.destroy();

        super.onDestroy();
    }

    @Override
    public void releaseNoGLESRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2196, new Class[0], Void.TYPE);
            return;
        }
        // Follows the same order as onDestroy.
        for (GPUImageFilter f: preFilters) {
            f.releaseNoGLESRes();
        }
        for (GPUImageFilter f: postFilters) {
            f.releaseNoGLESRes();
        }

        firstGroup.releaseNoGLESRes();
        secondGroup.releaseNoGLESRes();

        super.releaseNoGLESRes();
    }

    @Override
    public void freeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2197, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2197, new Class[0], Void.TYPE);
            return;
        }
        // The base class freezes first, then each sub group. preFilters and postFilters get no
        // freeze call here.
        super.freeze();
        firstGroup.freeze();
        secondGroup.freeze();
    }

    @Override
    public void unfreeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2198, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2198, new Class[0], Void.TYPE);
            return;
        }
        super.unfreeze();
        firstGroup.unfreeze();
        secondGroup.unfreeze();
    }

    /**
     * With faceCount 2, each group gets one face and a count of 1. With faceCount 1, firstGroup
     * gets faces[0] with count 1, while secondGroup gets faces[1] with count 0. With faceCount 0,
     * both counts are 0. The sub groups' return values are ignored, and result.faces is returned.
     */
    @Override
    public FaceState[] applyDetection(DetectResult result, int srcWidth, int srcHeight) {
        if (PatchProxy.isSupport(new Object[]{result, new Integer(srcWidth), new Integer(srcHeight)}, this,
                changeQuickRedirect, false, 2199, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE},
                FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{result, new Integer(srcWidth),
                    new Integer(srcHeight)}, this, changeQuickRedirect, false, 2199,
                    new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        }
        // the first face goes to the first group, the second face to the second group
        firstInput.faces[0] = result.faces[0];
        firstInput.faceCount = result.faceCount > 0 ? 1 : 0;
        firstGroup.applyDetection(firstInput, srcWidth, srcHeight);

        // faces[1] is read whatever faceCount says, so result.faces needs at least two slots.
        secondInput.faces[0] = result.faces[1];
        secondInput.faceCount = result.faceCount > 1 ? 1 : 0;
        secondGroup.applyDetection(secondInput, srcWidth, srcHeight);

        return result.faces;
    }

    @Override
    public void onPreDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2200, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2200, new Class[0], Void.TYPE);
            return;
        }
        // The base class goes first, then firstGroup, then secondGroup.
        super.onPreDraw();
        firstGroup.onPreDraw();
        secondGroup.onPreDraw();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect,
                false, 2201, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this,
                    changeQuickRedirect, false, 2201, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both sub groups learn the new size before the base class handles it, and setOutputSize
        // below uses the same order.
        firstGroup.onOutputSizeChanged(width, height);
        secondGroup.onOutputSizeChanged(width, height);
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void setOutputSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect,
                false, 2202, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this,
                    changeQuickRedirect, false, 2202, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        firstGroup.setOutputSize(width, height);
        secondGroup.setOutputSize(width, height);
        super.setOutputSize(width, height);
    }

    /**
     * The filter is not initialized here. It enters mergedFilters, and is initialized there, at
     * the next rebuild, which happens only when a sub group returns a new list object.
     */
    @Override
    public void addFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2203,
                new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2203,
                    new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }
        preFilters.add(filter);
    }

    /**
     * A mergedFilters list that is already built keeps the filter until the next rebuild, and the
     * filter is not destroyed here.
     */
    @Override
    public void removeFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2204,
                new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2204,
                    new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }
        preFilters.remove(filter);
    }

    /**
     * Only firstGroup receives the listener; secondGroup is not given it.
     */
    @Override
    public void setGroupStateChangedListener(IGroupStateChanged listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2205,
                new Class[]{GPUImageFilterGroupBase.IGroupStateChanged.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2205,
                    new Class[]{GPUImageFilterGroupBase.IGroupStateChanged.class}, Void.TYPE);
            return;
        }
        firstGroup.setGroupStateChangedListener(listener);
    }

    /**
     * Concatenates the two descriptions, with the first group's text first.
     */
    @Override
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2206, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2206,
                    new Class[0], String.class);
        }
        return firstGroup.getDescription() + secondGroup.getDescription();
    }
}
