/*
 * Keeps a string-keyed store of arbitrary values for a view model and lets callers observe
 * individual keys through VersionedLiveData instances. Writes made through put or
 * restoreFromBundle land in values first and are then pushed to the key's observable, if one
 * exists. Observables are created lazily on the first observe or observeKey for a key and are
 * seeded with any value already stored. Writes from a background thread are re-posted to the main
 * thread, while get and hasKey read values directly on the calling thread. Every method first
 * defers to PatchProxy when changeQuickRedirect supplies a replacement.
 */
package com.lemon.yoka.panel.base

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.os.Bundle
import android.support.annotation.MainThread
import android.text.TextUtils
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.ltcommon.permission.isOnMainThread
import com.lemon.ltcommon.permission.postToMainThread
import com.lemon.yoka.panel.pose.KeyValue
import com.lemon.yoka.panel.pose.VersionedLiveData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

abstract class BaseViewModel : ViewModel() {

    /**
     * Holds the latest value per key. Within this class, entries are only added or overwritten by
     * put and are removed all at once by onCleared.
     */
    val values: MutableMap<String, Any> = mutableMapOf()
    /**
     * Holds one observable per key. Each is created only by getOrCreateObservable and kept until
     * onCleared, so every observer of a key shares the same instance.
     */
    val observables: MutableMap<String, VersionedLiveData<KeyValue>> =
        mutableMapOf()

    fun restoreFromBundle(bundle: Bundle?): BaseViewModel {
        if (PatchProxy.isSupport(arrayOf(bundle), this, changeQuickRedirect, false, 8025, arrayOf<Class<*>>(Bundle::class.java), BaseViewModel::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(bundle), this, changeQuickRedirect, false, 8025, arrayOf<Class<*>>(Bundle::class.java), BaseViewModel::class.java) as BaseViewModel
        }

        // Off the main thread the call is re-posted and returns at once, before anything is
        // stored, so a get made straight afterwards may still see the old state.
        if (!isOnMainThread()) {
            postToMainThread {
                restoreFromBundle(bundle)
            }
            return this

        } else {
            if (bundle == null) return this
            // Each non-null entry goes through put, so existing observers of those keys are
            // notified and matching keys are overwritten. Keys absent from the bundle keep their
            // values, and null entries are skipped.
            for (key: String in bundle.keySet()) {
                bundle.get(key)?.let {
                    put(key, it)
                }
            }
            return this
        }
    }

    fun put(key: String, value: Any): BaseViewModel {
        if (PatchProxy.isSupport(arrayOf(key, value), this, changeQuickRedirect, false, 8026, arrayOf<Class<*>>(String::class.java, Any::class.java), BaseViewModel::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(key, value), this, changeQuickRedirect, false, 8026, arrayOf<Class<*>>(String::class.java, Any::class.java), BaseViewModel::class.java) as BaseViewModel
        }
        // This is the same re-posting as in restoreFromBundle: storing and notifying happen later
        // on the main thread, and the returned instance does not yet reflect the write.
        if (!isOnMainThread()) {
            postToMainThread {
                put(key, value)
            }
            return this
        } else {
            Logger2.i("Widget", "put key $key ,value $value")
            // The map is written before the observable so that values never lags behind what
            // observers were sent. If no observable exists yet for the key, the value waits in
            // values and seeds one when getOrCreateObservable first runs for that key.
            values[key] = value
            observables[key]?.value = KeyValue(key, value)
            return this
        }
    }

    /**
     * Returns defaultValue only when the key is absent. A key that is present never yields
     * defaultValue, whatever the as? cast produces.
     */
    fun <T> get(key: String, defaultValue: T? = null): T? =
        if (PatchProxy.isSupport(
                arrayOf(key, defaultValue), this, changeQuickRedirect, false,
                8027, arrayOf<Class<*>>(String::class.java, Any::class.java),
                Any::class.java
            )
        ) PatchProxy.accessDispatch(
            arrayOf(
                key,
                defaultValue
            ), this, changeQuickRedirect, false, 8027,
            arrayOf<Class<*>>(String::class.java, Any::class.java), Any::class.java
        ) as T else if (!hasKey(key)) defaultValue else values[key] as? T
    /**
     * Reads the map on the calling thread, so right after a background put it can report false
     * until the posted write runs on the main thread.
     */
    fun hasKey(key: String) = if (PatchProxy.isSupport(
            arrayOf(key),
            this,
            changeQuickRedirect,
            false,
            8028,
            arrayOf<Class<*>>(String::class.java),
            Boolean::class.java
        )
    ) PatchProxy.accessDispatch(
        arrayOf(key),
        this,
        changeQuickRedirect,
        false,
        8028,
        arrayOf<Class<*>>(String::class.java),
        Boolean::class.java
    ) as Boolean else values.containsKey(key)

