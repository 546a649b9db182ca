/*
 * Deletes the on-disk folders of stale effects in the background, then removes their records from
 * storage.
 */
package com.lemon.yoka.view.cache

import com.lemon.faceu.common.effect.AbstractEffectStorage
import com.lemon.faceu.common.effect.EffectStorage
import com.lemon.faceu.common.faceutils.IOUtil
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.faceu.sdk.utils.StringUtils
import com.lemon.ltcommon.permission.runWithFinally
import org.jetbrains.anko.doAsync

fun clearAutoUpdateEffects(storage: EffectStorage) {
    storage.doAsync {
        runWithFinally {
            // Paths come from the records, so the files are deleted first and the records are
            // cleared only after the loop; null entries are skipped.
            for (path in storage.getDirtyEffectUrls().filterNotNull())
            {
                IOUtil.safeDeleteFileOrDir(path)
                Logger2.i("EffectCleaner", "clean auto update effect path is $path")
            }
            storage.deleteAllDirtyEffects()
        }
    }
}

fun clearDownLineEffects(storage: AbstractEffectStorage) {
    storage.doAsync {
        runWithFinally {
            for (effect in storage.getOfflineEffects().filterNotNull())
            {
                // An effect with no unzip path has nothing on disk to delete, so only its record
                // is cleared below.
                if (StringUtils.isEmpty(effect.getUnzipUrl())) continue
                Logger2.i( "EffectCleaner", "clean down line effect id is ${effect.effectId} path is ${effect.getUnzipUrl()}")
                IOUtil.safeDeleteFileOrDir(effect.getUnzipUrl())
            }
            storage.deleteOfflineEffects()
        }
    }
}
