/*
 * Wraps the camera session reached through a FuCameraHost, so camera screens can open, start,
 * stop, focus, zoom and capture without touching the host's core. Each session call resolves
 * host.fuCameraCore.effectController through getCamera, and each settings read goes on to that
 * controller's captureResult through getCameraInfo. When the host, its core or the controller is
 * null, actions do nothing and getters fall back to false, 0, null or an empty string. The
 * instance methods forward to the companion functions and add only currentHost, which openCamera
 * records and closeCamera and releaseCamera reuse. The two capture functions give the session a
 * CaptureAction and return a zero-permit semaphore that the render listener releases.
 */
package com.lemon.faceu.plugin.camera.cameraview

import android.graphics.Point
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.event.ReqResetCameraAllEvent
import com.lemon.faceu.plugin.camera.hdresize.HdPicResizeProvider
import com.lemon.faceu.plugin.camera.decorate.DecorateManager
import com.lemon.faceu.plugin.camera.hqcapture.HqTakePictureHelper
import com.lemon.faceu.sdk.eventbus.EventBus
import com.lemon.faceu.sdk.utils.Logger2
import com.lm.camerabase.detect.DetectResult
import com.lm.fucamera.camera.CameraParameters
import com.lm.fucamera.capture.CaptureAction
import com.lm.fucamera.legacy.CameraSession
import com.lm.fucamera.legacy.CaptureSettings
import com.lm.fucamera.provider.CameraPreview.FrameCallback
import com.lm.fucamera.provider.Frame2
import com.lm.fucamera.provider.RenderView.RenderListener
import com.lm.fucamera.provider.ViewLayout
import java.util.concurrent.Semaphore

class CameraViewHelper {
    /**
     * The view whose camera was opened last; closeCamera and releaseCamera act on it.
     */
    private var currentHost: com.lm.fucamera.provider.FuCameraHost? = null

    /**
     * Hands the task to host.queueEvent; with a null host the task is dropped and never runs.
     */
    fun queueEvent(host:com.lm.fucamera.provider.FuCameraHost?, task:Runnable) {
        postOnCameraThread(host, task)
    }

    fun openCamera(host:com.lm.fucamera.provider.FuCameraHost?, parameters:CameraParameters, callback:CameraSession.SessionCallback) {
        // Recorded before the open, and kept even when the host has no session and the open does
        // nothing, so closeCamera and releaseCamera act on the host of the latest call.
        currentHost = host
        Companion.openCamera(host, parameters, callback)
    }

    /**
     * Returns false without starting when FuCore reports isThirdPartyLogin false or no session is
     * reachable; otherwise it returns the session's start result.
     */
    fun startPreview(host:com.lm.fucamera.provider.FuCameraHost?): Boolean {
        return startCamera(host)
    }

    fun stopPreview(host:com.lm.fucamera.provider.FuCameraHost?, pause:Boolean) {
        // pause true calls the session's pause and false its stop; the session's resume is reached
        // only through releaseView.
        if (pause) pauseCamera(host) else stopCamera(host)
    }

    fun closeCamera() {
        // With no earlier openCamera, currentHost is null and this does nothing.
        stopCamera(currentHost)
    }

    /**
     * Releases the camera of the last opened view and keeps its session for the next open.
     */
    fun releaseCamera() {
        // Calls setActive(true) on the last opened host's session, the same call release makes
        // with keepSession true.
        setPreviewMirror(currentHost, true)
    }

    /**
     * keepSession true releases only the camera image provider; false releases the renderer and ends the session.
     */
    fun release(host:com.lm.fucamera.provider.FuCameraHost?, keepSession:Boolean) {
        // keepSession is passed unchanged as the setActive argument.
        setPreviewMirror(host, keepSession)
    }

    fun releaseView(host:com.lm.fucamera.provider.FuCameraHost?) {
        resumeCamera(host)
    }

    /**
     * Before a screen that replaces the camera opens, the camera screen is asked to release its camera.
     */
    fun prepare() {
        // Takes no host and touches no session itself; it only posts a ReqResetCameraAllEvent on
        // the shared EventBus.
        postPictureEvent()
    }

    /**
     * Both getters return the same effectController object, read again from the host on every call
     * and never cached.
     */
    fun getCameraSession(host:com.lm.fucamera.provider.FuCameraHost?): CameraSession? {
        return getCamera(host)
    }

