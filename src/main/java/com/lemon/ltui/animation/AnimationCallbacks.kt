/*
 * Adapts Animation.AnimationListener to optional lambdas: each platform callback runs its stored
 * block if one is set and otherwise does nothing. The setOn…Checked methods overwrite the stored
 * block, so only the last block set for an event runs.
 */
package com.lemon.ltui.animation

import android.view.animation.Animation

class AnimationCallbacks : Animation.AnimationListener {
    var mOnStart: ((Animation) -> Unit)? = null
    var mOnRepeat: ((Animation) -> Unit)? = null
    var mOnEnd: ((Animation) -> Unit)? = null
    // Only stored; Animation.AnimationListener has no cancel callback to invoke it.
    var mOnCancel: ((Animation) -> Unit)? = null

    override fun onAnimationRepeat(animation: Animation) {
        mOnRepeat?.invoke(animation)
    }

    /**
     * Fires after the animation finishes; a null mOnEnd leaves the end event ignored.
     */
    override fun onAnimationEnd(animation: Animation) {
        mOnEnd?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animation) {
        mOnStart?.invoke(animation)
    }

    fun setOnRepeatChecked(block: (Animation) -> Unit) {
        mOnRepeat = block
    }

    fun setOnEndChecked(block: (Animation) -> Unit) {
        mOnEnd = block
    }

    fun setOnStartChecked(block: (Animation) -> Unit) {
        mOnStart = block
    }

    fun setOnCancelChecked(block: (Animation) -> Unit) {
        mOnCancel = block
    }
}
