/*
 * Drives a result screen after a shot. onCreate restores the shot's settings from the saved state
 * or the arguments, initView binds the bottom bar and attaches a decorate tool fragment, and that
 * fragment's callbacks toggle the bar, the tips and the watermark. A save goes through
 * onSaveClick: it reports what the tools added, draws the decorations into the DecorateManager
 * bitmap for a picture, and then calls the subclass hook. isSaving, volumeKeySavePending and the
 * tips runnable are shared across these paths, and every view field stays null until initView
 * runs.
 */
package com.lemon.yoka.decorate;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.constants.SysInfoKeys;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.plugin.camera.decorate.DecorateManager;
import com.lemon.share.ShareListener;
import com.lemon.share.ShareType;
import com.lemon.share.activity.ActivityShareHandler;
import com.lemon.share.qq.QQShareProvider;
import com.lemon.share.qq.QZoneShareProvider;
import com.lemon.share.report.ShareReporter;
import com.lemon.share.sina.WeiboShareProvider;
import com.lemon.share.view.ShareItem;
import com.lemon.share.view.ShareView;
import com.lemon.share.wechat.WechatSessionShare;
import com.lemon.share.wechat.WechatTimelineShare;
import com.lemon.yoka.R;
import com.lemon.yoka.shoot.settings.PhotoSettings;
import com.lemon.yoka.shoot.settings.VideoSettings;
import com.lemon.yoka.uimodule.activity.FullScreenFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the result screens shown after a shot (PictureDecorateFragment, VideoDecorateFragment).
 * It reads the shot's arguments, binds the bottom bar (close, save, share), hosts the decorate tools
 * (a DecorateFragment: DecorateHost for a picture, OriginalSoundFragment for a video) in its child
 * fragment manager, and answers their DecorateCallback. The subclasses fill in the save and share
 * hooks; where the two name one hook differently, the base hook calls the other name.
 * mediaType is 1 for a picture (3 for an imported one) and 0 for a video (2 for a GIF).
 */
public abstract class DecorateFragment2 extends FullScreenFragment implements DecorateFragment.DecorateCallback {
    static final String TAG = "FragmentDecorate";
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    static final int SHARE_THUMB_WIDTH = 120;

    /**
     * Starts at 1, a picture. onCreate does not read it from the arguments and onSaveInstanceState
     * does not store it; isPicture, attachDecorateHandler and getExtraJson all read its current
     * value.
     */
    int mediaType = 1;
    int phoneDirection;
    int phoneOrigDegress;
    /**
     * Taken from content_ratio; it stays 1 when the key is absent and is passed on to the decorate
     * tools.
     */
    float previewScale = 1;
    int recordIntroFrom;
    String effectName = "";
    boolean comeFromMultiCamera;
    int cameraRatio;
    String faceModeName;
    String faceModeLevel;
    boolean isLongVideo;
    int sendType;
    boolean hasNotch;
    /**
     * Blocks a second save in onSaveClick; resetSavingFlag and finishAfterSave clear it.
     */
    boolean isSaving;
    boolean isSharing;
    /** Set by the subclasses once the screen can save; a volume key then saves like the button. */
    boolean volumeKeySavePending;

    RelativeLayout rootLayout;
    View toolLayout;
    SaveButton saveButton;
    ImageView shareButton;
    ImageView closeButton;
    ImageView watermarkView;
    View wallpaperRedPoint;
    TextView tipsView;
    Animation fadeInAnimation;

    /**
     * Built in onCreate through createShareHelper. ReportingShareListener's callbacks call it
     * without a null check, so they need a non-null helper.
     */
    ShareReporter shareHelper;
    PhotoShareHelper photoShareHelper;
    ShareView shareView;
    List<ShareItem> shareItems;
    DecorateFragment decorateHandler;

