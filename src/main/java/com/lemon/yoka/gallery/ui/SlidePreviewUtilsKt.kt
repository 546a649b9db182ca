/*
 * Shared constants and a helper for the slide preview classes: TAG for logging,
 * SHOW_SLIDE_GUIDE_KEY for the guide flag, and tryIgnoreException.
 */
package com.lemon.yoka.gallery.ui

import com.lemon.faceu.sdk.utils.Logger2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

const val TAG = "SlidePreviewActivity"

const val SHOW_SLIDE_GUIDE_KEY = "key_show_slide_guide"

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * 执行 code，捕获并记录其抛出的异常
 */
fun tryIgnoreException(code: () -> Unit) {
    if (PatchProxy.isSupport(arrayOf<Any>(code), null, changeQuickRedirect, true, 7417, arrayOf<Class<*>>(Function0::class.java), Void.TYPE)) {
        PatchProxy.accessDispatch(arrayOf<Any>(code), null, changeQuickRedirect, true, 7417, arrayOf<Class<*>>(Function0::class.java), Void.TYPE)
    } else {
        try {
            code()
        } catch (e: Exception) {
            // Only Exception is caught, so Errors still propagate. Just the message is logged,
            // with no stack trace.
            Logger2.warning(TAG, "tryIgnoreException:" + e.message)
        }
    }
}
