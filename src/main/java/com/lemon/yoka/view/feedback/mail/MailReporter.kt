/*
 * Builds a text report about a sticker package that failed to unpack, on a background thread, then
 * optionally deletes the archive. sendReport combines the id, the URL and the exception with the
 * caller's server and proxy details. It adds a city lookup and the build and device summary from
 * getVersion, all in one message.
 */
package com.lemon.yoka.view.feedback.mail

import android.os.Build
import android.util.Log
import com.lemon.faceu.common.diagnostics.BuildInfo
import com.lemon.faceu.common.compatibility.DeviceInfo
import com.lemon.faceu.common.constants.Constants
import com.lemon.faceu.common.core.FuCore
import com.lemon.ltcommon.permission.runWithFinally
import com.lemon.ltcommon.util.deleteFile
import org.jetbrains.anko.doAsync
import java.net.URL

class MailReporter {
    private val host = "smtp.qq.com"
    private val port = 465
    private val user = "reporter"
    private val password = "YOUR_MAIL_PASSWORD"
    /**
     * Starts both the title and the body of the report.
     */
    private val failureTitle = "贴纸解压失败"
    private val fromAddress = "reporter@mail.example"
    private val toAddress = "recipient@mail.example"

    /**
     * 在后台生成贴纸解压失败报告，按需删除压缩包
     */
    fun sendReport(id: Long,
                   url: String,
                   exception: Throwable,
                   zipPath: String,
                   serverIpInfo: String,
                   proxyInfo: String,
                   deleteZip: Boolean = true) {
        doAsync {
            // A null exception message appears as the text null in this template.
            var title = "${failureTitle}_id:${id}_原因：${exception.message}"
            var city = ""
            // city stays empty unless the remote read completes and assigns it.
            runWithFinally {
                city = URL("http://pv.sohu.com/cityjson").readText()
            }
            // The stack trace comes from the wrapped cause when there is one, and otherwise from
            // the exception itself.
            val cause: Throwable = exception.cause ?: exception
            // trimMargin drops each line's leading text up to and including the bar, so the source
            // indentation never enters the report.
            val textMsg =
                    """
                           |$failureTitle
                           |id:$id
                           |url:$url
                           |城市:$city
                           |serverIp: $serverIpInfo
                           |proxyInfo: $proxyInfo
                           |内网ip:${DeviceInfo.getLocalIp() ?: ""}
                           |异常：${exception.javaClass.simpleName}
                           |原因：${exception.message}
                           |--------------------------
                           |版本信息：${getVersion()}--------------------------
                           |堆栈：
                           |${Log.getStackTraceString(cause)}
                        """.trimMargin()
            if (deleteZip) {
                zipPath.deleteFile()
            }
        }
    }

    private fun getVersion(): String {
        val sb = StringBuilder()
        sb.append(BuildInfo.info())
        // Shows the version code as eight hex digits; for example, 255 becomes 0x000000ff.
        sb.append("[ver   ] ").append(String.format("0x%08x", Constants.VERSION_CODE)).append('\n')
        sb.append("[ch    ] ").append(Constants.CHANNEL).append('\n')
        sb.append("[verN  ] ").append(DeviceInfo.getVersionName()).append('\n')
        sb.append("[Manu  ] ").append(Build.MANUFACTURER).append('\n')
        sb.append("[Model ] ").append(Build.MODEL).append('\n')
        sb.append("[did   ] ").append(FuCore.getCore().deviceId).append('\n')
        return sb.toString()
    }
}
