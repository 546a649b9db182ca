/*
 * Shows the music-stream volume as a thin full-width bar and changes that volume in sixteen steps.
 * increaseVolume and decreaseVolume convert the step to a stream volume, write it to AudioManager
 * and resize the filled rectangle that onDraw paints. Each change makes the bar opaque, cancels
 * any pending or running fade, and posts a runnable for 500 ms later. That runnable starts a
 * one-second fade-out whose end calls the callback with false. cancelHide calls it with true
 * whenever a change interrupts, so callers learn when the bar appears and disappears.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SoundControlView extends View {
    /**
     * Robust hook read by each PatchProxy check; while it is null, isSupport returns false and the
     * normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // number of volume levels shown by the bar
    static final int LEVEL_COUNT = 16;
    /**
     * Half a dp in pixels, used both as the rectangle's height and as the view's measured height.
     */
    static final int barHeight = FuUtil.dipToPx(0.5f);
    // system volume units per level
    float volumeStep;
    RectF progressRect;
    Paint paint;
    Handler handler;
    AudioManager mAudioManager;
    Animation fadeOutAnimation;
    /**
     * Filled by readVolume: mMaxVolume is the stream maximum and currentVolume the last volume
     * read or written. volumeLevel runs from 0 to 16 and sets the bar width.
     */
    int mMaxVolume;
    int minVolumeLevel;
    int currentVolume;
    int volumeLevel;
    SoundControlCallback soundControlCallback;
    /**
     * Posted 500 ms after each change. It re-attaches the listener because cancelHide detaches it,
     * so without this line the fade's end would never report hidden.
     */
    Runnable mRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9653, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9653, new Class[0], Void.TYPE);
                return;
            }
            fadeOutAnimation.setAnimationListener(animationListener);
            startAnimation(fadeOutAnimation);
        }
    };
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 9654, new Class[]{Animation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 9654, new Class[]{Animation.class}, Void.TYPE);
                return;
            }
            // Reached only when the fade ends with the listener attached; a fade cleared by
            // cancelHide has no listener and reports nothing.
            notifyHidden();
        }
    };

    /**
     * Receives true when a volume change interrupts the hide and false when the fade-out finishes.
     */
    public interface SoundControlCallback {
        void onVisibilityChanged(boolean visible);
    }

    public void setISoundControl(SoundControlCallback soundControlCallback) {
        this.soundControlCallback = soundControlCallback;
    }

    public SoundControlView(Context context) {
        this(context, null);
    }

    public SoundControlView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Order matters: audio manager, paint and animation are set up first, readVolume then fills
     * volumeLevel, and updateProgressRect uses it to size the bar.
     */
    public SoundControlView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.paint = new Paint();
        this.paint.setColor(ContextCompat.getColor(context, R2.color.app_color));
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.fadeOutAnimation = AnimationUtils.loadAnimation(context, R2.anim.fadeout);
        // The one-second duration overrides whatever the fade resource sets, and fillAfter keeps
        // the view transparent after the fade instead of snapping back to opaque.
        this.fadeOutAnimation.setDuration(1000);
        this.fadeOutAnimation.setFillAfter(true);
        this.fadeOutAnimation.setAnimationListener(this.animationListener);
        this.handler = new Handler(Looper.getMainLooper());
        // The bar starts fully transparent and is only revealed by a volume change.
        setAlpha(0.0f);
        readVolume();
        updateProgressRect();
    }

    void readVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9642, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9642, new Class[0], Void.TYPE);
            return;
        }
        if (mAudioManager != null) {
            // Example: a stream maximum of 15 gives volumeStep 15 / 16 = 0.9375, and a current
            // volume of 7 gives level (int)(7 / 0.9375) = 7.
            mMaxVolume = this.mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = this.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            minVolumeLevel = 0;
            volumeStep = ((float) mMaxVolume) / 16.0f;
            volumeLevel = volumeToLevel(currentVolume);
        }
    }

    /**
     * Only re-reads the stream volume. The rectangle is rebuilt the next time updateProgressRect
     * runs, such as on a volume change.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9643, new Class[0], Void.TYPE);
            return;
        }
        readVolume();
    }

    void updateProgressRect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9644, new Class[0], Void.TYPE);
            return;
        }
        if (this.progressRect == null) {
            this.progressRect = new RectF();
        }
        // Width is the screen width split into sixteen equal steps; on a 1080px-wide screen, level
        // 8 gives (int)(67.5 * 8) = 540px.
        int width = (int) (((float) FuUtil.getScreenWidth()) / 16.0f * ((float) this.volumeLevel));
        this.progressRect.set(0.0f, 0.0f, (float) width, (float) barHeight);
        invalidate();
    }

    int volumeToLevel(int volume) {
        // Results of 16 or more clamp to 16 and non-positive volumes map to 0. With step 0.9375,
        // volume 15 gives (int)16.0 = 16.
        int level = (int) (((float) volume) / this.volumeStep);
        return level >= 16 ? 16 : volume <= 0 ? 0 : level;
    }

    int levelToVolume(int level) {
        // Truncates step × level and clamps to [minVolumeLevel, mMaxVolume]. With step 0.9375,
        // level 16 gives 15, which equals the maximum and is returned, and level 1 gives 0.
        int volume = (int) (this.volumeStep * ((float) level));
        if (volume >= this.mMaxVolume) {
            return this.mMaxVolume;
        }
        if (volume <= this.minVolumeLevel) {
            volume = this.minVolumeLevel;
        }
        return volume;
    }

    public void increaseVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9645, new Class[0], Void.TYPE);
            return;
        }
        // At level 16 nothing happens: no volume write, no redraw and no callback.
        if (this.volumeLevel != 16) {
            cancelHide();
            this.volumeLevel++;
            if (this.volumeLevel >= 16) {
                this.volumeLevel = 16;
            }
            this.currentVolume = levelToVolume(this.volumeLevel);
            // Flags of 0 set the stream volume without showing the system volume UI or playing a
            // sound.
            this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume, 0);
            updateProgressRect();
            setAlpha(1.0f);
            // cancelHide above removed any earlier post, so quick repeated presses keep the bar
            // visible until 500 ms after the last one.
            this.handler.postDelayed(this.mRunnable, 500);
        }
    }

    public void decreaseVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9646, new Class[0], Void.TYPE);
            return;
        }
        // Mirror of increaseVolume. At level 0 the call is ignored, otherwise the level steps down
        // and the bar is re-shown.
        if (this.volumeLevel != 0) {
            cancelHide();
            this.volumeLevel--;
            if (this.volumeLevel <= 0) {
                this.volumeLevel = 0;
            }
            this.currentVolume = levelToVolume(this.volumeLevel);
            this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume, 0);
            updateProgressRect();
            setAlpha(1.0f);
            this.handler.postDelayed(this.mRunnable, 500);
        }
    }

    void cancelHide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9647, new Class[0], Void.TYPE);
            return;
        }
        // Detaching the listener before clearAnimation stops an interrupted fade from reporting
        // hidden. Removing the runnable stops a pending fade from starting. notifyShown then
        // reports the bar as visible.
        this.fadeOutAnimation.setAnimationListener(null);
        clearAnimation();
        this.handler.removeCallbacks(this.mRunnable);
        notifyShown();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 9648, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 9648, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // Nothing is drawn until the rectangle exists. It is filled with the app colour from the
        // left edge, so level 0 draws a zero-width rectangle.
        if (this.progressRect == null || this.paint == null) {
            return;
        }
        canvas.drawRect(this.progressRect, this.paint);
    }

    void notifyShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9649, new Class[0], Void.TYPE);
            return;
        }
        // With no callback set, visibility changes are not reported.
        if (this.soundControlCallback != null) {
            this.soundControlCallback.onVisibilityChanged(true);
        }
    }

    void notifyHidden() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9650, new Class[0], Void.TYPE);
            return;
        }
        if (this.soundControlCallback != null) {
            this.soundControlCallback.onVisibilityChanged(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9651, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9651, new Class[0], Void.TYPE);
            return;
        }
        // Removing the pending runnable keeps the fade from starting on a detached view. A fade
        // already running is not cleared here.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.mRunnable);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 9652, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 9652, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Both measure specs are ignored; the view always asks for the full screen width and the
        // bar height.
        setMeasuredDimension(FuUtil.getScreenWidth(), barHeight);
    }
}
