/*
 * Bridges a camera preview to a native effect engine: it builds the engine handle, loads and
 * toggles effects on it, and passes per-frame data, touches and lifecycle calls to an
 * EffectEngineWrapper. The constructor runs init, which builds the wrapper and a MiddlewareJni
 * engine handle on the calling thread. The first instance also queues an IO task that copies two
 * bundled asset folders into the app files directory and then sets a static ready flag. The public
 * effect methods forward to a pluggable EffectController, normally the inner
 * DefaultEffectCallback. That callback applies effects through MiddlewareJni, refreshes the shared
 * effectStatuses snapshot and notifies a listener. The lifecycle expects load and unload to
 * bracket use; deinit waits until unload has run.
 */
package com.lemon.faceu.plugin.camera.middleware;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.openglfilter.player.AudioEngineProxy;
import com.lemon.faceu.sdk.utils.DeviceInfoUtils;
import com.lemon.faceu.sdk.utils.FileUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;
import com.lemon.pieffect.EffectEngineWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

public class EffectEngineController {
    /**
     * Relative path used both as the asset folder to copy from and as the subfolder under the app
     * files directory that the engine is initialised with.
     */
    private static final String effectResDirName = "pires/share";
    private static final String exposureDirName = "exposure";
    private static final String TAG = "EffectEngineController";

    /**
     * Checked by every PatchProxy.isSupport guard in this class; being static, one redirect covers
     * all instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EffectStatusListener effectStatusListener;

    /**
     * Created anew by each init; every rendering, lifecycle and touch call is forwarded to it, so
     * it must not be used before the constructor finishes.
     */
    private EffectEngineWrapper engineWrapper;
    /**
     * Native handle returned by MiddlewareJni.createEngine and passed to every MiddlewareJni call
     * here (apply, unapply, status, params, clear).
     */
    private long enginePtr;
    /**
     * Target of the public effect methods; while it is null, setEffectPercentage,
     * setEffectEnabled, unloadEffectType, applyExposure and applyEffect do nothing.
     */
    private EffectController effectCallback;
    /**
     * Latest effect list read back from the native engine, replaced after each apply or unload by
     * type; getEffectStatuses returns this same list, and it may be null if the native call
     * returns null.
     */
    private ArrayList<EffectStatus> effectStatuses = new ArrayList<>();
    /**
     * Built with the controller so it is ready before anything calls getDefaultEffectCallback; it
     * is not installed as effectCallback automatically.
     */
    private DefaultEffectCallback defaultEffectCallback = new DefaultEffectCallback();

    /**
     * Set when deinit is called before unload, so that unload runs the deferred engine deinit.
     */
    private boolean pendingDeinit = false;
    /**
     * True between unload and the next load or init; deinit only runs at once while this is true.
     */
    private boolean unloaded = false;
    /**
     * Static, so it is shared by every instance and the asset copy in init is queued at most once
     * per process once it has completed; it is set inside the task, so two instances created
     * before that may both queue the task, and the check inside the lock makes the second one
     * return early.
     */
    private static Boolean engineInitialized = false;

    /**
     * Local copy of the last rectangle sent to the engine, kept so getStickerRect can answer
     * without asking the wrapper.
     */
    private Rect stickerRect = new Rect();

    private String effectResDir;
    private String exposureDir;

    /**
     * Both directories are resolved before init because the background copy task and
     * engineWrapper.init read them; the application context is passed on so the task does not hold
     * the caller's context.
     */
    public EffectEngineController(Context context) {
        effectResDir = context.getFilesDir().getAbsolutePath() + "/" + effectResDirName;
        exposureDir = context.getFilesDir().getAbsolutePath() + "/" + exposureDirName;
        init(context.getApplicationContext());
    }

    /**
     * Default EffectController that talks to the native engine directly; calls to setPercentage
     * and setEffectEnabled inside it resolve to its own methods, so they go straight to
     * engineWrapper without going through effectCallback.
     */
    class DefaultEffectCallback implements EffectController {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void applyEffectInfo(IEffectInfo info) {
            // When a Robust redirect is installed for this method, the call is dispatched there
            // and the body below is skipped; every method guarded this way in the file behaves the
            // same.
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 2938, new Class[]{IEffectInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 2938, new Class[]{IEffectInfo.class}, Void.TYPE);
                return;
            }
            // An effect is identified by its unzipped folder, so an info without that path cannot
            // be applied.
            if (info == null || StringUtils.isNullOrEmpty(info.getUnzipUrl())) {
                Logger2.i(TAG, "setEffectInfo: illegal effectInfo=" + info);
                return;
            }

