/*
 * A view model that sends key-value observers to its base class, using a lifecycle owner that
 * callers assign from outside.
 */
package com.lemon.yoka.panel

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.util.SparseArray
import com.lemon.faceu.common.effect.EffectInfo
import com.lemon.yoka.panel.base.BaseViewModel
import com.lemon.yoka.panel.pose.KeyValue
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

class FilterViewModel : BaseViewModel() {
    var lifecycleOwner: LifecycleOwner? = null

    private val id = "Main"

    private val resultCache = ConcurrentHashMap<Int, Subject<SparseArray<EffectInfo>>>()

    fun observe(key: String, observer: Observer<KeyValue>, sticky: Boolean): BaseViewModel {

        // lifecycleOwner must be set before this call, or the !! assertion throws a
        // NullPointerException.
        return super.observe(lifecycleOwner!!, key, observer, sticky)
    }

    override fun onCleared() {
        super.onCleared()
        lifecycleOwner?.also {

        }
    }
}
