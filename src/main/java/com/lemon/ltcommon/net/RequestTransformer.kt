/*
 * Contract for mapping one OkHttp Request to a replacement Request.
 */
package com.lemon.ltcommon.net

import okhttp3.Request

interface RequestTransformer {
    fun transform(request: Request): Request
}
