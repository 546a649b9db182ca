/*
 * Defines the log tag under which FeedbackReporter logs request results.
 */
package com.lemon.yoka.webjs.share

object FeedbackReportRequesterTag {
    const val TAG = "FeedbackReportRequester"
}
