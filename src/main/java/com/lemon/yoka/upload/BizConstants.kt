/*
 * Holds biz identifiers as compile-time string constants.
 */
package com.lemon.yoka.upload

object BizConstants {

    private const val TAG = "HttpRequestTosAuth"

    const val FEEDBACK_ANDROID_BIZ = "feedback_android"

    const val USER_IMPROVE_BIZ = "user_improve"
}
