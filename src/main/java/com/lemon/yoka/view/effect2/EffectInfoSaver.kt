package com.lemon.yoka.view.effect2

import android.content.ContentValues
import com.lemon.faceu.common.effect.AbstractEffectStorage
import com.lemon.faceu.common.effect.BeautyEffectItem
import org.jetbrains.anko.doAsync

fun save(effectInfo: BeautyEffectItem, storage: AbstractEffectStorage, task: (effectInfo: BeautyEffectItem) -> Unit) {
    // Flags are cleared before task so the saved values hold only what task changed, and cleared
    // again so the next save starts empty.
    synchronized(effectInfo) {
        effectInfo.apply {
            resetChangeFlags()
            task.invoke(this)
            val cv: ContentValues = getChangedValues();
            val effectId = getEffectId()
            resetChangeFlags()
            doAsync {
                storage.saveEffectValues(effectInfo.id, effectId, cv)
            }
        }
    }
}
