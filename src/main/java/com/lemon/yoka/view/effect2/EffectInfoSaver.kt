/*
 * Applies a caller's edits to a beauty effect item while holding the item's lock, captures the
 * result as ContentValues, and hands them to storage on a background thread.
 */
package com.lemon.yoka.view.effect2

import android.content.ContentValues
import com.lemon.faceu.common.effect.AbstractEffectStorage
import com.lemon.faceu.common.effect.BeautyEffectItem
import org.jetbrains.anko.doAsync

fun save(effectInfo: BeautyEffectItem, storage: AbstractEffectStorage, task: (effectInfo: BeautyEffectItem) -> Unit) {
    synchronized(effectInfo) {
        effectInfo.apply {
            resetBitMask()
            task.invoke(this)
            val cv: ContentValues = toContentValues();
            val effectId = getEffectId()
            // Cleared again after the capture, so the item leaves this block with its mask reset.
            resetBitMask()
            doAsync {
                storage.saveEffectValues(effectInfo.effectId, effectId, cv)
            }
        }
    }
}
