/*
 * Reports a MediaCodec encode failure as one statistics event. The frame size, step label,
 * exception class and message, and Build's OS release, manufacturer and model go into a JSONObject
 * that is passed to StatsManager.reportJson. Nothing is kept between calls.
 */
package com.lemon.yoka.capture

import android.os.Build
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.yoka.report.ReportChannel
import com.lemon.yoka.report.StatsManager
import org.json.JSONException
import org.json.JSONObject

object RecorderReportManager {

    const val TAG = "RecorderReportManager"

    fun reportMediaCodecEncodeFailed(
        width: Int,
        height: Int,
        whichStep: String,
        throwClass: String,
        throwMessage: String
    ) {
        val json = JSONObject()
        try {
            json.put("width", width)
            json.put("height", height)
            json.put("crash_step", whichStep)
            json.put("sysVer", Build.VERSION.RELEASE)
            json.put("manufacturer", Build.MANUFACTURER)
            json.put("model", Build.MODEL)
            json.put("throw_class", throwClass)
            json.put("throw_message", throwMessage)

            StatsManager.reportJson("MediaCodec_Encode_Failed ", json, ReportChannel.TOUTIAO)
        } catch (e: JSONException) {
            Logger2.errorWithTrace(TAG, "reportMediaCodecEncodeFailed: ", e)
        }
    }


}
