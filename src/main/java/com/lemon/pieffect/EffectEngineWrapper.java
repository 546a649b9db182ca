/*
 * Wraps one native effect engine, held as the long handle mEnginePtr, and forwards each public
 * call to a static EffectEngineJNI method with that handle. The engine is created lazily by
 * createEffectEngine, which init and the external-engine methods call. Most other instance methods
 * simply return while the handle is 0. Orientation, camera facing, screen size, sticker rect and
 * client state are cached under a lock on this, so initState can replay them into the engine after
 * Init. Static listener slots receive events through private static post*FromNative methods, which
 * this class never calls itself. Each method first asks PatchProxy, with changeQuickRedirect and
 * its own index, whether to hand the call to accessDispatch instead of running its body.
 */
package com.lemon.pieffect;

import com.lemon.pi.IAudioEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * EffectEngine wrap
 */
public class EffectEngineWrapper {
    /**
     * Every guarded method passes this shared static field and its own index (4514 to 4567) to
     * PatchProxy.isSupport. When that returns true, accessDispatch runs with the same arguments
     * and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Event type codes: the three touch phases are 0, 1 and 2, and NONE is 3.
     */
    public static int EventType_ACTION_DOWN = 0;
    public static int EventType_ACTION_MOVE = 1;
    public static int EventType_ACTION_UP = 2;
    public static int EventType_NONE = 3;

    /**
     * Orientation codes are degree values. mDeviceOrientation starts at Orientation_0, and
     * setDeviceOrientation passes any int through without checking it against these.
     */
    public static int Orientation_0 = 0;
    public static int Orientation_180 = 180;
    public static int Orientation_270 = 270;
    public static int Orientation_90 = 90;

    // msgType
    public static long EFFECT_ERROR_MSG = 1;
    /**
     * Message type codes are long so they match the msgType parameter of MessageHandler.onMessage.
     * postMessageFromNative passes msgType through unchanged.
     */
    public static long EFFECT_EVENT_TRACKING_MSG = 2;

    /**
     * Bit flags tested by renderSoundData through isFlag. Morph is 1 and Decibel is 2, so they use
     * separate bits and a flag of 3 selects both.
     */
    private static final int AudioProcess_Morph = 1;
    private static final int AudioPorcess_Decibel = 2;

    /**
     * Record command codes 0 to 4, matched by postRecordCommandFromNative. They must stay
     * compile-time constants because switch case labels require them.
     */
    private static final int EngineRecordCommand_Start = 0;
    private static final int EngineRecordCommand_End = 1;
    private static final int EngineRecordCommand_Stop = 2;
    private static final int EngineRecordCommand_Pause = 3;
    private static final int EngineRecordCommand_Resume = 4;


    /**
     * When the wrapper is finalized, deletes the native engine if one was created and zeroes the
     * handle. super.finalize runs before the deletion. deinit never deletes the engine, so this is
     * the only place in the class that does.
     */
    @Override
    public void finalize() throws Throwable {
        // If a redirect for index 4514 is active, the dispatched code runs instead and the engine
        // is not deleted here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4514, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4514, new Class[0], Void.TYPE);
            return;
        }
        super.finalize();

