/*
 * Runs a one-time smart-beauty guide screen: it plays an intro animation, and when the user taps
 * start it applies a camera effect and shows a face recognition frame while a presenter analyses
 * camera frames. The activity acts as the view side of RecognitionContract, so the presenter
 * drives it through callbacks that change the status text, set the effect's Beauty_Analyze_State
 * value, and show either a failure panel with retry or a completion message. Camera setup happens
 * in two steps: init builds the effect engine and renderers, and setFilterInfo later attaches the
 * camera host view that feeds frames to them. The skip, ignore and success paths write
 * SYS_ENABLE_INTELLIGENT_FACE or call presenter.startDetect, or both, before finishing.
 */
package com.lemon.yoka.smartbeauty;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.dataprovider.DataCenter;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.faceu.plugin.camera.capture.CameraRenderer;
import com.lemon.faceu.plugin.camera.capture.FrameRenderer;
import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.camera.CameraFilterBase;
import com.lemon.yoka.report.ReportChannel;
import com.lemon.yoka.report.StatsManager;
import com.lemon.yoka.smartbeauty.curve.SmartBeautyResultHandler;
import com.lemon.yoka.smartbeauty.curve.SmartBeautySourceImpl;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.lm.fucamera.provider.FuCameraHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity and presenter-facing view at once: it is handed to SmartBeautyPresenter in init and
 * then receives its status callbacks. Nearly every method first asks PatchProxy whether
 * changeQuickRedirect handles the call. If it does, the call is dispatched there and the method
 * returns without running its own body.
 */
public class SmartBeautyGuideActivity extends BaseActivity2 implements RecognitionContract.Presenter {
    /**
     * Redirect table consulted by the PatchProxy checks in this class's own methods; each
     * anonymous class below declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SmartBeautyGuideActivit";
    // Values of the "Beauty_Analyze_State" effect parameter
    public static final int ANALYZE_STATE_START = 0;
    public static final int ANALYZE_STATE_FAILURE = 50;
    public static final int ANALYZE_STATE_SUCCESS = 100;
    /**
     * Created in init. It gets the lifecycle calls pause and resume, plus show, startDetect and
     * the layout config, and it supplies the detect callback that frameRender forwards to.
     */
    private RecognitionContract.View2 presenter;
    private RecognitionView recognitionView;
    /**
     * Inflated from recognitionFailureStub on the first showLoading call and reused after that;
     * null until then.
     */
    private FrameLayout recognitionFailureView;
    /**
     * Inflated from openCameraFailureStub on the first clearResult call; null until then.
     */
    private FrameLayout openCameraFailureView;
    /**
     * Sized in initViews to the full screen width at a 3:4 ratio. The camera host view is inserted
     * at index 0, so it is drawn beneath the container's other children.
     */
    private RelativeLayout gpuImageContainer;
    private TextView skipView;
    private TextView statusView;
    private View startRecognitionLayout;
    private Button startButton;
    private RelativeLayout zoomAnimBg;
    private LottieAnimationView zoomAnimView;
    private LottieAnimationView faceInAnimView;
    /**
     * One animation instance, started on both tipsView and startButton when the face-in animation
     * begins.
     */
    private Animation fadeInAnimation;

