/*
 * Each builder makes a fresh callbacks object, runs the configuration block with it as receiver,
 * and returns it typed as the platform listener interface.
 */
package com.lemon.ltui.animation

import android.animation.Animator
import android.view.animation.Animation

inline fun toAnimatorListener(block: AnimatorCallbacks.() -> Unit): Animator.AnimatorListener {
    val callbacks = AnimatorCallbacks()
    callbacks.block()
    return callbacks
}

inline fun toAnimationListener(block: AnimationCallbacks.() -> Unit): Animation.AnimationListener {
    val callbacks = AnimationCallbacks()
    callbacks.block()
    return callbacks
}
