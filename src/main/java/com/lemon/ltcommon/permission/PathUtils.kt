/*
 * Helpers for finding the external storage root and splitting a path at its first '/'.
 */
package com.lemon.ltcommon.permission

import android.os.Environment
import java.io.File

object PathUtils{
    private val TAG = "IOUtils"

    val separator: Char = '/'

    /**
     * This returns an empty string when storage is not mounted, so callers should check it before
     * building paths.
     */
    val externalStoragePath: String
        get() {
            var file: File? = null
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                file = Environment.getExternalStorageDirectory()
            }
            if (file != null) {
                return file.toString()
            }

            return ""
        }

    /**
     * Everything up to and including the first '/' is dropped, so "a/b/c" becomes "b/c" and "/x"
     * becomes "x". A path without '/' is returned unchanged.
     */
    fun removeFirstSegment(filePath: String): String {
        var file = filePath
        val b = filePath.indexOf(separator)
        if (b >= 0) {
            file = filePath.substring(b + 1, filePath.length)
        }
        return file
    }

    /**
     * Only the text before the first '/' is kept, so "a/b/c" gives "a" and "/x" gives "". A path
     * without '/' is returned whole.
     */
    fun getFirstSegment(filePath: String): String {
        var file = filePath
        val b = filePath.indexOf(separator)
        if (b != -1) {
            file = filePath.substring(0, b)
        }
        return file
    }
}
