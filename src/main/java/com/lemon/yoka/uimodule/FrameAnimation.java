/*
 * Plays a frame-by-frame animation on an ImageView by posting one shared Runnable with
 * postDelayed; each run sets the view's background to the current frame's drawable and schedules
 * the next frame. The frame ids are read once from a typed array resource in the constructor, and
 * playback starts at once on construction. currentFrame is shared by play, the runnable and stop,
 * and the optional listener hears about start, repeat and end. The view is held weakly, so once it
 * is collected nothing more is posted.
 */
package com.lemon.yoka.uimodule;

import android.content.res.TypedArray;
import android.support.annotation.ArrayRes;
import android.widget.ImageView;

import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class FrameAnimation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drawable resource ids in typed-array order; an entry that is not a resource reference holds
     * -1.
     */
    private int[] frameResIds;

    /**
     * Delay in milliseconds before every frame, the first included, because play always uses
     * postDelayed.
     */
    private int mDuration;

    /**
     * Index of the final frame, length minus one; reaching it either ends the run or restarts it
     * at 0.
     */
    private int lastFrame;

    private int currentFrame;

    /**
     * Held weakly so the animation does not keep the view reachable; every use checks for null
     * first.
     */
    private WeakReference<ImageView> viewRef;

    private boolean loop;

    private AnimationListener listener;

    public interface AnimationListener {
        void onAnimationRepeat();
        void onAnimationEnd();
        void onAnimationStart();
    }

    public FrameAnimation(ImageView imageView, @ArrayRes int arrayRes, int frameDuration, boolean loop) {
        this.viewRef = new WeakReference<>(imageView);
        this.frameResIds = loadFrameIds(arrayRes);
        this.mDuration = frameDuration;
        this.lastFrame = frameResIds.length - 1;
        this.loop = loop;
        // Schedules frame 0 one duration later; with 40 ms frames the first image appears 40 ms
        // after construction.
        play(0);
    }

    private void play(int frame) {
        // When PatchProxy.isSupport reports a redirect for this method id, accessDispatch runs
        // instead and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(frame)}, this, changeQuickRedirect, false, 8856, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(frame)}, this, changeQuickRedirect, false, 8856, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Set before posting so the runnable draws this index when it fires.
        currentFrame = frame;
        ImageView imageView = viewRef.get();
        if (imageView != null) {
            imageView.postDelayed(frameRunnable, mDuration);
        }
    }

    /**
     * A single instance is reused for every frame, so one removeCallbacks call in stop or start
     * cancels whichever frame is pending.
     */
    Runnable frameRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8860, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8860, new Class[0], Void.TYPE);
                return;
            }
            // Fires on every draw of frame 0, so a looping animation reports start again after
            // each repeat.
            if (currentFrame == 0) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }
            ImageView imageView = viewRef.get();
            if (imageView != null) {
                imageView.setBackgroundResource(frameResIds[currentFrame]);
            }
            // With 3 frames, indices 0, 1 and 2 are drawn; at 2 a looping run reports repeat and
            // schedules 0, otherwise it reports end and posts nothing more.
            if (currentFrame == lastFrame) {
                if (loop) {
                    if (listener != null) {
                        listener.onAnimationRepeat();
                    }
                    play(0);
                } else {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            } else {
                play(currentFrame + 1);
            }
        }
    };

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8857, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8857, new Class[0], Void.TYPE);
            return;
        }
        ImageView imageView = viewRef.get();
        if (imageView != null) {
            imageView.removeCallbacks(frameRunnable);
        }
        // Reset to 0 so the next runnable pass would treat the animation as starting over.
        currentFrame = 0;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8858, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8858, new Class[0], Void.TYPE);
            return;
        }
        ImageView imageView = viewRef.get();
        if (imageView != null) {
            imageView.removeCallbacks(frameRunnable);
        }
        // Cancelling first stops repeated start calls from running two chains of posts at once.
        play(0);
    }

    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    private int[] loadFrameIds(@ArrayRes int arrayRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(arrayRes)}, this, changeQuickRedirect, false, 8859, new Class[]{Integer.TYPE}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{new Integer(arrayRes)}, this, changeQuickRedirect, false, 8859, new Class[]{Integer.TYPE}, int[].class);
        }
        TypedArray ta = FuCore.getInstance().getContext().getResources().obtainTypedArray(arrayRes);
        int[] resourceIds = new int[ta.length()];
        for (int i = 0; i < resourceIds.length; i++) {
            // Default -1 is returned for entries that are not resource references.
            resourceIds[i] = ta.getResourceId(i, -1);
        }
        // Recycled once the ids are copied out, as TypedArray requires.
        ta.recycle();
        return resourceIds;
    }
}
