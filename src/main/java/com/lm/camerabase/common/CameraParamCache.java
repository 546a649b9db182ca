/*
 * Keeps one process-wide store of camera settings: global values (enabled flag, default rotation,
 * pixel format, preview width and height) and per-key entries holding format, mirror, rotation,
 * preview size and picture size. Each per-key setter creates or updates a CacheEntry stored under
 * the key's hashCode, stamps its access time and calls trimCache, which evicts the least recently
 * touched entry once the map reaches MAX_SIZE. Per-key getters also refresh the access time, so
 * reading an entry keeps it from eviction. Methods that touch the map, and setPixelFormat, first
 * ask PatchProxy whether a replacement is installed and, if so, delegate to it and skip the local
 * body.
 */
package com.lm.camerabase.common;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 相机参数缓存管理
 */

public class CameraParamCache {

  private static final String TAG = "a";
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Eviction threshold: trimCache removes one entry when the map reaches this size, so after any
   * per-key setter returns at most five entries remain.
   */
  private static final int MAX_SIZE = 6;              //最多缓存的key数量
  /**
   * Sentinel for values never set; per-key getters return it (or a size of -1 by -1) for null or
   * uncached keys.
   */
  public static final int INVALID_VALUE = -1;         //非初始化的invalid值
  private static CameraParamCache instance = null;    //单例实例

  /**
   * The holder class is initialized by the JVM on first access, so the single instance is created
   * lazily without explicit locking.
   */
  public static CameraParamCache getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private boolean enabled = false;                    //是否开启参数缓存
  private int defaultRotation = INVALID_VALUE;        //默认旋转
  /**
   * Defaults to NV21; setPixelFormat accepts only NV21 or YV12.
   */
  private int pixelFormat = ImageFormat.NV21;
  /**
   * Per-key settings; a field never set keeps its default, so after only setMirror(k, true),
   * getFormat(k) still returns -1 and getRotation(k) returns -1.
   */
  private static class CacheEntry {
    long lastAccessTime = 0;                          //最近访问时间
    int format = INVALID_VALUE;                       //相机格式
    boolean mirror = false;                           // 是否镜像
    int rotation = INVALID_VALUE;                     // 图像旋转角度
    Wrappers.Size2 previewSize = new Wrappers.Size2(INVALID_VALUE, INVALID_VALUE);
    Wrappers.Size2 pictureSize = new Wrappers.Size2(INVALID_VALUE, INVALID_VALUE);
  }

  /**
   * Keyed by the hashCode of the caller's object and read or written only while holding lock.
   */
  private Map<Integer, CacheEntry> cache = null;
  /**
   * Global preview size, separate from each entry's previewSize; the setters store any value
   * without checks.
   */
  private int previewWidth = 1280;
  private int previewHeight = 720;

  private CameraParamCache() {
    cache = new HashMap<Integer, CacheEntry>(MAX_SIZE);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setDefaultRotation(int rotation) {
    defaultRotation = rotation;
  }

  public int getDefaultRotation() {
    return defaultRotation;
  }

  public void setPixelFormat(int format) {
    // When PatchProxy reports a replacement for this method, the call is delegated to it and the
    // local body is skipped.
    if (PatchProxy.isSupport(new Object[]{format}, this, changeQuickRedirect, false, 10814,
        new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{format}, this, changeQuickRedirect, false, 10814,
          new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }
    // Any other format is logged and ignored, leaving the previous pixelFormat in place.
    if (format != ImageFormat.NV21 && format != ImageFormat.YV12) {
      Log.e(TAG, "set pixels format error: format must be NV21 or YV12");
      return;
    }
    pixelFormat = format;
  }

  public int getPixelFormat() {
    return pixelFormat;
  }

  public void setPreviewWidth(int width) {
    previewWidth = width;
  }

  public void setPreviewHeight(int height) {
    previewHeight = height;
  }

  public int getPreviewWidth() {
    return previewWidth;
  }

  public int getPreviewHeight() {
    return previewHeight;
  }

  /**
   * 设置指定key值的相机格式
   *
   * @param key        key
   * @param format     格式值:{@link ImageFormat}中的值
   */
  public void setFormat(Object key, int format) {
    if (PatchProxy.isSupport(new Object[]{key, new Integer(format)}, this, changeQuickRedirect, false,
        10815, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{key, new Integer(format)}, this, changeQuickRedirect, false,
          10815, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
      return;
    }
    // The format is checked before the key, so an invalid format is logged even when key is null.
    if (format != ImageFormat.NV21 && format != ImageFormat.YV12) {
      Log.e(TAG, "set pixels format error: format must be NV21 or YV12");
      return;
    }
    if (key == null) {
      return;
    }
    synchronized (lock) {
      // Entries are keyed by hash code, so any two keys with equal hashCode values read and write
      // the same entry.
      Integer intKey = key.hashCode();
      CacheEntry entry = cache.get(intKey);
      if (entry == null) {
        entry = new CacheEntry();
      }
      // The stamp is taken before trimCache runs, so the entry just written has the newest time
      // and is normally not the one evicted.
      entry.lastAccessTime = SystemClock.uptimeMillis();
      entry.format = format;
      // Needed when the entry is new; for an existing entry it re-stores the same object.
      cache.put(intKey, entry);
      // 清理缓存以防止过多的内存消耗
      trimCache();
    }
  }

  /**
   * 获取指定key值的相机格式
   *
   * @param key key
   * @return -1： 未缓存      其他：格式值,{@link ImageFormat}中定义的格式值
   */
  public int getFormat(Object key) {
    if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 10816,
        new Class[]{Object.class}, Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 10816,
          new Class[]{Object.class}, Integer.TYPE)).intValue();
    }
    if (key == null) {
      return INVALID_VALUE;
    }
    int result = INVALID_VALUE;
    synchronized (lock) {
      // Reading refreshes lastAccessTime, so a frequently read key survives eviction even if it is
      // never written again.
      final CacheEntry entry = cache.get(key.hashCode());
      if (entry != null) {
        entry.lastAccessTime = SystemClock.uptimeMillis();
        result = entry.format;
      }
    }
    return result;
  }

