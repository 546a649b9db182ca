/*
 * Polls a settings service and spreads its JSON answer over local stores. start records the debug
 * flag and sends the first request. request builds the URL, adds the buildQueryParams string and
 * hands a RemoteSettingsCallback to NetworkManager. On success the callback runs applyResponse,
 * which passes each optional section of data.app to its own apply step or store. After a success
 * or a failure, the callback posts the next request when delaySeconds is positive, so polling
 * never ends on its own; each start call begins its own chain, and all chains share debugMode.
 */
package com.lemon.yoka.remotesettings

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.lemon.faceu.common.compatibility.SvrDeviceInfo
import com.lemon.faceu.common.config2.VersionConfig
import com.lemon.faceu.common.constants.ApiConfig
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.event.UpdateDeviceInfoEvent
import com.lemon.faceu.common.faceutils.AssistProviderQuery
import com.lemon.faceu.common.net.manager.NetworkManager
import com.lemon.faceu.common.scene.HttpScene
import com.lemon.faceu.common.storage.SysConfigStorage
import com.lemon.faceu.sdk.eventbus.EventBus
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.yoka.camera2.CameraTypeManager
import com.lemon.yoka.monitor.BlockInstrument
import com.lemon.yoka.upload.UploadInfoManager
import com.lm.components.network.ttnet.api.TTNetServiceImpl
import org.json.JSONObject

object RemoteSettingsRequest {
    private const val tag = "RemoteSettingsRequest"
    /**
     * Every start overwrites this value and buildQueryParams reads it on each poll, so all running
     * chains send the latest value.
     */
    private var debugMode = false


    /**
     * With delaySeconds of zero or less only one request is sent; with 30, a new request follows
     * 30 s after each answer or failure.
     */
    fun start(debugMode: Boolean, delaySeconds: Long) {
        this.debugMode = debugMode
        request(delaySeconds)
    }

    /**
     * For example, a prefix ending in /yoka/api/v1/ becomes one ending in /service/settings/v2/?,
     * and the query string is appended right after the question mark. The URL and its parameters
     * are rebuilt on every poll.
     */
    private fun request(delaySeconds: Long) {
        // The settings service sits on the API host, which the host override can move (see ApiConfig).
        val url = ApiConfig.HTTPS_PREFIX + ApiConfig.apiPrefix.replace("/yoka/api/v1/", "/service/settings/v2/?")
        TTNetServiceImpl.impl().registerUrl(url, false)
        val scene = HttpScene(url + buildQueryParams(), null)
        NetworkManager.getInstance().requestAsync(scene, RemoteSettingsCallback(delaySeconds))
    }

    /**
     * Sections are applied in a fixed order: global, android, photo collection, op, then legal
     * declare. A missing section is skipped and leaves its stored values as they were.
     */
    private fun applyResponse(json: JSONObject) {
        Logger2.w(tag, "response=" + json.toString())
        // A response without data or app is skipped, so the optional sections are read only
        // when both exist.
        val appConfig = json.optJSONObject("data")?.optJSONObject("app") ?: return
        val yokaGlobalConfig = appConfig.optJSONObject("yoka_global_config")
        val yokaDeviceConfig = appConfig.optJSONObject("yoka_android_config")
        val yokaPhotoCollectionConfig = appConfig.optJSONObject("yoka_photoCollection_config")
        val yokaOpConfig = appConfig.optJSONObject("yoka_op_config")
        val yokaLegalDeclareConfig = appConfig.optJSONObject("legal_declare_config")
        applyGlobalConfig(yokaGlobalConfig)
        applyAndroidConfig(yokaDeviceConfig)
        applyPhotoCollectionConfig(yokaPhotoCollectionConfig)
        yokaOpConfig?.let {
            // Without an op array, neither the camera types nor the stored copy change; with one,
            // both get the same JSON text.
            val opArray = it.optJSONArray("op") ?: return@let
            CameraTypeManager.updateFromJson(opArray.toString())
            SysConfigStorage.getInstance().setString("SYS_CAMERA_TYPE_OPREATION_DATA", opArray.toString())
        }

        yokaLegalDeclareConfig?.let {
            // The whole legal declare object is stored as one JSON string and replaces any earlier
            // one.
            SysConfigStorage.getInstance().setString("USER_LEGAL_DIALOG_CONFIG", it.toString())
        }
    }

