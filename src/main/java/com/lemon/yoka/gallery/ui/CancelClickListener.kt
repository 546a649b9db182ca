/*
 * Dismisses the held ConfirmDialog when one of its buttons is clicked, and does nothing else.
 */
package com.lemon.yoka.gallery.ui

import android.content.DialogInterface
import com.lemon.yoka.uimodule.widget.ConfirmDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CancelClickListener(private val dialog: ConfirmDialog)
    : DialogInterface.OnClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(di: DialogInterface, i: Int) {
        // When PatchProxy reports a redirect for this method through changeQuickRedirect, the call
        // goes there and the dismissal below is skipped.
        if (PatchProxy.isSupport(arrayOf<Any>(di, i), this, changeQuickRedirect, false, 7370, arrayOf<Class<*>>(DialogInterface::class.java, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(di, i), this, changeQuickRedirect, false, 7370, arrayOf<Class<*>>(DialogInterface::class.java, Integer.TYPE), Void.TYPE)
            return
        }
        dialog.dismiss()
    }
}
