/*
 * Samples captured camera shots, packages each one with a JSON description of the device, the
 * selected filters and beauty levels, the body levels and the detected faces, and uploads the
 * package. shouldUpload decides from SharedPreferences settings (written by updateConfig), the
 * user-plan flag, a random draw, the network type, the face count and the camera side.
 * enqueueUpload hands the frame to a single background HandlerThread. There,
 * saveOriginResultBitmap turns the raw frame into a bitmap, zipOriginAndResultBitmapToFile writes
 * param.json, origin.jpg and rendered.jpg into one zip, and currentFilePath records it. A later
 * uploadPendingFile message on the same thread sends that zip through an auth request and
 * TTImageUploader, and the zip is deleted after the upload reports back.
 */
package com.lemon.yoka.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.crash.util.NpthLog;
import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.config.BodyConfig;
import com.lemon.faceu.common.config.FaceAdjustConfigData;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.filter.FilterStrengthManager;
import com.lemon.faceu.sdk.utils.FileUtils;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.faceu.sdk.utils.DigestUtils;
import com.lemon.yoka.data.FuApplication;
import com.lemon.yoka.report2.FilterRecord;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lm.camerabase.detect.DetectResult;
import com.lm.fucamera.provider.Frame2;
import com.lm.fucamera.scene.SceneDetectResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.TeaAgent;
import com.ss.ttuploader.TTImageInfo;
import com.ss.ttuploader.TTImageUploader;
import com.ss.ttuploader.TTImageUploaderListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members and nested types. Shared state lives in the static fields, and the file work
 * runs on the thread behind handler.
 */
public class UploadInfoManager {

    /**
     * Robust's PatchProxy checks this redirect at the top of every method. When a patch covers the
     * method, PatchProxy.accessDispatch runs the patched body and the code below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "UploadInfoManager";
    /**
     * Scratch directory for the .json, .jpg and .zip files. The whole directory is deleted once,
     * when the worker thread is first created.
     */
    private static final String uploadDir = Constants.UPLOAD_INFO_DIR;

    /**
     * Created lazily by enqueueUpload and never torn down. While it is null, uploadPendingFile
     * does nothing.
     */
    private static UploadHandler handler;

    /**
     * Absolute path of the last zip that was built and is waiting for upload. It is written and
     * cleared only by code running on the handler thread, so no lock guards it.
     */
    private static String currentFilePath;

    /**
     * handleMessage and the obtainMessage calls use the literals 1 and 2, which must stay equal to
     * these values.
     */
    private static final int MSG_SAVE_BITMAP = 1;
    private static final int MSG_UPLOAD_FILE = 2;

    /**
     * Keys under which updateConfig stores the server-side upload settings, and which the isXxx
     * checks read back.
     */
    private static String pictureTypeKey = "picture_type";
    private static String uploadNumeratorKey = "upload_numerator";
    private static String uploadDenominatorKey = "upload_denominator";
    private static String cameraTypeKey = "camera_type";
    private static String networkTypeKey = "upload_network";
    private static String enableUploadKey = "enable_upload";

    /**
     * Read at class load, so FuApplication.getInstance() must already be available the first time
     * this class is touched. The file is private to the app.
     */
    private static SharedPreferences preferences = FuApplication.getInstance().getSharedPreferences("UploadInfoManager", Context.MODE_PRIVATE);

    /**
     * Plain holder for the upload settings that updateConfig copies into preferences one field per
     * key.
     */
    public static class UploadConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * isAlbumUploadEnabled treats only the value 1 as on. Any other number disables uploading.
         */
        int enabled;
        int numerator;
        int denominator;
        String networkType;
        String cameraType;
        String pictureType;

        public UploadConfig(int enabled, int numerator, int denominator, String networkType, String cameraType, String pictureType) {
            this.enabled = enabled;
            this.numerator = numerator;
            this.denominator = denominator;
            this.networkType = networkType;
            this.cameraType = cameraType;
            this.pictureType = pictureType;
        }