    /**
     * Missing keys fall back to defaults: with no upload_config, the config holds the enable
     * value, 0, 100 and three empty strings. The upload domain is written even when it is empty,
     * so an absent domain_config clears any earlier domain.
     */
    private fun applyPhotoCollectionConfig(yokaPhotoCollectionConfig: JSONObject?) {
        yokaPhotoCollectionConfig?.let {
            val uploadEnable = it.optInt("upload_enable", 0)
            val domainConfig = it.optJSONObject("domain_config")
            val imageUploadDomain = domainConfig?.optString("image_upload_domain", "") ?: ""
            val core = FuCore.getCore()
            core.commonPrefs.setString("SYS_PHOTO_COLLECT_IMAGE_UPLOAD_DOMAIN", imageUploadDomain)
            val config = it.optJSONObject("upload_config")
            val uploadNumerator = config?.optInt("upload_numerator", 0) ?: 0
            val uploadDenominator = config?.optInt("upload_denominator", 100) ?: 100
            val uploadNetwork = config?.optString("upload_network", "") ?: ""
            val cameraType = config?.optString("camera_type", "") ?: ""
            val pictureType = config?.optString("picture_type", "") ?: ""
            UploadInfoManager.updateConfig(UploadInfoManager.UploadConfig(
                    uploadEnable,
                    uploadNumerator,
                    uploadDenominator,
                    uploadNetwork,
                    cameraType,
                    pictureType
            ))
        }
    }

    /**
     * A missing values key gives an empty string from optString, and that still replaces the
     * stored device info. The timestamp and values are written before SvrDeviceInfo.initDeviceInfo
     * runs and before UpdateDeviceInfoEvent is posted.
     */
    private fun applyAndroidConfig(yokaDeviceConfig: JSONObject?) {
        yokaDeviceConfig?.let {
            val values = it.optString("values")
            Logger2.i(tag, "update success, time: ${System.currentTimeMillis()} values: $values")
            val core = FuCore.getCore()
            core.commonPrefs.setLong("sys.device.info.last.last.update.tick", System.currentTimeMillis())
            Logger2.i(tag, "androidconfig=$values")
            core.commonPrefs.setString("SYS_INFO_SERVER_DEVICE_INFO", values)
            SvrDeviceInfo.initDeviceInfo()
            EventBus.getInstance().post(UpdateDeviceInfoEvent())
        }
    }

    /**
     * Every key is written on each response, so a key absent from the section resets its stored
     * value to the default given here; for example, sys.hqtakepicture.close becomes 0.
     */
    private fun applyGlobalConfig(yokaGlobalConfig: JSONObject?) {
        yokaGlobalConfig?.let {
            val feedbackUrl = it.optString("feedback_url")
            val core = FuCore.getCore()
            core.commonPrefs.setString("SYS_FEEDBACK_URL", feedbackUrl)
            val shareUrl = it.optString("share_url", "")
            core.commonPrefs.setString("SYS_INFO_SHARE_URL", shareUrl)
            val hqTakePictureClose = it.optInt("hq_takepicture_close", 0)
            core.commonPrefs.setInt("sys.hqtakepicture.close", hqTakePictureClose)
            val pictureYuvOpen = it.optInt("picture_yuv_open", 0)
            core.commonPrefs.setInt("sys.picture.yuv.OPEN", pictureYuvOpen)
            // A true disable_block_monitor is stored as 1; a later false only stores 0 and does
            // not restart the monitor in this method.
            val turnOffBlockMonitor = if (it.optBoolean("disable_block_monitor", false)) 1 else 0
            val blockMonitorThreshold = it.optLong("block_monitor_thresholds", 0L)
            core.commonPrefs.setLong("sys.block_monitor.threshold", blockMonitorThreshold)
            core.commonPrefs.setInt("sys.disable.block_monitor", turnOffBlockMonitor)
            // stop the running block monitor right away when it is disabled remotely
            if (turnOffBlockMonitor != 0) {
                BlockInstrument.instance.stop()
            }

            // The value is 0 when disable_new_preview_size_cal is true, and 1 otherwise.
            val newPreviewSizeCalc = if (it.optBoolean("disable_new_preview_size_cal", false)) 0 else 1
            core.commonPrefs.setInt("sys_enable_new_preview_size_calc", newPreviewSizeCalc)

            // Like the block monitor flag and unlike the preview flag, true maps to 1 here,
            // because this key stores a disable state.
            val autoSave = if (it.optBoolean("disable_auto_save", false)) 1 else 0
            core.commonPrefs.setInt("sys.disable.auto.save", autoSave)
        }
    }

