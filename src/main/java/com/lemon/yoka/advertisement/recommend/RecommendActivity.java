/*
 * Shows a full-screen promotional page built from a RecommendData passed in the launching Intent,
 * with a looping video or a still image as background plus play, close and sound buttons. onCreate
 * checks the data and the local background file and finishes early when either is missing; for
 * video it connects a MediaPlayerController to a GLTextureView through VideoRenderer and keeps the
 * container transparent until PreparedListener binds a Surface, starts playback and fades the
 * container in. Background and play-button images are decoded off the UI thread by BitmapLoadTask
 * and scaled down toward screen size. The play and close buttons and the Back key report a stats
 * event and call finish, which adds a fade-out; lifecycle callbacks start, pause and release the
 * player. Most methods first ask PatchProxy whether a replacement is registered in
 * changeQuickRedirect and, if so, dispatch to it and skip their own body.
 */
package com.lemon.yoka.advertisement.recommend;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.core.NavBarSwitch;
import com.lemon.faceu.common.events.ClickEditEvent;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger;
import com.lemon.yoka.R;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.uimodule.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 运营引导页面
 */
public class RecommendActivity extends BaseActivity implements MediaPlayerController.ErrorListener {

    private static final String TAG = "RecommendActivity";
    /**
     * Hook read by every PatchProxy.isSupport check in this class; when isSupport returns true,
     * the method passes its arguments to PatchProxy.accessDispatch and returns without running its
     * own code. The nested classes and listeners each declare their own hook with the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the Intent in onCreate; the page finishes if it is null, so the click handlers and
     * onCloseRequested can read it directly.
     */
    private RecommendData mRecommendData = null;

    private RelativeLayout mContainer = null;
    private ImageView mPlayBtn = null; //播放按钮
    private ImageView mCloseBtn = null; //关闭按钮
    private ImageView mSoundBtn = null; //声音开关的标记按钮
    //背景视频的渲染视图、对应的渲染器、播放器
    private GLTextureView mGLTextureView;
    /**
     * Created together with mGLTextureView; PreparedListener asks it for the SurfaceTexture the
     * player draws into and gives it the video size.
     */
    private VideoRenderer mRenderer;
    /**
     * Stays null for image backgrounds, which is why the lifecycle and volume methods test it
     * before use.
     */
    private MediaPlayerController mPlayer = null;
    /**
     * Created in PreparedListener.onPrepared from the renderer's SurfaceTexture and released in
     * onDestroy after the player.
     */
    private Surface mSurface = null;
    //背景图片视图
    private ImageView mBgImageView;
    //用于异步加载背景bitmap的加载器
    private BitmapLoadTask mBgLoadTask = null;
    //用于异步加载播放按钮的加载器
    private BitmapLoadTask mPlayLoadTask = null;

