/*
 * Creates temp files deleted when the JVM exits, optionally timestamp-suffixed, and holds
 * PathConfig's download cache directory.
 */
package com.lemon.ltcommon.permission

import com.lemon.ltcommon.paths.PathConfig
import com.lemon.ltcommon.util.makeDir
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Manage resources in temp folder.
 */
object TempFileHelper {
    fun createTimestamp(): String {
        // SS pads milliseconds to two digits: 7 ms gives 07, 345 ms gives 345, so the result has
        // 16 or 17 characters.
        return SimpleDateFormat("yyyyMMddHHmmssSS", Locale.US).format(Date(System.currentTimeMillis()))
    }

    @Throws(IOException::class)
    fun createTempFile(fileName: String): File {
        // fileName is the suffix, after tmp and generated digits.
        return File.createTempFile("tmp", fileName).apply { deleteOnExit() }
    }

    @Throws(IOException::class)
    fun createTimestampTempFile(): File {
        return createTempFile(createTimestamp())
    }

    // Created eagerly when the object is initialized
    val defaultDownloadCacheDir: File by lazyOf(PathConfig.downloadCacheDir.makeDir())
}
