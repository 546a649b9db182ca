/*
 * Tracks whether a fragment has been shown, hidden, paused or selected, and turns the parent
 * class's visibility callbacks into hook calls for subclasses. onFragmentVisible and
 * onFragmentInvisible share the dispatching flag, so each is accepted only when it alternates with
 * the other, and repeats of the same kind are ignored. notifiedVisible records which of onVisible
 * or onInvisible fired last. onStart, onStop and onFragmentVisible read it to decide whether to
 * fire the other hook. When canPopBack() is true, notifyParentVisible and notifyParentHidden carry
 * the hook up through LazyFragment parents. reset and select drive a separate selection flag that
 * is reported through onSelectionChanged.
 */
package com.lemon.yoka.uimodule.activity

import android.support.annotation.CallSuper
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class LazyFragment : FullScreenFragment() {

    /**
     * Set in onFragmentInvisible when not paused and in reset, and cleared at the end of
     * onFragmentVisible; isPaused reads it together with paused.
     */
    private var hidden: Boolean = false
    /**
     * True from an accepted onFragmentVisible until the next accepted onFragmentInvisible. It
     * starts false, so an onFragmentInvisible that arrives before any onFragmentVisible returns at
     * once.
     */
    private var dispatching: Boolean = false
    /**
     * True once onVisible has fired for this fragment, whether from its own callback or from a
     * child's notifyParentVisible. False once onInvisible has fired through onFragmentVisible or
     * notifyParentHidden.
     */
    private var notifiedVisible: Boolean = false
    /**
     * True between onPause and onResume. While it is set, onFragmentInvisible still clears
     * dispatching and calls onBeforeVisibilityChange, but it skips hidden and onVisible.
     */
    private var paused: Boolean = false
    private var selected: Boolean = false

    val isSelected: Boolean
        get() = selected

    override fun onFragmentInvisible(parent: FuFragment?) {
        // If a hot patch is installed for this method, PatchProxy runs the patch instead and the
        // body is skipped; the same guard opens the patched methods below.
        if (PatchProxy.isSupport(arrayOf(parent), this, changeQuickRedirect, false, 8955, arrayOf(FuFragment::class.java), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOf(parent), this, changeQuickRedirect, false, 8955, arrayOf(FuFragment::class.java), Void.TYPE!!)
            return
        }

        if (!dispatching) {
            return
        }

        // Cleared before super runs, so a nested onFragmentInvisible reached from super returns at
        // the guard instead of running the body twice.
        dispatching = false
        super.onFragmentInvisible(parent)
        onBeforeVisibilityChange()
        if (!paused) {
            hidden = true
            // The branch is entered when there is no parent or when the parent's canPopBack() is
            // false. For example, a top-level fragment with a null parent always enters it.
            if (if (parent != null) !parent.canPopBack() else true) {
                // When this fragment's canPopBack() is true, the hook first travels up the chain
                // of LazyFragment parents, so their onVisible runs before this one's.
                if (canPopBack()) {
                    notifyParentVisible()
                }
                notifiedVisible = true
                onVisible()
            }
        }
    }

    override fun onFragmentVisible() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8956, arrayOfNulls<Class<*>>(0), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8956, arrayOfNulls<Class<*>>(0), Void.TYPE!!)
            return
        }

        if (dispatching) {
            return
        }

        dispatching = true
        super.onFragmentVisible()
        // onInvisible fires only if onVisible was recorded last, which keeps the two hooks paired.
        if (notifiedVisible) {
            notifiedVisible = false
            if (canPopBack()) {
                notifyParentHidden()
            }
            onInvisible()
        }
        // Runs on every accepted call, whether or not onInvisible fired; hidden is cleared only
        // after this hook.
        onAfterVisibilityChange()
        hidden = false
    }

    private fun notifyParentVisible() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8957, arrayOfNulls<Class<*>>(0), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8957, arrayOfNulls<Class<*>>(0), Void.TYPE!!)
            return
        }

        // The walk stops when parentFragment is null or is not a LazyFragment.
        val fragment = parentFragment
        if (fragment is LazyFragment) {
            // Recursion continues upward while each ancestor's canPopBack() is true, so the
            // highest ancestor reached fires its hook first.
            if (fragment.canPopBack()) {
                fragment.notifyParentVisible()
            }
            fragment.notifiedVisible = true
            fragment.onVisible()
        }
    }

    private fun notifyParentHidden() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8958, arrayOfNulls<Class<*>>(0), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8958, arrayOfNulls<Class<*>>(0), Void.TYPE!!)
            return
        }

        val fragment = parentFragment
        if (fragment is LazyFragment) {
            if (fragment.canPopBack()) {
                fragment.notifyParentHidden()
            }
            // Mirrors notifyParentVisible: ancestors record and fire onInvisible, the highest
            // first.
            fragment.notifiedVisible = false
            fragment.onInvisible()
        }
    }

    @CallSuper
    override fun onPause() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8959, arrayOfNulls<Class<*>>(0), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8959, arrayOfNulls<Class<*>>(0), Void.TYPE!!)
            return
        }

        // The flag is set before super, so anything reached from super.onPause already sees the
        // fragment as paused.
        paused = true
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8960, arrayOfNulls<Class<*>>(0), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8960, arrayOfNulls<Class<*>>(0), Void.TYPE!!)
            return
        }

        paused = false
        super.onResume()
    }

    @CallSuper
    override fun onStart() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8961, arrayOfNulls<Class<*>>(0), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8961, arrayOfNulls<Class<*>>(0), Void.TYPE!!)
            return
        }

        // onStart fires onInvisible when onVisible was not recorded last; onStop, under the same
        // condition, fires onVisible after super.
        if (!notifiedVisible) {
            onInvisible()
        }
        super.onStart()
    }

    @CallSuper
    override fun onStop() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8962, arrayOfNulls<Class<*>>(0), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8962, arrayOfNulls<Class<*>>(0), Void.TYPE!!)
            return
        }

        super.onStop()
        if (!notifiedVisible) {
            onVisible()
        }
    }

    /**
     * True while paused, or while hidden after an accepted onFragmentInvisible or a reset.
     */
    val isPaused: Boolean
        get() = paused || hidden

    fun reset() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8963, arrayOfNulls<Class<*>>(0), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8963, arrayOfNulls<Class<*>>(0), Void.TYPE!!)
            return
        }

        fragState = 3
        // Marking onVisible as already fired means the next accepted onFragmentVisible will fire
        // onInvisible.
        notifiedVisible = true
        hidden = true
        selected = false
        onSelectionChanged(false)
    }

    fun select() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8964, arrayOfNulls<Class<*>>(0), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 8964, arrayOfNulls<Class<*>>(0), Void.TYPE!!)
            return
        }

        // No check of the current state, so calling select twice reports onSelectionChanged(true)
        // twice.
        selected = true
        onSelectionChanged(true)
    }

    /**
     * Apart from the patch guard the body is empty, so this does nothing unless a subclass
     * overrides it; checkTipView is the same.
     */
    open fun checkTips(tips: String) {
        if (PatchProxy.isSupport(arrayOf(tips), this, changeQuickRedirect, false, 8965, arrayOf(String::class.java), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOf(tips), this, changeQuickRedirect, false, 8965, arrayOf(String::class.java), Void.TYPE!!)
            return
        }
    }

    /**
     * Empty hooks for subclasses. onBeforeVisibilityChange runs right after super in
     * onFragmentInvisible, before any onVisible. onAfterVisibilityChange runs at the end of every
     * accepted onFragmentVisible.
     */
    open fun onBeforeVisibilityChange() {

    }

    open fun onAfterVisibilityChange() {

    }

    open fun onVisible() {

    }

    open fun onInvisible() {

    }

    open fun onSelectionChanged(selected: Boolean) {

    }

    open fun checkTipView(tipView: View) {
        if (PatchProxy.isSupport(arrayOf(tipView), this, changeQuickRedirect, false, 8966, arrayOf(View::class.java), Void.TYPE!!)) {
            PatchProxy.accessDispatch(arrayOf(tipView), this, changeQuickRedirect, false, 8966, arrayOf(View::class.java), Void.TYPE!!)
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
