/*
 * Keeps the full render state for one effect engine and drives that engine once per frame. Setters
 * called from any thread become typed commands (1 effect info, 2 path, 3 effect type, 4 enabled
 * flag, 5 percentage, 6 touch). On the render thread, which onOutputSizeChanged records, a command
 * runs at once; on other threads it waits in a locked queue that draw empties before each frame
 * once the engine is initialized. Each handler records its value here before forwarding it to the
 * engine's default effect callback, so onPrepared can replay the state and copy can clone it into
 * a second renderer for instant capture.
 */
package com.lemon.faceu.plugin.camera.capture;

import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Pair;

import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.plugin.camera.middleware.EffectController;
import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;
import com.lemon.faceu.plugin.camera.middleware.EffectEngineController.MultiTouchEvent;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lm.camerabase.config.ConfigManager;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.utils.PathUtils;
import com.lm.fucamera.render.FrameRender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * 给FrameRender的某个实例完整描述其渲染相关的所有状态
 */
public class FrameRenderer implements EffectController, FrameRender {
    /**
     * When the PatchProxy.isSupport check at the top of a method passes, accessDispatch handles
     * the call and the body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FaceuFrameRender";

    /**
     * Engine controller that receives orientation, CV results and draw calls, and whose default
     * effect callback receives every dispatched command.
     */
    private EffectEngineController renderer;
    /**
     * In updateCvResult, 1 selects a face scale of 0.65 and any other value selects 1.0.
     */
    private int faceMode = 0;
    /**
     * Latest detection result; onPrepared replays it and every draw reads its cvResultHandle, so
     * it must be set before the first frame.
     */
    private DetectResult detectResult;
    private int orientation;
    private String effectPath;
    /**
     * Last percentage per key, written only by handlePercentage; onPrepared replays it and copy
     * clones it.
     */
    private Map<String, Float> percentages;
    /**
     * Last value sent for "Internal_Exposure", carried into copies as their first queued
     * percentage.
     */
    private float exposure;
    private Map<String, Boolean> effectEnabledStates;
    /**
     * Keyed by detail type, so a newer effect of the same detail type replaces the older entry.
     */
    private Map<Integer, IEffectInfo> effectInfos;
    private DetectCallback detectCallback;
    /**
     * Set only by copy from the source engine's last click event; onPrepared replays it as command
     * 6.
     */
    private MultiTouchEvent touchInfo;

    /**
     * -1 means no render thread is known yet, so until onOutputSizeChanged runs, every command is
     * queued rather than run.
     */
    private long renderThreadId = -1;
    /**
     * Pending (type, payload) commands from other threads, guarded by synchronizing on the queue
     * itself.
     */
    private final Queue<Pair<Integer, Object>> commandQueue;
    private int frameInterval = 10;
    private int mWidth;
    private int mHeight;

    /**
     * Notified from onDetect with each new result and the stored output size.
     */
    public interface DetectCallback {
        void onDetectChanged(DetectResult result, int width, int height);
    }

