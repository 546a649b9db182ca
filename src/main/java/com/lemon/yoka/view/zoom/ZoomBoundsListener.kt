/*
 * Callback that receives a zoomed view's new left, top, right and bottom edges.
 */
package com.lemon.yoka.view.zoom

interface ZoomBoundsListener {
    fun onBoundsChanged(newLeft: Float, newTop: Float, newRight: Float, newBottom: Float)
}
