/*
 * Shows a finished decorated photo and lets the user save it or share it. The picture lives in the
 * DecorateManager singleton: setUpPictureContent loads it off the main thread into the ImageView,
 * the save methods hand it to a PicSaveController, and the share paths write it back into
 * DecorateManager before sharing. Save results come back through saveCallback, which marks the
 * picture as saved and then calls onSaveResult for tips and button state, unless a share started
 * that save. A StepAnimator thread calling onAnimationStart blocks on mLock until initView has
 * run, and the animator's progress is posted to the main handler to fade in the tool layout. Every
 * method first asks PatchProxy whether a Robust redirect is installed for it; if so the call is
 * dispatched there and the method's own body is skipped.
 */
package com.lemon.yoka.decorate;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.config2.VersionConfig;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.ReFreshSurfaceEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.image.BitmapLoader;
import com.lemon.faceu.plugin.camera.decorate.DecorateManager;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.StoragePermissionChecker;
import com.lemon.share.ShareApi;
import com.lemon.share.ShareUtils;
import com.lemon.share.report.PictureShareReporter;
import com.lemon.share.report.ShareReporter;
import com.lemon.share.view.ShareListView;
import com.lemon.share.view.ShareView;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.controller.main.save.PicSaveController;
import com.lemon.yoka.face.FaceAttrReportHelper;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.scoreguide.ScoreGuide;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lm.cvlib.CvlibManager;
import com.lm.fucamera.provider.Frame2;
import com.lm.fucamera.provider.StepAnimator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Picture variant of DecorateFragment2. It also listens to a StepAnimator, so the tool layout's
 * alpha follows the animation progress.
 */
