/*
 * Holds one process-wide list of camera operation types, read from a JSON array in
 * SysConfigStorage, and walks through it with a wrapping index. The init block loads the stored
 * string through updateFromJson and blanks the stored value if that throws. updateFromJson fills
 * allTypes and then copies it into visibleTypes, which getCurrentType, advanceIndex and
 * markAnimShown read under one fair lock. markAnimShown writes visibleTypes back under the same
 * storage key, so the hasShowAnim flags it sets are what the init block reads on the next load.
 */
package com.lemon.yoka.camera2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lemon.faceu.common.storage.SysConfigStorage
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.faceu.sdk.utils.StringUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

object CameraTypeManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private var gson: Gson = Gson()
    /**
     * Last parsed list; it is replaced only when updateFromJson sees a different length or a
     * different id order.
     */
    private val allTypes = mutableListOf<OperationTypeData>()
    /**
     * After each updateFromJson this holds the same element objects as allTypes, so flags set
     * through it also show in allTypes.
     */
    private var visibleTypes = mutableListOf<OperationTypeData>()
    /**
     * Position in visibleTypes; it is not reset when the list changes, so getCurrentType sets it
     * back to 0 when it is out of range.
     */
    private var currentIndex: Int = 0
    /**
     * Fair lock held around visibleTypes and currentIndex in updateFromJson, getCurrentType,
     * advanceIndex and markAnimShown.
     */
    private val lock: Lock = ReentrantLock(true)

    init {
        val dataArrayStr = SysConfigStorage.getInstance().getString("SYS_CAMERA_TYPE_OPREATION_DATA", "")
        try {
            updateFromJson(dataArrayStr)
        } catch (e: Exception) {
            Logger2.info(TAG, "stored camera type data unreadable, cleared: $e")
            SysConfigStorage.getInstance().setString("SYS_CAMERA_TYPE_OPREATION_DATA", "")
        }
    }

    fun getVisibleTypes(): MutableList<OperationTypeData> {
        return visibleTypes
    }

    public fun setVisibleTypes(visibleTypes: MutableList<OperationTypeData>) {
        // When PatchProxy reports support for this call, the call goes through accessDispatch and
        // the body below is skipped; the other guarded methods follow the same pattern with their
        // own arguments.
        if (PatchProxy.isSupport(arrayOf(visibleTypes), this, changeQuickRedirect, false, 7907, arrayOf<Class<*>>(List::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(visibleTypes), this, changeQuickRedirect, false, 7907, arrayOf<Class<*>>(List::class.java), Void.TYPE)
            return
        }
        // Swaps in the caller's list object itself; later updateFromJson calls clear and refill
        // that object.
        this.visibleTypes = visibleTypes
    }

    fun updateFromJson(dataJsonStr: String) {
        if (PatchProxy.isSupport(arrayOf(dataJsonStr), this, changeQuickRedirect, false, 7908, arrayOf<Class<*>>(String::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(dataJsonStr), this, changeQuickRedirect, false, 7908, arrayOf<Class<*>>(String::class.java), Void.TYPE)
            return
        }
        Logger2.info(TAG, "updateDataList=$dataJsonStr")
        val list: MutableList<OperationTypeData> = if (!StringUtils.isEmpty(dataJsonStr)) {
            // Malformed JSON throws here and is not caught here. During init, the stored value is
            // then cleared and the lists stay empty.
            gson.fromJson(dataJsonStr, CameraTypeListToken().type) as MutableList<OperationTypeData>
        } else {
            mutableListOf()
        }
        // Example: allTypes ids [1,2] and parsed ids [1,2] leave allTypes untouched, keeping its
        // existing objects and their hasShowAnim values; parsed ids [2,1] or [1,2,3] replace it.
        var hasChanged = true
        if (list.size == allTypes.size) {
            hasChanged = false
            for ((index, data) in allTypes.withIndex()) {
                if (list[index].id != data.id) {
                    hasChanged = true
                }
            }
        }
        if (hasChanged) {
            allTypes.clear()
            allTypes.addAll(list)
        }
        // visibleTypes is refilled on every call, even when allTypes was kept, so whatever it held
        // before is replaced by the contents of allTypes.
        try {
            lock.lock()
            visibleTypes.clear()
            visibleTypes.addAll(allTypes)
        } finally {
            lock.unlock()
        }
    }

    fun getCurrentType(): OperationTypeData? {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 7909, arrayOf<Class<*>>(), OperationTypeData::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7909, arrayOf<Class<*>>(), OperationTypeData::class.java) as OperationTypeData?
        }
        try {
            lock.lock()
            if (visibleTypes.isEmpty()) {
                return null
            }
            // Example: an index of 4 after the list shrinks to 3 items resets to 0, so element 0
            // is returned.
            if (currentIndex >= visibleTypes.size) {
                currentIndex = 0
            }
            return visibleTypes[currentIndex]
        } finally {
            lock.unlock()
        }
    }

    fun advanceIndex() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, 7910, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, 7910, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        try {
            lock.lock()
            // Wraps to 0 after the last item: with 3 items, index 2 goes to 0; with an empty list,
            // size - 1 is -1 and the index stays 0.
            if (currentIndex < visibleTypes.size - 1) {
                currentIndex++
            } else {
                currentIndex = 0
            }
        } finally {
            lock.unlock()
        }
    }

    fun markAnimShown(id: Int) {
        if (PatchProxy.isSupport(arrayOf(id), this, changeQuickRedirect, false, 7911, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(id), this, changeQuickRedirect, false, 7911, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        var saveString: String? = null
        try {
            lock.lock()
            // Every entry with a matching id is flagged; an unknown id flags nothing, but the list
            // is still saved.
            for (typeData in visibleTypes) {
                if (typeData.id == id) {
                    typeData.hasShowAnim = true
                }
            }
            saveString = gson.toJson(visibleTypes)
            Logger2.info(TAG, "save jsonArray=$saveString")
        } finally {
            lock.unlock()
            // Storage is written after the lock is released, and only when serialization produced
            // a string; if toJson throws, nothing is saved.
            saveString?.let { SysConfigStorage.getInstance().setString("SYS_CAMERA_TYPE_OPREATION_DATA", it.toString()) }
        }
    }

    /**
     * Subclass that captures the generic List<OperationTypeData> type, so Gson builds list
     * elements of that class.
     */
    private class CameraTypeListToken : TypeToken<List<OperationTypeData>>()
}
