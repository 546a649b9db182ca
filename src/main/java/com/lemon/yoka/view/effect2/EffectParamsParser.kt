/*
 * Reads an effect's optional params file from its unpacked folder into a BeautyEffectItem and
 * stores it. saveParams calls parseParams and passes the result to update2DB. parseParams starts
 * every field at a default and replaces the defaults from the JSON when the file is found. It then
 * copies the values onto the item and returns it.
 */
package com.lemon.yoka.view.effect2

import com.lemon.faceu.common.effect.AbstractEffectStorage
import com.lemon.faceu.common.effect.BeautyEffectItem
import com.lemon.faceu.sdk.utils.IOUtils
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.yoka.view.effect.download.update2DB
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream

object EffectParamsParser {
    fun saveParams(storage: AbstractEffectStorage, id: Long, path: String) {
        parseParams(id, path).run {
            update2DB(this, storage)
        }
    }

    private fun parseParams(id: Long, path: String): BeautyEffectItem {
        val sticker = BeautyEffectItem().apply { this.id = id }
        var cyclicCount: Int = 0
        var volumeControl: Int = 0
        var panelTips: String = ""
        var isMix: Int = 0
        var touchable: Int = 0
        var isGame: Int = 0
        // Defaults to -1 rather than 0, both here and when the JSON lacks the key, so an absent
        // value stays distinguishable from 0.
        var filterable: Int = -1
        var isVoicemorph: Int = 0
        var camera: Int = 0
        var faceModeIcon: Int = 0
        val f = File(path)
        if (f.exists() && f.isDirectory) {
            var file: File = File(path, "params.txt")
            // Falls back to a file named params without an extension; if neither file exists, all
            // defaults are kept.
            if (!file.exists()) {
                file = File(path, "params")
            }

            if (file.exists()) {
                // A malformed file makes JSONObject throw, and nothing here catches it.
                val json = JSONObject(IOUtils.readStream(FileInputStream(file)))
                cyclicCount = json.optInt("cyclicCount")
                volumeControl = json.optInt("volumeControl")
                panelTips = json.optString("panelTips")
                isMix = json.optInt("isMix")
                touchable = json.optInt("touchable")
                isGame = json.optInt("isGame")
                filterable = json.optInt("filterable", -1)
                // Stored as a boolean in the JSON but kept as 1 or 0; for example, true gives 1
                // and a missing key gives 0.
                isVoicemorph = if (json.optBoolean("isVoicemorph")) 1 else 0
                camera = json.optInt("camera")
                faceModeIcon = json.optInt("faceModeIcon")
            }
        }

        sticker.apply {
            setCyclicCount(cyclicCount)
            setVolumeControl(volumeControl)
            setPanelTips(panelTips)
            setIsMix(isMix)
            setTouchable(touchable)
            setIsVoicemorph(isVoicemorph)
            setFilterable(filterable)
            setCamera(camera)
            setFaceModeIcon(faceModeIcon)
            setIsGame(isGame)
        }
        Logger2.debug("EffectParamsParser", sticker.toString())
        return sticker
    }
}
