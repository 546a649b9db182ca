/*
 * Receives pager data changes by position or id, reports which positions and ids it holds, and
 * tracks host attachment.
 */
package com.lemon.ltui.adapter

interface PagerObserver {
    fun onPositionInserted(position:Int)
    fun onPositionRemoved(position:Int)
    fun onIdInserted(id:Long)
    fun onIdRemoved(id: Long)
    fun onDataSetChanged()
    fun containsId(id:Long):Boolean
    fun containsPosition(position:Int):Boolean
    fun accepts(host:PagerHost):Boolean
    fun onAttached(host: PagerHost)
    fun onDetached(host: PagerHost)
}
