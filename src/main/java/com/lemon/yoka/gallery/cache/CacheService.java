/*
 * Queues thumbnail decode requests and runs them one at a time on a single looper, and separately
 * offers an Rx pipeline that loads full-size gallery bitmaps. submitRequest posts an add message
 * at the front of the handler queue. On the looper, addRequest records the path in pendingPaths
 * and a DecodeTask in pendingTasks. processNext then takes the oldest task, sets decoding and
 * posts a run message, whose handling decodes the thumbnail and calls processNext again.
 * Thumbnails end up in thumbCache keyed by file path, where getCachedBitmap reads them, while
 * loadBitmap reads or fills galleryCache.
 */
package com.lemon.yoka.gallery.cache;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.gallery.GalleryConstants;
import com.lemon.yoka.gallery.bitmap.BitmapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * 集成缓存调度
 * - 接受缓存请求，根据pendingPaths判断任务是否已经添加到pendingTasks
 * - 通过CacheHandler调度解码任务DecodeTask
 * - 解码任务负责将磁盘缓存数据加载到内存，并清理记录的pendingPaths
 */
public final class CacheService {
  /**
   * When PatchProxy.isSupport reports a redirect through a changeQuickRedirect field like this
   * one, each method hands its arguments to PatchProxy.accessDispatch and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  final static String TAG = "CacheService";

  /**
   * Bound checked in addRequest: once 61 or more paths are recorded, the oldest path and the
   * oldest queued task are dropped before a new pair is added, so older requests give way to newer
   * ones.
   */
  final static int MAX_PENDING_PATHS = 60;
  /**
   * Capacity argument for galleryCache; the thumbnail cache below gets five times as much.
   */
  final static int GALLERY_CACHE_SIZE = 10;
  final static int THUMB_CACHE_SIZE = 50;
  final static String GALLERY_DIR = "gallery";
  final static String GALLERY_THUMB_DIR = "gallery-thumb";

  /**
   * Message codes for CacheHandler; its switch tests the literals 1 and 2, which equal these.
   */
  final static int MSG_ADD_REQUEST = 1;
  final static int MSG_RUN_TASK = 2;

  /**
   * True from the moment processNext dispatches a task until runTask finishes it or dispatchTask
   * gets a null task; while it is true, processNext does nothing, so at most one DecodeTask runs
   * at a time.
   */
  volatile boolean decoding = false;
  /**
   * DecodeTask reads and writes the disk side of this cache by cacheKey and the memory side by
   * file path; processNext syncs it to disk whenever the queue runs empty.
   */
  GalleryCache thumbCache =
          new GalleryCache(THUMB_CACHE_SIZE, GalleryConstants.filesDirPath + GALLERY_THUMB_DIR);
  /**
   * Used only by the Rx loaders, keyed by item path.
   */
  GalleryCache galleryCache =
          new GalleryCache(GALLERY_CACHE_SIZE, GalleryConstants.filesDirPath + GALLERY_DIR);
  // CacheService 处理任务的Handler
  CacheHandler serviceHandler;
  // 存放等待处理任务的文件路径
  SyncDeque<String> pendingPaths = new SyncDeque<>();
  /**
   * Tasks waiting to run, in arrival order; processNext takes from the front. Entries are appended
   * and trimmed together with pendingPaths, but a path stays in pendingPaths until its task has
   * finished decoding.
   */
  SyncDeque<DecodeTask> pendingTasks = new SyncDeque<>();

  public CacheService(Looper looper) {
    // The handler runs on the given looper, so the queue bookkeeping and the decoding both happen
    // on that looper's thread, one message at a time.
    serviceHandler = new CacheHandler(looper, this);
  }

  /**
   * Holds the service only weakly, so queued messages do not keep it reachable; once it has been
   * collected, incoming messages are ignored.
   */
  static class CacheHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    WeakReference<CacheService> serviceRef;

