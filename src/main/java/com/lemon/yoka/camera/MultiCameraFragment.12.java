package com.lemon.yoka.camera;

import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.scenefilter.SceneFilter;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.faceu.common.compatibility.LocalCameraInfo;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.smartbeauty.SmartBeautyFacade;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lemon.yoka.view.TextBgView;
import com.lm.camerabase.detect.DetectEngine;
import com.lm.camerabase.detect.DetectResult;
import com.lm.camerabase.detect.DirectionDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    boolean isRecording;

    private boolean isTorchOn;
    private boolean hasScheduledFaceCheck;
    private Runnable hideBeautyBodyBtnRunnable;
    private int beautyBodyBtnState;

    int currentDirection;

    TextView directionText;

    private Animation sceneChangeAnim;

    private Runnable hideFilterNameTask;

    private List<IEffectInfo> effectInfoList;
    private List<HalfOvalSelectView.OvalItem> filterItems;
    private TextBgView sceneTipsView;
    private TextBgView bottomTextBgView;
    private HalfOvalSelectView halfOvalSelectView;
    private HalfOvalSelectView.OnItemSelectListener filterItemSelectListener;
    private boolean isCameraBusy;

    private boolean guideDone;

    private boolean hasCheckedSmartBeauty;
    private boolean intelligentFaceEnabled;



    private void showSceneChangeAnim(int sceneId) {
        // When a replacement is registered for this method, the call is dispatched to it and the
        // body below is skipped; the same guard opens every method that has one.
        if (PatchProxy.isSupport(new Object[]{sceneId}, this, changeQuickRedirect, false, 5497,
                new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sceneId}, this, changeQuickRedirect, false, 5497,
                    new Class[]{int.class}, Void.TYPE);
            return;
        }
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        if (sceneFilter == null) {
            Logger2.info("MultiCameraFragment", "showSceneChangeAnim: sceneFilter == null");
            return;
        }
        // The scene tip is shown only while the oval filter selector is visible and the bottom
        // text view is gone; otherwise nothing is scheduled.
        if (halfOvalSelectView.getVisibility() != View.VISIBLE || bottomTextBgView.getVisibility() != View.GONE) {
            Logger2.info("MultiCameraFragment", "showSceneChangeAnim: mHalfOvalSelectView invisible");
            return;
        }
        // Drops a hide task still pending from an earlier scene, so it cannot hide this scene's
        // tip early.
        mainHandler.removeCallbacks(hideFilterNameTask);

        String sceneName = sceneFilter.getDisplayWord();

        boolean shouldNotAni = true;
        if (!StringUtils.isEmpty(sceneName)) {
            shouldNotAni = false;
            // The bottom text follows the scene name only until the guide is done.
            if (!guideDone) {
                bottomTextBgView.setText(sceneName);
            }
            sceneTipsView.clearAnimation();
            sceneTipsView.setVisibility(View.VISIBLE);
            sceneTipsView.setText(sceneName);
            sceneTipsView.setAlpha(1f);
            sceneTipsView.setDarkMode(false);
            sceneTipsView.startAnimation(sceneChangeAnim);
        }
        // An empty display word shows no tip, so the end handler runs at once instead of after the
        // delay.
        if (shouldNotAni) {
            onSceneAnimationEnd();
        } else {
            // The tip is hidden 3250 ms after it starts.
            mainHandler.postDelayed(hideFilterNameTask, 250 + 3000);
        }
    }


    /**
     * Rebuilds the oval selector from the scene's recommended filters, keeping the current filter
     * in front when it exists.
     */
    private void updateFilterList(Long categoryId, int sceneId) {
        if (PatchProxy.isSupport(new Object[]{categoryId, sceneId}, this, changeQuickRedirect, false, 5498,
                new Class[]{Long.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{categoryId, sceneId}, this, changeQuickRedirect, false, 5498,
                    new Class[]{Long.class, int.class}, Void.TYPE);
            return;
        }
        if (effectInfoList == null) {
            effectInfoList = new ArrayList<>();
        }

        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        if (sceneFilter == null) {
            return;
        }
        List<Integer> recommedFiltersList = sceneFilter.getRecommendFilterList();

        if (recommedFiltersList == null || recommedFiltersList.isEmpty()) {
            return;
        }

        IEffectInfo curFilter = null;
        // At most 5 items are shown. With a current filter only 4 recommendations are taken,
        // leaving index 0 for it.
        int maxSize = 5;
        if (categoryId != null) {
            curFilter = DataCenter.getInstance().getTemplateStore().getEffectInfo(categoryId);
            if (curFilter != null) {
                maxSize = 4;
            }
        }

        effectInfoList.clear();

        for (int i = 0; i < recommedFiltersList.size(); i++) {
            // The current filter is skipped here and prepended later, so it never appears twice.
            // Ids with no effect info are dropped and do not count toward maxSize. Example:
            // recommendations [7,3,9,12,5,8] with categoryId 3 give [7,9,12,5], then [3,7,9,12,5].
            if (categoryId == null || categoryId != recommedFiltersList.get(i).intValue()) {
                if (effectInfoList.size() >= maxSize) {
                    break;
                }
            } else {
                continue;
            }
            IEffectInfo tmpEff = DataCenter.getInstance().getTemplateStore().getEffectInfo(recommedFiltersList.get(i).intValue());
            if (tmpEff != null) {
                effectInfoList.add(tmpEff);
            }
        }

        boolean shouldSelectFirst = true;

        if (curFilter != null) {
            effectInfoList.add(0, curFilter);
            shouldSelectFirst = false;
        }

        filterItems.clear();
        for (int i = 0; i < effectInfoList.size(); i++) {
            HalfOvalSelectView.OvalItem ovalItem =
                    new HalfOvalSelectView.OvalItem(effectInfoList.get(i).getIconUrl());
            filterItems.add(ovalItem);
        }

        if (isCameraBusy) {
            // Passes true only when the current filter was prepended at index 0.
            halfOvalSelectView.setItems(filterItems, shouldSelectFirst ? false : true);
        } else {

            halfOvalSelectView.updateItems(filterItems);
        }

        // The flag is written once; later calls read 1 and leave it as is.
        boolean showed = 1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_HAS_SHOW_FILTER_RECOMMEND_GUIDE", 0);

        if (!showed) {
            FuCore.getInstance().getCommonPrefs().setInt("SYS_HAS_SHOW_FILTER_RECOMMEND_GUIDE", 1);

        }

        // With no current filter, the first item is selected through the same listener a user pick
        // would use.
        if (shouldSelectFirst) {
            filterItemSelectListener.onSelected(0,0);
        }
    }

    /**
     * All four keys are always present. Missing scene data leaves empty strings, and the scene id
     * is always filled.
     */
    private Map<String, String> buildFilterParams(int sceneId) {
        if (PatchProxy.isSupport(new Object[]{sceneId}, this, changeQuickRedirect, false, 5499,
                new Class[]{int.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{sceneId}, this, changeQuickRedirect, false, 5499,
                    new Class[]{int.class}, Map.class);
        }
        Map<String, String> filterParams = new HashMap<>();
        filterParams.put("filters", "");
        filterParams.put("filter_ids", "");
        filterParams.put("filter_scene", "");
        filterParams.put("filter_scene_id", String.valueOf(sceneId));

        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        if (sceneFilter == null) {
            return filterParams;
        }

        filterParams.put("filter_scene", sceneFilter.getRemarkName());

        List<Integer> recommedFiltersList = sceneFilter.getRecommendFilterList();

        if (recommedFiltersList != null) {
            fillFilterParams(filterParams, recommedFiltersList);
        }

        return filterParams;
    }

    /**
     * Writes comma-joined resource ids and display names in list order, e.g. ids [2,5] give
     * "r2,r5" and "n2,n5". If any id has no effect info it returns false before writing, so both
     * keys keep their previous values.
     */
    private boolean fillFilterParams(Map<String, String> filterParams, List<Integer> categoryIds) {
        if (PatchProxy.isSupport(new Object[]{filterParams, categoryIds}, this, changeQuickRedirect, false, 5500,
                new Class[]{Map.class, List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filterParams, categoryIds}, this, changeQuickRedirect, false, 5500,
                    new Class[]{Map.class, List.class}, Boolean.TYPE)).booleanValue();
        }
        StringBuilder paramFilterIdBuilder = new StringBuilder();
        StringBuilder paramFilterCateBuilder = new StringBuilder();
        for (int i = 0; i < categoryIds.size(); i++) {

            IEffectInfo eff = DataCenter.getInstance().getTemplateStore().getEffectInfo(categoryIds.get(i).intValue());
            if (eff != null) {
                paramFilterIdBuilder.append(eff.getResourceId());
                paramFilterCateBuilder.append(eff.getDisplayName());
            } else {

                return false;
            }
            if (i != categoryIds.size() - 1) {
                paramFilterCateBuilder.append(",");
                paramFilterIdBuilder.append(",");
            }
        }

        filterParams.put("filters", paramFilterCateBuilder.toString());
        filterParams.put("filter_ids", paramFilterIdBuilder.toString());

        return true;
    }

    /**
     * Only the front camera maps the code; any other camera, and any unknown code, gives "9:16".
     * Codes 2 and 3 both give "1:1".
     */
    private String getAspectRatio(int cameraId, int aspectRatio) {
        String ratioStr = "9:16";
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            switch (aspectRatio) {
                case 0:
                    ratioStr = "9:16";
                    break;
                case 1:
                    ratioStr = "3:4";
                    break;
                case 2:
                    ratioStr = "1:1";
                    break;
                case 3:
                    ratioStr = "1:1";
                    break;
                case 4:
                    ratioStr = "16:9";
                    break;
                default:
                    break;
            }
        }
        return ratioStr;
    }

    /**
     * Same mapping as getAspectRatio, except code 3 gives "Round".
     */
    private String getAspectRatioRound(int cameraId, int aspectRatio) {
        String ratioStr = "9:16";
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            switch (aspectRatio) {
                case 0:
                    ratioStr = "9:16";
                    break;
                case 1:
                    ratioStr = "3:4";
                    break;
                case 2:
                    ratioStr = "1:1";
                    break;
                case 3:
                    ratioStr = "Round";
                    break;
                case 4:
                    ratioStr = "16:9";
                    break;
                default:
                    break;
            }
        }
        return ratioStr;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_camera_main;
    }

    public boolean isFrontCameraSupported() {
        return false;
    }

    @Override
    public boolean isSceneChangeEnabled() {
        return false;
    }

    public void onPreviewStart() {

    }

    public void onPreviewStop() {

    }

    /**
     * Handles each detection frame: the beauty-body icon, the smart-beauty guide, the first face
     * or the no-face timeout, and face-count changes.
     */
    class FaceDetectListener implements DetectEngine.ResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int lastFaceCount = 0;
        private boolean hasFaceAppeared = false;
        private long noFaceTimeoutMs = 1000;
        private long noFaceStartTime = 0;

        /**
         * With startTimingImmediately false, the no-face timer starts at the first frame without a
         * face instead of at construction.
         */
        FaceDetectListener(long timeoutMs, boolean startTimingImmediately) {
            this.noFaceTimeoutMs = timeoutMs;
            if (startTimingImmediately) {
                this.noFaceStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onResult(DetectResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5598,
                    new Class[]{DetectResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5598,
                        new Class[]{DetectResult.class}, Void.TYPE);
                return;
            }

            // Stores the raw face count, including 0.
            beautyBodyBtnState = result.faceCount;

            if (result.faceCount > 0) {

                handleFaceCount(result.faceCount);

                // Every frame with a face posts another check until one of them sets
                // hasCheckedSmartBeauty. The conditions are tested again inside, so the guide is
                // scheduled once. It starts about 2000 ms after detection.
                if (!hasCheckedSmartBeauty && !intelligentFaceEnabled) {
                    if (isFrontCamera() && SmartBeautyFacade.getInstance().isNotSupported() && !VersionConfig.isAdEnabled()) {
                        mainHandler.postDelayed(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5604, new Class[0],
                                        Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5604, new Class[0],
                                            Void.TYPE);
                                    return;
                                }
                                Logger2.info("MultiCameraFragment", "run: postSmartBeautyCheck");

                                // The camera may have switched during the delay, so the
                                // front-camera test is repeated.
                                if (isFrontCamera() && !hasCheckedSmartBeauty && SmartBeautyFacade.getInstance().isNotSupported()) {
                                    scheduleSmartBeautyGuide();
                                    hasCheckedSmartBeauty = true;
                                } else {
                                    Logger2.info("MultiCameraFragment", "onFaceFirstAppeared: isUseFrontCamera=" + isFrontCamera() + " checkSmartBeauty="
                                            + hasCheckedSmartBeauty + " needBeautyReco=" + SmartBeautyFacade.getInstance().isNotSupported());
                                }
                            }
                        }, 1000);
                    }
                }
            }

            // The first face calls handleFirstFace. The flag is also set on timeout, so only one
            // of the two paths ever runs.
            if (!hasFaceAppeared && result.faceCount > 0) {
                hasFaceAppeared = true;
                handleFirstFace(result);
            }

            if (!hasFaceAppeared) {
                // A zero start time means the timer is not running yet; this frame starts it.
                if (noFaceStartTime == 0) {
                    noFaceStartTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - noFaceStartTime >= noFaceTimeoutMs) {
                    onNoFaceTimeout();
                    hasFaceAppeared = true;
                }
            }

            // lastFaceCount starts at 0, so frames with no face never trigger updateFaceCount
            // before a face has been seen.
            if (result.faceCount != lastFaceCount) {
                updateFaceCount(result.faceCount);
                lastFaceCount = result.faceCount;
            }
        }

        private void handleFaceCount(int faceCount) {
            if (PatchProxy.isSupport(new Object[]{faceCount}, this, changeQuickRedirect, false, 5599,
                    new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{faceCount}, this, changeQuickRedirect, false, 5599,
                        new Class[]{int.class}, Void.TYPE);
                return;
            }

            // The icon is left unchanged while recording.
            if (isRecording) {
                return;
            }
            if (faceCount > 0) {
                // True only for the back camera on a supported GPU.
                boolean shouldOpenTorch = true;
                if (isFrontCamera() || !LocalCameraInfo.isSupportedGpu()) {
                    shouldOpenTorch = false;
                }
                // Acts on the first face frame and afterwards only when the torch decision
                // changes.
                if (!hasScheduledFaceCheck || shouldOpenTorch != isTorchOn) {
                    isTorchOn = shouldOpenTorch;
                    if (!hasScheduledFaceCheck) {
                        hasScheduledFaceCheck = true;
                        // The hide task is scheduled once, 10 s after the first face.
                        mainHandler.postDelayed(hideBeautyBodyBtnRunnable, 10 * 1000);
                    }
                    mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5605, new Class[0],
                                    Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5605, new Class[0],
                                        Void.TYPE);
                                return;
                            }
                            // Reads isTorchOn when the task runs, so it shows the latest decision.
                            showBeautyBodyIcon2(isTorchOn);
                        }
                    });
                }
            }
        }

        private void scheduleSmartBeautyGuide() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5600, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5600, new Class[0],
                        Void.TYPE);
                return;
            }

            mainHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5606, new Class[0],
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5606, new Class[0],
                                Void.TYPE);
                        return;
                    }
                    FragmentActivity host = getActivity();
                    // The fragment may be detached by the time the delayed task runs; then no
                    // guide is started.
                    if (host != null) {
                        SmartBeautyFacade.getInstance().startGuide(host, 19);
                    }

                }
            }, 1000);
        }


        void handleFirstFace(DetectResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 5601,
                    new Class[]{DetectResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 5601,
                        new Class[]{DetectResult.class}, Void.TYPE);
                return;
            }
            updateFacePointer(result);
        }


        void onNoFaceTimeout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5602, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5602, new Class[0],
                        Void.TYPE);
                return;
            }
            // A null result is passed when no face was seen before the timeout.
            updateFacePointer((DetectResult) null);
        }


        void updateFaceCount(int faceCount) {
            if (PatchProxy.isSupport(new Object[]{faceCount}, this, changeQuickRedirect, false, 5603,
                    new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{faceCount}, this, changeQuickRedirect, false, 5603,
                        new Class[]{int.class}, Void.TYPE);
                return;
            }
            onEffectChanged(faceCount);
        }
    }

    public void onCameraStart() {
    }

    @Override
    public void onCameraPause() {
    }

    public void onCameraStop() {
    }

    public void onFilterShow() {
    }

    class CameraFragmentCallback implements DirectionDetector.OnDirectionChangeListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onDirectionChanged(final int angle) {
            if (PatchProxy.isSupport(new Object[]{angle}, this, changeQuickRedirect, false, 5607,
                    new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{angle}, this, changeQuickRedirect, false, 5607,
                        new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5608,
                            new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5608,
                                new Class[0], Void.TYPE);
                        return;
                    }
                    // -1 means the direction could not be detected
                    directionText.setText(String.format(Locale.CHINA, angle == -1 ? "角度不可识别，请反馈" : "手机旋转角度：%d", angle));

                    // Updated on the main handler together with the text, so both reflect the same
                    // angle, including -1.
                    currentDirection = angle;
                }
            });
        }
    }
}
