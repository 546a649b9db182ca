/*
 * Writes captured photos to the gallery folder and reports the outcome. saveBitmap runs
 * savePicBitmap on the IO scheduler. savePicBitmap adds a user watermark if one exists, writes a
 * JPEG, applies the orientation, records and scans the file, and may start pending uploads. The
 * path, or an empty string on failure, is handed on the main thread to onSaveFinished, which turns
 * it into success or failure text for the callback. The static saveOriginPicture is a separate
 * path that turns a raw frame buffer into a bitmap, rotates it and stores it with an "_origin"
 * suffix.
 */
package com.lemon.yoka.camera.controller.main.save;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.bytedance.crash.util.NpthLog;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.BitmapUtil;
import com.lemon.faceu.common.faceutils.FuStorageUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.decorate.WaterMarkLoader;
import com.lemon.yoka.upload.UploadInfoManager;
import com.lm.fucamera.provider.Frame2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;

public class PicSaveController {

    private static final String TAG = "PicSaveController";
    /**
     * Not assigned in this class; it is read here only to log the time from capture to save.
     */
    public static long takePictureTime;
    /**
     * Static, so the two-minute upload throttle is shared by every instance.
     */
    private static long lastUploadTime = 0;
    /**
     * Written on the IO thread; holds an empty string when the save failed.
     */
    String savedPath;
    SaveCallback callback;

    public PicSaveController(SaveCallback callback) {
        this.callback = callback;
    }

    public void saveBitmap(final Bitmap bitmap, final int orientation, final int rotation) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                final long start = System.currentTimeMillis();
                String path = savePicBitmap(bitmap, orientation, rotation);
                // RxJava 2 rejects null items, and the empty string is what onSaveFinished treats
                // as failure.
                if (path == null) {
                    path = "";
                }
                savedPath = path;
                final long end = System.currentTimeMillis();
                Logger2.info(TAG, "subscribe: savePicCost=" + (end - start) + " path=" + path);
                Logger2.info(TAG, "subscribe: takePictureCost=" + (end - takePictureTime));
                e.onNext(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleSuccess((String) o);
                    }

