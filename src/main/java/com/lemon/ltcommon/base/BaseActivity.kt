/*
 * Serves as a base screen that inflates each subclass layout into a shared root layout, reserves
 * room for a status bar placeholder and routes permission results back to one stored callback.
 * onCreate builds the view tree, then setupStatusBar sizes the placeholder, then handleIntent and
 * setupContent run. Views found through findCachedView stay in a map until clearViewCache.
 * postOnUiThread queues work on the main looper.
 */
package com.lemon.ltcommon.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.annotation.CallSuper
import android.support.annotation.IdRes
import android.support.v4.app.ActivityCompat
import android.support.v4.content.PermissionChecker
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lemon.faceu.common.R
import com.lemon.ltcommon.permission.DisplayInfo
import com.lemon.ltcommon.permission.PermissionCallbacks
import com.lemon.ltcommon.permission.hasPermissions
import com.lemon.ltcommon.util.enterFullScreenMode
import com.lemon.ltcommon.util.isFullScreenSupported
import com.lemon.ltcommon.util.isLightModeStatusBarSupported
import com.lemon.ltcommon.util.setStatusBarLightMode
import com.lemon.ltcommon.util.setStatusBarTransparent
import java.util.ArrayList
import java.util.HashMap

/**
 * 基类Activity，抽取一些常用的方法，避免到处重复实现一些Activity。
 */
abstract class BaseActivity : Activity() {

    /** 缓存已经成功获取的View，减少再次调用findViewById导致的性能消耗 */
    private var viewCache: HashMap<Int, View?>? = null

    /** 内容根 view **/
    private lateinit var contentView: View

    /** 状态栏占位 view **/
    private var statusBarView: View? = null

    /**
     * True when the subclass layout supplies its own placeholder; setupStatusBar then leaves the
     * container padding alone.
     */
    private var statusBarInContent:Boolean = false

    /** 权限回调 */
    private var permissionCallback: PermissionCallbacks? = null

    /**
     * 子类可以重写这个来决定是否需要沉浸式
     */
    override fun isImmersive(): Boolean {
        return false
    }

    /** 状态栏颜色，默认为半透明黑色 **/
    open fun getStatusBarColor(): Int {
        // Returning 0 hides the placeholder and makes the reserved height 0.
        return 0xBD000000.toInt()
    }

    private val permissionRequestCode = 1001

    /** 状态栏高度，初始值为-1，根据情况动态设置为需要的值。 */
    private var statusBarHeight = -1

    /**
     * 用于在UI线程中执行操作。
     */
    private val uiHandler by lazy {
        // Created on first use and bound to the main looper, so posted blocks run on the UI thread
        // from any caller.
        Handler(Looper.getMainLooper())
    }

    private val initialStatusBarHeight = statusBarHeight

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_activity_root)

        // 从 layout 中找到 status bar view.
        statusBarView = findViewById(R.id.id_fake_status_bar)
        // With attachToRoot true, inflate returns the container itself, so the search below covers
        // the whole subclass layout.
        contentView = layoutInflater.inflate(
             getLayoutId(), findCachedView(R.id.base_container) as FrameLayout?, true
        )
        // 从 child 结构数中找到 status bar view.
        val statusBarViewInContent = contentView.findViewById<View?>(R.id.id_fake_status_bar)
        // A placeholder inside the subclass layout wins: the outer one is hidden and all later
        // sizing applies to the inner one.
        if (statusBarViewInContent != null) {
            // 如果存在内部的，就采用和 content 内部的.
            statusBarView?.visibility = View.GONE
            statusBarView = statusBarViewInContent
            statusBarInContent = true
        }

        actionBar?.hide()
        // Must follow the placeholder choice above, since it sizes whichever view statusBarView
        // now points to.
        setupStatusBar()
        handleIntent(intent)
        setupContent(findCachedView(R.id.base_container) as FrameLayout)
    }

    private fun setupStatusBar() {
        // 判断是否支持全屏模式。
        var fullScreenSupported = isFullScreenSupported()

        // 如果需要沉浸式，但是不支持设置状态栏的亮色模式，则不使用全屏模式。
        if (fullScreenSupported && isImmersive()) {
            // Immersive screens stay full screen only when light status bar mode can be set;
            // otherwise the else branch below hides the placeholder.
            fullScreenSupported = if (isLightModeStatusBarSupported()) {
                this.setStatusBarLightMode(isImmersive())
                true
            } else {
                false
            }
        }

        if (fullScreenSupported) {
            // 设置状态栏透明
            this.setStatusBarTransparent()

            // 开启全面屏模式
            enterFullScreenMode()

            // 根据 color 情况，设置状态栏是否可见
            statusBarView?.visibility = if (getStatusBarColor() != 0) View.VISIBLE else View.GONE

            statusBarView?.setBackgroundColor(getStatusBarColor())

            // 获取状态栏高度
            statusBarHeight = if (getStatusBarColor() != 0)
                DisplayInfo.getStatusBarHeight() else
                0

            statusBarView?.layoutParams?.also {
                it.height = statusBarHeight
            }

            // The outer placeholder overlaps the container, so the container is pushed down by the
            // same height.
            if (!statusBarInContent) {
                // 只有外部的状态栏 view 才需要设置 paddingTop.
                (findCachedView(R.id.base_container) as FrameLayout).setPadding(0, statusBarHeight, 0, 0)
            }
        } else {
            // No space is reserved here and statusBarHeight stays -1.
            statusBarView?.visibility = View.GONE
        }
    }

    private inline fun <reified T : View?> findViewOrNull(@IdRes id: Int): T? {
        val view = findViewById<View>(id)
        return if (view is T) {
            view
        } else {
            null
        }
    }

    open fun handleIntent(intent: Intent?) {

    }

    abstract fun getLayoutId(): Int

    /** 从缓存中获取View，缓存中没有时查找并缓存。 */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    abstract fun setupContent(container: ViewGroup)

    fun requestPermissions(permissions: Array<String>, block: PermissionCallbacks.() -> Unit) {
        // Only one callback is kept, so a new request replaces the block of any earlier one.
        PermissionCallbacks().also(block).also { permissionCallback = it }

        // When every permission is already held, the callback fires at once and no system dialog
        // is shown.
        if (hasPermissions(this, permissions))
            permissionCallback?.notifyGranted()
        else
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode)
    }

    @CallSuper
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var deniedPermissions = ArrayList<String>()
        // grantResults and permissions share indexes, so each non-granted entry maps to its
        // permission name.
        for (i in 0 until grantResults.size) {
            if (grantResults[i] != PermissionChecker.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i])
            }
        }

        if (deniedPermissions.isEmpty())
            permissionCallback?.notifyGranted()
        else
            permissionCallback?.notifyDenied(deniedPermissions)
    }

    /**
     * 在UI线程中执行指定动作。
     * 可以使用[delay]参数指定延时。
     */
    fun postOnUiThread(delay: Long = 0L, block: () -> Unit) {
        // Even a zero delay posts the block to the queue, so it runs after the current main-thread
        // work.
        if (delay <= 0) {
            uiHandler.post { block() }
        } else {
            uiHandler.postDelayed({ block() }, delay)
        }
    }

    /**
     * Returns the live statusBarHeight: -1 before setupStatusBar or when full screen is off,
     * otherwise the value set there.
     */
    fun getInitialStatusBarHeight(): Int {
        return statusBarHeight
    }

    /** 清理缓存的 View。 */
    open fun clearViewCache() {
        viewCache?.clear()
    }

}
