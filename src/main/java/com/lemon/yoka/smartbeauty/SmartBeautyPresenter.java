/*
 * Runs one face-recognition pass over camera frames and turns its outcome into beauty settings and
 * screen states. show() sets detecting and arms a timeout on the main handler. While detecting is
 * true and setConfig has supplied a SmartBeautyResultHandler, the callback from getCameraCallback
 * feeds it each frame and maps its answers (no face, several faces, off-centre, size and frontal
 * checks) to calls on view. Once handleResult succeeds, detection is cancelled and the handler's
 * result goes to model 500 ms later. If the timeout fires first, showLoading is called instead.
 * The result listener given to model records the FuCameraHost that release() later detaches.
 */
package com.lemon.yoka.smartbeauty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.event.SmartBeautyUpdateEvent;
import com.lemon.faceu.plugin.camera.capture.FrameRenderer;
import com.lemon.faceu.sdk.event.EventDispatcher;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.smartbeauty.curve.SmartBeautyResultHandler;
import com.lm.camerabase.detect.DetectResult;
import com.lm.fucamera.provider.CameraControl;
import com.lm.fucamera.provider.FuCameraHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SmartBeautyPresenter implements RecognitionContract.View2, com.lemon.yoka.smartbeauty.curve.SmartBeautyListener.EffectListener {
    private static final String TAG = "SmartBeautyPresenter";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TIMEOUT_MS = 10000;
    private static final int TIP_DELAY_MS = 500;
    private CameraControl.FaceDetectListener faceDetectListener;
    /**
     * Written by main-thread runnables and read by the frame callback; volatile makes each write
     * visible to whichever thread delivers frames.
     */
    private volatile boolean detecting;
    /**
     * Null until onFrameResult arrives; release() only detaches the face listener if this was set.
     */
    private FuCameraHost faceDetector;
    /**
     * Null until setConfig; frames are ignored while it is null.
     */
    private SmartBeautyResultHandler detector;
    /**
     * Bound to the main looper, so every runnable posted here (timeout, success, clearResult) runs
     * on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognitionContract.Presenter view;
    com.lemon.yoka.smartbeauty.curve.SmartBeautyListener model;
    private Runnable timeoutRunnable;

    public SmartBeautyPresenter(@NonNull RecognitionContract.Presenter view, @NonNull com.lemon.yoka.smartbeauty.curve.SmartBeautyListener smartBeautyListener) {
        this.view = view;
        this.model = smartBeautyListener;
        // The listener is registered in the constructor, so model can report frame and face events
        // from the moment the presenter exists.
        this.model.setResultListener(new com.lemon.yoka.smartbeauty.curve.SmartBeautyListener.ResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFaceDetected() {
                // When a Robust patch is installed for this method, isSupport is true and the
                // patched body runs instead of the code below; the same guard opens every
                // non-trivial method here.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8793, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8793, new Class[0], Void.TYPE);
                } else {
                    SmartBeautyPresenter.this.view.showResult();
                }
            }

            @Override
            public void onFaceLost() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8794, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8794, new Class[0], Void.TYPE);
                    return;
                }
                Logger2.info(SmartBeautyPresenter.TAG, " onOpenFailure ");
                // clearResult is posted to the main handler, so it runs on the UI thread even if
                // the face loss is reported from another thread.
                SmartBeautyPresenter.this.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8795, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8795, new Class[0], Void.TYPE);
                        } else {
                            SmartBeautyPresenter.this.view.clearResult();
                        }
                    }
                });
            }

            @Override
            public void onFrameResult(FuCameraHost fuCameraHost) {
                if (PatchProxy.isSupport(new Object[]{fuCameraHost}, this, changeQuickRedirect, false, 8792, new Class[]{FuCameraHost.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fuCameraHost}, this, changeQuickRedirect, false, 8792, new Class[]{FuCameraHost.class}, Void.TYPE);
                    return;
                }
                // The host is kept so release() can clear its face listener. The presenter
                // registers as effect listener only after this first frame result, so
                // onEffectChanged cannot reach view before then.
                SmartBeautyPresenter.this.faceDetector = fuCameraHost;
                SmartBeautyPresenter.this.view.setFilterInfo(fuCameraHost);
                SmartBeautyPresenter.this.model.setEffectListener(SmartBeautyPresenter.this);
            }
        });
        // Acts only if detection is still running; clearing detecting also makes the frame
        // callback ignore later frames until show() is called again.
        this.timeoutRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8796, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8796, new Class[0], Void.TYPE);
                } else if (SmartBeautyPresenter.this.detecting) {
                    SmartBeautyPresenter.this.detecting = false;
                    SmartBeautyPresenter.this.view.showLoading();
                }
            }
        };
    }

    @Override
    public void initialize(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 8781, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 8781, new Class[]{Context.class}, Void.TYPE);
        } else {
            this.model.init(context);
        }
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8782, new Class[0], Void.TYPE);
            return;
        }
        // Each call posts another copy of timeoutRunnable; cancelDetecting's removeCallbacks drops
        // every queued copy.
        this.detecting = true;
        this.mainHandler.postDelayed(this.timeoutRunnable, 10000L);
    }

    /**
     * Reached only from the 500 ms success runnable, so it runs on the main thread after detection
     * has already been cancelled.
     */
    private void onDetectSuccess(SmartBeautyResult smartBeautyResult) {
        if (PatchProxy.isSupport(new Object[]{smartBeautyResult}, this, changeQuickRedirect, false, 8783, new Class[]{SmartBeautyResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{smartBeautyResult}, this, changeQuickRedirect, false, 8783, new Class[]{SmartBeautyResult.class}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, " onDetectSuccess smartBeautyResult : " + smartBeautyResult);
        this.model.onResult(smartBeautyResult);
        EventDispatcher.getInstance().post(new SmartBeautyUpdateEvent());
        this.view.hideLoading();
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8784, new Class[0], Void.TYPE);
        } else {
            // A null token makes removeCallbacksAndMessages drop everything queued on the handler,
            // including a pending success runnable, so onDetectSuccess cannot run after release.
            cancelDetecting();
            this.mainHandler.removeCallbacksAndMessages(null);
            if (this.faceDetector != null) {
                this.faceDetector.setFaceDetectListener(null);
            }
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void startDetect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8785, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8785, new Class[0], Void.TYPE);
        } else {
            this.model.release();
        }
    }

    @Override
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8786, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8786, new Class[0], Void.TYPE);
        } else {
            this.model.start();
        }
    }

    /**
     * Removing timeoutRunnable here keeps a later timeout from calling showLoading after a
     * success.
     */
    private void cancelDetecting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8787, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8787, new Class[0], Void.TYPE);
            return;
        }
        this.detecting = false;
        this.mainHandler.removeCallbacks(this.timeoutRunnable);
    }

    @Override
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8788, new Class[0], Void.TYPE);
        } else {
            this.model.stop();
        }
    }

    @Override
    public FrameRenderer.DetectCallback getCameraCallback() {
        // Each call builds a new callback, but all of them read and write the same presenter
        // fields.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8789, new Class[0], FrameRenderer.DetectCallback.class) ? (FrameRenderer.DetectCallback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8789, new Class[0], FrameRenderer.DetectCallback.class) : new FrameRenderer.DetectCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDetectChanged(DetectResult detectResult, int width, int height) {
                if (PatchProxy.isSupport(new Object[]{detectResult, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8797, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{detectResult, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 8797, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (SmartBeautyPresenter.this.detecting && SmartBeautyPresenter.this.detector != null) {
                    if (SmartBeautyPresenter.this.detector.handleResult(detectResult, width, height)) {
                        // Cancelling first stops frames that arrive during the 500 ms delay from
                        // being handled again and keeps the timeout from firing.
                        SmartBeautyPresenter.this.cancelDetecting();
                        SmartBeautyPresenter.this.view.hideGuide();
                        SmartBeautyPresenter.this.mainHandler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8798, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8798, new Class[0], Void.TYPE);
                                } else {
                                    // getResult() is read when the runnable runs, 500 ms after
                                    // handleResult returned true, not at the moment of detection.
                                    SmartBeautyPresenter.this.onDetectSuccess(SmartBeautyPresenter.this.detector.getResult());
                                }
                            }
                        }, 500L);
                        Logger2.info(SmartBeautyPresenter.TAG, "get smart param");
                    } else if (!SmartBeautyPresenter.this.detector.hasFace()) {
                        Logger2.info(SmartBeautyPresenter.TAG, "NO FACE");
                        SmartBeautyPresenter.this.view.showCover();
                    } else if (SmartBeautyPresenter.this.detector.getFaceCount() > 1) {
                        Logger2.info(SmartBeautyPresenter.TAG, "TO MANY PERSON");
                        SmartBeautyPresenter.this.view.stopAnimation();
                    } else if (!SmartBeautyPresenter.this.detector.isCentered()) {
                        Logger2.info(SmartBeautyPresenter.TAG, "PLEASE MOVE FACE TO RIGHT RECT");
                        SmartBeautyPresenter.this.view.hideCover();
                    } else {
                        // Both branches for an invalid size call showGuide and differ only in the
                        // log line; a valid size calls startAnimation instead.
                        if (!SmartBeautyPresenter.this.detector.isSizeValid()) {
                            if (!SmartBeautyPresenter.this.detector.isFrontal()) {
                                SmartBeautyPresenter.this.view.showGuide();
                                Logger2.info(SmartBeautyPresenter.TAG, "PLEASE FORWARD TO CAMERA");
                            } else {
                                SmartBeautyPresenter.this.view.showGuide();
                                Logger2.info(SmartBeautyPresenter.TAG, "NO TIP");
                            }
                        } else {
                            SmartBeautyPresenter.this.view.startAnimation();
                            Logger2.info(SmartBeautyPresenter.TAG, "PLEASE MOVE FACE CLOSE TO CAMERA");
                        }
                    }
                }
            }
        };
    }

    @Override
    public void setConfig(SmartBeautyResultHandler smartBeautyResultHandler) {
        // The frame callback reads this field on every frame, so swapping it takes effect on the
        // next frame.
        this.detector = smartBeautyResultHandler;
    }

    @Override
    public void onEffectChanged(IEffectInfo iEffectInfo) {
        if (PatchProxy.isSupport(new Object[]{iEffectInfo}, this, changeQuickRedirect, false, 8790, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iEffectInfo}, this, changeQuickRedirect, false, 8790, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            this.view.setEffectInfo(iEffectInfo);
        }
    }

    /**
     * Always posts rather than running inline, so even a caller already on the main thread has the
     * runnable run later.
     */
    private void runOnUiThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, 8791, new Class[]{Runnable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, 8791, new Class[]{Runnable.class}, Void.TYPE);
        } else {
            this.mainHandler.post(runnable);
        }
    }
}