  public void setMirror(Object object, boolean value) {
    if (PatchProxy.isSupport(new Object[]{object, new Byte(value ? (byte) 1 : (byte) 0)}, this,
        changeQuickRedirect, false, 10817, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{object, new Byte(value ? (byte) 1 : (byte) 0)}, this,
          changeQuickRedirect, false, 10817, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE);
      return;
    }
    if (object == null) {
      return;
    }
    synchronized (lock) {
      CacheEntry entry = cache.get(object.hashCode());
      if (entry == null) {
        entry = new CacheEntry();
      }
      entry.lastAccessTime = SystemClock.uptimeMillis();
      entry.mirror = value;
      cache.put(object.hashCode(), entry);
      // 清理缓存以防止过多的内存消耗
      trimCache();
    }
  }

  public boolean isMirror(Object object) {
    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10818,
        new Class[]{Object.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 10818,
          new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
    }
    if (object == null) {
      return false;
    }
    // False is returned both for an uncached key and for a cached entry that is not mirrored;
    // callers cannot tell these apart.
    boolean result = false;
    synchronized (lock) {
      CacheEntry entry = cache.get(object.hashCode());
      if (entry != null) {
        entry.lastAccessTime = SystemClock.uptimeMillis();
        result = entry.mirror;
      }
    }
    return result;
  }

