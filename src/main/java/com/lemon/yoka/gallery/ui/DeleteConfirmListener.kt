/*
 * On click, hands the held media item and the activity's album name to the cache task helper's
 * updateMedia, then dismisses the ConfirmDialog.
 */
package com.lemon.yoka.gallery.ui

import android.content.DialogInterface
import com.lemon.yoka.gallery.cache.CacheManager
import com.lemon.yoka.gallery.cache.MediaModels
import com.lemon.yoka.uimodule.widget.ConfirmDialog
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DeleteConfirmListener(private val dialog: ConfirmDialog,
                            private val activity: SlidePreviewActivity,
                            private val item: MediaModels.MediaItem)
    : DialogInterface.OnClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(di: DialogInterface, i: Int) {
        // A redirect registered through changeQuickRedirect takes over the whole call, so neither
        // the update nor the dismissal runs.
        if (PatchProxy.isSupport(arrayOf<Any>(di, i), this, changeQuickRedirect, false, 7369, arrayOf<Class<*>>(DialogInterface::class.java, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(di, i), this, changeQuickRedirect, false, 7369, arrayOf<Class<*>>(DialogInterface::class.java, Integer.TYPE), Void.TYPE)
            return
        }
        // albumName is read from the activity at click time, not captured when the listener is
        // built.
        CacheManager.getTaskHelper().updateMedia(activity.albumName, item)
        dialog.dismiss()
    }
}
