/*
 * Adds chainable Glide request settings for Kotlin call sites. Most functions build one
 * RequestOptions and merge it into the builder with apply. The placeholder animation, placeholder
 * delay and scale types have no RequestOptions form, so their setters only store values in
 * cachedProperty-backed extension properties. intoEx reads those values onto a
 * ScaleTypeImageTarget and starts the load, so they only take effect when intoEx is called on the
 * builder that holds them.
 */
package com.lemon.ltui.glide

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lemon.ltcommon.delegate.PropertyCache.cachedProperty
import com.lemon.ltui.image.ScaleTypeImageTarget

// Extra per-request settings, handed to the target in intoEx
private var RequestBuilder<*>.placeholderAnim: Animator? by cachedProperty { null }

/**
 * Null when scalePlaceholder was never called, and that null is copied unchanged onto the target.
 */
private var RequestBuilder<*>.placeHolderScaleType: ImageView.ScaleType? by cachedProperty { null }

private var RequestBuilder<*>.errorScaleType: ImageView.ScaleType? by cachedProperty { null }

/**
 * Defaults to zero, which intoEx passes to the target as its delayMillis when delayPlaceholder was
 * never called.
 */
private var RequestBuilder<*>.placeholderDelayMs: Long by cachedProperty { 0L }

/**
 * Lets several options be set in one block, for example options { centerCrop(); override(100, 100)
 * }. They are collected on a fresh RequestOptions and merged in a single apply call.
 */
inline fun <T> RequestBuilder<T>.options(block: RequestOptions.() -> Unit): RequestBuilder<T> {
    val options = RequestOptions()
    block(options)
    return apply(options)
}

inline fun <T> RequestBuilder<T>.diskCache(strategy: DiskCacheStrategy): RequestBuilder<T> =
    options {
        diskCacheStrategy(strategy)
    }

inline fun <T> RequestBuilder<T>.placeholder(resId: Int): RequestBuilder<T> =
    apply(RequestOptions().placeholder(resId))

inline fun <T> RequestBuilder<T>.placeholder(drawable: Drawable): RequestBuilder<T> =
    apply(RequestOptions().placeholder(drawable))

/**
 * Only stores the delay; nothing reads it until intoEx hands it to the target.
 */
fun <T> RequestBuilder<T>.delayPlaceholder(delayMs: Long): RequestBuilder<T> {
    placeholderDelayMs = delayMs
    return this
}

/**
 * Stores the scale type for intoEx instead of changing the request's own transformations.
 */
fun <T> RequestBuilder<T>.scalePlaceholder(scaleType: ImageView.ScaleType): RequestBuilder<T> {
    placeHolderScaleType = scaleType
    return this
}

inline fun <T> RequestBuilder<T>.error(resId: Int): RequestBuilder<T> =
    apply(RequestOptions().error(resId))

inline fun <T> RequestBuilder<T>.error(drawable: Drawable): RequestBuilder<T> =
    apply(RequestOptions().error(drawable))

fun <T> RequestBuilder<T>.scaleError(scaleType: ImageView.ScaleType): RequestBuilder<T> {
    errorScaleType = scaleType
    return this
}

inline fun <T> RequestBuilder<T>.centerInside(): RequestBuilder<T> =
    apply(RequestOptions().centerInside())

inline fun <T> RequestBuilder<T>.centerCrop(): RequestBuilder<T> =
    apply(RequestOptions().centerCrop())

inline fun <T> RequestBuilder<T>.fitCenter(): RequestBuilder<T> =
    apply(RequestOptions().fitCenter())

inline fun <T> RequestBuilder<T>.circleCrop(): RequestBuilder<T> =
    apply(RequestOptions().circleCrop())

inline fun <T> RequestBuilder<T>.dontAnimate(): RequestBuilder<T> =
    apply(RequestOptions().dontAnimate())

inline fun <T> RequestBuilder<T>.dontTransform(): RequestBuilder<T> =
    apply(RequestOptions().dontTransform())

inline fun <T> RequestBuilder<T>.optionalCenterCrop(): RequestBuilder<T> =
    apply(RequestOptions().optionalCenterCrop())

inline fun <T> RequestBuilder<T>.optionalCenterInside(): RequestBuilder<T> =
    apply(RequestOptions().optionalCenterInside())

inline fun <T> RequestBuilder<T>.optionalCircleCrop(): RequestBuilder<T> =
    apply(RequestOptions().optionalCircleCrop())

inline fun <T> RequestBuilder<T>.optionalFitCenter(): RequestBuilder<T> =
    apply(RequestOptions().optionalFitCenter())

inline fun <T> RequestBuilder<T>.override(width: Int, height: Int): RequestBuilder<T> =
    apply(RequestOptions().override(width, height))

/**
 * Stored like the other extra settings. A plain into call ignores it; only intoEx assigns it to
 * the target's loadingAnimator.
 */
fun <T> RequestBuilder<T>.animPlaceHolder(anim: Animator): RequestBuilder<T> {
    placeholderAnim = anim
    return this
}

/**
 * The block configures a new ResourceLoadListener, which is then registered through Glide's own
 * listener method.
 */
inline fun <T> RequestBuilder<T>.listener(block: ResourceLoadListener<T>.() -> Unit): RequestBuilder<T> {
    val listener = ResourceLoadListener<T>()
    block(listener)
    return listener(listener)
}

/**
 * Use this instead of into when any extra setting was made, because only this path copies them
 * onto a ScaleTypeImageTarget.
 */
fun <T> RequestBuilder<T>.intoEx(imageView: ImageView): ImageViewTarget<T> {
    val target = ScaleTypeImageTarget<T>(imageView)
    target.loadingAnimator = placeholderAnim
    target.delayMillis = placeholderDelayMs
    target.placeholderScaleType = placeHolderScaleType
    target.errorScaleType = errorScaleType
    // Returns the target that Glide's into returns, typed as ImageViewTarget.
    return into(target)
}
