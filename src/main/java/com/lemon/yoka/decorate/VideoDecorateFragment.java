/*
 * Drives the video decorate screen: it restores the clip's path and flags from arguments or saved
 * state, measures the clip's aspect ratio, and attaches a child VideoFragment that plays the clip
 * once the base class reports decoration ready. Saving runs through startSave and startExport,
 * which either copy or rotate the raw file on a worker task or hand it to a GIF encoder or a
 * composer that burns in the cover bitmap, background audio, mute and watermark. The save paths
 * report to onSaveSuccess or onSaveFailed, which time and report the save and update the buttons
 * on the main thread. The original-sound callbacks set mute and audioPath, which later steer both
 * export and sharing. Sharing either passes the file to the system share sheet or, through the
 * share controller, generates platform content while a lazily inflated progress view tracks it.
 */
package com.lemon.yoka.decorate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.lemon.faceu.common.compatibility.SvrDeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.FuStorageUtil;
import com.lemon.faceu.common.faceutils.IOUtil;
import com.lemon.faceu.common.ffmpeg.FFmpegHelper;
import com.lemon.faceu.common.ffmpeg.FFmpegVideoComposer;
import com.lemon.faceu.common.ffmpeg.GifEncoder;
import com.lemon.faceu.common.fufilter.WaterMarkFilter;
import com.lemon.faceu.openglfilter.movie.MovieSession;
import com.lemon.faceu.openglfilter.movie.VideoEffectComposer;
import com.lemon.faceu.plugin.camera.decorate.DecorateManager;
import com.lemon.faceu.sdk.utils.IOUtils;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.ltcommon.permission.StoragePermissionChecker;
import com.lemon.share.ShareApi;
import com.lemon.share.ShareUtils;
import com.lemon.share.report.ShareReporter;
import com.lemon.share.report.VideoShareReporter;
import com.lemon.yoka.R;
import com.lemon.yoka.activity.VideoFragment;
import com.lemon.yoka.basisplatform.appsetting.SettingPresenter;
import com.lemon.yoka.gallery.cache.CacheManager;
import com.lemon.yoka.shoot.settings.SettingsManager;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lemon.yoka.view.ShareProgressAutoView;
import com.lm.components.handler.ThreadCenter;
import com.lm.components.thread.TaskType;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class VideoDecorateFragment extends DecorateFragment2 implements VideoFragment.VideoCallback, OriginalSoundFragment.OriginalSoundListener, ShareCallback {
    static final String TAG = "FragmentDecorate.Video";

    /**
     * Grid layout id; the value 3 marks a grid capture, which turns on the watermark view in
     * onStart and forces grid handling in startExport.
     */
    private int gridId;
    /**
     * True when the clip already carries a watermark; the composers then skip a second one, except
     * for grid captures on the OpenGL path.
     */
    private boolean watermarkAdded;
    
    private Button playButton;
    VideoFragment decorateFragment;
    /**
     * Starts empty rather than null, so the StringUtils.isEmpty check in autoSaveVideo treats an
     * unset path as nothing to save.
     */
    String videoPath = "";// 视频路径
    /**
     * Holds the export job that is running so doFinish can stop it; both save handlers clear it
     * when a job ends.
     */
    MovieSession videoProcessor = null;
    private ShareProgressAutoView shareProgressView;
    private TextView generateText;
    private View shareCloseView;

    private boolean mIsGif;
    private boolean mute = false;
    /**
     * Both values use -1 until a save is timed, and getExtraJson puts saveDuration back to -1
     * after each report.
     */
    private long saveStartTime = -1; // 开始存储的时间戳
    private long saveDuration = -1;  // 存储耗时
    /**
     * Also gates onNotify's syncing of the sound button.
     */
    private boolean mixAudio = false; //是否展示叠加背景音乐 功能
    /**
     * Builds platform share content; onKeyDown cancels it when it reports ready, and
     * startShareGeneration drives it.
     */
    private ShareController shareGenerator = new VideoSharePresenter(VideoDecorateFragment.this);
    /**
     * Background audio picked through onNotify; null or empty means the clip keeps only its own
     * sound, one of the conditions for isPlainVideo.
     */
    String audioPath;
    /**
     * Clip length as passed in; it paces the share progress view and fills the duration field in
     * reports.
     */
    private int videoDuration = 0;

    @Override
    public void onStart() {
        super.onStart();
        // Only grid captures (gridId 3) with a watermark setting other than "empty" show the
        // watermark view, after a 10 ms delay on the main handler; every other case hides it at
        // once.
        boolean hasGrid = 3 == gridId;
        if (hasGrid && !"empty".equals(SettingPresenter.getWatermarkState())) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    watermarkView.setVisibility(View.VISIBLE);
                }
            }, 10l);
        } else {
            watermarkView.setVisibility(View.GONE);
        }
        volumeKeySavePending = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; triggerAutoSave schedules a save only while mediaType is 0 or
        // 2.
        mediaType = 0;
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments, and defaults apply when neither exists. A
        // saved path whose file is gone calls finish(), but the remaining fields are still
        // restored.
        if (savedInstanceState != null) {
            if (!IOUtil.isFileExist(savedInstanceState.getString("video_path"))) {
                finish();
            }

            recordIntroFrom = savedInstanceState.getInt("record_intro_from", 0);
            mIsGif = savedInstanceState.getBoolean("is_Gif", false);
            gridId = savedInstanceState.getInt("grid_id", 0);
            watermarkAdded = savedInstanceState.getBoolean("is_watermark_already_add", false);
            mixAudio = savedInstanceState.getBoolean("is_mix_audio", false);
            videoDuration = savedInstanceState.getInt("video_duration", 0);
        } else if (getArguments() != null) {
            mIsGif = getArguments().getBoolean("is_Gif", false);
            recordIntroFrom = getArguments().getInt("record_intro_from", 0);
            gridId = getArguments().getInt("grid_id", 0);
            watermarkAdded = getArguments().getBoolean("is_watermark_already_add", false);
            mixAudio = getArguments().getBoolean("is_mix_audio", false);
            videoDuration = getArguments().getInt("video_duration", 0);
        }
        SettingsManager.currentMode = 2;
    }

    @Override
    public ShareReporter createShareHelper() {
        return new VideoShareReporter(isLongVideo);
    }

    @Override
    public void disableBottomButtons() {
        super.disableBottomButtons();
        // The play button is locked together with the base buttons while saving, and unlocked
        // again in enableBottomButtons.
        playButton.setEnabled(false);
    }

    @Override
    public void enableBottomButtons() {
        super.enableBottomButtons();
        playButton.setEnabled(true);
        if (decorateHandler != null) {
            // Restores full opacity on the handler's buttons; skipped when no decorate handler
            // exists.
            decorateHandler.setButtonAlpha(1f);
        }
    }

    @Override
    public void prepareShare() {
        launchSystemShare();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the sound panel has suspended playback, volume keys return false so the system
        // handles them instead of this screen.
        if (decorateFragment != null && decorateFragment.isSuspended()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                return false;
            }
        }
        // When the share controller reports ready, any key cancels it and is consumed before the
        // base class sees it.
        if (shareGenerator.isShareReady()) {
            shareGenerator.cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void triggerAutoSave() {
        // A true result from the permission checker skips the auto-save entirely.
        if (StoragePermissionChecker.INSTANCE.checkWriteStoragePermission("save_video")) {
            return;
        }
        // Only media types 0 and 2 are saved, and the save is posted to the main handler after 50
        // ms rather than run inside the caller.
        if (this.mediaType == 0 || this.mediaType == 2) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger2.info(TAG, "automatic save video");
                    autoSaveVideo();
                }
            }, 50);
        }
    }

    private void autoSaveVideo() {
        if (!StringUtils.isEmpty(videoPath)) {
            // Runs as an IO-priority task, so the rotate or copy and the onSaveSuccess or
            // onSaveFailed call that ends it start off the main thread; this is why those handlers
            // post their UI work.
            ThreadCenter.postTaskWithPriority(new Runnable() {
                @Override
                public void run() {
                    // A non-zero phone rotation goes through saveRotatedVideo, which still copies
                    // plainly for negative degrees; zero copies straight to a fresh gallery path.
                    if (phoneOrigDegress != 0) {
                        // 视频自动存储默认旋转至正方向
                        saveRotatedVideo(phoneOrigDegress);
                    } else {
                        String targetFilePath = copyVideoTo(null);
                        if (!StringUtils.isEmpty(targetFilePath)) {
                            onSaveSuccess(targetFilePath, true);
                        } else {
                            onSaveFailed();
                        }
                    }
                }
            }, "automatic save video", TaskType.IO);
        } else {
            Logger2.warning(TAG, "saveVideo: mVideoPath is Empty");
        }
    }

    /**
     * Each call generates a new file name and creates the gallery directory first so the copy or
     * rotate has somewhere to write, giving a path of the form gallery directory, slash, generated
     * name, .mp4.
     */
    String createOutputPath() {
        String videoName = IOUtil.generateYokaFileName();
        String galleryPath = IOUtil.getGalleryPath(true);
        StringUtils.mkdirs(galleryPath);
        String videoFullPath = galleryPath + "/" + videoName + ".mp4";
        return videoFullPath;
    }

    /**
     * Degrees of zero or less copy the clip unchanged; positive degrees such as 90 are rotated by
     * FFmpeg into the new path. A failed rotation falls back to copying into that same path, so
     * the user still gets an unrotated file, and both outcomes report as automatic saves.
     */
    void saveRotatedVideo(int degree) {
        final String videoFullPath = createOutputPath();
        if (degree <= 0) {
            String targetFilePath = copyVideoTo(videoFullPath);
            if (!StringUtils.isEmpty(targetFilePath)) {
                onSaveSuccess(targetFilePath, true);
            } else {
                onSaveFailed();
            }
        } else {
            FFmpegHelper.FFmpegCallback callback = new FFmpegHelper.FFmpegCallback() {
                @Override
                public void onSuccess() {
                    onSaveSuccess(videoFullPath, true);
                }

                @Override
                public void onFailure() {
                    String targetFilePath = copyVideoTo(videoFullPath);
                    if (!StringUtils.isEmpty(targetFilePath)) {
                        onSaveSuccess(targetFilePath, true);
                    } else {
                        onSaveFailed();
                    }
                }
            };
            FFmpegHelper.getInstance().rotateVideo(videoPath, videoFullPath, degree, callback);
        }
    }

    /**
     * A null or empty target gets a fresh gallery path. An IOException is printed and turned into
     * a null return, which every caller treats as a failed save.
     */
    String copyVideoTo(String videoFullPath) {
        String targetFilePath = videoFullPath;
        if (StringUtils.isEmpty(targetFilePath)) {
            targetFilePath = createOutputPath();
        }
        try {
            IOUtil.copyFile(new File(videoPath), new File(targetFilePath));
        } catch (IOException e) {
            e.printStackTrace();
            targetFilePath = null;
        }
        return targetFilePath;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read first and saved state overrides them, so a recreated fragment keeps
        // the path it saved.
        Bundle args = getArguments();
        if (args != null) {
            videoPath = args.getString("video_path");
            watermarkAdded = args.getBoolean("is_watermark_already_add", false);
        }

        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString("video_path");
            watermarkAdded = savedInstanceState.getBoolean("is_watermark_already_add", false);
        }

        // Both run before super.onCreateView: the path must be known to measure the ratio, and
        // previewScale must be set before attachVideoFragment passes it to the player.
        setupVideoOptions();
        loadVideoRatio();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys mirror the ones read back in onCreate and onCreateView; renaming one side
        // breaks restoration.
        outState.putString("video_path", videoPath);
        outState.putBoolean("is_video_save", isSharing);
        outState.putBoolean("is_Gif", mIsGif);
        outState.putBoolean("is_mix_audio", mixAudio);
        outState.putInt("grid_id", gridId);
        outState.putBoolean("is_watermark_already_add", watermarkAdded);
        outState.putInt("video_duration", videoDuration);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initRootView(View rootView) {
        playButton = (Button) rootView.findViewById(R.id.btn_play);
        // The red dot shows while the stored value is 1, which is also the default when the
        // preference was never written.
        boolean showWallpaperRedDot = FuCore.getInstance().getCommonPrefs().getInt(
                "USER_INFO_WALL_PAPER_SET_GUIDE", 1) == 1;
        if (showWallpaperRedDot) {
            wallpaperRedPoint.setVisibility(View.VISIBLE);
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the child video fragment being attached; the button only becomes
                // visible after onVideoPrepared.
                decorateFragment.resumeVideo();
            }
        });
    }

    /**
     * Returns null without a decorate handler; a null cover is one condition that lets startExport
     * skip composing.
     */
    Bitmap getCoverBitmap() {
        if (decorateHandler != null) {
            return decorateHandler.captureBitmap();
        }
        return null;
    }

    @Override
    public void onDecorateReady() {
        attachVideoFragment(videoPath);
    }

    void attachVideoFragment(String videoPath) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // A fragment already in the container, such as one restored after recreation, is reused,
        // so a second player is never added.
        decorateFragment = (VideoFragment) fragmentManager.findFragmentById(R.id.fl_decorate_video);
        if (decorateFragment != null) {
            return;
        }

        decorateFragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString("video_path", videoPath);
        // previewScale, computed by loadVideoRatio during onCreateView, becomes the player's
        // content ratio.
        args.putFloat("content_ratio", previewScale);
        args.putBoolean("is_screen_above_9:18", hasNotch);
        decorateFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_decorate_video, decorateFragment, null);
        fragmentTransaction.commit();
    }

    private void onSaveFailed() {
        Logger2.info(TAG, "save video fail");
        // Duration is computed before reporting because getExtraJson reads it into save_time and
        // then resets it to -1.
        saveDuration = System.currentTimeMillis() - saveStartTime;
        reportSaveEvent();
        isSaving = false;
        // Dropping the processor reference lets doFinish skip stopping a job that has already
        // ended.
        videoProcessor = null;
        resetSavingFlag();
        // UI work is posted to the main handler because failures arrive from IO tasks and FFmpeg
        // callbacks; each runnable returns early once the fragment is detached.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                enableBottomButtons();
                hideTips(0);
                showTips(getString(R.string.str_save_failed), getResources().getColor(R.color.red), 2000l, false);
                saveButton.setSaved(false);
            }
        });
        // Save and share become clickable again 500 ms later, on their own timer apart from
        // enableBottomButtons.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                saveButton.setClickable(true);
                shareButton.setClickable(true);
            }
        }, 500);
    }

    /**
     * Called with isAuto true from the copy, rotate and copyFileSafely paths and false from
     * processListener; only automatic saves mark the save button as auto-saved.
     */
    public void onSaveSuccess(final String filePath, final boolean isAuto) {
        Logger2.info(TAG, "save video success, filePath:%s", filePath);
        saveDuration = System.currentTimeMillis() - saveStartTime;
        reportSaveEvent();
        isSaving = false;
        videoProcessor = null;
        // Written to saved state under the is_video_save key.
        isSharing = true;
        FuStorageUtil.scanFile(filePath); //更新相册
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                // Preview playback resumes only while the screen is visible.
                if (decorateFragment != null) {
                    if (isVisibleState()) {
                        decorateFragment.resume();
                    }
                }

                hideTips(1000);
                if (saveButton != null) {
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setSaved(true);
                    finishAfterSave();
                    if (isAuto) {
                        saveButton.setAutoSaved(true);
                    }
                }
                // The success tip is skipped for an empty path.
                if (!StringUtils.isEmpty(filePath)) {
                    showTips(getString(R.string.str_save_success_click_back), getResources().getColor(R.color.black), 2000l, true);
                }
            }
        });
    }

    void shareWithReport(String reportData) {
        // Returns when detached; otherwise, after handing the file to the share intent, re-enables
        // the share and save buttons that launchSystemShare turned off.
        if (getActivity() == null) {
            return;
        }
        shareToFriend(getCoverBitmap(), reportData);
        shareButton.setClickable(true);
        saveButton.setClickable(true);
    }

    void shareToFriend(Bitmap coverBitmap, String reportData) {
        // The cover is stored in DecorateManager before the file check, so it is set even when the
        // share is dropped for a missing file.
        DecorateManager.getInstance().setBitmap(coverBitmap);
        if (!new File(videoPath).exists()) {
            Logger2.warning(TAG, "goToChooseFriendFriendFragment: mVideoPath did not exit, mVideoPath=" + videoPath);
            return;
        }
        ShareUtils.shareVideo(getContext(), videoPath);
    }

    /**
     * When applyOption(mute) returns false the content has to be generated: a progress view is
     * shown and, when it finishes, the share goes out with the controller's URL, title and bitmap.
     * When it returns true the option is stored and the same share happens at once.
     */
    private void startShareGeneration(final ShareApi shareApi) {
        final String shareTitle = getActivity().getString(R.string.share_video_title);
        if (!shareGenerator.applyOption(mute)) {
            // A ViewStub can be inflated only once, so the inflated views are cached in fields and
            // reused on later shares; cancel, onShareResult and onShareFailed rely on them
            // existing.
            if (shareProgressView == null) {
                ViewStub viewStub = (ViewStub) rootLayout.findViewById(R.id.vs_progress);
                viewStub.inflate();
                shareProgressView = (ShareProgressAutoView) rootLayout.findViewById(R.id.pb_share_generator_progress);
                shareProgressView.setParentView(rootLayout.findViewById(R.id.rl_progress));
                generateText = (TextView) rootLayout.findViewById(R.id.tv_video_generate);
                shareCloseView = rootLayout.findViewById(R.id.iv_share_generator_close);
            }

            shareProgressView.setProgressListener(new ShareProgressAutoView.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFinish() {
                    Activity activity = getActivity();
                    // Progress can finish after the user has left the screen, so a detached
                    // fragment drops the share.
                    if (activity == null || !isAdded()) {
                        return;
                    }
                    shareApi.shareImageAndText(shareGenerator.getShareUrl(), shareGenerator.getShareTitle(),
                            shareGenerator.getShareBitmap(), shareTitle, activity.getString(R.string.share_video_subtitle));
                }
            });

            // Closing cancels generation and reports the cancel with the platform's share type.
            shareCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareGenerator.cancel();
                    shareHelper.reportCancel(shareApi.getShareType());
                }
            });

            generateText.setText(R.string.video_generate);
            // The progress animation is paced by the clip length in videoDuration.
            shareProgressView.startByLevel(videoDuration);
            shareGenerator.shareToPlatform(shareApi, videoPath, null, audioPath, mute, phoneOrigDegress, phoneDirection);
        } else {
            shareGenerator.setOption(mute);
            shareApi.shareImageAndText(shareGenerator.getShareUrl(), shareGenerator.getShareTitle(),
                    shareGenerator.getShareBitmap(), shareTitle, getActivity().getString(R.string.share_video_subtitle));
        }
    }

    /**
     * 除了存视频之外，还要添加滤镜，如果开了gif开关还要制作gif
     */
    @Override
    public void startSave() {
        Logger2.info(TAG, "start save video");
        // Nothing is saved while the screen is not visible; otherwise buttons are locked, timing
        // starts and playback pauses before export begins.
        if (!isVisibleState() ) {
            return;
        }
        disableBottomButtons();
        isSaving = true;
        saveStartTime = System.currentTimeMillis();

        StatsManager.reportEvent("video_decorate_save");
        // The face mode level is reported only when a face mode was chosen.
        if (!StringUtils.isEmpty(faceModeName)) {
            Map<String, String> report = new HashMap<>();
            report.put(faceModeName, faceModeLevel);
            StatsManager.reportMap("facelevelify_level_chosed_onsave", report);
        }

        if (decorateFragment != null) {
            decorateFragment.pauseVideo();
        }
        if (saveButton != null) {
            saveButton.startLoading();
            hideForCapture();
        }

        String videoName = IOUtil.generateYokaFileName();
        String galleryPath = IOUtil.getGalleryPath(true);
        StringUtils.mkdirs(galleryPath);

        // The base path has no extension; startExport appends .gif or .mp4 depending on mIsGif.
        String videoFullPath = galleryPath + "/" + videoName;

        Bitmap coverBitmap = getCoverBitmap();
        // The stored watermark URL, with a fixed fallback, becomes the watermark path handed to
        // the composers.
        String waterMarker = FuCore.getInstance().getAccountInfoStorage().getKeyValueStorage().getString("USER_INFO_WATER_MARK_URL", "default");

        startExport(videoFullPath, 3 == gridId, coverBitmap, waterMarker);
    }

    /**
     * Without background audio the clip is copied with copyFileSafely on the RxJava IO scheduler
     * and the Boolean result is handled on the main thread; a thrown error is only logged. With
     * audio a composer is built and started and reports through processListener.
     */
    void exportVideo(final String videoFullPath, final Bitmap bitmap) {
        final String videoFilePath = videoFullPath + ".mp4";
        if (StringUtils.isEmpty(audioPath)) {
            Observable.defer(new Callable<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() throws Exception {
                    return Observable.just(IOUtil.copyFileSafely(new File(videoPath), new File(videoFilePath)));
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean isSuccess) throws Exception {
                            if (isSuccess) {
                                onSaveSuccess(videoFilePath, true);
                            } else {
                                onSaveFailed();
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            Logger2.debug(TAG, throwable.getMessage());
                        }
                    });
        } else {
            if (SvrDeviceInfo.recordInfo.useFFmpeg) {
                videoProcessor = new FFmpegVideoComposer(videoPath, videoFilePath, bitmap, audioPath, mute, true, "empty", phoneDirection, phoneOrigDegress);
            } else {
                WaterMarkFilter waterMarkFilter = watermarkAdded ? null : new WaterMarkFilter("empty", phoneDirection);
                videoProcessor = new VideoEffectComposer(videoPath, bitmap, audioPath, videoFilePath, mute, true, waterMarkFilter, phoneOrigDegress);
            }

            videoProcessor.setListener(processListener);
            videoProcessor.start();
        }
    }

    void startExport(final String videoFullPath, boolean isGrid, final Bitmap bitmap, String watermarkPath) {
        // noFilter holds only for a non-grid clip with no cover bitmap, no background audio and
        // mute off. A plain recording with nothing added is just copied or rotated by
        // autoSaveVideo, while turning on mute alone sends it through a composer.
        final boolean noFilter = !isGrid && isPlainVideo(bitmap);

        // GIF output is encoded whatever noFilter says.
        if (mIsGif) {
            final String gifFullPath = videoFullPath + ".gif";
            videoProcessor = new GifEncoder(videoPath, null, gifFullPath, false);
        } else {
            final String videoFilePath = videoFullPath + ".mp4";
            if (SvrDeviceInfo.recordInfo.useFFmpeg) {
                if (noFilter) {
                    autoSaveVideo();
                } else {
                    // An already watermarked clip gets a null watermark path, so FFmpeg adds no
                    // second one.
                    String settingWatermark = watermarkAdded ? null : watermarkPath;
                    videoProcessor = new FFmpegVideoComposer(videoPath, videoFilePath, bitmap, audioPath, mute, true, settingWatermark, phoneDirection, phoneOrigDegress);
                }
            } else {
                if (noFilter) {
                    autoSaveVideo();
                } else {
                    // Grid captures always get a watermark filter on the OpenGL path; non-grid
                    // captures get none once watermarkAdded is set.
                    WaterMarkFilter waterMarkFilter = watermarkAdded && !isGrid ? null : new WaterMarkFilter(watermarkPath, phoneDirection);
                    videoProcessor = new VideoEffectComposer(videoPath, bitmap, audioPath, videoFilePath, mute, true, waterMarkFilter, phoneOrigDegress);
                }
            }
        }
        // The check keeps the autoSaveVideo branch from also starting a processor.
        if (videoProcessor != null && (mIsGif || !noFilter)) {
            videoProcessor.setListener(processListener);
            videoProcessor.start();
        }
    }

    /**
     * True only when nothing has to be burned into the clip: no cover bitmap, no background audio
     * and sound not muted.
     */
    private boolean isPlainVideo(Bitmap bitmap) {
        return bitmap == null && StringUtils.isEmpty(audioPath) && !mute;
    }

    /**
     * Shared listener set on each processor that startExport and exportVideo start; its callbacks
     * end in onSaveSuccess or onSaveFailed, which clear the saving state.
     */
    MovieSession.MovieListener processListener = new MovieSession.MovieListener() {

        @Override
        public void onError(final String filePath) {
            if (StringUtils.isEmpty(filePath)) {
                onComplete();
            } else {
                Logger2.info(TAG, "save video onLoadAudioInfosSuccess:%s", filePath);
                onSaveSuccess(filePath, false);
            }
        }

        @Override
        public void onComplete() {
            onSaveFailed();
        }
    };

    @Override
    public void launchSystemShare() {
        // getExtraJson clears saveDuration once read, so any pending save time goes into this
        // first JSON.
        JSONObject jsonObject = getExtraJson(2);
        String reportData = jsonObject.toString();
        if (isLongVideo) {
            StatsManager.reportJson("long_video_enter_share_page", getExtraJson(2), ReportChannel.TOUTIAO);
        } else {
            StatsManager.reportJson("video_enter_share_page", jsonObject, ReportChannel.TOUTIAO);
            StatsManager.reportEvent("video_decorate_send");
        }
        // Share stays unclickable until shareWithReport turns it back on.
        shareButton.setClickable(false);
        // The share guide flag is cleared on every share; the SNS tips flag only for short videos
        // with a non-zero sendType.
        FuCore.getInstance().getCommonPrefs().setInt("USER_INFO_SHARE_GUIDE", 0);
        if (!isLongVideo && sendType != 0) {
            FuCore.getInstance().getCommonPrefs().setInt("USER_INFO_SHOW_SHARE_SNS_TIPS", 0);
        }
        shareWithReport(reportData);
    }

    @Override
    public void launchMoreShare() {
        StatsManager.reportJson("video_enter_share_page", getExtraJson(2), ReportChannel.TOUTIAO);

        FuCore.getInstance().getCommonPrefs().setInt("USER_INFO_SHARE_GUIDE", 0);
        if (!isLongVideo && sendType != 0) {
            FuCore.getInstance().getCommonPrefs().setInt("USER_INFO_SHOW_SHARE_SNS_TIPS", 0);
        }
        // The helper is created once with the phone orientation and then reused; the file itself
        // is shared as video/mp4.
        if (photoShareHelper == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("phoneDirection", phoneDirection);
            bundle.putInt("phoneOrigDegress", phoneOrigDegress);
            photoShareHelper = PhotoShareHelper.create(bundle);
        }
        launchSystemShareInternal();
    }

    private void launchSystemShareInternal() {
        PhotoShareHelper.shareImage(getContext(), videoPath, "video/mp4");
    }

    @Override
    public void doFinish() {
        // The running export is stopped and the player released before the base class finishes the
        // screen.
        if (videoProcessor != null) {
            videoProcessor.stop();
            videoProcessor = null;
        }

        if (decorateFragment != null) {
            decorateFragment.releaseVideo();
        }
        super.doFinish();
    }

    @Override
    public void onFragmentInvisible(FuFragment visibleFragment) {
        Logger2.info(TAG, "onFragmentInVisible");
        super.onFragmentInvisible(visibleFragment);
        // Playback follows visibility: paused when another fragment covers this one and resumed in
        // onFragmentVisible.
        if (decorateFragment != null) {
            decorateFragment.pauseVideo();
        }
    }

    @Override
    public void onFragmentVisible() {
        Logger2.info(TAG, "onFragmentVisible");
        super.onFragmentVisible();
        if (decorateFragment != null) {
            decorateFragment.resumeVideo();
        }
    }

    @Override
    public void showBottomButtons() {
        super.showBottomButtons();
    }

    @Override
    public void hideBottomButtons() {
        super.hideBottomButtons();
    }

    ///////////////////////////////// VideoCallback Start /////////////////////////////////////

    @Override
    public void onVideoPrepared() {
        // The play button shows once the clip is prepared and hides when playback starts or the
        // player is released.
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void started() {
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void released() {
        playButton.setVisibility(View.GONE);
    }

    ///////////////////////////////// VideoCallback End /////////////////////////////////////

    @Override
    boolean hasUnsavedChanges() {
        // Chosen background audio counts as an unsaved change on top of the base class's checks.
        return !StringUtils.isEmpty(audioPath) || super.hasUnsavedChanges();
    }

    @Override
    void setHandlerHints(HashMap<String, String> hints) {
        // Without a decorate handler the music entry gets its none value.
        if (decorateHandler == null) {
            hints.put("音乐", "无");
        }
        hints.put("静音", mute ? "true" : "false");
        // Duration is rounded to whole seconds with Math.round, e.g. 12400 ms gives "12s" and
        // 12500 ms gives "13s".
        hints.put("视频时长", Math.round(FuUtil.getVideoDuration(videoPath) / 1000.f) + "s");

        StatsManager.reportWithChannels("decorate_save_video_infoV2", hints);
    }

    /**
     * Sets previewScale to width over height from the file's metadata, e.g. 720 by 1280 gives
     * 0.5625. An unreadable file or absent metadata throws and falls back to the screen's width
     * over height; the retriever is released in every case.
     */
    void loadVideoRatio() {
        // load video info
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            int videoWidth = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            previewScale = 1.f * videoWidth / videoHeight;
        } catch (Exception e) {
            Logger2.info(TAG, "load video info onPreviewAudioFailed");
            previewScale = 1.f * FuUtil.getScreenWidth() / FuUtil.getScreenHeight();
        } finally {
            IOUtils.releaseRetriever(retriever);
        }
    }

    void setupVideoOptions() {
        DecorateHelper.trackEvent(effectName, phoneDirection, comeFromMultiCamera, videoPath);
    }

    @Override
    public void onSoundEnabled(boolean enabled) {
        if (decorateFragment != null) {
            // The suspended flag set here is what makes onKeyDown pass volume keys through;
            // enabling pauses playback and disabling resumes it before the panel closes.
            decorateFragment.setSuspended(enabled);
            if (enabled) {
                decorateFragment.pauseVideo();
            } else {
                decorateFragment.resumeVideo();
            }
        }
        onPreClose();
    }

    @Override
    public void onSoundSelected(boolean selected) {
        // mute is kept for export, isPlainVideo and share generation; selecting requests playback
        // and deselecting cancels it.
        mute = selected;
        if (decorateFragment != null) {
            if (selected) {
                decorateFragment.requestPlay();
            } else {
                decorateFragment.cancelPlay();
            }
        }
        onPreClose();
    }

    @Override
    public void onNotify(int what, String audioFilePath, String extra) {
        // With mixing enabled, the sound button follows whether an audio file was chosen, and an
        // empty path deselects it; the cast requires the handler to be an OriginalSoundFragment.
        // audioPath is updated whether or not this guard passes.
        if (decorateFragment != null && decorateHandler != null && mixAudio) {
            if (StringUtils.isEmpty(audioFilePath)) {
                ((OriginalSoundFragment) decorateHandler).dispatchSoundSelected(false);
                ((OriginalSoundFragment) decorateHandler).setButtonSelected(false);
            } else {
                ((OriginalSoundFragment) decorateHandler).dispatchSoundSelected(true);
                ((OriginalSoundFragment) decorateHandler).setButtonSelected(true);
            }
        }
        this.audioPath = audioFilePath;
    }

    private void reportSaveEvent() {
        // Long videos report under their own event name with the same extra data.
        if (isLongVideo) {
            StatsManager.reportJson("long_video_save", getExtraJson(2), ReportChannel.TOUTIAO);
        } else {
            StatsManager.reportJson("video_save_video", getExtraJson(2), ReportChannel.TOUTIAO);
        }
    }

    @Override
    public JSONObject getExtraJson(int actionType) {
        // save_time and duration are added to the base JSON, then saveDuration goes back to -1 so
        // a measured save is reported only once; a JSON error is logged and the base object
        // returned.
        JSONObject jsonObject = super.getExtraJson(actionType);
        try {
            jsonObject.put("save_time", saveDuration);
            jsonObject.put("duration", videoDuration);
            saveDuration = -1;
        } catch (Exception e) {
            Logger2.error(TAG, "error at collectBaseReportData :" + e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_decorate_video;
    }

    @Override
    public String getMediaTypeName() {
        return "1304_save_video_decorate_face_level";
    }

    @Override
    public String getPageTag() {
        return "1302_save_video_decorate_eye_level";
    }

    @Override
    public void cancel() {
        // Requires the progress view that startShareGeneration inflates.
        shareProgressView.dismiss();
    }

    @Override
    public void onShareResult(ShareApi shareApi, String shareType, String shareSubType, Bitmap thumb) {
        shareProgressView.finish();
    }

    @Override
    public void onShareFailed() {
        // Failures can arrive off the main thread, so the text change and stop are posted to the
        // main thread.
        CacheManager.getExecutor().postToMainThread(new Runnable() {
            @Override
            public void run() {
                generateText.setText(R.string.video_generate_failure);
                shareProgressView.stop();
            }
        });
    }

    void emptyHook() {
    }

}