            // Skips re-applying when the current snapshot already holds an enabled effect of the
            // same detail type at the same path; a disabled entry with the same path does not
            // match, so it is applied again.
            if (effectStatuses != null) {
                for (EffectStatus es : effectStatuses) {
                    if (info.getDetailType() == es.getType() && info.getUnzipUrl().equals(es.getPath()) && !es.isDisable()) {
                        Logger2.i(TAG, "setEffectInfo: same effect, ignore, effectId=" + info.getResourceId());
                        return;
                    }
                }
            }

            // The params file name and the resource id, narrowed to int, are handed to the native
            // engine together with the detail type and version.
            MiddlewareJni.applyEffect(enginePtr, "" + info.getUnzipUrl(), "params", info.getDetailType(), (int) info.getResourceId(), info.getVersion());
            Logger2.i(TAG, "load effect: type = " + info.getDetailType() + ", effect id= " + info.getResourceId() + ", path is " + info.getUnzipUrl());
            // Reads the engine's effect list back rather than editing the local list, so the
            // snapshot shows whatever the engine replaced or kept for this type.
            effectStatuses = MiddlewareJni.getEffectStatus(enginePtr);

            StringBuilder sb = new StringBuilder();

            if (effectStatuses != null) {
                for (EffectStatus es : effectStatuses) {
                    sb.append("(").append(es.getType()).append(",").append(es.getEffectID()).append(",").append(!es.isDisable()).append(",").append(es.getDetectFlags()).append(")").append(",");
                }
            }

            Logger2.i(TAG, "current effect info affter setEffectInfo: " + sb.toString());

            // The listener receives the same list object stored in effectStatuses, not a copy.
            if (effectStatusListener != null) {
                effectStatusListener.onEffectStatus(effectStatuses);
            }

            // post load
            if (info.getDetailType() == 5) {
                // Only for detail type 5, the effect's params file is read back as key/value
                // pairs, and two of its values decide whether two companion effects are switched
                // on.
                Map<String, String> params = MiddlewareJni.getEffectParams(enginePtr, info.getUnzipUrl() + "/params");
                String particleValue = params.get("particleValue");
                String atmosphereValue = params.get("atmosphereValue");

                // When the device filter info disables this feature, the particle effect is left
                // untouched, neither applied nor disabled.
                if (!SvrDeviceInfo.filterInfo.disableParticle) {
                    float grain = StringUtils.toFloat(particleValue);
                    // Companion effect looked up by fixed id; its unzip path is used both to
                    // toggle it and to apply it.
                    IEffectInfo particleEffect = DataCenter.getInstance().getEffectDao().getEffectById(820096L);
                    // A missing value, an unparsable one or one of zero or less turns the
                    // companion off; for example, particleValue "0.3" gives grain 0.3, so the
                    // companion is applied, enabled and its Internal_Grain percentage set to 0.3.
                    if (StringUtils.isNullOrEmpty(particleValue) || !(grain > 0)) {
                        setEffectEnabled(particleEffect.getUnzipUrl(), false);
                        Logger2.i(TAG, "setEffectInfo: disable particle, value=" + grain);
                    } else {
                        // Re-enters applyEffectInfo with the companion effect, so the same
                        // duplicate check and status refresh run for it before it is enabled.
                        applyEffectInfo(particleEffect);
                        setEffectEnabled(particleEffect.getUnzipUrl(), true);
                        setPercentage("Internal_Grain", grain);
                        Logger2.i(TAG, "setEffectInfo: enable particle, value=" + grain);
                    }
                }

                // The atmosphere companion is handled like the particle one but without a device
                // filter check, so it is always either disabled or applied for type 5 effects.
                IEffectInfo atmosphereEffect = DataCenter.getInstance().getEffectDao().getEffectById(830096L);
                float atmosphere = StringUtils.toFloat(atmosphereValue);
                if (StringUtils.isNullOrEmpty(atmosphereValue) || !(atmosphere > 0)) {
                    setEffectEnabled(atmosphereEffect.getUnzipUrl(), false);
                    Logger2.i(TAG, "setEffectInfo: disable atmosphere, value=" + atmosphere);
                } else {
                    applyEffectInfo(atmosphereEffect);
                    setEffectEnabled(atmosphereEffect.getUnzipUrl(), true);
                    setPercentage("Internal_Atmosphere", atmosphere);
                    Logger2.i(TAG, "setEffectInfo: enable atmosphere, value=" + atmosphere);
                }
            }
        }

