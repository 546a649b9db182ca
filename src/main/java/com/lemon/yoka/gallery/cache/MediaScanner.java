/*
 * Keeps an in-memory gallery index that is built by walking three fixed directories and then
 * extended by broadcasts that each name one file. A file's media type bits pick one of two albums.
 * Items go into a per-album priority queue in queueMap, and albumMap holds one ItemHolder per
 * album whose cover item is that queue's head. The first loadGroups, loadItems or getItemAt call
 * runs the full scan through ensureInitialized, and keeps retrying on later calls until a scan
 * completes; inside scanAllMedia only one thread scans while any others wait on a latch. init must
 * succeed before any other call, because it creates the maps and the listener list; reads, pruning
 * and removals lock on the instance, and listeners hear of broadcast additions outside that lock.
 */
package com.lemon.yoka.gallery.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.event.MediaUpdateEvent;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.permission.PermissionManager;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaScanner extends BroadcastReceiver implements GalleryLoader{
    /**
     * Change Quick Redirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SCAN_MEDIA_KEY = "scan_media";
    public static final String CAMERA = "Camera";
    public static final String screenshotAlbumName = "Faceu\u89c6\u9891\u622a\u56fe";
    /**
     * Read once at class initialization; files whose type carries bit 16 are filed under this
     * name, and an album with this name gets level 101.
     */
    public static String appAlbumName = VersionConfig.getAlbumName();

    private static final int SCAN_DEPTH = 2;

    /**
     * The three roots scanDefaultDirs walks, in this order.
     */
    private static final String primaryDir = Constants.DCIM_CAMERA_PATH;
    private static final String secondaryDir = Constants.CAMERA_DIR_PATH;
    private static final String tertiaryDir = Constants.UOKA_ROOT_PATH;

    private Context context;
    private CopyOnWriteArrayList<ScanListener> listeners;
    /**
     * Id source for MediaItem.createItem: it starts at 1, rises by one per added item, and clear
     * does not reset it.
     */
    public long nextItemId = 1;
    private boolean inited = false;
    private boolean receiverRegistered = false;
    /**
     * True only while one thread runs scanDefaultDirs; the compareAndSet in scanAllMedia uses it
     * to keep a second thread from scanning at the same time, and clear polls it.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);
    /**
     * Set after the first completed scan and never cleared; onReceive drops broadcast files until
     * then.
     */
    private AtomicBoolean scanned = new AtomicBoolean(false);
    /**
     * Counted down after the first scan; later countDown calls leave it at zero, so from then on
     * awaitScan returns at once and ensureInitialized can mark the scan done.
     */
    private CountDownLatch scanLatch = new CountDownLatch(1);
    private HashMap<String, MediaModels.ItemHolder> albumMap;
    /**
     * Reverse order makes each queue a max-heap, so peek returns the greatest item under
     * MediaItem's own ordering; a queue emptied by pruning stays here even after its album leaves
     * albumMap.
     */
    private HashMap<String, PriorityQueue<MediaModels.MediaItem>> queueMap;
    /**
     * Volatile so the unlocked first check in ensureInitialized sees a value written under the
     * lock; it becomes true only once the latch is at zero.
     */
    private volatile boolean fullScanDone = false;

    public static volatile MediaScanner instance = null;

    static final String TAG = "FuMediaQuery";

    /**
     * Callbacks for files added by broadcast; they run on the thread that called onFileScanned,
     * after the instance lock is released.
     */
    public static interface ScanListener {
        void onAlbumItemAdded(MediaModels.ItemHolder album, MediaModels.MediaItem itemAdded);

        void onScreenshotItemAdded(MediaModels.ItemHolder album, MediaModels.MediaItem itemAdded);
    }

    public void addListener(ScanListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 6892, new Class[]{ScanListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 6892, new Class[]{ScanListener.class}, Void.TYPE);
            return;
        }
        // The list is a CopyOnWriteArrayList, so a listener added while onFileScanned is notifying
        // is not seen by that round, which keeps its earlier snapshot.
        listeners.add(listener);
    }

    public void removeListener(ScanListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 6893, new Class[]{ScanListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 6893, new Class[]{ScanListener.class}, Void.TYPE);
            return;
        }
        listeners.remove(listener);
    }

    private MediaScanner() {

    }

    /**
     * Double-checked locking: the volatile instance lets calls after the first one return the
     * built object without taking the class lock.
     */
    public static MediaScanner getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6894, new Class[0], MediaScanner.class)) {
            return (MediaScanner) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6894, new Class[0], MediaScanner.class);
        }
        if (instance == null) {
            synchronized (MediaScanner.class) {
                if (instance == null) {
                    instance = new MediaScanner();
                }
            }
        }
        return instance;
    }

    /**
     * A null context returns before inited is set, so a later call can still succeed; once inited,
     * further calls do nothing. Only the application context is stored.
     */
    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6895, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6895, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (inited) {
            return;
        }
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        inited = true;
        listeners = new CopyOnWriteArrayList<>();
        albumMap = new HashMap<>();
        queueMap = new HashMap<>();

        // 只注册一次Receiver
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter("com.lemon.faceu.action.scan_file");
            // From Android 13 (TIRAMISU) the not-exported flag limits delivery to broadcasts sent
            // from this app; older versions use the plain overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.context.registerReceiver(this, filter);
            }
        }
    }

    private void scanAllMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6896, new Class[0], Void.TYPE);
            return;
        }
        // Without storage permission nothing is scanned and the latch is never counted down.
        // ensureInitialized then leaves the full scan not done, so a later load tries again.
        if (1 != PermissionManager.checkPermissionState(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }

        // Only the thread that flips scanning to true scans. The latch is counted down before
        // scanned and scanning change, so waiting threads are released as soon as the index is
        // filled.
        if (scanning.compareAndSet(false, true)) {
            scanDefaultDirs();
            EventBus.getDefault().post(new MediaUpdateEvent());
            scanLatch.countDown();
            scanned.set(true);
            scanning.set(false);
        }
        // Both the scanning thread and a thread that lost the compareAndSet end here; the scanning
        // thread passes at once because it has already counted the latch down.
        awaitScan();
    }

    /**
     * An interrupt is printed and swallowed, so this can return with the latch still above zero;
     * ensureInitialized then leaves fullScanDone false.
     */
    private void awaitScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6897, new Class[0], Void.TYPE);
            return;
        }
        try {
            scanLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every caller holds the instance lock, either directly or through the locked scan, because
     * both maps are plain HashMaps. dateAdded is taken from the file's last-modified time.
     */
    private MediaModels.MediaItem addMediaItem(String album, String path, int subType) {
        if (PatchProxy.isSupport(new Object[]{album, path, new Integer(subType)}, this, changeQuickRedirect, false, 6898, new Class[]{String.class, String.class, Integer.TYPE}, MediaModels.MediaItem.class)) {
            return (MediaModels.MediaItem) PatchProxy.accessDispatch(new Object[]{album, path, new Integer(subType)}, this, changeQuickRedirect, false, 6898, new Class[]{String.class, String.class, Integer.TYPE}, MediaModels.MediaItem.class);
        }
        MediaModels.ItemHolder albumItem = albumMap.get(album);
        MediaModels.MediaItem mediaItem = MediaModels.MediaItem.createItem(subType, nextItemId++, path, null);
        mediaItem.dateAdded = IOUtil.getLastModified(path);
        // A new album starts its holder with this item and a level: 101 for appAlbumName, 100 for
        // screenshotAlbumName, 0 for any other name. Each later item raises groupIndex by one.
        if (albumItem == null) {
            albumItem = new MediaModels.ItemHolder(album, 1);
            albumItem.setItem(mediaItem);
            if (StringUtils.nullToEmpty(album).equals(appAlbumName)){
                albumItem.level = 101;
            }else if (StringUtils.nullToEmpty(album).equals(screenshotAlbumName)){
                albumItem.level = 100;
            }else{
                albumItem.level = 0;
            }
            albumMap.put(album, albumItem);
            Logger2.d(TAG," allAlbumItems -- albumName : albumItem : "+albumItem);
        } else {
            albumItem.groupIndex++;
        }
        PriorityQueue<MediaModels.MediaItem> mediaItems = queueMap.get(album);
        if (mediaItems == null) {
            // reverseOrder relies on MediaItem's natural ordering; 20 is only the starting
            // capacity.
            Comparator<MediaModels.MediaItem> comparator = Collections.reverseOrder();
            mediaItems = new PriorityQueue<>(20, comparator);
            queueMap.put(album, mediaItems);
        }
        mediaItems.add(mediaItem);
        // The cover is reset to the queue head, so if the new item ranks lower, the previous cover
        // stays.
        albumItem.setItem(mediaItems.peek());
        return mediaItem;
    }

    /**
     * depth counts the levels still allowed: a subdirectory is entered only when depth > 1, and
     * then with one less. With 1, as scanDefaultDirs passes, only files directly inside dir are
     * examined.
     */
    private void scanDirectory(File dir, final int depth) {
        if (PatchProxy.isSupport(new Object[]{dir, new Integer(depth)}, this, changeQuickRedirect, false, 6899, new Class[]{File.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dir, new Integer(depth)}, this, changeQuickRedirect, false, 6899, new Class[]{File.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (depth <= 0) {
            return;
        }

        dir.getName();
        // The filter acts as a visitor: accept indexes each entry and returns false, so list
        // yields an empty array (or null when dir is not a readable directory), and that result is
        // dropped.
        dir.list(new FilenameFilter() {

            /**
             * Change Quick Redirect
             */
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(File parentDir, String name) {
                if (PatchProxy.isSupport(new Object[]{parentDir, name}, this, changeQuickRedirect, false, 6909, new Class[]{File.class, String.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{parentDir, name}, this, changeQuickRedirect, false, 6909, new Class[]{File.class, String.class}, Boolean.TYPE)).booleanValue();
                }
                File file = new File(parentDir, name);
                if (file.isDirectory()) {
                    if (depth > 1) {
                        scanDirectory(file, depth - 1);
                    }
                } else {
                    String path = file.getAbsolutePath();
                    int type = MediaManager.getMediaType(path);
                    if (type != 0) {
                        // Bit 16 (65536) sends the file to appAlbumName, otherwise bit 17 (131072)
                        // sends it to screenshotAlbumName; the low 16 bits become the subtype. For
                        // example 0x10002 goes to the app album with subtype 2, and a type with
                        // both bits set lands only in the app album here.
                        if ((type & 65536) != 0) {
                            addMediaItem(appAlbumName, file.getAbsolutePath(), type & 0xFFFF);
                        } else if ((type & 131072) != 0) {
                            addMediaItem(screenshotAlbumName, file.getAbsolutePath(), type & 0xFFFF);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 扫描默认文件夹
     */
    private void scanDefaultDirs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6900, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6900, new Class[0], Void.TYPE);
            return;
        }
        // Each root is scanned at depth 1; a root that does not exist gives no entries.
        scanDirectory(new File(primaryDir), 1);
        scanDirectory(new File(secondaryDir), 1);
        scanDirectory(new File(tertiaryDir), 1);

        // Subscribers get this event and then a second MediaUpdateEvent from scanAllMedia for the
        // same scan.
        EventBus.getDefault().post(new MediaUpdateEvent());
    }

    /**
     * Unlike the directory scan, the two flag bits are tested separately, so a type with both set
     * adds two items with different ids, one per album. The path is not checked against the index,
     * so a file broadcast twice is indexed twice. Each add and its holder lookup share one lock
     * block so the holder matches the item.
     */
    public void onFileScanned(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 6901, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 6901, new Class[]{String.class}, Void.TYPE);
            return;
        }
        int type = MediaManager.getMediaType(filePath);
        if (type != 0) {
            if ((type & 65536) != 0) {
                MediaModels.MediaItem item;
                MediaModels.ItemHolder album;
                synchronized (this) {
                    item = addMediaItem(appAlbumName, filePath, type & 0xFFFF);
                    album = albumMap.get(appAlbumName);
                }
                for (ScanListener listener : listeners) {
                    listener.onAlbumItemAdded(album, item);
                }
            }
            if ((type & 131072) != 0) {
                MediaModels.MediaItem item;
                MediaModels.ItemHolder album;
                synchronized (this) {
                    item = addMediaItem(screenshotAlbumName, filePath, type & 0xFFFF);
                    album = albumMap.get(screenshotAlbumName);
                }
                for (ScanListener listener : listeners) {
                    listener.onScreenshotItemAdded(album, item);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 6902, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 6902, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        // Files named by the broadcast are indexed only after the first scan has finished.
        // Exceptions thrown while indexing or inside listeners are logged, not rethrown.
        if (intent != null &&
                intent.getAction().equals("com.lemon.faceu.action.scan_file")) {
            try {
                if (scanned.get()) {
                    onFileScanned(intent.getStringExtra("com.lemon.faceu.action.scan_file_key"));
                }
            } catch (Exception e) {
                Logger2.e(TAG, "ScanEvent error:", e);
            }
        }
    }

    /**
     * Triggers the scan if needed, then copies the holders under the lock, so later index changes
     * do not alter the returned list. The order follows HashMap iteration, not level. The
     * callback, if given, receives this same list with true.
     */
    @Override
    public ArrayList<MediaModels.ItemHolder> loadGroups(OnGroupsFiltered event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6903, new Class[]{OnGroupsFiltered.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6903, new Class[]{OnGroupsFiltered.class}, ArrayList.class);
        }
        ensureInitialized();
        ArrayList<MediaModels.ItemHolder> holders = new ArrayList<>();
        synchronized (this) {
            if (albumMap.size() > 0) {
                holders.addAll(albumMap.values());
            }
        }
        if (event != null) {
            event.onGroupsFiltered(holders, true);
        }
        return holders;
    }

    /**
     * type is a mask: an item is returned when getType() shares a bit with it, so 0 returns
     * nothing. Items with an empty path or a missing file are pruned during the read, whether or
     * not they match type.
     */
    @Override
    public ArrayList<MediaModels.MediaItem> loadItems(String album, int type, OnItemsReady event) {
        if (PatchProxy.isSupport(new Object[]{album, new Integer(type), event}, this, changeQuickRedirect, false, 6904, new Class[]{String.class, Integer.TYPE, OnItemsReady.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{album, new Integer(type), event}, this, changeQuickRedirect, false, 6904, new Class[]{String.class, Integer.TYPE, OnItemsReady.class}, ArrayList.class);
        }
        ensureInitialized();
        ArrayList<MediaModels.MediaItem> items = new ArrayList<>();
        if (!StringUtils.isEmpty(album)) {
            synchronized (this) {
                PriorityQueue<MediaModels.MediaItem> mediaItems = queueMap.get(album);
                if (mediaItems != null) {
                    ArrayList<MediaModels.MediaItem> removeItems = null;
                    // Iterating a PriorityQueue gives heap order, so the returned list is not
                    // sorted.
                    for (MediaModels.MediaItem item : mediaItems) {
                        String path = item.getPath();
                        if (!StringUtils.isEmpty(path)) {
                            if (IOUtil.isFileExist(path)) {
                                if ((item.getType() & type) != 0) {
                                    items.add(item);
                                }
                                continue;
                            }
                        }
                        if (removeItems == null) {
                            removeItems = new ArrayList<>();
                        }
                        removeItems.add(item);
                    }
                    MediaModels.ItemHolder holder = albumMap.get(album);
                    // Example: an album of 5 with 2 missing files keeps 3 queued, groupIndex drops
                    // by 2, and the cover becomes the new head. If all 5 are gone, the album
                    // leaves albumMap while its empty queue stays in queueMap.
                    if (removeItems != null) {
                        mediaItems.removeAll(removeItems);
                        if (holder != null) {
                            if (StringUtils.isEmptyCollection(mediaItems)) {
                                albumMap.remove(album);
                            } else {
                                holder.groupIndex -= removeItems.size();
                                holder.setItem(mediaItems.peek());
                            }
                        }
                    }
                }
            }
        }
        if (event != null) {
            event.onItemsReady(items);
        }
        return items;
    }

    /**
     * The volatile flag lets calls after a finished scan skip the lock. The scan itself runs under
     * the instance lock, so readers and broadcast additions wait for it. fullScanDone follows the
     * latch, so a scan skipped for lack of permission is tried again on the next load.
     */
    private void ensureInitialized() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6905, new Class[0], Void.TYPE);
            return;
        }
        if (!fullScanDone) {
            synchronized (this) {
                if (!fullScanDone) {
                    scanAllMedia();
                    fullScanDone = scanLatch.getCount() == 0;
                }
            }
        }
    }

    /**
     * Matches by path in every album, with null paths treated as empty, so entries for one file in
     * both albums are removed together. Matches are collected first and removed afterwards, which
     * keeps the iterator valid. groupIndex is reset to the queue size. The file is deleted after
     * the lock is released, even when nothing matched.
     */
    @Override
    public void removeItem(MediaModels.MediaItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6906, new Class[]{MediaModels.MediaItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6906, new Class[]{MediaModels.MediaItem.class}, Void.TYPE);
            return;
        }
        if (item == null) {
            return;
        }
        synchronized (this) {
            for (Map.Entry<String, PriorityQueue<MediaModels.MediaItem>> entry : queueMap.entrySet()) {
                PriorityQueue<MediaModels.MediaItem> value = entry.getValue();
                String album = entry.getKey();
                Iterator<MediaModels.MediaItem> iterator = value.iterator();
                ArrayList<MediaModels.MediaItem> removeItems = new ArrayList<>();
                while (iterator.hasNext()) {
                    MediaModels.MediaItem item2 = iterator.next();
                    if (StringUtils.nullToEmpty(item.getPath()).equals(StringUtils.nullToEmpty(item2.getPath()))) {
                        removeItems.add(item2);
                    }
                }
                for (MediaModels.MediaItem item3 : removeItems){
                    value.remove(item3);
                }
                MediaModels.ItemHolder holder = albumMap.get(album);
                if (holder != null) {
                    if (StringUtils.isEmptyCollection(value)) {
                        albumMap.remove(album);
                    } else {
                        holder.groupIndex = value.size();
                        holder.setItem(value.peek());
                    }
                }
            }
        }
        IOUtil.safeDeleteFile(item.path);
    }

    /**
     * Polls every 10 ms while a scan runs; after 102 polls (about one second), or on interrupt, it
     * returns and leaves the index untouched. Otherwise it empties both maps and rescans under the
     * lock. Listeners get no callback, and nextItemId keeps counting.
     */
    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6907, new Class[0], Void.TYPE);
            return;
        }
        int count = 0;
        while (scanning.get()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            if (count++ > 100) {
                return;
            }
        }
        synchronized (this) {
            albumMap.clear();
            queueMap.clear();
            scanAllMedia();
            fullScanDone = scanLatch.getCount() == 0;
        }
    }

    /**
     * Looks only in appAlbumName. Bit 1 of picType admits non-video items and bit 2 admits videos,
     * so 3 takes either kind, 1 only non-video and 0 nothing. The sorted copy is walked from its
     * end, so the result is the greatest matching item whose file still exists, or null. Missing
     * files are skipped but not pruned.
     */
    @Override
    public MediaModels.MediaItem getItemAt(int picType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(picType)}, this, changeQuickRedirect, false, 6908, new Class[]{Integer.TYPE}, MediaModels.MediaItem.class)) {
            return (MediaModels.MediaItem) PatchProxy.accessDispatch(new Object[]{new Integer(picType)}, this, changeQuickRedirect, false, 6908, new Class[]{Integer.TYPE}, MediaModels.MediaItem.class);
        }
        ensureInitialized();
        MediaModels.MediaItem result = null;
        synchronized (this) {
            PriorityQueue<MediaModels.MediaItem> mediaItems = queueMap.get(appAlbumName);
            if (mediaItems != null && mediaItems.size() > 0) {
                MediaModels.MediaItem[] itemArray = mediaItems.toArray(new MediaModels.MediaItem[mediaItems.size()]);
                Arrays.sort(itemArray);
                for (int i = itemArray.length - 1; i >= 0; i--) {
                    MediaModels.MediaItem item = itemArray[i];
                    if (((picType & 1) == 0) && !item.isVideo()) {
                        continue;
                    }
                    if (((picType & 2) == 0) && item.isVideo()) {
                        continue;
                    }
                    if (IOUtil.isFileExist(item.getPath())) {
                        result = item;
                        break;
                    }
                }
            }
        }
        return result;
    }
}