    public CacheHandler(Looper looper, CacheService service) {
      super(looper);
      serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
      if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 6876, new Class[]{Message.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 6876, new Class[]{Message.class}, Void.TYPE);
        return;
      }
      CacheService service = serviceRef.get();
      if (service != null) {
        switch (msg.what) {
          // MSG_ADD_REQUEST; the object is the CacheRequest built in submitRequest.
          case 1:
            service.addRequest((CacheRequest) msg.obj);
            return;
          // MSG_RUN_TASK; the object is the task polled in processNext.
          case 2:
            service.runTask((DecodeTask) msg.obj);
            return;
          default:
            return;
        }
      }
    }
  }

  // 由外部发起缓存请求
  public static class CacheRequest {
    String filePath;
    int mediaType;
    String cacheKey;
    long mediaId;

    /**
     * The type becomes mediaType, which DecodeTask passes on to MediaManager.getThumb.
     */
    public CacheRequest(String filePath, int type, String cacheKey, long mediaId) {
      this.filePath = filePath;
      this.mediaType = type;
      this.cacheKey = cacheKey;
      this.mediaId = mediaId;
    }
  }

  /**
   * 发起缓存请求，交给serviceHandler优先处理
   *
   * @return 创建的请求，文件路径为空时返回null
   */
  public CacheRequest submitRequest(String filePath, int type, String cacheKey, long mediaId) {
    if (PatchProxy.isSupport(new Object[]{filePath, new Integer(type), cacheKey, new Long(mediaId)}, this, changeQuickRedirect, false, 6857, new Class[]{String.class, Integer.TYPE, String.class, Long.TYPE}, CacheRequest.class)) {
      return (CacheRequest) PatchProxy.accessDispatch(new Object[]{filePath, new Integer(type), cacheKey, new Long(mediaId)}, this, changeQuickRedirect, false, 6857, new Class[]{String.class, Integer.TYPE, String.class, Long.TYPE}, CacheRequest.class);
    }
    // A null or empty path is rejected before any message is posted, so no task is ever queued for
    // it.
    if (StringUtils.isNullOrEmpty(filePath)) {
      Logger2.warning("CacheService", "file path is null");
      return null;
    }
    CacheRequest request = new CacheRequest(filePath, type, cacheKey, mediaId);
    // With uptime 0 the message goes ahead of everything already queued, including earlier add
    // requests, so requests submitted as A, B, C while the looper is busy are handled as C, B, A.
    this.serviceHandler.sendMessageAtFrontOfQueue(this.serviceHandler.obtainMessage(1, request));
    return request;
  }

  /**
   * 接受一个解码请求
   *
   * - 是否已经添加处理该路径的任务
   * - 添加请求到pendingTasks任务队列，并更新pendingPaths
   * - 调度处理下一项任务{@link #processNext()}
   * @param request 待处理的缓存请求
   */
  void addRequest(CacheRequest request) {
    if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 6858, new Class[]{CacheRequest.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 6858, new Class[]{CacheRequest.class}, Void.TYPE);
      return;
    }
    // A path that is already waiting or decoding gets no second task; processNext is still called
    // so the queue keeps moving.
    if (this.pendingPaths.containsSafe(request.filePath)) {
      processNext();
      return;
    }
    // With the bound at 60, this fires at 61 or more recorded paths: it drops one path and one
    // task, then appends the new pair, so the sizes stay near the bound.
    if (this.pendingPaths.size() > MAX_PENDING_PATHS) {
      if (!this.pendingPaths.isEmpty()) {
        this.pendingPaths.removeFirstSafe();
      }
      if (!this.pendingTasks.isEmpty()) {
        this.pendingTasks.removeFirstSafe();
      }
    }
    // The path marks the request as pending until DecodeTask.doInBackground removes it.
    this.pendingPaths.add(request.filePath);
    this.pendingTasks.add(new DecodeTask(request.filePath, request.mediaType, request.cacheKey, request.mediaId));
    processNext();
  }

  /**
   * Because of defer, galleryCache is read only on subscription. The bitmap is emitted if it
   * exists and is not recycled; otherwise the stream completes empty, so loadBitmap falls through
   * to decoding.
   */
  private Observable<Bitmap> loadMemoryBitmap(final MediaModels.MediaItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6854, new Class[]{MediaModels.MediaItem.class}, Observable.class)) {
      return (Observable) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6854, new Class[]{MediaModels.MediaItem.class}, Observable.class);
    }
    return Observable.defer(new Callable<Observable<Bitmap>>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public Observable<Bitmap> call() throws Exception {
        return load();
      }

      public Observable<Bitmap> load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6868, new Class[0], Observable.class)) {
          return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6868, new Class[0], Observable.class);
        }
        Bitmap bitmap = CacheService.this.galleryCache.getBitmap(item.getPath());
        if (bitmap == null || bitmap.isRecycled()) {
          return Observable.empty();
        }
        // Checks again at emission time, so a bitmap recycled between lookup and delivery is
        // dropped instead of emitted.
        return Observable.just(bitmap).filter(new io.reactivex.functions.Predicate<Bitmap>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public boolean test(Bitmap bitmap) throws Exception {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 6869, new Class[]{Bitmap.class}, Boolean.TYPE)) {
              return ((Boolean) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 6869, new Class[]{Bitmap.class}, Boolean.TYPE)).booleanValue();
            } else if (bitmap.isRecycled()) {
              return false;
            } else {
              return true;
            }
          }
        });
      }
    });
  }

  /**
   * 从缩略图缓存获取数据
   *
   * @param filePath 文件路径
   * @return 缓存数据，没有时返回null
   */
  public Bitmap getCachedBitmap(String filePath) {
    Bitmap bitmap = null;
    if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 6859, new Class[]{String.class}, Bitmap.class)) {
      return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 6859, new Class[]{String.class}, Bitmap.class);
    } else if (StringUtils.isNullOrEmpty(filePath)) {
      Logger2.warning("CacheService", "file path is null");
      return null;
    } else {
      bitmap = this.thumbCache.getBitmap(filePath);
      if (bitmap != null) {
        Logger2.verbose("CacheService", "get bitmap from cache: %s", filePath);
        return bitmap;
      }
      return bitmap;
    }
  }

  /**
   * Deferred read from galleryCache's disk side by item path; a usable bitmap is also put into
   * memory under the same path and type, so a later loadMemoryBitmap finds it.
   */
  private Observable<Bitmap> loadCachedBitmapById(final MediaModels.MediaItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6855, new Class[]{MediaModels.MediaItem.class}, Observable.class)) {
      return (Observable) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6855, new Class[]{MediaModels.MediaItem.class}, Observable.class);
    }
    return Observable.defer(new Callable<Observable<Bitmap>>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public Observable<Bitmap> call() throws Exception {
        return load();
      }

      public Observable<Bitmap> load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6870, new Class[0], Observable.class)) {
          return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6870, new Class[0], Observable.class);
        }
        Bitmap bitmap = CacheService.this.galleryCache.getDiskBitmap(item.path);
        if (bitmap == null || bitmap.isRecycled()) {
          return Observable.empty();
        }
        return Observable.just(bitmap).filter(new io.reactivex.functions.Predicate<Bitmap>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public boolean test(Bitmap bitmap) throws Exception {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 6872, new Class[]{Bitmap.class}, Boolean.TYPE)) {
              return ((Boolean) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 6872, new Class[]{Bitmap.class}, Boolean.TYPE)).booleanValue();
            } else if (bitmap.isRecycled()) {
              return false;
            } else {
              return true;
            }
          }
        }).doOnNext(new io.reactivex.functions.Consumer<Bitmap>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void accept(Bitmap bitmap) throws Exception {
            cacheBitmap(bitmap);
          }

          public void cacheBitmap(Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 6871, new Class[]{Bitmap.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 6871, new Class[]{Bitmap.class}, Void.TYPE);
              return;
            }
            CacheService.this.galleryCache.putBitmap(item.getPath(), bitmap, item.getType());
          }
        });
      }
    });
  }

  /**
   * Decodes the item from media storage when subscribed and stores the result in galleryCache, so
   * the next memory lookup hits.
   */
  private Observable<Bitmap> decodeMediaBitmap(final MediaModels.MediaItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6856, new Class[]{MediaModels.MediaItem.class}, Observable.class)) {
      return (Observable) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6856, new Class[]{MediaModels.MediaItem.class}, Observable.class);
    }
    return Observable.defer(new Callable<Observable<Bitmap>>() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public Observable<Bitmap> call() throws Exception {
        return load();
      }

      public Observable<Bitmap> load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6873, new Class[0], Observable.class)) {
          return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6873, new Class[0], Observable.class);
        }
        Bitmap bitmap;
        try {
          bitmap = MediaManager.getDownsampledBitmap(item.mediaId, item.getType(), item.getPath());
          Bitmap scaledBitmap;
          // Only items of type 2 are scaled again, to fit the screen size.
          if (bitmap != null && item.getType() == 2) {
            PointF size = BitmapUtil.computeFitSize(FuUtil.getScreenWidth(), FuUtil.getScreenHeight(), bitmap.getWidth(), bitmap.getHeight());
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) size.x, (int) size.y, true);
            // createScaledBitmap can return the same object when the size already matches, so the
            // source is recycled only when a new bitmap was made.
            if (bitmap != scaledBitmap) {
              bitmap.recycle();
              bitmap = scaledBitmap;
            }
          }
        } catch (OutOfMemoryError ex) {
          Logger2.errorWithTrace("CacheService", "failded to getGalleryBitmapFromMediaData, with error:", ex);
          // OutOfMemoryError counts as fatal for RxJava and would be thrown past the stream;
          // rethrowing it as a RuntimeException makes defer deliver it to the subscriber as
          // onError.
          throw new RuntimeException("oom happended");
        }
        // A null or already-recycled result completes empty, so loadBitmap emits nothing for this
        // item.
        if (bitmap == null || bitmap.isRecycled()) {
          return Observable.empty();
        }
        return Observable.just(bitmap).filter(new io.reactivex.functions.Predicate<Bitmap>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public boolean test(Bitmap bitmap) throws Exception {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 6875, new Class[]{Bitmap.class}, Boolean.TYPE)) {
              return ((Boolean) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 6875, new Class[]{Bitmap.class}, Boolean.TYPE)).booleanValue();
            } else if (bitmap.isRecycled()) {
              return false;
            } else {
              return true;
            }
          }
        }).doOnNext(new io.reactivex.functions.Consumer<Bitmap>() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void accept(Bitmap bitmap) throws Exception {
            cacheBitmap(bitmap);
          }

          public void cacheBitmap(Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 6874, new Class[]{Bitmap.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 6874, new Class[]{Bitmap.class}, Void.TYPE);
              return;
            }
            CacheService.this.galleryCache.putBitmap(item.getPath(), bitmap, item.getType());
          }
        });
      }
    });
  }

  /**
   * 单独处理某一项任务
   *
   * @param task 解码任务
   */
  void dispatchTask(DecodeTask task) {
    if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 6861, new Class[]{DecodeTask.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 6861, new Class[]{DecodeTask.class}, Void.TYPE);
    } else if (task == null) {
      Logger2.error("CacheService", "obj is null");
      this.decoding = false;
      processNext();
    } else {
      // Front of the queue, so the task runs next, ahead of add messages already waiting.
      this.serviceHandler.sendMessageAtFrontOfQueue(this.serviceHandler.obtainMessage(2, task));
    }
  }

  /**
   * 执行解码任务，并启动下一个任务
   *
   * @param task 解码任务
   */
  void runTask(DecodeTask task) {
    if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, 6862, new Class[]{DecodeTask.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, 6862, new Class[]{DecodeTask.class}, Void.TYPE);
      return;
    }
    // Runs on the service looper. decoding is cleared only after this returns, so no second task
    // can start during the decode, and the following processNext can start the next one.
    task.doInBackground();
    this.decoding = false;
    processNext();
  }

  /**
   * 处理下一个解码任务
   *
   * - 如果当前处于解码中，不处理
   * - 处理pendingTask队列
   * - 队列为空时清空pendingPaths，并调用{@link GalleryCache#syncDisk()}
   */
  void processNext() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6860, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6860, new Class[0], Void.TYPE);
    } else if (this.decoding) {
      Logger2.warning("CacheService", "is decoding now, wait a minute");
    } else if (this.pendingTasks == null || this.pendingTasks.size() <= 0) {
      this.pendingPaths.clear();
      this.thumbCache.syncDisk();
    } else {
      // The flag is set before the run message is posted, so an add message handled in between
      // sees it and does not dispatch a second task.
      this.decoding = true;
      dispatchTask(this.pendingTasks.pollFirstSafe());
    }
  }

  /**
   * 解码任务
   *
   * 任务信息：
   * - 文件路径
   * - 媒体类型
   * - 缓存信息
   */
  class DecodeTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the thumbnail only while doInBackground runs; it is cleared once cached.
     */
    Bitmap bitmap;
    String filePath;
    int mediaType;
    String cacheKey;
    /**
     * Stored with the memory entry via thumbCache.putBitmap.
     */
    int cacheType;
    long mediaId;

    public DecodeTask(String filePath, int mediaType, String cacheKey, long mediaId) {
      // The short constructor fills in 12288 for cacheType, the same value getThumb receives in
      // doInBackground.
      this(filePath, mediaType, cacheKey, mediaId, 12288);
    }

    public DecodeTask(String filePath, int mediaType, String cacheKey, long mediaId, int cacheType) {
      this.filePath = filePath;
      this.mediaId = mediaId;
      this.cacheKey = cacheKey;
      this.cacheType = cacheType;
      this.mediaType = mediaType;
    }

    public void doInBackground() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6877, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6877, new Class[0], Void.TYPE);
        return;
      }
      // The disk cache is checked first, by cacheKey. On a miss the thumbnail comes from
      // MediaManager.getThumb and is written back to disk under the same key, so a later request
      // skips the decode.
      this.bitmap = CacheService.this.thumbCache.getDiskBitmap(this.cacheKey);
      if (this.bitmap != null) {
        Logger2.debug("CacheService", "get bmp from disk cache ok, filePath[%s]", this.filePath);
      } else {
        this.bitmap = MediaManager.getThumb(this.mediaId, this.mediaType, this.filePath, this.cacheKey, 12288);
        if (this.bitmap != null) {
          CacheService.this.thumbCache.putDiskBitmap(this.cacheKey, this.bitmap);
        }
      }
      // The path is released before the null check, so a failed decode does not block a later
      // request for the same path.
      CacheService.this.pendingPaths.removeSafe(this.filePath);
      Logger2.verbose("CacheService", "remove mFilePathInService at position 0 : now position:[%d]", Integer.valueOf(CacheService.this.pendingPaths.size()));
      if (this.bitmap == null) {
        Logger2.error("CacheService", "decode file failed, %s ", this.filePath);
        return;
      }
      // The memory entry is keyed by filePath, not cacheKey, matching getCachedBitmap and
      // registerListener; the field is then cleared so the task keeps no reference.
      CacheService.this.thumbCache.putBitmap(this.filePath, this.bitmap, this.cacheType);
      this.bitmap = null;
    }

    @Override
    public boolean equals(Object obj) {
      if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 6878, new Class[]{Object.class}, Boolean.TYPE)) {
        return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 6878, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
      } else if (obj == null) {
        return false;
      } else {
        if (this == obj) {
          return true;
        }
        if (!(obj instanceof DecodeTask)) {
          return false;
        }
        // Equality and hashCode use only filePath, with null treated as empty, so a task built
        // afresh from a request matches the queued one in cancelRequest; two tasks for the same
        // path but different cacheKey are equal.
        return StringUtils.nullToEmpty(this.filePath).equals(((DecodeTask) obj).filePath);
      }
    }

    @Override
    public int hashCode() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6879, new Class[0], Integer.TYPE)) {
        return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6879, new Class[0], Integer.TYPE)).intValue();
      }
      return StringUtils.nullToEmpty(this.filePath).hashCode();
    }
  }

  /**
   * 释放资源
   * - 释放缩略图缓存{@link GalleryCache#release()}
   */
  public void release() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6863, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6863, new Class[0], Void.TYPE);
    } else {
      this.thumbCache.release();
    }
  }

  public void registerListener(String filePath, GalleryCache.BitmapListener listener) {
    if (PatchProxy.isSupport(new Object[]{filePath, listener}, this, changeQuickRedirect, false, 6864, new Class[]{String.class, GalleryCache.BitmapListener.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{filePath, listener}, this, changeQuickRedirect, false, 6864, new Class[]{String.class, GalleryCache.BitmapListener.class}, Void.TYPE);
    } else {
      // Stored under filePath, the same key DecodeTask uses for the memory entry.
      this.thumbCache.putListener(filePath, listener);
    }
  }

  public Observable<Bitmap> loadBitmap(MediaModels.MediaItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 6865, new Class[]{MediaModels.MediaItem.class}, Observable.class)) {
      return (Observable) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 6865, new Class[]{MediaModels.MediaItem.class}, Observable.class);
    }
    // concat subscribes to decodeMediaBitmap only after the memory lookup completes empty, and
    // firstElement stops at the first bitmap, so a memory hit never decodes. If both sources are
    // empty the result completes without a value, and an OOM in decoding arrives as onError.
    return Observable.concat(loadMemoryBitmap(item), decodeMediaBitmap(item)).firstElement().toObservable();
  }

  public void cancelPendingRequests() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6866, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6866, new Class[0], Void.TYPE);
    } else {
      // Drops only add messages not yet handled; tasks already moved into pendingTasks, and the
      // one in flight, still run.
      this.serviceHandler.removeMessages(1);
    }
  }

  public void cancelRequest(CacheRequest request) {
    if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, 6867, new Class[]{CacheRequest.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, 6867, new Class[]{CacheRequest.class}, Void.TYPE);
    } else if (request != null) {
      // The add message is matched by the request object itself, so this must be the instance
      // submitRequest returned.
      this.serviceHandler.removeMessages(1, request);
      DecodeTask task = new DecodeTask(request.filePath, request.mediaType, request.cacheKey, request.mediaId);
      this.serviceHandler.removeMessages(2, task);
      // Removal from pendingTasks relies on DecodeTask.equals comparing file paths; the path is
      // then released so it can be requested again.
      this.pendingTasks.removeSafe(task);
      this.pendingPaths.removeSafe(request.filePath);
    }
  }
}
