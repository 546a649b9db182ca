/*
 * Issues runtime permission requests and routes each result to the PermissionCallbacks built for
 * that request. askPermissionsWithCallback makes a task that takes a new request code, builds
 * callbacks from the caller's block, stores them under that code and starts the request. The task
 * goes through postToMainThread: it runs at once if an activity is attached, or is queued until
 * onActivityCreated drains the queue. onRequestPermissionsResult sorts the results, fires one
 * notify method and drops the entry. Separately, views are looked up lazily and cached until
 * onDestroyView.
 */
package com.lemon.ltcommon.permission

import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import com.meituan.robust.PatchProxy

class PermissionFragment : Fragment() {
    private var viewCache: HashMap<Int, View?>? = null
    private var hasPendingRequest = false
    /**
     * Post-incremented per request, so the first request uses 1000 and the next uses 1001; codes
     * are not reused within one instance.
     */
    private var nextRequestCode = 1000
    /**
     * Keyed by request code; an entry is removed only when its result arrives.
     */
    private val callbacks = HashMap<Int, PermissionCallbacks>()
    /**
     * Tasks queued while no activity was attached; they run in insertion order.
     */
    private val pendingActions = ArrayList<() -> Unit>()

    companion object {
        @JvmField
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3638, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3638, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE)
            return
        }
        super.onActivityCreated(savedInstanceState)
        // Runs after super so that queued requests see the attached activity.
        runPendingActions()
    }

    private fun runPendingActions() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3639, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3639, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        for (proc in pendingActions) {
            proc()
        }
        // Cleared after running so each queued task runs exactly once.
        pendingActions.clear()
    }

    fun askPermissionsWithCallback(permissions: Array<String>, block: PermissionCallbacks.() -> Unit) {
        if (PatchProxy.isSupport(arrayOf(permissions, block), this, changeQuickRedirect, false, 3640, arrayOf<Class<*>>(Array<String>::class.java, Function1::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(permissions, block), this, changeQuickRedirect, false, 3640, arrayOf<Class<*>>(Array<String>::class.java, Function1::class.java), Void.TYPE)
            return
        }
        val requestTask = {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3645, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3645, arrayOf<Class<*>>(), Void.TYPE)
                Unit
            } else {
                val requestCode = nextRequestCode++
                val callbacks = PermissionCallbacks().apply { block() }
                this@PermissionFragment.callbacks[requestCode] = callbacks

                // Below API 23, no runtime request is made and the granted callback fires at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, requestCode)
                } else {
                    callbacks.notifyGranted()
                }
            }

            Unit
        }

        // 投递到主线程执行；若尚未关联Activity，则等到onActivityCreated时再发起请求
        postToMainThread {
            if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3644, arrayOf<Class<*>>(), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3644, arrayOf<Class<*>>(), Void.TYPE)
                Unit
            } else {
                // With no activity, the task waits in pendingActions; otherwise it runs now.
                if (activity == null) pendingActions.add(requestTask) else requestTask()
            }


        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (PatchProxy.isSupport(arrayOf(requestCode, permissions, grantResults), this, changeQuickRedirect, false, 3641, arrayOf<Class<*>>(Integer.TYPE, Array<String>::class.java, IntArray::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(requestCode, permissions, grantResults), this, changeQuickRedirect, false, 3641, arrayOf<Class<*>>(Integer.TYPE, Array<String>::class.java, IntArray::class.java), Void.TYPE)
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val okPermissions = ArrayList<String>()
        val noPermissions = ArrayList<String>()

        // permissions and grantResults are read in parallel by index.
        for (i in 0 until grantResults.size) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                okPermissions.add(permissions[i])
            } else {
                noPermissions.add(permissions[i])
            }
        }

        // An unknown request code leaves all callbacks untouched.
        val callBack = callbacks[requestCode]

        if (callBack != null) {
            // Granted only if every result is granted: two of two fires notifyGranted, one of two
            // fires notifyDenied, and an empty result array fires notifyNothingRequested.
            if (okPermissions.isNotEmpty() && okPermissions.size == grantResults.size) {
                callBack.notifyGranted()
            } else if (okPermissions.isEmpty() && noPermissions.isEmpty()) {
                callBack.notifyNothingRequested()
            } else {
                callBack.notifyDenied(noPermissions)
            }

            // Removal ensures a callback fires at most once per request.
            callbacks.remove(requestCode)
        }

    }

    fun clearViewCache() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3643, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3643, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        viewCache?.clear()
    }

    /**
     * On a cache miss, the view is found through the fragment's root view and stored. If there is
     * no root view yet, the method returns null without caching.
     */
    fun getCachedView(resId: Int): View? {
        if (PatchProxy.isSupport(arrayOf(resId), this, changeQuickRedirect, false, 3642, arrayOf<Class<*>>(Integer.TYPE), View::class.java)) {
            return PatchProxy.accessDispatch(arrayOf(resId), this, changeQuickRedirect, false, 3642, arrayOf<Class<*>>(Integer.TYPE), View::class.java) as View?
        }
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view: View? = viewCache!![resId]
        if (view == null) {
            view = this.view ?: return null
            view = view.findViewById(resId)
            viewCache!![resId] = view
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so that views from a destroyed hierarchy are not returned later.
        clearViewCache()
    }
}
