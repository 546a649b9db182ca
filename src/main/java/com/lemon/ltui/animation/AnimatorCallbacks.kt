/*
 * Adapts Animator.AnimatorListener to four optional Kotlin lambdas: each listener callback invokes
 * the matching onStart, onEnd, onCancel or onRepeat property with the Animator it received, and
 * does nothing when that property is null. Blocks can be assigned directly or through the
 * setOn…Block methods, which only store them. Every method first asks PatchProxy, using the
 * companion's shared changeQuickRedirect and a per-method id, whether the call is redirected. If
 * it is, accessDispatch handles the call and the local body is skipped.
 */
package com.lemon.ltui.animation

import android.animation.Animator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * [Animator.AnimatorListener] that forwards each callback to an optional block.
 */
class AnimatorCallbacks : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        // When isSupport reports a redirect, accessDispatch runs instead, and the return keeps the
        // local body from also running; the same guard opens every method below.
        if (PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 3915,
                        arrayOf(Animator::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 3915,
                    arrayOf(Animator::class.java), Void.TYPE);
            return;
        }
        // Called once per repeat cycle; a null onRepeat makes this a no-op.
        onRepeat?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        if (PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 3916,
                        arrayOf(Animator::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 3916,
                    arrayOf(Animator::class.java), Void.TYPE);
            return;
        }
        // Under Animator's listener contract this also fires after onAnimationCancel, so onEnd
        // runs for cancelled animations too.
        onEnd?.invoke(animation)
    }

    override fun onAnimationCancel(animation: Animator) {
        if (PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 3917,
                        arrayOf(Animator::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 3917,
                    arrayOf(Animator::class.java), Void.TYPE);
            return;
        }
        onCancel?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        if (PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 3918,
                        arrayOf(Animator::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 3918,
                    arrayOf(Animator::class.java), Void.TYPE);
            return;
        }
        // Invoked when the animation starts, before any repeat or end callback.
        onStart?.invoke(animation)
    }

    /**
     * Blocks are read when each callback fires, so reassigning one mid-animation affects only
     * later callbacks; assign null here to clear a block.
     */
    var onRepeat: ((Animator) -> Unit)? = null
    var onCancel: ((Animator) -> Unit)? = null
    var onStart: ((Animator) -> Unit)? = null
    var onEnd: ((Animator) -> Unit)? = null

    /**
     * The setters take a non-null block and only store it, so clearing a block needs the property.
     */
    fun setOnRepeatBlock(block: (Animator) -> Unit) {
        if (PatchProxy.isSupport(arrayOf(block), this, changeQuickRedirect, false, 3919,
                        arrayOf(kotlin.jvm.functions.Function1::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(block), this, changeQuickRedirect, false, 3919,
                    arrayOf(kotlin.jvm.functions.Function1::class.java), Void.TYPE);
            return;
        }
        onRepeat = block
    }

    fun setOnEndBlock(block: (Animator) -> Unit) {
        if (PatchProxy.isSupport(arrayOf(block), this, changeQuickRedirect, false, 3920,
                        arrayOf(kotlin.jvm.functions.Function1::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(block), this, changeQuickRedirect, false, 3920,
                    arrayOf(kotlin.jvm.functions.Function1::class.java), Void.TYPE);
            return;
        }
        onEnd = block
    }

    fun setOnStartBlock(block: (Animator) -> Unit) {
        if (PatchProxy.isSupport(arrayOf(block), this, changeQuickRedirect, false, 3921,
                        arrayOf(kotlin.jvm.functions.Function1::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(block), this, changeQuickRedirect, false, 3921,
                    arrayOf(kotlin.jvm.functions.Function1::class.java), Void.TYPE);
            return;
        }
        onStart = block
    }

    fun setOnCancelBlock(block: (Animator) -> Unit) {
        if (PatchProxy.isSupport(arrayOf(block), this, changeQuickRedirect, false, 3922,
                        arrayOf(kotlin.jvm.functions.Function1::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(block), this, changeQuickRedirect, false, 3922,
                    arrayOf(kotlin.jvm.functions.Function1::class.java), Void.TYPE);
            return;
        }
        onCancel = block
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