        /**
         * Used in the debug log of updateConfig to show every setting on one line.
         */
        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7670, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7670, new Class[0], String.class);
            }
            return "UploadConfig{" +
                    "enable=" + enabled +
                    ", numerator=" + numerator +
                    ", denominator=" + denominator +
                    ", networkType='" + networkType + '\'' +
                    ", cameraType='" + cameraType + '\'' +
                    ", pictureType='" + pictureType + '\'' +
                    '}';
        }
    }

    /**
     * Overwrites all six stored settings at once. config must be non-null, since its fields are
     * read directly.
     */
    public static void updateConfig(UploadConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, true, 7643, new Class[]{UploadConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, true, 7643, new Class[]{UploadConfig.class}, Void.TYPE);
            return;
        }
        Logger2.debug(TAG, "updateConfig() called with: config = [" + config + "]");
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(pictureTypeKey, config.pictureType);
        edit.putInt(uploadNumeratorKey, config.numerator);
        edit.putInt(uploadDenominatorKey, config.denominator);
        edit.putString(cameraTypeKey, config.cameraType);
        edit.putString(networkTypeKey, config.networkType);
        edit.putInt(enableUploadKey, config.enabled);
        // apply() commits to memory at once and writes to disk in the background, so a
        // shouldUpload call right after this already sees the new values.
        edit.apply();
    }

    /**
     * Checks run in a fixed short-circuit order: user plan, enabled flag, random rate, network,
     * picture type, camera type. A later check is evaluated only when every earlier one passed, so
     * the random draw is skipped whenever the plan or the enable flag is off.
     */
    public static boolean shouldUpload(int faceCount, boolean isFrontCamera) {
        if (PatchProxy.isSupport(new Object[]{new Integer(faceCount), new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7644, new Class[]{Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(faceCount), new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7644, new Class[]{Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (!isAddedUserPlan()) {
            return false;
        } else {
            return isAlbumUploadEnabled() && isWithinUploadRate() && isNetworkAllowed() && isPictureTypeMatch(faceCount) && isCameraTypeMatch(isFrontCamera);
        }
    }

    /**
     * Reads the user-info flag USER_INFO_IS_ADD_USER_PLAN. A missing value counts as 0, so
     * uploading stays off until the flag is exactly 1.
     */
    public static boolean isAddedUserPlan() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7645, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7645, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return com.lemon.faceu.common.core.FuCore.getInstance().getUserInfoPrefs().getInt("USER_INFO_IS_ADD_USER_PLAN", 0) == 1 ? true : false;
    }

    private static boolean isAlbumUploadEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7646, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7646, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The default of 0 means uploading is off until updateConfig has stored enabled = 1.
        boolean albumUpload = preferences.getInt(enableUploadKey, 0) == 1;
        Logger2.info(TAG, "albumUploadFlag: enable=" + albumUpload);
        return albumUpload;
    }

    // Uploads roughly numerator out of every denominator shots.
    private static boolean isWithinUploadRate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7647, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7647, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // uploadRate is the numerator. Both values default to 0, which makes this check fail until
        // a config has been stored.
        int uploadRate = preferences.getInt(uploadNumeratorKey, 0);
        int denominator = preferences.getInt(uploadDenominatorKey, 0);
        if (uploadRate < 1) {
            return false;
        } else if (denominator <= 0) {
            return false;
        } else {
            // nextInt(denominator) yields 0..denominator-1, and adding 1 shifts it to
            // 1..denominator. With numerator 3 and denominator 10, draws 1, 2 and 3 pass and 4..10
            // fail, about 30% of calls. A numerator at or above the denominator always passes.
            int randomInt = new Random().nextInt(denominator);
            int randomValue = Math.abs(randomInt) + 1;
            Logger2.info(TAG, "randomNum:" + randomValue + " uploadRate=" + uploadRate);
            if (randomValue > uploadRate) {
                return false;
            }
            return true;
        }
    }

    /**
     * Compares the stored network setting with the device's current network type string from
     * DeviceInfo.
     */
    private static boolean isNetworkAllowed() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7648, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7648, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String albumUploadNetwork = preferences.getString(networkTypeKey, "");
        // An unset or empty setting falls back to "wifi", so by default uploads happen only when
        // the device type string equals "wifi".
        if (TextUtils.isEmpty(albumUploadNetwork)) {
            albumUploadNetwork = "wifi";
        }
        String deviceNetworkType = DeviceInfo.getNetworkType();
        // An unknown device network type blocks the upload even when the setting is "all", because
        // this return comes before the "all" test.
        if (TextUtils.isEmpty(deviceNetworkType)) {
            return false;
        }
        // "all" is compared after trimming, but the exact match against the device type uses the
        // untrimmed setting.
        if (TextUtils.equals("all", albumUploadNetwork.trim()) || TextUtils.equals(albumUploadNetwork, deviceNetworkType)) {
            return true;
        }
        Logger2.info(TAG, "albumUploadNetwork: not upload, albumUploadNetwork=" + albumUploadNetwork + " deviceNetWork=" + deviceNetworkType);
        return false;
    }

    /**
     * Matches the stored picture type against the number of detected faces.
     */
    private static boolean isPictureTypeMatch(int faceCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(faceCount)}, null, changeQuickRedirect, true, 7649, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(faceCount)}, null, changeQuickRedirect, true, 7649, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The setting is lower-cased, so "Human" and "HUMAN" behave like "human". An empty setting
        // accepts every shot.
        String pictureType = preferences.getString(pictureTypeKey, "").toLowerCase();
        if (TextUtils.isEmpty(pictureType)) {
            return true;
        }
        // "human" needs at least one face and "no_human" needs exactly zero. Any other non-empty
        // value rejects every shot.
        if ("human".equals(pictureType) && faceCount > 0) {
            return true;
        }
        if ("no_human".equals(pictureType) && faceCount == 0) {
            return true;
        }
        return false;
    }

    /**
     * Same pattern as isPictureTypeMatch, for the camera side.
     */
    private static boolean isCameraTypeMatch(boolean isFrontCamera) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7650, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7650, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The setting is lower-cased and empty means any camera. "front" passes only for the front
        // camera, "rear" only for the back one, and any other value rejects both.
        String cameraType = preferences.getString(cameraTypeKey, "").toLowerCase();
        if (TextUtils.isEmpty(cameraType)) {
            return true;
        }
        if ("front".equals(cameraType) && isFrontCamera) {
            return true;
        }
        if ("rear".equals(cameraType) && !isFrontCamera) {
            return true;
        }
        return false;
    }

    /**
     * Entry point from the capture side. It only packages the arguments and posts them, so the
     * caller returns at once and all bitmap and file work happens on the worker thread.
     * synchronized keeps two concurrent first calls from each creating a HandlerThread.
     */
    public static synchronized void enqueueUpload(Frame2 frame, int frameRotation, String rootUuid, long shotTime, boolean frontCamera, DetectResult faceResult, int sceneId) {
        if (PatchProxy.isSupport(new Object[]{frame, new Integer(frameRotation), rootUuid, new Long(shotTime), new Byte(frontCamera ? (byte) 1 : (byte) 0), faceResult, new Integer(sceneId)}, null, changeQuickRedirect, true, 7651, new Class[]{Frame2.class, Integer.TYPE, String.class, Long.TYPE, Boolean.TYPE, DetectResult.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame, new Integer(frameRotation), rootUuid, new Long(shotTime), new Byte(frontCamera ? (byte) 1 : (byte) 0), faceResult, new Integer(sceneId)}, null, changeQuickRedirect, true, 7651, new Class[]{Frame2.class, Integer.TYPE, String.class, Long.TYPE, Boolean.TYPE, DetectResult.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        UploadRequest request = new UploadRequest();
        request.frame = frame;
        request.rotation = frameRotation;
        // filePath carries the uuid, not a path. It becomes the base name of the .json and .zip
        // files and the "uuid" value in the JSON.
        request.filePath = rootUuid;
        request.shotTime = shotTime;
        request.frontCamera = frontCamera;
        request.sceneId = sceneId;
        request.faceResult = faceResult;
        // The first call starts a dedicated HandlerThread named after this class. That thread
        // keeps running for the rest of the process.
        if (handler == null) {
            HandlerThread thread = new HandlerThread("UploadInfoManager");
            thread.start();
            handler = new UploadHandler(thread.getLooper());
            // Posted before any message, so the old contents of uploadDir are wiped on the worker
            // thread before the first save request is processed.
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7666, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7666, new Class[0], Void.TYPE);
                    } else {
                        FileUtils.deleteDirectory(UploadInfoManager.uploadDir);
                    }
                }
            });
        }
        // Message 1 is handled by UploadHandler, which calls saveOriginResultBitmap with the
        // request fields.
        handler.obtainMessage(1, request).sendToTarget();
    }

    /**
     * Runs on the handler thread. It builds the unprocessed bitmap from the frame's raw buffer,
     * takes the rendered bitmap from the frame, and passes both to zipOriginAndResultBitmapToFile.
     * Each early return leaves currentFilePath as it was.
     */
    private static void saveOriginResultBitmap(Frame2 frame, DetectResult faceResult, int frameRotation, String rootUuid, long shotTime, boolean frontCamera, int sceneId) {
        if (PatchProxy.isSupport(new Object[]{frame, faceResult, new Integer(frameRotation), rootUuid, new Long(shotTime), new Byte(frontCamera ? (byte) 1 : (byte) 0), new Integer(sceneId)}, null, changeQuickRedirect, true, 7652, new Class[]{Frame2.class, DetectResult.class, Integer.TYPE, String.class, Long.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame, faceResult, new Integer(frameRotation), rootUuid, new Long(shotTime), new Byte(frontCamera ? (byte) 1 : (byte) 0), new Integer(sceneId)}, null, changeQuickRedirect, true, 7652, new Class[]{Frame2.class, DetectResult.class, Integer.TYPE, String.class, Long.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Without the raw frame info there is nothing to build the origin picture from, so nothing
        // is saved.
        Frame2.Info sourceData = frame.getInfo();
        if (sourceData == null) {
            return;
        }
        // The rendered picture is fetched up front. If it is null, zipOriginAndResultBitmapToFile
        // rejects the pair after the origin bitmap has been built.
        Bitmap resultBitmap = frame.getBitmap();
        try {
            Bitmap originBitmap;
            Buffer byteBuffer = sourceData.buffer;
            if (byteBuffer == null) {
                NpthLog.logCatchError(new IllegalArgumentException("sourceData.data == null, format=" + sourceData.format + " width=" + sourceData.width + " height=" + sourceData.height));
                return;
            } else if (sourceData.format == 0) {
                // 17 is ImageFormat.NV21
                YuvImage image = new YuvImage((byte[]) byteBuffer.array(), 17, sourceData.width, sourceData.height, null);
                // Format 0 buffers are treated as NV21 and turned into a Bitmap by compressing to
                // JPEG at quality 95 and decoding the bytes back. This path needs an array-backed
                // buffer, because array() is read directly.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, sourceData.width, sourceData.height), 95, baos);
                originBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
                baos.close();
            } else if (1 != sourceData.format) {
                Logger2.warning(TAG, "run: unhandle format!format = " + sourceData.format);
                return;
            } else if (byteBuffer.capacity() != sourceData.width * sourceData.height * 4) {
                NpthLog.logCatchError(new IllegalArgumentException("width=" + sourceData.width + " height=" + sourceData.height + " capacity=" + byteBuffer.capacity()));
                return;
            } else {
                // Format 1 is read as 4 bytes per pixel into an ARGB_8888 bitmap. The capacity
                // check above requires exactly width*height*4 bytes, for example 720x1280 needs
                // 3,686,400.
                originBitmap = Bitmap.createBitmap(sourceData.width, sourceData.height, Bitmap.Config.ARGB_8888);
                // Holding the buffer's monitor while resetting the position and copying keeps any
                // other code that synchronizes on the same buffer from moving it mid-copy.
                // position(0) is needed because copyPixelsFromBuffer reads from the current
                // position.
                synchronized (sourceData.buffer) {
                    Logger2.info(TAG, "_saveOriginResultBitmapToSdCard: capacity=" + byteBuffer.capacity() + " width*height*4=" + sourceData.width * sourceData.height * 4);
                    byteBuffer.position(0);
                    originBitmap.copyPixelsFromBuffer(byteBuffer);
                }
            }
            // Both the camera rotation stored with the frame and the caller's frameRotation are
            // passed on. They end up as "orientation" and "phone_direction" in the JSON.
            zipOriginAndResultBitmapToFile(rootUuid, shotTime, sourceData.mirrored, sourceData.rotation, frameRotation, originBitmap, resultBitmap, sceneId, faceResult);
        } catch (IOException e2) {
            Logger2.errorWithTrace(TAG, "saveOriginResultBitmapToSdCard: ", e2);
        }
    }

    /**
     * Returns a mirrored copy or the same bitmap, depending on a user preference and the frame's
     * mirrored flag.
     */
    private static Bitmap mirrorBitmap(Bitmap resource, boolean mirrored, int rotation) {
        if (PatchProxy.isSupport(new Object[]{resource, new Byte(mirrored ? (byte) 1 : (byte) 0), new Integer(rotation)}, null, changeQuickRedirect, true, 7653, new Class[]{Bitmap.class, Boolean.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{resource, new Byte(mirrored ? (byte) 1 : (byte) 0), new Integer(rotation)}, null, changeQuickRedirect, true, 7653, new Class[]{Bitmap.class, Boolean.TYPE, Integer.TYPE}, Bitmap.class);
        }
        boolean oppositeFlipMode = false;
        // Preference sys.mirror.switch.flag defaults to 1, which turns oppositeFlipMode on.
        if (com.lemon.faceu.common.core.FuCore.getInstance().getCommonPrefs().getInt("sys.mirror.switch.flag", 1) == 1) {
            oppositeFlipMode = true;
        }
        // Returns the bitmap unchanged when exactly one of oppositeFlipMode and mirrored is true,
        // and flips when both agree. With the flag at 1, a mirrored frame is flipped and an
        // unmirrored one is kept.
        if ((!oppositeFlipMode || !mirrored) && (oppositeFlipMode || mirrored)) {
            return resource;
        }
        Matrix matrix = new Matrix();
        // At 0 or 180 degrees the flip is across the x axis scale. At 90 or 270 the bitmap is
        // stored sideways, so the y axis is negated instead. createBitmap with the matrix returns
        // a new bitmap and leaves the source untouched.
        if (rotation == 0 || rotation == 180) {
            matrix.setScale(-1.0f, 1.0f);
        } else {
            matrix.setScale(1.0f, -1.0f);
        }
        return Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
    }

    /**
     * Builds one upload package in uploadDir and records it in currentFilePath. It returns true
     * only when the zip exists. Steps run in order: JSON text, json file, origin jpg, rendered
     * jpg, zip.
     */
    private static boolean zipOriginAndResultBitmapToFile(String rootUuid, long shotTime, boolean mirrored, int cameraRotation, int frameRotation, Bitmap originBitmap, Bitmap resultBitmap, int sceneId, DetectResult faceResult) {
        if (PatchProxy.isSupport(new Object[]{rootUuid, new Long(shotTime), new Byte(mirrored ? (byte) 1 : (byte) 0), new Integer(cameraRotation), new Integer(frameRotation), originBitmap, resultBitmap, new Integer(sceneId), faceResult}, null, changeQuickRedirect, true, 7654, new Class[]{String.class, Long.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Bitmap.class, Bitmap.class, Integer.TYPE, DetectResult.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{rootUuid, new Long(shotTime), new Byte(mirrored ? (byte) 1 : (byte) 0), new Integer(cameraRotation), new Integer(frameRotation), originBitmap, resultBitmap, new Integer(sceneId), faceResult}, null, changeQuickRedirect, true, 7654, new Class[]{String.class, Long.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Bitmap.class, Bitmap.class, Integer.TYPE, DetectResult.class}, Boolean.TYPE)).booleanValue();
        }
        String path;
        if (originBitmap == null) {
            Logger2.info(TAG, "zipOriginAndResultBitmapToFile: origin == null");
            return false;
        } else if (resultBitmap == null) {
            Logger2.info(TAG, "zipOriginAndResultBitmapToFile: result == null");
            return false;
        } else {
            // The JSON size fields come from the rendered bitmap, not the origin one. If either
            // size is 0 the text is empty and an empty param.json is still written.
            String faceDetectDataJson = getFaceDetectDataJson(rootUuid, resultBitmap.getWidth(), resultBitmap.getHeight(), mirrored, shotTime, cameraRotation, frameRotation, sceneId, faceResult);
            File dir = new File(uploadDir);
            // Fails only when the directory is missing and mkdirs cannot create it. An existing
            // directory goes straight on.
            if ((!dir.exists() ? !dir.mkdirs() : false)) {
                Logger2.info(TAG, "zipOriginAndResultBitmapToFile: mkdir failed! dir:" + dir.getAbsolutePath());
                return false;
            }
            // The json file is named after the uuid, so a second shot with the same uuid
            // overwrites it.
            File jsonFile = new File(uploadDir + File.separator + rootUuid + ".json");
            try {
                // The stream is closed in finally, so the file handle is released even if the
                // write throws. The IOException then reaches the catch below and the method
                // returns false.
                BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(jsonFile));
                try {
                    os.write(faceDetectDataJson.getBytes());
                    os.flush();
                } finally {
                    os.close();
                }
                // saveBitmapToFile may shrink the bitmap and names the jpg after the current
                // millisecond. Its path is taken before the in-place compression so that zipToFile
                // can find the file afterwards.
                File originBitmapFile = saveBitmapToFile(originBitmap);
                if (originBitmapFile == null || !originBitmapFile.exists()) {
                    Logger2.info(TAG, "zipOriginAndResultBitmapToFile: originFile == null or not exist");
                    return false;
                }
                path = originBitmapFile.getAbsolutePath();
                // The origin file is compressed in place and then given to
                // StringUtils.applyRotation with the camera rotation. The rendered file below is
                // only compressed.
                com.lemon.faceu.common.faceutils.BitmapUtil.compressFileInPlace(originBitmapFile);
                StringUtils.applyRotation(path, cameraRotation);
                File resultBitmapFile = saveBitmapToFile(resultBitmap);
                if (resultBitmapFile == null || !resultBitmapFile.exists()) {
                    Logger2.info(TAG, "zipOriginAndResultBitmapToFile: resultFile == null or not exist");
                    return false;
                }
                String resultPath = resultBitmapFile.getAbsolutePath();
                com.lemon.faceu.common.faceutils.BitmapUtil.compressFileInPlace(resultBitmapFile);
                // zipToFile deletes the three source files as it copies them in, so on success
                // only the zip is left in uploadDir.
                File zipFile = zipToFile(jsonFile, rootUuid, path, resultPath);
                // The file from the previous package is deleted and the path cleared before the
                // new result is checked. A failed build therefore leaves nothing pending rather
                // than an older zip.
                FileUtils.deleteFile(currentFilePath);
                currentFilePath = null;
                if (zipFile == null || !zipFile.exists()) {
                    return false;
                }
                // Only a zip that exists on disk is recorded, and a later message 2 uploads it.
                currentFilePath = zipFile.getAbsolutePath();
                Logger2.info(TAG, "create file = " + currentFilePath);
                return true;
            } catch (IOException e2) {
                Logger2.info(TAG, "zipOriginAndResultBitmapToFile: write json to file failed!", e2);
                return false;
            }
        }
    }

    /**
     * Packs the three files into uploadDir/<uuid>.zip as param.json, origin.jpg and rendered.jpg,
     * in that order. It returns the zip, or null on any I/O failure.
     */
    private static File zipToFile(File jsonFile, String rootUuid, String originPath, String resultPath) {
        if (PatchProxy.isSupport(new Object[]{jsonFile, rootUuid, originPath, resultPath}, null, changeQuickRedirect, true, 7655, new Class[]{File.class, String.class, String.class, String.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{jsonFile, rootUuid, originPath, resultPath}, null, changeQuickRedirect, true, 7655, new Class[]{File.class, String.class, String.class, String.class}, File.class);
        }
        File zipFile = new File(uploadDir + File.separator + rootUuid + ".zip");
        Logger2.info(TAG, "save zip file = " + zipFile.getAbsolutePath());
        ZipOutputStream zipStream = null;
        try {
            // Opening the FileOutputStream truncates an existing zip with the same uuid.
            zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
            // One copy buffer is reused for all three entries. Each loop writes only the len bytes
            // the last read returned.
            byte[] buffer = new byte[8096];
            BufferedInputStream jsonInput = new BufferedInputStream(new FileInputStream(jsonFile));
            try {
                // putNextEntry closes the previous entry if one is open, so each file's bytes land
                // in its own named entry.
                zipStream.putNextEntry(new ZipEntry("param.json"));
                while (true) {
                    int len = jsonInput.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    zipStream.write(buffer, 0, len);
                }
            } finally {
                jsonInput.close();
            }
            // Each source file is deleted right after its entry has been copied. If a later step
            // fails, the files already copied are gone while the rest stay in uploadDir.
            FileUtils.deleteFileOrDirectory(jsonFile);
            File originFile = new File(originPath);
            BufferedInputStream originInput = new BufferedInputStream(new FileInputStream(originFile));
            try {
                zipStream.putNextEntry(new ZipEntry("origin.jpg"));
                while (true) {
                    int len = originInput.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    zipStream.write(buffer, 0, len);
                }
            } finally {
                originInput.close();
            }
            // Same copy-then-delete step for the origin jpg.
            FileUtils.deleteFileOrDirectory(originFile);
            File resultFile = new File(resultPath);
            BufferedInputStream resultInput = new BufferedInputStream(new FileInputStream(resultFile));
            try {
                zipStream.putNextEntry(new ZipEntry("rendered.jpg"));
                while (true) {
                    int len = resultInput.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    zipStream.write(buffer, 0, len);
                }
            } finally {
                resultInput.close();
            }
            // Same for the rendered jpg. After this only the zip remains.
            FileUtils.deleteFileOrDirectory(resultFile);
        } catch (FileNotFoundException e) {
            Logger2.info(TAG, "zipOriginAndResultBitmapToFile: ", e);
            return null;
        } catch (IOException e2) {
            Logger2.info(TAG, "zipOriginAndResultBitmapToFile: ", e2);
            return null;
        } finally {
            // The stream is closed before the existence check below. Closing writes the zip's
            // central directory, so the file is complete by the time it is returned.
            if (zipStream != null) {
                StringUtils.safeClose(zipStream);
            }
        }
        // A missing file after a run without exceptions still yields null, and the caller treats
        // that as failure.
        if (zipFile.exists()) {
            return zipFile;
        }
        return null;
    }

    /**
     * Asks the worker thread to upload the pending zip. Before the first enqueueUpload there is no
     * handler and the call does nothing.
     */
    public static void uploadPendingFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7656, new Class[0], Void.TYPE);
        } else if (handler != null) {
            // Sent to the same queue as the save requests, so it runs after every save that was
            // enqueued before it and sees the latest currentFilePath.
            handler.obtainMessage(2).sendToTarget();
        }
    }

    /**
     * Requests upload credentials for the "user_improve" scope and, once they arrive, passes the
     * file to uploadToTos. A missing file is only logged.
     */
    private static void uploadFile(final String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 7657, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 7657, new Class[]{String.class}, Void.TYPE);
        } else if (StringUtils.isNullOrEmpty(filePath) || !new File(filePath).exists()) {
            Logger2.info(TAG, "run: file not exist");
        } else {
            Logger2.info(TAG, "begin upload file =" + filePath);
            Logger2.info(TAG, "uploadFileToTos: auth");
            // The callback fires later, while handleMessage has already cleared currentFilePath.
            // From here on the file is owned by the callback and the uploader listener.
            new UploadAuthFetcher().requestUploadAuth("user_improve", new UploadAuthFetcher.UploadAuthCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAuthSuccess(@NotNull UploadAuthFetcher.UploadAuth auth) {
                    if (PatchProxy.isSupport(new Object[]{auth}, this, changeQuickRedirect, false, 7667, new Class[]{UploadAuthFetcher.UploadAuth.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{auth}, this, changeQuickRedirect, false, 7667, new Class[]{UploadAuthFetcher.UploadAuth.class}, Void.TYPE);
                        return;
                    }
                    // The upload domain comes from the common prefs key
                    // SYS_PHOTO_COLLECT_IMAGE_UPLOAD_DOMAIN. Without it the upload cannot start.
                    String imageUploadDomain = com.lemon.faceu.common.core.FuCore.getInstance().getCommonPrefs().getString("SYS_PHOTO_COLLECT_IMAGE_UPLOAD_DOMAIN", "");
                    if (StringUtils.isNullOrEmpty(imageUploadDomain)) {
                        Logger2.info(UploadInfoManager.TAG, "onSuccess: imageUploadDomain=" + imageUploadDomain);
                        // A missing domain goes down the same path as a failed auth, so the zip is
                        // deleted and not retried.
                        onAuthFailed();
                        return;
                    }
                    // The constructor order is (domain, userKey, authorization): the auth key
                    // becomes the user key and the auth sign becomes the authorization.
                    UploadInfoManager.uploadToTos(filePath, new UploadParams(imageUploadDomain, auth.getKey(), auth.getSign()));
                }

                @Override
                public void onAuthFailed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7668, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7668, new Class[0], Void.TYPE);
                        return;
                    }
                    // On auth failure the package is dropped. Since currentFilePath is already
                    // cleared, no later message can retry it.
                    Logger2.info(UploadInfoManager.TAG, "onFailed: auth failed, delete file");
                    IOUtils.safeDeleteFile(filePath);
                }
            });
        }
    }

    /**
     * Configures a TTImageUploader for the single zip and starts it. Cleanup happens in the
     * listener, which deletes the file when certain notify codes arrive.
     */
    private static void uploadToTos(final String fileRootPath, UploadParams param) {
        if (PatchProxy.isSupport(new Object[]{fileRootPath, param}, null, changeQuickRedirect, true, 7658, new Class[]{String.class, UploadParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fileRootPath, param}, null, changeQuickRedirect, true, 7658, new Class[]{String.class, UploadParams.class}, Void.TYPE);
        } else if (StringUtils.isNullOrEmpty(fileRootPath) || !new File(fileRootPath).exists()) {
            Logger2.info(TAG, "uploadToTOS: no file to upload");
        } else if (param == null) {
            Logger2.info(TAG, "uploadToTOS: param == null");
        } else {
            Logger2.info(TAG, "uploadToTOS: start upload," + param);
            try {
                // The constructor and setFilePath arguments are passed exactly as the uploader API
                // expects. The file is given as a one-element array.
                TTImageUploader imageUploader = new TTImageUploader(3);
                imageUploader.setFilePath(1, new String[]{fileRootPath});
                imageUploader.setAuthorization(param.getAuthorization());
                imageUploader.setImageUploadDomain(param.getImageUploadDomain());
                imageUploader.setUserKey(param.getUserKey());
                // The listener holds fileRootPath through the final parameter so it can delete the
                // zip when the upload ends.
                imageUploader.setListener(new TTImageUploaderListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNotify(int what, long longCB, TTImageInfo info) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(what), new Long(longCB), info}, this, changeQuickRedirect, false, 7669, new Class[]{Integer.TYPE, Long.TYPE, TTImageInfo.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(what), new Long(longCB), info}, this, changeQuickRedirect, false, 7669, new Class[]{Integer.TYPE, Long.TYPE, TTImageInfo.class}, Void.TYPE);
                            return;
                        }
                        // Codes 0 and 3 log the returned image URI. Codes 2 and 4 skip that log.
                        // All four then reach the shared log and delete below.
                        switch (what) {
                            case 0:
                            case 3:
                                Logger2.info(UploadInfoManager.TAG, "onNotify: uploadSuccess,uri=" + (info != null ? info.mImageUri : ""));
                                break;
                            case 2:
                            case 4:
                                break;
                            // Every other code returns here, so the zip is kept for those
                            // notifications.
                            default:
                                return;
                        }
                        Logger2.info(UploadInfoManager.TAG, "onNotify:  msgId = " + what + ", file=" + fileRootPath);
                        if (info != null) {
                            Logger2.info(UploadInfoManager.TAG, "info.mImageUri:" + info.mImageUri);
                        }
                        // Reached for codes 0, 2, 3 and 4. The zip is removed after success as
                        // well as after those other outcomes.
                        IOUtils.safeDeleteFile(fileRootPath);
                    }
                });
                imageUploader.start();
            } catch (Exception e) {
                Logger2.info(TAG, "uploadToTOS: upload failed", e);
            }
        }
    }

    /**
     * Writes a possibly downscaled JPEG copy of the bitmap into uploadDir and returns it. Any
     * exception, including a failed mkdirs, gives null.
     */
    private static File saveBitmapToFile(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 7659, new Class[]{Bitmap.class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 7659, new Class[]{Bitmap.class}, File.class);
        }
        try {
            File bitmapSaveDir = new File(uploadDir);
            if (!bitmapSaveDir.exists() && !bitmapSaveDir.mkdirs()) {
                Logger2.warning(TAG, "saveFile: mkdirs Failed!");
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Halves both sides while both are at least 1024. 4000x3000 becomes 2000x1500 and then
            // 1000x750. 1080x1920 becomes 540x960. 800x2000 is kept, because one side is already
            // under 1024.
            while (width >= 1024 && height >= 1024) {
                width >>= 1;
                height >>= 1;
            }
            // When the size did not change, createScaledBitmap may return the same bitmap, so the
            // source must not be recycled here.
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // The name is the current time in milliseconds, so two saves within the same
            // millisecond target the same path.
            File file = new File(uploadDir + File.separator + System.currentTimeMillis() + ".jpg");
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            try {
                // Quality 85 here. zipOriginAndResultBitmapToFile then compresses each saved file
                // again in place.
                resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
                os.flush();
            } finally {
                os.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the param.json text from the shot data, device and app identifiers, the current
     * filter and beauty selections, and the detection result. It returns "" when either size is 0
     * or when a JSONException occurs.
     */
    private static String getFaceDetectDataJson(String rootUuid, int width, int height, boolean frontCamera, long shotTime, int cameraRotation, int frameRotation, int sceneId, DetectResult faceResult) {
        if (PatchProxy.isSupport(new Object[]{rootUuid, new Integer(width), new Integer(height), new Byte(frontCamera ? (byte) 1 : (byte) 0), new Long(shotTime), new Integer(cameraRotation), new Integer(frameRotation), new Integer(sceneId), faceResult}, null, changeQuickRedirect, true, 7660, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, DetectResult.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{rootUuid, new Integer(width), new Integer(height), new Byte(frontCamera ? (byte) 1 : (byte) 0), new Long(shotTime), new Integer(cameraRotation), new Integer(frameRotation), new Integer(sceneId), faceResult}, null, changeQuickRedirect, true, 7660, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, DetectResult.class}, String.class);
        } else if (width == 0 || height == 0) {
            Logger2.info(TAG, "getFaceDetectDataJsonString: picWidth=" + width + "&picHeight" + height);
            return "";
        } else {
            // The fields are added in a fixed order, and the reshape, face and body sections are
            // added after the scene fields.
            JSONObject root = new JSONObject();
            try {
                root.put("uuid", rootUuid);
                root.put("user_id", DeviceInfo.getUserId());
                // device_id comes from TeaAgent's server device id and user_id from DeviceInfo.
                root.put("device_id", TeaAgent.getServerDeviceId());
                root.put("app_version", com.lemon.faceu.common.core.FuCore.getInstance().getVersionName());
                root.put("device_model", Build.MANUFACTURER + " " + Build.MODEL);
                root.put("os_version", Build.VERSION.SDK_INT);
                root.put("shot_time", shotTime);

                // Strengths are stored as 0-100 integers and written as two-decimal fractions: a
                // strength of 80 becomes "0.80" and 5 becomes "0.05".
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // filter_id is always written, even when nothing is selected. Only its rate
                // becomes "" for SelectedFilterStorage.NO_VALUE.
                long filterId = SelectedFilterStorage.getInstance().getSelectedId(5);
                int percent = FilterStrengthManager.getInstance().get(filterId + "", 5);
                root.put("filter_id", filterId);
                root.put("filter_rate", filterId == SelectedFilterStorage.NO_VALUE.longValue() ? "" : decimalFormat.format(((float) percent) / 100.0f));

                long selectedFaceAdjustId = SelectedFilterStorage.getInstance().getSelectedId(3);
                // When nothing is selected, smooth_id holds "" instead of a number, so the key's
                // type depends on the selection.
                root.put("smooth_id", selectedFaceAdjustId == SelectedFilterStorage.NO_VALUE.longValue() ? "" : Long.valueOf(selectedFaceAdjustId));
                if (selectedFaceAdjustId == SelectedFilterStorage.NO_VALUE.longValue()) {
                    root.put("smooth_rate", "");
                } else {
                    root.put("smooth_rate", decimalFormat.format(((float) FilterStrengthManager.getInstance().get(selectedFaceAdjustId + "", 3)) / 100.0f));
                }

                // Same id and rate pairing as the smoothing entry, with both keys set to "" when
                // nothing is selected.
                long selectedWhitenFilterId = SelectedFilterStorage.getInstance().getSelectedId(18);
                if (selectedWhitenFilterId == SelectedFilterStorage.NO_VALUE.longValue()) {
                    root.put("white_id", "");
                    root.put("white_rate", "");
                } else {
                    root.put("white_id", selectedWhitenFilterId);
                    root.put("white_rate", decimalFormat.format(((float) FilterStrengthManager.getInstance().get(selectedWhitenFilterId + "", 18)) / 100.0f));
                }

                // need_mirror is written as false in every case, whatever the mirrored flag.
                root.put("need_mirror", false);
                root.put("pic_width", width);
                root.put("pic_height", height);
                root.put("phone_direction", frameRotation);
                root.put("orientation", cameraRotation);
                root.put("scene_id", sceneId);
                root.put("scene_name", SceneDetectResult.getSceneName(sceneId));
                // The three helpers add nested "reshape", "face_data_array" and "body" entries.
                // Their JSONExceptions fall into the catch below and turn the whole result into
                // "".
                putReshapeData(root);
                putFaceDataArray(faceResult, root);
                putBodyData(faceResult, root);
                return root.toString();
            } catch (JSONException e) {
                Logger2.info(TAG, "getFaceDetectDataJsonString: ", e);
                return "";
            }
        }
    }

    /**
     * Adds a "body" object with the count taken from handPointGroups and the six stored body
     * levels as BodyConfig.loadLevels() returns them. result is dereferenced directly.
     */
    private static void putBodyData(DetectResult result, JSONObject root) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{result, root}, null, changeQuickRedirect, true, 7661, new Class[]{DetectResult.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, root}, null, changeQuickRedirect, true, 7661, new Class[]{DetectResult.class, JSONObject.class}, Void.TYPE);
            return;
        }
        JSONObject body = new JSONObject();
        // The value is written as is, with no 50-offset scaling like the reshape rates.
        body.put("body_count", result.handPointGroups.count);
        BodyConfig.BodyLevels levels = BodyConfig.loadLevels();
        body.put("body_whole_rate", levels.wholeLevel);
        body.put("body_head_rate", levels.smallHeadLevel);
        body.put("body_leg_rate", levels.longLegLevel);
        body.put("body_thinleg_rate", levels.thinLegLevel);
        body.put("body_waist_rate", levels.thinWaistLevel);
        body.put("body_chest_rate", levels.chestLevel);
        root.put("body", body);
    }

    /**
     * Adds one JSON object per detected face to face_data_array. A null result only logs, and null
     * faces leave the key out.
     */
    private static void putFaceDataArray(DetectResult result, JSONObject root) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{result, root}, null, changeQuickRedirect, true, 7662, new Class[]{DetectResult.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, root}, null, changeQuickRedirect, true, 7662, new Class[]{DetectResult.class, JSONObject.class}, Void.TYPE);
            return;
        }
        String faceAttr;
        if (result == null) {
            Logger2.warning(TAG, "setFaceDataArray: result == null");
        } else if (result.faces != null) {
            JSONArray faceDataArray = new JSONArray();
            // Iterates faceCount entries of faces, so faces must hold at least faceCount elements.
            for (int i = 0; i < result.faceCount; i++) {
                JSONObject faceDataItem = new JSONObject();
                PointF[] pointFArray = result.faces[i].getLandmarks();
                // Flattens the landmarks into x,y pairs: points (1,2) and (3,4) give [1,2,3,4]. An
                // empty landmark array leaves a zero-length array.
                Float[] pointAll = new Float[(pointFArray.length * 2)];
                if (pointFArray.length > 0) {
                    pointAll[0] = Float.valueOf(pointFArray[0].x);
                    pointAll[1] = Float.valueOf(pointFArray[0].y);
                    for (int j = 1; j < pointFArray.length; j++) {
                        pointAll[j * 2] = Float.valueOf(pointFArray[j].x);
                        pointAll[(j * 2) + 1] = Float.valueOf(pointFArray[j].y);
                    }
                }

                // The joined numbers have every double-quote character stripped, so face_points is
                // a comma-separated number list.
                String pointContent = DigestUtils.join(pointAll, ",").replaceAll("\"", "");
                Rect rect = result.faces[i].getFaceRect();
                // The face rectangle is written as "left,top,right,bottom", for example
                // "10,20,110,140".
                String rectContent = rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom;
                faceDataItem.put("face_id", result.faces[i].getId());
                faceDataItem.put("face_direction", result.faces[i].getFaceDirection());
                faceDataItem.put("roll", result.faces[i].getRoll());
                faceDataItem.put("yaw", result.faces[i].getYaw());
                faceDataItem.put("pitch", result.faces[i].getPitch());
                faceDataItem.put("rect", rectContent);
                faceDataItem.put("face_points", pointContent);
                // A face without a matching skeleton entry, by index, gets an empty face_attr
                // rather than skipping the key.
                if (result.skeletons == null || result.skeletons.length <= i) {
                    faceAttr = "";
                } else {
                    faceAttr = DigestUtils.arrayToString(result.skeletons[i].attributes);
                }

                faceDataItem.put("face_attr", faceAttr);
                faceDataArray.put(faceDataItem);
            }
            root.put("face_data_array", faceDataArray);
        }
    }

    /**
     * Adds a "reshape" object with the selected reshape id and, when a config for that id loads,
     * one rate per adjustment.
     */
    private static void putReshapeData(JSONObject root) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{root}, null, changeQuickRedirect, true, 7663, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, null, changeQuickRedirect, true, 7663, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        JSONObject reshape = new JSONObject();
        // The id is written even when no config exists for it. The object then holds only "id".
        long reshapeId = SelectedFilterStorage.getInstance().getSelectedId(4);
        reshape.put("id", reshapeId);
        FaceAdjustConfigData.FaceAdjustItem faceAdjustItem = FaceAdjustConfigData.loadConfig(reshapeId);
        // Levels are centred on 50: (level - 50) / 100 with two decimals. Level 70 gives "0.20",
        // 50 gives "0.00" and 30 gives "-0.20".
        if (faceAdjustItem != null) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            reshape.put("eye_rate", decimalFormat.format((faceAdjustItem.bigEyeLevel - 50.0f) / 100.0f));
            reshape.put("brighteneye_rate", decimalFormat.format((faceAdjustItem.eyeLevel - 50.0f) / 100.0f));
            reshape.put("enhancenose_rate", decimalFormat.format((faceAdjustItem.longNoseLevel - 50.0f) / 100.0f));
            reshape.put("nose_rate", decimalFormat.format((faceAdjustItem.thinNoseLevel - 50.0f) / 100.0f));
            reshape.put("face_rate", decimalFormat.format((faceAdjustItem.faceLevel - 50.0f) / 100.0f));
            reshape.put("cutface_rate", decimalFormat.format((faceAdjustItem.cutFaceLevel - 50.0f) / 100.0f));
            reshape.put("jaw_rate", decimalFormat.format((faceAdjustItem.jawLevel - 50.0f) / 100.0f));
            reshape.put("forehead_rate", decimalFormat.format((faceAdjustItem.foreheadLevel - 50.0f) / 100.0f));
            reshape.put("canthus_rate", decimalFormat.format((faceAdjustItem.eyeCornersLevel - 50.0f) / 100.0f));
            reshape.put("entirety_rate", decimalFormat.format((faceAdjustItem.faceLevel - 50.0f) / 100.0f));
            reshape.put("cheekbone_rate", decimalFormat.format((faceAdjustItem.thinCheekBoneLevel - 50.0f) / 100.0f));
            reshape.put("jawbone_rate", decimalFormat.format((faceAdjustItem.thinMandibleLevel - 50.0f) / 100.0f));
            reshape.put("mouth_rate", decimalFormat.format((faceAdjustItem.mouthLevel - 50.0f) / 100.0f));
            reshape.put("smile_rate", decimalFormat.format((faceAdjustItem.mouthCornersLevel - 50.0f) / 100.0f));
            reshape.put("shrunk_rate", decimalFormat.format((faceAdjustItem.shrunkLevel - 50.0f) / 100.0f));
            reshape.put("brightenteeth_rate", decimalFormat.format((faceAdjustItem.lowerFaceLevel - 50.0f) / 100.0f));
            reshape.put("removepouch_rate", decimalFormat.format((faceAdjustItem.faceShapeLevel - 50.0f) / 100.0f));
            reshape.put("removenasolabialfolds_rate", decimalFormat.format((faceAdjustItem.decorLevel - 50.0f) / 100.0f));
            // custom_id comes from FaceAdjustConfigData.getUuid(), not from faceAdjustItem.
            reshape.put("custom_id", FaceAdjustConfigData.getUuid());
        }
        root.put("reshape", reshape);
    }

    /**
     * Builds makeup fields for lipstick, blusher, eyebrow and facial, chosen by camera side, and
     * puts a "complexion" object on root.
     */
    private static void putComplexionData(JSONObject root, boolean isFrontCamera) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{root, new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7664, new Class[]{JSONObject.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root, new Byte(isFrontCamera ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7664, new Class[]{JSONObject.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        JSONObject complexion = new JSONObject();
        // With the rear camera, all eight keys are present in complexion and hold "".
        if (!isFrontCamera) {
            complexion.put("lipstick", "");
            complexion.put("lipstick_rate", "");
            complexion.put("blusher", "");
            complexion.put("blusher_rate", "");
            complexion.put("eyebrow", "");
            complexion.put("eyebrow_rate", "");
            complexion.put("facial", "");
            complexion.put("facial_rate", "");
        } else {
            // With the front camera, each makeup id and rate pair follows the same rule as in
            // getFaceDetectDataJson: "" when the id is NO_VALUE, otherwise the id and its strength
            // divided by 100 with two decimals.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            long lipstickId = SelectedFilterStorage.getInstance().getSelectedId(6);
            root.put("lipstick", lipstickId == SelectedFilterStorage.NO_VALUE.longValue() ? "" : Long.valueOf(lipstickId));
            if (lipstickId == SelectedFilterStorage.NO_VALUE.longValue()) {
                root.put("lipstick_rate", "");
            } else {
                root.put("lipstick_rate", decimalFormat.format(((float) FilterStrengthManager.getInstance().get(lipstickId + "", 3)) / 100.0f));
            }

            long blusherId = SelectedFilterStorage.getInstance().getSelectedId(7);
            root.put("blusher", blusherId == SelectedFilterStorage.NO_VALUE.longValue() ? "" : Long.valueOf(blusherId));
            if (blusherId == SelectedFilterStorage.NO_VALUE.longValue()) {
                root.put("blusher_rate", "");
            } else {
                root.put("blusher_rate", decimalFormat.format(((float) FilterStrengthManager.getInstance().get(blusherId + "", 7)) / 100.0f));
            }

            long eyebrowId = SelectedFilterStorage.getInstance().getSelectedId(8);
            root.put("eyebrow", eyebrowId == SelectedFilterStorage.NO_VALUE.longValue() ? "" : Long.valueOf(eyebrowId));
            if (eyebrowId == SelectedFilterStorage.NO_VALUE.longValue()) {
                root.put("eyebrow_rate", "");
            } else {
                root.put("eyebrow_rate", decimalFormat.format(((float) FilterStrengthManager.getInstance().get(eyebrowId + "", 8)) / 100.0f));
            }

            long facialId = SelectedFilterStorage.getInstance().getSelectedId(9);
            root.put("facial", facialId == SelectedFilterStorage.NO_VALUE.longValue() ? "" : Long.valueOf(facialId));
            if (facialId == SelectedFilterStorage.NO_VALUE.longValue()) {
                root.put("facial_rate", "");
            } else {
                root.put("facial_rate", decimalFormat.format(((float) FilterStrengthManager.getInstance().get(facialId + "", 9)) / 100.0f));
            }
        }
        root.put("complexion", complexion);
    }

    /**
     * Returns the remark name FilterRecord keeps for an effect id.
     */
    private static String getResourceName(long id) {
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 7665, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 7665, new Class[]{Long.TYPE}, String.class);
        }
        return FilterRecord.getEffectRemarkName(id);
    }

    /**
     * Runs every file operation on the HandlerThread's looper, one message at a time. Saves and
     * uploads therefore never overlap and can share currentFilePath without locking.
     */
    static class UploadHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7671, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7671, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            // 1 is a save request carrying an UploadRequest in obj, and 2 is an upload request
            // with no payload. Other codes are ignored.
            switch (msg.what) {
                case 1:
                    // Message 1 is only sent by enqueueUpload with an UploadRequest in obj, so the
                    // cast holds.
                    UploadRequest request = (UploadRequest) msg.obj;
                    UploadInfoManager.saveOriginResultBitmap(request.frame, request.faceResult, request.rotation, request.filePath, request.shotTime, request.frontCamera, request.sceneId);
                    return;
                case 2:
                    // Nothing to send when no zip has been built since the last upload or when the
                    // last build failed.
                    if (TextUtils.isEmpty(UploadInfoManager.currentFilePath)) {
                        Logger2.warning(UploadInfoManager.TAG, "handleMessage: sCurrentFilePath is empty");
                        return;
                    } else {
                        UploadInfoManager.uploadFile(UploadInfoManager.currentFilePath);
                        // Cleared right after the upload is handed off, so a second message 2
                        // cannot start another upload of the same zip. Deleting the zip is left to
                        // the upload callbacks.
                        UploadInfoManager.currentFilePath = null;
                        return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Snapshot of the enqueueUpload arguments, carried in Message.obj from the caller's thread to
     * the worker.
     */
    static class UploadRequest {
        /**
         * Holds the shot uuid, not a path, despite the field name.
         */
        public String filePath;
        public Frame2 frame;
        public long shotTime;
        public boolean frontCamera;
        public DetectResult faceResult;
        public int rotation;
        public int sceneId;

        UploadRequest() {
        }
    }

    /**
     * Immutable bundle of the upload domain, user key and authorization string that uploadToTos
     * passes to TTImageUploader.
     */
    private static class UploadParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String authorization;
        private String imageUploadDomain;
        private String userKey;

        /**
         * The argument order differs from the field declaration order. Callers must pass domain,
         * user key, then authorization.
         */
        UploadParams(String imageUploadDomain, String userKey, String authorization) {
            this.imageUploadDomain = imageUploadDomain;
            this.userKey = userKey;
            this.authorization = authorization;
        }

        String getImageUploadDomain() {
            return this.imageUploadDomain;
        }

        String getUserKey() {
            return this.userKey;
        }

        String getAuthorization() {
            return this.authorization;
        }
    }
}
