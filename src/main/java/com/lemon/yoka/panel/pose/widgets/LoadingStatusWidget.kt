/*
 * Shows either a loading view or a retry prompt, driven by two keys posted on the view model.
 * onCreate looks up both views, wires the retry click and subscribes to the keys, and onDestroy
 * unsubscribes. Each update arrives through onChanged, is cast to KeyValue and dispatched on its
 * key. Tapping retry swaps the prompt back to the loading view and sets the view model active
 * again.
 */
package com.lemon.yoka.panel.pose.widgets

import android.arch.lifecycle.Observer
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.yoka.R
import com.lemon.yoka.panel.pose.KeyValue
import com.lemon.yoka.panel.pose.PostureViewModel
import com.lemon.yoka.panel.pose.Widget

class LoadingStatusWidget(private var cameraRatio: Int) : Widget(), Observer<Any> {

    private var loadingContainer: LinearLayout? = null
    private var retryView: TextView? = null

    override fun onChanged(keyValue: Any?) {
        onKeyChanged(kv = keyValue as KeyValue?)
    }

    fun onKeyChanged(kv: KeyValue?) {
        // Updates that arrive before onCreate, or with a null or empty key, are dropped, because
        // the views have not been looked up yet.
        if (isCreated() && !TextUtils.isEmpty(kv?.key)) {
            when (kv?.key) {
                "key_loading_show" -> loadingContainer?.let {
                    // The value is read as a Boolean: true shows the loading view, and false hides
                    // it along with any visible retry prompt.
                    if (kv!!.value as Boolean) {
                        it.visibility = View.VISIBLE
                    } else {
                        if (retryView?.visibility == View.VISIBLE) {
                            retryView?.visibility = View.GONE
                        }
                        it.visibility = View.GONE
                    }
                }
                "key_retry_load_show" -> {
                    showRequestFailed()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        loadingContainer = getContainer()?.findViewById(R.id.ll_loading_container)
        retryView = getContainer()?.findViewById<TextView>(R.id.tv_retry)
        retryView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestRetry()
            }
        })
        getViewModel()?.observe("key_loading_show", this, true)
        getViewModel()?.observe("key_retry_load_show", this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        getViewModel()?.removeObserver(this)
    }

    private fun requestRetry() {
        Logger2.i("Widget", "start retry request data")
        // The prompt is hidden and loading shown before the view model is reactivated, so the user
        // sees progress while data is requested again.
        retryView?.visibility = View.GONE
        loadingContainer?.visibility = View.VISIBLE
        getViewModel()?.setActive(true)
    }

    private fun showRequestFailed() {
        Logger2.i("Widget", "request data failed")
        loadingContainer?.visibility = View.GONE
        retryView?.visibility = View.VISIBLE
        retryView?.isClickable = true
    }

}
