/*
 * Contract for zoomable views; width and height default to zero unless overridden.
 */
package com.lemon.yoka.view.zoom

interface Zoomable {

    fun onZoomReset()
    fun getWidth(): Int = 0
    fun getHeight(): Int = 0
}
