/*
 * Wraps android.util.Log's v, d, i, w and e calls so that each can be replaced at run time by a
 * patch. Every method first asks PatchProxy whether changeQuickRedirect holds a replacement for
 * it, and if so returns the dispatched result. Otherwise it forwards its arguments unchanged to
 * the matching Log overload and returns Log's Int. The companion's changeQuickRedirect is the only
 * shared state and is read by all instances.
 */
package com.lm.components.network.ttnet.log2

import android.util.Log
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Instances carry no fields, so every Logger2 behaves the same, and each call reads the shared
 * companion field at the moment it runs.
 */
class Logger2 {

    constructor() {}

    /**
     * msg defaults to an empty string, so v(tag) logs an empty message under tag.
     */
    fun v(tag: String, msg: String = ""): Int {

        // The argument values and their declared parameter types are passed together with a
        // constant that is unique among these methods; every method here passes the same false
        // flag.
        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11920, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType)) {
            // accessDispatch gets the same arguments as isSupport, and its result is cast with as
            // Int, so a dispatch that returns null or a non-Int throws instead of returning.
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11920, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.v(tag, msg)
    }

    /**
     * Because tr follows msg and has no default, msg's default applies only when tr is passed by
     * name, as in v(tag, tr = e).
     */
    fun v(tag: String, msg: String = "", tr: Throwable): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11921, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11921, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.v(tag, msg, tr)
    }

    fun d(tag: String, msg: String = ""): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11922, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11922, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.d(tag, msg)
    }

    fun d(tag: String, msg: String = "", tr: Throwable): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11923, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11923, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.d(tag, msg, tr)
    }

    fun i(tag: String, msg: String = ""): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11924, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11924, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.i(tag, msg)
    }

    fun i(tag: String, msg: String = "", tr: Throwable): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11925, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11925, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.i(tag, msg, tr)
    }

    fun w(tag: String, msg: String = ""): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11926, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11926, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.w(tag, msg)
    }

    fun w(tag: String, msg: String = "", tr: Throwable): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11927, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11927, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.w(tag, msg, tr)
    }

    /**
     * A positional call w(tag, e) resolves to this overload because e is not a String, and it
     * forwards to Log.w(tag, tr) with no message.
     */
    fun w(tag: String, tr: Throwable): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, tr), this, changeQuickRedirect, false, 11928, arrayOf(String::class.java, Throwable::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, tr), this, changeQuickRedirect, false, 11928, arrayOf(String::class.java, Throwable::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.w(tag, tr)
    }

    fun e(tag: String, msg: String = ""): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11929, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg), this, changeQuickRedirect, false, 11929, arrayOf(String::class.java, String::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.e(tag, msg)
    }

    /**
     * Unlike the other levels, this e overload gives msg no default, and there is no e(tag, tr)
     * form, so a message is always passed with tr.
     */
    fun e(tag: String, msg: String, tr: Throwable): Int {

        if (PatchProxy.isSupport(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11930, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(tag, msg, tr), this, changeQuickRedirect, false, 11930, arrayOf(String::class.java, String::class.java, Throwable::class.java), Int::class.javaPrimitiveType) as Int
        }
        return Log.e(tag, msg, tr)
    }


    companion object {
        // Patch redirect checked by PatchProxy before each call
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
