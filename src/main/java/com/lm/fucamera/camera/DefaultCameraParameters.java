/*
 * Implements CameraParameters for the android.hardware.Camera API. A static, lazily loaded map of
 * CameraInfo is shared by all instances; it backs the lookup of front and back camera ids and the
 * angle between sensor and display. The preview size comes from one of two pickers chosen by a
 * ConfigManager feature flag, both aiming at the constructor's width and height with the two
 * swapped. The picture size must keep the preview's exact ratio within a maximum side. The fps is
 * the highest rate not above the cap. Several getters return constructor values or constants under
 * other names.
 */
package com.lm.fucamera.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.Surface;
import android.view.WindowManager;

import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 相机参数策略类
 */
public class DefaultCameraParameters implements CameraParameters {
    private static final String TAG = "DefaultCameraParameters";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scales the ratio gap in calcMatchScore, so a 0.01 ratio difference costs 10 points, the same
     * as 10 pixels of size difference.
     */
    private static final double RATIO_WEIGHT = 1000.0;

    /**
     * Cached ids of the first front- and back-facing camera, -1 until first looked up; being
     * static, every instance shares them.
     */
    private static int frontCameraId = -1;
    private static int backCameraId = -1;

    public static final int MAX_SIDE_LARGE = 3264;
    public static final int MAX_SIDE_MEDIUM = 2560;
    public static final int MAX_SIDE_SMALL = 1920;

    private final boolean frontFacing;

    //相机是否支持视频稳定效果
    private final boolean videoStabilization;

    /**
     * Caps chooseBestFps, and is also the value getJpegQuality returns.
     */
    private final int maxFrameRate;
    /**
     * Requested preview size; both preview pickers read these swapped, with mMaxHeight as the
     * target width.
     */
    private final int mMaxWidth;
    private final int mMaxHeight;

    /**
     * Map from camera id to CameraInfo, built by loadCameraInfos and extended by getCameraInfo.
     */
    private static SparseArray<Camera.CameraInfo> cameraInfos;

    /**
     * 相机构造函数
     *
     * @param frontFacing         是否前置
     * @param maxWidthForPreview  预览分辨率宽
     * @param maxHeightForPreview 预览分辨率高
     * @param maxFrameRate        最大帧率
     * @param videoStabilization  是否支持视频稳定
     */
    public DefaultCameraParameters(boolean frontFacing, int maxWidthForPreview, int maxHeightForPreview, int maxFrameRate, boolean videoStabilization) {
        this.frontFacing = frontFacing;
        mMaxWidth = maxWidthForPreview;
        mMaxHeight = maxHeightForPreview;
        this.maxFrameRate = maxFrameRate;
        this.videoStabilization = videoStabilization;
    }

    @Override
    public boolean isAutoExposureSupported() {
        return frontFacing;
    }

    /**
     * Returns a camera id, the first front-facing one, found once and cached in frontCameraId.
     */
    @Override
    public int getPreviewWidth() {
        if (frontCameraId == -1) {
            frontCameraId = findCameraIdByFacing(true);
        }
        return frontCameraId;
    }

    /**
     * Scans cached ids in key order; facing 1 is front and 0 is back. It falls back to 0 when
     * nothing matches or there are no cameras.
     */
    private int findCameraIdByFacing(boolean requireCameraFacing) {
        loadCameraInfos();

        for (int i = 0; i < cameraInfos.size(); i++) {
            int id = cameraInfos.keyAt(i);
            Camera.CameraInfo cameraInfo = cameraInfos.get(id);
            if (cameraInfo.facing == (requireCameraFacing ? 1 : 0)) {
                // find first camera id of specific facing
                return id;
            }
        }
        return 0;
    }

    /**
     * Returns the id of the first back-facing camera, cached in backCameraId after the first
     * lookup.
     */
    @Override
    public int getPreviewHeight() {
        if (backCameraId == -1) {
            backCameraId = findCameraIdByFacing(false);
        }
        return backCameraId;
    }

    /**
     * For camera id i, returns (sensor orientation - display angle + 360) % 360. For example, a
     * sensor at 90 with the display at ROTATION_270 gives (90 - 270 + 360) % 360 = 180.
     */
    @Override
    public int getNearestZoomIndex(int i) {
        Camera.CameraInfo cameraInfo = getCameraInfo(i);
        // An id with no CameraInfo is treated as orientation 0.
        int rotation = cameraInfo == null ? 0 : cameraInfo.orientation;

        WindowManager wmgr =
                (WindowManager) ConfigManager.getContext().getSystemService(Context.WINDOW_SERVICE);

        int angle;
        // Without a WindowManager, the display counts as unrotated.
        switch (wmgr != null ? wmgr.getDefaultDisplay().getRotation() : Surface.ROTATION_0) {
            case Surface.ROTATION_0:
                angle = 0;
                break;
            case Surface.ROTATION_90:
                angle = 90;
                break;
            case Surface.ROTATION_180:
                angle = 180;
                break;
            case Surface.ROTATION_270:
                angle = 270;
                break;

            default:
                angle = 0;
                break;
        }
        // Compute desired rotation angle
        int dAngle = (rotation - angle + 360) % 360;

        Logger2.i(TAG, "cameraId: %d, rotation: %d, dRotation: %s", i, rotation, dAngle);
        return dAngle;
    }

