package com.lm.components.network.ttnet

/**
 * ttnet支持产品统计版本信息
 *
 * @property appId 注册系统应用ID
 * @property appName appName
 * @property manifestVersionCode manifest版本号
 * @property updateVersionCode 更新版本号
 * @property versionName 版本名称
 * @property versionCode 内部版本号
 */
data class VersionInfo(
    var appId: Int,
    var appName: String,
    val manifestVersionCode: String,
    val updateVersionCode: String,
    val versionName: String,
    val versionCode: String
)
