/*
 * Runs gallery lookups for the UI: it owns one GalleryLoader chosen by queryMode and mediaType,
 * posts album and item loads to the CacheManager query worker, and hands the results to registered
 * listeners. configure builds the loader once per distinct mode and type pair, and queryAlbums,
 * the item queries and getCurrentMedia build it lazily if it is still null, so configure is the
 * usual first call but not a strict precondition. Album results go to OnGroupsReady listeners,
 * item results to OnItemsGrouped listeners and path changes to OnItemPathUpdated listeners.
 * mergeAlbums and mergeMedia fold an older and a newer result list into one sorted list. Most
 * methods first ask PatchProxy whether a redirect is registered for them and, if so, return the
 * dispatched result instead of running their own body.
 */
package com.lemon.yoka.gallery.cache;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.cache.MediaModels.ItemHolder;
import com.lemon.yoka.gallery.cache.MediaModels.MediaItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MediaQueryService {
    static final String TAG = "MediaQueryService";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The active loader; null until initQuery runs, and replaced, not mutated, when configure sees
     * a new mode or type. Worker tasks read this field when they run, not when they are posted, so
     * a task queued before a reconfigure uses the new loader.
     */
    private GalleryLoader query;
    /**
     * Mode 3 selects GalleryRepository in initQuery; any other value falls through to the per-type
     * switch.
     */
    private int queryMode = 3;
    private int mediaType = 1;
    /**
     * True only after configure has built a loader for the current queryMode and mediaType; lazy
     * initQuery calls elsewhere do not set it, so the first configure after them still rebuilds
     * the loader.
     */
    private boolean inited = false;

    /**
     * Kept so clearConfig can drop it; it is forwarded as an observer only when the loader is a
     * GalleryRepository.
     */
    private GalleryLoader.OnItemLoaded config;

    /**
     * Orders album holders by groupKey, putting a null key first and treating two null keys as
     * equal; mergeAlbums relies on this order for both its sort and its binary search.
     */
    private Comparator<ItemHolder> albumComparator = new Comparator<ItemHolder>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(ItemHolder item1, ItemHolder item2) {
            if (PatchProxy.isSupport(new Object[]{item1, item2}, this, changeQuickRedirect, false,
                    7076, new Class[]{ItemHolder.class, ItemHolder.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{item1, item2}, this,
                        changeQuickRedirect, false, 7076,
                        new Class[]{ItemHolder.class, ItemHolder.class}, Integer.TYPE)).intValue();
            }

            // Example: keys null and "A" give -1, so the null-keyed holder sorts ahead of every
            // keyed one.
            if (item1.groupKey == null) {
                return item2.groupKey == null ? 0 : -1;
            }
            if (item2.groupKey == null) {
                return 1;
            }

            return item1.groupKey.compareTo(item2.groupKey);
        }
    };
    /**
     * Orders media items by path for the duplicate check in mergeMedia. A null path on the first
     * argument returns -1 and a null path on the second returns 1, checked in that order.
     */
    private Comparator<MediaItem> mediaComparator = new Comparator<MediaItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int compare(MediaItem item1, MediaItem item2) {
            if (PatchProxy.isSupport(new Object[]{item1, item2}, this, changeQuickRedirect, false,
                    7078, new Class[]{MediaItem.class, MediaItem.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{item1, item2}, this,
                        changeQuickRedirect, false, 7078,
                        new Class[]{MediaItem.class, MediaItem.class}, Integer.TYPE)).intValue();
            }

            if (item1.getPath() == null) {
                return -1;
            }
            if (item2.getPath() == null) {
                return 1;
            }

            return item1.getPath().compareTo(item2.getPath());
        }

    };
    /**
     * Copy-on-write sets ignore duplicate registrations, and a loop over them keeps iterating its
     * own snapshot, so a listener may add or remove listeners from inside its callback.
     */
    private CopyOnWriteArraySet<GalleryLoader.OnGroupsReady> albumListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<GalleryLoader.OnItemsGrouped> mediaListeners = new CopyOnWriteArraySet<>();
    private CopyOnWriteArraySet<GalleryLoader.OnItemPathUpdated> itemListeners = new CopyOnWriteArraySet<>();

    /**
     * Rebuilds the loader only when nothing is built yet or the mode or type differs from the
     * stored one; calling again with the same pair is a no-op. Example: configure(3, 1) twice
     * builds one GalleryRepository, while a later configure(3, 2) resets it and builds a new one.
     */
    public void configure(int queryMode, int mediaType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(queryMode), new Integer(mediaType)},
                this, changeQuickRedirect, false, 7044, new Class[]{Integer.TYPE, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(queryMode), new Integer(mediaType)},
                    this, changeQuickRedirect, false, 7044,
                    new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Clearing inited here makes the rebuild path below run instead of the early return.
        if (inited
                && (queryMode != this.queryMode || mediaType != this.mediaType)) {
            inited = false;
        }

        if (inited) {
            return;
        }

        // The old loader is reset before the fields change, because resetQuery only inspects the
        // current loader and initQuery overwrites the reference.
        resetQuery();

        this.queryMode = queryMode;
        this.mediaType = mediaType;

        // initQuery reads the fields just stored, so the assignments above must come first.
        initQuery();

        inited = true;
    }

    /**
     * A null config is stored but does not detach an earlier observer from the loader; clearConfig
     * is what detaches it.
     */
    public void setConfig(GalleryLoader.OnItemLoaded config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 7045,
                new Class[]{GalleryLoader.OnItemLoaded.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 7045,
                    new Class[]{GalleryLoader.OnItemLoaded.class}, Void.TYPE);
            return;
        }
        this.config = config;
        // If no loader is built yet, or the loader is another type, the config is only stored here
        // and nothing is forwarded.
        if (this.config != null && query instanceof GalleryRepository) {
            ((GalleryRepository) query).setObserver(this.config);
        }
    }

    /**
     * Drops the stored config and, for a GalleryRepository loader, removes its observer; other
     * loader types have nothing to clear.
     */
    public void clearConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7046,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7046,
                    new Class[0], Void.TYPE);
            return;
        }
        this.config = null;
        if (query instanceof GalleryRepository) {
            ((GalleryRepository) query).clearObserver();
        }
    }


    /**
     * Builds and stores a fresh loader from the current queryMode and mediaType. A
     * GalleryRepository is built and init is called on it before it is published to the field, so
     * worker tasks never see an instance whose init has not run.
     */
    private void initQuery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7047,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7047,
                    new Class[0], Void.TYPE);
            return;
        }

        Logger2.i(TAG, "initQuery: %d", mediaType);

        if (getQueryMode() == 3) {
            GalleryRepository mediaPeriod = new GalleryRepository(mediaType);
            mediaPeriod.init();
            query = mediaPeriod;
        } else {
            // Type 1 selects ImageQuery, 2 VideoQuery, 3 ImageAndVideoQuery, and any other value
            // falls back to ImageQuery, so an unknown type never leaves query null.
            switch (mediaType) {
                case 1:
                    query = new ImageQuery();
                    break;
                case 2:
                    query = new VideoQuery();
                    break;
                case 3:
                    query = new ImageAndVideoQuery();
                    break;
                default:
                    query = new ImageQuery();
                    break;
            }
        }
    }

    public int getQueryMode() {
        return queryMode;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Null listeners are ignored here, unlike addAlbumListener and addItemListener, which pass
     * null straight to the set.
     */
    public void addMediaListener(GalleryLoader.OnItemsGrouped listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7048,
                new Class[]{GalleryLoader.OnItemsGrouped.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    7048, new Class[]{GalleryLoader.OnItemsGrouped.class}, Void.TYPE);
            return;
        }

        if (listener == null) {
            return;
        }

        mediaListeners.add(listener);
    }

    public void removeMediaListener(GalleryLoader.OnItemsGrouped listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7049,
                new Class[]{GalleryLoader.OnItemsGrouped.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    7049, new Class[]{GalleryLoader.OnItemsGrouped.class}, Void.TYPE);
            return;
        }

        if (listener == null) {
            return;
        }

        mediaListeners.remove(listener);
    }

    /**
     * No null check; a null entry is accepted by the set and later skipped by notifyAlbumsQueried.
     */
    public void addAlbumListener(GalleryLoader.OnGroupsReady listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7050,
                new Class[]{GalleryLoader.OnGroupsReady.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    7050, new Class[]{GalleryLoader.OnGroupsReady.class}, Void.TYPE);
            return;
        }

        albumListeners.add(listener);
    }

    public void removeAlbumListener(GalleryLoader.OnGroupsReady listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7051,
                new Class[]{GalleryLoader.OnGroupsReady.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    7051, new Class[]{GalleryLoader.OnGroupsReady.class}, Void.TYPE);
            return;
        }

        albumListeners.remove(listener);
    }

    public void addItemListener(GalleryLoader.OnItemPathUpdated listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7052,
                new Class[]{GalleryLoader.OnItemPathUpdated.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    7052, new Class[]{GalleryLoader.OnItemPathUpdated.class}, Void.TYPE);
            return;
        }

        itemListeners.add(listener);
    }

    public void removeItemListener(GalleryLoader.OnItemPathUpdated listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 7053,
                new Class[]{GalleryLoader.OnItemPathUpdated.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    7053, new Class[]{GalleryLoader.OnItemPathUpdated.class}, Void.TYPE);
            return;
        }

        itemListeners.remove(listener);
    }


    /**
     * Loads the album groups on the query worker thread and notifies album listeners on that same
     * thread, so listeners that touch UI must switch threads themselves.
     */
    public void queryAlbums() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7054,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7054,
                    new Class[0], Void.TYPE);
            return;
        }

        // Lazy fallback for callers that never called configure; it builds a loader from the
        // current field values without marking inited.
        if (query == null) {
            Logger2.i(TAG, "media query not init, init again");
            initQuery();
        }
        CacheManager.getExecutor().postToQueryWorker(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7067,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7067,
                            new Class[0], Void.TYPE);
                    return;
                }

                // A null argument is passed to loadGroups, and the returned list goes to listeners
                // unchanged, null or empty included.
                ArrayList<ItemHolder> items = query.loadGroups(null);
                notifyAlbumsQueried(items);
            }

            @Override
            public String toString() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7068,
                        new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7068,
                            new Class[0], String.class);
                }
                return super.toString() + "|queryAlbums";
            }
        });
    }

    /**
     * 获取所有媒体
     */
    public void queryMedia(final String albumName) {
        if (PatchProxy.isSupport(new Object[]{albumName}, this, changeQuickRedirect, false, 7055,
                new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{albumName}, this, changeQuickRedirect, false,
                    7055, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Uses the service's current mediaType field rather than a caller-supplied one.
        queryMediaInAlbum(albumName, mediaType);
    }

    /**
     * The mediaType parameter shadows the field and is used only for this request, so one call can
     * load a different type without reconfiguring. Listeners are notified from whatever thread
     * loadItems invokes its callback on.
     */
    public void queryMediaInAlbum(final String albumName, final int mediaType) {
        if (PatchProxy.isSupport(new Object[]{albumName, new Integer(mediaType)}, this,
                changeQuickRedirect, false, 7056, new Class[]{String.class, Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{albumName, new Integer(mediaType)}, this,
                    changeQuickRedirect, false, 7056, new Class[]{String.class, Integer.TYPE},
                    Void.TYPE);
            return;
        }

        if (query == null) {
            Logger2.i(TAG, "media query not init, init again");
            initQuery();
        }
        // Logged on the calling thread before the work is posted.
        Logger2.i(TAG, "query albumName[%s] for type[%d]", albumName, mediaType);
        CacheManager.getExecutor().postToQueryWorker(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7069,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7069,
                            new Class[0], Void.TYPE);
                    return;
                }

                // The albumName captured here is also the key handed to listeners, so they can
                // tell which album a result belongs to.
                query.loadItems(albumName, mediaType, new GalleryLoader.OnItemsReady() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemsReady(ArrayList<MediaItem> mediaItems) {
                        if (PatchProxy.isSupport(new Object[]{mediaItems}, this,
                                changeQuickRedirect, false, 7071,
                                new Class[]{ArrayList.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mediaItems}, this,
                                    changeQuickRedirect, false, 7071,
                                    new Class[]{ArrayList.class}, Void.TYPE);
                            return;
                        }

                        Logger2.d(TAG, "onQueryMediaFinished count: "
                                + (mediaItems != null ? mediaItems.size() : 0));
                        // A null list is passed through as-is; the count log above treats it as
                        // zero.
                        notifyMediaQueried(albumName, mediaItems);
                    }

                });
            }

            @Override
            public String toString() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7070,
                        new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7070,
                            new Class[0], String.class);
                }
                return super.toString() + "|queryMediaInAlbums";
            }
        });
    }

    public void queryMediaInAlbums(final List<String> albumNames) {
        if (PatchProxy.isSupport(new Object[]{albumNames}, this, changeQuickRedirect, false, 7057,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{albumNames}, this, changeQuickRedirect, false,
                    7057, new Class[]{List.class}, Void.TYPE);
            return;
        }

        queryMediaInAlbumsUntilFound(mediaType, albumNames);
    }

    /**
     * Searches the albums in list order and reports the first non-empty one. Example: for ["A",
     * "B"], if A is empty a new task is posted for the view ["B"]; if B is also empty, listeners
     * get key "B" with null items. A null or empty list returns without notifying anyone.
     */
    public void queryMediaInAlbumsUntilFound(final int mediaType, final List<String> albumNames) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mediaType), albumNames}, this,
                changeQuickRedirect, false, 7058, new Class[]{Integer.TYPE, List.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mediaType), albumNames}, this,
                    changeQuickRedirect, false, 7058, new Class[]{Integer.TYPE, List.class},
                    Void.TYPE);
            return;
        }

        if (query == null) {
            Logger2.i(TAG, "media query not init, init again");
            initQuery();
        }

        // This check follows the lazy init, so an empty list still builds the loader.
        if (albumNames == null || albumNames.size() <= 0) {
            return;
        }

        CacheManager.getExecutor().postToQueryWorker(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7072,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7072,
                            new Class[0], Void.TYPE);
                    return;
                }

                // Each pass loads only the head; the rest is handled by recursion from the
                // callback.
                final String albumName = albumNames.get(0);

                query.loadItems(albumName, mediaType, new GalleryLoader.OnItemsReady() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemsReady(ArrayList<MediaItem> mediaItems) {
                        if (PatchProxy.isSupport(new Object[]{mediaItems}, this,
                                changeQuickRedirect, false, 7074,
                                new Class[]{ArrayList.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{mediaItems}, this,
                                    changeQuickRedirect, false, 7074,
                                    new Class[]{ArrayList.class}, Void.TYPE);
                            return;
                        }

                        Logger2.d(TAG, "onQueryMediaFinished count: "
                                + (mediaItems != null ? mediaItems.size() : 0));

                        // A null list and an empty list are both treated as "not found" and move
                        // on to the next album.
                        if (mediaItems == null || mediaItems.size() <= 0) {
                            // nothing found here, try the remaining albums in order
                            List<String> nextAlbum = albumNames.subList(1, albumNames.size());
                            // subList returns a view of the caller's list, so the caller must not
                            // structurally change that list until the search finishes, or the
                            // later views fail with ConcurrentModificationException.
                            if (StringUtils.isEmpty(nextAlbum)) {
                                notifyMediaQueried(albumName, null);
                            } else {
                                // Recursion posts a fresh worker task per album instead of
                                // looping, so each load runs as its own queued task.
                                queryMediaInAlbumsUntilFound(mediaType, nextAlbum);
                            }
                        } else {
                            notifyMediaQueried(albumName, mediaItems);
                        }
                    }
                });

            }

            @Override
            public String toString() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7073,
                        new Class[0], String.class)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7073,
                            new Class[0], String.class);
                }
                return super.toString() + "|queryMediaInAlbums";
            }
        });
    }

    /**
     * Removing the item from the loader is queued on the worker, while item listeners are called
     * right away on the calling thread, so a listener can run before the removal has happened. The
     * path and item are passed to listeners unchanged.
     */
    public void updateMedia(final String path, final MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{path, item}, this, changeQuickRedirect, false, 7059,
                new Class[]{String.class, MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, item}, this, changeQuickRedirect, false,
                    7059, new Class[]{String.class, MediaItem.class}, Void.TYPE);
            return;
        }

        CacheManager.getExecutor().postToQueryWorker(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7075,
                        new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7075,
                            new Class[0], Void.TYPE);
                    return;
                }

                // query is read when the task runs, and this method does no lazy init of its own.
                query.removeItem(item);
            }
        });
        for (GalleryLoader.OnItemPathUpdated listener : itemListeners) {
            listener.onItemPathUpdated(path, item);
        }
    }

    /**
     * Runs synchronously on the calling thread, building the loader lazily if needed.
     */
    public MediaItem getCurrentMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7060,
                new Class[0], MediaItem.class)) {
            return (MediaItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7060,
                    new Class[0], MediaItem.class);
        }

        if (query == null) {
            Logger2.i(TAG, "media query not init, init again");
            initQuery();
        }

        // The current mediaType field is the argument passed to getItemAt, and its result is
        // returned unchanged.
        return query.getItemAt(mediaType);
    }

    /**
     * Gives every album listener the same list instance, so a listener that mutates it changes
     * what later listeners see.
     */
    private void notifyAlbumsQueried(ArrayList<ItemHolder> groups) {
        if (PatchProxy.isSupport(new Object[]{groups}, this, changeQuickRedirect, false, 7061,
                new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{groups}, this, changeQuickRedirect, false, 7061,
                    new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }

        // Same size-then-toArray snapshot as notifyMediaQueried, which is why null slots can
        // appear and are skipped below.
        GalleryLoader.OnGroupsReady[] listeners = new GalleryLoader.OnGroupsReady[albumListeners.size()];
        listeners = albumListeners.toArray(listeners);
        for (GalleryLoader.OnGroupsReady l : listeners) {
            if (l != null) {
                l.onGroupsReady(groups);
            }
        }
    }

    /**
     * Snapshots the set with size() and then toArray(). If a listener is removed in between,
     * toArray fills the extra slot with null, which is why nulls are skipped here. If one is added
     * in between, toArray returns a new, larger array, which is used instead.
     */
    private void notifyMediaQueried(String key, ArrayList<MediaItem> items) {
        if (PatchProxy.isSupport(new Object[]{key, items}, this, changeQuickRedirect, false, 7062,
                new Class[]{String.class, ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, items}, this, changeQuickRedirect, false,
                    7062, new Class[]{String.class, ArrayList.class}, Void.TYPE);
            return;
        }

        GalleryLoader.OnItemsGrouped[] listeners = new GalleryLoader.OnItemsGrouped[mediaListeners.size()];
        listeners = mediaListeners.toArray(listeners);
        for (GalleryLoader.OnItemsGrouped l : listeners) {
            if (l != null) {
                l.onItemsGrouped(key, items);
            } else {
                Logger2.w(TAG, "notifyAllImageGet: listener == null");
            }

        }
    }

    /**
     * Only a GalleryRepository has state reset here; other loader types are simply dropped when
     * initQuery replaces them.
     */
    private void resetQuery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7063,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7063,
                    new Class[0], Void.TYPE);
            return;
        }

        if (query instanceof GalleryRepository) {
            ((GalleryRepository) query).reset();
        }
    }

    /**
     * Merges two album lists, mutating and returning older when both exist. A new key is inserted
     * in place; an existing key takes the newer holder's item when the old item is null or has an
     * earlier dateAdded. Example: old "X" with dateAdded 100 and new "X" with 200 leaves "X"
     * holding the 200 item.
     */
    ArrayList<ItemHolder> mergeAlbums(ArrayList<ItemHolder> older, ArrayList<ItemHolder> newer) {
        if (PatchProxy.isSupport(new Object[]{older, newer}, this, changeQuickRedirect, false,
                7064, new Class[]{ArrayList.class, ArrayList.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{older, newer}, this,
                    changeQuickRedirect, false, 7064,
                    new Class[]{ArrayList.class, ArrayList.class}, ArrayList.class);
        }

        // merge groups
        ArrayList<ItemHolder> target = null;
        // older is sorted first because binarySearch needs it ordered by albumComparator; without
        // the sort the insert points and matches would be wrong.
        if (older != null && newer != null) {
            Collections.sort(older, albumComparator);
            int index;
            for (ItemHolder holder : newer) {
                // Inserting each new holder at its insertion point keeps older sorted for the next
                // search, so a repeated key inside newer is found and merged instead of added
                // twice.
                index = Collections.binarySearch(older, holder, albumComparator);
                if (index < 0) {
                    // binarySearch returns -(insertion point) - 1 for a miss; example: -3 means
                    // insert at index 2.
                    older.add(-index - 1, holder);
                } else {
                    // A newer holder with a null item never overwrites an existing one.
                    if (holder.item != null) {
                        ItemHolder ho = older.get(index);
                        // 某个group没找到，群组ｉｔｅｍ为空
                        if (ho.item == null ||
                                ho.item.dateAdded < holder.item.dateAdded) {
                            // 修正为最新群组的item
                            ho.setItem(holder.item);
                        }
                    }
                }
            }
            // With only one list present it is used as-is, without the merge step.
            target = older;
        } else if (older == null) {
            target = newer;
        } else {
            target = older;
        }

        // Final order comes from compareByLevel with the arguments swapped, which reverses that
        // method's natural order.
        if (!StringUtils.isEmpty(target)) {
            Collections.sort(target, new Comparator<ItemHolder>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(ItemHolder item1, ItemHolder item2) {
                    if (PatchProxy.isSupport(new Object[]{item1, item2}, this, changeQuickRedirect, false,
                            7077, new Class[]{ItemHolder.class, ItemHolder.class}, Integer.TYPE)) {
                        return ((Integer) PatchProxy.accessDispatch(new Object[]{item1, item2}, this,
                                changeQuickRedirect, false, 7077,
                                new Class[]{ItemHolder.class, ItemHolder.class}, Integer.TYPE)).intValue();
                    }

                    return item2.compareByLevel(item1);
                }
            });
            // 移除掉item为空
            for (int i = target.size() - 1; i >= 0; i--) {
                // Walking from the end keeps removals from shifting indices not yet visited;
                // holders still without an item are dropped after sorting.
                if (target.get(i).getItem() == null) {
                    target.remove(i);
                }
            }
        }
        return target;
    }

    /**
     * Merges two media lists by path: items in newer whose path is already in older are discarded,
     * so the older entry wins. The result is then sorted by date through compareByDate with
     * swapped arguments, which reverses its natural order, and older is mutated and returned when
     * both exist.
     */
    ArrayList<MediaItem> mergeMedia(ArrayList<MediaItem> older, ArrayList<MediaItem> newer) {
        if (PatchProxy.isSupport(new Object[]{older, newer}, this, changeQuickRedirect, false, 7065,
                new Class[]{ArrayList.class, ArrayList.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{older, newer}, this,
                    changeQuickRedirect, false, 7065,
                    new Class[]{ArrayList.class, ArrayList.class}, ArrayList.class);
        }

        // merge items
        ArrayList<MediaItem> target = null;
        if (older != null && newer != null) {
            // Sorting older by path first is what makes binarySearch valid; each insert keeps it
            // sorted for the next item.
            Collections.sort(older, mediaComparator);
            int index;
            for (MediaItem holder : newer) {
                index = Collections.binarySearch(older, holder, mediaComparator);
                if (index < 0) {
                    older.add(-index - 1, holder);
                }
            }
            target = older;
        } else if (older == null) {
            target = newer;
        } else {
            target = older;
        }

        // Both inputs null gives null without sorting.
        if (target == null) {
            return null;
        }
        Collections.sort(target, new Comparator<MediaItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(MediaItem item1, MediaItem item2) {
                if (PatchProxy.isSupport(new Object[]{item1, item2}, this, changeQuickRedirect, false,
                        7079, new Class[]{MediaItem.class, MediaItem.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{item1, item2}, this,
                            changeQuickRedirect, false, 7079,
                            new Class[]{MediaItem.class, MediaItem.class}, Integer.TYPE)).intValue();
                }

                return item2.compareByDate(item1);
            }
        });
        return target;
    }

    /**
     * Delegates to the loader only; inited, the stored config and all listener sets are left as
     * they are, so a later query reuses the same loader.
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7066,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7066,
                    new Class[0], Void.TYPE);
            return;
        }

        if (query != null) {
            query.clear();
        }
    }

}
