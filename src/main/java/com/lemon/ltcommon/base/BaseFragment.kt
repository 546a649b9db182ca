/*
 * Provides a base fragment whose view is inflated from getLayoutId and set up once that view
 * exists. onViewCreated calls handleArguments before initViews, and findCachedView memoizes
 * lookups under the root view until onDestroyView clears them. Lifecycle and visibility callbacks
 * are each forwarded to FragmentInstrumentation after the superclass runs.
 */
package com.lemon.ltcommon.base

import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation
import java.util.HashMap

abstract class BaseFragment : Fragment() {
    /** 缓存已经成功获取的View，减少再次调用findViewById导致的性能消耗 */
    private var viewCache: HashMap<Int, View?>? = null

    /** 获取根View的布局ID。 */
    abstract fun getLayoutId(): Int

    /** 初始化View。onViewCreated中会自动调用此方法。 */
    abstract fun initViews(parent: View)

    /**
     * 重写这个方法来处理传递过来的arguments。
     */
    open fun handleArguments(arguments: Bundle?) {

    }

    /** 从缓存中获取View，缓存中没有时查找并缓存。 */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            // Before onCreateView or after onDestroyView there is no root, so null is returned
            // without touching the cache.
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleArguments(arguments)
        initViews(view)
    }

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    /** 清理缓存的 View。 */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps views of a destroyed hierarchy from being returned once the fragment
        // builds a new view.
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentInstrumentation.onHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentInstrumentation.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentInstrumentation.onResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentInstrumentation.setUserVisibleHint(this, isVisibleToUser)
    }

}