                    public void handleSuccess(String path) {
                        onSaveFinished(path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        handleError(o);
                    }

                    // An exception thrown while saving still reaches the callback, as a failure
                    // with an empty path.
                    public void handleError(Throwable e) throws Exception {
                        onSaveFinished("");
                        Logger2.warning(TAG, "saveBitmap, accept: ", e);
                    }
                });

    }

    public void onSaveFinished(String path) {
        boolean isSuccess = true;
        String msg = "";
        // A non-empty path means success; null or empty gives the failure message.
        if (!StringUtils.isNullOrEmpty(path)) {
            msg = FuCore.getInstance().getContext().getString(R.string.str_save_success_click_back);
        } else {
            isSuccess = false;
            msg = FuCore.getInstance().getContext().getString(R.string.str_save_failed);
        }
        if (callback != null) {
            callback.onSaveResult(isSuccess, msg, path);
        }
    }

    private String savePicBitmap(Bitmap bitmap, int orientation, int rotation) {
        Bitmap bitmapWithMark;
        // With no watermark the input bitmap is saved as is; a null result from drawWatermark
        // aborts the save before any file or scan.
        Bitmap mark = WaterMarkLoader.loadUserWaterMark();
        if (mark == null) {
            bitmapWithMark = bitmap;
        } else {
            bitmapWithMark = BitmapUtil.drawWatermark(bitmap, mark, rotation);
        }

        if (bitmapWithMark == null) {
            return null;
        }

        String name = IOUtil.generateYokaFileName();
        String folder = IOUtil.getGalleryPath(false);
        // Example: folder "/g" and name "n" give "/g/n.jpg".
        name = folder + '/' + name + ".jpg";
        StringUtils.makeDirs(folder);

        Logger2.info(TAG, "save picture begin:%s", name);
        boolean ret = BitmapUtil.saveBitmapToFile(bitmapWithMark, new File(name), Bitmap.CompressFormat.JPEG);

        if (ret) {
            StringUtils.applyRotation(name, orientation);
            StringUtils.recordSavedFile(name);
        } else {
            Logger2.error(TAG, "save picture fail:%s", name);
        }
        //刷新图库
        FuStorageUtil.scanFile(name);

        // The upload step runs whether or not the write succeeded. When shouldUpload is true,
        // uploads go through the two-minute throttle; when it is false, they start every time.
        if (callback != null) {//保存完成后处理
            if (callback.shouldUpload()) {
                if (canUpload()) {
                    lastUploadTime = System.currentTimeMillis();
                    UploadInfoManager.uploadPendingFile();
                } else {
                    Logger2.info(TAG, "savePicBitmap: less 2min between sLastUploadTime & now =" + (System.currentTimeMillis() - lastUploadTime));
                }
            } else {
                UploadInfoManager.uploadPendingFile();
            }
        }
        return ret ? name : null;
    }

    public static boolean canUpload() {
        final long curTime = System.currentTimeMillis();
        // Example: last upload at T, a check at T+120000 ms gives false because the gap must
        // exceed two minutes; T+120001 gives true. The initial 0 lets the first call pass.
        return curTime - lastUploadTime > 2 * 60 * 1000;
    }

    //取原始帧数据，按方向旋转后存储原图
    public static boolean saveOriginPicture(Frame2 originFrame, int rotation) {
        Frame2.Info info = originFrame.getInfo();
        if (info != null) {
            Bitmap bitmap = null;
            final Buffer buffer = info.buffer;
            if (buffer == null) {
                NpthLog.logCatchError(new IllegalArgumentException("sourceData.data == null, format=" + info.format + " width=" + info.width + " height=" + info.height));
                return false;
            }
            // Format 0 is read as NV21, compressed to a JPEG at quality 95, then decoded back to a
            // Bitmap. The cast needs the buffer to be backed by a byte array.
            if (info.format == 0) {
                YuvImage yuvImage = new YuvImage((byte[]) buffer.array(), ImageFormat.NV21, info.width, info.height, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                yuvImage.compressToJpeg(new Rect(0, 0, info.width, info.height), 95, baos);
                bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size());
                try {
                    baos.close();
                } catch (IOException e) {
                    Logger2.warning(TAG, "saveOriginPicture: ", e);
                    // A failure to close the stream discards the decoded bitmap and reports
                    // failure.
                    return false;
                }
            } else if (1 == info.format) {
                // Format 1 needs 4 bytes per pixel; for example, 720x1280 must have a capacity of
                // 3686400.
                if (buffer.capacity() != info.width * info.height * 4) {
                    NpthLog.logCatchError(new IllegalArgumentException("width=" + info.width + " height=" + info.height + " capacity=" + buffer.capacity()));
                    return false;
                }
                bitmap = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
                // The position is reset under the buffer's lock because copyPixelsFromBuffer reads
                // from the current position.
                synchronized (info.buffer) {
                    Logger2.info(TAG, "saveOriginPicture: capacity=" + buffer.capacity() + " width*height*4=" + info.width * info.height * 4);
                    buffer.position(0);
                    bitmap.copyPixelsFromBuffer(buffer);
                }
            } else {
                Logger2.warning(TAG, "run: unhandle format!" + "format = " + info.format);
                return false;
            }
            String name = IOUtil.generateYokaFileName();
            String folder = IOUtil.getGalleryPath(false);
            name = folder + '/' + name + "_origin.jpg";
            StringUtils.makeDirs(folder);
            Logger2.debug(TAG, "saveOriginPicture: name=" + name);
            Matrix matrix = new Matrix();
            Bitmap dstMap;
            // Rotation codes map as 1 to none, 2 to 90, 3 to 180 and 0 to 270 degrees; any other
            // value keeps the bitmap unrotated.
            if (rotation == 1) {
                dstMap = bitmap;
            } else if (rotation == 2) {
                matrix.setRotate(90.0f);
                dstMap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } else if (rotation == 3) {
                matrix.setRotate(180.0f);
                dstMap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } else if (rotation == 0) {
                matrix.setRotate(270.0f);
                dstMap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            } else {
                dstMap = bitmap;
            }

            boolean ret = BitmapUtil.saveBitmapToFile(dstMap, new File(name), Bitmap.CompressFormat.JPEG);
            // The source bitmap is recycled only when rotation made a separate copy, so the same
            // bitmap is never recycled twice.
            dstMap.recycle();

            if (bitmap != dstMap) {
                bitmap.recycle();
            }

            if (!ret) {
                Logger2.error(TAG, "save picture fail:%s", name);
                return false;
            } else {
                // The EXIF orientation comes from the frame's own rotation, not from the rotation
                // argument.
                StringUtils.applyRotation(name, originFrame.getRotation());
                //刷新图库
                FuStorageUtil.scanFile(name);
            }
        }
        // A frame with null info also returns true, with nothing written.
        return true;
    }

    /**
     * onSaveResult is called on the main thread, through onSaveFinished; shouldUpload chooses
     * between throttled and unthrottled uploads.
     */
    public interface SaveCallback {

        void onSaveResult(boolean isSuccess, String msg, String path);

        boolean shouldUpload();
    }
}
