/*
 * Holds the device, client and user values passed to the constructor and exposes them through
 * getters. Only the language and the version info can be replaced later; every other value keeps
 * what was first passed. The version name/code, user id, debug flag, GPU render string and channel
 * are public properties read directly, while the rest sit in private fields filled during
 * construction.
 */
package com.lm.components.network.ttnet

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CommonParams(language: String?, platform: String, clientVersion: String, ssId: String, deviceId: String, installId: String, systemVersion: String, channel: String, uniquePsuedoID: String, location: String,  /**
 * app version name + versionCode
 */
                   val appVersionNameCode: String,
                   val userId: String, val isDebug: Boolean, val gpuRender: String, info: VersionInfo) {
    private val platform: String
    private val clientVersion: String
    private val ssId: String
    private val deviceId: String
    /**
     * Set at declaration rather than in the init block. Kotlin runs both in textual order during
     * construction, so this field is filled before any getter can be called.
     */
    private val installId: String = installId
    /**
     * Nullable and mutable: it starts with the constructor value, which may be null. setLanguage
     * can overwrite it, including with null, so getLanguage returns whatever was stored last.
     */
    private var language: String?
    private val systemVersion: String
    val channel: String
    private val uniquePsuedoID: String
    private val location: String
    private var versionInfo: VersionInfo
    fun getPlatform(): String {
        return platform
    }

    fun getClientVersion(): String {
        return clientVersion
    }

    fun getSsId(): String {
        return ssId
    }

    fun getDeviceId(): String {
        return deviceId
    }

    fun getInstallId(): String {
        return installId
    }

    fun getLanguage(): String? {
        return language
    }

    fun setLanguage(language: String?) {
        this.language = language
    }

    fun getSystemVersion(): String {
        return systemVersion
    }

    fun getUniquePsuedoID(): String {
        return uniquePsuedoID
    }

    fun getLocation(): String {
        return location
    }

    fun getVersionInfo(): VersionInfo {
        return versionInfo
    }

    fun setVersionInfo(info: VersionInfo) {
        // If PatchProxy reports that the hook held in changeQuickRedirect handles this call, the
        // call is handed to that hook. The method then returns without assigning versionInfo.
        if (PatchProxy.isSupport(arrayOf<Any>(info), this, changeQuickRedirect, false, 11565, arrayOf<Class<*>?>(VersionInfo::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(info), this, changeQuickRedirect, false, 11565, arrayOf<Class<*>?>(VersionInfo::class.java), Void.TYPE)
            return
        }
        versionInfo = info
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        this.platform = platform
        this.clientVersion = clientVersion
        this.ssId = ssId
        this.deviceId = deviceId
        this.location = location
        this.language = language
        this.systemVersion = systemVersion
        this.channel = channel
        this.uniquePsuedoID = uniquePsuedoID
        versionInfo = info
    }
}
