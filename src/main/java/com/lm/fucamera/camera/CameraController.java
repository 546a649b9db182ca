/*
 * Abstract camera facade that callers get through getInstance, which returns either
 * Camera2Controller.getInstance() or CameraV1Controller.getInstance() based on a flag fixed when
 * the class loads. A client opens the camera with an OpenCallback and a CameraParameters policy
 * object. It then tunes the camera either through the string-keyed parameter methods or through
 * the dedicated zoom, flash, focus, metering and mirror setters. Still images are requested with
 * takePicture and come back through PictureCallback as a byte array with a format code.
 * ErrorCallback and StateListener report failures and preview start.
 */
package com.lm.fucamera.camera;

import android.graphics.Point;

import com.lm.camerabase.config.GlobalFlags;
import com.lm.fucamera.legacy.CaptureSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public abstract class CameraController {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both flags are copied from GlobalFlags once, at class initialization, so changing
     * GlobalFlags afterwards does not change which controller getInstance returns.
     */
    public static final boolean USE_CAMERA2 = GlobalFlags.noiseReduction;
    public static final boolean USE_CAMERA1 = GlobalFlags.mirrored;

    public static final String PICTURE_SIZE_KEY = "fu_camera_picture_size";
    public static final String PICTURE_WITH_VIDEO_TYPE_KEY = "fu_camera_picture_with_video_type";

    // Picks the Camera2-based controller when enabled, otherwise the legacy one.
    public static CameraController getInstance() {
        // When PatchProxy reports a registered patch for this method, the patched result is
        // returned and the flag check below is skipped.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12331, new Class[0], CameraController.class)) {
            return (CameraController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12331, new Class[0], CameraController.class);
        } else if (USE_CAMERA2) {
            return Camera2Controller.getInstance();
        } else {
            return CameraV1Controller.getInstance();
        }
    }

    public abstract void open(OpenCallback openCallback, CameraParameters cameraParameters);

    public abstract boolean isOpened();

    public abstract void setParameter(String key, Object value);

    public abstract Object getParameter(String key);

    public abstract void applyParameters(Map<String, Object> parameters);

    public abstract Map<String, Object> getParameters2(String... keys);

    public abstract Point getPreviewSize();

    public abstract Point getPictureSize();

    public abstract void setErrorCallback(ErrorCallback errorCallback);

    public abstract void setZoom(float zoom);

    public abstract int getZoom();

    public abstract boolean isZoomSupported();

    public abstract boolean isSmoothZoomSupported();

    public abstract void setFlash(boolean enabled);

    public abstract boolean isFlashSupported();

    public abstract void setAutoFocus(boolean enabled);

    public abstract boolean isAutoFocusSupported();

    public abstract void setMirror(boolean mirror);

    public abstract void setMeteringArea(Point point, int width, int height);

    public abstract void setFocusArea(Point point, int width, int height);

    public abstract void takePicture(PictureCallback pictureCallback);

    public abstract void setStateListener(StateListener stateListener);

    public abstract void release3();

    public abstract void stopPreview();

    public abstract void startFaceDetection();

    public abstract void stopFaceDetection();

    public abstract boolean isVideoMode();

    public abstract void setVideoMode(boolean enabled, String type);

    public abstract CameraParameters getCameraParameters();

    public abstract void openWithParameters(CameraParameters cameraParameters, OpenCallback openCallback);

    /**
     * A capture ends in one of two calls; onPictureTaken also passes the controller, so the
     * handler can keep using the camera without holding its own reference.
     */
    public interface PictureCallback {
        public static final int BUFFER_SIZE = 256;
        public static final int DEFAULT_ID = 42;

        void onPictureFailed(Exception exception);

        void onPictureTaken(byte[] data, int format, CameraController controller);
    }

    public interface OpenCallback {
        void onFailed(int errorCode);

        void onOpened(CameraController controller, CaptureSettings settings);
    }

    /**
     * All four codes are negative and distinct, so a handler can switch on the value passed to
     * onError.
     */
    public interface ErrorCallback {
        public static final int ERROR_CAMERA_BUSY = -2;
        public static final int ERROR_GENERIC = -1;
        public static final int ERROR_TIMEOUT = -3;
        public static final int ERROR_UNSUPPORTED = -4;

        void onError(int errorCode, CameraController controller);
    }

    public interface StateListener {
        void onPreviewStarted(int state);
    }
}
