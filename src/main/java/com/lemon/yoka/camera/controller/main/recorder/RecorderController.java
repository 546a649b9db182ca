/*
 * Starts and stops video recording from the camera's render output, using either an ffmpeg-based
 * encoder or MovieRecorder as chosen by SvrDeviceInfo.recordInfo.useFFmpeg. Errors and finished
 * files are passed to the RecorderCallback given by the caller. startRecord checks the render size
 * and microphone permission, caps the output size, builds a recorder and hands it to FuImageCore
 * inside a VideoRecorderWrapper. stopRecordAndGetPath later stops the core and returns the
 * recorder's file. On the ffmpeg path the finished path arrives afterwards as an
 * FFmpegEncodeCompletedEvent on the EventBus, and isEncoding reports whether that event is still
 * pending.
 */
package com.lemon.yoka.camera.controller.main.recorder;

import android.content.Context;
import android.graphics.Point;

import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.constants.Constants;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.FFmpegEncodeCompletedEvent;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.fufilter.WaterMarkFilter;
import com.lemon.faceu.common.permission.PermissionManager;
import com.lemon.faceu.openglfilter.movie.EncoderEventPublisher;
import com.lemon.faceu.openglfilter.movie.IVideoRecorder;
import com.lemon.faceu.openglfilter.movie.MovieRecorder;
import com.lemon.faceu.plugin.camera.capture.VideoRecorderWrapper;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.exception.AudioUninitializedException;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.capture.RecorderReportManager;
import com.lemon.yoka.encoder.FfmpegMovieRecorder;
import com.lm.camerabase.common.Rotation;
import com.lm.fucamera.legacy.CaptureSettings;
import com.lm.fucamera.provider.FuCameraHost;
import com.lm.fucamera.provider.FuImageCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class RecorderController {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "RecorderController";
    /**
     * Receives errors, the finished path and whether the watermark is enabled. It is set once in
     * the constructor and used without a null check.
     */
    private RecorderCallback callback;
    /**
     * Non-null from its registration in createFfmpegRecorder until the completion event arrives
     * or the encoder cannot be built.
     * isEncoding reads this field.
     */
    EventListener encodeCompletedListener = null;
    /**
     * The recorder built by the latest startRecord that got past validation. It is null if
     * building failed, and stopRecordAndGetPath then returns the caller's path. It is never
     * cleared after stopping.
     */
    private IVideoRecorder recorder;

    public interface RecorderCallback {
        void onFfmpegError(Throwable th);

        void onMovieError(Throwable th);

        void onRecordFinished(String path);

        void onStartRecordError(Throwable th);

        void setWaterMarkEnabled(boolean enabled);
    }

    public RecorderController(RecorderCallback recorderCallback) {
        this.callback = recorderCallback;
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5754, new Class[0], Void.TYPE);
            return;
        }
        // Unregisters without clearing the field, so isEncoding still returns true after a pause
        // if an encode was pending.
        EventBus.getInstance().unregister("FFmpegEncodeCompletedEvent", this.encodeCompletedListener);
    }

    /**
     * Handles the completion event of one ffmpeg encode: it passes the event's outputPath to
     * onRecordFinished, then unregisters itself and clears the field so that isEncoding turns
     * false. It casts the event to FFmpegEncodeCompletedEvent without checking its type.
     */
    class EncodeCompletedListener extends EventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.lemon.faceu.sdk.eventbus.EventListener
        public boolean onEvent(Event event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5760, new Class[]{Event.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5760, new Class[]{Event.class}, Boolean.TYPE)).booleanValue();
            }
            RecorderController.this.callback.onRecordFinished(((FFmpegEncodeCompletedEvent) event).outputPath);
            EventBus.getInstance().unregister("FFmpegEncodeCompletedEvent", RecorderController.this.encodeCompletedListener);
            RecorderController.this.encodeCompletedListener = null;
            return true;
        }
    }

    /**
     * Returns true only when validation failed, in which case recording has been stopped and
     * onStartRecordError has fired. It returns false otherwise, even when building a recorder
     * failed, because the create methods report that through their own callbacks.
     */
    public boolean startRecord(Context context, FuCameraHost fuCameraHost, int direction, boolean disableAudio) {
        if (PatchProxy.isSupport(new Object[]{context, fuCameraHost, new Integer(direction), new Byte(disableAudio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5755, new Class[]{Context.class, FuCameraHost.class, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, fuCameraHost, new Integer(direction), new Byte(disableAudio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5755, new Class[]{Context.class, FuCameraHost.class, Integer.TYPE, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // The target file is chosen in Constants.RECORD_DIR before any check, so a rejected start
        // still asks IOUtil for a new name.
        File newFileWithSuffix = IOUtil.newFileWithSuffix(Constants.RECORD_DIR, ".mp4");
        FuImageCore fuCameraCore = fuCameraHost.getFuCameraCore();
        try {
            Point renderSize = fuCameraCore.getRenderSize();
            if (renderSize == null) {
                throw new IllegalArgumentException("output size point is null");
            }
            // width and height are the scaled output size, while the raw render size is also
            // passed on to the recorders unchanged.
            int width = renderSize.x;
            int height = renderSize.y;
            int renderWidth = renderSize.x;
            int renderHeight = renderSize.y;
            if (renderWidth == 0 || renderHeight == 0) {
                throw new IllegalArgumentException("output size is zero");
            } else if (width < 10 || height < 10) {
                throw new IllegalArgumentException("image size is zero");
            } else if (1 != PermissionManager.checkPermissionState(context, "android.permission.RECORD_AUDIO")) {
                throw new AudioUninitializedException("init AudioRecord failed for not get permission");
            } else {
                // Cap the longer side at 1280, keeping the aspect ratio
                if (width > height && width > 1280) {
                    // Example: a 1920x1080 render gives height (1080/1920)*1280 = 720 and width
                    // 1280. A square size such as 1440x1440 matches neither branch and stays at
                    // 1440x1440.
                    height = (int) (((((float) height) * 1.0f) / ((float) width)) * 1280.0f);
                    width = 1280;
                } else if (height > width && height > 1280) {
                    width = (int) (((((float) width) * 1.0f) / ((float) height)) * 1280.0f);
                    height = 1280;
                }
                if (SvrDeviceInfo.recordInfo.useFFmpeg) {
                    this.recorder = createFfmpegRecorder(newFileWithSuffix, fuCameraCore, width, height, renderSize.x, renderSize.y, direction);
                } else {
                    this.recorder = createMovieRecorder(newFileWithSuffix, fuCameraCore, width, height, renderSize.x, renderSize.y, direction, disableAudio);
                }
                IVideoRecorder iVideoRecorder = this.recorder;
                // Null when the chosen create method failed; the core is then not started, and the
                // method still returns false.
                if (iVideoRecorder != null) {
                    fuCameraCore.startRecord(new VideoRecorderWrapper(iVideoRecorder));
                }
                return false;
            }
        } catch (IllegalArgumentException e) {
            Logger2.error(TAG, "IllegalArgumentException on startRecord " + e.getMessage());
            fuCameraCore.stopRecord();
            this.callback.onStartRecordError(e);
            return true;
        } catch (AudioUninitializedException e2) {
            Logger2.error(TAG, "AudioUninitializedException on startRecord " + e2.getMessage());
            fuCameraCore.stopRecord();
            this.callback.onStartRecordError(e2);
            return true;
        }
    }

    /**
     * Builds the ffmpeg recorder and registers the completion listener. On any exception it undoes
     * the registration, stops recording, calls onFfmpegError and returns null. The watermark
     * string is passed to the recorder whatever its value, including "default", "empty" or empty.
     */
    private IVideoRecorder createFfmpegRecorder(File file, FuImageCore fuImageCore, int width, int height, int renderWidth, int renderHeight, int direction) {
        if (PatchProxy.isSupport(new Object[]{file, fuImageCore, new Integer(width), new Integer(height), new Integer(renderWidth), new Integer(renderHeight), new Integer(direction)}, this, changeQuickRedirect, false, 5756, new Class[]{File.class, FuImageCore.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, IVideoRecorder.class)) {
            return (IVideoRecorder) PatchProxy.accessDispatch(new Object[]{file, fuImageCore, new Integer(width), new Integer(height), new Integer(renderWidth), new Integer(renderHeight), new Integer(direction)}, this, changeQuickRedirect, false, 5756, new Class[]{File.class, FuImageCore.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, IVideoRecorder.class);
        }
        MovieRecorder movieRecorder = null;
        // The preference defaults to "default", which counts as a watermark. Only an empty value
        // or the literal "empty" leaves it off.
        String string = FuCore.getInstance().getAccountInfoStorage().getPreferences().getString("USER_INFO_WATER_MARK_URL", "default");
        if (!(StringUtils.isEmpty(string) || "empty".equals(string))) {
            this.callback.setWaterMarkEnabled(true);
        }
        // The listener is registered before the encoder is built, and the completion event or a
        // failed build clears it.
        this.encodeCompletedListener = new EncodeCompletedListener();
        EventBus.getInstance().register("FFmpegEncodeCompletedEvent", this.encodeCompletedListener);
        try {
            // The encoder is given the rotation read from the capture settings by getImageFormat,
            // together with the scaled and render sizes.
            return new FfmpegMovieRecorder(file, getImageFormat(fuImageCore), width, height, renderWidth, renderHeight, 30, direction, string, null);
        } catch (IOException e) {
            e.printStackTrace();
            EventBus.getInstance().unregister("FFmpegEncodeCompletedEvent", this.encodeCompletedListener);
            this.encodeCompletedListener = null;
            fuImageCore.stopRecord();
            this.callback.onFfmpegError(e);
            return movieRecorder;
        } catch (Exception e2) {
            Logger2.error(TAG, "AudioUninitializedException on startRecord " + e2.getMessage());
            EventBus.getInstance().unregister("FFmpegEncodeCompletedEvent", this.encodeCompletedListener);
            this.encodeCompletedListener = null;
            fuImageCore.stopRecord();
            this.callback.onFfmpegError(e2);
            return movieRecorder;
        }
    }

    /**
     * Builds a MovieRecorder and applies the watermark filter to it. Ordinary exceptions stop
     * recording and call onMovieError. Any other Throwable also sets useFFmpeg to true and reports
     * the encoder failure.
     */
    private IVideoRecorder createMovieRecorder(File file, FuImageCore fuImageCore, int width, int height, int renderWidth, int renderHeight, int direction, boolean disableAudio) {
        if (PatchProxy.isSupport(new Object[]{file, fuImageCore, new Integer(width), new Integer(height), new Integer(renderWidth), new Integer(renderHeight), new Integer(direction), new Byte(disableAudio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5757, new Class[]{File.class, FuImageCore.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, IVideoRecorder.class)) {
            return (IVideoRecorder) PatchProxy.accessDispatch(new Object[]{file, fuImageCore, new Integer(width), new Integer(height), new Integer(renderWidth), new Integer(renderHeight), new Integer(direction), new Byte(disableAudio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5757, new Class[]{File.class, FuImageCore.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, IVideoRecorder.class);
        }
        int recordSizeStrategy = FuCore.getInstance().getCommonPrefs().getInt("SYS_INFO_SET_RECORD_SIZE_STRATEGY", 0);
        // Any nonzero stored strategy is passed as 1. For example, a stored 3 becomes 1 and a
        // stored 0 stays 0.
        int strategy = recordSizeStrategy == 0 ? 0 : 1;
        MovieRecorder movieRecorder = null;
        try {
            movieRecorder = new MovieRecorder(file, width, height, renderWidth, renderHeight, getImageFormat(fuImageCore), 30, null, false, disableAudio, false, strategy, EncoderEventPublisher.RecordSource.VIDEO_MAIN_PAGE);
            String string = FuCore.getInstance().getAccountInfoStorage().getPreferences().getString("USER_INFO_WATER_MARK_URL", "default");
            if (!(StringUtils.isEmpty(string) || "empty".equals(string))) {
                // Unlike the ffmpeg path, the watermark here is a filter built from the URL and
                // the recording direction, and it is added only when the URL passes the check.
                movieRecorder.setFilter(new WaterMarkFilter(string, direction));
                this.callback.setWaterMarkEnabled(true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            fuImageCore.stopRecord();
            this.callback.onMovieError(e);
            movieRecorder = null;
        } catch (Exception e2) {
            Logger2.error(TAG, "AudioUninitializedException on startRecord " + e2.getMessage());
            fuImageCore.stopRecord();
            this.callback.onMovieError(e2);
            movieRecorder = null;
        } catch (Throwable th) {
            Logger2.error(TAG, "Exception occurred on startRecord, use use ffmpeg next time: " + th.getMessage());
            // Switch to the ffmpeg recorder for later recordings
            SvrDeviceInfo.recordInfo.useFFmpeg = true;
            fuImageCore.stopRecord();
            this.callback.onMovieError(th);
            // movieRecorder is non-null here only if the constructor returned and the Throwable
            // came from the watermark step. Only then is an output size available to report.
            if (movieRecorder != null) {
                Point outputSize = movieRecorder.getOutputSize();
                RecorderReportManager.INSTANCE.reportMediaCodecEncodeFailed(outputSize.x, outputSize.y, "configure", th.getClass().getName(), th.getMessage());
            }
            movieRecorder = null;
        }
        // Null after any failure, so no recorder is returned once onMovieError has fired.
        return movieRecorder;
    }

    /**
     * Returns the given path unchanged if the host, its core or the recorder is missing. Otherwise
     * it stops the core and returns the recorder's output file, or the given path if that file is
     * null or stopping throws.
     */
    public String stopRecordAndGetPath(FuCameraHost fuCameraHost, String path) {
        if (PatchProxy.isSupport(new Object[]{fuCameraHost, path}, this, changeQuickRedirect, false, 5758, new Class[]{FuCameraHost.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fuCameraHost, path}, this, changeQuickRedirect, false, 5758, new Class[]{FuCameraHost.class, String.class}, String.class);
        } else if (fuCameraHost == null || fuCameraHost.getFuCameraCore() == null || this.recorder == null) {
            return path;
        } else {
            // Read before stopRecord, so the path is known even if stopping throws.
            File outputFile = this.recorder.getOutputFile();
            try {
                fuCameraHost.getFuCameraCore().stopRecord();
                Logger2.info(TAG, "stop record by stopRecord");
                if (outputFile != null) {
                    path = outputFile.toString();
                }
                Logger2.info(TAG, "record path is " + path);
                return path;
            } catch (Exception e) {
                Logger2.error(TAG, "stop recorder failed" + e.getMessage());
                return path;
            }
        }
    }

    /**
     * True from createFfmpegRecorder's registration until the completion event arrives or the
     * build fails. It is always false on the MovieRecorder path, which never sets the listener.
     */
    public boolean isEncoding() {
        return this.encodeCompletedListener != null;
    }

    /**
     * Reads the rotation from the effect controller's latest capture settings and uses 0 when
     * there are none. Rotation.fromInt converts the value.
     */
    public Rotation getImageFormat(FuImageCore fuImageCore) {
        if (PatchProxy.isSupport(new Object[]{fuImageCore}, this, changeQuickRedirect, false, 5759, new Class[]{FuImageCore.class}, Rotation.class)) {
            return (Rotation) PatchProxy.accessDispatch(new Object[]{fuImageCore}, this, changeQuickRedirect, false, 5759, new Class[]{FuImageCore.class}, Rotation.class);
        }
        CaptureSettings captureSettings = fuImageCore.getEffectController().getCaptureResult();
        return Rotation.fromInt(captureSettings != null ? captureSettings.rotation : 0);
    }
}