public class PictureDecorateFragment extends DecorateFragment2 implements StepAnimator.AnimationListener {
    /**
     * Static redirect slot that is passed to every PatchProxy check in this class. While it is
     * null, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "FragmentDecorate.Picture";
    /**
     * Written by saveCallback with the url from a successful save. It is volatile, so a write made
     * on any thread is visible to other threads.
     */
    private volatile String resultUrl;
    /**
     * Created in onCreate. It is used after a successful save, and only when comeFromMultiCamera
     * is set.
     */
    ScoreGuide audioHelper;
    ImageView pictureView; // 显示图片
    private PicSaveController saveController;
    /**
     * Set to true only by saveCallback after a successful save. Once it is true, every save path
     * skips saveBitmap, and savePicture reports success straight away instead.
     */
    private boolean saved;
    CvlibManager cvlibManager;
    /**
     * The share paths set this to true before they start a save. onSaveResult then ignores that
     * save's result, so no tip is shown and the fragment does not finish.
     */
    private boolean shareInProgress; // 是否正在通过分享来保存
    boolean withBottomAnimation; // 有没有底部动画
    boolean needSetContent; // 是否需手动设置内容
    /**
     * Stays -1 when onCreate returns early because the fragment is being recreated from saved
     * state.
     */
    long createTime = -1;
    /**
     * mLock guards mInited. initView sets the flag and calls notifyAll, and onAnimationStart waits
     * on the lock until the flag is true.
     */
    private Object mLock = new Object();
    private boolean mInited = false;
    /**
     * PicSaveController reports here. On success it records saved and resultUrl and hides the
     * watermark. On success and on failure it then forwards to the fragment's onSaveResult.
     */
    private PicSaveController.SaveCallback saveCallback = new PicSaveController.SaveCallback() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSaveResult(boolean success, String message, String url) {
            if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message, url}, this, changeQuickRedirect, false, 6424, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), message, url}, this, changeQuickRedirect, false, 6424, new Class[]{Boolean.TYPE, String.class, String.class}, Void.TYPE);
                return;
            }
            // The watermark view is hidden only after a successful save, and only when
            // watermarkView is not null.
            if (success) {
                saved = true;
                resultUrl = url;
                if (watermarkView != null) {
                    watermarkView.setVisibility(View.GONE);
                }
            }
            PictureDecorateFragment.this.onSaveResult(success, message);
        }

        @Override
        public boolean shouldUpload() {
            return false;
        }
    };

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6393, new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6394, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6394, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // mediaType is set to 1 before super.onCreate, so the parent already sees this value
        // during its own onCreate. The value also passes the check in autoSavePicture, which
        // accepts 1 or 3.
        mediaType = 1;
        super.onCreate(savedInstanceState);

        // 防止自动新建该fragment
        if (savedInstanceState != null) {
            Logger2.info(TAG, "finish when auto create");
            finishMaybePosted(false);
            return;
        }

        // 读取启动参数
        if (getArguments() != null) {
            // Defaults used when a key is missing: record_intro_from 0, content_ratio 1 (stored as
            // previewScale), with_bottom_animation false, need_set_content false. Without an
            // arguments Bundle, all four fields keep their previous values.
            recordIntroFrom = getArguments().getInt("record_intro_from", 0);
            previewScale = getArguments().getFloat("content_ratio", 1);
            withBottomAnimation = getArguments().getBoolean("with_bottom_animation", false);
            needSetContent = getArguments().getBoolean("need_set_content", false);
        }
        // Runs after the arguments are read, so the tracking call sees the fields that the parent
        // onCreate has set.
        applyLayoutConfig();

        createTime = System.currentTimeMillis();

        audioHelper = new ScoreGuide(getActivity());

        // All saves made by this fragment report through the saveCallback defined above.
        saveController = new PicSaveController(saveCallback);

        // Sets an inherited flag that is used outside this file.
        volumeKeySavePending = true;
    }

    @Override
    public ShareReporter createShareModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6395, new Class[0], ShareReporter.class)) {
            return (ShareReporter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6395, new Class[0], ShareReporter.class);
        }
        return new PictureShareReporter();
    }

    /**
     * 自动保存
     */
    @Override
    public void autoSavePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6396, new Class[0], Void.TYPE);
            return;
        }
        // When the storage check returns true, the auto-save ends without saving anything.
        if (StoragePermissionChecker.INSTANCE.checkWriteStoragePermission("save_picture")) {
            return;
        }
        // Bottom buttons are disabled before saving. onSaveResult re-enables them only when the
        // save fails; on success the fragment finishes after the save.
        if ((mediaType == 1 || mediaType == 3)) {
            Logger2.info(TAG, "automatic save picture");
            disableBottomButtons();
            savePictureSilently();
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 6397, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView, savedInstanceState}, this, changeQuickRedirect, false, 6397, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // super.initView runs first so the inherited views are bound. pictureView is looked up and
        // filled only when need_set_content was true.
        super.initView(rootView, savedInstanceState);
        if (needSetContent) {
            pictureView = (ImageView) rootView.findViewById(R.id.iv_decorate_picture);
            setUpPictureContent(pictureView);
        }
        // The flag is set last in initView. A thread waiting in onAnimationStart therefore resumes
        // only after the views above have been bound.
        synchronized (mLock) {
            mInited = true;
            mLock.notifyAll();
        }
    }

    /**
     * setupContent
     */
    @SuppressLint("CheckResult")
    private void setUpPictureContent(final ImageView pictureView) {
        if (PatchProxy.isSupport(new Object[]{pictureView}, this, changeQuickRedirect, false, 6398, new Class[]{ImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pictureView}, this, changeQuickRedirect, false, 6398, new Class[]{ImageView.class}, Void.TYPE);
            return;
        }

        // These layout params are changed here and again in the success consumer, and are applied
        // only there with setLayoutParams.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pictureView.getLayoutParams();
        // First height guess from cameraRatio. Value 2 makes the view square; value 1 makes it
        // 4:3. For example, with a screen width of 1080 the height becomes 1080 or 1440. Any other
        // value leaves the height as it is.
        if (cameraRatio == 2) {
            layoutParams.height = FuUtil.getScreenWidth();
        } else if (cameraRatio == 1) {
            layoutParams.height = FuUtil.getScreenWidth() * 4 / 3;
        }
        layoutParams.topMargin = FuUtil.getRotationOffset();

        // The bitmap is read from DecorateManager on an io thread and delivered to the consumers
        // on the main thread.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                if (PatchProxy.isSupport(new Object[]{emitter}, this, changeQuickRedirect, false, 6426, new Class[]{ObservableEmitter.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{emitter}, this, changeQuickRedirect, false, 6426, new Class[]{ObservableEmitter.class}, Void.TYPE);
                    return;
                }
                Bitmap bitmap = DecorateManager.getInstance().getDecorateBitmap();
                // A null or recycled bitmap is sent as an error. The error consumer below then
                // logs it and finishes the fragment.
                if (bitmap == null || bitmap.isRecycled()) {
                    Logger2.info(TAG, "subscribe: ");
                    emitter.onError(new Throwable());
                    return;
                }
                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        showBitmap(bitmap);
                    }

                    public void showBitmap(Bitmap bitmap) {
                        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 6422, new Class[]{Bitmap.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 6422, new Class[]{Bitmap.class}, Void.TYPE);
                            return;
                        }
                        // The bitmap can be recycled between being emitted and being delivered on
                        // the main thread. In that case the fragment finishes instead of drawing
                        // it.
                        if (bitmap.isRecycled()) {
                            finish();
                            return;
                        }
                        // Very large images are drawn through a software layer instead of the
                        // hardware path. For example, a 6000x4000 bitmap has a longer side of
                        // 6000, which is over 5000, so the layer is switched.
                        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 5000) {
                            PictureDecorateFragment.this.pictureView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        }

                        // The final size replaces the cameraRatio guess: full screen width, with
                        // the height taken from the bitmap's aspect ratio. For example, width 1080
                        // and a 3000x4000 bitmap give a ratio of 0.75, so the height is 1080 /
                        // 0.75 = 1440, truncated to int.
                        layoutParams.width = FuUtil.getScreenWidth();
                        layoutParams.height = (int) (layoutParams.width / (bitmap.getWidth() * 1.0f / bitmap.getHeight()));

                        // The params are applied before the fade-in starts and before the bitmap
                        // is set, so the image appears already at its final size.
                        pictureView.setLayoutParams(layoutParams);
                        pictureView.startAnimation(fadeInAnimation);
                        pictureView.setImageBitmap(bitmap);
                    }
                }, new Consumer<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 6425, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 6425, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Any failure while loading the picture is logged and closes the fragment,
                        // because there is nothing to show.
                        Logger2.warning(TAG, "accept: setUpPictureContent", throwable);
                        finish();
                    }
                });
    }

    /**
     * 用户设置的水印
     */
    @Override
    public void loadWatermark(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 6399, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 6399, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The user preference USER_INFO_WATER_MARK_URL picks the watermark; it defaults to
        // "default". An empty value, or "empty" after trimming, hides the view. Exactly "default"
        // makes the view visible as laid out. Any other value is loaded as a remote image through
        // the resource cache.
        String wm = FuCore.getInstance().getAccountInfoStorage().getUserPrefs().getString("USER_INFO_WATER_MARK_URL", "default");
        String takePicWarterMark = FuCore.getInstance().getCommonPrefs().getString("sys_setting_watermark_click", "true");
        if (StringUtils.isEmpty(wm) || wm.trim().equals("empty")) {
            watermarkView.setVisibility(View.GONE);
        } else if ("default".equals(wm)) {
            watermarkView.setVisibility(View.VISIBLE);
        } else {
            Bitmap bitmap = BitmapLoader.loadRemote(CacheFactory.getResCache(), wm);
            // When the remote load returns null, the watermark view is left unchanged.
            if (bitmap != null) {
                watermarkView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void doFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6400, new Class[0], Void.TYPE);
            return;
        }
        // No extra work; it only forwards to super.doFinish.
        super.doFinish();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6401, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6401, new Class[0], Void.TYPE);
            return;
        }
        // After the parent tears down its views, the shared decorate data is released.
        // cvlibManager is destroyed only if it was assigned.
        super.onDestroyView();
        DecorateManager.getInstance().release();
        if (cvlibManager != null) {
            cvlibManager.destroy();
        }
    }

    @Override
    public void savePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6402, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "start save picture");
        // Cleared so that this save's result is shown by onSaveResult rather than being ignored as
        // a save started by a share.
        shareInProgress = false;

        disableBottomButtons();

        // The save event is reported with face attributes added to the picture extras from
        // getExtraJson(1).
        StatsManager.reportJson("picture_save_picture", FaceAttrReportHelper.addFaceAttrs(getExtraJson(1)), ReportChannel.TOUTIAO);

        // On the first save the decorated bitmap is written with the phone orientation, and the
        // result comes back through saveCallback. If the picture is already saved, success is
        // reported directly with the saved tip and nothing is written again.
        if (!saved) {
            // 保存最终效果图
            saveController.saveBitmap(DecorateManager.getInstance().getDecorateBitmap(), phoneOrigDegress, phoneDirection);
            // When the preference SYS_SAVE_ORIGIN_BITMAP equals 1, the unprocessed frame from the
            // decorate processor is also saved, if it exists. Any other value, including the
            // default 0, skips this.
            boolean saveOriginPicture = (1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_SAVE_ORIGIN_BITMAP", 0));
            if (saveOriginPicture) {
                // 保存原始图片
                Frame2 decorateFrame = DecorateManager.getInstance().getDecorateProcessor();
                if (decorateFrame != null) {
                    PicSaveController.saveOriginPicture(decorateFrame, phoneDirection);
                }
            }
        } else {
            onSaveResult(true, getString(R.string.str_save_success_click_back));
        }
        shareInProgress = false;
    }

    @Override
    public void onShareClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6403, new Class[0], Void.TYPE);
            return;
        }
        // Share clicks take the same path as sharePicture.
        sharePicture();
    }

    @Override
    public void sharePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6404, new Class[0], Void.TYPE);
            return;
        }
        // The same JSON object is reported here and passed on to shareImage, which later hands its
        // string form to showShareView. The share button stays unclickable until the bitmap
        // arrives or loading fails.
        JSONObject reportObj = getExtraJson(1);
        StatsManager.reportEvent("decorate_send");
        StatsManager.reportJson("picture_enter_share_page", reportObj, ReportChannel.TOUTIAO);
        shareButton.setClickable(false);
        shareImage(reportObj);
    }

    @Override
    public void prepareShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6405, new Class[0], Void.TYPE);
            return;
        }
        // The share-page entry is reported with face attributes added.
        StatsManager.reportJson("picture_enter_share_page", FaceAttrReportHelper.addFaceAttrs(getExtraJson(1)), ReportChannel.TOUTIAO);
        // Creates the share helper lazily with both orientation values. This must happen before
        // shareImageFile, which uses photoShareHelper without checking it.
        if (photoShareHelper == null) {
            Bundle arg = new Bundle();
            arg.putInt("phoneDirection", phoneDirection);
            arg.putInt("phoneOrigDegress", phoneOrigDegress);
            photoShareHelper = PhotoShareHelper.create(arg);
        }
        shareImageFile();
    }

    /**
     * 保存并返回分享地址
     */
    private String getSharePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6406, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6406, new Class[0], String.class);
        } else {
            // This creates the helper in the same way as prepareShare, so it works whichever share
            // path runs first. saveAndGetPath then provides the path to share.
            if (photoShareHelper == null) {
                Bundle arg = new Bundle();
                arg.putInt("phoneDirection", phoneDirection);
                arg.putInt("phoneOrigDegress", phoneOrigDegress);
                photoShareHelper = PhotoShareHelper.create(arg);
            }
            return photoShareHelper.saveAndGetPath();
        }
    }

    private void shareImageFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6407, new Class[0], Void.TYPE);
            return;
        }
        // The share bitmap is stored in DecorateManager before the helper saves, so the file
        // written holds the bitmap currently being shared. The path is then shared with the MIME
        // type image/jpeg.
        DecorateManager.getInstance().setBitmap(getShareBitmap());
        String saveUrl = photoShareHelper.saveAndGetPath();
        PhotoShareHelper.shareImage(getContext(), saveUrl, "image/jpeg");
    }

    // -----------------------------------------------------静默保存图片

    @SuppressLint("CheckResult")
    public void savePictureSilently() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6408, new Class[0], Void.TYPE);
            return;
        }
        // Unlike savePicture, this does not report, does not touch shareInProgress or the buttons,
        // and does nothing when the picture is already saved. A save it starts still reports
        // through saveCallback to onSaveResult.
        if (!saved) {
            saveController.saveBitmap(DecorateManager.getInstance().getDecorateBitmap(), phoneOrigDegress, phoneDirection);
            if (FuCore.getInstance().getCommonPrefs().getInt("SYS_SAVE_ORIGIN_BITMAP", 0) == 1) {
                // 保存原始图片
                Frame2 decorateFrame = DecorateManager.getInstance().getDecorateProcessor();
                if (decorateFrame != null) {
                    PicSaveController.saveOriginPicture(decorateFrame, phoneDirection);
                }
            }
        }
    }

    public void onSaveResult(final boolean isLoadSuccess, final String reason) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoadSuccess ? (byte) 1 : (byte) 0), reason}, this, changeQuickRedirect, false, 6409, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoadSuccess ? (byte) 1 : (byte) 0), reason}, this, changeQuickRedirect, false, 6409, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The result is ignored when the fragment has no activity or when a share started the
        // save. saved and resultUrl have already been updated by saveCallback before this point.
        if (getActivity() == null || shareInProgress) {
            return;
        }

        // On success the fragment runs finishAfterSave and shows a black tip for 2000 ms. When it
        // came from the multi-camera flow, the save is also recorded and a guide may be shown. On
        // failure the bottom buttons are re-enabled and a red tip is shown for 1500 ms.
        if (isLoadSuccess) {
            finishAfterSave();
            showTips(reason, getResources().getColor(R.color.black), 2000L, true);
            if (comeFromMultiCamera) {
                audioHelper.recordPictureSave();
                audioHelper.checkAndShowGuide();
            }
        } else {
            enableBottomButtons();
            showTips(reason, getResources().getColor(R.color.red), 1500L, true);
        }

        // The save and share buttons are restored only when saveButton exists. shareButton is used
        // under the same check.
        if (saveButton != null) {
            saveButton.setClickable(true);
            saveButton.updateSaveState(isLoadSuccess);
            shareButton.setClickable(true);
        }
    }

    void shareImage(final JSONObject extraJson) {
        if (PatchProxy.isSupport(new Object[]{extraJson}, this, changeQuickRedirect, false, 6410, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extraJson}, this, changeQuickRedirect, false, 6410, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // getShareBitmap is called on an io thread. If it returns null, RxJava 2 rejects the null
        // item and the error consumer below runs instead of showShareView.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                if (PatchProxy.isSupport(new Object[]{emitter}, this, changeQuickRedirect, false, 6429, new Class[]{ObservableEmitter.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{emitter}, this, changeQuickRedirect, false, 6429, new Class[]{ObservableEmitter.class}, Void.TYPE);
                    return;
                }
                emitter.onNext(getShareBitmap());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        showBitmap(bitmap);
                    }

                    public void showBitmap(Bitmap bitmap) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 6427, new Class[]{Bitmap.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 6427, new Class[]{Bitmap.class}, Void.TYPE);
                            return;
                        }
                        // The share UI receives the extras as a JSON string, and only then are
                        // both buttons made clickable again.
                        showShareView(bitmap, extraJson.toString());
                        shareButton.setClickable(true);
                        saveButton.setClickable(true);
                    }
                }, new Consumer<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) throws Exception {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 6428, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 6428, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Errors are logged here and the share button is made clickable again.
                        Logger2.info(TAG, "shareImage errror", throwable);
                        shareButton.setClickable(true);
                    }
                });
    }

    void showShareView(Bitmap bitmap, String extras) {
        if (PatchProxy.isSupport(new Object[]{bitmap, extras}, this, changeQuickRedirect, false, 6411, new Class[]{Bitmap.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, extras}, this, changeQuickRedirect, false, 6411, new Class[]{Bitmap.class, String.class}, Void.TYPE);
            return;
        }
        // The bitmap is stored back into DecorateManager, so getSharePath and the save calls below
        // read the same image.
        DecorateManager.getInstance().setBitmap(bitmap);

        // 判断分享方式
        if (VersionConfig.isSplashSkipped()) {
            ShareUtils.shareImage(getContext(), getSharePath());

            // Set before the save starts, so the result of this save skips the tips and the finish
            // step in onSaveResult.
            shareInProgress = true;
            if (!saved) {
                // 保存最终效果图
                saveController.saveBitmap(DecorateManager.getInstance().getDecorateBitmap(), phoneOrigDegress, phoneDirection);

                boolean saveOriginPicture = (1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_SAVE_ORIGIN_BITMAP", 0));
                if (saveOriginPicture) {
                    // 保存原始图片
                    Frame2 decorateFrame = DecorateManager.getInstance().getDecorateProcessor();
                    if (decorateFrame != null) {
                        PicSaveController.saveOriginPicture(decorateFrame, phoneDirection);
                    }
                }
            }
            shareHelper.reportEnterSharePage();
        } else {
            // The ViewStub is inflated only on the first call, because it leaves the view
            // hierarchy once it is inflated. Later calls reuse shareView and the listener attached
            // here.
            if (shareView == null) {
                // 插入分享界面
                ViewStub viewStub = (ViewStub) rootLayout.findViewById(R.id.rl_choose_share);
                shareView = (ShareView) viewStub.inflate();
                shareView.setShareItemList(getShareItems());

                shareView.setShareClickListener(new ShareListView.ShareClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onShareClick(ShareApi shareApi) {
                        if (PatchProxy.isSupport(new Object[]{shareApi}, this, changeQuickRedirect, false, 6430, new Class[]{ShareApi.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{shareApi}, this, changeQuickRedirect, false, 6430, new Class[]{ShareApi.class}, Void.TYPE);
                            return;
                        }
                        // For each chosen channel: report it, share the saved path with a
                        // thumbnail and a fixed tag text, save the picture if it is not saved yet,
                        // and record the channel type.
                        shareHelper.reportShareWhere(shareApi.getShareType());
                        shareApi.shareImage(getSharePath(), getShareThumbnail(), null, "#UOKA有咔#");

                        shareInProgress = true;
                        if (!saved) {
                            // 保存最终效果图
                            saveController.saveBitmap(DecorateManager.getInstance().getDecorateBitmap(), phoneOrigDegress, phoneDirection);

                            boolean saveOriginPicture = (1 == FuCore.getInstance().getCommonPrefs().getInt("SYS_SAVE_ORIGIN_BITMAP", 0));
                            if (saveOriginPicture) {
                                // 保存原始图片
                                Frame2 decorateFrame = DecorateManager.getInstance().getDecorateProcessor();
                                if (decorateFrame != null) {
                                    PicSaveController.saveOriginPicture(decorateFrame, phoneDirection);
                                }
                            }
                        }

                        // 保存分享渠道类型
                        saveShareIconType(shareApi.getShareType());
                    }
                });
            }

            // The share view is shown, and the entry is reported, on every call, including when
            // the view was already inflated.
            shareView.show();
            shareHelper.reportEnterSharePage();
        }
    }

    @Override
    public void onDecorateStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6412, new Class[0], Void.TYPE);
        } else {
            // No extra work; it only forwards to super.onDecorateStart.
            super.onDecorateStart();
        }
    }

    @Override
    public void onDecorateStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6413, new Class[0], Void.TYPE);
        } else {
            // No extra work; it only forwards to super.onDecorateStop.
            super.onDecorateStop();
        }
    }

    @Override
    void reportSaveInfo(HashMap<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 6414, new Class[]{HashMap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 6414, new Class[]{HashMap.class}, Void.TYPE);
        } else {
            // The save details are reported under the picture-specific event name through
            // StatsManager's multi-channel call.
            StatsManager.reportWithChannels("decorate_save_picture_infoV2", params);
        }
    }

    @Override
    public void onFragmentVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6415, new Class[0], Void.TYPE);
            return;
        }
        Logger2.info(TAG, "onFragmentVisible");
        super.onFragmentVisible();

        // 500 ms after the fragment becomes visible, a ReFreshSurfaceEvent is posted on the
        // EventBus from the main handler.
        mainHandler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6431, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6431, new Class[0], Void.TYPE);
                } else {
                    EventBus.getInstance().post(new ReFreshSurfaceEvent());
                }
            }
        }, 500);
    }

    @Override
    public void onFragmentInvisible(FuFragment nextFragment) {
        if (PatchProxy.isSupport(new Object[]{nextFragment}, this, changeQuickRedirect, false, 6416, new Class[]{FuFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nextFragment}, this, changeQuickRedirect, false, 6416, new Class[]{FuFragment.class}, Void.TYPE);
            return;
        }
        Logger2.info(TAG, "onFragmentInVisible");
        // No extra work besides the log line; it forwards to the parent.
        super.onFragmentInvisible(nextFragment);
    }

    @Override
    public int getLayoutId() {
        // This layout contains iv_decorate_picture and the rl_choose_share stub used above.
        return R.layout.frag_decorate_picture;
    }

    void applyLayoutConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6417, new Class[0], Void.TYPE);
        } else {
            // Even with this name, the method's only work is to report a tracking event built from
            // effectName, phoneDirection and comeFromMultiCamera.
            DecorateHelper.trackEventShort(effectName, phoneDirection, comeFromMultiCamera);
        }
    }

    Bitmap getShareBitmap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6418, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6418, new Class[0], Bitmap.class);
        } else {
            // Returns the current DecorateManager bitmap unchanged, which can be null. shareImage
            // calls it on an io thread, and shareImageFile calls it on the caller's thread.
            return DecorateManager.getInstance().getDecorateBitmap();
        }
    }

    @Override
    public String getEyeLevelKey() {
        // Fixed key strings returned to the parent for the picture case.
        return "1301_save_pic_decorate_eye_level";
    }

    @Override
    public String getFaceLevelKey() {
        return "1303_save_pic_decorate_face_level";
    }

    @Override
    public void onAnimationStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6419, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6419, new Class[0], Void.TYPE);
            return;
        }
        System.currentTimeMillis();
        synchronized (mLock) {
            // Blocks the animator's calling thread until initView has set mInited. The loop checks
            // the flag again after every wake-up, so a spurious wake keeps it waiting. An
            // interrupt is printed and the wait then continues.
            while (!mInited) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onAnimationUpdate2(final float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 6420, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 6420, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            // The progress value is captured and posted to the main thread, where it becomes the
            // tool layout's alpha. For example, progress 0.5 gives a half-transparent toolbar.
            // Nothing happens if toolLayout is null.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6432, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6432, new Class[0], Void.TYPE);
                    } else if (PictureDecorateFragment.this.toolLayout != null) {
                        PictureDecorateFragment.this.toolLayout.setAlpha(progress);
                    }
                }
            });
        }
    }

    @Override
    public void onAnimationEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6421, new Class[0], Void.TYPE);
            return;
        }
        // Forces the alpha to 1 at the end, so the tool layout ends fully opaque whatever the last
        // progress update was.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6423, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6423, new Class[0], Void.TYPE);
                } else if (PictureDecorateFragment.this.toolLayout != null) {
                    PictureDecorateFragment.this.toolLayout.setAlpha(1.0f);
                }
            }
        });
    }

    @Override
    public void onReset() {
    }
}
