/*
 * Copies model files bundled in the app's assets under smash-sdk/ into files/cvlib/smash-sdk/ in
 * private storage, and registers each copied path with one shared LMDetector by model type. A
 * typed request goes through handleRes, which asks the detector for the model's file name, checks
 * a per-name cache, and asks isNewInstall whether the app was installed or updated since the last
 * copy for that model. copyAssetsFile then writes the file or keeps the existing one. All results
 * live in static state for the process lifetime, and isNewInstall also persists a timestamp per
 * tag in SharedPreferences.
 */
package com.lm.cvlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Pair;

import com.lm.cvlib.jni.LMDetector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TTResHelper {
    private static final String TAG = "TTResHelper";
    /**
     * Shared by every handler; it supplies file names by type and receives the copied paths.
     */
    private static LMDetector mLmDetector = new LMDetector();

    /**
     * Used both as the asset folder prefix and as the subfolder under the destination root.
     */
    private static final String TT_PATH = "smash-sdk/";
    private static boolean hasHandleTTFaceRes = false;
    private static boolean hasHandlSTRes = false;
    private static boolean hasHandleTTHandRes = false;

    /**
     * Keyed by model file name, so different types that map to the same name share one entry.
     */
    private static Map<String, Boolean> sHandleResMap = new HashMap<>();

    private static final String TT_TAG = "ttTag";

    private static String getCvlibPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/cvlib/" + TT_PATH;
    }

    public static boolean handleTtFaceRes(Context context) {
        if (hasHandleTTFaceRes) return true;
        // The && stops early, so type 11 is not tried if type 9 fails; the flag is set only when
        // both succeed, so a failed attempt runs again on the next call.
        boolean operation_data = handleRes(context, 9) && handleRes(context, 11);
        hasHandleTTFaceRes = operation_data;
        return operation_data;
    }

    public static boolean handleTtFaceAttriRes(Context context) {
        return handleRes(context, 10);
    }

    public static boolean handleTtCatFaceRes(Context context) {
        return handleRes(context, 16);
    }

    public static boolean handleTtHandRes(Context context) {
        if (hasHandleTTHandRes) return true;
        // Runs in the order 13, 12, 14, 15 and stops at the first failure.
        boolean operation_data = handleRes(context, 13) && handleRes(context, 12) && handleRes(context, 14) && handleRes(context, 15);
        hasHandleTTHandRes = operation_data;
        return operation_data;
    }

    public static boolean handleTtHairRes(Context context) {
        return handleRes(context, 2);
    }

    public static boolean handleTtPmRes(Context context) {
        return handleRes(context, 3);
    }

    public static boolean handleTtMugRes(Context context) {
        return handleRes(context, 8);
    }

    public static boolean handleTtSkyRes(Context context) {
        return handleRes(context, 6);
    }

    public static boolean handleTtSlamRes(Context context) {
        return handleRes(context, 7);
    }

    public static boolean handleTtSkeletonRes(Context context) {
        return handleRes(context, 17);
    }

    /**
     * This method and the next two all request type 20, so after one succeeds the others return
     * straight from the cache in handleRes.
     */
    public static boolean handleTtFeastRes(Context context) {
        return handleRes(context, 20);
    }

    public static boolean handleTtRedEnvelopeRes(Context context) {
        return handleRes(context, 20);
    }

    public static boolean handleTtDumplingRes(Context context) {
        return handleRes(context, 20);
    }

    public static boolean handleSceneClassificationRes(Context context) {
        return handleRes(context, 21);
    }

    public static boolean handleFoodClassificationRes(Context context) {
        return handleRes(context, 22);
    }

    public static boolean handleLightClassificationRes(Context context) {
        return handleRes(context, 23);
    }

    public static boolean handleAtmosphereRes(Context context) {
        return handleRes(context, 26);
    }

    public static boolean handleFoodFineClassificationRes(Context context) {
        return handleRes(context, 28);
    }

    public static boolean handleTtFaceVerifyRes(Context context) {
        return handleRes(context, 24);
    }

    public static boolean handleTtFaceBeautyRes(Context context) {
        return handleRes(context, 18);
    }

    public static boolean handleTtFaceBeautyV3Res(Context context) {
        return handleRes(context, 25);
    }

    public static boolean handleRes(Context context, int modelType) {
        String modelName = mLmDetector.getModelPathByType(modelType);
        Boolean handleResult = sHandleResMap.get(modelName);
        // Failures are stored as false but do not end the call here, so a failed model is tried
        // again on later calls.
        if(handleResult!=null && handleResult){
            return true;
        }
        // Including the model name in the tag gives each model its own timestamp key.
        boolean isNewInstall = isNewInstall(context, TT_TAG+modelName);
        CvlibLog.i(TAG,"handleRes "+modelName+" start, isNewInstall="+isNewInstall);
        String dstFile = getCvlibPath(context) + modelName;
        // A new install or update forces a rewrite; otherwise the file is rewritten only if it is
        // missing or its size differs.
        boolean copyResult = copyAssetsFile(!isNewInstall, context, TT_PATH + modelName, dstFile);
        if (copyResult) {
            // On failure the detector keeps whatever path it already held for this type.
            mLmDetector.setModelPath(modelType, dstFile);
        }
        CvlibLog.i(TAG,"copy " + dstFile + " " + copyResult);
        sHandleResMap.put(modelName, copyResult);
        return copyResult;
    }

    public static boolean handleFaceFittingRes(Context context) {
        return handleRes(context, 19);
    }

    private static Pair<Boolean, String> hasHandleTTHdrnetRes = null;

    public static Pair<Boolean, String> handleTtHdrnetRes(Context context) {
        // Unlike handleRes, a cached failure (false, "") is returned too, so this model is not
        // retried within the process.
        if (hasHandleTTHdrnetRes != null) return hasHandleTTHdrnetRes;
        // The tag is fixed rather than built from the model name.
        boolean isNewInstall = isNewInstall(context, "ttTaghdrnet");
        CvlibLog.i(TAG,"handleTtHdrnetRes start, isNewInstall="+isNewInstall);
        String modelName = "tt_hdrnet_v2.3.model";
        String dstFile = getCvlibPath(context) + modelName;
        boolean operation_data = copyAssetsFile(!isNewInstall, context, TT_PATH + modelName, dstFile);
        if (operation_data)
            hasHandleTTHdrnetRes = new Pair(operation_data, dstFile);
        else
            hasHandleTTHdrnetRes = new Pair(false, "");
        CvlibLog.i(TAG,"copy " + dstFile + " " + operation_data);
        return hasHandleTTHdrnetRes;
    }

    private static Pair<Boolean, String> hasHandleTTFaceBeautifyRes = null;

    public static Pair<Boolean, String> handleTtFaceBeautifyRes(Context context) {
        if (hasHandleTTFaceBeautifyRes != null) return hasHandleTTFaceBeautifyRes;
        boolean isNewInstall = isNewInstall(context, "ttTagFaceBeautify");
        CvlibLog.i(TAG,"handleTtFaceBeautifyRes start, isNewInstall="+isNewInstall);
        String modelName = "tt_facebeautify_v1.0.model";
        String dstFile = getCvlibPath(context) + modelName;
        boolean operation_data = copyAssetsFile(!isNewInstall, context, TT_PATH + modelName, dstFile);
        if (operation_data)
            hasHandleTTFaceBeautifyRes = new Pair(operation_data, dstFile);
        else
            hasHandleTTFaceBeautifyRes = new Pair(false, "");
        CvlibLog.i(TAG,"copy " + dstFile + " " + operation_data);
        return hasHandleTTFaceBeautifyRes;
    }


    // True on first install or after an app update since the last full copy for this tag.
    private static boolean isNewInstall(Context context, String tag) {
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            long installTime = packageInfo.firstInstallTime;
            long updateTime = packageInfo.lastUpdateTime;
            SharedPreferences sp = context.getSharedPreferences("smash-sdk-res-helper", Context.MODE_PRIVATE);
            // A value of -1 means no copy has been recorded yet for this tag.
            long lastWholeCopyTime = sp.getLong("lastWholeCopyTime"+tag, -1);
            boolean isInstall = false;
            if (lastWholeCopyTime == -1) {
                isInstall = true;
                // The first record stores the install time, not the update time. If the app had
                // already been updated before this first call, the stored install time is below
                // lastUpdateTime, so the next call also reports true once and then stores the
                // update time.
                sp.edit().putLong("lastWholeCopyTime"+tag, installTime).commit();
            } else {
                // After an app update, lastUpdateTime moves past the stored value, which triggers
                // one more copy for this tag.
                if (lastWholeCopyTime < updateTime) {
                    isInstall = true;
                    sp.edit().putLong("lastWholeCopyTime"+tag, updateTime).commit();
                }
            }
            return isInstall;
        } catch (Throwable throwable) {
            CvlibLog.e(TAG,"get install info error", throwable);
        }
        // If package info or preferences cannot be read, the model is treated as new so the file
        // is always rewritten.
        return true;
    }

    /**
     * Returns true when the file was written or already matched. Returns false on any throwable,
     * such as a missing asset or a write error.
     */
    private static boolean copyAssetsFile(boolean alreadyLoaded, Context context, String src, String dst) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            inputStream = assetManager.open(src);
            File dstFile = new File(dst);
            if (!dstFile.getParentFile().exists()) {
                dstFile.getParentFile().mkdirs();
            }

            // For example, with alreadyLoaded true, an existing 5000-byte file and an asset stream
            // reporting 5000 available bytes, the write is skipped.
            int needWrite = (!alreadyLoaded || !dstFile.exists() || dstFile.length() != inputStream.available()) ? 1 : -1;//原文件的大小是看是否存在
            if (needWrite == 1) {
                bufferedInputStream = new BufferedInputStream(inputStream);
                outputStream = new FileOutputStream(dstFile);
                bufferedOutputStream = new BufferedOutputStream(outputStream);
                byte[] buf = new byte[8192];
                int len = -1;
                // read returns -1 at end of stream, which ends the loop; a zero-length read writes
                // nothing and continues.
                while ((len = bufferedInputStream.read(buf, 0, buf.length)) >= 0) {
                    bufferedOutputStream.write(buf, 0, len);
                }
                bufferedOutputStream.flush();
                CvlibLog.i(TAG,"copy assets file done ,src = " + src + ", dst = " + dst);
                return true;
            }
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            CvlibLog.e(TAG,"copy assets file error , src = " + src + " ,dst = " + dst, t);
        } finally {
            // Both the raw and buffered streams are closed; closeQuietly ignores errors from the
            // second close.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            closeQuietly(bufferedInputStream);
            closeQuietly(bufferedOutputStream);
        }
        return false;
    }

    /**
     * Copies an asset tree recursively into dst. AssetManager.list gives a directory's children
     * and an empty array for a plain file, which then falls to copyAssetsFile.
     */
    public static boolean copyAssetsPath(boolean alreadyLoaded, Context context, String src, String dst) {
        boolean result = true;
        try {
            String assets[] = context.getAssets().list(src);
            if (assets != null && assets.length > 0) {
                File file = new File(dst);
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String asset : assets) {
                    String subDst = dst + File.separator + asset;
                    // An empty src means the asset root, so the child name is used alone without a
                    // leading separator.
                    if (!src.equals("")) {
                        String subSrc = src + File.separator + asset;
                        // Once result is false, the && stops later siblings from being copied at
                        // all.
                        result = result && copyAssetsPath(alreadyLoaded, context, subSrc, subDst);
                    } else {
                        result = result && copyAssetsPath(alreadyLoaded, context, asset, subDst);
                    }
                }
                return result;
            } else {
                return copyAssetsFile(alreadyLoaded, context, src, dst);
            }
        } catch (Throwable t) {
            CvlibLog.e(TAG,"copy copyAssetsPath error , src = " + src + " ,dst = " + dst, t);
        }
        // Reached only after a throwable. The value is whatever was built up so far, which is true
        // if the throwable came from list before any child was processed.
        return result;
    }

    /**
     * Accepts null and swallows any exception from close.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
