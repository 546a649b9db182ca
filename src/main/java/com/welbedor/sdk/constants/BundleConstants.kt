/*
 * String key constants, inlined at each place they are used.
 */
package com.welbedor.sdk.constants

interface BundleConstants {
    companion object {
        const val BUNDLE_ENTER_FROM = "enter_from"
        const val TOKEN = "token"
        const val BUNDLE_CATEGORY = "category"
        const val BUNDLE_LOG_PB = "log_pb"
    }
}