    /**
     * Posted on mainHandler by showTips and hideTips. Both remove a pending copy first, so only
     * the latest timing decides when the tip disappears.
     */
    final Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tipsView != null) {
                tipsView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over the arguments because onSaveInstanceState writes the same keys;
        // a fresh screen reads its arguments.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            phoneDirection = args.getInt("phoneDirection", 0);
            phoneOrigDegress = args.getInt("phoneOrigDegress", 0);
            cameraRatio = args.getInt("camera_ratio", 0);
            faceModeName = args.getString("face_mode_name");
            faceModeLevel = args.getString("face_mode_level");
            comeFromMultiCamera = args.getBoolean("come_from_multi_camera", false);
            sendType = args.getInt("send_type", 0);
            isLongVideo = args.getBoolean("is_long_video", false);
            // The defaults are the current field values, so a missing content_ratio keeps 1 and a
            // missing effect_name keeps the empty name.
            previewScale = args.getFloat("content_ratio", previewScale);
            effectName = args.getString("effect_name", effectName);
        }
        // "is_screen_above_9:18": taller than 18:9, as on the notched screens.
        hasNotch = FuUtil.getScreenHeight() * 9 > FuUtil.getScreenWidth() * 18;
        // Called once per creation; its result is what every ReportingShareListener reports to.
        shareHelper = createShareHelper();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the keys onCreate reads, so a recreated screen gets back the same shot settings.
        outState.putInt("phoneDirection", phoneDirection);
        outState.putInt("phoneOrigDegress", phoneOrigDegress);
        outState.putInt("camera_ratio", cameraRatio);
        outState.putFloat("content_ratio", previewScale);
        outState.putString("face_mode_name", faceModeName);
        outState.putString("face_mode_level", faceModeLevel);
        outState.putBoolean("come_from_multi_camera", comeFromMultiCamera);
        outState.putInt("send_type", sendType);
        outState.putBoolean("is_long_video", isLongVideo);
        outState.putString("effect_name", effectName);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // The inflated layout must have a RelativeLayout at its root, or this cast throws.
        rootLayout = (RelativeLayout) rootView;
        toolLayout = rootView.findViewById(R.id.rl_decorate_tool);
        saveButton = (SaveButton) rootView.findViewById(R.id.btn_decorate_save);
        shareButton = (ImageView) rootView.findViewById(R.id.btn_decorate_share);
        closeButton = (ImageView) rootView.findViewById(R.id.btn_decorate_close);
        watermarkView = (ImageView) rootView.findViewById(R.id.iv_decorate_watermark);
        wallpaperRedPoint = rootView.findViewById(R.id.iv_decorate_wallpaper_red_point);
        tipsView = (TextView) rootView.findViewById(R.id.tv_decorate_tips);
        fadeInAnimation = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.fadein);

        // The bar buttons only forward to hooks. Close runs onPreClose before finish, so the tools
        // get their buttons back before the screen leaves.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPreClose();
                finish();
            }
        });

        // The subclass layout setup runs first, then the watermark, then the tools, so each hook
        // runs with all bar views already bound.
        initRootView(rootView);
        loadWatermark(rootView);
        attachDecorateHandler(savedInstanceState);
        // Runs only on a first creation: after a restore savedInstanceState is non-null, so an
        // auto-save is not repeated. Posting defers the save until initView has returned.
        if (savedInstanceState == null && isAutoSaveOn()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    triggerAutoSave();
                }
            });
        }
    }

    void attachDecorateHandler(Bundle savedInstanceState) {
        // After a recreation the child fragment manager has already restored the tool fragment
        // into its container. Reusing it avoids stacking a second one.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.fl_decorate_handler);
        if (existing instanceof DecorateFragment) {
            decorateHandler = (DecorateFragment) existing;
            return;
        }
        // mediaType 1 or 3 gets the picture tools, and any other value, such as 0 or 2, gets the
        // video ones. decorate_type passes the raw mediaType on.
        decorateHandler = isPicture() ? new DecorateHost() : new OriginalSoundFragment();
        Bundle args = new Bundle();
        args.putInt("decorate_type", mediaType);
        args.putFloat("content_ratio", previewScale);
        decorateHandler.setArguments(args);
        // replace keeps at most one tool fragment in the container. commit is asynchronous, so
        // decorateHandler may not be added yet when initView returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_decorate_handler, decorateHandler).commit();
    }

    boolean isPicture() {
        return mediaType == 1 || mediaType == 3;
    }

    boolean isAutoSaveOn() {
        // Calling equals on the constant makes a null setting count as off; only the exact string
        // "on" enables auto-save.
        String autoSave = isPicture() ? PhotoSettings.getInstance().autoSave : VideoSettings.getInstance().autoSave;
        return "on".equals(autoSave);
    }

    void onSaveClick() {
        // Ignores taps while a save runs.
        if (isSaving) {
            return;
        }
        // Cleared first, so a volume key pressed during the save does not start another one.
        volumeKeySavePending = false;
        HashMap<String, String> hints = new HashMap<>();
        // The order matters: the report is built from the tools' current content, the decorations
        // are then drawn into the picture, and only then does the subclass save the combined
        // bitmap.
        setHandlerHints(hints);
        composeDecorations();
        startSave();
    }

    /**
     * Draws the decorations (text, brush, stickers) over the picture about to be saved or shared.
     * A video keeps its own: VideoDecorateFragment passes them to the exporter as the cover.
     */
    void composeDecorations() {
        // Videos, a missing tool fragment and a tool layer with nothing on it all leave the
        // picture unchanged.
        if (!isPicture() || decorateHandler == null || !decorateHandler.hasDecorateContent()) {
            return;
        }
        Bitmap picture = DecorateManager.getInstance().getDecorateBitmap();
        Bitmap decorations = decorateHandler.captureBitmap();
        if (picture == null || picture.isRecycled() || decorations == null) {
            return;
        }
        // A Canvas can only draw into a mutable bitmap, so an immutable picture is copied first; a
        // mutable one is drawn on in place.
        Bitmap composed = picture.isMutable() ? picture : picture.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(composed);
        // Stretches the capture to the picture's size: a 540x720 capture over a 1080x1440 picture
        // is scaled by 2 on both axes.
        canvas.scale((float) composed.getWidth() / decorations.getWidth(), (float) composed.getHeight() / decorations.getHeight());
        canvas.drawBitmap(decorations, 0, 0, null);
        // The capture is recycled right after drawing, so each call needs a fresh captureBitmap.
        decorations.recycle();
        // Only a copy has to be stored back, because an in-place draw already changed the bitmap
        // DecorateManager holds.
        if (composed != picture) {
            DecorateManager.getInstance().setDecorateBitmap(composed);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The checks run in order: a pending volume-key save, then closing an open share panel,
        // then letting the tools consume back. Only a back that nobody took runs onPreClose before
        // the default handling.
        if (volumeKeySavePending && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            onSaveClick();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && shareView != null && shareView.getVisibility() == View.VISIBLE) {
            shareView.setVisibility(View.GONE);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && decorateHandler != null && decorateHandler.onKeyBack(keyCode)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onPreClose();
        }
        // Other keys and an unconsumed back fall through to the base class, whose result is
        // returned.
        return super.onKeyDown(keyCode, event);
    }

    // ---- hooks the subclasses fill in; a pair of names for one hook is joined here ----

    public ShareReporter createShareHelper() {
        // Each paired hook here forwards to its other name, so a subclass may override either one;
        // left alone, this chain returns null.
        return createShareModel();
    }

    public ShareReporter createShareModel() {
        return null;
    }

    public void initRootView(View rootView) {
    }

    public void loadWatermark(View rootView) {
    }

    public void startSave() {
        // Forwards to savePicture, so overriding either name fills the save hook; both do nothing
        // by default.
        savePicture();
    }

    public void savePicture() {
    }

    public void triggerAutoSave() {
        // Same pairing for the auto-save that initView posts.
        autoSavePicture();
    }

    public void autoSavePicture() {
    }

    public void onShareClick() {
        // The share button and sharePicture both end in prepareShare.
        prepareShare();
    }

    public void sharePicture() {
        prepareShare();
    }

    public void prepareShare() {
    }

    public void launchSystemShare() {
    }

    public void launchMoreShare() {
    }

    public void onDecorateReady() {
    }

    public void onDecorateStart() {
        // INVISIBLE rather than GONE, so the views laid out around the bar keep their places.
        hideBottomButtons();
    }

    public void onDecorateStop() {
        showBottomButtons();
    }

    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            showBottomButtons();
        } else {
            hideBottomButtons();
        }
    }

    public void onReset() {
    }

    /** A sound picked for the clip (a path, or empty for none); only the video screen has one. */
    public void onNotify(int what, String audioFilePath, String extra) {
    }

    public String getPageTag() {
        // Ends in getEyeLevelKey, whose default is an empty string.
        return getEyeLevelKey();
    }

    public String getEyeLevelKey() {
        return "";
    }

    public String getMediaTypeName() {
        // Ends in getFaceLevelKey, which also defaults to an empty string.
        return getFaceLevelKey();
    }

    public String getFaceLevelKey() {
        return "";
    }

    /** Before the screen closes: the decorate tools drop their editing state. */
    public void onPreClose() {
        // isAdded covers a tool fragment that the asynchronous commit has not attached yet, or one
        // already removed.
        if (decorateHandler != null && decorateHandler.isAdded()) {
            decorateHandler.setButtonsClickable(true);
        }
    }

    boolean hasUnsavedChanges() {
        // False while no tool fragment exists.
        return decorateHandler != null && decorateHandler.isDirty();
    }

    /** Fills the report of what the tools added; the subclasses send it. */
    void setHandlerHints(HashMap<String, String> hints) {
        // Each key pairs with one check, stored as the string "true" or "false": the first with
        // hasMovableView, the second with hasPaintContent, the third with hasEmojiContent. Without
        // a tool fragment the map stays empty but is still reported.
        if (decorateHandler != null) {
            hints.put("文字", decorateHandler.hasMovableView() ? "true" : "false");
            hints.put("涂鸦", decorateHandler.hasPaintContent() ? "true" : "false");
            hints.put("贴纸", decorateHandler.hasEmojiContent() ? "true" : "false");
        }
        reportSaveInfo(hints);
    }

    void reportSaveInfo(HashMap<String, String> params) {
    }

    // ---- bottom bar ----

    public void enableBottomButtons() {
        setBottomButtonsEnabled(true);
    }

    public void disableBottomButtons() {
        setBottomButtonsEnabled(false);
    }

    void setBottomButtonsEnabled(boolean enabled) {
        // Checks only saveButton because initView binds all three bar buttons in the same step.
        if (saveButton != null) {
            saveButton.setEnabled(enabled);
            shareButton.setEnabled(enabled);
            closeButton.setEnabled(enabled);
        }
        // The tool fragment's buttons follow the bar's, but only once that fragment is attached.
        if (decorateHandler != null && decorateHandler.isAdded()) {
            decorateHandler.setButtonsClickable(enabled);
        }
    }

    public void showBottomButtons() {
        if (toolLayout != null) {
            toolLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomButtons() {
        if (toolLayout != null) {
            // INVISIBLE keeps the bar's space in the layout, matching onDecorateStart.
            toolLayout.setVisibility(View.INVISIBLE);
        }
    }

    /** Hides what must not appear while the screen is captured for the export. */
    public void hideForCapture() {
        // Only the tip and the share panel are hidden here; the bar is left as it is.
        if (tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }
        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
    }

    public void resetSavingFlag() {
        // Also makes the save button clickable again, in case it was made unclickable during the
        // save.
        isSaving = false;
        if (saveButton != null) {
            saveButton.setClickable(true);
        }
    }

    /** After a save the screen stays, and the close button takes the user back to the camera. */
    public void finishAfterSave() {
        isSaving = false;
        if (saveButton != null) {
            saveButton.setClickable(true);
        }
        // Unlike resetSavingFlag, this also re-enables the whole bar and the tool buttons, and
        // marks the result as OK.
        setBottomButtonsEnabled(true);
        setResult(RESULT_OK);
    }

    // ---- tips ----

    public void showTips(String message, int backgroundColor, long duration, boolean keepBar) {
        if (tipsView == null) {
            return;
        }
        // Cancels a pending hide, so an earlier timer cannot remove this new tip too soon.
        mainHandler.removeCallbacks(hideTipsRunnable);
        tipsView.setText(message);
        tipsView.setBackgroundColor(backgroundColor);
        tipsView.setVisibility(View.VISIBLE);
        // With keepBar false the bar hides while the tip shows; hideTips brings it back.
        if (!keepBar) {
            hideBottomButtons();
        }
        // duration is in milliseconds; the share failures use 1500.
        mainHandler.postDelayed(hideTipsRunnable, duration);
    }

    public void hideTips(int delay) {
        // Even hideTips(0), used by onInteraction, hides the tip through the handler rather than
        // at once, while the bar is shown immediately.
        mainHandler.removeCallbacks(hideTipsRunnable);
        mainHandler.postDelayed(hideTipsRunnable, delay);
        showBottomButtons();
    }

    // ---- share ----

    public List<ShareItem> getShareItems() {
        // Built once and cached, so later calls return the same list, in this order: WeChat
        // session, WeChat timeline, QQ, QZone, Weibo, then the more entry. Each listener carries
        // its share type and the tip to show when that app is missing.
        if (shareItems == null) {
            shareItems = new ArrayList<>();
            shareItems.add(new ShareItem(R.drawable.bg_share_wechat, R.string.share_to_wechat,
                    new WechatSessionShare(WECHAT_APP_ID, new ReportingShareListener(ShareType.SHARE_TYPE_WECHAT, R.string.str_wx_not_found_tips), getActivity())));
            shareItems.add(new ShareItem(R.drawable.bg_share_circle, R.string.share_to_moment,
                    new WechatTimelineShare(WECHAT_APP_ID, new ReportingShareListener(ShareType.SHARE_TYPE_WECHATTIMELINE, R.string.str_wx_not_found_tips), getActivity())));
            shareItems.add(new ShareItem(R.drawable.bg_share_qq, R.string.share_to_qq,
                    new QQShareProvider(new ReportingShareListener(ShareType.SHARE_TYPE_TECENTQQ, R.string.str_qq_not_found_tips), QQ_APP_ID, getActivity())));
            shareItems.add(new ShareItem(R.drawable.bg_share_qzone, R.string.share_to_qzone,
                    new QZoneShareProvider(new ReportingShareListener(ShareType.SHARE_TYPE_QZONE, R.string.str_qq_not_found_tips), QQ_APP_ID, getActivity())));
            shareItems.add(new ShareItem(R.drawable.bg_share_sina, R.string.share_to_sina,
                    new WeiboShareProvider(new ReportingShareListener(ShareType.SHARE_TYPE_MICROBLOG, R.string.str_wb_not_found_tips), WEIBO_APP_KEY, getActivity())));
            // This last entry has no ReportingShareListener, so its result is not reported.
            shareItems.add(new ShareItem(R.drawable.bg_share_more, R.string.share_to_more, new ActivityShareHandler(getActivity())));
        }
        return shareItems;
    }

    /** A small copy of the picture for the share card; null when there is no picture. */
    public Bitmap getShareThumbnail() {
        Bitmap source = DecorateManager.getInstance().getDecorateBitmap();
        // A recycled picture also yields null, and the zero-width check keeps the division below
        // from dividing by zero.
        if (source == null || source.isRecycled() || source.getWidth() == 0) {
            return null;
        }
        // Keeps the aspect ratio with integer math: 1080x1920 gives 120*1920/1080 = 213. A very
        // wide picture such as 4000x10 gives 0, which is raised to 1 because a bitmap needs a
        // positive height.
        int height = Math.max(1, SHARE_THUMB_WIDTH * source.getHeight() / source.getWidth());
        return Bitmap.createScaledBitmap(source, SHARE_THUMB_WIDTH, height, true);
    }

    /** Keeps the last share target, so the screen can show its icon first next time. */
    public void saveShareIconType(ShareType shareType) {
        // Stored as the enum's ordinal, so reading it back depends on ShareType keeping its order.
        FuCore.getInstance().getCommonPrefs().setInt(SysInfoKeys.DECORATE_SHARE_ICON_TYPE, shareType.ordinal());
    }

    /** What the save and share reports carry: the action (1 save, 2 share) and the shot's settings. */
    public JSONObject getExtraJson(int actionType) {
        JSONObject json = new JSONObject();
        try {
            json.put("action_type", actionType);
            json.put("media_type", mediaType);
            json.put("effect", effectName);
            json.put("direction", phoneDirection);
            json.put("camera_ratio", cameraRatio);
            json.put("record_intro_from", recordIntroFrom);
            json.put("is_long_video", isLongVideo);
            // The face pair is added only when a face mode name exists. JSONObject.put with a null
            // value removes the key, so a null level leaves face_level out.
            if (faceModeName != null) {
                json.put("face_mode", faceModeName);
                json.put("face_level", faceModeLevel);
            }
        } catch (JSONException e) {
            // the keys are fixed strings; put only throws on a null key
        }
        // After an exception, the keys put so far stay in the returned object.
        return json;
    }

    /**
     * An inner class: it uses the fragment's shareHelper, showTips and resources, so the fragment
     * must be attached when a callback arrives, or getString throws.
     */
    class ReportingShareListener implements ShareListener {
        final ShareType shareType;
        final int notFoundTips;

        ReportingShareListener(ShareType shareType, int notFoundTips) {
            this.shareType = shareType;
            this.notFoundTips = notFoundTips;
        }

        @Override
        public void onSuccess() {
            shareHelper.reportSuccess(shareType);
        }

        @Override
        public void onError(int resultCode, String message) {
            shareHelper.reportFail(shareType);
            // A share error shows the generic failure text; onFailure shows the missing-app tip
            // chosen for the target, and success and cancel only report.
            showTips(getString(R.string.share_failure), getResources().getColor(R.color.red), 1500L, true);
        }

        @Override
        public void onCancel() {
            shareHelper.reportCancel(shareType);
        }

        @Override
        public void onFailure() {
            shareHelper.reportNotInstall(shareType);
            showTips(getString(notFoundTips), getResources().getColor(R.color.red), 1500L, true);
        }
    }

    // ---- DecorateFragment.DecorateCallback ----

    @Override
    public void onInteraction() {
        // Any interaction with the tools dismisses a tip that is showing.
        hideTips(0);
    }

    @Override
    public void onReady() {
        onDecorateReady();
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    public void onBarVisibilityChanged(boolean visible) {
        onVisibilityChanged(visible);
    }

    @Override
    public void onToolLayerVisibilityChanged(boolean visible) {
        // Changing alpha instead of visibility keeps the watermark's layout; this is skipped while
        // no watermark image is loaded.
        if (watermarkView != null && watermarkView.getDrawable() != null) {
            watermarkView.setAlpha(visible ? 1f : 0f);
        }
    }

    @Override
    public void onEditingChanged(boolean editing) {
        // Entering editing hides the bar and leaving it shows the bar again, through the
        // overridable onDecorateStart and onDecorateStop.
        if (editing) {
            onDecorateStart();
        } else {
            onDecorateStop();
        }
    }
}
