/*
 * Connects the smart-beauty flow to a camera view and to two effect stores, and forwards their
 * updates to the registered listeners. Callers must call init first, because createCamera builds
 * the view from that context. setEffectListener subscribes effectObserver to both stores and must
 * run before release, which unsubscribes it. stop opens the camera through openCameraIfNeeded and
 * cameraStarter, which create the view once and report capture success or failure to the result
 * listener. start only halts the preview. Each guarded method first asks PatchProxy whether a
 * patch is registered; if so it dispatches there and skips its own body.
 */
package com.lemon.yoka.smartbeauty.curve;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;

import com.lemon.dataprovider.AbstractEffectProvider;
import com.lemon.dataprovider.BeautyEffectProvider;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.EffectCallback;
import com.lemon.dataprovider.FilterEffectStore;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.plugin.camera.capture.FuCameraParams;
import com.lemon.faceu.plugin.camera.capture.RenderCapability;
import com.lemon.faceu.plugin.camera.cameraview.CameraViewHelper;
import com.lemon.faceu.plugin.camera.cute.CuteCameraFragment;
import com.lemon.faceu.plugin.camera.misc.PreviewSize;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.smartbeauty.SmartBeautyResult;
import com.lm.fucamera.camera.CameraParameters;
import com.lm.fucamera.legacy.CameraSession;
import com.lm.fucamera.legacy.CaptureSettings;
import com.lm.fucamera.provider.FuCameraHost;
import com.lm.fucamera.provider.FuCameraView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmartBeautySourceImpl implements SmartBeautyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SmartBeautySourceImpl";
    /**
     * Set by init and read only by createCamera; it stays null until init runs.
     */
    private Context context;
    private SmartBeautyListener.EffectListener effectListener;
    /**
     * Read by createCamera and by the session callbacks, which do not check it for null, so it
     * must be set before the camera opens.
     */
    private SmartBeautyListener.ResultListener callback;
    private FilterEffectStore stickerProvider;
    /**
     * Created lazily by createCamera and kept for later runs. The same view is reused after
     * releaseCamera, so only the hardware session is rebuilt.
     */
    private FuCameraHost camera;
    private BeautyEffectProvider effectProvider;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void setEffectListener(SmartBeautyListener.EffectListener listener) {
        // When a patch is registered for this method, the call goes to the patch and the body
        // below does not run. The same guard opens every guarded method in this class.
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8817, new Class[]{SmartBeautyListener.EffectListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8817, new Class[]{SmartBeautyListener.EffectListener.class}, Void.TYPE);
            return;
        }

        effectListener = listener;
        // The provider is kept in a field so release can later unsubscribe the same observer.
        effectProvider = DataCenter.getInstance().getSegmentStore();
        effectProvider.addListener(effectObserver);

        // Listeners get the current beauty effect at once, but only if it has an unzip URL.
        // Effects that arrive later come through effectObserver.
        IEffectInfo beauty = effectProvider.getBeautyNext();

        if (beauty != null && beauty.getUnzipUrl() != null) {
            listener.onEffectChanged(beauty);
        }

        stickerProvider = DataCenter.getInstance().getTemplateStore();
        stickerProvider.addListener(effectObserver);
        // Resource 10026 is the same id that effectObserver forwards for detail type 5. This
        // covers the case where it was already downloaded before the observer was attached.
        IEffectInfo effect = stickerProvider.getEffectById(10026);
        if (effect != null && effect.getUnzipUrl() != null) {
            listener.onEffectChanged(effect);
        }
    }

    @Override
    public void setResultListener(SmartBeautyListener.ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(SmartBeautyResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8818, new Class[]{SmartBeautyResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8818, new Class[]{SmartBeautyResult.class}, Void.TYPE);
            return;
        }

        // Results are kept in the shared SmartBeautyResultSource singleton rather than on this
        // instance.
        SmartBeautyResultSource.getInstance().saveResult(result);
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8819, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8819, new Class[0], Void.TYPE);
            return;
        }
        // Needs setEffectListener to have run earlier. Otherwise effectProvider and
        // stickerProvider are still null and the listener removals below fail.
        SmartBeautyResultSource.getInstance().markRecognized();
        ((AbstractEffectProvider) effectProvider).removeListener(effectObserver);
        stickerProvider.removeListener(effectObserver);
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8820, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8820, new Class[0], Void.TYPE);
            return;
        }
        // Only the preview is halted, with false passed to the helper; the camera stays allocated
        // so openCameraIfNeeded can resume it.
        CameraViewHelper.INSTANCE.stopPreview(camera, false);
    }

    @Override
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8821, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8821, new Class[0], Void.TYPE);
            return;
        }
        openCameraIfNeeded();
    }

    public void openCameraIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8822, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8822, new Class[0], Void.TYPE);
            return;
        }
        // There are three paths. With no view, the camera is initialised. If the view exists and
        // the preview restarts, nothing more happens. If the restart returns false, the camera is
        // released and initialised again.
        if (camera != null) {
            if (!CameraViewHelper.INSTANCE.startPreview(camera)) {
                CameraViewHelper.INSTANCE.releaseCamera();
                runCameraInit();
            }
        } else {
            runCameraInit();
        }
    }

    public void runCameraInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8823, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8823, new Class[0], Void.TYPE);
            return;
        }
        // Runs synchronously on the caller's thread.
        cameraStarter.run();
    }

    Runnable cameraStarter = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8829, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8829, new Class[0], Void.TYPE);
                return;
            }
            // Returns early if the camera is already open, so repeated calls do not reopen it.
            if (CameraViewHelper.INSTANCE.isCameraOpened(camera)) {
                return;
            }
            PreviewSize preview = getPreviewSize();

            Point surfaceSize = new Point(preview.getWidth(), preview.getHeight());

            int frameRate = preview.getFrameRate();
            // The previous camera session is released before opening, so only one session is held
            // at a time.
            CameraViewHelper.INSTANCE.releaseCamera();
            // Must come before buildCameraConfig and openCamera, which both use the camera field
            // that this call fills on the first run.
            createCamera(surfaceSize);
            CameraParameters args = buildCameraConfig(true, surfaceSize, frameRate);
            // The front-facing flag is always true here. The session callbacks translate capture
            // success into a preview start plus onFaceDetected, and capture failure into
            // onFaceLost.
            CameraViewHelper.INSTANCE.openCamera(camera, args, new CameraSession.SessionCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCaptured(CaptureSettings result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 8830, new Class[]{CaptureSettings.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 8830, new Class[]{CaptureSettings.class}, Void.TYPE);
                        return;
                    }
                    Logger2.info(TAG, "initCamera succeed");
                    CameraViewHelper.INSTANCE.startPreview(camera);
                    callback.onFaceDetected();
                }

                @Override
                public void onCaptureFailed() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8831, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8831, new Class[0], Void.TYPE);
                        return;
                    }
                    callback.onFaceLost();
                }
            });
        }
    };

    /**
     * Shared by both stores. Only onEffectUpdated acts; state changes and clears are ignored.
     */
    private EffectCallback effectObserver = new EffectCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onEffectState(int state) {

        }

        @Override
        public void onEffectsCleared() {

        }

        @Override
        public void onEffectUpdated(IEffectInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 8828, new Class[]{IEffectInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 8828, new Class[]{IEffectInfo.class}, Void.TYPE);
                return;
            }

            // Forward only the two watched resources once their download status is 3
            if (info.getDetailType() == 3 && info.getResourceId() == 81001 && info.getDownloadStatus() == 3) {
                // effectListener is non-null here because the observer is registered only after
                // setEffectListener assigns it.
                effectListener.onEffectChanged(info);
            } else if (info.getDetailType() == 5 && info.getResourceId() == 10026 && info.getDownloadStatus() == 3) {
                effectListener.onEffectChanged(info);
            }
        }

    };

    /**
     * Uses getScreenSize, and if that returns null, chooses the HD or standard widescreen size
     * from the device's HD flag.
     */
    public PreviewSize getPreviewSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8824, new Class[0], PreviewSize.class)) {
            return (PreviewSize) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8824, new Class[0], PreviewSize.class);
        }
        PreviewSize ret = getScreenSize();
        if (ret == null) {
            if (isHdSupported()) {
                ret = PreviewSize.HD_WideScreen;
            } else {
                ret = PreviewSize.WideScreen;
            }
        }
        return ret;
    }

    /**
     * Devices reporting hdPreview get HD_WideScreen, and others get WideScreen.
     */
    public PreviewSize getScreenSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8825, new Class[0], PreviewSize.class)) {
            return (PreviewSize) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8825, new Class[0], PreviewSize.class);
        }
        if (isHdSupported()) {
            return PreviewSize.HD_WideScreen;
        } else {
            return PreviewSize.WideScreen;
        }
    }

    public boolean isHdSupported() {
        // Read live from SvrDeviceInfo on each call, so it reflects the current device info rather
        // than a cached value.
        return SvrDeviceInfo.cameraInfo.hdPreview;
    }

    public void createCamera(Point surfaceSize) {
        if (PatchProxy.isSupport(new Object[]{surfaceSize}, this, changeQuickRedirect, false, 8826, new Class[]{Point.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{surfaceSize}, this, changeQuickRedirect, false, 8826, new Class[]{Point.class}, Void.TYPE);
            return;
        }
        // The view is only created once. Later calls ignore surfaceSize, so a changed preview size
        // does not reach an existing view.
        if (camera == null) {
            camera = new FuCameraView(context);
            camera.getFuCameraCore().setPreviewSize(surfaceSize.x, surfaceSize.y);

            RenderCapability clip = new RenderCapability();
            camera.getFuCameraCore().setCapability(clip);

            // The new view is handed to the result listener only when one is set. The session
            // callbacks have no such check.
            if (callback != null) {
                callback.onFrameResult(camera);
            }
        }
    }

    @NonNull
    private CameraParameters buildCameraConfig(boolean front, Point surfaceSize, int frameRate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(front ? (byte) 1 : (byte) 0), surfaceSize, new Integer(frameRate)}, this, changeQuickRedirect, false, 8827, new Class[]{Boolean.TYPE, Point.class, Integer.TYPE}, CameraParameters.class)) {
            return (CameraParameters) PatchProxy.accessDispatch(new Object[]{new Byte(front ? (byte) 1 : (byte) 0), surfaceSize, new Integer(frameRate)}, this, changeQuickRedirect, false, 8827, new Class[]{Boolean.TYPE, Point.class, Integer.TYPE}, CameraParameters.class);
        }
        // Standard preview sizes are upgraded to their HD counterparts
        if (surfaceSize.x == PreviewSize.FullScreen.getWidth() && surfaceSize.y == PreviewSize.FullScreen.getHeight()) {
            // For example, a device without HD support gets WideScreen from getPreviewSize. The
            // view's preview size stays at WideScreen, but the parameters sent to openCamera use
            // the HD_WideScreen dimensions.
            surfaceSize = new Point(PreviewSize.HD_FullScreen.getWidth(), PreviewSize.HD_FullScreen.getHeight());
        } else if (surfaceSize.x == PreviewSize.WideScreen.getWidth() && surfaceSize.y == PreviewSize.WideScreen.getHeight()) {
            surfaceSize = new Point(PreviewSize.HD_WideScreen.getWidth(), PreviewSize.HD_WideScreen.getHeight());
        }

        int scene = SvrDeviceInfo.cameraInfo.captureType;

        boolean useHQCamera = CuteCameraFragment.isHighQuality(scene);
        boolean superHQ = false;

        // This static flag is global to all RenderCapability users and is overwritten on every
        // camera open, based on the device's capture type.
        RenderCapability.trackingEnabled = useHQCamera;

        // superHQ is always false here, and the frame rate passes through unchanged from the
        // chosen PreviewSize.
        return new FuCameraParams(front, surfaceSize.x, surfaceSize.y, frameRate, useHQCamera, superHQ);
    }

}
