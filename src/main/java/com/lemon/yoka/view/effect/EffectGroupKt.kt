/*
 * Extends effect groups and beauty effect items with helpers that treat one integer,
 * downloadStatus, as a single download state, plus a save call, a copy call, an id-list string and
 * two delegated group properties. Each status getter reads that field and each setter overwrites
 * it, so the states exclude each other: marking an item failed drops its downloading or finished
 * state. Every function first runs the same PatchProxy check under its own number, 10350 to 10362.
 * When that check succeeds, the function returns the dispatched result and skips its local body.
 */
package com.lemon.yoka.view.effect

import com.lemon.faceu.common.effect.AbstractEffectStorage
import com.lemon.faceu.common.effect.BeautyEffectItem
import com.lemon.faceu.common.effectstg.EffectGroupInfo
import com.lemon.ltcommon.delegate.cachedProperty
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Extension properties have no backing field, so the value lives in the cachedProperty delegate,
 * with the lambda supplying the initial value. isRecommendGroup below uses the same mechanism with
 * false.
 */
internal var EffectGroupInfo.prefix: String by cachedProperty { "" }

//isRecommendGroup
internal var EffectGroupInfo.isRecommendGroup: Boolean
    by cachedProperty { false }

// downloadStatus values: 0 not downloaded, 1 downloading, 2 failed, 3 finished, 4 outdated

//isDownloading
internal fun BeautyEffectItem.isDownloading(): Boolean {
    // When PatchProxy accepts number 10350, the same arguments go to accessDispatch and its
    // result, cast to Boolean, is returned instead of reading the status. Null fills the target
    // slot because a top-level function has no instance; the receiver item travels as the first
    // argument, and BeautyEffectItem heads the type list.
    if (PatchProxy.isSupport(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10350,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        )
    ) {
        return (PatchProxy.accessDispatch(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10350,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        ) as Boolean)
    }
    // Only code 1 reads true; a finished, failed or outdated item is not downloading.
    return downloadStatus == 1
}

internal fun BeautyEffectItem.setDownloading(isDownloading: Boolean) {
    // The Boolean argument is packed as a Byte of 1 or 0 for the args array, while the type list
    // still names the primitive boolean type.
    if (PatchProxy.isSupport(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isDownloading) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10351,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isDownloading) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10351,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
        // Returning here skips the local write, so the dispatched handler fully replaces the
        // assignment below.
        return
    }
    // False writes 0 rather than restoring any earlier code. For example, an item at 3 passed
    // false ends at 0, and needDownload then returns true for it.
    downloadStatus = if (isDownloading)
        1
    else
        0
}



internal fun BeautyEffectItem.isDownloadFailed(): Boolean {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10352,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        )
    ) {
        return (PatchProxy.accessDispatch(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10352,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        ) as Boolean)
    }
    // True only for code 2.
    return downloadStatus == 2
}

internal fun BeautyEffectItem.setDownloadFailed(isDownloadFailed: Boolean) {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isDownloadFailed) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10353,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isDownloadFailed) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10353,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
        return
    }
    // True stores 2 and false stores 0, so setDownloadFailed(false) on a finished item at 3 also
    // resets it to 0.
    val i = if (isDownloadFailed) 2 else 0
    downloadStatus = i
}

//isDownloadFinished
internal fun BeautyEffectItem.isDownloadFinished(): Boolean {
    // Same dispatch pattern under number 10354, returning a Boolean.
    if (PatchProxy.isSupport(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10354,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        )
    ) {
        return (PatchProxy.accessDispatch(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10354,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        ) as Boolean)
    }
    // An item whose downloadUrl is null or empty counts as finished whatever its code. For
    // example, code 0 with an empty url reads finished here, yet needDownload still returns true
    // for it because that check looks only at the code.
    return downloadStatus == 3 || downloadUrl.isNullOrEmpty()
}

