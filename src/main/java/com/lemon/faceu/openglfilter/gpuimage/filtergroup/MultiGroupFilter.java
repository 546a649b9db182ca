/*
 * Combines child filters, keyed by integer render ids, into one filter group whose flattened child
 * list follows an explicit render order. Children are registered through putFilter or swapped
 * through replaceFilter. A swap updates the id map and the order at once, but the matching
 * destroy, init and resize calls are queued and run at the next onPreDraw. getFilters rebuilds the
 * flattened list, expanding nested groups, only while listDirty is false; changes clear that flag,
 * and replaceFilter's changes clear it only once its queue is applied. Lifecycle calls such as
 * init, detection, pre-draw, destroy, freeze and mute are passed on to the children, and
 * section-change callbacks from a child group are forwarded with a merged description.
 */
package com.lemon.faceu.openglfilter.gpuimage.filtergroup;

import android.util.Pair;
import android.util.SparseArray;

import com.lemon.faceu.openglfilter.gpuimage.base.DistortionCapable;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageAudioFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilter;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageFilterGroupBase;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.FaceState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiGroupFilter extends GPUImageFilterGroupBase {
    /**
     * When PatchProxy.isSupport reports a redirect through this field, a method hands its
     * arguments to PatchProxy.accessDispatch and skips its own body; the comments below describe
     * the bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MultiGroupFilter";
    /**
     * replaceFilter treats some ids specially: ids 13 to 19 are stacked in ascending order after
     * id 4, and id 8 is placed in front of id 9 or id 11.
     */
    public static final int RENDER_ID_0 = 0;
    public static final int RENDER_ID_1 = 1;
    public static final int RENDER_ID_2 = 2;
    public static final int RENDER_ID_3 = 3;
    public static final int RENDER_ID_4 = 4;
    public static final int RENDER_ID_5 = 5;
    public static final int RENDER_ID_6 = 6;
    public static final int RENDER_ID_7 = 7;
    public static final int RENDER_ID_8 = 8;
    public static final int RENDER_ID_9 = 9;
    public static final int RENDER_ID_10 = 10;
    public static final int RENDER_ID_11 = 11;
    public static final int RENDER_ID_12 = 12;
    public static final int RENDER_ID_13 = 13;
    public static final int RENDER_ID_14 = 14;
    public static final int RENDER_ID_15 = 15;
    public static final int RENDER_ID_16 = 16;
    public static final int RENDER_ID_17 = 17;
    public static final int RENDER_ID_18 = 18;
    public static final int RENDER_ID_19 = 19;
    public static final int RENDER_ID_20 = 20;
    public static final int RENDER_ID_21 = 21;
    public static final int RENDER_ID_22 = 22;

    /**
     * Order in which getFilters lays out the children; it can differ from the ascending key order
     * used by the other fan-out loops.
     */
    private List<Integer> renderOrder = new ArrayList<>();
    /**
     * Owns the children. SparseArray iterates keys in ascending order, so init, destroy, pre-draw
     * and similar calls reach children by id, not by renderOrder.
     */
    private SparseArray<GPUImageFilter> filtersByRenderId = new SparseArray<>();
    /**
     * Cached flattened result of getFilters; it is replaced by a new list on each rebuild, so
     * earlier callers keep the old instance.
     */
    private List<GPUImageFilter> filterList = new ArrayList<>();
    /**
     * Inverted meaning: false means filterList must be rebuilt, and getFilters sets it to true
     * after rebuilding. The object also serves as the lock for the order, the map and
     * pendingChanges.
     */
    private final AtomicBoolean listDirty = new AtomicBoolean(false);
    /**
     * Queued swaps from replaceFilter, drained by applyPendingChanges at pre-draw and by
     * onDestroy.
     */
    private final List<Pair<GPUImageFilter, GPUImageFilter>> pendingChanges = new ArrayList<>();
    /**
     * Concatenation of child descriptions from putFilter, each added only when not already a
     * substring; "a" then "b" then "a" gives "ab".
     */
    private String mergedTag = "";

    /**
     * Empty on purpose: this group has no program of its own, and children are initialised in
     * initLocations instead.
     */
    @Override
    public void initProgram() {
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 2227, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2227, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Only nested groups get setOutputSize here; plain children are left to the superclass
            // call below.
            for (int i = 0; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter fitler = (GPUImageFilter) this.filtersByRenderId.get(key);
                if (fitler instanceof GPUImageFilterGroupBase) {
                    fitler.setOutputSize(width, height);
                }
            }

            super.onOutputSizeChanged(width, height);
            // Forces the next getFilters to rebuild, since nested groups may report a different
            // child list after resizing.
            this.listDirty.set(false);
        }
    }

    @Override
    public void initLocations() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2228, new Class[0], Void.TYPE);
        } else {
            // The superclass runs first, then each child is initialised in ascending id order.
            super.initLocations();

            for (int i = 0; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter fitler = (GPUImageFilter) this.filtersByRenderId.get(key);
                fitler.init();
            }

        }
    }

    @Override
    public FaceState[] applyDetection(DetectResult cameraBaseData, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{cameraBaseData, width, height}, this, changeQuickRedirect, false, 2229, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class)) {
            return (FaceState[]) PatchProxy.accessDispatch(new Object[]{cameraBaseData, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2229, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, FaceState[].class);
        } else {
            // Each child receives the same detection result. Their return values are ignored, and
            // the caller gets the faces array of the input.
            for (int i = 0; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter fitler = (GPUImageFilter) this.filtersByRenderId.get(key);
                fitler.applyDetection(cameraBaseData, width, height);
            }

            return cameraBaseData.faces;
        }
    }

    @Override
    public List<GPUImageFilter> getFilters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2230, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2230, new Class[0], List.class);
        } else {
            // Runs under the same lock as putFilter and replaceFilter, so the order and the map
            // cannot change during a rebuild.
            synchronized (this.listDirty) {
                // compareAndSet turns false into true, so only the first call after a change
                // rebuilds and later calls return the cached list.
                if (this.listDirty.compareAndSet(false, true)) {
                    this.filterList = new ArrayList();

                    // Example: with order [4, 13] and a group at 4 whose own list is [a, b], plus
                    // a plain filter c at 13, the result is [a, b, c].
                    for (int renderId : this.renderOrder) {
                        GPUImageFilter filter = (GPUImageFilter) this.filtersByRenderId.get(renderId);
                        if (filter instanceof GPUImageFilterGroupBase) {
                            List<GPUImageFilter> group = ((GPUImageFilterGroupBase) filter).getFilters();
                            this.filterList.addAll(group);
                            // The flag is only ever ORed here, so once any nested group has used a
                            // copy pass, this group keeps it set.
                            this.useCopyPass |= ((GPUImageFilterGroupBase) filter).useCopyPass;
                        } else {
                            this.filterList.add(filter);
                        }
                    }
                }

                return this.filterList;
            }
        }
    }

    @Override
    public void onPreDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2231, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2231, new Class[0], Void.TYPE);
        } else {
            // Queued swaps are applied before any child's onPreDraw, so a replaced filter is
            // destroyed and its successor is ready in the same frame.
            this.applyPendingChanges();
            int i = 0;

            for (; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter filter = (GPUImageFilter) this.filtersByRenderId.get(key);
                filter.onPreDraw();
            }

        }
    }

    private void applyPendingChanges() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2232, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2232, new Class[0], Void.TYPE);
        } else {
            List<Pair<GPUImageFilter, GPUImageFilter>> pending = null;
            synchronized (this.listDirty) {
                // The queue is copied and cleared under the lock, so the destroy and init work
                // below runs without holding it and does not block replaceFilter callers.
                if (!this.pendingChanges.isEmpty()) {
                    pending = new ArrayList(this.pendingChanges);
                    this.pendingChanges.clear();
                }
            }
            if (pending != null) {
                for (Pair<GPUImageFilter, GPUImageFilter> pair : pending) {
                    // first 是要新增的filter，second是要删除的filter
                    if (pair.second != null) {
                        // The outgoing filter is destroyed before the incoming one is set up.
                        pair.second.destroy();
                    }
                    if (pair.first != null) {
                        // A filter that is already initialised is not initialised twice, but it
                        // still gets this group's current output size.
                        if (!pair.first.isInitialized()) {
                            pair.first.init();
                        }
                        pair.first.onOutputSizeChanged(this.outputWidth, this.outputHeight);
                    }
                }
                // Set only when something was applied, so the next getFilters picks up the new
                // child.
                this.listDirty.set(false);
            }
        }
    }

    @Override
    public void runPendingTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2233, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2233, new Class[0], Void.TYPE);
        } else {
            int i = 0;

            for (; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter filter = (GPUImageFilter) this.filtersByRenderId.get(key);
                filter.runPendingTasks();
            }

        }
    }

    @Override
    public void freeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2234, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2234, new Class[0], Void.TYPE);
        } else {
            int i = 0;

            for (; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter filter = (GPUImageFilter) this.filtersByRenderId.get(key);
                // Only audio filters are frozen; the other children are left running.
                if (filter instanceof GPUImageAudioFilter) {
                    filter.freeze();
                }
            }

        }
    }

    @Override
    public void unfreeze() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2235, new Class[0], Void.TYPE);
        } else {
            int i = 0;

            for (; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter filter = (GPUImageFilter) this.filtersByRenderId.get(key);
                // Mirrors freeze: only audio filters are resumed.
                if (filter instanceof GPUImageAudioFilter) {
                    filter.unfreeze();
                }
            }

        }
    }

    @Override
    public void setMuted(boolean muted) {
        if (PatchProxy.isSupport(new Object[]{new Byte(muted ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2236, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (muted ? 1 : 0))}, this, changeQuickRedirect, false, 2236, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            int i = 0;

            for (; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter filter = (GPUImageFilter) this.filtersByRenderId.get(key);
                // Only audio children take the mute state; the other children are not touched.
                if (filter instanceof GPUImageAudioFilter) {
                    ((GPUImageAudioFilter) filter).setMuted(muted);
                }
            }

        }
    }

    @Override
    public void addFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2237, new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2237, new Class[]{GPUImageFilter.class}, Void.TYPE);
        } else {
            // Id-less adding is rejected outright; children must be placed with putFilter or
            // replaceFilter.
            throw new RuntimeException("no more support, please use addFilter(int renderId, GPUImageFilter filter)");
        }
    }

    @Override
    public void removeFilter(GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 2238, new Class[]{GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 2238, new Class[]{GPUImageFilter.class}, Void.TYPE);
        } else {
            // Removal is rejected as well; replaceFilter with a null filter removes ids 13 to 19.
            throw new RuntimeException("no more support, please use addFilter(int renderId, GPUImageFilter filter)");
        }
    }

    public void setRenderOrder(List<Integer> order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, 2239, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, 2239, new Class[]{List.class}, Void.TYPE);
        } else {
            // Replaces the whole order. Filters in the map are kept, and the cleared flag makes
            // getFilters rebuild with the new order.
            this.renderOrder.clear();
            this.renderOrder.addAll(order);
            this.listDirty.set(false);
        }
    }

    public GPUImageFilter getFilter(int renderId) {
        if (PatchProxy.isSupport(new Object[]{renderId}, this, changeQuickRedirect, false, 2240, new Class[]{Integer.TYPE}, GPUImageFilter.class)) {
            return (GPUImageFilter) PatchProxy.accessDispatch(new Object[]{new Integer(renderId)}, this, changeQuickRedirect, false, 2240, new Class[]{Integer.TYPE}, GPUImageFilter.class);
        } else {
            // Returns null when no child is stored under the id.
            return (GPUImageFilter) this.filtersByRenderId.get(renderId);
        }
    }

    public void putFilter(int renderId, GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{renderId, filter}, this, changeQuickRedirect, false, 2241, new Class[]{Integer.TYPE, GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(renderId), filter}, this, changeQuickRedirect, false, 2241, new Class[]{Integer.TYPE, GPUImageFilter.class}, Void.TYPE);
        } else {
            synchronized (this.listDirty) {
                // A null filter is ignored, so it never enters the map, the order or mergedTag.
                if (filter == null) {
                    return;
                }
                // An id that is already taken logs an error with a stack trace and keeps the
                // existing child; use replaceFilter to swap it.
                if (this.filtersByRenderId.get(renderId) != null) {
                    Logger2.errorWithTrace("MultiGroupFilter", "addFilter error", new IllegalArgumentException("renderId: " + renderId + " has already exists!!"));
                    return;
                }

                // New ids go at the end of the render order. The filter is not initialised here;
                // only initLocations, or a later replaceFilter of that id, initialises children.
                this.renderOrder.add(renderId);
                this.listDirty.set(false);
                this.filtersByRenderId.put(renderId, filter);
                String filterTag = filter.getDescription();
                // Substring test, so a description already contained in mergedTag, even inside a
                // longer one, is not appended.
                if (filterTag != null && !this.mergedTag.contains(filterTag)) {
                    this.mergedTag = this.mergedTag + filterTag;
                }
            }

        }
    }

    public void replaceFilter(int renderId, GPUImageFilter filter) {
        if (PatchProxy.isSupport(new Object[]{renderId, filter}, this, changeQuickRedirect, false, 2242, new Class[]{Integer.TYPE, GPUImageFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(renderId), filter}, this, changeQuickRedirect, false, 2242, new Class[]{Integer.TYPE, GPUImageFilter.class}, Void.TYPE);
        } else {
            synchronized (this.listDirty) {
                GPUImageFilter oldFilter = (GPUImageFilter) this.filtersByRenderId.get(renderId);
                // Plain swap of an existing id. The map changes at once, and the queued pair
                // destroys the old filter and initialises the new one at the next pre-draw. The
                // same instance is a no-op.
                if (oldFilter != null && filter != null) {
                    if (oldFilter != filter) {
                        this.filtersByRenderId.put(renderId, filter);
                        this.pendingChanges.add(new Pair(filter, oldFilter));
                    }
                    return;
                }

                // Reached only when the old filter or the new one is null.
                if (renderId >= 13 && renderId <= 19) {
                    // 13~19 的滤镜间有先后顺序层叠关系，靠按顺序插入下标来保证，不能任意插入
                    if (filter == null && oldFilter == null) {
                        return;
                    }

                    // Removal takes the id out of the order and the map at once and queues the old
                    // filter for destruction.
                    if (filter == null && oldFilter != null) {
                        this.renderOrder.remove(Integer.valueOf(renderId));
                        this.filtersByRenderId.remove(renderId);
                        this.pendingChanges.add(new Pair(filter, oldFilter));
                        return;
                    }

                    int insertIndex = -1;
                    // Example: with order [0, 4, 13, 15], id 14 finds 13 at index 2 and is
                    // inserted at 3, giving [0, 4, 13, 14, 15].
                    if (renderId > 13) {
                        insertIndex = this.renderOrder.indexOf(renderId - 1);
                    }
                    if (insertIndex < 0) {
                        // Fallback anchor: with order [0, 4, 9], id 16 finds no 15, finds 4 at
                        // index 1 and lands at 2, giving [0, 4, 16, 9]. If neither id is present,
                        // nothing is added.
                        insertIndex = this.renderOrder.indexOf(4);
                    }
                    if (insertIndex >= 0) {
                        this.renderOrder.add(insertIndex + 1, renderId);
                        this.filtersByRenderId.put(renderId, filter);
                        this.pendingChanges.add(new Pair(filter, oldFilter));
                    }
                } else if (renderId == 8 && oldFilter == null) {
                    // Inserted in front of id 9, else in front of id 11, else appended; order [0,
                    // 4, 9, 11] becomes [0, 4, 8, 9, 11].
                    int insertIndex = this.renderOrder.indexOf(9);
                    if (insertIndex < 0) {
                        insertIndex = this.renderOrder.indexOf(11);
                    }
                    if (insertIndex >= 0) {
                        this.renderOrder.add(insertIndex, 8);
                    } else {
                        this.renderOrder.add(8);
                    }

                    this.filtersByRenderId.put(renderId, filter);
                    this.pendingChanges.add(new Pair(filter, oldFilter));
                }

            }
        }
    }

    public int getFilterCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2243, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2243, new Class[0], Integer.TYPE);
        } else {
            // Counts id slots, not the flattened filters that nested groups contribute.
            return this.filtersByRenderId.size();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2244, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2244, new Class[0], Void.TYPE);
        } else {
            // Queued changes are not applied here; filters still waiting in pendingChanges to be
            // removed are destroyed after the current children.
            super.onDestroy();

            // Children are destroyed in ascending id order after the superclass.
            for (int i = 0; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter fitler = (GPUImageFilter) this.filtersByRenderId.get(key);
                fitler.destroy();
            }

            synchronized (this.listDirty) {
                // Only outgoing filters are destroyed here; incoming filters in the queue are
                // already in the map and were destroyed by the loop above.
                for (Pair<GPUImageFilter, GPUImageFilter> pair : this.pendingChanges) {
                    if (pair.second != null) {
                        pair.second.destroy();
                    }
                }
                this.pendingChanges.clear();
            }

        }
    }

    @Override
    public void releaseNoGLESRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2245, new Class[0], Void.TYPE);
        } else {
            super.releaseNoGLESRes();

            // Same fan-out as onDestroy, without touching the queue.
            for (int i = 0; i < this.filtersByRenderId.size(); ++i) {
                int key = this.filtersByRenderId.keyAt(i);
                GPUImageFilter fitler = (GPUImageFilter) this.filtersByRenderId.get(key);
                fitler.releaseNoGLESRes();
            }

        }
    }

    public void setChildStateListener(int renderId, GPUImageFilterGroupBase.IGroupStateChanged listener) {
        if (PatchProxy.isSupport(new Object[]{renderId, listener}, this, changeQuickRedirect, false, 2246, new Class[]{Integer.TYPE, GPUImageFilterGroupBase.IGroupStateChanged.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(renderId), listener}, this, changeQuickRedirect, false, 2246, new Class[]{Integer.TYPE, GPUImageFilterGroupBase.IGroupStateChanged.class}, Void.TYPE);
        } else {
            // The wrapper is only installed when the child at that id is a group; otherwise the
            // listener is dropped.
            MultiGroupFilter.GroupStateForwarder forwarder = new MultiGroupFilter.GroupStateForwarder(listener);
            GPUImageFilter filter = (GPUImageFilter) this.filtersByRenderId.get(renderId);
            if (filter instanceof GPUImageFilterGroupBase) {
                ((GPUImageFilterGroupBase) filter).setGroupStateChangedListener(forwarder);
            }
        }
    }

    @Override
    public void setGroupStateChangedListener(GPUImageFilterGroupBase.IGroupStateChanged listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2247, new Class[]{GPUImageFilterGroupBase.IGroupStateChanged.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2247, new Class[]{GPUImageFilterGroupBase.IGroupStateChanged.class}, Void.TYPE);
        } else {
            // A listener set on this group is attached to the child at id 3.
            this.setChildStateListener(3, listener);
        }
    }

    @Override
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2248, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2248, new Class[0], String.class);
        } else {
            synchronized (this.listDirty) {
                // Includes filters still waiting in the queue, so a description reflects pending
                // swaps before they are applied.
                List<GPUImageFilter> filters = new ArrayList<>(this.filtersByRenderId.size() + this.pendingChanges.size());

                for (int i = 0; i < this.filtersByRenderId.size(); ++i) {
                    GPUImageFilter filter = (GPUImageFilter) this.filtersByRenderId.valueAt(i);
                    if (filter != null) {
                        filters.add(filter);
                    }
                }

                for (int i = 0; i < this.pendingChanges.size(); ++i) {
                    GPUImageFilter filter = this.pendingChanges.get(i).first;
                    if (filter != null) {
                        filters.add(filter);
                    }
                }

                // The set removes duplicate descriptions, but HashSet iteration order is
                // unspecified, so the concatenated order is not stable.
                Set<String> tags = new HashSet<>(filters.size());

                for (GPUImageFilter filter : filters) {
                    tags.add(filter.getDescription());
                }

                StringBuilder sb = new StringBuilder();

                for (String tag : tags) {
                    sb.append(tag);
                }

                return sb.toString();
            }
        }
    }

    /**
     * Wraps a child group's listener so that a section change also invalidates this group's
     * flattened list.
     */
    private class GroupStateForwarder implements GPUImageFilterGroupBase.IGroupStateChanged {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final GPUImageFilterGroupBase.IGroupStateChanged listener;

        public GroupStateForwarder(GPUImageFilterGroupBase.IGroupStateChanged listener) {
            this.listener = listener;
        }

        @Override
        public void onSectionChanged(int fromIndex, String sectionType, int fromTipId, int toTipId, String desc, DistortionCapable distortionCapable) {
            if (PatchProxy.isSupport(new Object[]{new Integer(fromIndex), sectionType, new Integer(fromTipId), new Integer(toTipId), desc, distortionCapable}, this, changeQuickRedirect, false, 2249, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class, DistortionCapable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(fromIndex), sectionType, new Integer(fromTipId), new Integer(toTipId), desc, distortionCapable}, this, changeQuickRedirect, false, 2249, new Class[]{Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, String.class, DistortionCapable.class}, Void.TYPE);
            } else {
                synchronized (MultiGroupFilter.this.listDirty) {
                    // Clears the flag under the shared lock, so the next getFilters re-reads the
                    // child group's possibly changed list.
                    MultiGroupFilter.this.listDirty.set(false);
                }

                if (this.listener != null) {
                    // Forwards mergedTag in place of the child's own desc argument.
                    this.listener.onSectionChanged(fromIndex, sectionType, fromTipId, toTipId, MultiGroupFilter.this.mergedTag, distortionCapable);
                }

            }
        }
    }
}
