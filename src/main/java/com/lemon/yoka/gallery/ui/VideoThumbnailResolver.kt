/*
 * An RxJava mapper from a media id to the path of an existing thumbnail for the held item. It
 * returns an empty string when no such file exists. apply only delegates to resolveThumbnail.
 */
package com.lemon.yoka.gallery.ui

import com.lemon.yoka.gallery.cache.MediaManager
import com.lemon.yoka.gallery.cache.MediaModels
import com.lemon.yoka.gallery.cache.MediaScannerHolder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.File

class VideoThumbnailResolver(private val item: MediaModels.MediaItem) : io.reactivex.functions.Function<Long, String> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun apply(id: Long): String {
        val result = resolveThumbnail(id)
        return result
    }

    fun resolveThumbnail(id: Long): String {
        if (PatchProxy.isSupport(arrayOf<Any>(id), this, changeQuickRedirect, false, 7365, arrayOf<Class<*>>(java.lang.Long::class.java), String::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(id), this, changeQuickRedirect, false, 7365, arrayOf<Class<*>>(java.lang.Long::class.java), String::class.java) as String
        }
        var thumbPath: String
        // The item's path decides the lookup. For types that isSpecialMediaType accepts, the
        // thumbnail is queried by path and id is ignored; otherwise it is looked up by id.
        thumbPath = if (MediaManager.isSpecialMediaType(MediaManager.getMediaType(item.getPath()))) {
            MediaManager.queryVideoThumbPath(item.getPath())
        } else {
            MediaManager.getVideoThumbPath(MediaScannerHolder.getContext(), id)
        }

        // An empty string keeps the result non-null, as RxJava 2 mapper functions must not return
        // null.
        return if (File(thumbPath).exists()) thumbPath else ""
    }
}
