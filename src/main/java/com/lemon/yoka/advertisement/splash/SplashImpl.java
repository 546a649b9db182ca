/*
 * Holds the current splash ad description (SplashMeta) and decides whether it may be shown,
 * storing the ad, a per-day show count and the day's date in SharedPrefs. The constructor restores
 * all three and resets the count when the stored date is not today. isValid checks the ad's time
 * window, the daily count cap, a ten-minute gap since the last show and whether the image has been
 * downloaded; when the image is missing it starts a download. getImagePath is the call that
 * records a show. updateSplashMeta swaps in a new ad, deletes the old image and fetches the new
 * one in the background.
 */
package com.lemon.yoka.advertisement.splash;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.yoka.prefs.SharedPrefs;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class SplashImpl implements SplashAd {

  /**
   * Prefs key for the ad stored as JSON; an empty value means there is no ad.
   */
  private static final String KEY_SPLASH_META = "key_splash_meta";

  private static final String KEY_COUNT = "key_count";

  private static final String KEY_DATE = "key_date";

  /**
   * 10 minutes, or 600,000 ms, must pass between a recorded show and the next check that can
   * succeed.
   */
  public static final int MIN_INTERVAL_MILLIS = 10 * 60 * 1000;
  public static final String STR_EMPTY = "";

  /**
   * Declared volatile, so a replacement made on one thread is seen by readers on other threads.
   */
  private volatile SplashMeta splashMeta;

  /**
   * Shows recorded today; reset to 0 when the formatted date changes.
   */
  private int count;

  private String currentDate;

  private SharedPrefs prefs;

  /**
   * Time of the last recorded show in ms. It lives only in memory, so it starts at 0 and the
   * interval check passes on the first call after the process starts.
   */
  private long lastTime;

  public SplashImpl() {
    prefs = SharedPrefs.getInstance(FuCore.getInstance().getContext());
    currentDate = prefs.getString(KEY_DATE);
    count = prefs.getInt(KEY_COUNT);

    String now = formatCurrentDate();

    // A missing or unparsable stored value leaves splashMeta null, which makes isValid return
    // false.
    String strSplashMeta = prefs.getString(KEY_SPLASH_META);
    if (strSplashMeta != null && !strSplashMeta.isEmpty()) {
      try {
        splashMeta = new Gson().fromJson(strSplashMeta, SplashMeta.class);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // On the first run of a new day, the count and date are reset and written back.
    if (!now.equals(currentDate)) {
      currentDate = now;
      count = 0;
      saveDate();
      saveCount();
    }
    SplashLog.i("SplashImpl init splashMeta : " + splashMeta + " strSplashMeta : " + strSplashMeta);
    currentDate = now;
  }

  @Override
  public boolean isValid() {
    // When a hot patch is registered for a method, PatchProxy runs it instead; each method below
    // starts with this guard.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4888, new Class[0], Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4888, new Class[0], Boolean.TYPE)).booleanValue();
    }
    SplashLog.i("hasSplashAds splashMeta : " + this);
    if (splashMeta == null) {
      return false;
    }
    // The date check runs before the cap so that a count left over from yesterday does not block
    // today's shows.
    checkDateAndResetCount();

    // Start and end times are compared in seconds since the epoch, with both bounds inclusive.
    long currentSeconds = System.currentTimeMillis() / 1000;
    if (currentSeconds > splashMeta.getEndTime() ||
        currentSeconds < splashMeta.getStartTime()) {
      return false;
    }
    // Example: with getCount() 3 and count 3, the ad is refused until the date changes.
    if (count >= splashMeta.getCount()) {
      // 次数超限
      return false;
    }
    // Example: lastTime 1,000,000 blocks the ad until the clock reaches 1,600,000 ms.
    if (System.currentTimeMillis() - lastTime < MIN_INTERVAL_MILLIS) {
      //时间间隔未超过最小时间间隔
      return false;
    }
    String localUrl = splashMeta.getLocalUrl();
    // A missing image triggers a background download and a false result, so the ad can pass a
    // later check once the file exists.
    if (!isLocalFileExists(localUrl)) {
      downloadSplashPicture(splashMeta.getLocalUrl());
      return false;
    }
    return true;
  }

  /**
   * Detects a new day when the locale's medium date string differs from currentDate, then resets
   * and stores the count.
   */
  private void checkDateAndResetCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4889, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4889, new Class[0], Void.TYPE);
      return;
    }
    String now = formatCurrentDate();
    if (!now.equals(currentDate)) {
      currentDate = now;
      count = 0;
      saveDate();
      saveCount();
    }
  }

  /**
   * 获取闪屏页本地文件的地址
   *
   * @return 闪屏页的图片的本地路径地址
   */
  @Override
  public String getImagePath() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4890, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4890, new Class[0], String.class);
    }
    // A show is recorded here, not in isValid: count goes up, lastTime is stamped and the count is
    // saved, so each call counts against the daily cap.
    String localUrl = null;
    if (splashMeta != null) {
      checkDateAndResetCount();
      count++;
      lastTime = System.currentTimeMillis();
      saveCount();
      localUrl = splashMeta.getLocalUrl();
    }
    return localUrl;
  }

  /**
   * 获取闪屏页的播放时长
   *
   * @return 闪屏页的播放时长
   */
  @Override
  public int getDuration() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4891, new Class[0], Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4891, new Class[0], Integer.TYPE)).intValue();
    }
    // Returns 0 when there is no ad.
    if (splashMeta == null) {
      return 0;
    }
    return splashMeta.getBurnTime();
  }

  @Override
  public int getPlayType() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4892, new Class[0], Integer.TYPE)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4892, new Class[0], Integer.TYPE)).intValue();
    }
    if (splashMeta == null) {
      return 0;
    }
    return splashMeta.getPlayType();
  }

  @Override
  public String getPlayUrl() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4893, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4893, new Class[0], String.class);
    }
    if (splashMeta == null) {
      return null;
    }
    return splashMeta.getPlayUrl();
  }

  @Override
  public String getName() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4894, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4894, new Class[0], String.class);
    }
    if (splashMeta == null) {
      return null;
    }
    return splashMeta.getName();
  }

  /**
   * Replaces the current ad. An equal meta leaves the count, image and local path untouched.
   */
  void updateSplashMeta(@NonNull SplashMeta meta) {
    if (PatchProxy.isSupport(new Object[]{meta}, this, changeQuickRedirect, false, 4895, new Class[]{SplashMeta.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{meta}, this, changeQuickRedirect, false, 4895, new Class[]{SplashMeta.class}, Void.TYPE);
      return;
    }
    // A null meta clears the ad, count and date both in memory and in prefs. The empty date then
    // differs from today, so the next date check resets again.
    if (meta == null) {
      splashMeta = null;
      count = 0;
      currentDate = STR_EMPTY;
      saveSplashMeta();
      saveCount();
      saveDate();
    } else if (!meta.equals(splashMeta)) {
      SplashLog.i("replace -- splashMeta : " + meta);
      // The old image is deleted before the reference is replaced, because its path cannot be
      // reached afterwards.
      if (splashMeta != null) {
        IOUtil.safeDeleteFile(splashMeta.getLocalUrl());
      }
      splashMeta = meta;
      count = 0;
      //将SplashUrl生成本地文件地址
      String localUrl = Constants.SPLASH_DIR + File.separator + meta.getSplashUrl().hashCode();
      if (localUrl.equals(null)) {
        localUrl = localUrl + "1";
      }
      // localUrl is set on meta before saveSplashMeta, so the stored JSON carries the path into
      // the next process.
      meta.setLocalUrl(localUrl);
      downloadSplashPicture(localUrl);
      saveCount();
      saveSplashMeta();
    }
  }

  /**
   * Posts an IO task that fetches the current ad's splash URL into localUrl. The result of
   * downloadFile is not used, so success only shows up as the file existing.
   */
  private void downloadSplashPicture(final String localUrl) {
    if (PatchProxy.isSupport(new Object[]{localUrl}, this, changeQuickRedirect, false, 4896, new Class[]{String.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{localUrl}, this, changeQuickRedirect, false, 4896, new Class[]{String.class}, Void.TYPE);
      return;
    }
    SplashLog.i("request -- localUrl");
    final String splashUrl = splashMeta.getSplashUrl();
    ThreadCenter.postTaskWithPriority(new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4903, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4903, new Class[0], Void.TYPE);
          return;
        }
        // The URL is read from splashMeta when the task is posted, not when it runs.
        new SplashAdDownloader().downloadFile(splashUrl, localUrl);
      }
    }, "download_splash_picture", TaskType.IO);

  }

  /**
   * Returns the date in the device's default-locale medium format. It is used only for equality,
   * so any change of day gives a different string.
   */
  private String formatCurrentDate() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4897, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4897, new Class[0], String.class);
    }
    Date now = new Date();
    return DateFormat.getDateInstance(DateFormat.MEDIUM).format(now);
  }

  public void saveSplashMeta() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4898, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4898, new Class[0], Void.TYPE);
      return;
    }
    // No ad is stored as an empty string, which matches the constructor's emptiness check.
    String value = splashMeta == null ? STR_EMPTY : new Gson().toJson(splashMeta);
    prefs.write(KEY_SPLASH_META, value);
    SplashLog.i("saveSplashMeta -- value : " + value);
  }

  public void saveCount() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4899, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4899, new Class[0], Void.TYPE);
    } else {
      prefs.putInt(KEY_COUNT, count);
    }
  }

  public void saveDate() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4900, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4900, new Class[0], Void.TYPE);
    } else {
      prefs.write(KEY_DATE, currentDate);
    }
  }

  private boolean isLocalFileExists(@NonNull String localUrl) {
    if (PatchProxy.isSupport(new Object[]{localUrl}, this, changeQuickRedirect, false, 4901, new Class[]{String.class}, Boolean.TYPE)) {
      return ((Boolean) PatchProxy.accessDispatch(new Object[]{localUrl}, this, changeQuickRedirect, false, 4901, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
    }
    // Checking existence is enough because SplashAdDownloader only creates this path by renaming a
    // complete temp file.
    return new File(localUrl).exists();
  }

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4902, new Class[0], String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4902, new Class[0], String.class);
    }
    return "SplashImpl{" +
        "splashMeta=" + splashMeta +
        ", count=" + count +
        ", currentDate='" + currentDate + '\'' +
        ", prefs=" + prefs +
        '}';
  }

  public static ChangeQuickRedirect changeQuickRedirect;
}