internal fun BeautyEffectItem.setDownloadFinished(isDownloadFinished: Boolean) {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isDownloadFinished) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10355,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isDownloadFinished) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10355,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
        return
    }
    // True stores 3 and false stores 0, matching the other paired setters.
    downloadStatus = if (isDownloadFinished)
        3
    else
        0
}


/**
 * Records the outcome of a download attempt in a single call.
 */
internal fun BeautyEffectItem.updateDownloadResult(isSuccess: Boolean) {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isSuccess) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10356,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isSuccess) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10356,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
        return
    }
    // Success stores 3 and failure stores 2. Unlike the paired setters it never writes 0, and
    // after a failure needDownload reports true again because 2 is in its set.
    val i = if (isSuccess) 3 else 2
    downloadStatus = i
}

internal fun BeautyEffectItem.update2DB(storage: AbstractEffectStorage) {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this, storage),
            null,
            changeQuickRedirect,
            true,
            10357,
            arrayOf<Class<*>>(
                BeautyEffectItem::class.java,
                AbstractEffectStorage::class.java
            ),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf<Any>(this, storage),
            null,
            changeQuickRedirect,
            true,
            10357,
            arrayOf<Class<*>>(
                BeautyEffectItem::class.java,
                AbstractEffectStorage::class.java
            ),
            Void.TYPE
        )
        return
    }
    // None of the setters above save anything; their status changes stay on the in-memory item
    // until this passes the whole item to storage.saveEffect.
    storage.saveEffect(this)
}

internal fun BeautyEffectItem.updateFromOther(other: BeautyEffectItem) {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this, other),
            null,
            changeQuickRedirect,
            true,
            10358,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, BeautyEffectItem::class.java),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf<Any>(this, other),
            null,
            changeQuickRedirect,
            true,
            10358,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, BeautyEffectItem::class.java),
            Void.TYPE
        )
        return
    }
    // Delegates to the item's own updateFrom with other; what gets copied is decided there.
    updateFrom(other)
}

internal fun BeautyEffectItem.isDownloadOutdate(): Boolean {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10359,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        )
    ) {
        return (PatchProxy.accessDispatch(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10359,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        ) as Boolean)
    }
    // True only for code 4.
    return downloadStatus == 4
}

internal fun BeautyEffectItem.setDownloadOutdate(isDownloadOutdate: Boolean) {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isDownloadOutdate) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10360,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf<Any>(this, java.lang.Byte.valueOf((if (isDownloadOutdate) 1 else 0).toByte())),
            null,
            changeQuickRedirect,
            true,
            10360,
            arrayOf<Class<*>>(BeautyEffectItem::class.java, Boolean::class.javaPrimitiveType!!),
            Void.TYPE
        )
        return
    }
    // Only true writes 4. False leaves the code as it was, unlike the other setters, which write 0
    // on false.
    if (isDownloadOutdate) {
        downloadStatus = 4
    }
}

internal fun BeautyEffectItem.needDownload(): Boolean {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10361,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        )
    ) {
        return (PatchProxy.accessDispatch(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10361,
            arrayOf<Class<*>>(BeautyEffectItem::class.java),
            Boolean::class.javaPrimitiveType
        ) as Boolean)
    }
    // Codes 0, 2 and 4 need a fetch; 1 and 3 do not, so an item already downloading or finished is
    // reported as not needing one.
    return downloadStatus == 0 || downloadStatus == 4 || downloadStatus == 2
}

internal fun EffectGroupInfo.effectIdSequences(): String {
    if (PatchProxy.isSupport(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10362,
            arrayOf<Class<*>>(EffectGroupInfo::class.java),
            String::class.java
        )
    ) {
        return (PatchProxy.accessDispatch(
            arrayOf<Any>(this),
            null,
            changeQuickRedirect,
            true,
            10362,
            arrayOf<Class<*>>(EffectGroupInfo::class.java),
            String::class.java
        ) as String)
    }
    // Joins items with Kotlin's default ", " separator using each element's toString. For example,
    // items 3 and 7 give "3, 7", and an empty list gives an empty string.
    return items.joinToString()
}
