/*
 * Routes camera pipeline events, keyed by PooledEvent.what, to timing and performance reporting:
 * LaunchTimeLog begin and end spans, set-once launch markers in the static TimeMonitor fields, FPS
 * and face samples in FpsReporter, frame ticks in FrameReporter, and a ContentEvent on the
 * EventBus. onEvent is the only entry point, and each helper first offers its call to PatchProxy.
 * Spans are opened by one event code and closed by another under the same label (5 then 6, 8 then
 * 9, 10 then 11), so renaming a label means changing both calls.
 */
package com.lemon.faceu.plugin.camera.event;

import android.graphics.Point;
import android.os.SystemClock;

import com.lemon.faceu.common.event.ContentEvent;
import com.lemon.faceu.common.launchlog.LaunchTimeLog;
import com.lemon.faceu.common.launchlog.TimeMonitor;
import com.lemon.faceu.monitor.NoOpReporter;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lm.camerabase.event.EventListener;
import com.lm.camerabase.event.PooledEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraEventHandler implements EventListener {
    /**
     * Static patch hook read by every PatchProxy.isSupport check in this class; when a check
     * succeeds the call is handed to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onEvent(PooledEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 3003, new Class[]{PooledEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 3003, new Class[]{PooledEvent.class}, Void.TYPE);
            return;
        }
        // Each case returns at once; codes without a case, such as 2, 3 or 12, fall to default and
        // are ignored. Codes 4 and 7 both end in recordCameraOpenTime.
        switch (event.what) {
            case 1:
                onCameraReady();
                return;
            case 4:
                recordCameraOpenTime();
                return;
            case 5:
                logCameraOpen();
                return;
            case 6:
                logCameraOpenError();
                return;
            case 7:
                recordCameraOpenTime();
                return;
            case 8:
                logCameraOpened();
                return;
            case 9:
                logCameraOpenedWarning();
                return;
            case 10:
                // event.obj must be a Point or null here; any other type throws ClassCastException
                // before handlePreviewSize runs.
                handlePreviewSize((Point) event.obj);
                return;
            case 11:
                recordStartPreviewTime();
                return;
            case 13:
                markPreview();
                return;
            case 14:
                recordMainActivityLaunch();
                return;
            case 15:
                recordCameraOpenTick();
                return;
            case 17:
                // event.obj must be a non-null Boolean: a null unboxes to a NullPointerException,
                // and any other type fails the cast.
                handleDetect(((Boolean) event.obj).booleanValue());
                return;
            case 22:
                postCameraReadyEvent();
                return;
            case 23:
                // The three FPS codes carry their sample in event.arg1, not in event.obj.
                reportPreviewFps(event.arg1);
                return;
            case 24:
                reportDetectFps(event.arg1);
                return;
            case 25:
                reportDrawFps(event.arg1);
                return;
            case 26:
                onDrawFrame();
                return;
            case 27:
                // The whole event is passed because its when timestamp is needed to back-date the
                // first draw.
                recordFirstFrameTime(event);
                return;
            case 28:
                onCameraStopped();
                return;
            case 29:
                reportFaceResult(event.obj);
                return;
            default:
                return;
        }
    }

    private void recordCameraOpenTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3004, new Class[0], Void.TYPE);
        } else {
            NoOpReporter.getInstance().reportError("camera_open_time");
        }
    }

    private void logCameraOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3005, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3005, new Class[0], Void.TYPE);
        } else {
            LaunchTimeLog.logBegin("CameraV1 open");
        }
    }

    private void logCameraOpenError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3006, new Class[0], Void.TYPE);
            return;
        }
        // Closes the span that logCameraOpen opened under the same label, then runs the
        // open-failure hook.
        LaunchTimeLog.logEnd("CameraV1 open");
        onCameraOpenFailed();
    }

    private void logCameraOpened() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3007, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3007, new Class[0], Void.TYPE);
        } else {
            LaunchTimeLog.logBegin("CameraV1 onOpened");
        }
    }

    private void logCameraOpenedWarning() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3008, new Class[0], Void.TYPE);
        } else {
            // Closes the span that logCameraOpened started with the same label.
            LaunchTimeLog.logEnd("CameraV1 onOpened");
        }
    }

    private void handlePreviewSize(Point point) {
        if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, false, 3009, new Class[]{Point.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, false, 3009, new Class[]{Point.class}, Void.TYPE);
            return;
        }
        // A null point skips only the preview size; the handleStartPreview span still begins. For
        // Point(1280, 720) the size string is 1280x720.
        if (point != null) {
            String previewSize = point.x + "x" + point.y;
            FpsReporter instance = FpsReporter.getInstance();
            instance.setPreviewSize(previewSize);
        }
        LaunchTimeLog.logBegin("handleStartPreview");
    }

    private void recordStartPreviewTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3010, new Class[0], Void.TYPE);
            return;
        }
        // Ends the span begun in handlePreviewSize and writes wall-clock time into the shared
        // static TimeMonitor.startPreviewTime, overwriting any earlier value on each call.
        LaunchTimeLog.logEnd("handleStartPreview");
        TimeMonitor.startPreviewTime = System.currentTimeMillis();
    }

    private void markPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3011, new Class[0], Void.TYPE);
        } else {
            // Counts one preview frame; onDrawFrame and handleDetect count render and detect
            // frames in the same FrameReporter.
            FrameReporter.getInstance().recordFrame("preview");
        }
    }

    private void recordMainActivityLaunch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3012, new Class[0], Void.TYPE);
            return;
        }
        // firstCameraFrameTime acts as a set-once marker: only the first code 14 event while it is
        // still 0 stamps the time, reports both values and logs onPreviewFrame; later events do
        // nothing unless something resets it to 0.
        if (TimeMonitor.firstCameraFrameTime == 0) {
            TimeMonitor.firstCameraFrameTime = System.currentTimeMillis();
            NoOpReporter.getInstance().reportValue("mainActivity_launch_time");
            NoOpReporter.getInstance().reportValue("camera_open_time");
            LaunchTimeLog.logEvent("onPreviewFrame");
        }
    }

    private void recordCameraOpenTick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3013, new Class[0], Void.TYPE);
        } else {
            // uptimeMillis is the monotonic clock, not wall-clock time, so the mark is unaffected
            // by changes to the system clock.
            NoOpReporter.getInstance().markTime(SystemClock.uptimeMillis());
        }
    }

    private void handleDetect(boolean force) {
        // For the patch check the boolean is boxed as a Byte of 1 or 0, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3014, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(force ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 3014, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Each detection counts one detect frame and also records an uptime timing tagged with the
        // force flag.
        FrameReporter.getInstance().recordFrame("detect");
        NoOpReporter.getInstance().recordTiming(SystemClock.uptimeMillis(), force);
    }

    private void postCameraReadyEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3015, new Class[0], Void.TYPE);
        } else {
            // Posts a new ContentEvent on the EventBus singleton for code 22 so its subscribers
            // are notified; the handler keeps no reference to it.
            EventBus.getInstance().post(new ContentEvent());
        }
    }

    private void onDrawFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3016, new Class[0], Void.TYPE);
        } else {
            FrameReporter.getInstance().recordFrame("render");
        }
    }

    private void recordFirstFrameTime(PooledEvent pooledEvent) {
        if (PatchProxy.isSupport(new Object[]{pooledEvent}, this, changeQuickRedirect, false, 3017, new Class[]{PooledEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pooledEvent}, this, changeQuickRedirect, false, 3017, new Class[]{PooledEvent.class}, Void.TYPE);
            return;
        }
        // Set-once like firstCameraFrameTime. The event's when is taken as an uptimeMillis stamp,
        // and its age (uptime now minus when) is subtracted from wall-clock now. Example:
        // currentTimeMillis 1,000,000, uptimeMillis 5,000 and when 4,980 give an age of 20 and a
        // stored value of 999,980.
        if (TimeMonitor.firstDrawFrameTime == 0) {
            TimeMonitor.firstDrawFrameTime = System.currentTimeMillis() - (SystemClock.uptimeMillis() - pooledEvent.when);
            TimeMonitor.logTimings();
        }
        // Unlike the marker above, the flush runs on every code 27 event, not only the first.
        NoOpReporter.getInstance().flush();
    }

    private void reportPreviewFps(int fps) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fps)}, this, changeQuickRedirect, false, 3018, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fps)}, this, changeQuickRedirect, false, 3018, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The sample is filed under preview_fps; the detect and draw methods below differ only
            // in their key.
            FpsReporter.getInstance().recordSample("preview_fps", fps);
        }
    }

    private void reportDetectFps(int fps) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fps)}, this, changeQuickRedirect, false, 3019, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fps)}, this, changeQuickRedirect, false, 3019, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            FpsReporter.getInstance().recordSample("detect_fps", fps);
        }
    }

    private void reportDrawFps(int fps) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fps)}, this, changeQuickRedirect, false, 3020, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fps)}, this, changeQuickRedirect, false, 3020, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            FpsReporter.getInstance().recordSample("draw_fps", fps);
        }
    }

    private void reportFaceResult(Object payload) {
        if (PatchProxy.isSupport(new Object[]{payload}, this, changeQuickRedirect, false, 3021, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payload}, this, changeQuickRedirect, false, 3021, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // A null or non-int[] payload is skipped without notice. An int[] needs at least two
        // entries, index 0 for face_count and index 1 for recognize_duration, and a shorter array
        // throws ArrayIndexOutOfBoundsException. For {2, 35} it records face_count 2 and
        // recognize_duration 35.
        if (payload instanceof int[]) {
            int[] values = (int[]) payload;
            FpsReporter.getInstance().recordSample("face_count", values[0]);
            FpsReporter.getInstance().recordSample("recognize_duration", values[1]);
        }
    }

    private void onCameraReady() {
    }

    private void onCameraStopped() {
    }

    private void onCameraOpenFailed() {
    }
}
