/*
 * Shows a posture guide as a full-width overlay image with a small thumbnail, plus two buttons:
 * one flips between two rotation transforms and one hides or shows the overlay. Events arrive as
 * KeyValue pairs from the view model through onChanged into handleEvent, which switches on the
 * key. A new posture flows through updatePostLayout (overlay size), refreshPosture (which address
 * to load) and updateThumbLayout (thumbnail placement, button margins, image loading). The methods
 * share mutable state: the current posture, ratioType, the contrast and hidden flags, and cached
 * screen size. Views are bound in onCreate, so events are ignored until isCreated() is true.
 */
package com.lemon.yoka.panel.pose.widgets;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.R;
import com.lemon.yoka.panel.pose.KeyValue;
import com.lemon.yoka.panel.pose.Widget;
import com.lemon.yoka.panel.pose.data.PoseTracker;
import com.lemon.yoka.posture.Downloadable;
import com.lemon.yoka.uimodule.image.RotateTransformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageWidget extends Widget implements Observer, View.OnClickListener {
    /**
     * Every method first asks PatchProxy.isSupport with this static hook and its own numeric id;
     * when support is reported, accessDispatch handles the call and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Width-to-height cut-off of 0.5625; screens narrower than this, such as 1080x2340 at about
     * 0.46, fall back to the default icon margin in setTwoIconMargin.
     */
    private static final float PORTRAIT_RATIO_THRESHOLD = 9f / 16;
    private final static String TAG = "ImageWidget";
    /**
     * Pixel constants are converted once from dp when the class loads, so they follow the device
     * density.
     */
    private final static int THUMB_LEFT_MARGIN = FuUtil.dipToPx(5);
    private final static int DEFAULT_BOTTOM_MARGIN = FuUtil.dipToPx(5);
    private final static int TWO_ICON_BOTTOM_OFFSET = FuUtil.dipToPx(240);
    /**
     * Thumbnail bottom margin for ratioType 0, 139dp, which also serves as the default bottom
     * margin for the contrast button.
     */
    private final static int THUMB_BOTTOM_MARGIN = FuUtil.dipToPx(38 + 101);
    /**
     * Width divided by height, computed lazily: it is set when the screen height is first cached,
     * and recomputed in setTwoIconMargin if it is still zero or less.
     */
    private float screenRatio;

    @Override
    public void onChanged(@Nullable Object o) {
        // The view model delivers untyped values, so any object that is not a KeyValue fails the
        // cast.
        handleEvent((KeyValue) o);
    }

    private ImageView postView;
    private ImageView thumbView;
    private ImageButton contrastButton;
    private ImageButton lineButton;
    private String url;
    private boolean contrastOn = false;
    /**
     * Overlay height divided by width, set by updateScale from ratioType.
     */
    private float mScale;

    /**
     * Current posture; null means there is nothing to show, so show, setTwoIconMargin and
     * setTwoIconVisible return early.
     */
    private Downloadable posture;
    /**
     * Screen size is fetched once and then cached; a value of zero or less means it has not been
     * read yet.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Camera ratio code: 0 uses a 16:9 layout, 1 uses 4:3, and any other value uses 1:1.
     */
    private int ratioType;
    /**
     * Set when the user hides the overlay with the line button, so show and updatePostLayout do
     * not bring it back by themselves.
     */
    private boolean postHidden = false;
    /**
     * True while the last margin request was anything other than -1; it picks the computed-margin
     * branch in setTwoIconMargin.
     */
    private boolean hasTwoIconMargin = false;

    public ImageWidget(int ratio) {
        ratioType = ratio;
    }

    /**
     * Runs on view model updates and applies each known key to the views and shared state; unknown
     * keys are ignored.
     */
    public void handleEvent(@Nullable KeyValue kv) {
        if (PatchProxy.isSupport(new Object[]{kv}, this, changeQuickRedirect, false, 8398, new Class[]{KeyValue.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{kv}, this, changeQuickRedirect, false, 8398, new Class[]{KeyValue.class}, Void.TYPE);
            return;
        }
        if (!isCreated() || kv == null) {
            return;
        }
        switch (kv.getKey()) {
            // If the posture equals the current one, views that are GONE are made visible again
            // and nothing is reloaded.
            case "key_update_show_info":
                if (kv.getValue().equals(posture)) {
                    Logger2.info(TAG, "do not apply same posture");
                    if (postView != null && thumbView != null) {
                        if (postView.getVisibility() == View.GONE) {
                            postView.setVisibility(View.VISIBLE);
                        }
                        if (thumbView.getVisibility() == View.GONE) {
                            thumbView.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }

                // For a different posture, both buttons are shown and the contrast and hidden
                // flags are reset, so the new images load unrotated (type 3) with the overlay
                // visible.
                if (contrastButton.getVisibility() == View.GONE) {
                    contrastButton.setVisibility(View.VISIBLE);
                }
                if (lineButton.getVisibility() == View.GONE) {
                    lineButton.setVisibility(View.VISIBLE);
                }
                contrastOn = false;
                postHidden = false;
                posture = (Downloadable) kv.getValue();
                updatePostLayout();
                refreshPosture();
                break;
            // A true value also drops the posture, so later show events only log until a new
            // posture arrives.
            case "key_hide_posture_image":
                if ((boolean) kv.getValue()) {
                    posture = null;
                }
                hide();
                break;
            case "key_show_posture_image":
                show();
                break;
            case "key_change_camera_ratio":
                Integer ratio = (Integer) kv.getValue();
                updateRatio(ratio);
                break;
            case "key_hide_posture_two_icon":
                setTwoIconVisible((boolean) kv.getValue());
                break;
            // A value of -1 turns the extra margin off; any other value keeps it on and is passed
            // on as the requested offset.
            case "key_adjust_two_icon_margin": {
                int extraMargin = (int) kv.getValue();
                hasTwoIconMargin = extraMargin != -1;
                setTwoIconMargin(extraMargin);
                break;
            }
        }
    }

    /**
     * Places the line button 45dp above the contrast button, with the contrast button's bottom
     * margin worked out from the ratio, the request and the thumbnail's laid-out position.
     */
    private void setTwoIconMargin(int extraMargin) {
        if (PatchProxy.isSupport(new Object[]{new Integer(extraMargin)}, this, changeQuickRedirect, false, 8399, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(extraMargin)}, this, changeQuickRedirect, false, 8399, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (posture == null || lineButton == null || contrastButton == null) return;

        // For 16:9, a positive request is used as is, and anything else falls back to 139dp; for
        // example, a request of 0 puts the contrast button at 139dp and the line button at 184dp.
        if (ratioType == 0) {
            int bottomMargin = extraMargin > 0 ? extraMargin : THUMB_BOTTOM_MARGIN;
            FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) lineButton.getLayoutParams();
            lineParams.bottomMargin = FuUtil.dipToPx(45) + bottomMargin;
            lineButton.setLayoutParams(lineParams);

            FrameLayout.LayoutParams contrastParams = (FrameLayout.LayoutParams) contrastButton.getLayoutParams();
            contrastParams.bottomMargin = bottomMargin;
            contrastButton.setLayoutParams(contrastParams);
        } else {
            int bottomMargin;
            if (hasTwoIconMargin) {
                // Distance from the screen bottom to the thumbnail bottom, minus 5dp. At 1px per
                // dp with screen height 2000 and thumbnail bottom 1500, this gives 495; a request
                // of 0 then gives 495 - 240 = 255.
                int baseBottomMargin = mScreenHeight - thumbView.getBottom() - DEFAULT_BOTTOM_MARGIN;
                if (extraMargin < 0) {
                    bottomMargin = DEFAULT_BOTTOM_MARGIN;
                } else if (extraMargin == 0) {
                    bottomMargin = baseBottomMargin - TWO_ICON_BOTTOM_OFFSET;
                } else {
                    bottomMargin = baseBottomMargin - extraMargin;
                }
                // A negative result is made positive instead of being clamped; a positive result
                // is kept only on screens at or above the portrait threshold.
                if (bottomMargin < 0) bottomMargin = -bottomMargin;
                else {
                    //16:9及以上的屏幕保持和原来一样
                    if (screenRatio <= 0) {
                        screenRatio = ((float) mScreenWidth / (mScreenHeight));
                    }
                    if (screenRatio < PORTRAIT_RATIO_THRESHOLD) {
                        bottomMargin = DEFAULT_BOTTOM_MARGIN;
                    }
                }

            } else {
                // With the extra margin off, both buttons sit at the 5dp default whatever the
                // request.
                bottomMargin = DEFAULT_BOTTOM_MARGIN;
            }
            FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) lineButton.getLayoutParams();
            lineParams.bottomMargin = FuUtil.dipToPx(45) + bottomMargin;
            lineButton.setLayoutParams(lineParams);

            FrameLayout.LayoutParams contrastParams = (FrameLayout.LayoutParams) contrastButton.getLayoutParams();
            contrastParams.bottomMargin = bottomMargin;
            contrastButton.setLayoutParams(contrastParams);
        }
    }

    /**
     * The parameter means hide: true hides both buttons, false shows them. Only views whose state
     * differs are changed.
     */
    private void setTwoIconVisible(boolean hide) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8400, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8400, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (posture == null || lineButton == null || contrastButton == null) return;
        if (hide) {
            if (lineButton.getVisibility() == View.VISIBLE) {
                lineButton.setVisibility(View.GONE);
            }
            if (contrastButton.getVisibility() == View.VISIBLE) {
                contrastButton.setVisibility(View.GONE);
            }
        } else {
            if (lineButton.getVisibility() == View.GONE) {
                lineButton.setVisibility(View.VISIBLE);
            }
            if (contrastButton.getVisibility() == View.GONE) {
                contrastButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Brings back the thumbnail and both buttons, and the overlay unless the user hid it; it needs
     * a posture, so it does nothing after a hide that cleared one.
     */
    private void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8401, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8401, new Class[0], Void.TYPE);
            return;
        }
        if (postView == null || thumbView == null || posture == null) {
            Logger2.info(TAG, "want to show posture but view or info is null");
            return;
        }
        if (postView.getVisibility() == View.GONE && !postHidden) {
            Logger2.info(TAG, "mPostView has visible");
            postView.setVisibility(View.VISIBLE);
        }

        if (thumbView.getVisibility() == View.GONE) {
            Logger2.info(TAG, "mThumbView has visible");
            thumbView.setVisibility(View.VISIBLE);
        }

        if (contrastButton.getVisibility() == View.GONE) {
            contrastButton.setVisibility(View.VISIBLE);
        }

        if (lineButton.getVisibility() == View.GONE) {
            lineButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all four views but keeps postHidden, so a later show respects the user's earlier
     * choice about the overlay.
     */
    private void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8402, new Class[0], Void.TYPE);
            return;
        }
        if (postView == null || thumbView == null) {
            Logger2.info(TAG, "want to hide posture but view or info is null");
            return;
        }
        if (postView.getVisibility() == View.VISIBLE) {
            Logger2.info(TAG, "mPostView has gone");
            postView.setVisibility(View.GONE);
        }

        if (thumbView.getVisibility() == View.VISIBLE) {
            Logger2.info(TAG, "mThumbView has gone");
            thumbView.setVisibility(View.GONE);
        }

        if (contrastButton.getVisibility() == View.VISIBLE) {
            contrastButton.setVisibility(View.GONE);
        }

        if (lineButton.getVisibility() == View.VISIBLE) {
            lineButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8403, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        // Views are looked up only when a content view exists; otherwise the button fields stay
        // null, and paths that use them without null checks would fail.
        if (getContentView() != null) {
            postView = getContentView().findViewById(R.id.iv_icon);
            thumbView = getContentView().findViewById(R.id.iv_thumb);
            contrastButton = getContentView().findViewById(R.id.iv_contrast);
            lineButton = getContentView().findViewById(R.id.iv_line);
            contrastButton.setOnClickListener(this);
            lineButton.setOnClickListener(this);
        }

        // Subscribes to each key that handleEvent handles; onDestroy removes this observer.
        if (getViewModel() != null) {
            getViewModel().observe("key_update_show_info", this, true);
            getViewModel().observe("key_change_camera_ratio", this, true);
            getViewModel().observe("key_hide_posture_image", this, true);
            getViewModel().observe("key_show_posture_image", this, true);
            getViewModel().observe("key_hide_posture_two_icon", this, true);
            getViewModel().observe("key_adjust_two_icon_margin", this, true);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8404, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (getViewModel() != null) {
            getViewModel().removeObserver(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_posture_image;
    }

    /**
     * Stores the new ratio even when nothing is shown, so the next posture update uses it. Layout
     * and images are rebuilt only when a posture exists and the thumbnail is visible.
     */
    private void updateRatio(Integer ratio) {
        if (PatchProxy.isSupport(new Object[]{ratio}, this, changeQuickRedirect, false, 8405, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ratio}, this, changeQuickRedirect, false, 8405, new Class[]{Integer.class}, Void.TYPE);
            return;
        }
        if (ratio == null) return;
        int newRatioType = ratio;
        Logger2.info(TAG, String.format("updateRatio:new ratio %s ,old ratio %s", newRatioType, ratioType));
        if (newRatioType == ratioType) return;
        ratioType = newRatioType;
        if (posture == null || thumbView == null) return;
        if (thumbView.getVisibility() == View.GONE) return;

        updatePostLayout();
        refreshPosture();
    }

    private void updatePostLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8406, new Class[0], Void.TYPE);
            return;
        }
        // Requires onCreate to have bound postView, because it is used without a null check.
        if (postView.getVisibility() == View.GONE && !postHidden) {
            postView.setVisibility(View.VISIBLE);
        }

        // Scale must be updated before the size is applied, because the overlay height below
        // depends on it.
        updateScale();

        // Width is cached before the ratio is computed, so screenRatio uses the real width once
        // the height is first read.
        if (mScreenWidth <= 0)
            mScreenWidth = FuUtil.getScreenWidth();

        if (mScreenHeight <= 0) {
            mScreenHeight = FuUtil.getScreenHeight();
            screenRatio = ((float) mScreenWidth / (mScreenHeight));
        }

        Logger2.info(TAG, "screenWidth:" + mScreenWidth + "screenHeight:");

        // Overlay width is the full screen width and height is width times scale; at width 1080
        // this gives heights of 1920, 1440 or 1080 for ratio codes 0, 1 and other.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mScreenWidth, (int) (mScreenWidth * mScale));
        postView.setLayoutParams(params);
    }

    private void updateScale() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8407, new Class[0], Void.TYPE);
            return;
        }
        // Scale is height over width, so 16:9 gives about 1.78, 4:3 about 1.33, and any other code
        // 1.
        if (ratioType == 0) {
            mScale = 16f / 9;
        } else if (ratioType == 1) {
            mScale = 4f / 3;
        } else {
            mScale = 1f;
        }
        Logger2.info(TAG, "mScale:" + mScale);
    }

    /**
     * Picks the overlay image address from one of three posture getters by ratioType, then lays
     * out the thumbnail, which also starts the image loads. It relies on posture being non-null.
     */
    private void refreshPosture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8408, new Class[0], Void.TYPE);
            return;
        }
        if (postView == null) return;
        if (ratioType == 0) {
            url = posture.getFileName();
        } else if (ratioType == 1) {
            url = posture.getPreviewUrl();
        } else {
            url = posture.getMd5();
        }

        Logger2.info(TAG, "display url:" + url);
        updateThumbLayout();
    }

    private void updateThumbLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8409, new Class[0], Void.TYPE);
            return;
        }
        if (thumbView == null || posture == null) return;
        if (thumbView.getVisibility() == View.GONE) {
            thumbView.setVisibility(View.VISIBLE);
        }

        int leftMargin;
        // A downloaded posture puts the thumbnail 5dp from the left; otherwise its left margin is
        // the screen width minus the thumbnail width minus 5dp.
        if (posture.isDownloaded()) {
            leftMargin = THUMB_LEFT_MARGIN;
        } else {
            leftMargin = mScreenWidth - thumbView.getWidth() - THUMB_LEFT_MARGIN;
        }

        int bottomMargin;
        final int postMargin;
        // For 16:9 the thumbnail sits 139dp up, and the button margin request is 240dp when the
        // extra margin is on, otherwise 139dp. Other ratios use 5dp and a request of 0.
        if (ratioType == 0) {
            bottomMargin = THUMB_BOTTOM_MARGIN;
            postMargin = hasTwoIconMargin ? TWO_ICON_BOTTOM_OFFSET : bottomMargin;
        } else {
            bottomMargin = DEFAULT_BOTTOM_MARGIN;
            postMargin = 0;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumbView.getLayoutParams();
        params.leftMargin = leftMargin;
        params.bottomMargin = bottomMargin;
        thumbView.setLayoutParams(params);

        // Icon margins depend on the thumb's laid-out position, so apply them after layout.
        thumbView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8412, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8412, new Class[0], Void.TYPE);
                    return;
                }
                setTwoIconMargin(postMargin);
            }
        });

        Logger2.info(TAG, "thumb url:" + posture.getPackUrl());
        // This plain thumbnail load is followed by loadImages, whose request into the same
        // ImageView replaces it with the transformed image.
        Glide.with(FuCore.getInstance().getContext()).load(posture.getPackUrl()).into(thumbView);

        // Keeps the current contrast state when images are reloaded: type 3 while contrast is off,
        // type 2 while it is on.
        if (!contrastOn) {
            loadImages(3);
        } else {
            loadImages(2);
        }
    }

    @Override
    public void onClick(View v) {
        // Click instrumentation is recorded before the hook check, so it runs even when the body
        // is dispatched elsewhere.
        ClickInstrumentation.onClick(v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8410, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8410, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The contrast button swaps the transform of both images and records the new state through
        // PoseTracker as "on" or "off".
        if (v.getId() == R.id.iv_contrast) {
            if (thumbView == null || posture == null) {
                return;
            }
            String onOff;
            if (contrastOn) {
                loadImages(3);
                contrastOn = false;
                onOff = "off";
            } else {
                loadImages(2);
                contrastOn = true;
                onOff = "on";
            }

            PoseTracker.setOverturnOnoff(onOff);
            PoseTracker.trackOverturnOnoff(onOff);
        } else if (v.getId() == R.id.iv_line) {
            if (postView == null) return;
            String onOff;
            if (postView.getVisibility() == View.VISIBLE) {
                postView.setVisibility(View.GONE);
                postHidden = true;
                onOff = "off";
            } else {
                postView.setVisibility(View.VISIBLE);
                postHidden = false;
                onOff = "on";
            }

            PoseTracker.setLineOnoff(onOff);
            PoseTracker.trackLineOnoff(onOff);
        }
    }

    /**
     * Loads both the thumbnail and the overlay with the same RotateTransformation built from type;
     * it needs posture non-null and refreshPosture to have set url first.
     */
    private void loadImages(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8411, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 8411, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        RotateTransformation transformation = new RotateTransformation(type);
        // The thumbnail comes from the posture's pack address and the overlay from url, the
        // address chosen in refreshPosture.
        Glide.with(FuCore.getInstance().getContext()).load(posture.getPackUrl()).apply(new RequestOptions().transform(transformation)).into(thumbView);
        Glide.with(FuCore.getInstance().getContext()).load(url).apply(new RequestOptions().transform(transformation)).into(postView);
    }
}