    @Override
    public void setPreviewSize(Point point, int rotation) {

    }

    @Override
    public boolean isSmoothZoomSupportedByParams() {
        return true;
    }

    @Override
    public Point chooseBestPreviewSize(boolean allowScaleO, List<Point> list) {
        Point previewSize = null;
        // Both pickers return null for a null or empty list.
        if (ConfigManager.getFeatureFlags().useNewPreviewSizeCalc) {
            previewSize = chooseMatchedPreviewSize(allowScaleO, list);
        } else {
            previewSize = chooseClosestPreviewSize(allowScaleO, list);
        }

        Logger2.i(TAG, "calcPreviewSize: " + previewSize);
        return previewSize;
    }

    /**
     * Splits sizes by whether their ratio exactly equals the target ratio, then picks from the
     * matching group if it has any, else from the rest. Both groups are sorted by area, largest
     * first.
     */
    private Point chooseMatchedPreviewSize(boolean isFront, List<Point> list) {
        Point previewSize = null;
        if (list != null && list.size() > 0) {
            // A request of 720x1280 becomes a target of 1280x720, with ratio about 1.7778.
            int presetWidth = mMaxHeight;
            int presetHeight = mMaxWidth;
            float ratio = presetWidth / (float) presetHeight;

            List<Point> match = new ArrayList<>();
            List<Point> not_match = new ArrayList<>();

            for (Point size : list) {

                Logger2.i(TAG, "supportPreview, width: %d, height: %d", size.x, size.y);
                float sizeRatio = (float) size.x / size.y;
                // Exact float equality: 1920x1080 and 1280x720 both divide to the same float,
                // while 1920x1088 does not match.
                if (Float.compare(ratio, sizeRatio) == 0) {
                    match.add(size);
                } else {
                    not_match.add(size);
                }
            }

            Logger2.i(TAG, "supportPreview, match.size: %d, not_match.size: %d", match.size(), not_match.size());
            if (match.isEmpty()) {
                Collections.sort(not_match, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareArea((Point) lhs, (Point) rhs);
                    }

                    public int compareArea(Point point1, Point point2) {
                        return (point2.x * point2.y) - (point1.x * point1.y);
                    }
                });

                // The first size seeds the pick. A later size at least as large as the target on
                // both sides replaces it, and the first size smaller on both sides ends the loop.
                // For target 1280x720 with 1920x1200, 1280x960 and 800x600, the result is
                // 1280x960.
                for (Point size : not_match) {
                    if (previewSize == null || (size.x >= presetWidth && size.y >= presetHeight)) {
                        previewSize = size;
                    } else if (size.x < presetWidth && size.y < presetHeight) {
                        break;
                    }
                }

            } else {
                Collections.sort(match, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareArea((Point) lhs, (Point) rhs);
                    }

                    public int compareArea(Point point1, Point point2) {
                        return (point2.x * point2.y) - (point1.x * point1.y);
                    }
                });

                // An exact target size wins at once. Otherwise a size wider than the target but
                // narrower than the current pick replaces it, and the first size narrower than the
                // target ends the search. For target 1280x720 with 1920x1080, 1600x900 and
                // 960x540, the result is 1600x900.
                for (Point size : match) {
                    if (previewSize != null) {
                        if (size.x == presetWidth && size.y == presetHeight) {
                            previewSize = size;
                            break;
                        } else if (size.x > presetWidth && size.x < previewSize.x) {
                            previewSize = size;
                            continue;
                        } else if (size.x < presetWidth) {
                            break;
                        } else {
                            continue;
                        }
                    }
                    // Reached only on the first pass; every branch above breaks or continues once
                    // previewSize is set, and if even the largest size is narrower than the target
                    // it stays the pick.
                    previewSize = size;
                }
            }
            Logger2.i(TAG, "calcPreviewSizeNew, preset width: " + presetWidth + ", height: " + presetHeight + ", previewSize: " + previewSize);
        }
        return previewSize;
    }

    /**
     * Among sizes whose area does not exceed the requested area, keeps the lowest calcMatchScore
     * against the swapped target; on a tie the earlier size is kept. The result is always a new
     * Point.
     */
    private Point chooseClosestPreviewSize(boolean allowScaleO, List<Point> list) {
        Point closest = null;
        if (list != null && list.size() > 0) {
            int minDiff = Integer.MAX_VALUE;
            for (Point size : list) {
                final int height = size.y;
                final int width = size.x;
                Logger2.i(TAG, "supportPreview, width: %d, height: %d", height, width);
                if (height * width <= mMaxHeight * mMaxWidth) {
                    int diff = calcMatchScore(width, height, mMaxHeight, mMaxWidth);
                    Logger2.d(TAG, "diff: " + diff);
                    if (closest == null || diff < minDiff) {
                        closest = new Point(size.x, size.y);
                        minDiff = diff;
                    }
                }
            }
            // No size fits within the area, so the caller's list is sorted in place by ascending
            // area.
            if (closest == null) {
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        return compareArea((Point) lhs, (Point) rhs);
                    }

                    public int compareArea(Point point1, Point point2) {
                        return (point1.x * point1.y) - (point2.x * point2.y);
                    }
                });
                // no size fits the limit, pick the middle one by area
                Point size = list.get(list.size() / 2);
                closest = new Point(size.x, size.y);
            }
        }

        Logger2.i(TAG, "calcPreviewSize: " + closest);
        return closest;
    }

    @Override
    public int chooseBestFps(boolean useImportService, List<Integer> list) {
        int maxFps = -1;
        if (list != null && list.size() > 0) {
            for (Integer rate : list) {
                Logger2.d(TAG, "supportPreviewFrameRate, rate: " + rate);
                if (rate <= maxFrameRate) {
                    if (-1 == maxFps || rate > maxFps) {
                        maxFps = rate;
                    }
                }
            }
        }

        Logger2.i(TAG, "calcPreviewFps, fps: " + maxFps);
        return maxFps;
    }

    @Override
    public Point chooseBestPictureSize(boolean z, List<Point> list, Point point) {
        int maxSide = getMaxPictureSide();
        float previewRatio = point.x / (float) point.y;
        Logger2.i(TAG, "maxSide: " + maxSide);
        Point matchSize = null;
        for (Point size : list) {
            Logger2.i(TAG, "calcPictureSize support picture size: [%s, %s]", size.x, size.y);
            if (Math.max(size.x, size.y) <= maxSide) {
                float ratio = size.x / (float) size.y;
                if (ratio == previewRatio) {
                    if (matchSize == null || size.x > matchSize.x) {
                        matchSize = size;
                    }
                }
            }
        }

        // A result smaller than the preview on either side, or no candidate at all, yields null.
        if (matchSize == null || matchSize.x < point.x || matchSize.y < point.y) {
            Logger2.i(TAG, "calcPictureSize unsupport high quality~~");
            matchSize = null;
        } else {
            Logger2.i(TAG, "calcPictureSize previewSize: [%s, %s], matchSize: [%s, %s]", point.x, point.y, matchSize.x, matchSize.y);
        }
        return matchSize;
    }

    /**
     * Returns the videoStabilization flag by way of isFaceDetectionSupported, so both methods
     * always agree.
     */
    @Override
    public boolean isVideoStabilizationSupported() {
        return isFaceDetectionSupported();
    }

    @Override
    public boolean isFaceDetectionSupported() {
        return videoStabilization;
    }

    @Override
    public Map<String, String> getExtraInfo(CameraController cameraController) {
        return null;
    }

    @Override
    public int getJpegQuality() {
        return maxFrameRate;
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    @Override
    public int getMaxFaceCount() {
        return 3;
    }

    @Override
    public CaptureListener getCaptureListener() {
        return null;
    }

    @Override
    public FrameListener getFrameListener() {
        return null;
    }

    @Override
    public Point getDefaultPictureSize() {
        return null;
    }

    /**
     * Lower is better: the ratio gap times 1000, plus the width and height gaps, truncated.
     * 1280x720 against 1280x720 scores 0; 960x720 scores about 444 + 320 + 0 = 764.
     */
    private int calcMatchScore(double width, double height, double targetWidth, double targetHeight) {
        return (int) (Math.abs(((width / height) - (targetWidth / targetHeight)) * RATIO_WEIGHT) + Math.abs(width - targetWidth) + Math.abs(height - targetHeight));
    }

    /**
     * Public and non-final, so a subclass can change the limit chooseBestPictureSize applies.
     */
    public int getMaxPictureSide() {
        return MAX_SIDE_LARGE;
    }

    /**
     * Ids missed by the initial scan are queried again here and cached on success. On failure the
     * error is logged and null is returned, which getNearestZoomIndex reads as orientation 0.
     */
    private Camera.CameraInfo getCameraInfo(int cameraId) {
        loadCameraInfos();

        Camera.CameraInfo cameraInfo = cameraInfos.get(cameraId);
        if (cameraInfo == null) {
            // not cached yet, query it directly
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                cameraInfo = info;

                cameraInfos.put(cameraId, cameraInfo);
            } catch (Throwable throwable) {
                Logger2.w(TAG, "getCameraInfo id: " + cameraId + " error, " + throwable);
            }
        }

        return cameraInfo;
    }

    /**
     * Builds the cache once, for ids 0 to getNumberOfCameras() - 1. An id whose query throws is
     * logged and left out, so findCameraIdByFacing skips it and getCameraInfo retries it.
     */
    private synchronized void loadCameraInfos() {
        if (cameraInfos == null) {
            cameraInfos = new SparseArray<>();

            // query info of all cameras
            int startId = 0;
            int endId = Camera.getNumberOfCameras();

            for (int i = startId; i < endId; i++) {
                try {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);

                    cameraInfos.put(i, cameraInfo);
                } catch (Throwable throwable) {
                    Logger2.w(TAG, "getCameraInfo id: " + i + " error, " + throwable);
                }
            }
        }
    }
}
