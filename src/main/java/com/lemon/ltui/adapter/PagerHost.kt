/*
 * Defines callbacks for page lifecycle, binding and touch, plus observer registration, for a pager
 * host to implement. Only page count and selected id are required; the rest default to doing
 * nothing.
 */
package com.lemon.ltui.adapter

import android.os.Bundle
import android.view.View

interface PagerHost {

    fun onPageRecycle(position: Int, view: View) {}

    fun onPageAttach(position: Int, view: View) {}

    fun onPageDetach(position: Int, view: View) {}

    fun onPageInterceptTouch(position: Int, view: View): Boolean = false

    fun onBindPage(position: Int, view: View, selected: Boolean, animate: Boolean, bundle: Bundle?) {}

    fun addObserver(adapter: PagerObserver) {}

    fun removeObserver(adapter: PagerObserver) {}

    fun getPageCount(): Int

    fun getSelectedId2(): Long
}