        if (mEnginePtr != 0) {
            EffectEngineJNI.DeleteEffectEngine(mEnginePtr);
            mEnginePtr = 0;
        }
    }

    /**
     * Creates the native engine at most once per wrapper. Callers test mEnginePtr outside the
     * lock, so the test is repeated inside it: two threads that both saw 0 will not each create an
     * engine.
     */
    private void createEffectEngine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4515, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4515, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            if (mEnginePtr == 0) {
                mEnginePtr = EffectEngineJNI.CreateEffectEngine();
            }
        }
    }

    /**
     * Attaches another native engine handle to this one. A zero handle is ignored. Unlike most
     * methods here, this one creates this wrapper's engine on demand instead of returning while
     * mEnginePtr is 0.
     */
    public void registerExternalEngine(long externalEnginePtr) {
        if (PatchProxy.isSupport(new Object[]{new Long(externalEnginePtr)}, this, changeQuickRedirect, false, 4516, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(externalEnginePtr)}, this, changeQuickRedirect, false, 4516, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (externalEnginePtr == 0) {
            return;
        }

        if (mEnginePtr == 0) {
            createEffectEngine();
        }

        EffectEngineJNI.RegisterExternalEngine(mEnginePtr, externalEnginePtr);
    }

    /**
     * Detaches and destroys one external engine by its handle, and ignores 0. Even on this destroy
     * path, this wrapper's own engine is created first if it is absent. The native call therefore
     * receives whatever handle createEffectEngine produced.
     */
    public void destroyExternalEngine(long externalEnginePtr) {
        if (PatchProxy.isSupport(new Object[]{new Long(externalEnginePtr)}, this, changeQuickRedirect, false, 4517, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(externalEnginePtr)}, this, changeQuickRedirect, false, 4517, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (externalEnginePtr == 0) {
            return;
        }

        if (mEnginePtr == 0) {
            createEffectEngine();
        }

        EffectEngineJNI.DestroyExternalEngine(mEnginePtr, externalEnginePtr);
    }

    /**
     * Destroys every external engine attached to this one. There is no argument to check, and the
     * engine is created first when none exists.
     */
    public void destroyExternalEngines() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4518, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            createEffectEngine();
        }

        EffectEngineJNI.DestroyExternalEngines(mEnginePtr);
    }

    /**
     * Order matters here. First the engine is created. Then, on the first init of the class, the
     * static male makeup setting is pushed. Then native Init runs with the config path, audio
     * engine and EGL thread flag. Last, initState replays settings that may have been stored
     * before the engine existed.
     */
    public void init(String configPath, final IAudioEngine audioEngine, boolean useEglThread) {
        if (PatchProxy.isSupport(new Object[]{configPath, audioEngine, new Byte(useEglThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4519, new Class[]{String.class, IAudioEngine.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{configPath, audioEngine, new Byte(useEglThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4519, new Class[]{String.class, IAudioEngine.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            createEffectEngine();
        }
        // mLibLoaded is static, so only the first init of any wrapper pushes mMaleMakeupEnabled
        // here. The flag is set before the push, and from then on setMaleMakeupEnabled forwards
        // each change itself.
        if (!mLibLoaded) {
            mLibLoaded = true;
            // Locks on the class, as setMaleMakeupEnabled does when storing, so the value read
            // here is the latest one stored there.
            synchronized(EffectEngineWrapper.class) {
                EffectEngineJNI.SetMaleMakeupEnabled(mMaleMakeupEnabled);
            }
        }

        EffectEngineJNI.Init(mEnginePtr, configPath, audioEngine, useEglThread);

        // Needed because the caching setters skip the native call while the handle is 0. Without
        // this replay, values set before init would live only in the fields.
        initState();
    }

    /**
     * Pushes all five cached settings while holding the same lock the setters use, so a concurrent
     * setStickerRect cannot interleave and leave half of a rect. If no setter ran, the defaults
     * are sent: orientation 0, front camera, a 720 by 1280 screen, a sticker rect from 0,0 of 720
     * by 1280, and the state "preview".
     */
    private void initState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4520, new Class[0], Void.TYPE);
            return;
        }
        synchronized (this) {
            EffectEngineJNI.SetDeviceOrientation(mEnginePtr, mDeviceOrientation);
            EffectEngineJNI.SetFrontCamera(mEnginePtr, mFrontCamera);
            EffectEngineJNI.SetScreenSize(mEnginePtr, mScreenWidth, mScreenHeight);
            EffectEngineJNI.SetStickerRect(mEnginePtr, mStickerRectX, mStickerRectY, mStickerRectW, mStickerRectH);
            EffectEngineJNI.SetClientState(mEnginePtr, mStateName);
        }
    }

    /**
     * Returns the raw handle, which is 0 before the engine is created. finalize deletes the
     * engine, so the handle is only valid while this wrapper is still reachable.
     */
    public long getEnginePtr() {
        return mEnginePtr;
    }

    /**
     * Calls native Deinit but keeps mEnginePtr set and does not delete the engine. Other methods
     * therefore still forward to the same handle afterwards. A call made before any engine exists
     * does nothing.
     */
    public void deinit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4521, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.Deinit(mEnginePtr);
    }

    /**
     * Like most instance methods below, this does nothing until an engine exists. Calls made
     * earlier are dropped, not queued.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4522, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.Pause(mEnginePtr);
    }

    /**
     * Counterpart of pause. It follows the same rule and is silently skipped while the handle is
     * 0.
     */
    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4523, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.Resume(mEnginePtr);
    }

    /**
     * Forwards Load to the engine, and only when a handle exists.
     */
    public void load() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4524, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.Load(mEnginePtr);
    }

    /**
     * Forwards Unload to the engine, and only when a handle exists. Like deinit, it leaves the
     * handle in place.
     */
    public void unload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4525, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.Unload(mEnginePtr);
    }

    /**
     * The effect name string and the int flag pass to the native LoadEffect unchanged. Nothing
     * here interprets the flag or caches the request.
     */
    public void loadEffect(String engine, int flag) {
        if (PatchProxy.isSupport(new Object[]{engine, new Integer(flag)}, this, changeQuickRedirect, false, 4526, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{engine, new Integer(flag)}, this, changeQuickRedirect, false, 4526, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.LoadEffect(mEnginePtr, engine, flag);
    }

    /**
     * Unloads the named effect. A name that was never loaded is still passed through, with no
     * check on the Java side.
     */
    public void unloadEffect(String engine) {
        if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, false, 4527, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, false, 4527, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.UnloadEffect(mEnginePtr, engine);
    }

    /**
     * Enables or disables the named effect. The setting is not cached, so a call made before init
     * is lost.
     */
    public void setEffectEnabled(String engine, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{engine, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4528, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{engine, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4528, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetEffectEnabled(mEnginePtr, engine, flag);
    }

    /**
     * Passes an int order value for the named effect straight through, with no range check.
     */
    public void setEffectOrder(String engine, int order) {
        if (PatchProxy.isSupport(new Object[]{engine, new Integer(order)}, this, changeQuickRedirect, false, 4529, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{engine, new Integer(order)}, this, changeQuickRedirect, false, 4529, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetEffectOrder(mEnginePtr, engine, order);
    }

    /**
     * Passes a ByteBuffer with its width and height. Nothing is cached, so a bitmap set before the
     * engine exists never reaches it.
     */
    public void setCVBitmap(ByteBuffer bitmap, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4530, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4530, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetCVBitmap(mEnginePtr, bitmap, width, height);
    }

    /**
     * Single-buffer form of setCVResult, which sends 0 as the output buffer. For example,
     * setCVResult(p, f, 640, 480, 90f) becomes SetCVResult(ptr, p, 0, f, 640, 480, 90f).
     */
    public void setCVResult(long inputBuffer, int bufferFormat, int width, int height, float rotation) {
        if (PatchProxy.isSupport(new Object[]{new Long(inputBuffer), new Integer(bufferFormat), new Integer(width), new Integer(height), new Float(rotation)}, this, changeQuickRedirect, false, 4531, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(inputBuffer), new Integer(bufferFormat), new Integer(width), new Integer(height), new Float(rotation)}, this, changeQuickRedirect, false, 4531, new Class[]{Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetCVResult(mEnginePtr, inputBuffer, 0, bufferFormat, width, height, rotation);
    }

    /**
     * Full form of setCVResult, which passes both buffer handles as longs along with format, size
     * and a float rotation.
     */
    public void setCVResult(long inputBuffer, long outputBuffer, int bufferFormat, int width, int height, float rotation) {
        if (PatchProxy.isSupport(new Object[]{new Long(inputBuffer), new Long(outputBuffer), new Integer(bufferFormat), new Integer(width), new Integer(height), new Float(rotation)}, this, changeQuickRedirect, false, 4532, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(inputBuffer), new Long(outputBuffer), new Integer(bufferFormat), new Integer(width), new Integer(height), new Float(rotation)}, this, changeQuickRedirect, false, 4532, new Class[]{Long.TYPE, Long.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetCVResult(mEnginePtr, inputBuffer, outputBuffer, bufferFormat, width, height, rotation);
    }

    /**
     * Form of drawFrame without a matrix, which passes null where the transform matrix would go.
     * The timestamp is a double, and the rotation here is an int, unlike the float in setCVResult.
     */
    public void drawFrame(int inputTexture, double timestamp, int width, int height, int rotation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(inputTexture), new Double(timestamp), new Integer(width), new Integer(height), new Integer(rotation)}, this, changeQuickRedirect, false, 4533, new Class[]{Integer.TYPE, Double.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(inputTexture), new Double(timestamp), new Integer(width), new Integer(height), new Integer(rotation)}, this, changeQuickRedirect, false, 4533, new Class[]{Integer.TYPE, Double.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.DrawFrame(mEnginePtr, inputTexture, null, timestamp, width, height, rotation);
    }

    /**
     * Same native DrawFrame call, with the caller's matrix array passed through as given.
     */
    public void drawFrame(int inputTexture, float[] matrix, double timestamp, int width, int height, int rotation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(inputTexture), matrix, new Double(timestamp), new Integer(width), new Integer(height), new Integer(rotation)}, this, changeQuickRedirect, false, 4534, new Class[]{Integer.TYPE, float[].class, Double.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(inputTexture), matrix, new Double(timestamp), new Integer(width), new Integer(height), new Integer(rotation)}, this, changeQuickRedirect, false, 4534, new Class[]{Integer.TYPE, float[].class, Double.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.DrawFrame(mEnginePtr, inputTexture, matrix, timestamp, width, height, rotation);
    }

    /**
     * The percent value is forwarded as a float with no clamping, so its range is up to the native
     * side.
     */
    public void setFaceDeformationDegree(String effectName, float percent) {
        if (PatchProxy.isSupport(new Object[]{effectName, new Float(percent)}, this, changeQuickRedirect, false, 4535, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectName, new Float(percent)}, this, changeQuickRedirect, false, 4535, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetFaceDeformationDegree(mEnginePtr, effectName, percent);
    }

    /**
     * Enables or disables the named filter. As with setEffectEnabled, nothing is cached.
     */
    public void setFilterEnabled(String engine, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{engine, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4536, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{engine, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4536, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetFilterEnabled(mEnginePtr, engine, flag);
    }

    /**
     * Stores the value first, even when no engine exists, and only then checks the handle. Storing
     * before the check is what lets a call made before init take effect through initState.
     */
    public void setDeviceOrientation(int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 4537, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 4537, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        synchronized (this) {
            mDeviceOrientation = orientation;
        }

        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetDeviceOrientation(mEnginePtr, orientation);
    }

    /**
     * This flag is not cached, unlike orientation or camera facing. A call made before init
     * therefore has no lasting effect.
     */
    public void setAudioEnabled(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4538, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4538, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetAudioEnabled(mEnginePtr, flag);
    }

    /**
     * Cached like orientation, so initState can resend it after Init. The cached value starts as
     * "preview".
     */
    public void setClientState(String state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 4539, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 4539, new Class[]{String.class}, Void.TYPE);
            return;
        }
        synchronized (this) {
            mStateName = state;
        }

        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetClientState(mEnginePtr, state);
    }

    /**
     * Callback for tips: a text with a float time, or an action and message command. Each reaches
     * the listener through postTipsFromNative or postTipsCommandFromNative.
     */
    public interface OnShowTipsListener {
        void onShowTips(String tips, float time);
        void onTipsCommand(String action, String message);
    }

    /**
     * One static slot is shared by all wrappers, and it holds the listener only weakly. The caller
     * must keep its own strong reference, or the listener may be collected and later tips dropped
     * without notice.
     */
    private static WeakReference<OnShowTipsListener> mOnShowTipsListener;

    /**
     * Even null is wrapped in a WeakReference. Its get then returns null, so later posts are
     * skipped.
     */
    public static void setOnShowTipsListener(OnShowTipsListener onTipsListener) {
        if (PatchProxy.isSupport(new Object[]{onTipsListener}, null, changeQuickRedirect, true, 4540, new Class[]{OnShowTipsListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onTipsListener}, null, changeQuickRedirect, true, 4540, new Class[]{OnShowTipsListener.class}, Void.TYPE);
        } else
            mOnShowTipsListener = new WeakReference<>(onTipsListener);
    }

    /**
     * Reads the weak reference once into a local. The listener then cannot be collected between
     * the null check and the call.
     */
    private static void postTipsFromNative(String tips, float time) {
        if (PatchProxy.isSupport(new Object[]{tips, new Float(time)}, null, changeQuickRedirect, true, 4541, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tips, new Float(time)}, null, changeQuickRedirect, true, 4541, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        OnShowTipsListener showTipsListener = null;

        if (mOnShowTipsListener != null) {
            showTipsListener = mOnShowTipsListener.get();
        }

        if (showTipsListener != null) {
            showTipsListener.onShowTips(tips, time);
        }
    }

    /**
     * Same one-read pattern as postTipsFromNative, delivering to onTipsCommand instead.
     */
    private static void postTipsCommandFromNative(String action, String message) {
        if (PatchProxy.isSupport(new Object[]{action, message}, null, changeQuickRedirect, true, 4542, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action, message}, null, changeQuickRedirect, true, 4542, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        OnShowTipsListener showTipsListener = null;

        if (mOnShowTipsListener != null) {
            showTipsListener = mOnShowTipsListener.get();
        }

        if (showTipsListener != null) {
            showTipsListener.onTipsCommand(action, message);
        }
    }

    /**
     * The handler returns whether it accepted the message, and postMessageFromNative hands that
     * boolean back to its caller.
     */
    public interface MessageHandler {
        boolean onMessage(long msgType, long arg1, long arg2, String arg3);
    }

    /**
     * A single static slot held weakly. A new set replaces any earlier handler for every wrapper.
     */
    private static WeakReference<MessageHandler> mMsgHandler;
    public static void setMessageHandler(MessageHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, null, changeQuickRedirect, true, 4543, new Class[]{MessageHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, null, changeQuickRedirect, true, 4543, new Class[]{MessageHandler.class}, Void.TYPE);
        } else
            mMsgHandler = new WeakReference<>(handler);
    }

    /**
     * Returns the handler's result, or false when no handler was set or it has been collected. On
     * the redirect path, the dispatched result is unboxed from Boolean.
     */
    private static boolean postMessageFromNative(long msgType, long arg1, long arg2, String arg3) {
        if (PatchProxy.isSupport(new Object[]{new Long(msgType), new Long(arg1), new Long(arg2), arg3}, null, changeQuickRedirect, true, 4544, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(msgType), new Long(arg1), new Long(arg2), arg3}, null, changeQuickRedirect, true, 4544, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        MessageHandler msgHandler = null;

        if (mMsgHandler != null) {
            msgHandler = mMsgHandler.get();
        }

        if (msgHandler != null) {
            return msgHandler.onMessage(msgType, arg1, arg2, arg3);
        }
        return false;
    }


    /**
     * Receives click coordinates as floats from postTouchCommandFromNative.
     */
    public interface OnTouchCommandListener {
        void onClick(float x, float y);
    }

    /**
     * Unlike the tips, message and white balance slots, this listener is held strongly. It stays
     * alive until it is replaced, for example by setOnTouchCommondListener(null).
     */
    private static OnTouchCommandListener mOnTouchCommandListener;
    /**
     * This setter has no PatchProxy check, so the assignment always runs.
     */
    public static void setOnTouchCommondListener(OnTouchCommandListener onTouchCommandListener) {
        mOnTouchCommandListener = onTouchCommandListener;
    }

    /**
     * Delivers the click only when a listener is set. Otherwise the coordinates are dropped.
     */
    private static void postTouchCommandFromNative(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, null, changeQuickRedirect, true, 4545, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, null, changeQuickRedirect, true, 4545, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (null != mOnTouchCommandListener) {
            mOnTouchCommandListener.onClick(x, y);
        }
    }

    /**
     * One callback for each record command code, 0 to 4.
     */
    public interface OnRecordCommandListener {
        void onStartRecordCommand();
        void onEndRecordCommand();
        void onStopRecordCommand();
        void onPauseRecordCommand();
        void onResumeRecordCommand();
    }

    /**
     * Held strongly in one static slot, and set without a PatchProxy check, just like the touch
     * listener.
     */
    private static OnRecordCommandListener mOnRecordCommandListener;
    public static void setOnRecordCommondListener(OnRecordCommandListener onRecordCommandListener) {
        mOnRecordCommandListener = onRecordCommandListener;
    }

    /**
     * Maps each command code to a callback. For example, 3 calls onPauseRecordCommand and 4 calls
     * onResumeRecordCommand. Any other code, or a missing listener, is ignored.
     */
    private static void postRecordCommandFromNative(int command) {
        if (PatchProxy.isSupport(new Object[]{new Integer(command)}, null, changeQuickRedirect, true, 4546, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(command)}, null, changeQuickRedirect, true, 4546, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (null != mOnRecordCommandListener) {
            switch (command) {
                case EngineRecordCommand_Start:
                    mOnRecordCommandListener.onStartRecordCommand();
                    break;
                case EngineRecordCommand_End:
                    mOnRecordCommandListener.onEndRecordCommand();
                    break;
                case EngineRecordCommand_Stop:
                    mOnRecordCommandListener.onStopRecordCommand();
                    break;
                case EngineRecordCommand_Pause:
                    mOnRecordCommandListener.onPauseRecordCommand();
                    break;
                case EngineRecordCommand_Resume:
                    mOnRecordCommandListener.onResumeRecordCommand();
                    break;
                // Unknown codes, such as 5 or -1, fall here and are dropped without error.
                default:
                    break;
            }
        }
    }

    /**
     * Receives a boolean result and a toast string from postFixWhiteBalanceFromNative.
     */
    public interface OnFixWhiteBalanceListener {
        void OnFixWhiteBalance(boolean result, String toast);
    }

    /**
     * Held weakly, like the tips listener, so the caller must keep its own strong reference.
     */
    private static WeakReference<OnFixWhiteBalanceListener> mOnFixWhiteBalanceListener;
    public static void setOnFixWhiteBalanceListener(OnFixWhiteBalanceListener onFixWhiteBalanceListener) {
        if (PatchProxy.isSupport(new Object[]{onFixWhiteBalanceListener}, null, changeQuickRedirect, true, 4547, new Class[]{OnFixWhiteBalanceListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onFixWhiteBalanceListener}, null, changeQuickRedirect, true, 4547, new Class[]{OnFixWhiteBalanceListener.class}, Void.TYPE);
        } else
            mOnFixWhiteBalanceListener = new WeakReference<>(onFixWhiteBalanceListener);
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the PatchProxy call, as every boolean parameter
     * is in this class.
     */
    private static void postFixWhiteBalanceFromNative(boolean result, String toast) {
        if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), toast}, null, changeQuickRedirect, true, 4548, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte) 1 : (byte) 0), toast}, null, changeQuickRedirect, true, 4548, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        OnFixWhiteBalanceListener listener = null;

        if (mOnFixWhiteBalanceListener != null) {
            listener = mOnFixWhiteBalanceListener.get();
        }

        if (listener != null) {
            listener.OnFixWhiteBalance(result, toast);
        }
    }

    /**
     * Cached before the handle check, so a pre-init call is replayed by initState. The default is
     * true.
     */
    public void setFrontCamera(boolean front) {
        if (PatchProxy.isSupport(new Object[]{new Byte(front ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4549, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(front ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4549, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        synchronized (this) {
            mFrontCamera = front;
        }

        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetFrontCamera(mEnginePtr, front);
    }

    /**
     * Not cached, so a value set while no engine exists is lost.
     */
    public void setDuringRecording(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4550, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4550, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetDuringRecording(mEnginePtr, flag);
    }

    /**
     * Forwards the album flag only when an engine exists. There is no cached copy.
     */
    public void setIsVideoPicFromAlbum(boolean isVideoPicFromAlbum) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVideoPicFromAlbum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4551, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVideoPicFromAlbum ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4551, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetIsVideoPicFromAlbum(mEnginePtr, isVideoPicFromAlbum);
    }

    /**
     * Forwards the dialog flag only when an engine exists. There is no cached copy.
     */
    public void setIsVideoDialog(boolean is) {
        if (PatchProxy.isSupport(new Object[]{new Byte(is ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4552, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(is ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4552, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetIsVideoDialog(mEnginePtr, is);
    }

    /**
     * Tells the engine a new render view is in use. It does nothing before an engine exists.
     */
    public void enterNewRenderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4553, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4553, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.EnterNewRenderView(mEnginePtr);
    }

    /**
     * Forwards QuitVideoEditMode when a handle exists, with no state kept in Java.
     */
    public void quitVideoEditMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4554, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4554, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.QuitVideoEditMode(mEnginePtr);
    }

    /**
     * Forwards GamePlayResumeFromBackground when a handle exists. Unlike resume, it is a separate
     * native call.
     */
    public void gamePlayResumeFromBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4555, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4555, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.GamePlayResumeFromBackground(mEnginePtr);
    }

    /**
     * Forwards RestartSticker when a handle exists.
     */
    public void restartSticker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4556, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4556, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.RestartSticker(mEnginePtr);
    }

    /**
     * Passes a string key and a float value straight through. Nothing here validates the key or
     * the range.
     */
    public void setPercentage(String key, float percentage) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(percentage)}, this, changeQuickRedirect, false, 4557, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(percentage)}, this, changeQuickRedirect, false, 4557, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetPercentage(mEnginePtr, key, percentage);
    }

    /**
     * Forwards an icon touch when a handle exists.
     */
    public void onTouchIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4558, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4558, new Class[0], Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.OnTouchIcon(mEnginePtr);
    }

    /**
     * Parallel arrays describe the touch points: index i of ids, phaseArray, xArray, yArray,
     * xSpeedArray and ySpeedArray is one pointer, and touchCount says how many there are. Array
     * lengths are not checked on the Java side.
     */
    public void onMultiTouch(int touchCount, int[] ids, int[] phaseArray, float[] xArray, float[] yArray, float[] xSpeedArray, float[] ySpeedArray, long timestamp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(touchCount), ids, phaseArray, xArray, yArray, xSpeedArray, ySpeedArray, new Long(timestamp)}, this, changeQuickRedirect, false, 4559, new Class[]{Integer.TYPE, int[].class, int[].class, float[].class, float[].class, float[].class, float[].class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(touchCount), ids, phaseArray, xArray, yArray, xSpeedArray, ySpeedArray, new Long(timestamp)}, this, changeQuickRedirect, false, 4559, new Class[]{Integer.TYPE, int[].class, int[].class, float[].class, float[].class, float[].class, float[].class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.OnMultiTouch(mEnginePtr, touchCount, ids, phaseArray, xArray, yArray, xSpeedArray, ySpeedArray, timestamp);
    }

    public void setStickerRect(float x, float y, float width, float height) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y), new Float(width), new Float(height)}, this, changeQuickRedirect, false, 4560, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y), new Float(width), new Float(height)}, this, changeQuickRedirect, false, 4560, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }

        // All four values are written under one lock, the same one initState holds, so a replay
        // never mixes the old and new rect.
        synchronized (this) {
            mStickerRectX = x;
            mStickerRectY = y;
            mStickerRectW = width;
            mStickerRectH = height;
        }

        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetStickerRect(mEnginePtr, x, y, width, height);
    }

    public void setScreenSize(float width, float height) {
        if (PatchProxy.isSupport(new Object[]{new Float(width), new Float(height)}, this, changeQuickRedirect, false, 4561, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(width), new Float(height)}, this, changeQuickRedirect, false, 4561, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        // Width and height are stored together under the lock. Their defaults of 720 and 1280
        // match the default sticker rect.
        synchronized (this) {
            mScreenWidth = width;
            mScreenHeight = height;
        }

        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetScreenSize(mEnginePtr, width, height);
    }

    /**
     * The location string is not cached, so it only reaches an engine that already exists.
     */
    public void setLocation(String locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, 4562, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, 4562, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetLocation(mEnginePtr, locationInfo);
    }

    /**
     * The text editor content is not cached, so it only reaches an engine that already exists.
     */
    public void setTextEditorContent(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 4563, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 4563, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (mEnginePtr == 0) {
            return;
        }

        EffectEngineJNI.SetTextEditorContent(mEnginePtr, content);
    }

    /**
     * Static. It is set true by the first init of any wrapper, and it decides whether
     * setMaleMakeupEnabled forwards to native at once.
     */
    private static boolean mLibLoaded = false;

    /**
     * Static setting shared by all wrappers, starting at false. It is always stored, whether or
     * not it can be forwarded yet.
     */
    private static boolean mMaleMakeupEnabled = false;
    /**
     * Not tied to any engine handle. Before the first init the value is only stored, and init
     * pushes it later. After that, each call forwards it directly.
     */
    public static void setMaleMakeupEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4564, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4564, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        synchronized(EffectEngineWrapper.class) {
            mMaleMakeupEnabled = enabled;
        }

        if (!mLibLoaded) {
            return;
        }

        EffectEngineJNI.SetMaleMakeupEnabled(enabled);
    }

    /**
     * Static and handle-free: the sample rate and channel count go to native SoundTouchInit
     * whether or not any wrapper has an engine.
     */
    public static void soundTouchInit(int sampleRate, int numChannel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sampleRate), new Integer(numChannel)}, null, changeQuickRedirect, true, 4565, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sampleRate), new Integer(numChannel)}, null, changeQuickRedirect, true, 4565, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        EffectEngineJNI.SoundTouchInit(sampleRate, numChannel);
    }

    /**
     * Static and handle-free. It returns whatever array the native ProcessPCM gives back.
     */
    public static short[] processPCM(short[] pcm) {
        if (PatchProxy.isSupport(new Object[]{pcm}, null, changeQuickRedirect, true, 4566, new Class[]{short[].class}, short[].class)) {
            return (short[]) PatchProxy.accessDispatch(new Object[]{pcm}, null, changeQuickRedirect, true, 4566, new Class[]{short[].class}, short[].class);
        }
        return EffectEngineJNI.ProcessPCM(pcm);
    }


    /**
     * True only when every bit of flag is set in src. For example, isFlag(3, 2) is true because 3
     * & 2 = 2, and isFlag(1, 2) is false because 1 & 2 = 0. A flag of 0 always yields true.
     */
    private static boolean isFlag(int src, int flag) {
        return (src & flag) == flag;
    }

    /**
     * The decibel step runs before the morph step, and the result stays null unless the Morph bit
     * is set. With flag 3 the decibel value is computed and the morphed PCM is returned. Flag 2
     * computes the decibel value and returns null. Flag 0 does nothing and returns null.
     */
    public short[] renderSoundData(short[] pcm, int flag) {
        if (PatchProxy.isSupport(new Object[]{pcm, new Integer(flag)}, this, changeQuickRedirect, false, 4567, new Class[]{short[].class, Integer.TYPE}, short[].class)) {
            return (short[]) PatchProxy.accessDispatch(new Object[]{pcm, new Integer(flag)}, this, changeQuickRedirect, false, 4567, new Class[]{short[].class, Integer.TYPE}, short[].class);
        }
        short[] ret = null;

        if (true == isFlag(flag, AudioPorcess_Decibel)) {
            EffectEngineJNI.CalDecibelWithPCMData(mEnginePtr, pcm);
        }
        if (true == isFlag(flag, AudioProcess_Morph)) {
            ret = EffectEngineJNI.ProcessPCM(pcm);
        }
        return ret;
    }

    /**
     * A value of 0 means no engine. createEffectEngine sets it, and only finalize clears it back
     * to 0.
     */
    private long mEnginePtr = 0;
    /**
     * The cached values below are what initState sends after Init. Each is overwritten by its
     * setter even while no engine exists.
     */
    private int mDeviceOrientation = Orientation_0;
    private boolean mFrontCamera = true;
    private float mScreenWidth = 720.f;
    private float mScreenHeight = 1280.f;
    private float mStickerRectX = 0.f;
    private float mStickerRectY = 0.f;
    private float mStickerRectW = 720.f;
    private float mStickerRectH = 1280.f;
    private String mStateName = "preview";
}