    @MainThread
    open fun observe(
        lifeCycleOwner: LifecycleOwner,
        key: String,
        observer: Observer<KeyValue>,
        sticky: Boolean = false
    ): BaseViewModel {
        if (PatchProxy.isSupport(
                arrayOf(
                    lifeCycleOwner,
                    key,
                    observer,
                    if (sticky) 1.toByte() else 0.toByte()
                ), this, changeQuickRedirect, false, 8029,
                arrayOf<Class<*>>(
                    LifecycleOwner::class.java,
                    String::class.java,
                    Observer::class.java,
                    Boolean::class.java
                ), BaseViewModel::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(
                    lifeCycleOwner,
                    key,
                    observer,
                    if (sticky) 1.toByte() else 0.toByte()
                ), this, changeQuickRedirect, false, 8029,
                arrayOf<Class<*>>(
                    LifecycleOwner::class.java,
                    String::class.java,
                    Observer::class.java,
                    Boolean::class.java
                ), BaseViewModel::class.java
            ) as BaseViewModel

        } else {
            // TextUtils.isEmpty catches an empty key, which is ignored without creating an
            // observable. The sticky flag is passed unchanged to VersionedLiveData.
            if (TextUtils.isEmpty(key)) return this
            getOrCreateObservable(key).observe(lifeCycleOwner, observer, sticky)
            return this
        }
    }

    @MainThread
    fun observeKey(key: String, observer: Observer<KeyValue>, sticky: Boolean): BaseViewModel {
        if (PatchProxy.isSupport(
                arrayOf(
                    key,
                    observer,
                    if (sticky) 1.toByte() else 0.toByte()
                ), this, changeQuickRedirect, false, 8030,
                arrayOf<Class<*>>(
                    String::class.java,
                    Observer::class.java,
                    Boolean::class.java
                ), BaseViewModel::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(
                    key,
                    observer,
                    if (sticky) 1.toByte() else 0.toByte()
                ), this, changeQuickRedirect, false, 8030,
                arrayOf<Class<*>>(
                    String::class.java,
                    Observer::class.java,
                    Boolean::class.java
                ), BaseViewModel::class.java
            ) as BaseViewModel

        } else {
            if (TextUtils.isEmpty(key)) return this
            // No lifecycle owner is involved, so within this class only removeObserver detaches
            // this observer again.
            getOrCreateObservable(key).observeForever(observer, sticky)
            return this
        }
    }

    @MainThread
    fun removeObserver(observer: Observer<KeyValue>, key: String? = null): BaseViewModel {
        if (PatchProxy.isSupport(
                arrayOf(observer, key), this, changeQuickRedirect, false, 8031,
                arrayOf<Class<*>>(Observer::class.java, String::class.java),
                BaseViewModel::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(observer, key),
                this,
                changeQuickRedirect,
                false,
                8031,
                arrayOf<Class<*>>(Observer::class.java, String::class.java),
                BaseViewModel::class.java
            ) as BaseViewModel

        } else {
            // A null or empty key removes the observer from every observable; otherwise only the
            // named key's observable is touched, and an unknown key does nothing. Reaching the
            // else branch means isEmpty was false, so key is non-null there, which the !! relies
            // on.
            if (TextUtils.isEmpty(key)) observables.values.forEach { it.removeObserver(observer) }
            else observables[key!!]?.removeObserver(observer)
            return this
        }
    }

    private fun getOrCreateObservable(key: String): VersionedLiveData<KeyValue> {
        if (PatchProxy.isSupport(
                arrayOf(key), this, changeQuickRedirect, false, 8032,
                arrayOf<Class<*>>(String::class.java), VersionedLiveData::class.java
            )
        ) {
            return PatchProxy.accessDispatch(
                arrayOf(key),
                this,
                changeQuickRedirect,
                false,
                8032,
                arrayOf<Class<*>>(String::class.java),
                VersionedLiveData::class.java
            ) as VersionedLiveData<KeyValue>

        } else {
            // A new observable starts with the value already stored for the key, if any.
            return observables[key] ?: VersionedLiveData<KeyValue>().apply {
                // The map holds non-null Any values and containsKey was just checked, so the !!
                // has a value to return. Storing the new observable in observables is what lets
                // later puts reach it.
                if (values.containsKey(key)) setValue(KeyValue(key, values[key]!!))
                observables[key] = this
            }
        }
    }

    public override fun onCleared() {
        if (PatchProxy.isSupport(
                emptyArray(), this, changeQuickRedirect, false, 8033,
                emptyArray<Class<*>>(), Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(emptyArray(), this, changeQuickRedirect, false, 8033,
                emptyArray<Class<*>>(), Void.TYPE)

            return
        }
        // Drops every stored value and observable without removing observers one by one. A later
        // observe on this instance starts again from an empty store.
        values.clear()
        observables.clear()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
