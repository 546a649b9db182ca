/*
 * Holds the camera section of the server device config: feature switches, size limits and
 * per-camera preview settings, with the front and back cameras as nested SubCameraInfo sections
 * under the keys "front" and "back". The converters convertNum and SubCameraInfo.convertEnable
 * return the parsed value and also set hasCameraNum, hasBackCamera and hasFrontCamera, which have
 * no keys of their own. reset restores defaults, some taken from LocalCameraInfo device checks,
 * and drops the cached resize map that getHdPicResizeInfo builds lazily. Methods guarded by
 * PatchProxy.isSupport hand the call to PatchProxy.accessDispatch when it returns true and skip
 * their own body.
 */
package com.lemon.faceu.common.compatibility;

import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class SvrCameraInfo extends SvrConfigBase {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SvrDeviceInfo.ConfigHandler(key = "supportCameraV2")
    public boolean supportCameraV2;
    /**
     * Has no config key: convertNum sets it when the parsed camera count is above zero, and reset
     * clears it.
     */
    public boolean hasCameraNum;
    /**
     * Set only by SubCameraInfo.convertEnable for a key name containing "back", as hasFrontCamera
     * is for "front"; reset clears both.
     */
    public boolean hasBackCamera;
    public boolean hasFrontCamera;
    @SvrDeviceInfo.ConfigHandler(key = "forceportrait")
    public boolean forcePortrait;
    @SvrDeviceInfo.ConfigHandler(key = "twelvedegree")
    public int mTwelveDegree;
    @SvrDeviceInfo.ConfigHandler(key = "directioncw")
    public boolean mDirectionCW;
    @SvrDeviceInfo.ConfigHandler(key = "unuseSysFaceDetector")
    public boolean unuseSysFaceDetector;
    @SvrDeviceInfo.ConfigHandler(key = "allowfrontcamerafocus")
    public boolean allowFrontCameraFocus;
    @SvrDeviceInfo.ConfigHandler(key = "shouldUpdateImageBeforeTakePicture")
    public boolean shouldUpdateImageBeforeTakePicture;
    @SvrDeviceInfo.ConfigHandler(key = "supportFrontFlash")
    public boolean supportFrontFlash;
    @SvrDeviceInfo.ConfigHandler(key = "supportHDPicture")
    public boolean supportHDPicture;
    @SvrDeviceInfo.ConfigHandler(key = "refreshCamTex")
    public boolean refreshCamTex;
    @SvrDeviceInfo.ConfigHandler(key = "enableHighQuality")
    public boolean enableHighQuality;
    @SvrDeviceInfo.ConfigHandler(key = "previewBufCnt")
    public int previewBufCnt;
    /**
     * Bit mask of ZSL_PICTURE and ZSL_VIDEO; the default 3 has both bits set.
     */
    @SvrDeviceInfo.ConfigHandler(key = "zsl")
    public int zsl;
    @SvrDeviceInfo.ConfigHandler(key = "support2XMaxSide")
    public int support2XMaxSide;
    @SvrDeviceInfo.ConfigHandler(key = "support3XMaxSide")
    public int support3XMaxSide;
    @SvrDeviceInfo.ConfigHandler(key = "useSurfaceTexturePreview")
    public boolean useSurfaceTexturePreview;
    @SvrDeviceInfo.ConfigHandler(key = "freezePreview")
    public boolean freezePreview;
    @SvrDeviceInfo.ConfigHandler(key = "forbidpboreader")
    public boolean forbidPboReader;
    @SvrDeviceInfo.ConfigHandler(key = "num", converter = "convertNum")
    public int cameraNum;
    @SvrDeviceInfo.ConfigHandler(key = "hdPicResize")
    public String hdPicResize;
    public static final int ZSL_PICTURE = 0x1;
    public static final int ZSL_VIDEO = 0x2;
    /**
     * Keys under "front" and "back" fill these SubCameraInfo objects, each an inner instance bound
     * to this SvrCameraInfo so its converter can write the outer camera flags.
     */
    @SvrDeviceInfo.ConfigHandler(key = "front")
    public SvrCameraInfo.SubCameraInfo frontCameraInfo = new SubCameraInfo();

    @SvrDeviceInfo.ConfigHandler(key = "back")
    public SubCameraInfo backCameraInfo = new SubCameraInfo();

    /**
     * The value 2 lets SvrDeviceInfo.markHighQualityOnce turn on the user's high-quality setting;
     * reset gives special models 0 instead.
     */
    @SvrDeviceInfo.ConfigHandler(key = "supportHDPictureSwitcher")
    public int supportHDPictureSwitcher;

    @SvrDeviceInfo.ConfigHandler(key = "defaultPicSize")
    public int defaultPicSize;
    /**
     * Read by the camera screen: enabled and captureMode gate RenderCapability's preview and capture,
     * maxFaceCount (0 for the default) caps face detection, and the rest set the preview options.
     */
    @SvrDeviceInfo.ConfigHandler(key = "enabled")
    public boolean enabled = true;
    @SvrDeviceInfo.ConfigHandler(key = "captureMode")
    public int captureMode = 1;
    @SvrDeviceInfo.ConfigHandler(key = "captureType")
    public int captureType;
    @SvrDeviceInfo.ConfigHandler(key = "releaseRendererOnPause")
    public boolean releaseRendererOnPause;
    @SvrDeviceInfo.ConfigHandler(key = "maxFaceCount")
    public int maxFaceCount;
    @SvrDeviceInfo.ConfigHandler(key = "noiseReduction")
    public boolean noiseReduction;
    @SvrDeviceInfo.ConfigHandler(key = "mirrored")
    public boolean mirrored;
    @SvrDeviceInfo.ConfigHandler(key = "hdPreview")
    public boolean hdPreview;
    /**
     * Cache for getHdPicResizeInfo; null means not parsed yet, and reset sets it back to null
     * along with hdPicResize.
     */
    private Map<String, Point> hdPicResizeMap;

    /**
     * Sets defaults without calling reset, so supportHDPicture, freezePreview and the
     * special-model pair keep plain defaults here instead of LocalCameraInfo's answers until reset
     * runs, as SvrDeviceInfo.initDeviceInfo does before parsing.
     */
    public SvrCameraInfo() {
        mTwelveDegree = 0;
        mDirectionCW = true;
        allowFrontCameraFocus = false;
        unuseSysFaceDetector = false;
        shouldUpdateImageBeforeTakePicture = false;
        supportFrontFlash = false;
        supportHDPictureSwitcher = 2;
        refreshCamTex = true;
        previewBufCnt = 3;
        defaultPicSize = 7296;
        zsl = 3;
        support2XMaxSide = 2560;
        support3XMaxSide = 3264;
        freezePreview = false;
        useSurfaceTexturePreview = this.getDefaultCamera2Value();
        supportCameraV2 = this.getDefaultCamera2Value();
    }

    /**
     * Puts the listed fields back to their pre-parse defaults so values from an earlier config
     * don't survive a re-parse; both SubCameraInfo sections are reset in place rather than
     * replaced.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 417, new Class[0], Void.TYPE);
        } else {
            cameraNum = 0;
            hasCameraNum = false;
            hasFrontCamera = false;
            hasBackCamera = false;
            forcePortrait = false;
            mDirectionCW = true;
            mTwelveDegree = 0;
            allowFrontCameraFocus = false;
            unuseSysFaceDetector = false;
            shouldUpdateImageBeforeTakePicture = false;
            frontCameraInfo.reset();
            backCameraInfo.reset();
            supportFrontFlash = false;
            // Unlike the constructor, this flag and freezePreview start from LocalCameraInfo's
            // device checks instead of false.
            supportHDPicture = LocalCameraInfo.isSupportHDPicture();
            refreshCamTex = true;
            previewBufCnt = 3;
            forbidPboReader = false;
            hdPicResize = null;
            hdPicResizeMap = null;
            zsl = 3;
            support2XMaxSide = 2560;
            support3XMaxSide = 3264;
            freezePreview = LocalCameraInfo.isMixModel();
            enabled = true;
            captureMode = 1;
            captureType = 0;
            releaseRendererOnPause = false;
            maxFaceCount = 0;
            noiseReduction = false;
            mirrored = false;
            hdPreview = false;
            // Models that LocalCameraInfo.isSpecialModel reports get 0 for both the switcher and
            // defaultPicSize, so markHighQualityOnce does not fire for them unless the parsed
            // config sets the switcher to 2.
            if (LocalCameraInfo.isSpecialModel()) {
                supportHDPictureSwitcher = 0;
                defaultPicSize = 0;
            } else {
                supportHDPictureSwitcher = 2;
                defaultPicSize = 7296;
            }

            useSurfaceTexturePreview = this.getDefaultCamera2Value();
            supportCameraV2 = this.getDefaultCamera2Value();
        }
    }

    /**
     * Converter for the "num" key: returns the parsed count and sets hasCameraNum when it is above
     * zero, so "2" gives 2 and sets the flag while "0" gives 0 and leaves the flag as reset left
     * it; text that is not an integer throws NumberFormatException.
     */
    int convertNum(String name, String value) {
        if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, 418, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, 418, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        } else {
            int _cnt = Integer.parseInt(value);
            if (_cnt > 0) {
                hasCameraNum = true;
            }
            return _cnt;
        }
    }

    /**
     * Builds a multi-line log string with the front and back SubCameraInfo dumps nested in; some
     * labels differ from field names, e.g. zsl prints as zslConfig.
     */
    public String dump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 419, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 419, new Class[0], String.class);
        } else {
            String ret = "\nhasCameraNum: " + hasCameraNum +
                    "\nhasFrontCamera : " + hasFrontCamera +
                    "\nhasBackCamera: " + hasBackCamera +
                    "\nfrontCameraInfo: " + frontCameraInfo.dump() +
                    "\nbackCameraInfo: " + backCameraInfo.dump() +
                    "\nforcePortrait: " + forcePortrait +
                    "\ntwelveDegree: " + mTwelveDegree +
                    "\ndirectionCW: " + mDirectionCW +
                    "\nunuseSysFaceDetector: " + unuseSysFaceDetector +
                    "\nallowFrontCameraFocus: " + allowFrontCameraFocus +
                    "\nshouldUpdateImageBeforeTakePicture: " + shouldUpdateImageBeforeTakePicture +
                    "\nsupportFrontFlash: " + supportFrontFlash +
                    "\nsupportHDPicture: " + supportHDPicture +
                    "\nsupportHDPictureSwitcher: " + supportHDPictureSwitcher +
                    "\nrefreshCameraTex: " + refreshCamTex +
                    "\npreviewBufferCnt: " + previewBufCnt +
                    "\nforbidPBOReader: " + forbidPboReader +
                    "\ndefaultPictureSize: " + defaultPicSize +
                    "\nhdPicResize: " + hdPicResize +
                    "\nzslConfig: " + zsl +
                    "\nsupport2XMaxSide: " + support2XMaxSide +
                    "\nsupport3XMaxSide: " + support3XMaxSide +
                    "\nsupportSurfaceTexturePreview: " + useSurfaceTexturePreview +
                    "\nsupportCameraV2: " + supportCameraV2 +
                    "\nfreezeInsteadStopPreview: " + freezePreview;
            return ret;
        }
    }

    /**
     * Returns a model-to-size map parsed from hdPicResize, or null when hdPicResize is null or
     * empty; the map is built once and reused until reset clears it.
     */
    public Map<String, Point> getHdPicResizeInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 420, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 420, new Class[0], Map.class);
        } else {
            if (hdPicResizeMap == null && !TextUtils.isEmpty(hdPicResize)) {
                hdPicResizeMap = new HashMap();

                //format:    android@1080@1920#other@1280@1920
                String[] items = hdPicResize.split("#");

                // Entries split on '#' and fields on '@'; an entry without exactly three fields is
                // skipped, and a later entry for the same model replaces an earlier one, so
                // "m1@720@1280" maps m1 to x=720, y=1280.
                for (String item : items) {
                    String[] kv = item.split("@");
                    if (kv.length == 3) {
                        try {
                            Point point = new Point();
                            String model = kv[0];
                            point.x = Integer.parseInt(kv[1]);
                            point.y = Integer.parseInt(kv[2]);
                            hdPicResizeMap.put(model, point);
                        } catch (Exception e) {
                            Logger2.w("SvrCameraInfo", "parse error, " + hdPicResize);
                        }
                    }
                }
            }

            return hdPicResizeMap;
        }
    }

    /**
     * Masks zsl with the bit for the requested kind: with zsl = 1 a picture request gives true and
     * a video request false, and with the default 3 both give true.
     */
    public boolean isSupportZsl(boolean isPicture) {
        int target = isPicture ? ZSL_PICTURE : ZSL_VIDEO;
        return (zsl & target) == target;
    }

    /**
     * True for phones LocalCameraInfo.isBlacklistedPhone reports; otherwise true only for models
     * outside the regex's three that run API 28 or later, or API 26 or later when the DeviceInfo
     * family check or the manufacturer substring test matches.
     */
    private boolean getDefaultCamera2Value() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 421, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 421, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            boolean isHuaweiFamily = DeviceInfo.isHuaweiFamily();
            // Since && binds tighter than ||, this reads SDK >= 28 || (vendor match && SDK >= 26),
            // so API 27 with no vendor match gives false; matches() requires the whole model
            // string to equal one alternative.
            boolean aboveP = !Build.MODEL.matches("DUA-AL00|DRA-AL00|DUA-TL00") && (Build.VERSION.SDK_INT >= 28 || (isHuaweiFamily || Build.MANUFACTURER.toLowerCase().contains("huawei")) && Build.VERSION.SDK_INT >= 26);
            return LocalCameraInfo.isBlacklistedPhone() || aboveP;
        }
    }

    /**
     * Per-camera section declared as a non-static inner class, which lets convertEnable set the
     * enclosing SvrCameraInfo's hasBackCamera or hasFrontCamera; its own reset clears only its
     * five fields.
     */
    public class SubCameraInfo extends SvrConfigBase {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SvrDeviceInfo.ConfigHandler(key = "enable", converter = "convertEnable")
        public boolean enable;
        @SvrDeviceInfo.ConfigHandler(key = "fps")
        public int fps;
        @SvrDeviceInfo.ConfigHandler(key = "preheight")
        public int preHeight;
        @SvrDeviceInfo.ConfigHandler(key = "prewidth")
        public int preWidth;
        @SvrDeviceInfo.ConfigHandler(key = "prerotate")
        public int preRotate;

        public SubCameraInfo() {
            enable = false;
        }

        public void reset() {
            enable = false;
            fps = 0;
            preHeight = 0;
            preWidth = 0;
            preRotate = 0;
        }

        public String dump() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 422, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 422, new Class[0], String.class);
            } else {
                String ret = "\nenable: " + enable +
                        "\nfps: " + fps +
                        "\npreHeight: " + preHeight +
                        "\npreWidth: " + preWidth +
                        "\npreRotate: " + preRotate;
                return ret;
            }
        }

        /**
         * Converter for "enable": the text "true" or any integer above zero enables, so "1" gives
         * true and "0" false; other text that is not an integer makes Integer.parseInt throw
         * NumberFormatException.
         */
        boolean convertEnable(String name, String value) {
            if (PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, false, 423, new Class[]{String.class, String.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, false, 423, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
            } else {
                boolean _isEnable = false;
                if (!value.equals("true") && Integer.parseInt(value) <= 0) {
                    _isEnable = false;
                } else {
                    _isEnable = true;
                }

                // "back" is checked first, so a name containing both words sets hasBackCamera, and
                // a name with neither leaves both flags unchanged.
                if (name.contains("back")) {
                    hasBackCamera = _isEnable;
                } else if (name.contains("front")) {
                    hasFrontCamera = _isEnable;
                }

                return _isEnable;
            }
        }
    }
}
