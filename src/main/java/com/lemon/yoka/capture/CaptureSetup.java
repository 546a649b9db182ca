/*
 * Copies one shot's capture parameters into the static SettingsManager state, then reads that
 * state back as JSON. applyParams resets the manager first. It then fills shared, video and photo
 * fields from CaptureParams, from the account and common preference stores, and from the selected
 * filter and the scene detector. Last, it stores SettingsManager.getSettingsJson into
 * params.resultJson. CaptureParams is a plain mutable holder: callers fill its input fields, call
 * applyParams, then read resultJson from the same object.
 */
package com.lemon.yoka.capture;

import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.openglfilter.gpuimage.base.DistortionCapable;
import com.lemon.faceu.openglfilter.gpuimage.base.GPUImageExposureFilter;
import com.lemon.yoka.basisplatform.appsetting.SettingPresenter;
import com.lemon.yoka.panel.base.cache.FilterStateFactory;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lemon.yoka.shoot.settings.PhotoSettings;
import com.lemon.yoka.shoot.settings.SettingsManager;
import com.lemon.yoka.shoot.settings.VideoSettings;
import com.lm.camerabase.detect.DirectionDetector;
import com.lm.fucamera.scene.SceneDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CaptureSetup {

    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * 从拍摄入参变成capture参数
     */
    public static void applyParams(CaptureParams params) {
        // When a patch is registered for this method, PatchProxy runs it instead and the whole
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, true, 8691, new Class[]{CaptureParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, true, 8691, new Class[]{CaptureParams.class}, Void.TYPE);
            return;
        }
        ////////////////////////////////////////////////////////////
        // 照片 视频
        ////////////////////////////////////////////////////////////

        SettingsManager.reset();

        // These setters run after the reset call above, so every value for this shot must be set
        // below it; a setter moved above reset would run before it.
        SettingsManager.setFlash(params.flashOn);
        // The camera is passed as a string, "front" or "rear", chosen by the boolean.
        SettingsManager.setCamera(params.useFrontCamera ? "front" : "rear");
        SettingsManager.setTraceId(params.traceId);
        SettingsManager.setCallback(FilterStateFactory.createFilterState());
        // 正在触摸屏幕
        SettingsManager.setTouchingScreen(params.touchingScreen);


        // primaryTag goes to the video settings singleton and secondaryTag to the photo settings
        // singleton.
        VideoSettings.getInstance().capturer = params.primaryTag;
        PhotoSettings.getInstance().capturer = params.secondaryTag;


        // ---通用字段---
        SettingsManager.setId(params.mMediaId);// 拍摄Id（媒体Id）
        SettingsManager.setWatermark(SettingPresenter.getWatermarkState());
        {
            // Reads the stored selection under key 5; when nothing is stored, -1 is passed as the
            // filter id together with the last scene id from SceneDetector.
            Long filterId = SelectedFilterStorage.getInstance().getSelectedId(5);
            if (filterId == null)
                filterId = -1L;
            SettingsManager.setFilter(SceneDetector.getInstance().getLastSceneId(), filterId);
        }
        SettingsManager.updateUserExperience();
        SettingsManager.updateIntelligentize();
        SettingsManager.updateBlur();

        // 方向：模式1时从方向检测器取值
        if (params.orientationMode == 1) {
            // In mode 1 the live detector direction is used, falling back to 1 when no detector
            // was supplied; any other mode takes params.orientation as given. The same mode is
            // passed again to getSettingsJson at the end.
            SettingsManager.setOrientation(params.directionDetector == null ? 1 : params.directionDetector.getDirection());
        } else {
            SettingsManager.setOrientation(params.orientation);
        }

        // 视频字段
        SettingsManager.getVideoSettings().videoScale = params.effectId; //特效key
        // Integer division truncates to whole seconds: 2999 ms gives 2, and anything under 1000 ms
        // gives 0.
        SettingsManager.getVideoSettings().duration = params.durationMillis / 1000;//视频时间

        // 拍照字段
        SettingsManager.getPhotoSettings().pictureScale = params.effectId;


        // A missing pref reads as 2. The device level can change the value: 1 becomes 0 when
        // supportHDPictureSwitcher is 0 or less, and 2 becomes 1 when supportHDPictureSwitcher is exactly 2. Any other
        // combination passes through, e.g. 2 on a level-1 device stays 2.
        int isHighQuality = FuCore.getInstance().getAccountInfoStorage().getPrefs().getInt("USER_INFO_IS_HIGH_QUALITY", 2);
        if (SvrDeviceInfo.cameraInfo.supportHDPictureSwitcher <= 0 && isHighQuality == 1) {
            isHighQuality = 0;
        }
        if (isHighQuality == 2 && SvrDeviceInfo.cameraInfo.supportHDPictureSwitcher == 2) {
            isHighQuality = 1;
        }
        SettingsManager.getPhotoSettings().hdTakeMode = String.valueOf(isHighQuality);


        // 磨皮美白
        int photoLevel = FuCore.getInstance().getAccountInfoStorage().getPrefs().getInt("USER_INFO_CAPUTER_BEATY", 0);
        // disableBeauty forces level 0 whatever the stored pref says; the pref itself defaults to
        // 0 when missing.
        if (params.disableBeauty) {
            photoLevel = 0;
        }
        SettingsManager.getPhotoSettings().removeAcne = String.valueOf(photoLevel);

        // 曝光
        SettingsManager.setExposureRate(params.exposureFilter == null ? 0.0f : params.exposureFilter.getExposure() / 100f);

        // ISO
        SettingsManager.setIso(params.iso);

        // 延迟拍照
        SettingsManager.setDelayTake(params.faceLevel);

        //参考线
        SettingsManager.setGuideLine(params.showGuideLine);

        // 自动保存
        SettingsManager.setAutoSave(params.autoSave);

        // 是否保存原图
        boolean isShowOriginalPhoto = (FuCore.getInstance().getCommonPrefs().getInt("SYS_SAVE_ORIGIN_BITMAP", 0) == 1) ? true : false;
        // The common pref SYS_SAVE_ORIGIN_BITMAP must equal exactly 1; a missing key or any other
        // value gives false.
        SettingsManager.setOriginalSave(isShowOriginalPhoto);

        // 取消男性美化
        SettingsManager.setMaleMakeupCancel(params.maleMakeupCancel);

        // 前置镜像翻转
        SettingsManager.setFrontMirrorOnoff(params.frontMirror);

        SettingsManager.setOptionType(params.optionType);

        // Must stay last so the JSON is built after every setter above has run; this is the only
        // field of params that applyParams writes.
        params.resultJson = SettingsManager.getSettingsJson(params.orientationMode);
    }


    /**
     * Public fields with no validation; String fields such as iso, autoSave and frontMirror go to
     * SettingsManager unchanged.
     */
    public static class CaptureParams {
        public boolean flashOn;
        public boolean touchingScreen;
        public boolean showGuideLine;
        public boolean extraFlag;

        // 通用参数
        public String traceId;
        public String mMediaId;
        public int orientation;
        /**
         * 1 selects directionDetector; any other value uses orientation.
         */
        public int orientationMode;
        public boolean useFrontCamera;
        public String primaryTag;
        public String secondaryTag;
        public boolean disableBeauty;
        public String iso;
        public String autoSave;
        public String maleMakeupCancel;
        public String frontMirror;
        public String optionType;
        // 拍摄模式参数
        public long durationMillis;
        /**
         * Fed to SettingsManager.setDelayTake.
         */
        public int faceLevel;
        public String effectId;

        // 中间数据
        public DirectionDetector directionDetector;
        /**
         * When this is null, the exposure rate is 0; otherwise getExposure() is divided by 100.
         */
        public GPUImageExposureFilter exposureFilter; //获取曝光值
        public DistortionCapable baseFilter;

        // 结果数据
        public JSONObject resultJson;
    }


}
