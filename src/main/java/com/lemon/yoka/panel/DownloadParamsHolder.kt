/*
 * Holds process-wide state for the last download, its parameters and a flag, so a new request can
 * be compared against it.
 */
package com.lemon.yoka.panel

object DownloadParamsHolder {
    var lastDownloadParams: Params? = null

    var downloading: Boolean = false

    fun updateLastDownloadParams(mLastDownloadParams: Params) {
        lastDownloadParams = mLastDownloadParams
    }

    fun isSameDownload(downloading: Boolean, mLastDownloadParams: Params): Boolean {
        // Only resourceId is compared, and type is ignored; a null record never matches.
        return this.downloading == downloading && lastDownloadParams?.resourceId == mLastDownloadParams.resourceId
    }

    fun clearLastDownloadParams() {
        this.lastDownloadParams = null
    }


    data class Params(val resourceId: Long, val type: Int)
}
