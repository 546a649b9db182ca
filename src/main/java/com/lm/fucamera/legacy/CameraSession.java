/*
 * Wraps a GlRenderer and the CameraController taken from its CameraPreview image provider, and
 * drives both through one session lifecycle. openSession pauses rendering and opens the camera. On
 * success, the returned CaptureSettings sets the face detector's image size, is stored, and is
 * handed to the SessionCallback; start() returns false until such an open has happened at least
 * once. Most other methods forward to the renderer or camera only while that reference is
 * non-null, so they do nothing after setActive(false) has released the renderer and cleared both
 * references along with the stored result.
 */
package com.lm.fucamera.legacy;

import android.graphics.Point;

import com.lm.facedetect.FaceDetector2;
import com.lm.fucamera.capture.CaptureAction;
import com.lm.fucamera.camera.CameraController;
import com.lm.fucamera.camera.CameraParameters;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.CameraPreview;
import com.lm.fucamera.provider.GlRenderer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

public class CameraSession {

    private static final boolean DEBUG = false;
    private static final String TAG = "CameraSession";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Because this is static, one successful open in any instance lets start() pass this check on
     * every instance; nothing in this class sets it back to false.
     */
    private static boolean sessionReady;
    /**
     * camera and renderer are set together in the constructor and cleared together by
     * setActive(false), so camera is non-null whenever renderer is.
     */
    private CameraController camera;
    private GlRenderer renderer;
    /**
     * Null until the first successful open and again after setActive(false); onOpened creates it
     * when needed and stores the latest CaptureSettings.
     */
    private AtomicReference<CaptureSettings> captureResult;

    /**
     * Takes the camera from the renderer's image provider and throws RuntimeException when that
     * provider is not a CameraPreview, so no session exists without a camera; a null renderer
     * fails at getImageProvider() with NullPointerException.
     */
    public CameraSession(GlRenderer renderer) {

        this.renderer = renderer;
        final CameraControl imageProvider = renderer.getImageProvider();
        if (imageProvider instanceof CameraPreview) {
            this.camera = ((CameraPreview) imageProvider).getCamera();
        } else {
            throw new RuntimeException("There is no CameraImageProvider in GLSurfaceRender");
        }
    }


