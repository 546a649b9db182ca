/*
 * Produces an MP4 in the gallery directory from a recorded video and reports the result through
 * ConvertCallback. With no positive rotation, it copies the file synchronously and calls back
 * before returning. Otherwise it asks FFmpegHelper to rotate the video into the same target path,
 * and if rotation fails it falls back to a plain copy there. Every branch calls the callback, when
 * it is not null, with either the output path or a failure.
 */
package com.lemon.yoka.camera;

import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.ffmpeg.FFmpegHelper;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class VideoConverter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * onSuccess receives the path of the written file; onFailure carries no detail.
     */
    public interface ConvertCallback {
        void onSuccess(String outputPath);

        void onFailure();
    }

    public static void convertVideo(final String inputPath, int rotateDegree, final ConvertCallback callback) {
        if (PatchProxy.isSupport(new Object[]{inputPath, new Integer(rotateDegree), callback}, null, changeQuickRedirect, true, 5648, new Class[]{String.class, Integer.TYPE, ConvertCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputPath, new Integer(rotateDegree), callback}, null, changeQuickRedirect, true, 5648, new Class[]{String.class, Integer.TYPE, ConvertCallback.class}, Void.TYPE);
            return;
        }
        // Made once, up front, so the rotation and the fallback copy both write to the same file.
        final String outputPath = createOutputPath();

        // Zero or negative degrees skip FFmpeg: for example, -90 is copied unrotated, while 90
        // goes to rotateVideo.
        if (rotateDegree <= 0) {
            String videoPath = copyVideoFile(inputPath, outputPath);
            if (!StringUtils.isEmpty(videoPath)) {
                if (callback != null) {
                    callback.onSuccess(videoPath);
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
            return;
        }

        FFmpegHelper.FFmpegCallback ffmpegCallback = new FFmpegHelper.FFmpegCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5651, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5651, new Class[0], Void.TYPE);
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(outputPath);
                }
            }

            @Override
            public void onFailure() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5652, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5652, new Class[0], Void.TYPE);
                    return;
                }
                // rotation failed, fall back to a plain copy
                String videoPath = copyVideoFile(inputPath, outputPath);
                // An empty result means the copy threw, so the caller is told of failure.
                if (!StringUtils.isEmpty(videoPath)) {
                    if (callback != null) {
                        callback.onSuccess(videoPath);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        };

        // Whether the callback runs before or after this call returns depends on FFmpegHelper.
        FFmpegHelper.getInstance().rotateVideo(inputPath, outputPath, rotateDegree, ffmpegCallback);
    }

    public static String copyVideoFile(String inputPath, String outputPath) {
        if (PatchProxy.isSupport(new Object[]{inputPath, outputPath}, null, changeQuickRedirect, true, 5649, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inputPath, outputPath}, null, changeQuickRedirect, true, 5649, new Class[]{String.class, String.class}, String.class);
        }
        // An empty output path gets a fresh one, so a caller may pass only the input.
        if (StringUtils.isEmpty(outputPath)) {
            outputPath = createOutputPath();
        }
        try {
            IOUtil.copyFile(new File(inputPath), new File(outputPath));
        } catch (IOException e) {
            e.printStackTrace();
            // Null signals failure to callers, which test the result with StringUtils.isEmpty.
            outputPath = null;
        }
        return outputPath;
    }

    private static String createOutputPath() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5650, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5650, new Class[0], String.class);
        }
        // Builds the gallery directory path plus a generated name plus ".mp4", creating the
        // directory first so the copy or FFmpeg can write into it.
        String fileName = IOUtil.generateYokaFileName();
        String tmpPath = IOUtil.getGalleryPath(true);
        StringUtils.ensureDirExists(tmpPath);
        return tmpPath + "/" + fileName + ".mp4";
    }
}
