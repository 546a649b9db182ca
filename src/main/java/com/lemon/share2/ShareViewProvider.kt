/*
 * Supplies the title TextView and the share items layout; either may be null.
 */
package com.lemon.share2

import android.widget.TextView
import com.lemon.yoka.uimodule.widget.ShareItemsLayout

interface ShareViewProvider {
    fun getTitleView(): TextView?

    fun getShareItemsLayout(): ShareItemsLayout?
}
