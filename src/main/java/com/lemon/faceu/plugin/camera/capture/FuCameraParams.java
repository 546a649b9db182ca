/*
 * Supplies camera setup values to the camera layer by overriding DefaultCameraParameters: preview
 * size, the camera's angle relative to the display, face count, picture size and the largest
 * picture side. Most choices come first from the device config in SvrDeviceInfo.cameraInfo and
 * fall back to the parent's logic when that config is disabled or empty. Two flags steer
 * picture-size choice and face detection. useDefaultPictureSize defers to the parent, and
 * useHighResPictures searches a fixed range of sides. When neither is set, the size must match the
 * preview ratio and stay within the config's default size. The high-res search clears its own flag
 * when it finds nothing, so later isFaceDetectionSupported calls see the change.
 */
package com.lemon.faceu.plugin.camera.capture;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Surface;
import android.view.WindowManager;

import com.lemon.faceu.common.compatibility.DeviceStatus;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.openglfilter.common.GlCapabilities;
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.report.StatsManager;
import com.lm.fucamera.camera.DefaultCameraParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuCameraParams extends DefaultCameraParameters {
    /**
     * Static and shared by all instances. When it is set and supports a method's numeric id,
     * PatchProxy.isSupport returns true and the guarded method returns accessDispatch's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FuCameraParams";
    /**
     * Set from enableFaceDetect or setPictureModes; when true, chooseBestPictureSize defers to the
     * parent and the other mode is not consulted.
     */
    private boolean useDefaultPictureSize = false;
    /**
     * chooseBestPictureSize may clear this when no listed size fits the high-res range.
     */
    private boolean useHighResPictures = false;
    /**
     * Static, so one GL query result serves every instance; a value of zero or less means no query
     * has succeeded yet.
     */
    private static int maxTextureSize;
    private static boolean textureSizeQueried = false;
    /**
     * Inclusive bounds on a picture's longer side in the high-res search; for example, 1920x1080
     * qualifies with its 1920 side, while 2560x1440 and 1280x720 do not.
     */
    private static final int MAX_MATCH_SIDE = 1920;
    private static final int MIN_MATCH_SIDE = 1440;

    //最大的拍照尺寸
    public static final int MAX_TAKE_PICTURE_SIDE = 7296;

    public FuCameraParams(boolean front, int previewWidth, int previewHeight, int previewBufferSize,
                          boolean enableFaceDetect, boolean useHighResPictures) {
        // Face detection is requested from the parent whenever either mode is on, which matches
        // what isFaceDetectionSupported reports.
        super(front, previewWidth, previewHeight, previewBufferSize, enableFaceDetect || useHighResPictures);
        useDefaultPictureSize = enableFaceDetect;
        this.useHighResPictures = useHighResPictures;
    }

    @Override
    public void setPreviewSize(Point previewSize, int newFormat) {
    }

    @Override
    public Point chooseBestPreviewSize(boolean front, List<Point> previewSizes) {
        if (PatchProxy.isSupport(new Object[]{new Byte(front ? (byte) 1 : (byte) 0), previewSizes}, this, changeQuickRedirect, false, 2659, new Class[]{boolean.class, List.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{new Byte(front ? (byte) 1 : (byte) 0), previewSizes}, this, changeQuickRedirect, false, 2659, new Class[]{boolean.class, List.class}, Point.class);
        } else if (front && SvrDeviceInfo.cameraInfo.frontCameraInfo.enable) {
            return new Point(SvrDeviceInfo.cameraInfo.frontCameraInfo.preWidth, SvrDeviceInfo.cameraInfo.frontCameraInfo.preHeight);
        } else if (!front && SvrDeviceInfo.cameraInfo.backCameraInfo.enable) {
            return new Point(SvrDeviceInfo.cameraInfo.backCameraInfo.preWidth, SvrDeviceInfo.cameraInfo.backCameraInfo.preHeight);
        } else {
            return super.chooseBestPreviewSize(front, previewSizes);
        }
    }

    /**
     * Camera orientation relative to the current display rotation.
     */
    @Override
    public int getNearestZoomIndex(int front) {
        if (PatchProxy.isSupport(new Object[]{front}, this, changeQuickRedirect, false, 2660, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{front}, this, changeQuickRedirect, false, 2660, new Class[]{Integer.TYPE}, Integer.TYPE);
        }
        // Returns the angle of the camera image relative to the display: the display's rotation
        // constant is turned into degrees and subtracted from the camera's orientation.
        final int cameraOrientation = DeviceStatus.getInstance().getCameraOrientation(front);
        final WindowManager windowManager = (WindowManager) FuCore.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenOrientation = windowManager != null ? windowManager.getDefaultDisplay().getRotation() : Surface.ROTATION_0;
        switch (screenOrientation) {
            case Surface.ROTATION_90:
                screenOrientation = 90;
                break;
            case Surface.ROTATION_180:
                screenOrientation = 180;
                break;
            case Surface.ROTATION_270:
                screenOrientation = 270;
                break;
            // The default label sits with ROTATION_0, so any rotation value not listed counts as 0
            // degrees.
            default:
            case Surface.ROTATION_0:
                screenOrientation = 0;
                break;
        }
        // Adding 360 keeps the remainder non-negative. For example, camera 90 with display 270
        // gives (90-270+360)%360 = 180, and camera 270 with display 0 gives 270.
        screenOrientation = (cameraOrientation - screenOrientation + 360) % 360;
        // A result of 0 or 180 is reported as a stats event tagged with manufacturer and model,
        // and the value is still returned unchanged.
        if (screenOrientation == 0 || 180 == screenOrientation) {
            Map<String, String> reportMap = new HashMap<>();
            reportMap.put("device", Build.MANUFACTURER + " : " + Build.MODEL);
            StatsManager.getInstance().sendEvent("special_camera_rotation_device", reportMap);
        }
        return screenOrientation;
    }

    @Override
    public int getPreviewWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2661, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2661, new Class[0], Integer.TYPE);
        }
        // Read from the DeviceStatus singleton on every call rather than stored in this object.
        return DeviceStatus.instance.getPreviewWidth();
    }

    @Override
    public int getPreviewHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2662, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2662, new Class[0], Integer.TYPE);
        }
        return DeviceStatus.instance.getPreviewHeight();
    }

    @Override
    public int getMaxFaceCount() {
        int maxFaceSize = SvrDeviceInfo.cameraInfo.maxFaceCount;
        // A missing or non-positive config value falls back to 3 faces.
        return maxFaceSize <= 0 ? 3 : maxFaceSize;
    }

    /**
     * 匹配和预览尺寸比例相同的尺寸
     */
    private Point matchPictureSize(boolean front, List<Point> pictureSizes, Point previewSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(front ? (byte) 1 : (byte) 0), pictureSizes, previewSize}, this, changeQuickRedirect, false, 2663, new Class[]{boolean.class, List.class, Point.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{new Byte(front ? (byte) 1 : (byte) 0), pictureSizes, previewSize}, this, changeQuickRedirect, false, 2663, new Class[]{boolean.class, List.class, Point.class}, Point.class);
        } else if (SvrDeviceInfo.cameraInfo.defaultPicSize != 0 && pictureSizes != null) {
            // Sorts the caller's list in place, largest area first, so the loop below returns the
            // biggest qualifying size.
            Collections.sort(pictureSizes, new Comparator() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(Object o1, Object o2) {
                    return compareByArea((Point) o1, (Point) o2);
                }

                public int compareByArea(Point left, Point right) {
                    // Subtracting left from right orders the list in descending order; for
                    // example, 4000x3000 (12,000,000) sorts before 1920x1080 (2,073,600).
                    return right.x * right.y - left.x * left.y;
                }
            });
            Point result = null;
            float previewRatio = (float) previewSize.x / previewSize.y;
            final int maxSize = SvrDeviceInfo.cameraInfo.defaultPicSize;
            Logger2.i(TAG, "pictureSizes defaultPictureSize: %s", SvrDeviceInfo.cameraInfo.defaultPicSize);
            // The first size with exactly the preview's ratio and a longer side no greater than
            // defaultPicSize wins. With preview 1280x720, defaultPicSize 2048 and sizes 4000x2250
            // and 1920x1080, 4000x2250 is skipped for its 4000 side and 1920x1080 is returned.
            // With no match the result stays null.
            for (Point size : pictureSizes) {
                Logger2.i(TAG, "pictureSizes size: [%s, %s]", size.x, size.y);
                float s = (float) size.x / size.y;
                // Ratios are compared as exact floats, so 16:9 sizes match each other but a near
                // ratio such as 1920x1088 does not.
                if (s == previewRatio && Math.max(size.x, size.y) <= maxSize) {
                    result = size;
                    Logger2.i(TAG, "pictureSizes match size: [%s, %s]", size.x, size.y);
                    break;
                }
            }
            return result;
        } else {
            return null;
        }
    }

    @Override
    public Point chooseBestPictureSize(boolean front, List<Point> pictureSizes, Point previewSize) {
        if (PatchProxy.isSupport(new Object[]{new Byte(front ? (byte) 1 : (byte) 0), pictureSizes, previewSize}, this, changeQuickRedirect, false, 2664, new Class[]{boolean.class, List.class, Point.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{new Byte(front ? (byte) 1 : (byte) 0), pictureSizes, previewSize}, this, changeQuickRedirect, false, 2664, new Class[]{boolean.class, List.class, Point.class}, Point.class);
        } else if (useDefaultPictureSize) {
            return super.chooseBestPictureSize(front, pictureSizes, previewSize);
        } else if (!useHighResPictures) {
            return matchPictureSize(front, pictureSizes, previewSize);
        } else {
            Point result = null;
            // pictureSizes must be non-null on this branch, because the loop below iterates it
            // directly.
            final float previewRatio = (float) previewSize.x / (float) previewSize.y;
            Point matchSize = null;
            // smallest size with the preview's ratio whose longer side lies in [MIN_MATCH_SIDE, MAX_MATCH_SIDE]
            for (Point size : pictureSizes) {
                Logger2.i(TAG, "pictureSizes size: [%s, %s]", size.x, size.y);
                if (Math.max(size.x, size.y) >= MIN_MATCH_SIDE && Math.max(size.x, size.y) <= MAX_MATCH_SIDE) {
                    final float ratio = (float) size.x / (float) size.y;
                    if (ratio == previewRatio) {
                        // Among qualifying sizes the smallest x is kept; for example, with preview
                        // 1280x720 and sizes 1920x1080 and 1600x900, both fit the range and
                        // 1600x900 is returned.
                        if (matchSize == null || size.x < matchSize.x) {
                            matchSize = size;
                        }
                    }
                }
            }
            if (matchSize != null) {
                Logger2.i(TAG, "calcPictureSize previewSize: [%s, %s], matchSize: [%s, %s]", previewSize.x, previewSize.y, matchSize.x, matchSize.y);
                result = matchSize;
            } else {
                Logger2.i(TAG, "calcPictureSize unsupport photo mode~~");
            }
            // Clearing the flag makes isFaceDetectionSupported return false from then on, since
            // useDefaultPictureSize is already false on this branch, and the caller receives null.
            if (matchSize == null) {
                useHighResPictures = false;
            }
            return result;
        }
    }

    @Override
    public boolean isFaceDetectionSupported() {
        // True in either picture mode, matching the flag given to the parent constructor; it turns
        // false after a high-res search that finds nothing.
        return useDefaultPictureSize || useHighResPictures;
    }

    @Override
    public boolean isSmoothZoomSupportedByParams() {
        return false;
    }

    @Override
    public boolean isVideoStabilizationSupported() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2669, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2669, new Class[0], Boolean.TYPE);
        }
        // The answer comes from the device config's ZSL check, keyed by the result of
        // isAutoExposureSupported(), which the log line labels as front.
        boolean cameraSupport = SvrDeviceInfo.cameraInfo.isSupportZsl(isAutoExposureSupported());
        Logger2.info(TAG, "isSupportZsl: " + cameraSupport + ", front: " + isAutoExposureSupported());
        return cameraSupport;
    }

    /**
     * Largest picture side, capped by the GPU's maximum texture size.
     */
    @Override
    public int getMaxPictureSide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2665, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2665, new Class[0], Integer.TYPE);
        }
        int pickMaxSide = MAX_TAKE_PICTURE_SIDE;
        // The GL query runs until it first succeeds in this process. The static result is shared by all instances.
        if (!textureSizeQueried) {
            maxTextureSize = GlCapabilities.getMaxTextureSize();
            textureSizeQueried = maxTextureSize > 0;
        }
        Logger2.info(TAG, "getTakePickMaxSide: maxTextureSize=" + maxTextureSize);
        // This local copy shadows the static field, so the fallback below leaves the cached GL
        // result untouched.
        int maxTextureSize = FuCameraParams.maxTextureSize;
        // The cap is 7296 unless the GPU limit is smaller. A limit of 4096 gives 4096, 8192 gives
        // 7296, and a failed query (0 or less) gives defaultPicSize.
        if (MAX_TAKE_PICTURE_SIDE > maxTextureSize) {
            if (maxTextureSize <= 0) {
                maxTextureSize = SvrDeviceInfo.cameraInfo.defaultPicSize;
            }
            pickMaxSide = maxTextureSize;
        }
        return pickMaxSide;
    }

    private boolean isHqPictureAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2666, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2666, new Class[0], Boolean.TYPE);
        }
        return HqTakePictureHelper.isHqCaptureWith3XType();
    }

    private boolean isHqPreviewAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2667, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2667, new Class[0], Boolean.TYPE);
        }
        return HqTakePictureHelper.isHqCaptureWith2XType();
    }

    private boolean isHqVideoAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2668, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2668, new Class[0], Boolean.TYPE);
        }
        return HqTakePictureHelper.isHqCaptureWithXType();
    }

    public void setPictureModes(boolean useDefault, boolean useHigh) {
        // Replaces both modes at once; later chooseBestPictureSize and isFaceDetectionSupported
        // calls read the new values.
        useDefaultPictureSize = useDefault;
        useHighResPictures = useHigh;
    }
}
