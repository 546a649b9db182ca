package com.lemon.yoka.camera;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.opengl.Matrix;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.scenefilter.SceneFilter;
import com.lemon.dataprovider.scenefilter.SceneFilterCache;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.faceu.plugin.camera.cameraview.CameraViewHelper;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.camera.controller.main.setting.SettingHost;
import com.lemon.yoka.mainpage.MainPageListener;
import com.lemon.yoka.panel.base.cache.SelectedFilterStorage;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.view.CameraTypeView;
import com.lemon.yoka.view.HalfOvalSelectView;
import com.lemon.yoka.view.ItemListView.ItemListView;
import com.lemon.yoka.view.ItemListView.SceneItem;
import com.lemon.yoka.view.ItemListView.SceneItemImpl;
import com.lemon.yoka.view.TextBgView;
import com.lm.camerabase.detect.DetectResult;
import com.lm.components.thread.TaskType;
import com.lm.components.thread.ThreadPoolManager;
import com.lm.fucamera.provider.ViewLayout;
import com.lm.fucamera.render.FrameRender;
import com.lm.fucamera.render.NormalFrameRender;
import com.lm.fucamera.scene.SceneDetectResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.ab;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 拍照界面
 */
public class MultiCameraFragment extends CameraFilterBase implements SettingHost, MainPageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HalfOvalSelectView halfOvalSelectView;

    private TextBgView sceneTipsView;
    private ItemListView<SceneItem> itemListView;
    private boolean guideDone;
    private Runnable hideFilterNameTask;
    private long lastEffectTime;
    private ViewGroup animContainer;
    private CameraTypeView cameraTypeView;
    private int currentSceneId;
    private boolean isCameraBusy;
    int cameraFacing;
    protected int cameraMode;
    boolean isRecording;
    int cameraDirection;
    private TextBgView bottomTextBgView;

    @Override
    public void hideH5Button() {
        // When a patch is installed for this method, the call goes to the patch and the body below
        // is skipped. Every method and anonymous class in this file opens with the same check.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5481, new Class[0], Void.TYPE);
            return;
        }
        super.hideH5Button();
        // 8 is View.GONE, so the camera type switch also stops taking layout space.
        this.cameraTypeView.setVisibility(8);
    }

    @Override
    public boolean isPanelActive() {
        // Only camera mode 1 counts as the panel being active.
        return this.cameraMode == 1;
    }

    @Override
    public boolean canShowEffectPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5482, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5482, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The effect panel needs both mode 1 and isRecording. Either one alone returns false.
        return isPanelActive() && this.isRecording;
    }

    @Override
    public void onSmartBeautyUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5483, new Class[0], Void.TYPE);
        } else {
            super.onSmartBeautyUpdate();
        }
    }

    private FrameRender getPostProcessor(ViewLayout.Params config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 5484, new Class[]{ViewLayout.Params.class}, FrameRender.class)) {
            return (FrameRender) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 5484, new Class[]{ViewLayout.Params.class}, FrameRender.class);
        } else if (!isFrontCamera()) {
            return null;
        } else {
            // The pref defaults to 1, meaning mirroring is on. A flip render is built only for the
            // front camera and only when the pref is explicitly 0. In every other case this
            // returns null.
            boolean enableMirror = FuCore.getInstance().getCommonPrefs().getInt("sys.mirror.switch.flag", 1) != 0;
            if (!enableMirror) {
                Logger2.info("MultiCameraFragment", "getPostProcessor: enableMirror == false");
                // flip the frame around its center to undo the front camera mirroring
                float[] updateMatrix = new float[16];
                Matrix.setIdentityM(updateMatrix, 0);
                // The flip is done about the texture center (0.5, 0.5): translate there, scale by
                // -1, then translate back. For example, x = 0.2 becomes 0.8 and x = 0.5 stays 0.5.
                Matrix.translateM(updateMatrix, 0, 0.5f, 0.5f, 0.0f);
                // This also stores the display rotation in cameraDirection, as a side effect of
                // building the render.
                this.cameraDirection = StringUtils.getDisplayRotation(this.cameraFacing);
                // For rotation 1 or 3 the frame is turned a quarter turn, so the flip is done on
                // the y axis instead of x.
                if (this.cameraDirection == 1 || this.cameraDirection == 3) {
                    Matrix.scaleM(updateMatrix, 0, 1.0f, -1.0f, 1.0f);
                } else {
                    Matrix.scaleM(updateMatrix, 0, -1.0f, 1.0f, 1.0f);
                }
                Matrix.translateM(updateMatrix, 0, -0.5f, -0.5f, 0.0f);
                return new NormalFrameRender(updateMatrix);
            }
            return null;
        }
    }

    private void updateFacePointer(DetectResult detectResult) {
        if (!PatchProxy.isSupport(new Object[]{detectResult}, this, changeQuickRedirect, false, 5485, new Class[]{DetectResult.class}, Void.TYPE)) {
            // This runs only for the back camera, and only when both focusView and the GPU
            // container exist.
            if (!(isFrontCamera() || this.focusView == null || this.mGpuImageContainer == null)) {
                Point point = null;
                final int width = this.mGpuImageContainer.getWidth();
                final int height = this.mGpuImageContainer.getHeight();
                Point focusPoint;
                if (detectResult != null && detectResult.faceCount > 0) {
                    point = new Point(detectResult.faceRect.centerX(), detectResult.faceRect.centerY());
                    // map the face center from detection space into view space
                    float displayWidth = ((float) width) / detectResult.width;
                    focusPoint = new Point((int) (point.x * displayWidth), (int) (point.y * displayWidth));
                    if (1 == this.cameraType) {
                        // 0.65 + 2 × 0.175 = 1, so in camera type 1 the point is squeezed into the
                        // centered 65% of the screen. On a 1080 px wide screen, x = 0 maps to 189
                        // and x = 1080 maps to 891.
                        focusPoint.x = (int) (focusPoint.x * 0.65f + ImmersiveUtils.getScreenWidth(getActivity()) * 0.175f);
                        focusPoint.y = (int) (focusPoint.y * 0.65f + ImmersiveUtils.getContentHeight(getActivity()) * 0.175f);
                    }
                } else {
                    // With no face detected, focus falls back to the view center.
                    focusPoint = new Point();
                    focusPoint.x = width / 2;
                    focusPoint.y = height / 2;
                }
                if (this.cameraRatio == 2) {
                    // In ratio 2 the preview sits lower by topOffset, so the focus y is shifted by
                    // the same amount.
                    focusPoint.y += CameraFilterBase.topOffset;
                }
                final Point focusTarget = focusPoint;
                // The camera gets the face center in detection space, while the focus ring is
                // drawn at the view-space point. When there is no face, both use the same point.
                final Point touchPoint = point == null ? focusPoint : point;
                // Focusing is posted to mainHandler, so it runs after this call returns rather
                // than inline.
                this.mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5583, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5583, new Class[0], Void.TYPE);
                        } else {
                            MultiCameraFragment.this.handleTouchPoint(focusTarget, touchPoint, width, height);
                        }
                    }
                });
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{detectResult}, this, changeQuickRedirect, false, 5485, new Class[]{DetectResult.class}, Void.TYPE);
        }
    }

    private void handleTouchPoint(Point point, Point touchPoint, int viewWidth, int viewHeight) {
        if (!PatchProxy.isSupport(new Object[]{point, touchPoint, new Integer(viewWidth), new Integer(viewHeight)}, this, changeQuickRedirect, false, 5486, new Class[]{Point.class, Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            boolean animating = false;
            if (this.animContainer != null) {
                // 0 is View.VISIBLE. While the animation container is showing, no focus is
                // applied.
                animating = this.animContainer.getVisibility() == 0;
            }
            // The point must lie strictly between the container's top and bottom. Points on an
            // edge or outside it are ignored.
            if (this.mGpuImageContainer != null && point.y > this.mGpuImageContainer.getTop() && point.y < this.mGpuImageContainer.getBottom() && !animating) {
                this.focusView.focusAt(point.x, point.y);
                CameraViewHelper.Companion.applyTouchFocus(this.mFuCameraView, touchPoint, viewWidth, viewHeight);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{point, touchPoint, new Integer(viewWidth), new Integer(viewHeight)}, this, changeQuickRedirect, false, 5486, new Class[]{Point.class, Point.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onSceneDetect(int detectCode, final SceneDetectResult sceneDetectResult, final List<SceneDetectResult> list) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(detectCode), sceneDetectResult, list}, this, changeQuickRedirect, false, 5487, new Class[]{Integer.TYPE, SceneDetectResult.class, List.class}, Void.TYPE)) {
            // The parent is notified of every detection, even ones the checks below drop.
            super.onSceneDetect(detectCode, sceneDetectResult, list);
            int convertId = sceneDetectResult.getConvertId();
            // The checks run in this order: same scene as now, less than 2000 ms since the last
            // applied scene, the user is mid-selection on the half oval, or the scene has no
            // filter config. Any one of them drops the detection.
            if (this.currentSceneId == convertId) {
                return;
            }
            final long currentTimeMillis = System.currentTimeMillis();
            // lastEffectTime is set only in updateScene. So the 2 s window counts from the last
            // scene actually applied, not from the last detection.
            if (currentTimeMillis - this.lastEffectTime < 2000) {
                return;
            }
            if (this.halfOvalSelectView.isSelecting()) {
                return;
            }
            if (SceneFilterCache.sceneFilterMap.get(convertId) == null) {
                Logger2.info("MultiCameraFragment", "onSceneDetect: sceneFilter==null, newScene=" + convertId + " sceneStr=" + SceneDetectResult.getSceneName(convertId));
                return;
            }
            // currentSceneId must be set before updateScene, because the animation end and tip
            // handling read it to find the scene.
            this.currentSceneId = convertId;
            reportSceneRecognition(sceneDetectResult, list);
            updateScene(convertId, currentTimeMillis);
            final Runnable refreshTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5586, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5586, new Class[0], Void.TYPE);
                    } else {
                        MultiCameraFragment.this.refreshSceneList(list);
                    }
                }
            };
            // The scan animation path applies the scene's first recommended filter. The list
            // refresh is handed to the animation instead of running now, and the stored show count
            // goes up by one.
            if (shouldShowSceneAnimation()) {
                updateFilterList(applySceneRecommendFilter(convertId), convertId);
                startScanAnimation(refreshTask);
                SysConfigStorage.getInstance().setInt("SYS_SCENE_DETECT_ANIMATION_SHOW_COUNT", SysConfigStorage.getInstance().getInt("SYS_SCENE_DETECT_ANIMATION_SHOW_COUNT", 0) + 1);
                return;
            }
            // This is false only when the camera is busy and guideDone is still false.
            boolean canRefresh = (this.isCameraBusy && this.guideDone) || !this.isCameraBusy;
            // Once this path runs, isCameraBusy stays true here. That makes
            // shouldShowSceneAnimation return false on later detections.
            this.isCameraBusy = true;
            this.guideDone = true;
            if (canRefresh) {
                // The non-animated path keeps the user's saved filter rather than applying the
                // recommended one.
                updateFilterList(SelectedFilterStorage.getInstance().getSavedId(5), convertId);
                refreshTask.run();
                return;
            }
            Logger2.warning("MultiCameraFragment", "onSceneDetect: can not refresh list cause animation have not finish");
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(detectCode), sceneDetectResult, list}, this, changeQuickRedirect, false, 5487, new Class[]{Integer.TYPE, SceneDetectResult.class, List.class}, Void.TYPE);
        }
    }

    private boolean shouldShowSceneAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5488, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5488, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isOldUserFlagOne = FuCore.getInstance().isOldUserFlagOne();
        int showCount = SysConfigStorage.getInstance().getInt("SYS_SCENE_DETECT_ANIMATION_SHOW_COUNT", 0);
        // The animation is shown at most 3 times in total, never for users with the old user flag,
        // and never once the camera is busy.
        if (!this.isCameraBusy && showCount < 3 && !isOldUserFlagOne) {
            return true;
        }
        return false;
    }

    private void showBeautyBodyIcon2(boolean showBodyIcon) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(showBodyIcon ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5489, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            Logger2.debug("MultiCameraFragment", "showBeautyBodyIcon() called with: showBodyIcon = [" + showBodyIcon + "]");
            this.effectController.setBodyIconVisible(showBodyIcon);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{new Byte(showBodyIcon ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 5489, new Class[]{Boolean.TYPE}, Void.TYPE);
    }

    @Nullable
    private Long applySceneRecommendFilter(int sceneId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sceneId)}, this, changeQuickRedirect, false, 5490, new Class[]{Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Integer(sceneId)}, this, changeQuickRedirect, false, 5490, new Class[]{Integer.TYPE}, Long.class);
        }
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        Long resourceId = null;
        if (sceneFilter != null && sceneFilter.getRecommendFilterList() != null && !sceneFilter.getRecommendFilterList().isEmpty()) {
            int intValue = ((Integer) sceneFilter.getRecommendFilterList().get(0)).intValue();
            IEffectInfo info = DataCenter.getInstance().getTemplateStore().getEffectInfo(intValue);
            if (info == null) {
                Logger2.warning("MultiCameraFragment", "applySceneRecommendFilter: can not find effect,id=" + intValue);
                return null;
            }
            applyFilter(0, info);
            resourceId = info.getResourceId();
        }
        return resourceId;
    }

    private void reportSceneRecognition(final SceneDetectResult sceneDetectResult, final List<SceneDetectResult> list) {
        if (!PatchProxy.isSupport(new Object[]{sceneDetectResult, list}, this, changeQuickRedirect, false, 5491, new Class[]{SceneDetectResult.class, List.class}, Void.TYPE)) {
            // Building and sending the report happens on a pool thread. The list is read there
            // later, so callers should leave it unchanged.
            ThreadPoolManager.getInstance().execute3(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5588, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5588, new Class[0], Void.TYPE);
                        return;
                    }
                    Map<String, String> buildFilterParams = MultiCameraFragment.this.buildFilterParams(sceneDetectResult.getConvertId());
                    StringBuilder remarkNames = new StringBuilder();
                    StringBuilder sceneIds = new StringBuilder();
                    StringBuilder originalIds = new StringBuilder();
                    StringBuilder sceneNames = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(list.get(i).getConvertId());
                        if (sceneFilter != null) {
                            remarkNames.append(sceneFilter.getRemarkName());
                            sceneIds.append(sceneFilter.getSceneId());
                            originalIds.append(list.get(i).getOriginalId());
                            sceneNames.append(SceneDetectResult.getSceneName(list.get(i).getOriginalId()));
                            if (i != list.size() - 1) {
                                remarkNames.append(",");
                                sceneIds.append(",");
                                originalIds.append(",");
                                sceneNames.append(",");
                            }
                        }
                    }
                    buildFilterParams.put("filter_scene_id_cv", String.valueOf(sceneDetectResult.getOriginalId()));
                    buildFilterParams.put("filter_scene_cv", SceneDetectResult.getSceneName(sceneDetectResult.getOriginalId()));
                    buildFilterParams.put("filter_scenes_cv", sceneNames.toString());
                    buildFilterParams.put("filter_scene_ids_cv", originalIds.toString());
                    buildFilterParams.put("filter_scenes", remarkNames.toString());
                    buildFilterParams.put("filter_scene_ids", sceneIds.toString());
                    // An empty list still reports a count of 1, which counts the primary result.
                    // Otherwise the count is the full list size, including entries that have no
                    // filter.
                    buildFilterParams.put("filter_scene_cnt", String.valueOf(list.isEmpty() ? 1 : list.size()));
                    StatsManager.reportMap("filter_scene_recognition", buildFilterParams);
                }
            }, "", TaskType.NETWORK, 0L);
        } else {
            PatchProxy.accessDispatch(new Object[]{sceneDetectResult, list}, this, changeQuickRedirect, false, 5491, new Class[]{SceneDetectResult.class, List.class}, Void.TYPE);
        }
    }

    @SuppressLint({"CheckResult"})
    private void refreshSceneList(final List<SceneDetectResult> sceneList) {
        if (!PatchProxy.isSupport(new Object[]{sceneList}, this, changeQuickRedirect, false, 5492, new Class[]{List.class}, Void.TYPE)) {
            ab.bS(sceneList).p(io.reactivex.k.b_2.bkU()).av(new Function<List<SceneDetectResult>, List<SceneItem>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public List<SceneItem> apply(List<SceneDetectResult> list) throws Exception {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 5591, new Class[]{List.class}, List.class)) {
                        return (List) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 5591, new Class[]{List.class}, List.class);
                    }
                    // Entries without a filter config are dropped. The rest keep their detection
                    // order.
                    List<SceneItem> items = new ArrayList<>(sceneList.size());
                    for (SceneDetectResult sceneDetectResult : sceneList) {
                        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneDetectResult.getConvertId());
                        if (sceneFilter != null) {
                            items.add(new SceneItemImpl(sceneDetectResult, sceneFilter));
                        }
                    }
                    return items;
                }
            }).n(AndroidSchedulers.mainThread()).b(new Consumer<List<SceneItem>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(List<SceneItem> list) throws Exception {
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 5589, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 5589, new Class[]{List.class}, Void.TYPE);
                    } else {
                        MultiCameraFragment.this.itemListView.setItems(list);
                    }
                }
            }, new Consumer<Throwable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 5590, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 5590, new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        // Errors are only printed, so the list view keeps its previous items.
                        throwable.printStackTrace();
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[]{sceneList}, this, changeQuickRedirect, false, 5492, new Class[]{List.class}, Void.TYPE);
        }
    }

    private void updateScene(int sceneId, long time) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sceneId), new Long(time)}, this, changeQuickRedirect, false, 5493, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sceneId), new Long(time)}, this, changeQuickRedirect, false, 5493, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        this.lastEffectTime = time;
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        // In ratio 3 the hover color is left as it was.
        if (this.cameraRatio != 3) {
            applySceneHoverColor(sceneFilter);
        }
        showSceneChangeAnim(sceneId);
    }

    private void applySceneHoverColor(SceneFilter sceneFilter) {
        if (!PatchProxy.isSupport(new Object[]{sceneFilter}, this, changeQuickRedirect, false, 5494, new Class[]{SceneFilter.class}, Void.TYPE)) {
            // -1 is Color.WHITE. If the background color string fails to parse for any reason, the
            // hover color falls back to white.
            int color = -1;
            if (sceneFilter != null) {
                try {
                    color = Color.parseColor(sceneFilter.getBackgroundColor());
                } catch (Exception e) {
                }
                this.halfOvalSelectView.setHoverBackgroundColor(color);
                return;
            }
            this.halfOvalSelectView.setHoverBackgroundColor(-1);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{sceneFilter}, this, changeQuickRedirect, false, 5494, new Class[]{SceneFilter.class}, Void.TYPE);
    }

    private void hideSceneTipsText2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5495, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5495, new Class[0], Void.TYPE);
            return;
        }
        Logger2.debug("MultiCameraFragment", "hideSceneTipsText() called");
        // The running animation is cleared before hiding. The pending hide task is also removed so
        // it cannot fire on an already hidden view.
        this.sceneTipsView.clearAnimation();
        this.sceneTipsView.setVisibility(8);
        this.mainHandler.removeCallbacks(this.hideFilterNameTask);
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(this.currentSceneId);
        if (sceneFilter != null) {
            // The text is reset to the current scene's tips so the view holds the right text the
            // next time it is shown.
            this.sceneTipsView.setText(sceneFilter.getTips());
        }
    }

    private void onSceneAnimationEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5496, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5496, new Class[0], Void.TYPE);
            return;
        }
        // This reads the scene current when the animation ends, which may differ from the scene
        // that started it.
        int sceneId = this.currentSceneId;
        SceneFilter sceneFilter = SceneFilterCache.sceneFilterMap.get(sceneId);
        if (sceneFilter == null) {
            Logger2.info("MultiCameraFragment", "onAnimationEnd: sceneFilter==null, curScene=" + sceneId + " sceneStr=" + SceneDetectResult.getSceneName(sceneId));
            return;
        }
        String tips = sceneFilter.getTips();
        // An empty tip hides the tips view instead of showing a blank bubble.
        if (StringUtils.isEmpty(tips)) {
            hideSceneTipsText2();
            return;
        }
        // The bottom text is hidden so that only one text bubble shows at a time.
        this.bottomTextBgView.setVisibility(8);
        this.sceneTipsView.setVisibility(0);
        this.sceneTipsView.setText(tips);
        this.sceneTipsView.setDarkMode(true);
    }

}