    fun getCaptureParams(host:com.lm.fucamera.provider.FuCameraHost?): CameraSession? {
        return getCamera(host)
    }

    /**
     * Both getters return the controller's captureResult, or null when any step of the walk is
     * null.
     */
    fun getCaptureSettings(host:com.lm.fucamera.provider.FuCameraHost?): CaptureSettings? {
        return getCameraInfo(host)
    }

    fun getCameraSettings(host:com.lm.fucamera.provider.FuCameraHost?): CaptureSettings? {
        return getCameraInfo(host)
    }

    fun isCameraOpened(host:com.lm.fucamera.provider.FuCameraHost?): Boolean {
        return Companion.isCameraOpened(host)
    }

    fun setZoom(host:com.lm.fucamera.provider.FuCameraHost?, value:Float) {
        Companion.setZoom(host, value)
    }

    /**
     * Returns an empty string, not null, when no session is reachable or the session gives null,
     * so callers must check the type of the result.
     */
    fun getParameter(host:com.lm.fucamera.provider.FuCameraHost?, param:String): Any {
        return Companion.getParameter(host, param)
    }

    fun startCapture(host:com.lm.fucamera.provider.FuCameraHost?, action:CaptureAction) {
        // The action is passed on unchanged; takePictureSync and captureWithParams build such
        // actions with a listener and a semaphore.
        setCaptionAction(host, action)
    }

    fun focusAt(host:com.lm.fucamera.provider.FuCameraHost?, point:Point, width:Int, height:Int) {
        // Goes through setFocusPoint, which ends in the session's setPreviewSize with the point
        // and the area size.
        setFocusPoint(host, point, width, height)
    }

    fun meterAt(host:com.lm.fucamera.provider.FuCameraHost?, point:Point, width:Int, height:Int) {
        setMeteringArea(host, point, width, height)
    }

    fun meterAt(host:com.lm.fucamera.provider.FuCameraHost?, x:Int, y:Int, width:Int, height:Int) {
        // Reaches the same setFocusArea call as the other meterAt, reordering the arguments:
        // meterAt(h, 10, 20, 100, 50) becomes setFocusArea(Point(10, 20), 100, 50).
        setFocusAt(host, width, height, x, y)
    }

    /**
     * Beauty is a setting of the open camera's capture settings; with no open camera it is not kept.
     */
    fun setBeautifyEnabled(host:com.lm.fucamera.provider.FuCameraHost?, enabled:Boolean) {
        // The write goes to the captureResult object; with no session it is skipped without any
        // error.
        getCameraInfo(host)?.beautifyEnabled = enabled
    }

    /**
     * The camera's two switches that the camera screen turns on before a shot (MultiCameraFragment.onCaptureTrigger)
     * and off after it.
     */
    fun setStickerEnabled(host:com.lm.fucamera.provider.FuCameraHost?, enabled:Boolean) {
        // Forwards the flag to the session's setFlashOn.
        setFlashEnabled(host, enabled)
    }

    fun setMakeupEnabled(host:com.lm.fucamera.provider.FuCameraHost?, enabled:Boolean) {
        // Forwards the flag to the session's setAutoFocus.
        setExposureLocked(host, enabled)
    }

