/*
 * Decides whether the legal dialog must be shown, using a config parsed from stored JSON on first
 * use and two stored values. The dialog shows until markLegalChosen records a choice, and again
 * whenever the config version exceeds the stored version; markLegalChosen then raises the stored
 * version to match.
 */
package com.lemon.faceu.common.legal

import com.google.gson.JsonSyntaxException
import com.lemon.faceu.common.faceutils.GsonUtil
import com.lemon.faceu.common.storage.SysConfigStorage

object LegalDialogManager {

    const val DEFAULT_VERSION = 1
    private var config: LegalConfig? = null

    /**
     * A parse error leaves config null, which turns off version-driven prompts.
     */
    init {
        val configStr = SysConfigStorage.getInstance().getString("USER_LEGAL_DIALOG_CONFIG")
        try {
            config = GsonUtil.getGson().fromJson(configStr, LegalConfig::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    fun setConfig(config: LegalConfig?) {
        this.config = config
    }

    fun getConfig(): LegalConfig? {
        return config
    }

    fun shouldShowLegalDialog(): Boolean {
        return isLegalUpdateRequired() || 0 == SysConfigStorage.getInstance().getInt("USER_INFO_HAS_CHOOSE_LEGAL", 0)
    }

    fun markLegalChosen() {
        updateStoredVersion()
        SysConfigStorage.getInstance().setInt("USER_INFO_HAS_CHOOSE_LEGAL", 1)
    }

    private fun isLegalUpdateRequired(): Boolean {
        val storedVersion = SysConfigStorage.getInstance().getInt("USER_LEGAL_DIALOG_VERSION",
                DEFAULT_VERSION)
        // Example: config version 3 with stored 2 returns true; stored falls back to 1 when unset.
        return config != null && config!!.version > storedVersion
    }

    private fun updateStoredVersion() {
        val storedVersion = SysConfigStorage.getInstance().getInt("USER_LEGAL_DIALOG_VERSION",
                DEFAULT_VERSION)
        if (config == null || config!!.version <= storedVersion) return
        SysConfigStorage.getInstance().setInt("USER_LEGAL_DIALOG_VERSION", config!!.version)
    }
}