    /**
     * Main-looper handler that setFilterInfo posts through, so the host view is attached on the UI
     * thread whatever thread the call comes from.
     */
    private Handler mainHandler;
    private FrameRenderer frameRender;
    private CameraRenderer cameraCallback;
    /**
     * Effect engine built in init. It receives applyEffect and Beauty_Analyze_State updates and is
     * released in onDestroy.
     */
    private EffectEngineController cameraManager;
    private RecognitionCoverBg coverBg;
    private ViewStub recognitionFailureStub;
    private ViewStub openCameraFailureStub;
    private ImageView iconView;
    private TextView tipsView;
    private ViewGroup recognitionBg;
    /**
     * Set by the first onResume and never reset, so any later onResume finishes the activity.
     */
    private boolean resumed2;
    /**
     * Written on the main thread by the runnable that setFilterInfo posts, and read by onPause and
     * onResume. It stays null until that runnable runs, so lifecycle calls made before then skip
     * the host.
     */
    private volatile FuCameraHost cameraHost;
    /**
     * Built once layout reports recognitionView's bounds. A non-null value also tells the layout
     * listener to unregister itself.
     */
    private SmartBeautyResultHandler guideRenderer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_smart_beauty_guide;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        PageInstrumentation.onAction("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onCreate", true);
        // Arguments are boxed for the redirect. When it handles the call, the trace is closed here
        // as well, so the onTrace(true) above is still matched by an onTrace(false).
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8747, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8747, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onCreate", false);
            return;
        }
        // setTheme has to run before any content view is inflated, which is why both window setup
        // calls come before super.onCreate.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.AppCompatFullScreenTheme);
        super.onCreate(savedInstanceState);
        ActivityInstrumentation.onTrace("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onCreate", false);
    }

    @Override
    public void initContent(FrameLayout frameLayout, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{frameLayout, savedInstanceState}, this, changeQuickRedirect, false, 8738, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frameLayout, savedInstanceState}, this, changeQuickRedirect, false, 8738, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
            return;
        }
        // initViews has to run first, because init calls initListeners, which attaches a listener
        // to startButton, and initViews is where startButton is looked up.
        initViews(frameLayout);
        init();

    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8739, new Class[0], Void.TYPE);
            return;
        }
        // Created before the presenter so that setFilterInfo can post through it even if the
        // presenter calls back during initialize. When init runs on the main thread, the posted
        // runnable runs only after init returns, and by then frameRender and cameraCallback exist.
        mainHandler = new Handler(Looper.getMainLooper());
        initListeners();
        // The presenter gets this activity as its view plus a data source. initialize(this) then
        // lets it call back into the callback methods below.
        presenter = new SmartBeautyPresenter(this, new SmartBeautySourceImpl());
        presenter.initialize(this);
        cameraManager = new EffectEngineController(FuCore.getInstance().getContext());
        // frameRender serves two roles: it is the engine's effect callback, and through
        // setDetectCallback it passes detection results on to the presenter's camera callback.
        frameRender = new FrameRenderer(cameraManager);
        cameraManager.setEffectCallback(frameRender);
        // Handed to the camera core in setFilterInfo once the host exists.
        cameraCallback = new CameraRenderer(cameraManager);
        frameRender.setDetectCallback(presenter.getCameraCallback());
    }

    private void initViews(FrameLayout frameLayout) {
        if (PatchProxy.isSupport(new Object[]{frameLayout}, this, changeQuickRedirect, false, 8740, new Class[]{FrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frameLayout}, this, changeQuickRedirect, false, 8740, new Class[]{FrameLayout.class}, Void.TYPE);
            return;
        }
        // The preview area is full width at a 3:4 ratio. For a 1080 px wide screen, h = 1080 * 4 /
        // 3f = 1440 px, truncated by the int cast.
        int w = FuUtil.getScreenWidth();
        int h = (int) (w * 4 / 3f);
        FrameLayout llContainer = (FrameLayout) frameLayout.findViewById(R.id.ll_smart_beauty_container);
        gpuImageContainer = (RelativeLayout) frameLayout.findViewById(R.id.rl_activity_gpuimage_container);
        startRecognitionLayout = (View) frameLayout.findViewById(R.id.rl_start_recognition);
        startButton = (Button) frameLayout.findViewById(R.id.btn_start_recognition);
        recognitionBg = (ViewGroup) frameLayout.findViewById(R.id.fl_recognition_bg);
        coverBg = (RecognitionCoverBg) frameLayout.findViewById(R.id.view_recognition_bg);
        recognitionView = (RecognitionView) frameLayout.findViewById(R.id.recognition);
        recognitionFailureStub = (ViewStub) frameLayout.findViewById(R.id.vs_recognition_failure);
        openCameraFailureStub = (ViewStub) frameLayout.findViewById(R.id.vs_open_camera_failure);
        statusView = (TextView) frameLayout.findViewById(R.id.tv_recognition_status);
        iconView = (ImageView) frameLayout.findViewById(R.id.iv_icon);
        tipsView = (TextView) frameLayout.findViewById(R.id.tv_recognition_tips);
        faceInAnimView = (LottieAnimationView) frameLayout.findViewById(R.id.lottie_face_in);
        zoomAnimView = (LottieAnimationView) frameLayout.findViewById(R.id.lottie_cover_zoom);
        zoomAnimBg = (RelativeLayout) frameLayout.findViewById(R.id.ll_zoom_anim_bg);

        // The camera container and the recognition background get the same w x h size so the
        // overlay lines up with the preview.
        ViewGroup.LayoutParams lp = gpuImageContainer.getLayoutParams();
        ViewGroup.LayoutParams backgroundLp = recognitionBg.getLayoutParams();
        lp.width = w;
        lp.height = h;
        backgroundLp.width = lp.width;
        backgroundLp.height = lp.height;

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llContainer.getLayoutParams();
        // On narrow screens the container is moved down by the base camera offset plus the notch
        // height. A translucent black bar of that same height is then added across the top of the
        // root layout.
        int notchHeght = ImmersiveUtils.getNotchHeight(this);
        if (ImmersiveUtils.isNarrowScreen(this)) {
            layoutParams.topMargin = CameraFilterBase.topOffset + notchHeght;
            View titleBar = new View(this);
            titleBar.setBackgroundColor(Color.parseColor("#B2000000"));
            frameLayout.addView(titleBar, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutParams.topMargin));
        }
        ((ViewGroup.MarginLayoutParams) iconView.getLayoutParams()).topMargin = (h - iconView.getLayoutParams().height) / 2 + FuUtil.dipToPx(12);
        ((ViewGroup.MarginLayoutParams) faceInAnimView.getLayoutParams()).topMargin = (h - faceInAnimView.getLayoutParams().height) / 2;
        ((ViewGroup.MarginLayoutParams) zoomAnimView.getLayoutParams()).topMargin = (h - zoomAnimView.getLayoutParams().height) / 2;

        // The recognition area is only known once the layout has been measured
        frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8762, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8762, new Class[0], Void.TYPE);
                    return;
                }
                // A renderer already exists, so the only thing left to do is remove the listener;
                // this handles layout passes that arrive after the renderer was built.
                if (SmartBeautyGuideActivity.this.guideRenderer != null) {
                    frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                // A left edge of 0 is treated as not laid out yet. In that case the listener stays
                // registered and tries again on the next layout pass.
                if (SmartBeautyGuideActivity.this.recognitionView.getLeft() != 0) {
                    // The handler gets the preview container's size and recognitionView's bounds
                    // in its parent's coordinates, and is then passed to the presenter as its
                    // config.
                    guideRenderer = new SmartBeautyResultHandler(getApplicationContext(),
                            SmartBeautyGuideActivity.this.gpuImageContainer.getWidth(),
                            SmartBeautyGuideActivity.this.gpuImageContainer.getHeight(), new Rect( SmartBeautyGuideActivity.this.recognitionView.getLeft(),
                            SmartBeautyGuideActivity.this.recognitionView.getTop(), SmartBeautyGuideActivity.this.recognitionView.getRight(),
                            SmartBeautyGuideActivity.this.recognitionView.getBottom()));
                    SmartBeautyGuideActivity.this.presenter.setConfig(guideRenderer);
                    frameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        skipView = (TextView) frameLayout.findViewById(R.id.tv_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8772, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8772, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Skipping stores 0 in SYS_ENABLE_INTELLIGENT_FACE, still calls
                // presenter.startDetect, logs a skip click and closes the guide.
                FuCore.getInstance().getCommonPrefs().setInt("SYS_ENABLE_INTELLIGENT_FACE", 0);
                presenter.startDetect();
                Map<String, String> args = new HashMap<>();
                args.put("click", "skip");
                StatsManager.getInstance().sendEvent("click_intelligentize_popup", args, ReportChannel.TOUTIAO);
                finish();
            }
        });
        // Second step of the start flow: after the start button plays this animation, its end
        // hides the zoom backdrop and begins recognition.
        zoomAnimView.setAnimation("ic_face_zoom.json");
        zoomAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 8773, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 8773, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                zoomAnimBg.setVisibility(View.GONE);
                startRecognition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Fades in over 100 ms and plays once. fillAfter keeps the faded-in state after the
        // animation ends.
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        fadeInAnimation.setDuration(100);
        fadeInAnimation.setRepeatCount(0);
        fadeInAnimation.setFillAfter(true);
        faceInAnimView.setAnimation("ic_face_in.json");
        faceInAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 8774, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 8774, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // While the face-in animation plays, the start button is visible but not
                // clickable. It only becomes clickable, and the icon only appears, when the
                // animation ends.
                startButton.setClickable(false);
                tipsView.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.VISIBLE);
                tipsView.startAnimation(fadeInAnimation);
                startButton.startAnimation(fadeInAnimation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 8775, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 8775, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                startButton.setClickable(true);
                iconView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The face-in animation starts 500 ms after setup. It is posted on recognitionBg so it
        // runs on the UI thread.
        recognitionBg.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8776, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8776, new Class[0], Void.TYPE);
                    return;
                }
                faceInAnimView.playAnimation();
            }
        }, 500);
        // Logs that the guide was shown, once per initViews call.
        StatsManager.getInstance().sendSimpleEvent("show_intelligentize_popup", ReportChannel.TOUTIAO);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 8741, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            // The redirect returns the boolean result itself, so it is handed straight back to the
            // caller.
            return (boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 8741, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        }
        // The back key is ignored while the guide is shown
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Any key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8742, new Class[0], Void.TYPE);
            return;
        }
        // Tapping start hides the start panel and plays the zoom animation. Recognition itself
        // starts only from the zoom listener's onAnimationEnd.
        startButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8777, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8777, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                Map<String, String> args = new HashMap<>();
                args.put("click", "begin");
                StatsManager.getInstance().sendEvent("click_intelligentize_popup", args, ReportChannel.TOUTIAO);
                startRecognitionLayout.setVisibility(View.GONE);
                zoomAnimBg.setVisibility(View.VISIBLE);
                zoomAnimView.playAnimation();
            }
        });

    }

    /**
     * Called for the first attempt after the zoom animation, and again for each retry from the
     * failure panel.
     */
    private void startRecognition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8743, new Class[0], Void.TYPE);
            return;
        }
        // Looks up a fixed effect id. If the effect is found, it is applied and
        // Beauty_Analyze_State is reset to 0 (ANALYZE_STATE_START), so a retry after a failure at
        // 50 starts over. If it is missing, only an error is logged and the recognition views are
        // shown anyway.
        IEffectInfo effectInfo = DataCenter.getInstance().getEffectDao().getEffectById(9100001L);
        if (effectInfo != null) {
            cameraManager.applyEffect(effectInfo);
            cameraManager.setEffectPercentage("Beauty_Analyze_State", 0);
        } else {
            Logger2.error(TAG, "startRecognition: smartBeautyAnim == null");
        }
        skipView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        coverBg.setVisibility(View.VISIBLE);
        recognitionBg.setVisibility(View.VISIBLE);
        presenter.show();
        recognitionView.show();
        // The keep-screen-on flag is added here and is not cleared anywhere in this class; it
        // lasts until the window goes away.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8744, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // The host exists only after setFilterInfo's runnable has run; the presenter is paused
        // either way.
        if (cameraHost != null) {
            cameraHost.onPause();
        }
        presenter.pause();
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onResume", true);
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8745, new Class[0], Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onResume", false);
            return;
        }
        super.onResume();
        // Coming back to the page after it was left closes the guide
        if (resumed2) {
            finish();
            ActivityInstrumentation.onTrace("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onResume", false);
            return;
        }
        // Only the first resume gets this far, so the camera host and the presenter are resumed at
        // most once through this path.
        resumed2 = true;
        if (cameraHost != null) {
            cameraHost.onResume();
        }
        presenter.resume();
        ActivityInstrumentation.onTrace("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onResume", false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8746, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Releases the effect engine that init created.
        cameraManager.deinit();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.smartbeauty.SmartBeautyGuideActivity", "onWindowFocusChanged", true);
        // The boolean is wrapped as a Byte, 1 or 0, for the redirect arguments. Otherwise the call
        // just passes through to super.
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8748, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8748, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void showCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8749, new Class[0], Void.TYPE);
            return;
        }
        // Sets the status to tip_no_face. The current text is compared first so an unchanged
        // message is not posted again on every callback, and post makes setText run on the UI
        // thread.
        if (!getString(R.string.tip_no_face).equals(statusView.getText().toString())) {
            statusView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8778, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8778, new Class[0], Void.TYPE);
                        return;
                    }
                    statusView.setText(R.string.tip_no_face);
                }
            });
        }
    }

    @Override
    public void hideCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8750, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8750, new Class[0], Void.TYPE);
            return;
        }
        // Same pattern as showCover, but the status becomes tip_move_face.
        if (!getString(R.string.tip_move_face).equals(statusView.getText().toString())) {
            statusView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8779, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8779, new Class[0], Void.TYPE);
                        return;
                    }
                    statusView.setText(R.string.tip_move_face);
                }
            });
        }

    }

    @Override
    public void showGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8751, new Class[0], Void.TYPE);
            return;
        }
        // Same pattern, but the status becomes tip_adjust_face.
        if (!getString(R.string.tip_adjust_face).equals(statusView.getText().toString())) {
            statusView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8780, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8780, new Class[0], Void.TYPE);
                        return;
                    }
                    statusView.setText(R.string.tip_adjust_face);
                }
            });
        }
    }

    @Override
    public void hideGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8752, new Class[0], Void.TYPE);
            return;
        }
        // Same pattern, but the status becomes tip_keep_stable.
        if (!getString(R.string.tip_keep_stable).equals(statusView.getText().toString())) {
            statusView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8763, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8763, new Class[0], Void.TYPE);
                        return;
                    }
                    statusView.setText(R.string.tip_keep_stable);
                }
            });
        }
    }

    @Override
    public void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8753, new Class[0], Void.TYPE);
            return;
        }
        // Same pattern, but the status becomes tip_close_camera.
        if (!getString(R.string.tip_close_camera).equals(statusView.getText().toString())) {
            statusView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8764, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8764, new Class[0], Void.TYPE);
                        return;
                    }
                    statusView.setText(R.string.tip_close_camera);
                }
            });
        }
    }

    @Override
    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8754, new Class[0], Void.TYPE);
            return;
        }
        // Same pattern, but the status becomes tip_one_more_people.
        if (!getString(R.string.tip_one_more_people).equals(statusView.getText().toString())) {
            statusView.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8765, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8765, new Class[0], Void.TYPE);
                        return;
                    }
                    statusView.setText(R.string.tip_one_more_people);
                }
            });
        }
    }

    @Override
    public void setFilterInfo(final FuCameraHost host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, 8755, new Class[]{FuCameraHost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, 8755, new Class[]{FuCameraHost.class}, Void.TYPE);
            return;
        }
        // Attaches the camera host on the main thread. Its view fills the container beneath the
        // overlays, frames go to frameRender, camera events go to cameraCallback, and the detect
        // flags string is passed on unchanged.
        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8766, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8766, new Class[0], Void.TYPE);
                    return;
                }
                // Assigned before the view is added, so any lifecycle call that arrives after this
                // runnable reaches the host.
                cameraHost = host;
                gpuImageContainer.addView((View) host, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                host.setFrameRender(frameRender);
                host.getFuCameraCore().setCameraCallback(cameraCallback);
                host.getFuCameraCore().setDetectFlags("ability_facebeautyability_genderability_age");
            }
        });
    }

    @Override
    public void setEffectInfo(IEffectInfo effectInfo) {
        if (PatchProxy.isSupport(new Object[]{effectInfo}, this, changeQuickRedirect, false, 8756, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effectInfo}, this, changeQuickRedirect, false, 8756, new Class[]{IEffectInfo.class}, Void.TYPE);
            return;
        }
        // Forwards the presenter's chosen effect straight to the engine.
        cameraManager.applyEffect(effectInfo);
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8757, new Class[0], Void.TYPE);
            return;
        }
        // Failure state: sets Beauty_Analyze_State to 50 (ANALYZE_STATE_FAILURE) and hides the
        // cover and the status text before the failure panel is shown.
        cameraManager.setEffectPercentage("Beauty_Analyze_State", 50);
        coverBg.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so the panel and its two listeners are created on
        // the first call and reused on every later failure.
        if (recognitionFailureView == null) {
            recognitionFailureView = (FrameLayout) recognitionFailureStub.inflate();
            recognitionFailureView.findViewById(R.id.btn_retry_recognition).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    ClickInstrumentation.onClick(v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8767, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8767, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Retry hides the panel and runs startRecognition again, which resets the
                    // analyze state to 0.
                    recognitionFailureView.setVisibility(View.GONE);
                    startRecognition();
                    Map<String, String> args = new HashMap<>();
                    args.put("click", "retry");
                    StatsManager.getInstance().sendEvent("click_intelligentize_popup", args, ReportChannel.TOUTIAO);
                }
            });
            recognitionFailureView.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    ClickInstrumentation.onClick(v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8768, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8768, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Ignore starts detection, reports status "1", logs a skip click and closes
                    // the guide. Unlike the skip link, it leaves the preference unchanged.
                    presenter.startDetect();
                    SmartBeautyReport.reportStatus("1");
                    Map<String, String> args = new HashMap<>();
                    args.put("click", "skip");
                    StatsManager.getInstance().sendEvent("click_intelligentize_popup", args, ReportChannel.TOUTIAO);
                    finish();
                }
            });
        }
        // The recognition frame is hidden each time, and the panel is made visible again in case a
        // retry had hidden it.
        recognitionView.hide();
        recognitionFailureView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8758, new Class[0], Void.TYPE);
            return;
        }
        // Success state: sets Beauty_Analyze_State to 100 (ANALYZE_STATE_SUCCESS).
        cameraManager.setEffectPercentage("Beauty_Analyze_State", 100);
        // The UI changes are posted to the UI thread. They run the cover animation, hide the
        // recognition frame, and restyle the status as a padded dark box placed 415 dp from the
        // top, showing the completion text.
        statusView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8769, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8769, new Class[0], Void.TYPE);
                    return;
                }
                coverBg.startAnimation();
                recognitionView.setVisibility(View.GONE);
                statusView.setText("");
                ((ViewGroup.MarginLayoutParams) statusView.getLayoutParams()).topMargin = FuUtil.dipToPx(415);
                statusView.setPadding(FuUtil.dipToPx(19), FuUtil.dipToPx(10), FuUtil.dipToPx(19), FuUtil.dipToPx(10));
                statusView.setBackgroundResource(R.drawable.bg_black_rect);
                statusView.setText(R.string.tip_smart_beauty_completely);
            }
        });
        // Success stores 1, where skip and camera-failure ignore store 0. It then starts detection
        // and reports status "0".
        FuCore.getInstance().getCommonPrefs().setInt("SYS_ENABLE_INTELLIGENT_FACE", 1);
        presenter.startDetect();
        SmartBeautyReport.reportStatus("0");
        // The activity closes 1800 ms later, after unloading effect type 1, which leaves time for
        // the completion message to be seen.
        recognitionBg.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8770, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8770, new Class[0], Void.TYPE);
                    return;
                }
                cameraManager.unloadEffectType(1);
                finish();
            }
        }, 1800);
    }

    @Override
    public void showResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8759, new Class[0], Void.TYPE);
            return;
        }
        // Only switches the engine to the front camera.
        cameraManager.setFrontCamera(true);
    }

    @Override
    public void clearResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8760, new Class[0], Void.TYPE);
            return;
        }
        // Inflating the stub also makes the open-camera failure panel visible. The null check
        // keeps it to one inflation and one listener.
        if (openCameraFailureView == null) {
            openCameraFailureView = (FrameLayout) openCameraFailureStub.inflate();
            openCameraFailureView.findViewById(R.id.tv_open_camere_failure_ignore).setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    ClickInstrumentation.onClick(v);
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8771, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8771, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // This ignore stores 0 and finishes without calling presenter.startDetect.
                    FuCore.getInstance().getCommonPrefs().setInt("SYS_ENABLE_INTELLIGENT_FACE", 0);
                    finish();
                }
            });
        }
        // Both the recognition frame and the start panel are hidden so the failure panel is the
        // only prompt left.
        recognitionView.hide();
        startRecognitionLayout.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8761, new Class[0], Void.TYPE);
            return;
        }
        // Reached from skip, from both ignore buttons, from the success timer and from a second
        // resume; only the redirect check is added on top of super.finish.
        super.finish();
    }

    @Override
    public void accept(RecognitionContract.View2 o) {
        setPresenter(o);
    }

    public void setPresenter(RecognitionContract.View2 presenter) {

    }
}
