/*
 * Runs housekeeping on a worker thread. start stops at once if external storage is not mounted;
 * otherwise it clears old image files and their stored records, prunes log files at most once a
 * day, deletes the temp directory, requests or checks spread info, and removes expired stories.
 * The two throttles keep their times in different places: image cleanup uses a static field, so a
 * new process starts fresh, while log cleanup keeps its timestamp in the account config storage.
 * Each method first asks PatchProxy whether a replacement is registered under its id, and if so
 * dispatches there and skips its own body.
 */
package com.lemon.yoka.data;

import android.os.Environment;
import android.support.annotation.WorkerThread;

import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.storage.CustomerServiceManager;
import com.lemon.faceu.common.storage.ImgMsgInfo;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.advertisement.SpreadProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "BackgroundTask";
    /**
     * Shared by all instances and starting at 0, so the first deleteExpiredImages call in a
     * process always passes the 24-hour check.
     */
    static long lastImageCleanTime = 0;

    @WorkerThread
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5999, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5999, new Class[0], Void.TYPE);
            return;
        }
        // "mounted" is the MEDIA_MOUNTED state; without it none of the later steps run, not even
        // the temp-directory delete or the spread-info work.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            Logger2.info(TAG, "sdcard is not mount");
            return;
        }
        deleteExpiredImages();
        long lastDelLog = FuCore.getInstance().getAccountInfoStorage().getConfigStorage().getLong("USER_INFO_LAST_DEL_APP_LOG", 0);
        // 86400000 ms is 24 hours. The new time is saved before deleteExpiredLogs runs, so a run
        // that throws still counts for the day. The default of 0 makes the first run always prune.
        if (System.currentTimeMillis() - lastDelLog > 86400000) {
            FuCore.getInstance().getAccountInfoStorage().getConfigStorage().setLong("USER_INFO_LAST_DEL_APP_LOG", System.currentTimeMillis());
            deleteExpiredLogs();
        }
        // The flag is only moved from 0 to 1 and logged; nothing is cleared here.
        int mFirstLaunchCode = FuCore.getInstance().getCommonPrefs().getInt("SYS_INFO_FRIST_LAUNCH", 0);
        if (mFirstLaunchCode == 0) {
            Logger2.debug(TAG, "first launch clear!");
            FuCore.getInstance().getCommonPrefs().setInt("SYS_INFO_FRIST_LAUNCH", 1);
        }
        IOUtil.deleteRecursively(Constants.TEMP_DIR_PATH);
        // Only a stored 1 triggers a fresh request; any other value, including the default 0 when
        // unset, just checks the existing info.
        boolean needUpdateAd = FuCore.getInstance().getAccountInfoStorage().getConfigStorage().getInt("USER_INFO_BC_NEED_UPDATE_AD", 0) == 1;
        if (needUpdateAd) {
            SpreadProcessor.getInstance().requestSpreadInfo();
        } else {
            SpreadProcessor.getInstance().checkSpreadInfo();
        }
        // The story storage's return value is logged as the number of stories removed.
        Logger2.info(TAG, "delete story count: " + FuCore.getInstance().getAccountInfoStorage().getStoryStorage().deleteExpiredStories());
    }

    // Deletes log files whose name date is more than five days old.
    void deleteExpiredLogs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6000, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6000, new Class[0], Void.TYPE);
            return;
        }
        File logDir = new File(Constants.LOG_DIR_PATH);
        File[] fs = logDir.listFiles();
        if (fs == null) {
            return;
        }
        for (File f : fs) {
            String fileName = f.getName();
            // ".flog" names must start with "Fu", but ".xlog" names pass with any prefix. Both are
            // parsed as if they began with "Fu_", so the date is read from the fourth character.
            if ((fileName.startsWith("Fu") && fileName.endsWith(".flog")) || (fileName.endsWith(".xlog"))) {
                Date fileDate = parseLogFileDate("Fu", fileName);
                // 432000000 ms is five days. A null date, from a name that could not be parsed,
                // leaves the file in place.
                if (fileDate != null && (System.currentTimeMillis() - fileDate.getTime() > 432000000)) {
                    boolean ret = f.delete();
                    Logger2.debug("BackgroundTask", "delete log file %s, result: %b", fileName, ret);
                }
            }
        }
    }

    /**
     * Skips pathName plus one separator character, then reads the next eight characters as
     * yyyyMMdd. With "Fu" it takes fileName.substring(3, 11), so "Fu_yyyyMMdd.flog" yields the
     * date part. The separator character itself is never checked.
     */
    private static Date parseLogFileDate(String pathName, String fileName) {
        if (PatchProxy.isSupport(new Object[]{pathName, fileName}, null, changeQuickRedirect, true, 6001, new Class[]{String.class, String.class}, Date.class)) {
            return (Date) PatchProxy.accessDispatch(new Object[]{pathName, fileName}, null, changeQuickRedirect, true, 6001, new Class[]{String.class, String.class}, Date.class);
        }
        DateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Date d = null;
        try {
            int startPos = (pathName + '_').length();
            String dateStr = fileName.substring(startPos, startPos + "yyyyMMdd".length());
            d = format.parse(dateStr);
        } catch (ParseException | IndexOutOfBoundsException e) {
            // A name too short or not a date is caught here; the method then returns null.
            Logger2.error("BackgroundTask", "can't parse crash file name, " + e.getMessage());
        }

        return d;
    }

    void deleteExpiredImages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6002, new Class[0], Void.TYPE);
            return;
        }
        long mNowTime = FuUtil.getCurrentMillis();
        Logger2.debug(TAG, "go background callback, delimg, mLastTime:%d, mNowTime:%d", lastImageCleanTime, mNowTime);
        // Runs at most once per 24 hours in each process. A gap of exactly 24 hours still returns.
        if (mNowTime - lastImageCleanTime <= 24 * 3600 * 1000) {
            return;
        }
        lastImageCleanTime = mNowTime;
        List<ImgMsgInfo> imgMsgInfoList = FuCore.getInstance().getAccountInfoStorage().getImgMsgStorage().getImgMsgList();
        int delCount = 0;
        // A file that is deleted removes its record and raises delCount, unless it is a
        // customer-service message, which keeps its record.
        for (int i = 0; i < imgMsgInfoList.size(); i++) {
            Logger2.debug(TAG, "delimg, imglocalid:%d, filepath:%s", imgMsgInfoList.get(i).getLocalId(), imgMsgInfoList.get(i).getImagePath());
            File f = new File(imgMsgInfoList.get(i).getImagePath());
            if (f.isFile() && f.delete()) {
                if (CustomerServiceManager.isCustomerMsg(imgMsgInfoList.get(i))) {
                    Logger2.debug(TAG, "img msg is customer msg ,have no use for delete");
                    continue;
                }
                FuCore.getInstance().getAccountInfoStorage().getImgMsgStorage().deleteByLocalId(imgMsgInfoList.get(i).getLocalId());
                delCount++;
            }
            // Also drops the records of images whose file is already gone. Customer-service
            // records are kept here too. A path that exists but is not a regular file keeps its
            // record.
            if (!f.exists()) {
                if (CustomerServiceManager.isCustomerMsg(imgMsgInfoList.get(i))) {
                    Logger2.debug(TAG, "img msg is customer msg ,have no use for delete");
                } else {
                    FuCore.getInstance().getAccountInfoStorage().getImgMsgStorage().deleteByLocalId(imgMsgInfoList.get(i).getLocalId());
                }
            }
        }
        Logger2.debug(TAG, "delimg, finish, count:%d", delCount);
    }
}