    /**
     * Produces the parameters in a fixed order with no leading question mark, such as
     * app=1&debug=0&device_platform=android&os_version=…, ending with device_type and no trailing
     * ampersand. The channel is local_test only when the assist value yoka_pref_open_test_settings
     * is the string true.
     */
    private fun buildQueryParams(): String {
        val paramsBuilder = StringBuilder()
        val channel = if ("true" == AssistProviderQuery.getAssistValue("yoka_pref_open_test_settings")) "local_test" else ""
        val result = paramsBuilder
                .append("app").append("=").append("1").append("&")
                .append("debug").append("=").append(if (debugMode) {"1"} else {"0"}).append("&")
                .append("device_platform").append("=").append("android").append("&")
                .append("os_version").append("=").append(Build.VERSION.SDK).append("&")
                .append("default").append("=").append("1").append("&")
                .append("version_code").append("=")
        // result is the same StringBuilder as paramsBuilder, so the appends after this line
        // continue the same string.
        val core = FuCore.getCore()
        result.append(core.getCurrentVersionCode().toString()).append("&")
                .append("version").append("=")
                .append(core.getVersionName()).append("&")
                .append("device_id").append("=")
                .append(core.getDeviceId()).append("&")
                .append("app_name").append("=").append("yoka").append("&")
                .append("aid").append("=").append(VersionConfig.getMinVersionCode().toString()).append("&")
                .append("channel").append("=").append(channel).append("&")
                .append("manufacturer").append("=").append(Build.MANUFACTURER).append("&")
                .append("device_type").append("=").append(Build.MODEL)
        return result.toString()
    }

    /**
     * Each callback keeps its own delaySeconds, so every poll of a chain uses the interval given
     * to start.
     */
    class RemoteSettingsCallback(private val delaySeconds: Long): HttpScene.SceneCallback {
        override fun onSceneSuccess(scene: HttpScene, json: JSONObject) {
            Logger2.i("FeedbackReportRequester", "feedback onResponse=" + json.toString())
            applyResponse(json)
            if (delaySeconds > 0) {
                // The answer arrives on a network worker thread, which has no Looper: the next
                // poll is posted to the main one. The delay is in milliseconds, for example 30 s
                // becomes 30000.
                Handler(Looper.getMainLooper()).postDelayed({
                    request(delaySeconds)
                }, delaySeconds * 1000)
            }
        }

        /**
         * A failed request, including one with a null error, reschedules just like a success, so a
         * network error does not end the polling.
         */
        override fun onSceneFailed(scene: HttpScene, error: JSONObject?) {
            Logger2.w("FeedbackReportRequester", "feedback onFailure:" + error?.toString())
            if (delaySeconds > 0) {
                Handler(Looper.getMainLooper()).postDelayed({
                    request(delaySeconds)
                }, delaySeconds * 1000)
            }
        }
    }
}
