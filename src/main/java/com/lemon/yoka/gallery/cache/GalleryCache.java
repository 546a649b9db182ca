/*
 * Holds decoded gallery bitmaps in a bounded LRU memory map of soft references, keyed by file
 * path, plus a disk cache keyed by the path's hash code. Storing a bitmap in memory calls the
 * listener registered for that path at once, so callers register through putListener before the
 * load finishes. Bitmaps evicted from the LRU map are recycled on the main thread through
 * CacheManager's thread manager. Memory reads drop stale entries and return null so the caller
 * reloads. release clears both layers and all listeners, after which the bitmap get and put
 * methods return null or do nothing.
 */
package com.lemon.yoka.gallery.cache;

import android.graphics.Bitmap;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 包含内存缓存和磁盘缓存
 */

public final class GalleryCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "GalleryCache";
    static final int DEFAULT_SIZE = 64;

    LruMap<String, BitmapEntry> memoryCache;
    GalleryDiskCache diskCache;
    /**
     * Holds one listener per path, and a second putListener for the same path replaces the first.
     * Entries are removed only by release.
     */
    ConcurrentHashMap<String, BitmapListener> listeners = new ConcurrentHashMap<>();

    public interface BitmapListener {

        void onBitmapLoaded(String filepath, Bitmap bitmap);
    }

    /**
     * Runs synchronously on whatever thread called putBitmap. A path with no listener is only
     * logged.
     */
    void notifyListener(String filepath, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{filepath, bitmap}, this, changeQuickRedirect, false, 6912, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filepath, bitmap}, this, changeQuickRedirect, false, 6912, new Class[]{String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        final BitmapListener listener = listeners.get(filepath);
        if (listener != null)
            listener.onBitmapLoaded(filepath, bitmap);
        else
            Logger2.error(TAG, "no listener for path:" + filepath);
    }

    public void putListener(String filepath, BitmapListener listener) {
        if (PatchProxy.isSupport(new Object[]{filepath, listener}, this, changeQuickRedirect, false, 6913, new Class[]{String.class, BitmapListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filepath, listener}, this, changeQuickRedirect, false, 6913, new Class[]{String.class, BitmapListener.class}, Void.TYPE);
            return;
        }
        listeners.put(filepath, listener);
    }

    private void initCaches(int maxSize, final String diskCachePath) {
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize), diskCachePath}, this, changeQuickRedirect, false, 6914, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxSize), diskCachePath}, this, changeQuickRedirect, false, 6914, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // An evicted entry is recycled on the main thread, not here. A caller still holding a
        // bitmap from getBitmap may therefore find it recycled later.
        memoryCache = new LruMap<>(maxSize, new LruMap.EvictionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Recycles the bitmap of an entry evicted from the memory cache
            @Override
            public void onEvicted(Object key, Object value) {
                String filepath = (String) key;
                BitmapEntry entry = (BitmapEntry) value;
                recycleEntry(filepath, entry);
            }

            public void recycleEntry(String filepath, final BitmapEntry entry) {
                if (PatchProxy.isSupport(new Object[]{filepath, entry}, this, changeQuickRedirect, false, 6921, new Class[]{String.class, BitmapEntry.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{filepath, entry}, this, changeQuickRedirect, false, 6921, new Class[]{String.class, BitmapEntry.class}, Void.TYPE);
                    return;
                }
                CacheManager.getExecutor().postToMainThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6922, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6922, new Class[0], Void.TYPE);
                            return;
                        }
                        if (entry == null) {
                            return;
                        }
                        // The garbage collector may have cleared the soft reference before this
                        // task runs, so a missing bitmap is skipped.
                        if (entry.getBitmap2() == null) {
                            return;
                        }
                        entry.getBitmap2().recycle();
                    }
                });
            }
        });
        // new File throws NullPointerException when diskCachePath is null, so construction needs a
        // path.
        diskCache = GalleryDiskCache.open(new File(diskCachePath));
    }

    public GalleryCache(int maxSize, String diskCachePath) {
        initCaches(maxSize, diskCachePath);
    }

    /**
     * Looks only in memory and never falls back to disk; getDiskBitmap covers the disk layer. Each
     * stale case removes the key, so the next lookup sees a plain miss.
     */
    public Bitmap getBitmap(String filepath) {
        if (PatchProxy.isSupport(new Object[]{filepath}, this, changeQuickRedirect, false, 6915, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filepath}, this, changeQuickRedirect, false, 6915, new Class[]{String.class}, Bitmap.class);
        }
        if (StringUtils.isEmpty(filepath)) {
            Logger2.error(TAG, "null filepath");
            return null;
        }
        if (memoryCache == null)
            return null;
        if (memoryCache.containsKey(filepath)) {
            BitmapEntry entry = memoryCache.find(filepath);
            if (entry == null) {
                memoryCache.remove(filepath);
                return null;
            }
            Bitmap bitmap = entry.getBitmap2();
            if (bitmap != null) {
                // A bitmap recycled while still mapped is dropped, not returned, because drawing a
                // recycled bitmap fails.
                if (bitmap.isRecycled()) {
                    memoryCache.remove(filepath);
                    return null;
                }
                return bitmap;
            } else {
                // The garbage collector cleared the soft reference under memory pressure, so the
                // empty entry is dropped.
                memoryCache.remove(filepath);
            }
        }
        return null;
    }

    public void putBitmap(String filepath, Bitmap bitmap, int mediaType) {
        if (PatchProxy.isSupport(new Object[]{filepath, bitmap, new Integer(mediaType)}, this, changeQuickRedirect, false, 6916, new Class[]{String.class, Bitmap.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filepath, bitmap, new Integer(mediaType)}, this, changeQuickRedirect, false, 6916, new Class[]{String.class, Bitmap.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (memoryCache == null)
            return;
        // The bitmap is held only through a soft reference, so it can vanish before the LRU evicts
        // it.
        memoryCache.putNonNull(filepath, new BitmapEntry(bitmap, mediaType));
        // Called after the put even when bitmap is null, because the wrapping entry object is
        // never null.
        notifyListener(filepath, bitmap);
    }

    public Bitmap getDiskBitmap(String filepath) {
        if (PatchProxy.isSupport(new Object[]{filepath}, this, changeQuickRedirect, false, 6917, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filepath}, this, changeQuickRedirect, false, 6917, new Class[]{String.class}, Bitmap.class);
        }
        if (diskCache == null)
            return null;
        // Keys are filepath.hashCode(), the same key putDiskBitmap uses. Distinct paths can share
        // a key: "Aa" and "BB" both give 2112. Unlike getBitmap, there is no empty check, so a
        // null path throws NullPointerException.
        return diskCache.get(filepath.hashCode());
    }

    public void putDiskBitmap(String path, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{path, bitmap}, this, changeQuickRedirect, false, 6918, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, bitmap}, this, changeQuickRedirect, false, 6918, new Class[]{String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        // A null bitmap is skipped before hashing, but a null path still throws on hashCode.
        if (bitmap == null)
            return;
        if (diskCache == null)
            return;
        diskCache.put(path.hashCode(), bitmap);
    }

    /**
     * put does not sync by itself here, so callers decide when to flush the disk cache.
     */
    public void syncDisk() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6919, new Class[0], Void.TYPE);
            return;
        }
        if (diskCache != null)
            diskCache.sync();
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6920, new Class[0], Void.TYPE);
            return;
        }
        // Nulling each field after clearing makes every later bitmap call hit its null guard
        // instead of touching a released cache.
        if (memoryCache != null) {
            memoryCache.clear();
            memoryCache = null;
        }
        if (diskCache != null) {
            diskCache.quit();
            diskCache = null;
        }
        // The map itself stays usable, so listeners added after release are kept.
        listeners.clear();
    }


    /**
     * A non-static inner class, so each entry also references its GalleryCache. type stores the
     * mediaType given to putBitmap. getBitmap2 returns null once the garbage collector clears the
     * soft reference.
     */
    class BitmapEntry {
        public static ChangeQuickRedirect changeQuickRedirect;
        SoftReference<Bitmap> bitmapRef;
        int type;

        public BitmapEntry(Bitmap bitmap, int type) {
            this.bitmapRef = new SoftReference<>(bitmap);
            this.type = type;
        }

        public Bitmap getBitmap2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6923, new Class[0], Bitmap.class)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6923, new Class[0], Bitmap.class);
            }
            return bitmapRef.get();
        }

        public int getType() {
            return type;
        }
    }
}
