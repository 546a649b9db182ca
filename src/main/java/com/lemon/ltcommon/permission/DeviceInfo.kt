/*
 * Answers device questions from static getters, each of which reads the system again on every
 * access and keeps no state. The settings, telephony and window lookups all go through the
 * application held by DefaultAppConfig, so that must be set up before those getters are used.
 */
package com.lemon.ltcommon.permission

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.lemon.ltcommon.DefaultAppConfig
import java.io.File

class DeviceInfo private constructor() {
    companion object {
        /**
         * Reports true as soon as any listed directory holds a file named su; the order of the
         * list only decides when the loop stops.
         */
        val isRooted: Boolean
            get() {
                val paths: Array<String> = arrayOf(
                        "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                        "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/")
                var rooted = false
                for (path in paths) {
                    val file = File(path + "su")
                    if (file.exists()) {
                        rooted = true
                        break
                    }
                }
                return rooted
            }

        val sdkVersion: Int
            get() {
                return Build.VERSION.SDK_INT
            }

        val androidId: String
            @SuppressLint(value = ["HardwareIds"])
            get() {
                // Read from secure settings through the application's content resolver.
                return Settings.Secure.getString(DefaultAppConfig.application.contentResolver, "android_id")
            }

        val manufacturer: String
            get() {
                return Build.MANUFACTURER
            }

        fun isManufacturer(mf: String): Boolean {
            return manufacturer == mf
        }

        val model: String
            get() {
                // Strips every whitespace character, not just the ends, so " Pixel 7 Pro " becomes
                // "Pixel7Pro"; a null model gives "".
                val model = Build.MODEL?.trim { it <= ' ' }
                return model?.replace(Regex("\\s*"), "") ?: ""
            }
        /**
         * Gives "unknown" both when the lookup returns null and when it throws any Exception, so
         * callers never see an empty or null value from here.
         */
        val imei: String
            get() {
                var deviceId = ""
                try {
                    val tm = DefaultAppConfig.application.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    deviceId = DeviceIdHook.getDeviceId(tm) ?: "unknown"
                } catch (e: Exception) {
                    deviceId = "unknown"
                }
                return deviceId
            }

        /**
         * Pixel size of the default display, measured again on each access, so it can change with
         * rotation.
         */
        val screenWidth: Int
            get() {
                val dm = DisplayMetrics()
                (DefaultAppConfig.application.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
                return dm.widthPixels
            }

        val screenHeight: Int
            get() {
                val dm = DisplayMetrics()
                (DefaultAppConfig.application.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
                return dm.heightPixels
            }

        val libraryVersion: Int
            get() {
                return 1611
            }
    }
}
