/*
 * Provides RxJava helpers for creating streams from lambdas, collecting pairs into a map, dropping
 * errors and retrying on network loss. The retry extensions pass each upstream error to
 * handleRetryError. It fails at once while the required network is up, or otherwise emits once
 * when that network appears, which makes retryWhen resubscribe.
 */
package com.lemon.ltcommon.util

import com.lemon.ltcommon.permission.NetworkUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import java.util.concurrent.TimeUnit

fun <T> createObservable(block: ObservableEmitter<T>.() -> Unit): Observable<T> {
    return Observable.create<T> {
        // serialize() keeps calls that block makes from different threads from overlapping at the
        // observer.
        block(it.serialize())
    }
}

inline fun <T : Any> createSingle(crossinline block: () -> T): Single<T> {
    return Single.create<T> {
        it.onSuccess(block())
    }
}

/**
 * A single map is emitted only when upstream completes, and a later pair with a duplicate key
 * replaces the earlier one.
 */
fun <K, V> Observable<Pair<K, V>>.asMap(): Observable<Map<K, V>> =
    toMap({ it.first }, { it.second }).toObservable()

/**
 * Passes an error on while the required network is available; otherwise waits for it,
 * optionally failing with [WifiOnlyException] after [timeout] milliseconds.
 */
fun handleRetryError(
    throwable: Observable<Throwable>,
    wifiOnly: Boolean = false,
    timeout: Long = 0
): Observable<Any> {
    return throwable.flatMap<Any> { error ->
        val connected = if (wifiOnly) {
            NetworkUtil.isWifiConnected()
        } else {
            NetworkUtil.isConnected()
        }
        if (connected) {
            // Returning an error here ends retryWhen with that error, so failures that happen
            // while connected are not retried.
            Observable.error<Any>(error)
        } else {
            val networkObservable = NetworkUtil.observeNetworkType()
                .filter {
                    if (wifiOnly) {
                        it == NetworkUtil.NetworkType.NETWORK_WIFI
                    } else {
                        // The current connectivity is checked, not the emitted type, so any
                        // emission while connected passes.
                        NetworkUtil.isConnected()
                    }
                }
                .take(1)
            if (timeout > 0) {
                networkObservable.timeout(timeout, TimeUnit.MILLISECONDS)
                    .onErrorResumeNext(createObservable {
                        onError(WifiOnlyException(wifiOnly))
                    })
            } else {
                networkObservable
            }
        }
    }
}

fun <T> Observable<T>.retryWhenWifiConnected(): Observable<T> = retryWhen { handleRetryError(it, true) }

fun <T> Observable<T>.retryWhenWifiConnectedWithTimeout(timeout: Long): Observable<T> =
    retryWhen { handleRetryError(it, true, timeout) }

fun <T> Observable<T>.retryWhenNetworkConnected(): Observable<T> = retryWhen { handleRetryError(it) }

fun <T> Observable<T>.retryWhenNetworkConnectedWithTimeout(timeout: Long): Observable<T> =
    retryWhen { handleRetryError(it, false, timeout) }

fun <T> Observable<T>.ignoreError() = this.onErrorResumeNext(Observable.empty())

/**
 * Empty handlers, including one for onError, swallow every event.
 */
fun <T> Observable<T>.silentSubscribe() = subscribe({}, {}, {})
