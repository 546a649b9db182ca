package com.lemon.ltui.image

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.f.a.i
import com.bumptech.glide.f.b.f
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Image target that shows the placeholder after [delayMillis] with [placeholderScaleType],
 * uses [errorScaleType] on failure and restores the view's original scale type on success.
 */
@Suppress("MemberVisibilityCanPrivate")
class ScaleTypeImageTarget<T>(private val imageView: ImageView) : i<T>(imageView) {
    var placeholderScaleType: ImageView.ScaleType? = null
    var errorScaleType: ImageView.ScaleType? = null
    var delayMillis = 0L
    var loadingAnimator: Animator? = null

    // State scope config
    private var originalScaleType: ImageView.ScaleType? = null
    private var previousDrawable: Drawable? = null
    private var placeholderDrawable: Drawable? = null
    /**
     * lazyOf takes an already built value, so this Handler is created when the target is
     * constructed, not on first use.
     */
    private val handler: Handler by lazyOf(Handler(Looper.getMainLooper()))

    /**
     * Runs later on the main looper. Each fallback leaves the scale type unchanged when nothing
     * more specific is set.
     */
    private val resetAction = {
        imageView.scaleType = placeholderScaleType ?: originalScaleType ?: imageView.scaleType
        loadingAnimator?.start()
        setDrawable(placeholderDrawable)
    }


    /**
     * setImageDrawable returns Unit, so the elvis branch runs only when o is not a Drawable. A
     * non-Bitmap then passes null to setImageBitmap.
     */
    public override fun U(o: T?) {
        if (PatchProxy.isSupport(arrayOf(o), this, changeQuickRedirect, false, 3925,
                        arrayOf(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(o), this, changeQuickRedirect, false, 3925,
                    arrayOf(Any::class.java), Void.TYPE);
            return;
        }
        (o as? Drawable)?.let(imageView::setImageDrawable) ?: imageView.setImageBitmap(o as? Bitmap)

    }

    override fun z(placeholder: Drawable?) {
        if (PatchProxy.isSupport(arrayOf(placeholder), this, changeQuickRedirect, false, 3926,
                        arrayOf(Drawable::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(placeholder), this, changeQuickRedirect, false, 3926,
                    arrayOf(Drawable::class.java), Void.TYPE);
            return;
        }
        // Captured before super.z so the current image stays visible until the delayed placeholder
        // runs.
        previousDrawable = imageView.drawable
        // A null scale type falls back to CENTER.
        originalScaleType = imageView.scaleType ?: ImageView.ScaleType.CENTER
        super.z(previousDrawable)
        // cancelPending clears placeholderDrawable, so it must run before the new placeholder is
        // stored.
        cancelPending()
        placeholderDrawable = placeholder
        // Even with delayMillis 0 the placeholder appears on a later main-loop pass, not during
        // this call.
        handler.postDelayed(InvokeRunnable(resetAction), delayMillis)
    }

    override fun A(drawable: Drawable?) {
        if (PatchProxy.isSupport(arrayOf(drawable), this, changeQuickRedirect, false, 3927,
                        arrayOf(Drawable::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(drawable), this, changeQuickRedirect, false, 3927,
                    arrayOf(Drawable::class.java), Void.TYPE);
            return;
        }
        super.A(drawable)
        // Order is errorScaleType, then the captured original, then the current value.
        imageView.scaleType = errorScaleType ?: originalScaleType ?: imageView.scaleType
        // Stops a pending placeholder from replacing the error image.
        cancelPending()
    }

    override fun a(o: T, transition: f<in T>?) {
        if (PatchProxy.isSupport(arrayOf(o, transition), this, changeQuickRedirect, false, 3928,
                        arrayOf(Any::class.java, f::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(o, transition), this, changeQuickRedirect, false, 3928,
                    arrayOf(Any::class.java, f::class.java), Void.TYPE);
            return;
        }
        super.a(o, transition)
        // Stops a pending placeholder from overwriting the loaded result.
        cancelPending()
        imageView.scaleType = originalScaleType ?: imageView.scaleType
    }

    override fun y(drawable: Drawable?) {
        if (PatchProxy.isSupport(arrayOf(drawable), this, changeQuickRedirect, false, 3929,
                        arrayOf(Drawable::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(drawable), this, changeQuickRedirect, false, 3929,
                    arrayOf(Drawable::class.java), Void.TYPE);
            return;
        }
        // Cancelled first so resetAction cannot run after the state is restored.
        cancelPending()
        super.y(previousDrawable)
        imageView.scaleType = originalScaleType ?: imageView.scaleType
        // Cleared so the next z call captures the view's state afresh.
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
        // Removes everything posted on this instance's own handler, which holds only resetAction
        // posts, so other targets are unaffected.
        handler.removeCallbacksAndMessages(null)
        loadingAnimator?.cancel()

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
