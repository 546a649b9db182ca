/*
 * Builds per-app storage directory paths under external storage, each nested in a folder named
 * after the configured app name.
 */
package com.lemon.ltcommon.paths

import com.lemon.ltcommon.DefaultAppConfig
import com.lemon.ltcommon.permission.PathUtils

class PathConfig {

    companion object {

        /**
         * These values are computed once, when the companion first loads, so DefaultAppConfig.init
         * must run before any path is read.
         */
        val rootDir = PathUtils.externalStoragePath
        // 每个应用以自己的应用名作为根目录，以区分数据
        val appDir = "$rootDir/lemon/${DefaultAppConfig.appName}"
        // HTTP缓存目录
        val httpCacheDir = "$appDir/http"
        // 需要持久化但可以进行清理的文件目录
        val volatileDir = "$appDir/volatile"
        // 下载缓存目录
        val downloadCacheDir = "$appDir/download_cache"
        // 资源文件目录
        val sourceDir = "$appDir/source"
        // 日志目录
        val logDir = "$appDir/log"
    }
}
