/*
 * String constants in a companion object. SDK_PACKAGE_PREFIX already ends with a dot, so a name
 * appended to it needs no separator.
 */
package com.welbedor.sdk.constants

interface LinkConstants {
    companion object {
        const val SCHEME_SSLOCAL = "sslocal"
        const val WEBVIEW = "webview"
        const val SCHEME_SNSSDK = "snssdk"
        const val SHORT_VIDEO_PK = "short_video_pk"
        const val DETAIL = "detail"
        const val OPEN_URL = "open_url"
        const val SCHEME_LOCALSDK = "localsdk"
        const val IS_FROM_SELF = "is_from_self"
        const val SDK_PACKAGE_PREFIX = "com.ss.android.sdk."
    }
}