    /**
     * The maps start empty and no render thread is known, so commands issued straight after
     * construction wait for a draw.
     */
    public FrameRenderer(EffectEngineController renderer) {
        this.percentages = new HashMap<>();
        this.effectEnabledStates = new HashMap<>();
        this.effectInfos = new HashMap<>();

        this.renderer = renderer;
        this.commandQueue = new LinkedList<>();
    }


    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2635, new Class[0], Void.TYPE);
        } else {
            // Queued commands are dispatched only after isEngineInitialized reports true, so they
            // can pile up across frames until then.
            renderer.load();
        }
    }

    @Override
    public void onPrepared() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2636, new Class[0], Void.TYPE);
        } else {
            // Replays recorded state through the public setters, so each item runs at once on the
            // render thread or waits for the next draw; the path is replayed only when
            // PathUtils.isEmpty rejects it as empty.
            if (!PathUtils.isEmpty(effectPath)) {
                setEffectPath(effectPath);
            }
            setPhoneDirection(orientation);
            // Re-notifies the detect callback with the stored result and size.
            onDetect(detectResult, mWidth, mHeight);
            // Order across detail types follows HashMap iteration, which is unspecified.
            for (int type : effectInfos.keySet()) {
                applyEffectInfo(effectInfos.get(type));
            }
            for (String key : percentages.keySet()) {
                setPercentage(key, percentages.get(key));
            }
            for (String key : effectEnabledStates.keySet()) {
                setEffectEnabled(key, effectEnabledStates.get(key));
            }
            // Non-null only on renderers built by copy.
            if (touchInfo != null) {
                enqueueCommand(6, touchInfo);
            }
        }
    }

    @Override
    public void releaseNoGLESRes() {
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, 2637, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, 2637, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // This size is passed to drawFrame and to the detect callback.
            mWidth = width;
            mHeight = height;
            // 记录渲染线程，该线程上发出的命令直接执行
            renderThreadId = Thread.currentThread().getId();
        }
    }

    @Override
    public void setPhoneDirection(int orientation) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(orientation)}, this, changeQuickRedirect, false, 2638, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(orientation)}, this, changeQuickRedirect, false, 2638, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The value is also kept for updateCvResult, replay and copy.
            renderer.setDeviceOrientation(orientation);
            this.orientation = orientation;
        }
    }

    public void setFrameInterval(int frameInterval) {
        this.frameInterval = frameInterval;
    }

    @Override
    public void onDetect(DetectResult detectResult, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{detectResult, Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 2639, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detectResult, Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 2639, new Class[]{DetectResult.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // The callback receives the stored mWidth and mHeight, not this method's width and
            // height arguments.
            this.detectResult = detectResult;
            if (detectCallback != null) {
                detectCallback.onDetectChanged(detectResult, mWidth, mHeight);
            }
        }
    }

    /**
     * Pushes the current detection handles and image to the engine before it draws; nothing is
     * sent while cvResultHandle is 0.
     */
    private void updateCvResult(int textureId, int displayMode, FloatBuffer vertext, FloatBuffer texture) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId), Integer.valueOf(displayMode), vertext, texture}, this, changeQuickRedirect, false, 2640, new Class[]{Integer.TYPE, Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId), Integer.valueOf(displayMode), vertext, texture}, this, changeQuickRedirect, false, 2640, new Class[]{Integer.TYPE, Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        if (detectResult.cvResultHandle != 0) {
            // For example, with faceMode 1 the engine gets 0.65, otherwise 1.0.
            renderer.setCVResult(detectResult.cvResultHandle, detectResult.cvFaceFittingResultHandle, detectResult.sensorOrientation, detectResult.displayOrientation, orientation, faceMode == 1 ? 0.65f : 1.0f);
            renderer.setCVBitmap(detectResult.imageData, detectResult.sensorOrientation, detectResult.displayOrientation);
        }
    }

    @Override
    public void draw(int textureId, int displayMode, FloatBuffer vertext, FloatBuffer texture) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(textureId), Integer.valueOf(displayMode), vertext, texture}, this, changeQuickRedirect, false, 2641, new Class[]{Integer.TYPE, Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(textureId), Integer.valueOf(displayMode), vertext, texture}, this, changeQuickRedirect, false, 2641, new Class[]{Integer.TYPE, Integer.TYPE, FloatBuffer.class, FloatBuffer.class}, Void.TYPE);
            return;
        }
        // A negative id such as -1 is sent to the engine as 0.
        if (textureId < 0) {
            textureId = 0;
        }
        updateCvResult(textureId, displayMode, vertext, texture);
        if (renderer.isEngineInitialized()) {
            Queue<Pair<Integer, Object>> copy = null;
            // The unlocked size check avoids taking the lock on frames with nothing queued; under
            // the lock the size is checked again, then the queue is copied and cleared so the
            // commands run outside the lock and other threads can keep adding.
            if (commandQueue.size() > 0) {
                synchronized (commandQueue) {
                    if (commandQueue.size() > 0) {
                        copy = new LinkedList<>();
                        copy.addAll(commandQueue);
                        commandQueue.clear();
                    }
                }
            }
            drainQueue(copy);
        }
        // The time argument is in seconds, for example 1500 ms becomes 1.5.
        renderer.drawFrame(displayMode, System.currentTimeMillis() / 1000.0d, textureId, mWidth, mHeight);
        afterDraw(textureId, displayMode, vertext, texture);
        // Binds the default framebuffer (0) again so later GL drawing doesn't land in a
        // framebuffer the engine left bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Called after each frame with the draw arguments; the body is empty.
     */
    private void afterDraw(int textureId, int displayMode, FloatBuffer vertext, FloatBuffer texture) {

    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public boolean isInitialized() {
        // Always reports true, whatever the engine's state.
        return true;
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2642, new Class[0], Void.TYPE);
        } else {
            // Effect statuses are cleared before the engine is unloaded; the recorded maps and the
            // queue are left as they are.
            renderer.clearEffectStatuses();
            renderer.unload();
        }
    }

    @Override
    public void applyEffectInfo(IEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 2643, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 2643, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            // While it waits in the queue, this command replaces any earlier queued effect with
            // the same detail type.
            enqueueCommand(1, effectInfo);
        }
    }

    @Override
    public void setEffectPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 2644, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 2644, new Class[]{String.class}, Void.TYPE);
        } else {
            enqueueCommand(2, path);
        }
    }

    @Override
    public void setEffectType(int type) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 2645, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 2645, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // handleRenderMode does not record the type, so onPrepared doesn't replay it and copy
            // doesn't carry it.
            enqueueCommand(3, type);
        }
    }

    @Override
    public void setEffectEnabled(String key, boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{key, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2646, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2646, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // The boolean is boxed into the Pair payload and unboxed again in handleEffectEnabled.
            enqueueCommand(4, new Pair(key, enabled));
        }
    }

    @Override
    public void setPercentage(String key, float percent) {
        if (PatchProxy.isSupport(new Object[]{key, Float.valueOf(percent)}, this, changeQuickRedirect, false, 2647, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, Float.valueOf(percent)}, this, changeQuickRedirect, false, 2647, new Class[]{String.class, Float.TYPE}, Void.TYPE);
        } else {
            enqueueCommand(5, new Pair(key, percent));
        }
    }

    /**
     * Runs the command directly when called on the recorded render thread, otherwise appends it to
     * commandQueue under its lock.
     */
    private void enqueueCommand(int type, Object data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type), data}, this, changeQuickRedirect, false, 2648, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type), data}, this, changeQuickRedirect, false, 2648, new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        Pair<Integer, Object> pair = new Pair<>(type, data);
        if (renderThreadId == Thread.currentThread().getId()) {
            dispatchCommand(pair);
        } else {
            synchronized (commandQueue) {
                // 同一类型的特效只保留最新的一条待执行命令
                if (1 == type && data instanceof IEffectInfo) {
                    IEffectInfo info = (IEffectInfo) data;
                    // For example, with queued effects of detail types 3 and 5, a new type-3
                    // effect removes the old one and the queue ends as 5 followed by the new 3;
                    // the cast assumes every type-1 payload is an IEffectInfo.
                    Iterator<Pair<Integer, Object>> it = commandQueue.iterator();
                    while (it.hasNext()) {
                        Pair<Integer, Object> queued = it.next();
                        if (queued != null && queued.first.intValue() == type && ((IEffectInfo) queued.second).getDetailType() == info.getDetailType()) {
                            it.remove();
                        }
                    }
                }
                // Appended at the tail, so commands run in the order they were issued.
                commandQueue.add(pair);
            }
        }
    }

    /**
     * A null copy means nothing was taken from the queue this frame.
     */
    private void drainQueue(final Queue<Pair<Integer, Object>> copy) {
        if (PatchProxy.isSupport(new Object[]{copy}, this, changeQuickRedirect, false, 2649, new Class[]{Queue.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{copy}, this, changeQuickRedirect, false, 2649, new Class[]{Queue.class}, Void.TYPE);
            return;
        }
        if (copy != null) {
            while (!copy.isEmpty()) {
                dispatchCommand(copy.poll());
            }
        }
    }

    /**
     * Maps a command type to its handler; any type outside 1 to 6 throws a RuntimeException.
     */
    private void dispatchCommand(Pair<Integer, Object> pair) {
        if (PatchProxy.isSupport(new Object[]{pair}, this, changeQuickRedirect, false, 2650, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pair}, this, changeQuickRedirect, false, 2650, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        switch (pair.first) {
            case 1:
                handleEffect((IEffectInfo) pair.second);
                return;
            case 2:
                handleEffectPath((String) pair.second);
                return;
            case 3:
                handleRenderMode((Integer) pair.second);
                return;
            case 4:
                handleEffectEnabled((Pair) pair.second);
                return;
            case 5:
                handlePercentage((Pair) pair.second);
                return;
            case 6:
                handleTouch((MultiTouchEvent) pair.second);
                return;
            default:
                throw new RuntimeException("can't find command");
        }
    }

    private void handleTouch(MultiTouchEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2651, new Class[]{MultiTouchEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2651, new Class[]{MultiTouchEvent.class}, Void.TYPE);
        } else if (event != null) {
            // The log reads index 0 of each array, so the event needs at least one pointer.
            Logger2.i(TAG, "handleSetTouchInfo: pointCount=" + event.getPointerCount() + " eventType=" + event.getEventTypes()[0] + " pointX=" + event.getXCoords()[0] + " pointY=" + event.getYCoords()[0]);
            renderer.onMultiTouch(event.getPointerCount(), event.getPointerIds(), event.getEventTypes(), event.getXCoords(), event.getYCoords(), event.getPressures(), event.getSizes(), event.getEventTime());
        }
    }

    private void handleEffectPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 2652, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 2652, new Class[]{String.class}, Void.TYPE);
        } else {
            // Stored so onPrepared and copy can pass the path on again.
            effectPath = path;
            renderer.getDefaultEffectCallback().setEffectPath(effectPath);
        }
    }

    private void handlePercentage(Pair<String, Float> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2653, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2653, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        String key = data.first;
        float percent = data.second.floatValue();
        percentages.put(key, Float.valueOf(percent));
        // The exposure key is also kept in its own field, which copy sends to the new renderer.
        if ("Internal_Exposure".equals(key)) {
            Logger2.i(TAG, "handleSetPercentage: explosure = " + percent);
            exposure = percent;
        }
        renderer.getDefaultEffectCallback().setPercentage(key, percent);
    }

    private void handleRenderMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, false, 2654, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, false, 2654, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            renderer.getDefaultEffectCallback().setEffectType(mode);
        }
    }

    private void handleEffectEnabled(Pair<String, Boolean> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 2655, new Class[]{Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 2655, new Class[]{Pair.class}, Void.TYPE);
            return;
        }
        String key = data.first;
        boolean enabled = data.second.booleanValue();
        effectEnabledStates.put(key, Boolean.valueOf(enabled));
        renderer.getDefaultEffectCallback().setEffectEnabled(key, enabled);
    }

    private void handleEffect(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 2656, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 2656, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }
        // Recorded by detail type before the engine applies it, so a later effect of the same
        // detail type overwrites this entry.
        effectInfos.put(Integer.valueOf(effect.getDetailType()), effect);
        renderer.getDefaultEffectCallback().applyEffectInfo(effect);
    }

    /**
     * May be null; onDetect checks before calling it.
     */
    public void setDetectCallback(DetectCallback detectCallback) {
        this.detectCallback = detectCallback;
    }

    private void restoreEffectPath(String path) {
        // Stores the path without issuing a command; the copy's engine gets it when onPrepared
        // replays it.
        effectPath = path;
    }


    private void setPercentages(Map<String, Float> percentages) {
        // Replaces the map by reference; copy passes a new HashMap, so the two renderers don't
        // share entries.
        this.percentages = percentages;
    }


    private void setEffectEnabledStates(Map<String, Boolean> enabled) {
        this.effectEnabledStates = enabled;
    }


    private void setEffectInfos(Map<Integer, IEffectInfo> effectiveInfos) {
        this.effectInfos = effectiveInfos;
    }


    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }



    @Override
    public FrameRender copy(boolean isFrontCamera) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isFrontCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2657, new Class[]{Boolean.TYPE}, FrameRender.class)) {
            return (FrameRender) PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isFrontCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2657, new Class[]{Boolean.TYPE}, FrameRender.class);
        }
        EffectEngineController copyRenderer = new EffectEngineController(ConfigManager.getContext());
        FrameRenderer frameRender = new FrameRenderer(copyRenderer);
        copyRenderer.setScreenSize(FuUtil.getScreenWidth(), FuUtil.getScreenHeight());
        Rect rect = renderer.getStickerRect();
        copyRenderer.setStickerRect(rect.left, rect.top, rect.right, rect.bottom);
        copyRenderer.setEffectCallback(frameRender);

        copyRenderer.setClientState("instant_capture");
        copyRenderer.applyExposure();
        copyRenderer.setFrontCamera(isFrontCamera);
        // These fields are assigned directly and issue no commands; the new engine receives them
        // when onPrepared replays them.
        frameRender.orientation = this.orientation;
        frameRender.detectResult = this.detectResult;
        frameRender.mWidth = this.mWidth;
        frameRender.mHeight = this.mHeight;
        frameRender.restoreEffectPath(this.effectPath);
        // The new instance has no render thread yet, so this percentage is queued and runs on its
        // first draw after its engine is initialized, writing into the map set just below.
        frameRender.setPercentage("Internal_Exposure", this.exposure);
        frameRender.setPercentages(new HashMap(this.percentages));
        frameRender.setEffectEnabledStates(new HashMap(this.effectEnabledStates));
        frameRender.setEffectInfos(new HashMap(this.effectInfos));
        // The effect callback is set again after the state fields are filled.
        copyRenderer.setEffectCallback(frameRender);
        // The copy's onPrepared replays this event as command 6.
        frameRender.touchInfo = renderer.getLastClickEvent();
        return frameRender;
    }
}
