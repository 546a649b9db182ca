/*
 * Plays a swipe hint on the activity's vpPhotoPreview by feeding it synthetic touch events. run
 * builds a 700 ms ValueAnimator over x positions. GuideAnimatorListener sends ACTION_DOWN at the
 * start x when the animation starts. GuideAnimatorUpdateListener sends an ACTION_MOVE on each
 * frame, and GuideAnimatorListener sends ACTION_UP at the last offset when the animation ends. The
 * runnable's offset field is the state these callbacks share, and after the UP the KeyValueStore
 * gets SHOW_SLIDE_GUIDE_KEY set to 1.
 */
package com.lemon.yoka.gallery.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.SystemClock
import android.view.MotionEvent
import com.lemon.faceu.common.storage.KeyValueStore
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * describe:引导动画
 */
class GuideAnimationRunnable(private val activity: SlidePreviewActivity,
                             private val keyValueStore: KeyValueStore
) : Runnable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the last x sent as a move. Each frame writes it, and the final ACTION_UP reads it, so
     * the UP lands where the drag stopped. It stays 0 until the first frame.
     */
    var offset: Float = 0f

    override fun run() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 7391, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 7391, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Every event in the gesture uses y = 10 pixels; only x changes.
        val touchY = 10
        // Run this only after the pager has been measured. With measuredWidth 0, the start and end
        // are both 0 and the drag goes nowhere.
        val startXPos = activity.vpPhotoPreview.measuredWidth
        // The drag covers 20% of the width, moving leftward from the right edge. For example,
        // width 1080 gives 1080 down to 864.0, which is then truncated to Int.
        val endXPos = startXPos - activity.vpPhotoPreview.measuredWidth * 0.2
        val animator = ValueAnimator.ofInt(startXPos, endXPos.toInt())
        animator.setDuration(700)
        // Both listeners get the same touchY and startXPos, so DOWN, MOVE and UP belong to one
        // gesture.
        animator.addUpdateListener(GuideAnimatorUpdateListener(this, touchY, startXPos))
        animator.addListener(GuideAnimatorListener(this, touchY, startXPos))
        animator.start()
    }

    class GuideAnimatorUpdateListener(private val runnable: GuideAnimationRunnable,
                                      private val touchY: Int,
                                      private val startX: Int
    ) : ValueAnimator.AnimatorUpdateListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onAnimationUpdate(animator: ValueAnimator) {
            if (PatchProxy.isSupport(arrayOf<Any>(animator), this, changeQuickRedirect, false, 7392, arrayOf<Class<*>>(ValueAnimator::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(animator), this, changeQuickRedirect, false, 7392, arrayOf<Class<*>>(ValueAnimator::class.java), Void.TYPE)
                return
            }
            // animatedValue is the Int from ofInt. It is converted to Float for MotionEvent and
            // kept for the closing UP.
            runnable.offset = animator.animatedValue as Int * 1f
            val move = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, runnable.offset, touchY * 1.0f, 0)
            runnable.activity.vpPhotoPreview.onTouchEvent(move)
            // The event is recycled right after dispatch and must not be used afterwards.
            move.recycle()
        }
    }

    class GuideAnimatorListener(private val runnable: GuideAnimationRunnable,
                                private val touchY: Int,
                                private val startX: Int
    ) : AnimatorListenerAdapter() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onAnimationStart(animation: Animator) {
            if (PatchProxy.isSupport(arrayOf<Any>(animation), this, changeQuickRedirect, false, 7393, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(animation), this, changeQuickRedirect, false, 7393, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)
                return
            }
            // The DOWN at the right edge comes before any frame, so the pager sees a pressed
            // gesture before the MOVE events arrive.
            val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, startX * 1.0f, touchY * 1.0f, 0)
            runnable.activity.vpPhotoPreview.onTouchEvent(down)
            down.recycle()
        }

        override fun onAnimationEnd(animation: Animator) {
            if (PatchProxy.isSupport(arrayOf<Any>(animation), this, changeQuickRedirect, false, 7394, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(animation), this, changeQuickRedirect, false, 7394, arrayOf<Class<*>>(Animator::class.java), Void.TYPE)
                return
            }
            // This UP closes the gesture that the DOWN opened, at the last position a frame
            // stored.
            val move = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, runnable.offset, touchY * 1.0f, 0)
            runnable.activity.vpPhotoPreview.onTouchEvent(move)
            move.recycle()
            // The flag is written only from this end callback, after the UP has been sent.
            runnable.keyValueStore.setInt(SHOW_SLIDE_GUIDE_KEY, 1)
        }
    }
}
