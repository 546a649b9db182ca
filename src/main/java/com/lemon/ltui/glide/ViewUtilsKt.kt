/*
 * Extension helpers for views: visibility toggles, Glide loading, layout inflation through
 * UiModule.application, tag-based caching of child lookups, state-drawable backgrounds and a
 * per-view weak reference. The tag helpers all share the view's keyed tag storage, so one key must
 * not hold unrelated data.
 */
package com.lemon.ltui.glide

import android.app.Activity
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lemon.faceu.common.R
import com.lemon.ltcommon.util.inflateLayout
import com.lemon.ltui.UiModule
import java.lang.ref.WeakReference

/**
 * Tag key under which getOrCreateWeakView keeps the view's WeakReference.
 */
private val id = R.id.weak_view_id

inline fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * False gives GONE, so the view also gives up its layout space; hide() keeps the space.
 */
inline fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

inline fun View.setGone() {
    this.visibility = View.GONE
}

inline fun View.show() {
    this.visibility = View.VISIBLE
}

inline fun View.hide() {
    this.visibility = View.INVISIBLE
}

inline fun ImageView.loadImage(pic: String) {
    Glide.with(this).load(pic).into(this)
}

inline fun ImageView.loadImageInActivity(activity: Activity, pic: String) {
    Glide.with(activity).load(pic).into(this)
}

inline fun ImageView.loadImageInFragment(fragment: Fragment, pic: String) {
    Glide.with(fragment).load(pic).into(this)
}

/**
 * The receiver Int is the layout resource id to inflate.
 */
inline fun Int.inflate(parent: ViewGroup, attach: Boolean) =
    UiModule.application.inflateLayout(this, parent, attach)

inline fun ViewGroup.inflateFromGroup(layoutId: Int, attachToParent: Boolean) =
    UiModule.application.inflateLayout(layoutId, this, attachToParent)

// Caches the found child view as a tag on this view, keyed by the child's id.
@Suppress("UNCHECKED_CAST")
inline fun <reified V : View> View.findCachedView(resId: Int): V {
    var holder = getTag(resId) as? V
    if (holder == null) {
        // The hard cast throws when the child is missing or of another type, which keeps the
        // return non-null.
        holder = findViewById<View>(resId) as V
        setTag(resId, holder)
    }
    return holder
}

@Suppress("UNCHECKED_CAST")
inline fun <reified V : View> View.findCachedViewTyped(id: Int): V? {
    var holder = getTag(id) as? V
    if (holder == null) {
        // A miss stores null, so the tag stays empty and the next call searches again.
        holder = findViewById<View>(id) as? V
        setTag(id, holder)
    }
    return holder
}

/**
 * Returns null both when nothing is stored and when the stored value is not a V.
 */
inline fun <reified V> View.getTagValue(id: Int): V? {
    return getTag(id) as? V
}

inline fun <reified V> View.setTagValue(id: Int, value: V) {
    setTag(id, value)
}

// A null state maps to the empty state set, i.e. the default drawable.
inline fun View.setStateDrawables(vararg stateDrawables: Pair<Int?, Drawable>) {
    val drawable = StateListDrawable()
    // StateListDrawable uses the first matching entry, so a null default placed early hides every
    // entry after it.
    stateDrawables.forEach { (state, data) -> drawable.addState(if (state != null) intArrayOf(state) else intArrayOf(), data) }
    background = drawable
}

// The file's tag key is qualified because the view's own id property would shadow it.
@Suppress("UNCHECKED_CAST")
fun <T : View> T.getOrCreateWeakView(): WeakReference<T> {
    // Repeated calls on one view return the same stored WeakReference.
    return getTag(com.lemon.ltui.glide.id) as? WeakReference<T> ?: WeakReference(this).apply { setTag(com.lemon.ltui.glide.id, this) }
}
