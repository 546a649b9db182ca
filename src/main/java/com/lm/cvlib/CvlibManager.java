/*
 * Wraps one native detector instance for camera frames, bitmaps and buffers: a Builder gathers a
 * face ability flag and a list of tracking ids, the private constructor creates the native
 * instance and pushes both, and callers then feed frames through doDetect, which fills one of up
 * to four reused TTDetectResult objects. Abilities and tracking ids live in Java as a bit mask
 * (mAbilityConfig) and an id set (mTrackConfigArray). Ability setters add or remove a native
 * detection at once and update the mask, while Track setters only edit the set; each editor's
 * commit then sends the whole mask or id list. Numeric setters forward one key and value through
 * setParamDynamic. Most methods first ask PatchProxy whether a redirect is registered for their
 * numeric id and, if so, return the dispatched result instead of running their own body.
 */
package com.lm.cvlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.util.SparseIntArray;

import com.lm.cvlib.common.TTDetectResult;
import com.lm.cvlib.jni.LMDetector;
import com.lm.cvlib.jni.LMSetupParam;
import com.lm.cvlib.utils.CvlibLog;
import com.lm.cvlib.utils.ImuManager;
import com.lm.cvlib.utils.TTResHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CvlibManager extends CvlibDefinition {

    /**
     * Static redirect table handed to PatchProxy.isSupport at the top of most methods; each method
     * passes its own numeric id, so a redirect can be registered for one method without touching
     * the others.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CvlibManager";
    /**
     * Device model string, read once when the class loads and sent as diviceName in the setup
     * parameters when SLAM is enabled.
     */
    private static final String DEVICE = Build.MODEL;

    // eye blink, mouth open, head yaw, head pitch, brow jump, mouth pout
    private static final Integer[] FACEACTION_CONFIG = {
            0,
            1,
            2,
            3,
            4,
            5,
    };

    /**
     * Application context, used by the TTResHelper resource checks before each ability is added
     * and by ImuManager when IMU monitoring starts.
     */
    private Context mContext;
    private LMDetector mJniDetector;
    /**
     * Native instance handle; 0 means creation failed or destroy has run. addAbility,
     * removeAbility, suspendAbility and resumeAbility test it and return false on 0; the dynamic
     * setters and doDetect pass it through as is.
     */
    private long mLMDetectorHandle;
    /**
     * The three model flags are read only when the matching ability is enabled, to fill
     * LMSetupParam: useSmallMatting for portrait (bit 256), useFastFace for face (bit 8) and
     * useFaceBeautyV3 for face beauty (bit 32768). Changing a flag has no effect on an ability
     * that is already added.
     */
    private boolean useSmallMatting = true; //是否使用小模型
    private boolean useFastFace; //是否使用极速人脸
    private boolean useFaceBeautyV3 = false; //是否使用美型v3模型

    /**
     * Number of result slots in the ring that doDetect reuses.
     */
    private int RST_BUFFER_LEN = 4;

    /**
     * Next ring slot to hand out; getDetectResult resets it to 0 when it reaches RST_BUFFER_LEN,
     * so it stays in 0..RST_BUFFER_LEN.
     */
    private int mRstBufferIndex = 0;
    /**
     * Slots are created lazily on first use and then reused; each may carry native result handles
     * that only destroy releases.
     */
    private TTDetectResult[] mRstBufferArray = new TTDetectResult[RST_BUFFER_LEN];

    /**
     * Counts logged failures of the byte-array doDetect; logging stops after ten and the counter
     * is never reset, so only the first ten failures of this manager's lifetime are logged.
     */
    private int mDoDetectErrorLogCount = 0;

    /**
     * Bit mask of abilities whose native detection was added with success. Each Ability setter
     * owns one bit, for example face 8 and hand 32, so both enabled give 40 (hex 28).
     * Integer.MIN_VALUE is bit 31, so enabling food fine classification makes the mask negative.
     */
    private int mAbilityConfig;
    /**
     * Set of tracking ids, stored with each id as both key and value so that a repeated id
     * collapses into one entry. SparseIntArray keeps keys sorted, which fixes the order of the
     * array sent to native code.
     */
    private SparseIntArray mTrackConfigArray = new SparseIntArray();

    /**
     * Both editors are built once with a back reference to this manager; editAbility and editTrack
     * return these same instances on every call.
     */
    private Ability mAbility = new Ability(this);
    private Track mTrack = new Track(this);

    /**
     * Non-null only between startImu(true) and startImu(false); updateSlamLocation uses it as the
     * sign that IMU monitoring is on.
     */
    private ImuManager mImuManager;

    /**
     * Called only from Builder.create. It iterates the tracking list here, so later changes to the
     * Builder's list do not reach this manager.
     */
    private CvlibManager(Context context, int ability, List<Integer> tracking, boolean detectVideo,
                         boolean useFastFace, boolean useSmallMatting, boolean useFaceBeautyV3) {
        // Assigned before the face ability is enabled below, because setEnableTtFace copies
        // useFastFace into the LMSetupParam it sends.
        this.useFastFace = useFastFace;
        // Use application context
        mContext = context.getApplicationContext();
        mJniDetector = new LMDetector();
        // The native call writes the new handle into this one-element array. Both a 0 return code
        // and a non-zero handle are required to accept it.
        long[] rstHandle = new long[1];
        int code = mJniDetector.createInstance(rstHandle, detectVideo);
        if (code == 0 && rstHandle[0] != 0) {
            mLMDetectorHandle = rstHandle[0];
            CvlibLog.i(TAG, "create LMDetector success，and use useFastFace:" + useFastFace + ", useSmallMatting:" + useSmallMatting);
        } else {
            // On failure the handle stays 0, so adding the face ability below fails and the later
            // pushes send a 0 handle.
            CvlibLog.i(TAG, "create LMDetector fail , code = " + code);
        }
        // Only bit 8 of the ability argument is consulted. Enabling goes through the resource
        // check and addAbility, so mAbilityConfig starts with bit 8 only if that native add
        // succeeded, not merely because the Builder asked for it.
        if ((ability & 8) > 0) {
            // Enable face detection at default
            mAbility.setEnableTtFace(true);
        }
        // Ids repeated by the Builder, for example 28 when detectFace is called twice, end up as a
        // single entry.
        for (int trackType : tracking) {
            mTrackConfigArray.put(trackType, trackType);
        }
        if (useFastFace) {
            // Track id 40 goes with fast face mode; setUseFastFace adds or removes the same id
            // when the mode changes.
            mTrackConfigArray.put(40, 40);
        }

        // These two flags are read only by setEnableTtPortrait and setEnableFaceBeauty, which run
        // through editAbility after construction, so setting them here is early enough.
        this.useSmallMatting = useSmallMatting;
        this.useFaceBeautyV3 = useFaceBeautyV3;

        // Commit configurations
        setAbilityConfig();
        setTrackingConfig();
    }

    /**
     * Releases the native instance and the native handles held in the result ring. Results already
     * returned to callers still point at the slots whose handles are zeroed here.
     */
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12003, new Class[0], Void.TYPE);
            return;
        }
        // The IMU listener is stopped first; the reference itself is kept.
        if (mImuManager != null) {
            mImuManager.stop();
        }
        mJniDetector.destroyInstance(mLMDetectorHandle);
        // Zeroing the handle makes later add, remove, suspend and resume checks return false for
        // bits not yet in the mask.
        mLMDetectorHandle = 0;
        // A slot is null if fewer than four detections ran. Each handle is set to 0 after release,
        // so a second destroy call skips it.
        for (TTDetectResult result : mRstBufferArray) {
            if (result != null && result.cvResultHandle != 0) {
                mJniDetector.destroyLMResult(result.cvResultHandle);
                result.cvResultHandle = 0;
            }
            if (result != null && result.cvFaceFittingResultHandle != 0) {
                mJniDetector.destroyFaceFittingResult(result.cvFaceFittingResultHandle);
                result.cvFaceFittingResultHandle = 0;
            }
        }
    }

    /**
     * Get ability editor
     *
     * @return ability editor
     */
    public Ability editAbility() {
        // Ability setters call native code at once for each change, but the combined mask reaches
        // setAbility only when Ability.commit runs.
        return mAbility;
    }

    /**
     * Returns false without a native call when the handle is 0 or when none of the given bits is
     * in the mask; otherwise true only when the native call returns 0. Only suspendSceneAbility
     * calls it, with bit 524288.
     */
    private boolean suspendAbility(int ability) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ability)}, this, changeQuickRedirect, false, 12004, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(ability)}, this, changeQuickRedirect, false, 12004, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (mLMDetectorHandle == 0) {
            return false;
        } else if ((mAbilityConfig & ability) == 0) {
            return false;
        } else {
            return 0 == mJniDetector.suspendAbility(mLMDetectorHandle, ability);
        }
    }

    /**
     * Mirror of suspendAbility with the same guards: false for a 0 handle or an ability not in the
     * mask, otherwise true only on a 0 native return. Only resumeSceneAbility calls it.
     */
    private boolean resumeAbility(int ability) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ability)}, this, changeQuickRedirect, false, 12005, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(ability)}, this, changeQuickRedirect, false, 12005, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (mLMDetectorHandle == 0) {
            return false;
        } else if ((mAbilityConfig & ability) == 0) {
            return false;
        } else {
            return 0 == mJniDetector.resumeAbility(mLMDetectorHandle, ability);
        }
    }

    /**
     * Idempotent per bit: if the bit is already in the mask it returns true at once, without a
     * native call and without applying the new LMSetupParam. That is why setUseFastFace removes
     * the face ability before adding it again. The bit test comes before the handle test, so an
     * already recorded bit reports true even with a 0 handle.
     */
    private boolean addAbility(int config, LMSetupParam lmSetupParam) {
        if (PatchProxy.isSupport(new Object[]{new Integer(config), lmSetupParam}, this, changeQuickRedirect, false, 12006, new Class[]{Integer.TYPE, LMSetupParam.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(config), lmSetupParam}, this, changeQuickRedirect, false, 12006, new Class[]{Integer.TYPE, LMSetupParam.class}, Boolean.TYPE)).booleanValue();
        } else if ((mAbilityConfig & config) != 0) {
            return true;
        } else if (mLMDetectorHandle == 0) {
            return false;
        } else {
            // The bit is set only after the native add returns 0. For example, enabling hand when
            // the mask is 8 gives 8 | 32 = 40; for Integer.MIN_VALUE the same OR sets the sign
            // bit.
            int ret = mJniDetector.addDetection(mLMDetectorHandle, config, lmSetupParam);
            if (ret == 0) {
                mAbilityConfig |= config;
                CvlibLog.i(TAG, "addAbility success, type = " + config);
                return true;
            }
            CvlibLog.e(TAG, "addAbility fail, type = " + config + ", code = " + ret);
            return false;
        }
    }

    /**
     * Asking to remove a bit that is not in the mask returns true without a native call, so
     * disabling an ability that was never enabled counts as success.
     */
    private boolean removeAbility(int config) {
        if (PatchProxy.isSupport(new Object[]{new Integer(config)}, this, changeQuickRedirect, false, 12007, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(config)}, this, changeQuickRedirect, false, 12007, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if ((mAbilityConfig & config) == 0) {
            return true;
        } else if (mLMDetectorHandle == 0) {
            return false;
        } else {
            int ret = mJniDetector.removeDetection(mLMDetectorHandle, config);
            mAbilityConfig &= ~config;
            if (ret == 0) {
                CvlibLog.e(TAG, "removeAbility success , config = " + config);
                return true;
            }
            CvlibLog.e(TAG, "removeAbility fail, config = " + config + ", code = " + ret);
            return false;
        }
    }

    /**
     * Sends the whole current mask, not a change. It is called from the constructor and
     * Ability.commit. The log shows hex, so face plus hand (8 | 32 = 40) appears as 28.
     */
    private void setAbilityConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12008, new Class[0], Void.TYPE);
            return;
        }
        CvlibLog.d(TAG, "setAbilityConfig: " + Integer.toHexString(mAbilityConfig));
        mJniDetector.setAbility(mLMDetectorHandle, mAbilityConfig);
    }

    /**
     * Only edits the local id set. Putting an id that is present or deleting one that is absent
     * changes nothing, and native code sees the result only on the next setTrackingConfig.
     */
    private void setEnableTrack(int config, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(config), new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12009, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(config), new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12009, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (enable) {
            mTrackConfigArray.put(config, config);
        } else {
            mTrackConfigArray.delete(config);
        }
    }

    /**
     * Copies the set into an int array in ascending id order and sends it whole. For example, ids
     * added as 28, 0, 26 are sent as [0, 26, 28]; an empty set sends an empty array.
     */
    private void setTrackingConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12010, new Class[0], Void.TYPE);
            return;
        }
        int[] array = new int[mTrackConfigArray.size()];
        for (int i = 0; i < mTrackConfigArray.size(); i++) {
            array[i] = mTrackConfigArray.valueAt(i);
        }
        CvlibLog.d(TAG, "setTrackingConfig: " + Arrays.toString(array));
        mJniDetector.setTrackingConfig(mLMDetectorHandle, array);
    }

    public Track editTrack() {
        return mTrack;
    }

    /**
     * Hands out ring slots in order 0, 1, 2, 3, 0, and so on. Trace: with the index at 3, slot 3
     * is returned and the index becomes 4; the next call sees 4 == RST_BUFFER_LEN, resets to 0 and
     * returns slot 0. A result a caller holds is therefore overwritten on the fourth later call,
     * and callers that need it longer must copy it.
     */
    private TTDetectResult getDetectResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12011, new Class[0], TTDetectResult.class)) {
            return (TTDetectResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12011, new Class[0], TTDetectResult.class);
        }
        if (mRstBufferIndex == RST_BUFFER_LEN) {
            mRstBufferIndex = 0;
        }
        int i = mRstBufferIndex++ % RST_BUFFER_LEN;
        if (mRstBufferArray[i] == null) {
            mRstBufferArray[i] = new TTDetectResult();
        }
        TTDetectResult rst = mRstBufferArray[i];
        // Only these counters, the background mask fields and the result code are cleared; other
        // fields, such as the native result handles, stay with the slot until native code writes
        // them again or destroy releases them. resultCode -1 stands until the native call sets it.
        rst.faceCount = 0;
        rst.cvBagMask = null;
        rst.hasCvBgMask = false;
        rst.resultCode = -1;
        rst.faceAttributeCount = 0;
        rst.handCount = 0;
        rst.faceExtraCount = 0;
        return rst;
    }

    /**
     * The native call receives filpAix before rotate, the reverse of this method's argument order,
     * along with the current wall-clock time in milliseconds as the frame timestamp.
     */
    public TTDetectResult doDetect(byte[] imageData, int imageWidth, int rotate, int imageFormat, int filpAix) {
        if (PatchProxy.isSupport(new Object[]{imageData, new Integer(imageWidth), new Integer(rotate), new Integer(imageFormat), new Integer(filpAix)}, this, changeQuickRedirect, false, 12012, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, TTDetectResult.class)) {
            return (TTDetectResult) PatchProxy.accessDispatch(new Object[]{imageData, new Integer(imageWidth), new Integer(rotate), new Integer(imageFormat), new Integer(filpAix)}, this, changeQuickRedirect, false, 12012, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, TTDetectResult.class);
        }
        TTDetectResult rst = getDetectResult();
        rst.resultCode = mJniDetector.doDetectWithByte(rst, mLMDetectorHandle, imageData, imageWidth, imageFormat, filpAix, rotate, System.currentTimeMillis());
        // A non-zero result code is logged only for the first ten failures, so that a run of
        // failing frames cannot flood the log.
        if (rst.resultCode != 0 && mDoDetectErrorLogCount < 10) {
            // do not log too much
            mDoDetectErrorLogCount++;
            CvlibLog.e(TAG, "doDetect err = " + rst.resultCode);
        }
        return rst;
    }

    /**
     * Heap buffers are sent through the byte-array overload with their backing array; only direct
     * buffers go to the native buffer entry point, which reads the memory in place. Errors on the
     * direct path are not counted or logged.
     */
    public TTDetectResult doDetect(ByteBuffer buffer, int imageWidth, int rotate, int imageFormat, int filpAix) {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(imageWidth), new Integer(rotate), new Integer(imageFormat), new Integer(filpAix)}, this, changeQuickRedirect, false, 12013, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, TTDetectResult.class)) {
            return (TTDetectResult) PatchProxy.accessDispatch(new Object[]{buffer, new Integer(imageWidth), new Integer(rotate), new Integer(imageFormat), new Integer(filpAix)}, this, changeQuickRedirect, false, 12013, new Class[]{ByteBuffer.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, TTDetectResult.class);
        } else if (!buffer.isDirect()) {
            return doDetect(buffer.array(), imageWidth, rotate, imageFormat, filpAix);
        } else {
            TTDetectResult rst = getDetectResult();
            rst.resultCode = mJniDetector.doDetectWithBuffer(rst, mLMDetectorHandle, buffer, imageWidth, imageFormat, filpAix, rotate, System.currentTimeMillis());
            return rst;
        }
    }

    /**
     * Takes the same ring slot path as the other overloads; the result code is stored but not
     * logged.
     */
    public TTDetectResult doDetect(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 12014, new Class[]{Bitmap.class}, TTDetectResult.class)) {
            return (TTDetectResult) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 12014, new Class[]{Bitmap.class}, TTDetectResult.class);
        }
        TTDetectResult rst = getDetectResult();
        rst.resultCode = mJniDetector.doDetectWithBitmap(rst, mLMDetectorHandle, bitmap, 0, System.currentTimeMillis());
        return rst;
    }

    /**
     * Static, so the logger set here is used by CvlibLog for every manager.
     */
    public static void setLogger(ICvlibLog logger) {
        if (PatchProxy.isSupport(new Object[]{logger}, (Object) null, changeQuickRedirect, true, 12015, new Class[]{ICvlibLog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logger}, (Object) null, changeQuickRedirect, true, 12015, new Class[]{ICvlibLog.class}, Void.TYPE);
            return;
        }
        CvlibLog.setLog(logger);
    }

    /**
     * 设备运动和SLAM相机位置同步
     */
    public void updateSlamLocation(float x, float y) {
        if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 12016, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, 12016, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else if (mImuManager != null) {
            mJniDetector.updateSlamLocation(x, y);
        }
    }

    /**
     * 开启（或关闭）IMU运动监测 仅SLAM能力需要
     *
     * @param start true为开始 false为关闭
     */
    public void startImu(boolean start) {
        if (PatchProxy.isSupport(new Object[]{new Byte(start ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12017, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(start ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12017, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (start && mImuManager == null) {
            mImuManager = new ImuManager(mContext, mLMDetectorHandle);
            mImuManager.start();
        }
        if (!start && mImuManager != null) {
            mImuManager.stop();
            mImuManager = null;
        }
    }

    /**
     * 人脸检测间隔帧设置
     */
    public void setTtFaceDetectInterval(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12018, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12018, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Sent under key 1000 as an int.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1000, value);
        CvlibLog.i(TAG, "setTtFaceDetectInterval " + value);
    }

    /**
     * 人脸磨皮系数设置
     */
    public void setTtFaceSmoothLevel(float level) {
        if (PatchProxy.isSupport(new Object[]{new Float(level)}, this, changeQuickRedirect, false, 12019, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(level)}, this, changeQuickRedirect, false, 12019, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Sent under key 1001. setEnableTtFace also sends 1.6 here each time it passes the
        // resource check.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1001, level);
        CvlibLog.i(TAG, "setTtFaceSmoothLevel " + level);
    }

    /**
     * 手势检测最大手势数量
     */
    public void setTtHandDetectLimit(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12020, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12020, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Sent under key 1002 as a float; setEnableHandPair sends 2.0 or 1.0 through here.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1002, value);
        CvlibLog.i(TAG, "setTtHandDetectLimit " + value);
    }

    /**
     * 根据性别得分更新性别（男）
     */
    public void setTtFaceMaleScoreRange(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12021, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12021, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Key 1003; the female counterpart uses key 1006, not the next number.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1003, value);
        CvlibLog.i(TAG, "setTtFaceMaleScoreRange=" + value);
    }

    /**
     * 根据性别得分更新性别（女）
     */
    public void setTtFaceFemaleScoreRange(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12022, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12022, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Key 1006, while the neighbouring attribute keys 1004 and 1005 belong to
        // setFaceAttrativeThreshold and setFaceAttributeDetectStep.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1006, value);
        CvlibLog.i(TAG, "setTtFaceFemaleScoreRange=" + value);
    }

    /**
     * 设置颜控模型的阈值
     */
    public void setFaceAttrativeThreshold(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12023, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12023, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Key 1004, sent as a float.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1004, value);
        CvlibLog.i(TAG, "setFaceAttrativeThreshold=" + value);
    }

    /**
     * 属性算法的检测频率设置
     */
    public void setFaceAttributeDetectStep(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12024, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12024, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Key 1005, sent as an int.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1005, value);
        CvlibLog.i(TAG, "setFaceAttributeDetectStep: " + value);
    }

    /**
     * 设置置信度的阈值
     */
    public void setSceneCategoryThreshol(int config, float value) {
        // Unlike the other dynamic setters, the key comes from the caller. The redirect test is
        // written the other way round here but has the same effect: native code runs only when no
        // redirect is registered.
        if (!PatchProxy.isSupport(new Object[]{new Integer(config), new Float(value)}, this, changeQuickRedirect, false, 12025, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            mJniDetector.setParamDynamic(mLMDetectorHandle, config, value);
            CvlibLog.i(TAG, "setSceneCategoryThreshol key:" + config + " value:" + value);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(config), new Float(value)}, this, changeQuickRedirect, false, 12025, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
        }
    }

    /**
     * 识别手势类别的过程中是否可以同时检测出双手势
     */
    public void setTtHandUseDoubleGesture(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12026, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12026, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Key 1007, sent as an int.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1007, value);
        CvlibLog.i(TAG, "setTtHandUseDoubleGesture: " + value);
    }

    /**
     * 设置自适应调节检测帧数
     */
    public void setTtHandAlgoAutoMode(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12027, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12027, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Key 1009; the low power setter below uses 1008, so the key order does not follow the
        // method order.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1009, value);
        CvlibLog.i(TAG, "setTtHandAutoMode: " + value);
    }

    /**
     * 设置是否自适应调节检测间隔（低功耗）
     */
    public void setTtHandAlgoLowPowerMode(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12028, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 12028, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Key 1008, sent as an int.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1008, value);
        CvlibLog.i(TAG, "setTtHandAlgoLowPowerMode: " + value);
    }

    /**
     * 如果耗时超过多少就调整频率 当自适应调节检测帧数时，该值代表耗时多少，就开始降低帧数
     */
    public void setTtHandAlgoTimeElapsedThreshold(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12029, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12029, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Key 1010, sent as a float.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1010, value);
        CvlibLog.i(TAG, "setTtHandAlgoTimeElapsedThreshold: " + value);
    }

    /**
     * 设置多少帧后开始调整频率 当自适应调节检测帧数时，连续多少帧时间耗时超过阈值，就开始调整
     */
    public void setTtHandAlgoMaxTestFrame(float value) {
        if (PatchProxy.isSupport(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12030, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(value)}, this, changeQuickRedirect, false, 12030, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Key 1011; the frame count is sent as a float.
        mJniDetector.setParamDynamic(mLMDetectorHandle, 1011, value);
        CvlibLog.i(TAG, "setTtHandAlgoMaxTestFrame: " + value);
    }

    /**
     * 设置输入图像的长宽
     */
    public void setImageSize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12031, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 12031, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        CvlibLog.i(TAG, "setImageSize, width=" + width + " height=" + height);
        // Size is sent to native code at once; nothing is stored on the Java side.
        mJniDetector.setImageSize(mLMDetectorHandle, width, height);
    }

    /**
     * 切换极速人脸
     */
    public void setUseFastFace(boolean useFastFace) {
        if (PatchProxy.isSupport(new Object[]{new Byte(useFastFace ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12032, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(useFastFace ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12032, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.useFastFace != useFastFace) {
            this.useFastFace = useFastFace;
            // Remove first because addAbility skips a bit that is already set; only after removal
            // does the re-add build a new LMSetupParam with the new useFastFace value. The re-add
            // also resets the smooth level to 1.6.
            mAbility.setEnableFace(false);
            mAbility.setEnableFace(true);
            // Resends the mask, which is 8-bit set again if the re-add worked.
            mAbility.commit();
            // Track id 40 follows the mode, as in the constructor, and the id list is pushed at
            // once rather than waiting for Track.commit.
            setEnableTrack(40, this.useFastFace);
            setTrackingConfig();
            Log.i(TAG, "change useFastFace:" + useFastFace);
        }
    }

    /**
     * Sink for setLogger; the two e overloads let a logger receive an error with or without a
     * Throwable.
     */
    public interface ICvlibLog {
        void d(String tag, String message);

        void i(String tag, String message);

        void e(String tag, String error);

        void e(String tag, String error, Throwable tr);
    }

    /**
     * Collects configuration for create. Each create call builds a new manager with its own native
     * instance from the current Builder state.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context mContext;
        private List<Integer> mTrackingConfig = new ArrayList<>();
        private int mAbilityConfig;
        private boolean detectVideo = true;
        /**
         * Defaults are read from CvlibConfig when the Builder is constructed, so later changes to
         * CvlibConfig do not affect an existing Builder.
         */
        private boolean useFastFace = CvlibConfig.useFastFaceMode;
        private boolean useSmallMatting = CvlibConfig.useSmallMatting;
        private boolean useFaceBeautyV3 = CvlibConfig.useFaceBeautyV3;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        /**
         * Sets bit 8, the only ability bit the constructor reads, and track id 28; the six face
         * action ids follow only when CvlibConfig.detectFaceAction is true at call time.
         */
        public Builder detectFace() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12062, new Class[0], Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12062, new Class[0], Builder.class);
            }
            mAbilityConfig |= 8;
            mTrackingConfig.add(28);
            if (CvlibConfig.detectFaceAction) {
                mTrackingConfig.addAll(Arrays.asList(FACEACTION_CONFIG));
            }
            return this;
        }

        /**
         * Same as detectFace() but the caller chooses whether the six face action ids 0 to 5 are
         * added.
         */
        public Builder detectFace(boolean detectFaceAction) {
            if (PatchProxy.isSupport(new Object[]{new Byte(detectFaceAction ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12063, new Class[]{Boolean.TYPE}, Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{new Byte(detectFaceAction ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12063, new Class[]{Boolean.TYPE}, Builder.class);
            }
            mAbilityConfig |= 8;
            mTrackingConfig.add(28);
            if (detectFaceAction) {
                mTrackingConfig.addAll(Arrays.asList(FACEACTION_CONFIG));
            }
            return this;
        }

        /**
         * detectVideo already defaults to true, so the main effect is track id 26. If detectImage
         * is also called, the last call sets the flag while both ids stay in the list.
         */
        public Builder detectVideo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12064, new Class[0], Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12064, new Class[0], Builder.class);
            }
            mTrackingConfig.add(26);
            detectVideo = true;
            return this;
        }

        /**
         * Adds track id 38 and makes the constructor create the native instance with detectVideo
         * false.
         */
        public Builder detectImage() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12065, new Class[0], Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12065, new Class[0], Builder.class);
            }
            mTrackingConfig.add(38);
            detectVideo = false;
            return this;
        }

        /**
         * These three setters skip the redirect check and only overwrite the CvlibConfig defaults.
         */
        public Builder useFastFaceMode(boolean useFastFace) {
            this.useFastFace = useFastFace;
            return this;
        }

        public Builder useSmallMatting(boolean useSmallMatting) {
            this.useSmallMatting = useSmallMatting;
            return this;
        }

        public Builder useFaceBeautyV3(boolean useFaceBeautyV3) {
            this.useFaceBeautyV3 = useFaceBeautyV3;
            return this;
        }

        public CvlibManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12066, new Class[0], CvlibManager.class)) {
                return (CvlibManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12066, new Class[0], CvlibManager.class);
            }
            // Passes the list itself; the constructor copies its ids into a SparseIntArray during
            // construction.
            return new CvlibManager(mContext, mAbilityConfig, mTrackingConfig, detectVideo, useFastFace, useSmallMatting, useFaceBeautyV3);
        }
    }

    /**
     * Fluent editor that maps each named feature to one tracking id in the manager's id set.
     * Nothing reaches native code until commit, so a chain of setters is sent as one list.
     */
    public static class Track {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CvlibManager manager;

        public Track(CvlibManager CvlibManager) {
            manager = CvlibManager;
        }

        /**
         * Ids 0 to 5 are the FACEACTION_CONFIG ids, so these six setters can remove face actions
         * that detectFace added.
         */
        public Track setEnableEyeBlink(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12067, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12067, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(0, enabled);
            return this;
        }

        public Track setEnableMouthOpen(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12068, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12068, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(1, enabled);
            return this;
        }

        public Track setEnableHeadYaw(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12069, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12069, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(2, enabled);
            return this;
        }

        public Track setEnableHeadPitch(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12070, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12070, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(3, enabled);
            return this;
        }

        public Track setEnableBrowJump(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12071, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12071, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(4, enabled);
            return this;
        }

        public Track setEnableMouthPout(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12072, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12072, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(5, enabled);
            return this;
        }

        public Track setEnableVideo(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12073, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12073, new Class[]{Boolean.TYPE}, Track.class);
            }
            // Id 26 is also the id Builder.detectVideo adds.
            manager.setEnableTrack(26, enabled);
            return this;
        }

        public Track setEnableImage(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12074, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12074, new Class[]{Boolean.TYPE}, Track.class);
            }
            // Toggles id 27, which is a different id from the 38 that Builder.detectImage adds, so
            // it does not remove that one.
            manager.setEnableTrack(27, enabled);
            return this;
        }

        public Track setEnableFaceExtra(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12075, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12075, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(36, enabled);
            return this;
        }

        public Track setEnableFace(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12076, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12076, new Class[]{Boolean.TYPE}, Track.class);
            }
            // Id 28 is the id both detectFace overloads add.
            manager.setEnableTrack(28, enabled);
            return this;
        }

        public Track setEnableHand(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12077, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12077, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(30, enabled);
            return this;
        }

        public Track setEnableIris(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12078, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12078, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(32, enabled);
            return this;
        }

        /**
         * The hand gesture ids (12, 11, 6, 16, 24, 9) are plain tracking ids, not mask bits, and
         * are not in any order.
         */
        public Track setEnableHandGood(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12079, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12079, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(12, enabled);
            return this;
        }

        public Track setEnableHandPalm(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12080, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12080, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(11, enabled);
            return this;
        }

        public Track setEnableHandLove(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12081, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12081, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(6, enabled);
            return this;
        }

        public Track setEnableHandHoldUp(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12082, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12082, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(16, enabled);
            return this;
        }

        public Track setEnableHandCongretulate(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12083, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12083, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(24, enabled);
            return this;
        }

        public Track setEnableHandFingerheart(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12084, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12084, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(9, enabled);
            return this;
        }

        public Track setEnableHandKeyPoint(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12085, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12085, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(37, enabled);
            return this;
        }

        /**
         * Face attribute ids are 39 and 60 to 64.
         */
        public Track setEnableGender(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12086, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12086, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(39, enabled);
            return this;
        }

        public Track setEnableAge(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12087, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12087, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(60, enabled);
            return this;
        }

        public Track setEnableHappyScore(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12088, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12088, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(61, enabled);
            return this;
        }

        public Track setEnableAttrative(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12089, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12089, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(62, enabled);
            return this;
        }

        public Track setEnableExpression(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12090, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12090, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(63, enabled);
            return this;
        }

        /**
         * Id 101; the face fitting light setter below uses 100.
         */
        public Track setEnableMouthMask(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12091, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12091, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(101, enabled);
            return this;
        }

        public Track setEnableRacial(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12092, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12092, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(64, enabled);
            return this;
        }

        public Track setEnableHairReflector(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12093, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12093, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(65, enabled);
            return this;
        }

        public Track setEnableFaceFittingLight(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12094, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12094, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(100, enabled);
            return this;
        }

        /**
         * Id 41. Id 40, fast face mode, has no setter here and is managed by the manager itself.
         */
        public Track setEnableFaceForceDetect(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12095, new Class[]{Boolean.TYPE}, Track.class)) {
                return (Track) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12095, new Class[]{Boolean.TYPE}, Track.class);
            }
            manager.setEnableTrack(41, enabled);
            return this;
        }

        /**
         * Sends the whole current id set through setTrackingConfig.
         */
        public void commit() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12096, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12096, new Class[0], Void.TYPE);
            } else {
                manager.setTrackingConfig();
            }
        }
    }

    /**
     * Ability editor. Each setter that loads a model first runs its TTResHelper resource check and
     * returns false, without touching the mask, if that fails; it then adds or removes one ability
     * bit. The mask is sent to native code only on commit.
     */
    public static class Ability {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CvlibManager manager;

        public Ability(CvlibManager CvlibManager) {
            manager = CvlibManager;
        }

        /**
         * The three public face, face attribute and hand setters delegate to private methods that
         * hold the logic.
         */
        public boolean setEnableFace(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12033, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12033, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            }
            return setEnableTtFace(enabled);
        }

        public boolean setEnableFaceAttribute(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12034, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12034, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            }
            return setEnableTtFaceAttribute(enabled);
        }

        public boolean setEnableHand(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12035, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12035, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            }
            return setEnableTtHand(enabled);
        }

        /**
         * Bit 8. The new LMSetupParam carries the current useFastFace value.
         */
        private boolean setEnableTtFace(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12036, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12036, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtFaceRes(manager.mContext)) {
                    return false;
                }
                LMSetupParam lmSetupParam = new LMSetupParam();
                lmSetupParam.useFastFace = manager.useFastFace;
                boolean result = manager.addAbility(8, lmSetupParam);
                // The smooth level 1.6 is sent after every add attempt that passed the resource
                // check, whether the add succeeded, failed, or found the bit already set.
                manager.setTtFaceSmoothLevel(1.6f);
                return result;
            } else {
                return manager.removeAbility(8);
            }
        }

        /**
         * Bit 16, added with no setup parameters.
         */
        private boolean setEnableTtFaceAttribute(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12037, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12037, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtFaceAttriRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(16, null);
            } else {
                return manager.removeAbility(16);
            }
        }

        /**
         * Bit 32, added with no setup parameters.
         */
        private boolean setEnableTtHand(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12038, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12038, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtHandRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(32, null);
            } else {
                return manager.removeAbility(32);
            }
        }

        /**
         * Bit 256; useSmallMatting is copied into the setup parameters, so it must be set before
         * this is enabled.
         */
        public boolean setEnableTtPortrait(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12039, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12039, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtPmRes(manager.mContext)) {
                    return false;
                }
                LMSetupParam param = new LMSetupParam();
                param.useSmallMatting = manager.useSmallMatting;
                return manager.addAbility(256, param);
            } else {
                return manager.removeAbility(256);
            }
        }

        /**
         * Bit 512 for hair.
         */
        public boolean setEnableTtHair(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12040, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12040, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtHairRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(512, null);
            } else {
                return manager.removeAbility(512);
            }
        }

        /**
         * Bit 64 for cat face.
         */
        public boolean setEnableCatFace(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12041, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12041, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtCatFaceRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(64, null);
            } else {
                return manager.removeAbility(64);
            }
        }

        /**
         * Bit 1024 for sky.
         */
        public boolean setEnableSky(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12042, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12042, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtSkyRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(1024, null);
            } else {
                return manager.removeAbility(1024);
            }
        }

        /**
         * Bit 4096. The IMU starts before the sensor flags are read, because they come from
         * mImuManager, which exists only after startImu(true). Disabling stops the IMU before the
         * ability is removed.
         */
        public boolean setEnableSlam(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12043, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12043, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtSlamRes(manager.mContext)) {
                    return false;
                }
                manager.startImu(true);
                LMSetupParam param = new LMSetupParam();
                param.diviceName = DEVICE;
                param.hasAcceleratorSeneor = manager.mImuManager.hasAcceleratorSeneor();
                param.hasGravitySensor = manager.mImuManager.hasGravitySensor();
                param.hasGyroscopeSensor = manager.mImuManager.hasGyroscopeSensor();
                param.hasRotationVectorSensor = manager.mImuManager.hasRotationVectorSensor();
                return manager.addAbility(4096, param);
            } else {
                manager.startImu(false);
                return manager.removeAbility(4096);
            }
        }

        /**
         * Bit 128 for mug.
         */
        public boolean setEnableMug(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12044, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12044, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtMugRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(128, null);
            } else {
                return manager.removeAbility(128);
            }
        }

        /**
         * Bit 8192 for skeleton.
         */
        public boolean setEnableSkeleton(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12045, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12045, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtSkeletonRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(8192, null);
            } else {
                return manager.removeAbility(8192);
            }
        }

        /**
         * Bit 16384; unlike most setters there is no resource check.
         */
        public boolean setEnableBling(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12046, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12046, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                return manager.addAbility(16384, null);
            } else {
                return manager.removeAbility(16384);
            }
        }

        /**
         * Bit 32768. The V3 resource check runs whether or not useFaceBeautyV3 is set; that flag
         * only goes into the setup parameters.
         */
        public boolean setEnableFaceBeauty(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12047, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12047, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                if (!TTResHelper.handleTtFaceBeautyV3Res(manager.mContext)) {
                    return false;
                }
                LMSetupParam lmSetupParam = new LMSetupParam();
                lmSetupParam.useBeautyModelV3 = manager.useFaceBeautyV3;
                return manager.addAbility(32768, lmSetupParam);
            } else {
                return manager.removeAbility(32768);
            }
        }

        /**
         * Owns no ability bit: it changes the hand detect limit to 2.0 or 1.0 and returns true
         * whether or not the hand ability is on.
         */
        public boolean setEnableHandPair(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12048, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12048, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else {
                manager.setTtHandDetectLimit(enabled ? 2.0f : 1.0f);
                return true;
            }
        }

        /**
         * Bit 28 (268435456), with no resource check.
         */
        public boolean setEnableGrainImage(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12049, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12049, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                return manager.addAbility(268435456, null);
            } else {
                return manager.removeAbility(268435456);
            }
        }

        /**
         * Bit 29 (536870912) for atmosphere.
         */
        public boolean setEnableAtmosphere(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12050, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12050, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                if (!TTResHelper.handleAtmosphereRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(536870912, null);
            } else {
                return manager.removeAbility(536870912);
            }
        }

        /**
         * Bit 18 (262144). Face fitting results carry a separate native handle that destroy
         * releases.
         */
        public boolean setEnableFaceFitting(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12051, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12051, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                if (!TTResHelper.handleFaceFittingRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(262144, null);
            } else {
                return manager.removeAbility(262144);
            }
        }

        /**
         * Bit 19 (524288); suspendSceneAbility and resumeSceneAbility work on the same bit.
         */
        public boolean setEnableSceneClassification(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12052, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12052, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                if (!TTResHelper.handleSceneClassificationRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(524288, null);
            } else {
                return manager.removeAbility(524288);
            }
        }

        /**
         * Returns false without a native call when scene classification is not enabled or the
         * handle is 0.
         */
        public boolean suspendSceneAbility() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12053, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12053, new Class[0], Boolean.TYPE)).booleanValue();
            }
            return manager.suspendAbility(524288);
        }

        /**
         * Same guards as suspendSceneAbility.
         */
        public boolean resumeSceneAbility() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12054, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12054, new Class[0], Boolean.TYPE)).booleanValue();
            }
            return manager.resumeAbility(524288);
        }

        /**
         * Bit 20 (1048576).
         */
        public boolean setEnableFoodClassification(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12055, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12055, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                if (!TTResHelper.handleFoodClassificationRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(1048576, null);
            } else {
                return manager.removeAbility(1048576);
            }
        }

        /**
         * Bit 31, Integer.MIN_VALUE. Unlike the other setters it logs when its resources are
         * missing.
         */
        public boolean setEnableFoodFineClassification(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12056, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12056, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                if (!TTResHelper.handleFoodFineClassificationRes(manager.mContext)) {
                    CvlibLog.e("CvlibManager", "setEnableFoodFineClassification: res unhandle!");
                    return false;
                }
                return manager.addAbility(Integer.MIN_VALUE, null);
            } else {
                return manager.removeAbility(Integer.MIN_VALUE);
            }
        }

        /**
         * Bit 21 (2097152).
         */
        public boolean setEnableLightClassification(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12057, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12057, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                if (!TTResHelper.handleLightClassificationRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(2097152, null);
            } else {
                return manager.removeAbility(2097152);
            }
        }

        /**
         * Bit 23 (8388608).
         */
        public boolean setEnableFeast(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12058, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12058, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtFeastRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(8388608, null);
            } else {
                return manager.removeAbility(8388608);
            }
        }

        /**
         * Bit 22 (4194304).
         */
        public boolean setEnableRedEnvelope(boolean enable) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12059, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12059, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enable) {
                if (!TTResHelper.handleTtRedEnvelopeRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(4194304, null);
            } else {
                return manager.removeAbility(4194304);
            }
        }

        /**
         * Bit 24 (16777216).
         */
        public boolean setEnableDumpling(boolean enabled) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12060, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 12060, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
            } else if (enabled) {
                if (!TTResHelper.handleTtDumplingRes(manager.mContext)) {
                    return false;
                }
                return manager.addAbility(16777216, null);
            } else {
                return manager.removeAbility(16777216);
            }
        }

        /**
         * Sends the whole current mask through setAbilityConfig; call it after a batch of setters
         * so that native code receives the final mask.
         */
        public void commit() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12061, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12061, new Class[0], Void.TYPE);
            } else {
                manager.setAbilityConfig();
            }
        }
    }
}