        @Override
        public void setPercentage(String path, float percentage) {
            if (PatchProxy.isSupport(new Object[]{path, percentage}, this, changeQuickRedirect, false, 2939, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{path, percentage}, this, changeQuickRedirect, false, 2939, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                return;
            }
            // Percentages reach the wrapper as 0..1 floats when called from setEffectPercentage.
            engineWrapper.setPercentage(path, percentage);
        }

        /**
         * Loads the folder at path as an effect with a fixed type, id and version instead of
         * values from an IEffectInfo; unlike applyEffectInfo, it neither refreshes effectStatuses
         * nor notifies the listener.
         */
        @Override
        public void setEffectPath(String path) {
            if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 2940, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 2940, new Class[]{String.class}, Void.TYPE);
                return;
            }
            //load exposure
            MiddlewareJni.applyEffect(enginePtr, path, "params", 1002, -413, -413);
        }

        /**
         * Despite its name, this removes the applied effect of the given type from the native
         * engine, then refreshes the snapshot and notifies the listener the same way
         * applyEffectInfo does.
         */
        @Override
        public void setEffectType(int type) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 2941, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 2941, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            Logger2.i(TAG, "unload effect type =  " + type);
            MiddlewareJni.unapplyEffect(enginePtr, type);
            effectStatuses = MiddlewareJni.getEffectStatus(enginePtr);

            StringBuilder sb = new StringBuilder();

            if (effectStatuses != null) {
                for (EffectStatus es : effectStatuses) {
                    sb.append("(").append(es.getType()).append(",").append(es.getEffectID()).append(",").append(!es.isDisable()).append(",").append(es.getDetectFlags()).append(")").append(",");
                }
            }

            Logger2.i(TAG, "current effect info affter unApplyEffect: " + sb.toString());

            if (effectStatusListener != null) {
                effectStatusListener.onEffectStatus(effectStatuses);
            }
        }

        /**
         * Toggles an already applied effect by its resource path without removing it.
         */
        @Override
        public void setEffectEnabled(String resPath, boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{resPath, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2942, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{resPath, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2942, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                return;
            }
            engineWrapper.setEffectEnabled(resPath, enabled);
        }
    }

    /**
     * Runs from the constructor; the wrapper and native engine are built synchronously here, while
     * the asset copy runs on an IO thread and may still be in progress when this method returns.
     */
    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2909, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2909, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // A fresh instance starts out loaded with no deferred deinit.
        unloaded = false;
        pendingDeinit = false;
        engineWrapper = new EffectEngineWrapper();
        // Checked without the lock only to avoid queuing a task; the check repeated under the
        // class lock decides whether the copy really runs.
        if (!engineInitialized) {
            ThreadCenter.postTaskWithPriority(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], Void.TYPE);
                        return;
                    }
                    synchronized (EffectEngineController.class) {
                        if (engineInitialized) {
                            return;
                        }

                        // Compares install state for this asset folder to decide whether the
                        // bundled assets must be copied again.
                        DeviceInfoUtils.InstallInfo installInfo = DeviceInfoUtils.getInstallInfo(context, EffectEngineController.class, effectResDirName);
                        Logger2.i(TAG, "newInstall = " + installInfo.copyNeeded);

                        // Both target folders are deleted first so files left from an earlier copy
                        // do not mix with the new ones.
                        if (installInfo.copyNeeded) {
                            File exposureFile = new File(exposureDir);
                            if (exposureFile.exists()) {
                                Logger2.i(TAG, "exposureFile exists , and delete = " + FileUtils.deleteDirectoryRecursively(exposureFile));
                            }

                            File effectResFile = new File(effectResDir);

                            if (effectResFile.exists()) {
                                Logger2.i(TAG, "effectResFile exists , and delete = " + FileUtils.deleteDirectoryRecursively(effectResFile));
                            }

                            long beginTime = SystemClock.elapsedRealtime();
                            boolean copyExposureResult = FileUtils.copyAssetsPath(false, context, exposureDirName, exposureDir);
                            boolean copyEffectResult = FileUtils.copyAssetsPath(false, context, effectResDirName, effectResDir);

                            // The install state is committed only when both copies succeed, so a
                            // failed copy is retried when install info is next read and still says
                            // a copy is needed.
                            if (copyEffectResult && copyExposureResult) {
                                installInfo.commit();
                            }

                            Logger2.i(TAG, "copy res result : copyExposureRes = " + copyExposureResult + ", copyEffectRes = " + copyEffectResult + ", consume time = " + (SystemClock.elapsedRealtime() - beginTime));
                        }

                        // Set even when no copy was needed or a copy failed, so
                        // isEngineInitialized reports that this step finished, not that it
                        // succeeded.
                        engineInitialized = true;
                    }
                }
            }, "init EffectEngineImpl", TaskType.IO);
        }
        Logger2.i(TAG, "engine lifecycle :init = " + Thread.currentThread().getId());
        // The wrapper is pointed at the effect resource folder here.
        engineWrapper.init(effectResDir, AudioEngineProxy.getInstance(), false);
        // Wraps the wrapper's native engine pointer in a middleware engine using the order
        // constant; enginePtr is only valid after this line.
        enginePtr = MiddlewareJni.createEngine(engineWrapper.getEnginePtr(), MiddlewareJni.QCAMERA_ORDER_TYPE);
        // Pushes the effect type ordering into the newly made engine before any effect is applied.
        MiddlewareJni.setTypeOrderToEngine(enginePtr);
    }

    /**
     * Static and applied through the wrapper class, so it affects engines in every instance, not
     * just one.
     */
    public static void setMaleMakeupEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2910, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2910, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        EffectEngineWrapper.setMaleMakeupEnabled(enabled);
        Logger2.i(TAG, "setMaleMakeupEnabled:" + enabled);
    }

    public void setEffectCallback(EffectController callback) {
        effectCallback = callback;
    }

    /**
     * Reports the shared static flag, which turns true only after the background asset step has
     * run.
     */
    public boolean isEngineInitialized() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2911, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2911, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return engineInitialized;
        }
    }

    /**
     * The raw orientation value is mapped to degrees first; see orientationToDegrees.
     */
    public void setDeviceOrientation(int deviceOrientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(deviceOrientation)}, this, changeQuickRedirect, false, 2912, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(deviceOrientation)}, this, changeQuickRedirect, false, 2912, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        engineWrapper.setDeviceOrientation(orientationToDegrees(deviceOrientation));
    }

    public void setOnShowTipsListener(EffectEngineWrapper.OnShowTipsListener onShowTipsListener) {
        if (PatchProxy.isSupport(new Object[]{onShowTipsListener}, this, changeQuickRedirect, false, 2913, new Class[]{EffectEngineWrapper.OnShowTipsListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onShowTipsListener}, this, changeQuickRedirect, false, 2913, new Class[]{EffectEngineWrapper.OnShowTipsListener.class}, Void.TYPE);
        } else {
            EffectEngineWrapper.setOnShowTipsListener(onShowTipsListener);
        }
    }

    /**
     * Maps an integer percent to a 0..1 fraction, for example 75 becomes 0.75, then forwards it
     * through effectCallback.
     */
    public void setEffectPercentage(String resPath, int percent) {
        if (PatchProxy.isSupport(new Object[]{resPath, new Integer(percent)}, this, changeQuickRedirect, false, 2914, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resPath, new Integer(percent)}, this, changeQuickRedirect, false, 2914, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (effectCallback != null) {
            effectCallback.setPercentage(resPath, percent * 1.0f / 100);
        }
    }

    /**
     * Only the orientation argument is converted to degrees; rotateDegree is passed through
     * unchanged.
     */
    public void setCVResult(long ts, long milli, int width, int height, int orientation, float rotateDegree) {
        if (PatchProxy.isSupport(new Object[]{new Long(ts), new Long(milli), new Integer(width), new Integer(height), new Integer(orientation), new Float(rotateDegree)}, this, changeQuickRedirect, false, 2915, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ts), new Long(milli), new Integer(width), new Integer(height), new Integer(orientation), new Float(rotateDegree)}, this, changeQuickRedirect, false, 2915, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            engineWrapper.setCVResult(ts, milli, width, height, orientationToDegrees(orientation), rotateDegree);
        }
    }

    public void setCVBitmap(ByteBuffer data, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2916, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2916, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            engineWrapper.setCVBitmap(data, width, height);
        }
    }

    public void drawFrame(int textureID, double ts, int surfaceWidth, int surfaceHeight, int dir) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureID), new Double(ts), new Integer(surfaceWidth), new Integer(surfaceHeight), new Integer(dir)}, this, changeQuickRedirect, false, 2917, new Class[]{Integer.TYPE, Double.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureID), new Double(ts), new Integer(surfaceWidth), new Integer(surfaceHeight), new Integer(dir)}, this, changeQuickRedirect, false, 2917, new Class[]{Integer.TYPE, Double.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            engineWrapper.drawFrame(textureID, ts, surfaceWidth, surfaceHeight, dir);
        }
    }

    /**
     * Same as drawFrame but also sends a texture transform matrix to the wrapper.
     */
    public void drawFrameWithTransform(int textureID, double ts, int surfaceWidth, int surfaceHeight, int dir, float[] transform) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textureID), new Double(ts), new Integer(surfaceWidth), new Integer(surfaceHeight), new Integer(dir), transform}, this, changeQuickRedirect, false, 2918, new Class[]{Integer.TYPE, Double.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textureID), new Double(ts), new Integer(surfaceWidth), new Integer(surfaceHeight), new Integer(dir), transform}, this, changeQuickRedirect, false, 2918, new Class[]{Integer.TYPE, Double.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, float[].class}, Void.TYPE);
        } else {
            engineWrapper.drawFrame(textureID, transform, ts, surfaceWidth, surfaceHeight, dir);
        }
    }

    public void setFrontCamera(boolean frontCamera) {
        if (PatchProxy.isSupport(new Object[]{new Byte(frontCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2919, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(frontCamera ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2919, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            engineWrapper.setFrontCamera(frontCamera);
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2920, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "engine lifecycle :resume = " + Thread.currentThread().getId());
        engineWrapper.resume();
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2921, new Class[0], Void.TYPE);
            return;
        }
        Logger2.i(TAG, "engine lifecycle :pause = " + Thread.currentThread().getId());
        engineWrapper.pause();
    }

    /**
     * Engine deinit must follow unload; if unload has not run since the last load or init, the
     * request is only recorded and unload carries it out later.
     */
    public void deinit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2922, new Class[0], Void.TYPE);
        } else if (!unloaded) {
            pendingDeinit = true;
            Logger2.i(TAG, "call method deinit ,but unload has not called " + Thread.currentThread().getId());
        } else {
            Logger2.i(TAG, "engine lifecycle :deinit = " + Thread.currentThread().getId());
            // Clears the deferred flag so a later unload does not deinit a second time.
            engineWrapper.deinit();
            pendingDeinit = false;
        }
    }

    public void setClientState(String state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 2923, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 2923, new Class[]{String.class}, Void.TYPE);
        } else {
            engineWrapper.setClientState(state);
        }
    }

    public void restartSticker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2924, new Class[0], Void.TYPE);
        } else {
            engineWrapper.restartSticker();
        }
    }

    public void setDuringRecording(boolean duringRecording) {
        if (PatchProxy.isSupport(new Object[]{new Byte(duringRecording ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2925, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(duringRecording ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2925, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            engineWrapper.setDuringRecording(duringRecording);
        }
    }

    public void load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2926, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2926, new Class[0], Void.TYPE);
            return;
        }
        // Marks the engine as loaded again, so a deinit after this is deferred until the next
        // unload.
        unloaded = false;
        Logger2.i(TAG, "engine lifecycle :load = " + Thread.currentThread().getId());
        engineWrapper.load();
    }

    public void unload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2927, new Class[0], Void.TYPE);
            return;
        }
        // Set before the teardown so a deinit issued from here on runs immediately.
        unloaded = true;
        Logger2.i(TAG, "engine lifecycle :unload = " + Thread.currentThread().getId());
        // Native effect nodes are cleared before the wrapper unloads; effectStatuses is not
        // refreshed here, so callers that need an empty snapshot call clearEffectStatuses.
        MiddlewareJni.clearAllEffectNode(enginePtr);
        engineWrapper.unload();
        // Finishes a deinit that was requested while the engine was still loaded.
        if (pendingDeinit) {
            Logger2.i(TAG, "engine lifecycle :deinit = " + Thread.currentThread().getId());
            engineWrapper.deinit();
            pendingDeinit = false;
        }
    }

    public void setEffectEnabled(String path, boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{path, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2928, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2928, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // An empty path is only logged with a stack trace and never reaches the controller.
        if (TextUtils.isEmpty(path)) {
            Logger2.d(TAG, "setEffectEnabled: path is null", new Throwable());
        } else if (effectCallback != null) {
            effectCallback.setEffectEnabled(path, enabled);
        }
    }

    /**
     * Forwards to setEffectType on the controller, which in the default controller removes the
     * effect of that type.
     */
    public void unloadEffectType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 2929, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 2929, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (effectCallback != null) {
            effectCallback.setEffectType(type);
        }
    }

    /**
     * Loads the exposure folder copied from assets in init through the controller's setEffectPath.
     */
    public void applyExposure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2930, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2930, new Class[0], Void.TYPE);
        } else if (effectCallback != null) {
            effectCallback.setEffectPath(exposureDir);
        }
    }

    /**
     * Checks the effect's folder before handing it to the controller; null info or empty path is
     * logged as an error.
     */
    public void applyEffect(IEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 2931, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 2931, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }
        if (effectInfo == null) {
            Logger2.e(TAG, "applyEffect : add null effectInfo", new Throwable());
        } else if (TextUtils.isEmpty(effectInfo.getUnzipUrl())) {
            Logger2.e(TAG, "applyEffect : effectInfo's path is null", new Throwable());
        } else if (new File(effectInfo.getUnzipUrl(), "params").exists() || new File(effectInfo.getUnzipUrl(), "params.txt").exists()) {
            if (effectCallback != null) {
                effectCallback.applyEffectInfo(effectInfo);
            }
        } else {
            // A folder without either params file leads to the effect being removed from the data
            // center instead of applied.
            DataCenter.getInstance().removeEffect(effectInfo.getResourceId());
        }
    }

    /**
     * Returns the live list, which is replaced on the next apply or unload by type, so callers
     * holding it will not see later changes.
     */
    public ArrayList<EffectStatus> getEffectStatuses() {
        return effectStatuses;
    }

    public void setEffectStatusListener(EffectStatusListener listener) {
        effectStatusListener = listener;
    }

    public EffectController getDefaultEffectCallback() {
        return defaultEffectCallback;
    }

    /**
     * Empties the current list in place; the listener is not notified.
     */
    public void clearEffectStatuses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2932, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2932, new Class[0], Void.TYPE);
            return;
        }
        if (effectStatuses != null) {
            effectStatuses.clear();
        }
    }


    /**
     * Before forwarding a touch batch to the engine, keeps a copy of any batch containing event
     * type 0 as the last click.
     */
    public void onMultiTouch(int pointerCount, int[] pointerIDs, int[] eventTypes, float[] xs, float[] ys, float[] pressures, float[] sizes, long eventTimeMillis) {
        Object[] objArr = {new Integer(pointerCount), pointerIDs, eventTypes, xs, ys, pressures, sizes, new Long(eventTimeMillis)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, 2933, new Class[]{Integer.TYPE, int[].class, int[].class, float[].class, float[].class, float[].class, float[].class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pointerCount), pointerIDs, eventTypes, xs, ys, pressures, sizes, new Long(eventTimeMillis)}, this, changeQuickRedirect, false, 2933, new Class[]{Integer.TYPE, int[].class, int[].class, float[].class, float[].class, float[].class, float[].class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Scans for the first event type equal to 0; for example, types {2, 0} set the flag at
        // index 1 and stop the scan.
        if (eventTypes != null && eventTypes.length > 0) {
            boolean hasAction0 = false;
            int i = 0;
            while (true) {
                if (i >= eventTypes.length) {
                    break;
                } else if (eventTypes[i] == 0) {
                    hasAction0 = true;
                    break;
                } else {
                    i++;
                }
            }
            if (hasAction0) {
                Logger2.i(TAG, "onMultiTouch: eventType contain click!");
                // The event-type, coordinate, pressure and size arrays are cloned so later reuse
                // of those arrays by the caller cannot change the stored click; pointerIDs is kept
                // as passed.
                lastClickEvent = new MultiTouchEvent(pointerCount, pointerIDs, eventTypes.clone(), xs.clone(), ys.clone(), pressures.clone(), sizes.clone(), eventTimeMillis);
            }
        }
        // Every touch batch is forwarded to the wrapper whether or not it was recorded as a click.
        engineWrapper.onMultiTouch(pointerCount, pointerIDs, eventTypes, xs, ys, pressures, sizes, eventTimeMillis);
    }

    /**
     * Formats an int array as a bracketed comma list, for example {1, 2, 3} becomes "[1,2,3]";
     * null or empty gives "[]".
     */
    private String intArrayToString(int[] ints) {
        if (PatchProxy.isSupport(new Object[]{ints}, this, changeQuickRedirect, false, 2934, new Class[]{int[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{ints}, this, changeQuickRedirect, false, 2934, new Class[]{int[].class}, String.class);
        } else if (ints == null || ints.length == 0) {
            return "[]";
        } else {
            StringBuilder sb = new StringBuilder();

            sb.append("[");

            for (int i = 0; i < ints.length; i++) {
                sb.append(ints[i]);

                if (i != ints.length - 1) {
                    sb.append(",");
                }
            }

            sb.append("]");

            return sb.toString();
        }
    }

    /**
     * Plain holder for one recorded touch batch; it keeps the array references it is given.
     */
    public class MultiTouchEvent {
        public static ChangeQuickRedirect changeQuickRedirect;

        private long eventTime;

        private int pointerCount;

        private int[] pointerIds;

        private int[] eventTypes;

        private float[] xCoords;

        private float[] yCoords;

        private float[] pressures;

        private float[] sizes;

        public MultiTouchEvent(int pointerCount, int[] pointerIDs, int[] eventTypes, float[] xs, float[] ys, float[] pressures, float[] sizes, long eventTimeMillis) {
            this.pointerCount = pointerCount;
            pointerIds = pointerIDs;
            this.eventTypes = eventTypes;
            xCoords = xs;
            yCoords = ys;
            this.pressures = pressures;
            this.sizes = sizes;
            eventTime = eventTimeMillis;
        }

        public int getPointerCount() {
            return pointerCount;
        }

        public int[] getPointerIds() {
            return pointerIds;
        }

        public int[] getEventTypes() {
            return eventTypes;
        }

        public float[] getXCoords() {
            return xCoords;
        }

        public float[] getYCoords() {
            return yCoords;
        }

        public float[] getPressures() {
            return pressures;
        }

        public float[] getSizes() {
            return sizes;
        }

        public long getEventTime() {
            return eventTime;
        }
    }

    /**
     * Last touch batch containing event type 0; null until such a batch arrives, and it survives
     * unload and reload.
     */
    private MultiTouchEvent lastClickEvent;

    public MultiTouchEvent getLastClickEvent() {
        return lastClickEvent;
    }

    public void setScreenSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2935, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 2935, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Logger2.i(TAG, "setScreenSize viewWidth =  " + width + " viewHeight : " + height);
        engineWrapper.setScreenSize(width, height);
    }

    /**
     * Stores the rectangle locally before sending it, so getStickerRect reflects the last value
     * set.
     */
    public void setStickerRect(int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 2936, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 2936, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        stickerRect.set(left, top, right, bottom);
        engineWrapper.setStickerRect(left, top, right, bottom);
    }

    /**
     * Returns the stored Rect itself, so changes made by callers alter the value this controller
     * reports.
     */
    public Rect getStickerRect() {
        return stickerRect;
    }

    /**
     * Maps an orientation code to degrees: 0 gives 270, 2 gives 90, 3 gives 180, and any other
     * value, including 1, gives 0.
     */
    public static int orientationToDegrees(int deviceOrientation) {
        int dir;
        switch (deviceOrientation) {
            case 0:
                dir = 270;
                break;
            case 2:
                dir = 90;
                break;
            case 3:
                dir = 180;
                break;
            default:
                dir = 0;
                break;
        }
        return dir;
    }
}
