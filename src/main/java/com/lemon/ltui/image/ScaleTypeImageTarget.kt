/*
 * Glide ImageViewTarget that manages the view's scale type across a load. onLoadStarted records
 * the current drawable and scale type and keeps the old image up. It then posts resetAction on a
 * main-thread handler after delayMillis, which applies placeholderScaleType, starts
 * loadingAnimator and shows the placeholder. onResourceReady, onLoadFailed, onLoadCleared and
 * onDestroy each call cancelPending and restore originalScaleType or errorScaleType; the last two
 * also reset the captured state for the next load.
 */
package com.lemon.ltui.image

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Image target that shows the placeholder after [delayMillis] with [placeholderScaleType],
 * uses [errorScaleType] on failure and restores the view's original scale type on success.
 */
@Suppress("MemberVisibilityCanPrivate")
class ScaleTypeImageTarget<T>(private val imageView: ImageView) : ImageViewTarget<T>(imageView) {
    var placeholderScaleType: ImageView.ScaleType? = null
    /**
     * Used on failure; null falls back to originalScaleType, then to the view's current value.
     */
    var errorScaleType: ImageView.ScaleType? = null
    /**
     * Delay before the placeholder appears; 0 still posts, so the placeholder shows on a later
     * main-loop pass, not inside onLoadStarted.
     */
    var delayMillis = 0L
    var loadingAnimator: Animator? = null

    // State scope config
    private var originalScaleType: ImageView.ScaleType? = null
    /**
     * Drawable on screen when the load began; onLoadCleared shows it again.
     */
    private var previousDrawable: Drawable? = null
    private var placeholderDrawable: Drawable? = null
    /**
     * lazyOf wraps an already built Handler, so the handler exists from construction; the main
     * looper makes resetAction run on the UI thread.
     */
    private val handler: Handler by lazyOf(Handler(Looper.getMainLooper()))

    /**
     * Scale type order is placeholderScaleType, then originalScaleType, then the current value:
     * with no placeholder type and an original type of CENTER_CROP, the placeholder shows with
     * CENTER_CROP.
     */
    private val resetAction = {
        imageView.scaleType = placeholderScaleType ?: originalScaleType ?: imageView.scaleType
        loadingAnimator?.start()
        setDrawable(placeholderDrawable)
    }


    /**
     * A Drawable goes to setImageDrawable. Any other value goes to setImageBitmap as a Bitmap, or
     * as null if it is not a Bitmap, which blanks the view.
     */
    public override fun setResource(o: T?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(o), this, changeQuickRedirect, false, 3925,
                        arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(o), this, changeQuickRedirect, false, 3925,
                    arrayOf(Any::class.java), Void.TYPE);
            return;
        }
        (o as? Drawable)?.let(imageView::setImageDrawable) ?: imageView.setImageBitmap(o as? Bitmap)

    }

    override fun onLoadStarted(placeholder: Drawable?) {
        if (PatchProxy.isSupport(arrayOf(placeholder), this, changeQuickRedirect, false, 3926,
                        arrayOf(Drawable::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(placeholder), this, changeQuickRedirect, false, 3926,
                    arrayOf(Drawable::class.java), Void.TYPE);
            return;
        }
        // Captured before super.onLoadStarted so the current image stays visible until the delayed placeholder
        // runs.
        previousDrawable = imageView.drawable
        // Falls back to CENTER if the view reports no scale type.
        originalScaleType = imageView.scaleType ?: ImageView.ScaleType.CENTER
        super.onLoadStarted(previousDrawable)
        // Must come before placeholder is stored, since cancelPending nulls placeholderDrawable
        // and removes an earlier load's queued action.
        cancelPending()
        placeholderDrawable = placeholder
        handler.postDelayed(InvokeRunnable(resetAction), delayMillis)
    }

    override fun onLoadFailed(drawable: Drawable?) {
        if (PatchProxy.isSupport(arrayOf(drawable), this, changeQuickRedirect, false, 3927,
                        arrayOf(Drawable::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(drawable), this, changeQuickRedirect, false, 3927,
                    arrayOf(Drawable::class.java), Void.TYPE);
            return;
        }
        super.onLoadFailed(drawable)
        // Runs after super shows the error drawable; for example, an errorScaleType of FIT_CENTER
        // wins, otherwise the pre-load type is used.
        imageView.scaleType = errorScaleType ?: originalScaleType ?: imageView.scaleType
        cancelPending()
    }

    override fun onResourceReady(o: T & Any, transition: Transition<in T>?) {
        if (PatchProxy.isSupport(arrayOf<Any?>(o, transition), this, changeQuickRedirect, false, 3928,
                        arrayOf(Any::class.java, Transition::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(o, transition), this, changeQuickRedirect, false, 3928,
                    arrayOf(Any::class.java, Transition::class.java), Void.TYPE);
            return;
        }
        super.onResourceReady(o, transition)
        // Placed after super so that a still-queued resetAction cannot replace the loaded image
        // with the placeholder.
        cancelPending()
        imageView.scaleType = originalScaleType ?: imageView.scaleType
    }

    override fun onLoadCleared(drawable: Drawable?) {
        if (PatchProxy.isSupport(arrayOf(drawable), this, changeQuickRedirect, false, 3929,
                        arrayOf(Drawable::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(drawable), this, changeQuickRedirect, false, 3929,
                    arrayOf(Drawable::class.java), Void.TYPE);
            return;
        }
        cancelPending()
        // super gets previousDrawable, not drawable, so the pre-load image returns; calling
        // cancelPending first stops a late placeholder.
        super.onLoadCleared(previousDrawable)
        imageView.scaleType = originalScaleType ?: imageView.scaleType
        // Cleared so the next onLoadStarted call captures the view's state afresh.
        previousDrawable = null
        originalScaleType = null

    }

    // let imageView's [[ScaleType]] reset to prevent unexpected ScaleType mismatched.
    override fun onDestroy() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3930,
                        arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3930,
                    arrayOf<Class<*>>(), Void.TYPE);
            return;
        }
        super.onDestroy()
        cancelPending()
        // Restores the scale type without setting any drawable, then drops per-load state as
        // onLoadCleared does.
        imageView.scaleType = originalScaleType ?: imageView.scaleType
        previousDrawable = null
        originalScaleType = null
    }

    private fun cancelPending() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3931,
                        arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3931,
                    arrayOf<Class<*>>(), Void.TYPE);
            return;
        }
        placeholderDrawable = null
        // A null token removes every callback and message on this handler, which only ever
        // receives resetAction runnables.
        handler.removeCallbacksAndMessages(null)
        loadingAnimator?.cancel()

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
