package com.lemon.faceu.common.config

import android.content.SharedPreferences
import com.lemon.faceu.common.core.FuCore
import java.util.UUID

object PrefMigrator {

    const val SHRUNK_TRANSFORM_KEY = "key_shrunk_transform"

    /**
     * Rescales the given value only on the first call; afterwards it is returned unchanged.
     * If the preferences already hold a value under key "90014", it is replaced by the rescaled one.
     */
    @JvmStatic
    fun migrateValue(preferences: SharedPreferences, value: Int): Int {
        var currentValue = value
        val hasShrunkTransform = FuCore.getCore().commonPrefs.getInt(SHRUNK_TRANSFORM_KEY, 0)
        // The flag is set before it is checked, so even the rescaling call marks the migration
        // done.
        FuCore.getCore().commonPrefs.setInt(SHRUNK_TRANSFORM_KEY, 1)
        if (hasShrunkTransform == 0) {
            // Integer arithmetic truncates: 0 becomes 50, and 36 becomes 50 + 252 / 18 = 64.
            currentValue = 50 + (currentValue * 7 / 18)
            if (preferences.contains(90014.toString())) {
                val edit = preferences.edit()
                edit.putInt(90014.toString(), currentValue)
                // The new UUID is written in the same edit as the rescaled value.
                edit.putString("UUID", UUID.randomUUID().toString())
                edit.apply()
            }

        }
        return currentValue
    }
}
