/*
 * Combines gallery albums and media items from two sources into one view: a loader built by
 * WorkerFactory for the given source type, and the shared MediaScanner singleton. init creates
 * that loader and registers this object as a scan listener, so it must run before any load, remove
 * or getItemAt call. loadGroups merges both album lists by group key and refreshes shared albums
 * through loadItems. It then orders the albums and drops any without a cover item. loadItems
 * merges photos by path, orders them, and drops entries whose file is gone. Both load methods are
 * synchronized, so merges on one repository never interleave.
 */
package com.lemon.yoka.gallery.cache;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.cache.MediaModels.ItemHolder;
import com.lemon.yoka.gallery.cache.MediaModels.MediaItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GalleryRepository implements MediaScanner.ScanListener, GalleryLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by init. Load, remove and getItemAt dereference it, so calling them before init
     * throws NullPointerException.
     */
    GalleryLoader localSource;

    int sourceType;
    /**
     * Lets init run its setup once per init/uninit cycle; uninit clears it so a later init can
     * build a new loader and register again.
     */
    AtomicBoolean mInited = new AtomicBoolean(false);
    private OnItemLoaded observer;

    public GalleryRepository(int sourceType) {
        this.sourceType = sourceType;
    }

    public void init() {
        // When PatchProxy reports a redirect for this method id, the call is dispatched there and
        // the body is skipped; every method here opens with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6880, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6880, new Class[0], Void.TYPE);
        } else if (mInited.compareAndSet(false, true)) {
            this.localSource = WorkerFactory.create(this.sourceType);
            MediaScanner.getInstance().addListener(this);
        }
    }

    public void uninit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6881, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6881, new Class[0], Void.TYPE);
            return;
        }
        // Only the flag and listener are reset; localSource keeps the old loader, which stays in
        // use until a new init replaces it.
        this.mInited.set(false);
        MediaScanner.getInstance().removeListener(this);
    }

    @Override // com.lemon.yoka.gallery.cache.GalleryLoader
    public synchronized ArrayList<ItemHolder> loadGroups(OnGroupsFiltered onGroupsFiltered) {
        ArrayList<ItemHolder> mergeAlbums;
        if (PatchProxy.isSupport(new Object[]{onGroupsFiltered}, this, changeQuickRedirect, false, 6882, new Class[]{OnGroupsFiltered.class}, ArrayList.class)) {
            mergeAlbums = (ArrayList) PatchProxy.accessDispatch(new Object[]{onGroupsFiltered}, this, changeQuickRedirect, false, 6882, new Class[]{OnGroupsFiltered.class}, ArrayList.class);
        } else {
            // Local albums form the base list and scanner albums are merged into it. The callback
            // then gets the merged list with true as its second argument.
            mergeAlbums = mergeAlbums(this.localSource.loadGroups(null), MediaScanner.getInstance().loadGroups((OnGroupsFiltered) null));
            if (onGroupsFiltered != null) {
                onGroupsFiltered.onGroupsFiltered(mergeAlbums, true);
            }
        }
        return mergeAlbums;
    }

    @Override // com.lemon.yoka.gallery.cache.GalleryLoader
    public synchronized ArrayList<MediaItem> loadItems(String groupKey, int count, OnItemsReady onItemsReady) {
        ArrayList<MediaItem> mergePhotos;
        if (PatchProxy.isSupport(new Object[]{groupKey, new Integer(count), onItemsReady}, this, changeQuickRedirect, false, 6883, new Class[]{String.class, Integer.TYPE, OnItemsReady.class}, ArrayList.class)) {
            mergePhotos = (ArrayList) PatchProxy.accessDispatch(new Object[]{groupKey, new Integer(count), onItemsReady}, this, changeQuickRedirect, false, 6883, new Class[]{String.class, Integer.TYPE, OnItemsReady.class}, ArrayList.class);
        } else {
            // Both sources are asked for the same group and count before the merged list is
            // pruned.
            mergePhotos = mergePhotos(this.localSource.loadItems(groupKey, count, null), MediaScanner.getInstance().loadItems(groupKey, count, null));
            if (mergePhotos != null) {
                // drop entries without a path or whose file no longer exists
                for (int size = mergePhotos.size() - 1; size >= 0; size--) {
                    if (StringUtils.isNullOrEmpty(mergePhotos.get(size).getPath()) || !IOUtil.isFileExist(mergePhotos.get(size).getPath())) {
                        mergePhotos.remove(size);
                    }
                }
            }
            // Runs even when both sources returned null, in which case the callback receives null.
            if (onItemsReady != null) {
                onItemsReady.onItemsReady(mergePhotos);
            }
        }
        return mergePhotos;
    }

    @Override // com.lemon.yoka.gallery.cache.GalleryLoader
    public void removeItem(MediaItem mediaItem) {
        if (PatchProxy.isSupport(new Object[]{mediaItem}, this, changeQuickRedirect, false, 6884, new Class[]{MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaItem}, this, changeQuickRedirect, false, 6884, new Class[]{MediaItem.class}, Void.TYPE);
        } else if (mediaItem != null) {
            // A null item is ignored. Otherwise the item is removed from the scanner first, then
            // from the local loader.
            MediaScanner.getInstance().removeItem(mediaItem);
            this.localSource.removeItem(mediaItem);
        }
    }

    /**
     * Returns the local list, mutated in place, when both lists exist. It returns the scanner list
     * when the local list is null, and null when both are.
     */
    ArrayList mergeAlbums(ArrayList<ItemHolder> arrayList, ArrayList<ItemHolder> arrayList2) {
        if (PatchProxy.isSupport(new Object[]{arrayList, arrayList2}, this, changeQuickRedirect, false, 6885, new Class[]{ArrayList.class, ArrayList.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{arrayList, arrayList2}, this, changeQuickRedirect, false, 6885, new Class[]{ArrayList.class, ArrayList.class}, ArrayList.class);
        }
        ArrayList arrayList3 = arrayList;
        if (!(arrayList == null || arrayList2 == null)) {
            // binarySearch below needs the list sorted by the same comparator it searches with.
            Collections.sort(arrayList, this.albumComparator);
            // New albums are collected here and appended only after the loop, because adding them
            // to the searched list mid-loop would break the order binarySearch relies on.
            ArrayList arrayList4 = new ArrayList();
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                ItemHolder itemHolder = (ItemHolder) it2.next();
                int binarySearch = Collections.binarySearch(arrayList, itemHolder, this.albumComparator);
                if (binarySearch < 0) {
                    arrayList4.add(itemHolder);
                } else {
                    // album exists in both sources: refresh its count and cover from the merged items
                    ArrayList<MediaItem> loadItems = loadItems(itemHolder.groupKey, this.sourceType, null);
                    if (loadItems.size() > 0) {
                        // groupIndex becomes the merged item count, and the first item of the
                        // merged, reverse-ordered photo list becomes the cover.
                        arrayList.get(binarySearch).groupIndex = loadItems.size();
                        arrayList.get(binarySearch).setItem(loadItems.get(0));
                    }
                }
            }
            // Example: local keys [A, C] and scanner keys [B, C] give [A, C, B]. C is refreshed
            // from its items, and the final sort below reorders the result.
            arrayList.addAll(arrayList4);
        } else if (arrayList == null) {
            // If the local list is null the scanner list is used unchanged; if both are null, null
            // is returned and nothing is sorted.
            arrayList3 = arrayList2;
        }
        if (arrayList3 != null) {
            sortAndFilterAlbums(arrayList3);
        }
        return arrayList3;
    }

    /**
     * Same merge rules as mergeAlbums, keyed on path: scanner items whose path is already in the
     * local list are skipped, and the rest are appended. Example: local paths [x, y] and scanner
     * paths [y, z] give x, y, z before the final sort.
     */
    ArrayList mergePhotos(ArrayList<MediaItem> arrayList, ArrayList<MediaItem> arrayList2) {
        if (PatchProxy.isSupport(new Object[]{arrayList, arrayList2}, this, changeQuickRedirect, false, 6886, new Class[]{ArrayList.class, ArrayList.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{arrayList, arrayList2}, this, changeQuickRedirect, false, 6886, new Class[]{ArrayList.class, ArrayList.class}, ArrayList.class);
        }
        ArrayList mergedPhotos2 = arrayList;
        if (!(arrayList == null || arrayList2 == null)) {
            Collections.sort(arrayList, this.photoComparator);
            ArrayList arrayList3 = new ArrayList();
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                MediaItem mediaItem = (MediaItem) it2.next();
                if (Collections.binarySearch(arrayList, mediaItem, this.photoComparator) < 0) {
                    arrayList3.add(mediaItem);
                }
            }
            arrayList.addAll(arrayList3);
        } else if (arrayList == null) {
            mergedPhotos2 = arrayList2;
        }
        if (mergedPhotos2 != null) {
            // Collections.reverseOrder uses MediaItem's own natural ordering, reversed, so
            // MediaItem must be Comparable or this throws ClassCastException.
            Collections.sort(mergedPhotos2, Collections.reverseOrder());
        }
        return mergedPhotos2;
    }

    @Override // com.lemon.yoka.gallery.cache.MediaScanner.ScanListener
    public synchronized void onAlbumItemAdded(ItemHolder itemHolder, MediaItem mediaItem) {
    }

    @Override // com.lemon.yoka.gallery.cache.MediaScanner.ScanListener
    public synchronized void onScreenshotItemAdded(ItemHolder itemHolder, MediaItem mediaItem) {
    }

    /**
     * Orders albums by groupKey string. Null keys sort before non-null keys and compare equal to
     * each other, which keeps binarySearch lookups by key consistent.
     */
    private Comparator albumComparator = new Comparator<ItemHolder>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compare(ItemHolder itemHolder, ItemHolder itemHolder2) {
            if (PatchProxy.isSupport(new Object[]{itemHolder, itemHolder2}, this, changeQuickRedirect, false, 6889, new Class[]{ItemHolder.class, ItemHolder.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{itemHolder, itemHolder2}, this, changeQuickRedirect, false, 6889, new Class[]{ItemHolder.class, ItemHolder.class}, Integer.TYPE)).intValue();
            } else if (itemHolder.groupKey == null) {
                return itemHolder2.groupKey == null ? 0 : -1;
            } else {
                if (itemHolder2.groupKey == null) {
                    return 1;
                }
                return itemHolder.groupKey.compareTo(itemHolder2.groupKey);
            }
        }
    };
    /**
     * Orders items by path string. An item whose own path is null sorts first; a non-null path
     * sorts after a null one.
     */
    private Comparator photoComparator = new Comparator<MediaItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compare(MediaItem mediaItem, MediaItem mediaItem2) {
            if (PatchProxy.isSupport(new Object[]{mediaItem, mediaItem2}, this, changeQuickRedirect, false, 6890, new Class[]{MediaItem.class, MediaItem.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{mediaItem, mediaItem2}, this, changeQuickRedirect, false, 6890, new Class[]{MediaItem.class, MediaItem.class}, Integer.TYPE)).intValue();
            } else if (mediaItem.getPath() == null) {
                return -1;
            } else {
                if (mediaItem2.getPath() == null) {
                    return 1;
                }
                return mediaItem.getPath().compareTo(mediaItem2.getPath());
            }
        }
    };

    /**
     * Sorts albums in place, then removes those that have no cover item. It runs on both the
     * single-source and merged paths of mergeAlbums.
     */
    private void sortAndFilterAlbums(List<ItemHolder> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6887, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6887, new Class[]{List.class}, Void.TYPE);
            return;
        }
        Collections.sort(list, new Comparator<ItemHolder>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compare(ItemHolder itemHolder, ItemHolder itemHolder2) {
                if (PatchProxy.isSupport(new Object[]{itemHolder, itemHolder2}, this, changeQuickRedirect, false, 6891, new Class[]{ItemHolder.class, ItemHolder.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{itemHolder, itemHolder2}, this, changeQuickRedirect, false, 6891, new Class[]{ItemHolder.class, ItemHolder.class}, Integer.TYPE)).intValue();
                }
                // The arguments are swapped, so albums come out in descending compareByLevel
                // order.
                return itemHolder2.compareByLevel(itemHolder);
            }
        });
        // Walks backwards so removals do not skip entries. An album with no cover item left after
        // merging is dropped from the result.
        for (int size = list.size() - 1; size >= 0; size--) {
            if (list.get(size).getItem() == null) {
                list.remove(size);
            }
        }
    }

    public void setObserver(OnItemLoaded onItemLoaded) {
        this.observer = onItemLoaded;
    }

    public void clearObserver() {
        this.observer = null;
    }

    public void reset() {
    }

    @Override // com.lemon.yoka.gallery.cache.GalleryLoader
    public MediaItem getItemAt(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 6888, new Class[]{Integer.TYPE}, MediaItem.class)) {
            return (MediaItem) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 6888, new Class[]{Integer.TYPE}, MediaItem.class);
        }
        // Both sources are asked for the same index, and the two results are compared by
        // dateAdded.
        MediaItem itemAt = this.localSource.getItemAt(i);
        MediaItem scannerItem = MediaScanner.getInstance().getItemAt(i);
        // prefer the local item when it is the only one or was added more recently
        if (itemAt == null || scannerItem == null) {
            if (itemAt != null) {
                scannerItem = itemAt;
            }
        } else if (itemAt.dateAdded > scannerItem.dateAdded) {
            scannerItem = itemAt;
        }
        if (scannerItem != null) {
            // The caller gets whatever copy() returns for the chosen item, not the item held by
            // the source; null stays null.
            scannerItem = scannerItem.copy();
        }
        return scannerItem;
    }

    @Override // com.lemon.yoka.gallery.cache.GalleryLoader
    public void clear() {
    }
}
