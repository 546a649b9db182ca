/*
 * A single shared MediaPlayer.OnPreparedListener that starts playback as soon as any player it is
 * attached to finishes preparing.
 */
package com.lemon.yoka.gallery.ui

import android.media.MediaPlayer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object PlayOnPreparedListener : MediaPlayer.OnPreparedListener {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun onPrepared(player: MediaPlayer) {
        // When a redirect is present, start is not called here.
        if (PatchProxy.isSupport(arrayOf<Any>(player), this, changeQuickRedirect, false, 7381, arrayOf<Class<*>>(MediaPlayer::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(player), this, changeQuickRedirect, false, 7381, arrayOf<Class<*>>(MediaPlayer::class.java), Void.TYPE)
            return
        }
        player.start()
    }
}