    public void openSession(CameraParameters params, final SessionCallback callback) {
        // Each public method opens with this PatchProxy check: when isSupport returns true,
        // accessDispatch receives the arguments and the body below is skipped, so the dispatched
        // result replaces the normal one.
        if (PatchProxy.isSupport(new Object[]{params, callback}, this, changeQuickRedirect, false, 12168, new Class[]{CameraParameters.class, SessionCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, callback}, this, changeQuickRedirect, false, 12168, new Class[]{CameraParameters.class, SessionCallback.class}, Void.TYPE);
            return;
        }
        // Does nothing once released. The renderer is paused before the camera is opened, and this
        // method does not resume it; that is left to start() or resume().
        if (renderer != null && camera != null) {
            renderer.pause();
            camera.openWithParameters(params, new CameraController.OpenCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onOpened(CameraController camera, CaptureSettings result) {
                    if (PatchProxy.isSupport(new Object[]{camera, result}, this, changeQuickRedirect, false, 12192, new Class[]{CameraController.class, CaptureSettings.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{camera, result}, this, changeQuickRedirect, false, 12192, new Class[]{CameraController.class, CaptureSettings.class}, Void.TYPE);
                        return;
                    }
                    // Sets the face detector's image size from pictureSize.x and pictureSize.y, so
                    // result and its pictureSize must be non-null here.
                    FaceDetector2.getInstance().setDetectorImageSize(result.pictureSize.x, result.pictureSize.y);
                    // sessionReady is set before the result is stored, and the callback runs last,
                    // so onCaptured sees the result that getCaptureResult() now returns unless a
                    // patch replaces it.
                    sessionReady = true;
                    if (captureResult == null) {
                        captureResult = new AtomicReference<>();
                    }
                    captureResult.set(result);
                    if (callback != null) {
                        callback.onCaptured(getCaptureResult());
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 12193, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 12193, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // errorCode is dropped because SessionCallback.onCaptureFailed takes no
                    // arguments; a failed open leaves sessionReady and the stored result as they
                    // were.
                    if (callback != null) {
                        callback.onCaptureFailed();
                    }
                }
            });
        }
    }

    /**
     * Returns false until some session has opened, and again after setActive(false). When the
     * renderer is not ready, the camera is opened with null callback and parameters before the
     * renderer starts; true is returned in both cases.
     */
    public boolean start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12169, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12169, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!sessionReady || renderer == null) {
            return false;
        } else {
            if (!renderer.isReady()) {
                camera.open(null, null);
                renderer.start();
            }
            return true;
        }
    }

    /**
     * Must not be called after setActive(false): camera is null then, and stopPreview() would
     * throw NullPointerException. The renderer is stopped before the preview.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12170, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12170, new Class[0], Void.TYPE);
            return;
        }
        if (renderer != null) {
            renderer.stop();
        }
        camera.stopPreview();
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12171, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12171, new Class[0], Void.TYPE);
            return;
        }
        if (renderer != null) {
            renderer.pause();
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12172, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12172, new Class[0], Void.TYPE);
            return;
        }
        if (renderer != null) {
            renderer.resume();
            // Only the renderer is resumed; the camera is touched only when the renderer reports
            // not ready afterwards, and then only to clear its state listener.
            if (!renderer.isReady()) {
                camera.setStateListener(null);
            }
        }
    }

    /**
     * The action goes straight to the renderer; after setActive(false) it is dropped and its
     * RenderListener is never called from here.
     */
    public void setCaptureAction(CaptureAction captureAction) {
        if (PatchProxy.isSupport(new Object[]{captureAction}, this, changeQuickRedirect, false, 12173, new Class[]{CaptureAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captureAction}, this, changeQuickRedirect, false, 12173, new Class[]{CaptureAction.class}, Void.TYPE);
            return;
        }
        if (renderer != null) {
            renderer.capture(captureAction);
        }
    }

    public void setActive(boolean isActive) {
        // Booleans reach PatchProxy boxed as a Byte of 1 or 0, ints as Integer and floats as
        // Float.
        if (PatchProxy.isSupport(new Object[]{new Byte(isActive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12174, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isActive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12174, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (renderer != null) {
            // true keeps the session and only releases the renderer's image provider. false
            // releases the renderer and clears renderer, camera and captureResult; after that,
            // start() returns false, isOpened() returns false, getCaptureResult() returns null and
            // the guarded setters do nothing. A second false call finds renderer null and does
            // nothing.
            if (isActive) {
                renderer.releaseImageProvider();
            } else {
                // 销毁render
                renderer.release();
                renderer = null;
                camera = null;
                captureResult = null;
            }
        }
    }

    public boolean startRenderer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12175, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12175, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // No null check, so calling this after setActive(false) throws NullPointerException.
        // Unlike start(), it ignores sessionReady and the renderer's ready state.
        renderer.start();
        return true;
    }

    public void stopRenderer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12176, new Class[0], Void.TYPE);
            return;
        }
        // No null check on renderer, so the same precondition as startRenderer() applies.
        renderer.stop();
    }

    public void clearRenderer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12177, new Class[0], Void.TYPE);
            return;
        }
        if (renderer != null) {
            // clearRenderer maps to pauseRender() and releaseRenderer below maps to
            // resumeRender(); both do nothing once the session is released.
            renderer.pauseRender();
        }
    }

    public void releaseRenderer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12178, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12178, new Class[0], Void.TYPE);
            return;
        }
        if (renderer != null) {

            renderer.resumeRender();
        }

    }

    public void setFrameCallback(CameraPreview.FrameCallback frameCallback) {
        if (PatchProxy.isSupport(new Object[]{frameCallback}, this, changeQuickRedirect, false, 12179, new Class[]{CameraPreview.FrameCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frameCallback}, this, changeQuickRedirect, false, 12179, new Class[]{CameraPreview.FrameCallback.class}, Void.TYPE);
            return;
        }
        if (renderer != null) {
            // Reads the provider from the renderer again instead of using camera, and ignores the
            // callback when the provider is not a CameraPreview.
            final CameraControl imageProvider = renderer.getImageProvider();
            if (imageProvider instanceof CameraPreview) {
                ((CameraPreview) imageProvider).setFrameCallback(frameCallback);
            }
        }
    }

    public void setPreviewSize(Point point, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{point, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12180, new Class[]{Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{point, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12180, new Class[]{Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Passes point through even when it is null, unlike setFocusArea(), which skips a null
        // point.
        if (camera != null) {
            camera.setFocusArea(point, width, height);
        }
    }

    public void setFlashOn(boolean isFlashOn) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFlashOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12181, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFlashOn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12181, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (camera != null) {
            camera.setMirror(isFlashOn);
        }
    }

    public void setAutoFocus(boolean isAutoFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAutoFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12182, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAutoFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12182, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (camera != null) {
            camera.setFlash(isAutoFocus);
        }
    }

    public void setZoom(float zoom) {
        if (PatchProxy.isSupport(new Object[]{new Float(zoom)}, this, changeQuickRedirect, false, 12183, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zoom)}, this, changeQuickRedirect, false, 12183, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        if (camera != null) {
            // The zoom value goes to the camera as given; no range check happens here.
            camera.setZoom(zoom);
        }
    }

    public void setFeature(boolean isProcess, String feature) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isProcess ? (byte) 1 : (byte) 0), feature}, this, changeQuickRedirect, false, 12184, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isProcess ? (byte) 1 : (byte) 0), feature}, this, changeQuickRedirect, false, 12184, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (camera != null) {
            camera.setVideoMode(isProcess, feature);
        }
    }

    public void setIntParameter(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 12185, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 12185, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (camera != null) {
            // key and value go to the camera unchanged; this does nothing after release.
            camera.setParameter(key, value);
        }
    }

    public boolean isOpened() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12186, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12186, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Returns false after setActive(false) as well as while the camera reports it is not
        // opened.
        return camera != null && camera.isOpened();
    }

    public CaptureSettings getCaptureResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12187, new Class[0], CaptureSettings.class)) {
            return (CaptureSettings) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12187, new Class[0], CaptureSettings.class);
        } else if (captureResult != null) {
            return captureResult.get();
        } else {
            return null;
        }
    }

    public void setLocked(boolean lock) {
        if (PatchProxy.isSupport(new Object[]{new Byte(lock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12188, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(lock ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12188, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (camera != null) {
            camera.setAutoFocus(lock);
        }
    }

    public Object getParameter(String parameter) {
        if (PatchProxy.isSupport(new Object[]{parameter}, this, changeQuickRedirect, false, 12189, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{parameter}, this, changeQuickRedirect, false, 12189, new Class[]{String.class}, Object.class);
        }
        // A null return can mean either a released session or a null value from the camera.
        return camera == null ? null : camera.getParameter(parameter);
    }

    public void setFocusArea(Point point, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{point, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12190, new Class[]{Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{point, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12190, new Class[]{Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (camera != null && point != null) {
            camera.setMeteringArea(point, width, height);
        }
    }

    public void startPreview(CameraController.OpenCallback openCallback, CameraParameters params) {
        if (PatchProxy.isSupport(new Object[]{openCallback, params}, this, changeQuickRedirect, false, 12191, new Class[]{CameraController.OpenCallback.class, CameraParameters.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{openCallback, params}, this, changeQuickRedirect, false, 12191, new Class[]{CameraController.OpenCallback.class, CameraParameters.class}, Void.TYPE);
        } else if (camera != null) {
            camera.open(openCallback, params);
        }
    }

    /**
     * Receives the outcome of openSession: onCaptured with the settings stored for this session,
     * or onCaptureFailed when the camera fails to open.
     */
    public interface SessionCallback {
        void onCaptured(CaptureSettings captureSettings);

        void onCaptureFailed();
    }
}
