/*
 * Both methods close each given closeable in order and swallow an IOException so the rest still
 * get closed. Any other exception escapes and skips the remaining ones.
 */
package com.lemon.ltcommon.permission

import java.io.Closeable
import java.io.IOException

class IoUtils private constructor() {
    companion object {
        fun closeAll(vararg closeables: Closeable) {
            closeables.forEach { closeable ->
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // ignore
                }
            }
        }

        fun closeAllQuietly(vararg closeables: Closeable) {
            closeables.forEach { closeable ->
                try {
                    closeable.close()
                } catch (e: IOException) {
                    // ignore
                }
            }
        }
    }

}
