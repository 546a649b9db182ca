/*
 * Holds the shadow color and the SRC_OUT transfer mode that TextBgView reuses on every draw, so it
 * need not allocate them each time.
 */
package com.lemon.yoka.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import com.meituan.robust.ChangeQuickRedirect

object TextBgStyles {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    val shadowColor = Color.parseColor("#25000000")
    val srcOutXfermode : Xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
}
