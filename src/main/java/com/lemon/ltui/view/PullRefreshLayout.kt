/*
 * Wraps content in a ConstraintLayout that can be pulled down, or up when directionDown is false,
 * to reveal a head view and start a load. dispatchTouchEvent passes every event through
 * recordDownPosition, handleMove and handleUp, which keep pullDistance and the gesture flags up to
 * date. Once shouldStartPull passes, beginPull cancels the children's gesture, and later events go
 * to updatePull, which scrolls the whole layout. On release, handleUp animates the Scroller to
 * either zero or the loading height, and computeScroll applies each frame. The PullableHelper
 * supplies every threshold and receives the callbacks, so nothing is pulled until
 * setPullableHelper is called; finishLoading closes a load.
 */
package com.lemon.ltui.view

import android.content.Context
import android.support.annotation.FloatRange
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateInterpolator
import android.widget.Scroller
import com.lemon.ltcommon.permission.postToMainThread
import kotlin.math.abs
import com.lemon.ltcommon.permission.DisplayInfo
import com.lemon.ltui.glide.inflateFromGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * @desc 下拉刷新,下拉加载 封装
 */
class PullRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 拉动辅助接口
     */
    private var pullableHelper: PullableHelper? = null
    /**
     * 正在拉动
     */
    var pulling: Boolean = false
        private set
    /**
     * 正在加载
     */
    var loading: Boolean = false
        private set
    /**
     * 按下时y坐标
     */
    private var downY: Float = 0.toFloat()
    /**
     * 按下时x坐标
     */
    private var downX: Float = 0.toFloat()
    /**
     * 拉动距离
     */
    private var pullDistance: Float = 0.toFloat()
    /**
     * Position of the ACTION_DOWN, kept for the whole gesture so checkIntercept gets total
     * offsets, while downX/downY move with each accepted step.
     */
    private var startX: Float = 0f
    private var startY: Float = 0f
    /**
     * 拉动距离被子view消费了
     */
    private var pullConsumed: Boolean = false
    /**
     * 正在加载时按下了
     */
    private var loadingAtDown: Boolean = false

    /**
     * handleMove ignores steps under this distance and does not advance downY, so a slow drag
     * still adds up across events.
     */
    private val minMoveDistance = DisplayInfo.dpToPx(1)
    /**
     * 判断是否是一个移动动作的滑动距离
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
    private var headView: View? = null
    /**
     * Milliseconds for both the release and finish animations, and also the delay before onLoad is
     * posted.
     */
    private val scrollDuration = 380
    private val scroller = Scroller(context, AccelerateInterpolator())
    /**
     * True puts the head above the content and pulls from the top; false puts it below and pulls
     * from the bottom.
     */
    private var directionDown = true


    fun isDirectionDown(): Boolean {
        return directionDown
    }

    fun setDirectionDown(directionDown: Boolean) {
        this.directionDown = directionDown
    }

    fun setPullableHelper(helper: PullableHelper) {
        // When PatchProxy.isSupport accepts this call through changeQuickRedirect, it is forwarded
        // to accessDispatch and the body below is skipped; every method here opens the same way.
        if (PatchProxy.isSupport(arrayOf<Any>(helper), this, changeQuickRedirect, false, 3935, arrayOf<Class<*>?>(PullableHelper::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(helper), this, changeQuickRedirect, false, 3935, arrayOf<Class<*>?>(PullableHelper::class.java), Void.TYPE)
            return
        }
        // Until a helper is set, dispatchTouchEvent hands events straight to the parent class and
        // no pull can start.
        this.pullableHelper = helper
    }

    fun setHeadView(headView: View, params: ConstraintLayout.LayoutParams? = null) {
        if (PatchProxy.isSupport(arrayOf<Any?>(headView, params), this, changeQuickRedirect, false, 3936, arrayOf<Class<*>?>(View::class.java, ConstraintLayout.LayoutParams::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(headView, params), this, changeQuickRedirect, false, 3936, arrayOf<Class<*>?>(View::class.java, ConstraintLayout.LayoutParams::class.java), Void.TYPE)
            return
        }
        // Detaches the previous head before attaching the new one, so the old view does not stay
        // in the layout.
        if (this.headView != null) removeView(this.headView)
        this.headView = headView
        if (params != null) addView(headView, params)
        else addView(headView)
    }

    fun createHeadView(layoutId: Int, params: ConstraintLayout.LayoutParams? = null): View {
        if (PatchProxy.isSupport(arrayOf<Any?>(layoutId, params), this, changeQuickRedirect, false, 3937, arrayOf<Class<*>?>(Integer.TYPE, ConstraintLayout.LayoutParams::class.java), View::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(layoutId, params), this, changeQuickRedirect, false, 3937, arrayOf<Class<*>?>(Integer.TYPE, ConstraintLayout.LayoutParams::class.java), View::class.java) as View
        } else {
            // Builds the view from layoutId with inflateFromGroup, installs it through setHeadView
            // and returns it so the caller can bind its children.
            val newHeadView = inflateFromGroup(layoutId, false)
            setHeadView(newHeadView, params)
            return newHeadView
        }
    }

    fun finishLoading() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3938, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3938, arrayOf<Class<*>?>(), Void.TYPE)
            return
        }
        // Only an active load is closed; further calls have no effect until handleUp sets loading
        // again.
        if (!loading) {
            return
        }
        loading = false
        if (headView != null) {
            // Stops a release animation that may still be running, so the closing scroll starts
            // from the current scrollY.
            scroller.abortAnimation()
            // Scrolls by -scrollY back to 0, hiding the head; for example, scrollY -100 gives dy
            // 100 over scrollDuration.
            scroller.startScroll(scrollX, scrollY, 0, -scrollY, scrollDuration)
            invalidate()
        }
        // Runs even when there is no head view, so the helper always learns that the load ended.
        pullableHelper?.onLoadingEnd()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (PatchProxy.isSupport(arrayOf<Any>(if (changed) 1.toByte() else 0.toByte(), left, top, right, bottom), this, changeQuickRedirect, false, 3939, arrayOf<Class<*>?>(java.lang.Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(if (changed) 1.toByte() else 0.toByte(), left, top, right, bottom), this, changeQuickRedirect, false, 3939, arrayOf<Class<*>?>(java.lang.Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE), Void.TYPE)

        } else {
            super.onLayout(changed, left, top, right, bottom)
            // Places the head outside the visible area after the normal layout, so only scrolling
            // the whole layout reveals it.
            headView?.apply {
                // Top mode spans y -h..0 above the content; bottom mode spans this layout's height
                // to height + h, where h is the head's measured height.
                if (directionDown) layout(0, -measuredHeight, measuredWidth, 0) else
                    layout(0, this@PullRefreshLayout.measuredHeight, measuredWidth, measuredHeight + this@PullRefreshLayout.measuredHeight)
            }
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(ev), this, changeQuickRedirect, false, 3940, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(ev), this, changeQuickRedirect, false, 3940, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE) as Boolean
        } else if (pullableHelper == null) return super.dispatchTouchEvent(ev) else {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN ->
                    recordDownPosition(ev)
                MotionEvent.ACTION_MOVE ->
                    if (!loadingAtDown) handleMove(ev)
                // Cancel and up both finish the gesture, and the state is reset even if no pull
                // happened.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> handleUp(ev)
                else -> {
                }
            }
            // When the event is an up, handleUp has already cleared pulling, so the up still
            // reaches super.
            if (!pulling) {
                if (shouldStartPull(ev)) {
                    // beginPull rewrites this event as a cancel before super sees it below.
                    beginPull(ev)
                }
                super.dispatchTouchEvent(ev)
            } else {
                // While pulling, children get nothing; the layout scrolls instead.
                updatePull(ev)
            }
            // The event is always reported as handled, so this layout keeps receiving the rest of
            // the gesture.
            return true
        }
    }

    private fun beginPull(event: MotionEvent) {
        if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 3941, arrayOf<Class<*>?>(MotionEvent::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 3941, arrayOf<Class<*>?>(MotionEvent::class.java), Void.TYPE)
            return
        }
        // Children receive a cancel instead of this move, so they drop their own scroll or press
        // as the pull takes over.
        event.action = MotionEvent.ACTION_CANCEL
        pulling = true
        // Asks ancestors not to intercept, so a parent scroller cannot take the gesture mid-pull.
        requestDisallowInterceptTouchEvent(true)
        // Starts the head at the distance past the slop rather than jumping: with slop 8 and
        // pullDistance 20, the pull begins at 12.
        pullDistance -= getSlop()
    }

    /**
     * 拉动时改变[scrollTo]实现
     */
    private fun updatePull(event: MotionEvent): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 3942, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 3942, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE) as Boolean
        } else {
            if (pullableHelper == null) throw IllegalStateException("no pullable helper!!")
            var distance = pullDistance
            // The helper gets the distance before it is clamped to the head height below.
            pullableHelper!!.onPullDistance(distance)
            headView?.run {
                val maxHeight = measuredHeight.toFloat()
                // Caps the scroll at the head's height: with a head of 200 and a distance of 250,
                // scrollY becomes -200 in top mode.
                distance = if (distance > maxHeight) maxHeight else distance
                this@PullRefreshLayout.scrollTo(this@PullRefreshLayout.scrollX, if (directionDown) -distance.toInt() else distance.toInt())
            }
            return true
        }
    }

    /**
     * @desc 判断是否可以开始拉动
     */
    private fun shouldStartPull(event: MotionEvent): Boolean {
        if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 3943, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 3943, arrayOf<Class<*>?>(MotionEvent::class.java), java.lang.Boolean.TYPE) as Boolean
        } else {
            return pullableHelper?.run {
                // True only when a helper exists, checkIntercept has not claimed the gesture,
                // canPull holds and pullDistance is strictly greater than the slop.
                !(pullConsumed || !canPull() || pullDistance <= this@PullRefreshLayout.getSlop())
            } ?: false
        }
    }

    private fun getSlop(): Float {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3944, arrayOf<Class<*>?>(), java.lang.Float.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3944, arrayOf<Class<*>?>(), java.lang.Float.TYPE) as Float
        } else {
            // A negative helper slop, which is the default, falls back to the system touch slop.
            val slop = pullableHelper?.run { getSlop() } ?: -1f
            return if (slop < 0) touchSlop else slop
        }
    }

    private fun recordDownPosition(event: MotionEvent) {
        if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 3945, arrayOf<Class<*>?>(MotionEvent::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 3945, arrayOf<Class<*>?>(MotionEvent::class.java), Void.TYPE)
            return
        }
        downY = event.y
        downX = event.x
        startX = event.x
        startY = event.y
        // Remembers whether a load was running when the finger went down; handleMove is skipped
        // for that whole gesture.
        loadingAtDown = loading
    }

    private fun handleMove(ev: MotionEvent) {
        if (PatchProxy.isSupport(arrayOf<Any>(ev), this, changeQuickRedirect, false, 3946, arrayOf<Class<*>?>(MotionEvent::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(ev), this, changeQuickRedirect, false, 3946, arrayOf<Class<*>?>(MotionEvent::class.java), Void.TYPE)
            return
        } else {
            if (pullableHelper == null) throw IllegalStateException("no pullable helper!!")
            var offY = ev.y - downY
            // The offset is flipped in bottom mode so pulling up counts as positive distance.
            offY = if (directionDown) offY else -offY
            if (abs(offY) < minMoveDistance) {
                return
            }
            // The reference point moves only after an accepted step, so each step adds just the
            // offset since the last one.
            downY = ev.y
            downX = ev.x
            if (pullableHelper?.run { canPull() } == true) {
                val helper = pullableHelper!!
                val radio = helper.getDampingRatio()
                // Ratios above 1 are capped at 1, so the pull never runs ahead of the finger.
                val dampingRatio = if (radio > 1) 1f else radio
                // Each step is truncated to whole pixels: an offset of 10 with ratio 0.7 adds 7.
                pullDistance += (offY * dampingRatio).toInt()
                // Keeps pullDistance within 0..getMaxPullDistance; with the default maximum of 0,
                // it stays at 0 and shouldStartPull never passes.
                if (pullDistance < 0) {
                    pullDistance = 0f
                } else if (pullDistance > helper.getMaxPullDistance()) {
                    pullDistance = helper.getMaxPullDistance()
                }
            } else {
                // When canPull is false, distance built up earlier is discarded instead of kept.
                pullDistance = 0f
            }
            // Once checkIntercept returns true, the result stays until handleUp resets it, and it
            // blocks any pull for the rest of the gesture.
            if (!pullConsumed) {
                val difX = ev.x - startX
                val difY = ev.y - startY
                pullConsumed = pullableHelper?.checkIntercept(difX, difY, pullDistance) ?: false
            }
        }
    }

    private fun handleUp(event: MotionEvent) {
        if (PatchProxy.isSupport(arrayOf<Any>(event), this, changeQuickRedirect, false, 3947, arrayOf<Class<*>?>(MotionEvent::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(event), this, changeQuickRedirect, false, 3947, arrayOf<Class<*>?>(MotionEvent::class.java), Void.TYPE)
        } else {
            if (pulling) {
                if (pullableHelper == null) throw IllegalStateException("no pullable helper!!")
                val helper = pullableHelper!!
                var finalH = 0
                // Loading starts when the released distance reaches the threshold; the default of
                // -1 is met by any distance, since pullDistance is never negative here.
                if (pullDistance >= helper.getLoadThreshold()) {
                    loading = true
                    finalH = helper.getLoadingHeight()
                    // A negative loading height is treated as 0, so the head closes completely.
                    if (finalH < 0) finalH = 0
                }

                headView?.run {
                    // The resting height can be no taller than the head itself.
                    finalH = if (finalH > measuredHeight) measuredHeight else finalH
                    // dy takes scrollY to -finalH in top mode: scrollY -150 with finalH 100 gives
                    // dy 50 and ends at -100.
                    val finalDistance = -this@PullRefreshLayout.scrollY + (if (directionDown) -finalH else finalH)
                    scroller.startScroll(this@PullRefreshLayout.scrollX, this@PullRefreshLayout.scrollY, 0, finalDistance, scrollDuration)
                    this@PullRefreshLayout.invalidate()
                }
                // onLoad runs once the release animation has had time to finish, and only if
                // finishLoading has not already cleared loading.
                postToMainThread(scrollDuration.toLong()) {
                    if (loading) {
                        helper.onLoad()
                    }
                }
                // Called right away, before the animation ends, with whether a load started.
                helper.onRelease(loading)
            }
            pullDistance = 0f
            // The down position is set to -1 until the next ACTION_DOWN records a fresh one.
            downX = -1f
            downY = downX
            startX = 0f
            startY = 0f
            pulling = false
            pullConsumed = false
            loadingAtDown = false
        }
    }

    override fun computeScroll() {
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 3948, arrayOf<Class<*>?>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 3948, arrayOf<Class<*>?>(), Void.TYPE)
        } else if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            invalidate()
        }
    }

    /**
     * Supplies the thresholds and callbacks for PullRefreshLayout; only onPullDistance,
     * onLoadingEnd and canPull must be implemented.
     */
    interface PullableHelper {
        //抽象方法

        fun onPullDistance(distance: Float)

        /**
         * Called by finishLoading when an active load ends, whether or not a head view is set.
         */
        fun onLoadingEnd()

        /**
         * 返回是否可以拉动
         */
        fun canPull(): Boolean

        //默认实现

        /**
         * 回弹后回调,[PullRefreshLayout.finishLoading]不调用
         * 永远不会进入[onLoadingEnd]
         */
        fun onLoad() {}

        /**
         * 判断拉动距离是否被子[View]消费,默认[false]不拦截拉动距离
         * @return 返回true拦截元素拉动,false不拦截(默认实现)
         */
        fun checkIntercept(distanceX: Float, distanceY: Float, pull: Float): Boolean {
            // Receives the offsets from the down point and the current pull distance on each
            // accepted move until it returns true.
            return false
        }

        /**
         * 拉动距离阻力,值在(0~1)，越大超出拉动高度百分比越高
         */
        @FloatRange(from = 0.0, to = 1.0)
        fun getDampingRatio(): Float {
            // Multiplies each finger step; handleMove caps values above 1 at 1.
            return 0.7f
        }

        /**
         * 松手时回调,[loading]表示是否进入加载
         */
        fun onRelease(loading: Boolean) {}

        /**
         * 拉动阈值,达到此值才会进入加载并回调[onLoad]
         */
        fun getLoadThreshold(): Float {
            // Compared with pullDistance on release with >=, so -1 makes any pull that started
            // also start a load.
            return -1f
        }

        /**
         * Upper bound for pullDistance; it must exceed the slop for a pull to ever begin.
         */
        fun getMaxPullDistance(): Float {
            return 0f
        }

        /**
         * Height in pixels that the head stays open at while loading, clamped to 0..head height.
         */
        fun getLoadingHeight(): Int {
            return 0
        }

        /**
         * A negative value means use the system touch slop.
         */
        fun getSlop(): Float {
            return -1f
        }
    }

    companion object {
        /**
         * Passed to every PatchProxy.isSupport and accessDispatch call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