    companion object {
        /**
         * The helper as the camera screens hold it (CameraViewHelper.INSTANCE and CameraViewHelper.instance).
         */
        @JvmField
        val INSTANCE = CameraViewHelper()

        /**
         * Same object as INSTANCE, so currentHost is shared whichever of the two names a caller
         * uses.
         */
        @JvmField
        val instance = INSTANCE

        /**
         * Tag for the Logger2 lines the capture listeners write; only the companion can reassign
         * it.
         */
        var TAG: String = "CameraViewHelper"
            private set

        /**
         * A null at any step of host, fuCameraCore, effectController yields null, which turns
         * every caller below into a no-op.
         */
        fun getCamera(host:com.lm.fucamera.provider.FuCameraHost?): CameraSession? {
            val cameraSession:CameraSession?
            val fuCameraCore = host?.fuCameraCore
            if(fuCameraCore != null) {
                cameraSession = fuCameraCore.effectController
            } else {
                cameraSession = null
            }

            return cameraSession
        }

        /**
         * Walks the same path as getCamera, then reads captureResult from the controller.
         */
        fun getCameraInfo(host:com.lm.fucamera.provider.FuCameraHost?): CaptureSettings? {
            val captureSettings:CaptureSettings?
            val cameraSession = host?.fuCameraCore?.effectController
            if(cameraSession != null) {
                captureSettings = cameraSession.captureResult
            } else {
                captureSettings = null
            }
            return captureSettings
        }

        /**
         * These boolean readers map a missing settings object to false.
         */
        fun isFlippedHorizontally(host:com.lm.fucamera.provider.FuCameraHost?): Boolean {
            return this.getCameraInfo(host)?.mirrored ?: false
        }

        fun isFlippedVertically(host:com.lm.fucamera.provider.FuCameraHost?): Boolean {
            return this.getCameraInfo(host)?.flipped ?: false
        }

        fun isAutoFocusEnabled(host:com.lm.fucamera.provider.FuCameraHost?): Boolean {
            // Reads captureEnabled from the settings.
            return this.getCameraInfo(host)?.captureEnabled ?: false
        }

        fun isFlashSupported(host:com.lm.fucamera.provider.FuCameraHost?): Boolean {
            // Reads faceDetectEnabled from the settings.
            return this.getCameraInfo(host)?.faceDetectEnabled ?: false
        }

        fun getRotation(host:com.lm.fucamera.provider.FuCameraHost?): Int {
            // Gives 0 when no settings are reachable, so callers cannot tell that case from a real
            // rotation of 0.
            return this.getCameraInfo(host)?.rotation ?: 0
        }

        fun getPreviewSize(host:com.lm.fucamera.provider.FuCameraHost?): Point? {
            return this.getCameraInfo(host)?.previewSize
        }

        fun getPictureSize(host:com.lm.fucamera.provider.FuCameraHost?): Point? {
            return this.getCameraInfo(host)?.pictureSize
        }

        fun setZoom(host:com.lm.fucamera.provider.FuCameraHost?, value:Float) {
            this.getCamera(host)?.setZoom(value)
        }

        fun setCaptionAction(host:com.lm.fucamera.provider.FuCameraHost?, captionAction:CaptureAction) {
            this.getCamera(host)?.setCaptureAction(captionAction)
        }

        fun applyTouchFocus(host:com.lm.fucamera.provider.FuCameraHost?, touchPoint:Point, width:Int, height:Int) {
            this.setFocusPoint(host, touchPoint, width, height)
        }

        fun setFocusPoint(host:com.lm.fucamera.provider.FuCameraHost?, centerPoint:Point, width:Int, height:Int) {
            // Forwards the centre point and area size to the session's setPreviewSize.
            this.getCamera(host)?.setPreviewSize(centerPoint, width, height)
        }

        fun setFlashEnabled(host:com.lm.fucamera.provider.FuCameraHost?, enabled:Boolean) {
            this.getCamera(host)?.setFlashOn(enabled)
        }

        fun setExposureLocked(host:com.lm.fucamera.provider.FuCameraHost?, lock:Boolean) {
            this.getCamera(host)?.setAutoFocus(lock)
        }

        fun setWhiteBalance(host:com.lm.fucamera.provider.FuCameraHost?, enable:Boolean, whiteBalance:String) {
            // setFeature receives enable first, then the whiteBalance string.
            this.getCamera(host)?.setFeature(enable, whiteBalance)
        }

        fun isCameraOpened(host:com.lm.fucamera.provider.FuCameraHost?): Boolean {
            return this.getCamera(host)?.isOpened() ?: false
        }


        fun startCamera(host:com.lm.fucamera.provider.FuCameraHost?): Boolean {
            // The login check comes first, so when it fails the session is not even looked up.
            if(!FuCore.getCore().isThirdPartyLogin()) {
                return false
            } else {
                return this.getCamera(host)?.start() ?: false
            }
        }

        fun stopCamera(host:com.lm.fucamera.provider.FuCameraHost?) {
            this.getCamera(host)?.stop()
        }

        fun pauseCamera(host:com.lm.fucamera.provider.FuCameraHost?) {
            this.getCamera(host)?.pause()
        }

        fun resumeCamera(host:com.lm.fucamera.provider.FuCameraHost?) {
            this.getCamera(host)?.resume()
        }

        fun setPreviewMirror(host:com.lm.fucamera.provider.FuCameraHost?, enabled:Boolean) {
            // Forwards enabled to the session's setActive; releaseCamera and release both end
            // here.
            this.getCamera(host)?.setActive(enabled)
        }
        fun setFrameCallback(host:com.lm.fucamera.provider.FuCameraHost?,  callback:FrameCallback?) {
            this.getCamera(host)?.setFrameCallback(callback)
        }

        fun openCamera(host:com.lm.fucamera.provider.FuCameraHost?, parameters:CameraParameters, callback:CameraSession.SessionCallback) {
            // With no reachable session, openSession is never called and the callback is handed to
            // nothing.
            this.getCamera(host)?.openSession(parameters, callback)
        }

        // The returned semaphore is released once the capture has finished or failed.
        fun takePictureSync(host:com.lm.fucamera.provider.FuCameraHost?,  hdPic:Boolean): Semaphore {
            // Starts at zero permits, so a caller that acquires blocks until one of the two
            // listener methods releases.
            val semaphore = Semaphore(0)
            val listener = object : RenderListener {
                override fun onRenderFrame(frame:Frame2?, result:DetectResult?) {
                    Logger2.info(TAG,"capture onCaptured ~~ $semaphore")
                    // Expects a non-null frame; HqTakePictureHelper is sized to its width and
                    // height before the permit is released.
                    HqTakePictureHelper.init(frame!!.width , frame.height)
                    semaphore.release()
                }

                override fun onRenderDone() {
                    Logger2.info(TAG,"capture onCaptureFail ~~ $semaphore")
                    // Resets the decorate bitmap through DecorateManager before releasing, so a
                    // waiting caller resumes only after that reset.
                    DecorateManager.getInstance().initDecorateBitmap()
                    semaphore.release()
                }
            }

            // hdPic sets the first argument to 1 or 0 and is also handed to HdPicResizeProvider.
            val action = CaptureAction(if (hdPic) 1 else 0, HdPicResizeProvider(hdPic), listener)
            this.setCaptionAction(host, action)
            return semaphore
        }

        fun captureWithParams(host:com.lm.fucamera.provider.FuCameraHost?, hdPic:Boolean, withDecorate:Boolean, provider:ViewLayout?): Semaphore {
            // Builds the same listener as takePictureSync; the only difference is that the caller
            // supplies the ViewLayout, which may be null.
            val semaphore = Semaphore(0)
            val listener = object : RenderListener {
                override fun onRenderFrame(frame: Frame2?, result: DetectResult?) {
                    Logger2.info(TAG,"capture onCaptured ~~ $semaphore")
                    HqTakePictureHelper.init(frame!!.width , frame.height)
                    semaphore.release()
                }

                override fun onRenderDone() {
                    Logger2.info(TAG,"capture onCaptureFail ~~ $semaphore")
                    DecorateManager.getInstance().initDecorateBitmap()
                    semaphore.release()
                }
            }
            // The caller's provider goes into the action as given, in place of an
            // HdPicResizeProvider.
            val action = CaptureAction(if (hdPic) 1 else 0, provider, listener)
            this.setCaptionAction(host, action)
            return semaphore
        }

        fun postPictureEvent() {
            EventBus.getInstance().post(ReqResetCameraAllEvent())
        }

        fun postOnCameraThread(host:com.lm.fucamera.provider.FuCameraHost?, task:Runnable) {
            // No-op for a null host, and the task then never runs.
            host?.queueEvent(task)
        }

        fun setPreviewEnabled(host:com.lm.fucamera.provider.FuCameraHost?, enabled:Boolean) {
            // Forwards enabled to the session's setLocked.
            this.getCamera(host)?.setLocked(enabled)
        }

        fun getParameter(host:com.lm.fucamera.provider.FuCameraHost?, param:String): Any {
            return this.getCamera(host)?.getParameter(param) ?: ""
        }

        fun setFocusAt(host:com.lm.fucamera.provider.FuCameraHost?, width:Int, height:Int, x:Int, y:Int) {
            // Argument order is width, height, x, y: setFocusAt(h, 100, 50, 10, 20) meters around
            // Point(10, 20) with size 100 by 50.
            this.setMeteringArea(host, Point(x, y), width, height)
        }

        fun setMeteringArea(host:com.lm.fucamera.provider.FuCameraHost?, centerPoint:Point, width:Int, height:Int) {
            // Ends in the session's setFocusArea with the centre point and area size.
            this.getCamera(host)?.setFocusArea(centerPoint, width, height)
        }
    }

}