    /**
     * Set from the voice switch type in onCreate, flipped by onSoundClick and applied to the
     * player by updateSoundState. It keeps its default false when the switch type is neither 2 nor
     * 3, so the video then plays muted.
     */
    private boolean mSoundOn;
    /**
     * Built on the first showContainer(true) and reused afterwards; it fades the container alpha
     * from 0 to 1 over 500 ms.
     */
    private ObjectAnimator mAlphaAnimator = null;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onWindowFocusChanged", true);
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4366, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4366, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the fullscreen layout on each focus change, passing hasFocus through, but only
        // while nav-bar hiding is switched on.
        if (NavBarSwitch.isNavBarHiddenEnabled()) {
            ImmersiveUtils.setLayoutFullscreen(this, hasFocus);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        PageInstrumentation.onAction("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4367, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4367, new Class[]{Bundle.class}, Void.TYPE);
            // Each early return closes the trace with false so the begin and end onTrace calls
            // stay paired.
            ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        //初始化参数
        Intent intent = getIntent();
        mRecommendData = intent.getParcelableExtra("recommend_data");
        // The page cannot work without its data, so a missing "recommend_data" extra closes it at
        // once.
        if (mRecommendData == null) {
            Logger.w(TAG, "onCreate: mRecommendData == null, finish");
            finish();
            ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onCreate", false);
            return;
        }

        //确认背景资源在本地存在，否则直接关闭当前页面
        if (!RecommendHelper.isBackgroundFileExist(mRecommendData)) {
            Logger.w(TAG, "onCreate: !RecommendHelper.isBackgroundFileExist(mRecommendData)");
            finish();
            ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onCreate", false);
            return;
        }

        //初始化控件及对应的参数
        mContainer = findViewById(R.id.container);
        mPlayBtn = findViewById(R.id.iv_btn_play);
        mCloseBtn = findViewById(R.id.iv_btn_close);
        mSoundBtn = findViewById(R.id.iv_btn_sound);
        mPlayBtn.setOnClickListener(onPlayClick);
        mCloseBtn.setOnClickListener(onCloseClick);
        mSoundBtn.setOnClickListener(onSoundClick);

        String bgFilePath = RecommendHelper.getBackgroundFilePath(mRecommendData);

        // Media type 1 takes the video path; any other value is drawn as an image.
        boolean isVideo = mRecommendData.getMediaType() == 1;
        if (isVideo) { //如果是视频，创建播放器
            int voiceSwitchType = mRecommendData.getVoiceSwitchType();
            // Type 2 starts muted and type 3 starts with sound, each showing the sound button with
            // the matching icon; for other types the button's visibility is left as the layout
            // sets it.
            if (voiceSwitchType == 2) {
                mSoundOn = false;
                mSoundBtn.setVisibility(View.VISIBLE);
                mSoundBtn.setImageResource(R.drawable.ic_btn_sound_disable);
            } else if (voiceSwitchType == 3) {
                mSoundOn = true;
                mSoundBtn.setVisibility(View.VISIBLE);
                mSoundBtn.setImageResource(R.drawable.ic_btn_sound_enable);
            }

            mPlayer = new MediaPlayerController();
            // Any failure reported by the controller reaches onError below, which closes the page.
            mPlayer.setErrorListener(this);

        /* 以下内容是渲染视频必须的 */
            mGLTextureView = new GLTextureView(this);
            // Index 0 puts the background beneath any children already in the container.
            mContainer.addView(mGLTextureView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mRenderer = new VideoRenderer(mGLTextureView);
            mGLTextureView.setRenderMode(0);
            mGLTextureView.setRenderer(mRenderer);

            mPlayer.setDataSource(bgFilePath);
            // Looping keeps the background running until the page closes; playback itself is
            // started in PreparedListener, not here.
            mPlayer.setLooping(true);
            mPlayer.setOnPreparedListener(new PreparedListener(this));

            // The container stays fully transparent until PreparedListener has bound the surface
            // and started playback.
            showContainer(false);
        } else {
            //如果不是视频，则是简单的图片，直接加载底部图片
            mBgImageView = new ImageView(this);
            mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mContainer.addView(mBgImageView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            // The task holds the ImageView only weakly; the decoded bitmap is set on the UI thread
            // in onPostExecute.
            mBgLoadTask = new BitmapLoadTask(mBgImageView);
            mBgLoadTask.execute(bgFilePath);
        }


        //如果入口按钮数据为空，则直接跳过
        if (!RecommendHelper.hasPlayButton(mRecommendData)) {
            ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onCreate", false);
            return;
        }

        //配置入口按钮的参数
        RecommendData.RecommendMaterial playBtn = mRecommendData.getPlayButton();
        String playBtnPath = RecommendHelper.getButtonFilePath(playBtn);

        mPlayLoadTask = new BitmapLoadTask(mPlayBtn);
        mPlayLoadTask.execute(playBtnPath);

        int screenWidth = FuUtil.getScreenWidth();
        int screenHeight = FuUtil.getScreenHeight();

        // The integer halving happens before the dp conversion. A width of 301 becomes
        // dipToPx(150).
        int playBtnWidth = FuUtil.dipToPx(playBtn.getWidth() / 2);
        int playBtnHeight = FuUtil.dipToPx(playBtn.getHeight() / 2);
        // Margins position the button within the space left after its own size, so a ratio of 0
        // touches one edge and 1 the opposite edge. Example: screen width 1080, button 300 px,
        // left ratio 0.5 gives (1080 - 300) * 0.5 = 390 px; the cast truncates toward zero.
        int playBtnLeftMargin = (int) ((screenWidth - playBtnWidth) * playBtn.getLeftRatio());
        int playBtnBottomMargin = (int) ((screenHeight - playBtnHeight) * playBtn.getBottomRatio());

        // The params from the layout file are changed in place, keeping their alignment rules;
        // setLayoutParams then requests a new layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayBtn.getLayoutParams();
        params.width = playBtnWidth;
        params.height = playBtnHeight;
        params.leftMargin = playBtnLeftMargin;
        params.bottomMargin = playBtnBottomMargin;

        mPlayBtn.setLayoutParams(params);

        if (NavBarSwitch.isNavBarHiddenEnabled()) {
            ImmersiveUtils.setLayoutFullscreen(this, true);
        }
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onCreate", false);
    }

    private View.OnClickListener onPlayClick = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4379, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4379, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The click is reported with the button's deeplink path and a ClickEditEvent goes to
            // the event bus; the page closes whether or not the button data exists.
            RecommendData.RecommendMaterial recommendBtn = mRecommendData.getPlayButton();
            if (recommendBtn != null) {
                String deeplinkPath = recommendBtn.getDeeplinkPath();
                Map<String, String> extra = new HashMap<>();
                extra.put("deeplink_path", deeplinkPath);
                StatsManager.reportWithChannels("click_option_edit_rec_page", extra, new ReportChannel[]{ReportChannel.TOUTIAO});
                EventBus.getInstance().post(new ClickEditEvent());
            } else {
                Logger.w(TAG, "onClick: playBtn == null, please check your global config data");
            }
            finish();
        }
    };

    private View.OnClickListener onCloseClick = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4380, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4380, new Class[]{View.class}, Void.TYPE);
                return;
            }
            onCloseRequested();
        }
    };

    private View.OnClickListener onSoundClick = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4381, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4381, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The flag flips first so updateSoundState applies the new value; the icon then
            // mirrors it.
            mSoundOn = !mSoundOn;
            updateSoundState();

            if (mSoundOn) {
                mSoundBtn.setImageResource(R.drawable.ic_btn_sound_enable);
            } else {
                mSoundBtn.setImageResource(R.drawable.ic_btn_sound_disable);
            }
        }
    };

    /**
     * Shared by the close button and the Back key. It reports the cancel event with the same
     * deeplink_path extra as the play click, only when play-button data exists, and always
     * finishes.
     */
    private void onCloseRequested() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.TYPE);
            return;
        }
        RecommendData.RecommendMaterial recommendBtn = mRecommendData.getPlayButton();
        if (recommendBtn != null) {
            String deeplinkPath = recommendBtn.getDeeplinkPath();
            Map<String, String> extra = new HashMap<>();
            extra.put("deeplink_path", deeplinkPath);
            StatsManager.reportWithChannels("click_cancel_edit_rec_page", extra, new ReportChannel[]{ReportChannel.TOUTIAO});
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 4369, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 4369, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCloseRequested();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Decodes one image file off the UI thread and sets it on an ImageView held through a
     * WeakReference, so a pending task does not keep the view alive.
     */
    private static class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<ImageView> imageRef = null;

        BitmapLoadTask(ImageView view) {
            imageRef = new WeakReference<>(view);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 4382, new Class[]{String[].class}, Bitmap.class)) {
                return (Bitmap) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 4382, new Class[]{String[].class}, Bitmap.class);
            } else if (imageRef.get() == null) {
                return null;
            } else {
                String path = params[0];
                if (TextUtils.isEmpty(path)) {
                    return null;
                }

                if (!(new File(path)).exists()) {
                    return null;
                }

                int screenWidth = FuUtil.getScreenWidth();
                int screenHeight = FuUtil.getScreenHeight();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass: with inJustDecodeBounds set, only the dimensions are read into
                // options and no pixels are allocated.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                int imgHeight = options.outHeight;
                int imgWidth = options.outWidth;
                int inSampleSize = 1;

                // inSampleSize doubles while both half-dimensions divided by it still reach the
                // screen size, which keeps both decoded sides at least screen size. Example:
                // 4320x7680 on a 1080x1920 screen gives halves 2160x3840; the checks at 1 and 2
                // pass and the check at 4 fails, so the result is 4 and the decode is 1080x1920. A
                // 2000x1000 image stays at 1, since half width 1000 is already below 1080.
                if (imgWidth > screenWidth || imgHeight > screenHeight) {
                    int halfWidth = imgWidth / 2;
                    int halfHeight = imgHeight / 2;

                    while ((halfWidth / inSampleSize) >= screenWidth && (halfHeight / inSampleSize) >= screenHeight) {
                        inSampleSize *= 2;
                    }
                }

                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;

                // Second pass decodes the pixels at the chosen sample size; a file BitmapFactory
                // cannot decode gives null.
                return BitmapFactory.decodeFile(path, options);
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 4383, new Class[]{Bitmap.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 4383, new Class[]{Bitmap.class}, Void.TYPE);
                return;
            }

            ImageView imageView = imageRef.get();
            // The view may have been collected during decoding; the result is then dropped.
            if (imageView == null) {
                return;
            }
            imageView.setImageBitmap(bitmap);

        }
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4375, new Class[0], Void.TYPE);
            return;
        }
        // Every exit path, including the early returns in onCreate, both buttons, Back and player
        // errors, ends here. The 0 means no animation for the screen being revealed while this
        // page fades out.
        super.finish();
        overridePendingTransition(0, R.anim.anim_activity_fadeout);
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onResume", true);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4372, new Class[0], Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onResume", false);
            return;
        }
        super.onResume();
        // Only video backgrounds have a player; here it is started, and onPause pauses it again.
        if (mPlayer != null) {
            mPlayer.start();
        }
        ActivityInstrumentation.onTrace("com.lemon.yoka.advertisement.recommend.RecommendActivity", "onResume", false);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4373, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4374, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // The player is released before the Surface it draws into, and both fields are cleared.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        // Only a running background decode is cancelled, without interrupting it; AsyncTask then
        // calls onCancelled instead of onPostExecute, so no bitmap is set on the destroyed page.
        if (mBgLoadTask != null && mBgLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
            mBgLoadTask.cancel(false);
        }
    }

    /**
     * Callback from MediaPlayerController.ErrorListener; a playback failure closes the page with
     * the usual fade-out.
     */
    @Override
    public void onError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4376, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4376, new Class[0], Void.TYPE);
            return;
        }
        Logger.w(TAG, "onMediaError: ");
        finish();

    }

    public void muteSound() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4377, new Class[0], Void.TYPE);
            return;
        }
        // Volume 0.0 silences the video; both this and unmuteSound do nothing when there is no
        // player.
        if (mPlayer != null) {
            mPlayer.setVolume(0.0f);
        }
    }

    public void unmuteSound() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4378, new Class[0], Void.TYPE);
            return;
        }
        if (mPlayer != null) {
            mPlayer.setVolume(1.0f);
        }
    }

    /**
     * Maps mSoundOn to volume 1.0 or 0.0. It runs right after playback starts in onPrepared, so
     * the initial switch state takes effect, and again on each sound-button toggle.
     */
    private void updateSoundState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4370, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4370, new Class[0], Void.TYPE);
            return;
        }
        if (mSoundOn) {
            unmuteSound();
        } else {
            muteSound();
        }
    }

    private void showContainer(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4371, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4371, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // true fades from alpha 0 to 1 with one animator reused across calls; false sets alpha 0
        // at once.
        if (isShow) {
            if (mAlphaAnimator == null) {
                mAlphaAnimator = ObjectAnimator.ofFloat(mContainer, "alpha", 0, 1).setDuration(500);
            }
            mAlphaAnimator.start();
        } else {
            mContainer.setAlpha(0.0f);
        }
    }

    /**
     * Holds the activity weakly so the player callback does not keep a destroyed page alive; if
     * the activity is gone, onPrepared returns without starting playback.
     */
    private static class PreparedListener implements MediaPlayer.OnPreparedListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<RecommendActivity> activityRef = null;

        PreparedListener(RecommendActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPrepared(final MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 4384, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 4384, new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            final RecommendActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // The renderer's SurfaceTexture becomes the player's output, so video frames are drawn
            // through the GL renderer.
            SurfaceTexture surfaceTexture = activity.mRenderer.getSurfaceTexture();
            // An interrupted wait gives no texture; the video is then not played.
            if (surfaceTexture == null) {
                return;
            }
            activity.mSurface = new Surface(surfaceTexture);
            mp.setSurface(activity.mSurface);

            final int videoWidth = mp.getVideoWidth();
            final int videoHeight = mp.getVideoHeight();

            Logger.d(TAG, "video width:" + videoWidth + "height:" + videoHeight);
            // The renderer receives the video dimensions read after preparation.
            activity.mRenderer.setVideoSize(videoWidth, videoHeight);

            mp.start();
            // Sound state is applied right after start so the mute choice made in onCreate holds.
            activity.updateSoundState();

            // showContainer is posted to the container's UI thread, where the alpha animation
            // runs.
            activity.mContainer.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4385, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4385, new Class[0], Void.TYPE);
                        return;
                    }
                    activity.showContainer(true);
                }
            });
        }
    }
}