  public void setRotation(Object object, int rotation) {
    if (PatchProxy.isSupport(new Object[]{object, new Integer(rotation)}, this, changeQuickRedirect,
        false, 10819, new Class[]{Object.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{object, new Integer(rotation)}, this, changeQuickRedirect, false,
          10819, new Class[]{Object.class, Integer.TYPE}, Void.TYPE);
      return;
    }
    if (object == null) {
      return;
    }
    synchronized (lock) {
      // Looked up again by hashCode here and in the put below; both calls use the same key as long
      // as the object's hashCode is stable.
      CacheEntry entry = cache.get(object.hashCode());
      if (entry == null) {
        entry = new CacheEntry();
      }
      entry.lastAccessTime = SystemClock.uptimeMillis();
      entry.rotation = rotation;
      cache.put(object.hashCode(), entry);
      // 清理缓存以防止过多的内存消耗
      trimCache();
    }
  }

  public int getRotation(Object object) {
    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10820,
        new Class[]{Object.class}, Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false,
          10820, new Class[]{Object.class}, Integer.TYPE)).intValue();
    }
    if (object == null) {
      return INVALID_VALUE;
    }
    int result = INVALID_VALUE;
    synchronized (lock) {
      CacheEntry entry = cache.get(object.hashCode());
      if (entry != null) {
        entry.lastAccessTime = SystemClock.uptimeMillis();
        result = entry.rotation;
      }
    }
    return result;
  }

  public void setPreviewSize(Object object, Wrappers.Size2 previewSize) {
    if (PatchProxy.isSupport(new Object[]{object, previewSize}, this, changeQuickRedirect, false, 10821,
        new Class[]{Object.class, Wrappers.Size2.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{object, previewSize}, this, changeQuickRedirect, false, 10821,
          new Class[]{Object.class, Wrappers.Size2.class}, Void.TYPE);
      return;
    }
    if (object == null) {
      return;
    }
    synchronized (lock) {
      Integer intKey = object.hashCode();
      CacheEntry entry = cache.get(intKey);
      if (entry == null) {
        entry = new CacheEntry();
      }
      entry.lastAccessTime = SystemClock.uptimeMillis();
      // Width and height are copied into the entry's own Size2, so previewSize must be non-null
      // and later changes to the caller's object do not reach the cache.
      entry.previewSize.width = previewSize.width;
      entry.previewSize.height = previewSize.height;
      cache.put(intKey, entry);
      // 清理缓存以防止过多的内存消耗
      trimCache();
    }
  }

  public Wrappers.Size2 getPreviewSize(Object object) {
    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10822,
        new Class[]{Object.class}, Wrappers.Size2.class)) {
      return (Wrappers.Size2) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false,
          10822, new Class[]{Object.class}, Wrappers.Size2.class);
    }
    if (object == null) {
      return new Wrappers.Size2(INVALID_VALUE, INVALID_VALUE);
    }
    synchronized (lock) {
      final CacheEntry entry = cache.get(object.hashCode());
      if (entry != null) {
        entry.lastAccessTime = SystemClock.uptimeMillis();
        // A new Size2 is returned, so the caller can modify it without changing the cached size.
        return new Wrappers.Size2(entry.previewSize.width, entry.previewSize.height);
      }
    }
    // An unknown key yields a fresh -1 by -1 size rather than null.
    return new Wrappers.Size2(INVALID_VALUE, INVALID_VALUE);
  }

  public void setPictureSize(Object object, Wrappers.Size2 pictureSize) {
    if (PatchProxy.isSupport(new Object[]{object, pictureSize}, this, changeQuickRedirect, false, 10823,
        new Class[]{Object.class, Wrappers.Size2.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{object, pictureSize}, this, changeQuickRedirect, false, 10823,
          new Class[]{Object.class, Wrappers.Size2.class}, Void.TYPE);
      return;
    }
    if (object == null) {
      return;
    }
    synchronized (lock) {
      CacheEntry entry = cache.get(object.hashCode());
      if (entry == null) {
        entry = new CacheEntry();
      }
      entry.lastAccessTime = SystemClock.uptimeMillis();
      // Copies fields as in setPreviewSize; pictureSize must be non-null.
      entry.pictureSize.width = pictureSize.width;
      entry.pictureSize.height = pictureSize.height;
      cache.put(object.hashCode(), entry);
      // 清理缓存以防止过多的内存消耗
      trimCache();
    }
  }

  public Wrappers.Size2 getPictureSize(Object object) {
    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10824,
        new Class[]{Object.class}, Wrappers.Size2.class)) {
      return (Wrappers.Size2) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false,
          10824, new Class[]{Object.class}, Wrappers.Size2.class);
    }
    if (object == null) {
      return new Wrappers.Size2(INVALID_VALUE, INVALID_VALUE);
    }
    synchronized (lock) {
      final CacheEntry entry = cache.get(object.hashCode());
      if (entry != null) {
        entry.lastAccessTime = SystemClock.uptimeMillis();
        // Returns a copy, like getPreviewSize.
        return new Wrappers.Size2(entry.pictureSize.width, entry.pictureSize.height);
      }
    }
    return new Wrappers.Size2(INVALID_VALUE, INVALID_VALUE);
  }

  /**
   * 当缓存过大时清除旧的Cache以防止占用过多的内存
   */
  private void trimCache() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10825,
        new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10825,
          new Class[0], Void.TYPE);
      return;
    }
    // Example: with five entries after a put the method returns; when a put adds a sixth, one
    // entry is removed and five remain.
    if (cache.isEmpty() || cache.size() < MAX_SIZE) {
      return;
    }
    Integer key = null;
    // Starting from the current time with a strict less-than test, an entry stamped in the current
    // millisecond is never chosen; if every entry was stamped then, key stays null and nothing is
    // removed.
    long lastAccessTime = SystemClock.uptimeMillis();
    Set<Entry<Integer, CacheEntry>> set = cache.entrySet();
    for (Entry<Integer, CacheEntry> entry : set) {
      final CacheEntry cacheEntry = entry.getValue();
      // Among entries with equal oldest times, the first one met in HashMap iteration order is
      // removed.
      if (cacheEntry.lastAccessTime < lastAccessTime) {
        lastAccessTime = cacheEntry.lastAccessTime;
        key = entry.getKey();
      }
    }
    if (key != null) {
      cache.remove(key);
    }
  }

  /**
   * Guards every read and write of cache; the global fields such as enabled and pixelFormat are
   * accessed without it. Field initializers run before the constructor body, so lock is set before
   * any method can use it.
   */
  private Object lock = new Object();

  /**
   * Holds the single instance; its static field is initialized only when getInstance first touches
   * this class.
   */
  static class SingletonHolder {
    static CameraParamCache INSTANCE = new CameraParamCache();
  }
}
