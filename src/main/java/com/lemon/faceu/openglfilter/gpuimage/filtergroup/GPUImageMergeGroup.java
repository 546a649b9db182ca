/*
 * Joins two filter groups into one chain in which both see the same detection result. getFilters
 * returns the first group's filters followed by the second group's, copied as given without
 * flattening or initializing them. It rebuilds that list only when either sub group returns a
 * different list object. Lifecycle, size and pre-draw calls are forwarded to both groups and to
 * the base class, and initLocations also turns on useCopyPass when either group uses it. addFilter
 * and removeFilter always throw, so the contents come only from the two groups.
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

public class GPUImageMergeGroup extends GPUImageFilterGroupBase {
    /**
     * Checked at the top of each method except the constructor and getFirstGroup. When
     * PatchProxy.isSupport reports a redirect, PatchProxy.accessDispatch replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached concatenation, which stays null until the first rebuild.
     */
    List<GPUImageFilter> mergedFilters;
    /**
     * The sub group lists seen at the last rebuild, compared by reference.
     */
    List<GPUImageFilter> lastFirstList;
    List<GPUImageFilter> lastSecondList;

    GPUImageFilterGroupBase firstGroup;
    GPUImageFilterGroupBase secondGroup;

    /**
     * Only stores the two groups; they are initialized in initLocations.
     */
    public GPUImageMergeGroup(GPUImageFilterGroupBase first, GPUImageFilterGroupBase second) {
        firstGroup = first;
        secondGroup = second;
    }

    public GPUImageFilterGroupBase getFirstGroup() {
        return firstGroup;
    }

    @Override
    public List<GPUImageFilter> getFilters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2215, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2215,
                    new Class[0], List.class);
        }
        // Example: firstList [A, B] and secondList [C] give [A, B, C]. This is the reverse of the
        // couple group's order, in which the second group comes first.
        List<GPUImageFilter> firstList = firstGroup.getFilters();
        List<GPUImageFilter> secondList = secondGroup.getFilters();

        if (firstList != lastFirstList || secondList != lastSecondList) {
            // A fresh list is built each time, so a previous result held elsewhere does not
            // change.
            mergedFilters = new ArrayList<>();

            for (int i = 0; i < firstList.size(); ++i) {
                GPUImageFilter f = firstList.get(i);
                mergedFilters.add(f);
            }

            for (int i = 0; i < secondList.size(); ++i) {
                mergedFilters.add(secondList.get(i));
            }

            // Because the check is by reference, a sub group that returns the same list object
            // after editing it, as GPUImageFilterGroup does, leaves mergedFilters as it was built
            // before the edit.
            lastFirstList = firstList;
            lastSecondList = secondList;
        }

        return mergedFilters;
    }

    @Override
    public void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2216, new Class[0], Void.TYPE);
            return;
        }
        // Both groups are initialized before the base class, and useCopyPass is read from them
        // only afterwards.
        firstGroup.init();
        secondGroup.init();

        super.initLocations();

        List<GPUImageFilter> filters = firstGroup.getFilters();

        // The copy pass is on when either group needs it; for example, false and true give true.
        useCopyPass = firstGroup.useCopyPass || secondGroup.useCopyPass;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2217, new Class[0], Void.TYPE);
            return;
        }
        // Both groups are destroyed before the base class.
        firstGroup.destroy();
        secondGroup.destroy();

        super.onDestroy();
    }

    @Override
    public void releaseNoGLESRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2218, new Class[0], Void.TYPE);
            return;
        }
        // Follows the same order as onDestroy.
        firstGroup.releaseNoGLESRes();
        secondGroup.releaseNoGLESRes();
        super.releaseNoGLESRes();
    }

    @Override
    public void freeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2219, new Class[0], Void.TYPE);
            return;
        }
        // The base class first, then the first group, then the second group; unfreeze mirrors
        // this.
        super.freeze();
        firstGroup.freeze();
        secondGroup.freeze();
    }

    @Override
    public void unfreeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2220, new Class[0], Void.TYPE);
            return;
        }
        super.unfreeze();
        firstGroup.unfreeze();
        secondGroup.unfreeze();
    }

    @Override
    public FaceState[] applyDetection(DetectResult result, int srcWidth, int srcHeight) {
        if (PatchProxy.isSupport(new Object[]{result, new Integer(srcWidth), new Integer(srcHeight)}, this,
                changeQuickRedirect, false, 2221, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE},
                FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{result, new Integer(srcWidth),
                    new Integer(srcHeight)}, this, changeQuickRedirect, false, 2221,
                    new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        }
        // Both groups receive the same result object, first group first, so any change the first
        // group makes to it is visible to the second. Their return values are ignored.
        firstGroup.applyDetection(result, srcWidth, srcHeight);
        secondGroup.applyDetection(result, srcWidth, srcHeight);

        return result.faces;
    }

    @Override
    public void onPreDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2222, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2222, new Class[0], Void.TYPE);
            return;
        }
        // The base class first, then the groups in order.
        super.onPreDraw();
        firstGroup.onPreDraw();
        secondGroup.onPreDraw();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect,
                false, 2223, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this,
                    changeQuickRedirect, false, 2223, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The sub groups are resized before the base class.
        firstGroup.onOutputSizeChanged(width, height);
        secondGroup.onOutputSizeChanged(width, height);
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void addFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2224,
                new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2224,
                    new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }
        // Because the contents come only from the two groups, adding a filter is rejected with a
        // RuntimeException whenever this body runs.
        throw new RuntimeException("this method should not been call!");
    }

    @Override
    public void removeFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2225,
                new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2225,
                    new Class[]{GPUImageFilter.class}, Void.TYPE);
            return;
        }
        // Rejected the same way as addFilter.
        throw new RuntimeException("this method should not been call!");
    }

    @Override
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2226, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2226,
                    new Class[0], String.class);
        }
        // The first group's description followed by the second group's.
        return firstGroup.getDescription() + secondGroup.getDescription();
    }
}
