/*
 * Runs a posture-picking panel that reacts to keyed events from a view model by driving a tab
 * pager of postures and a small button that puts the panel away. onCreate builds the spring
 * animator and the button, applies the starting ratio styling, and then subscribes to five keys.
 * Every event then passes through dispatchPanelEvent, which routes it by key. Panel data arrives
 * as a PostureRepository and is rebuilt into tab groups. A deep-link choice is kept in
 * selectedType so that the next data update can reselect it, and show or hide events slide the
 * pager in on a spring and report the content height back to the view model.
 */
package com.lemon.yoka.panel.pose.widgets

import android.arch.lifecycle.Observer
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.support.animation.DynamicAnimation
import android.support.animation.FloatPropertyCompat
import android.support.animation.SpringAnimation
import android.support.animation.SpringForce
import com.lemon.faceu.common.config3.AccessibilityUtil
import com.lemon.faceu.common.core.FuCore
import com.lemon.faceu.common.faceutils.FuUtil
import com.lemon.faceu.sdk.utils.Logger2
import com.lemon.yoka.R
import com.lemon.yoka.panel.pose.KeyValue
import com.lemon.yoka.panel.pose.PostureSelectInfo
import com.lemon.yoka.panel.pose.PostureViewModel
import com.lemon.yoka.panel.pose.Widget
import com.lemon.yoka.panel.pose.data.PoseTracker
import com.lemon.yoka.posture.Posture
import com.lemon.yoka.posture.PostureRepository
import com.lemon.yoka.tab.posture.PostureItem
import com.lemon.yoka.tab.posture.PostureTab
import com.lemon.yoka.tab.posture.PostureTabAdapter
import com.lemon.yoka.tab.posture.TabViewPager
import com.lemon.yoka.uimodule.view.EffectsButton

class PosturePanelWidget(mRatio: Int) : Widget(), Observer<Any?> {

    private var tabViewPager: TabViewPager? = null //for pick posture
    private var tabAdapter: PostureTabAdapter<Posture>? = null
    private var effectsButton: EffectsButton? = null
    private var springConfig: SpringForce? = null
    private var animator: SpringAnimation? = null
    /**
     * Seeded from the constructor; updateRatio compares against it to skip repeats, and a value of
     * 0 selects the light-on-translucent styling.
     */
    private var cameraRatio = mRatio
    // -1 means no pending selection from a deep link
    private var selectedType: Int? = -1

    override fun getLayoutId(): Int {
        return R.layout.widget_panel
    }

    /**
     * The payload is cast to KeyValue, so a non-null value of any other type throws here.
     */
    override fun onChanged(t: Any?) {
        dispatchPanelEvent(t as KeyValue?)
    }

    open fun dispatchPanelEvent(keyValue: KeyValue?) {
        Logger2.info("Widget", "PosturePanelWidget onChanged key ${keyValue?.key} value ${keyValue?.value}")
        // Events that arrive before onCreate, with a null payload, or with an empty key are
        // dropped. Values are cast per key, so a value of the wrong type throws.
        if (!isCreated || keyValue == null || TextUtils.isEmpty(keyValue.key)) {
            return
        }
        // Keys that are not listed fall through and are ignored.
        when (keyValue.key) {
            "key_panel_show" -> handlePanelShow(keyValue)
            "key_change_camera_ratio" -> updateRatio(keyValue.value as Int)
            "key_update_panel_info" -> updatePanelInfo(keyValue)
            "key_deep_link_posture_select" -> selectPosture(keyValue.value as PostureSelectInfo)
            "key_update_panel_info_failed" -> viewModel?.put("key_retry_load_show", true)
        }
    }

    /**
     * Moves the pager at once and also stores the type, so that the next updatePanelInfo selects
     * it instead of the saved checkedId.
     */
    private fun selectPosture(value: PostureSelectInfo) {
        val index = findPositionByType(value.typeId)
        tabViewPager?.setSelectPosition(index)
        selectedType = value.typeId
    }

    override fun onCreate() {
        super.onCreate()
        // With a final position of 1.0 and a damping ratio of 1.0 (critically damped), the
        // slide-in settles without overshoot.
        springConfig = SpringForce(1.0f)
                .setDampingRatio(1.0f)
                .setStiffness(200.0f)

        tabViewPager = contentView?.findViewById(R.id.tp_viewpager)
        // Animates translationY. The start value and velocity are set each time handlePanelShow
        // opens the panel.
        animator = SpringAnimation(tabViewPager, DynamicAnimation.TRANSLATION_Y as FloatPropertyCompat<View>, 1.0f)

        effectsButton = EffectsButton(FuCore.getCore().context)
        // force is true because cameraRatio already equals the ratio, and without it the styling
        // would never be applied on creation.
        updateRatio(cameraRatio, true)
        setupEffectsButton()
        viewModel?.observe("key_panel_show", this, true)
        viewModel?.observe("key_change_camera_ratio", this, true)
        viewModel?.observe("key_update_panel_info", this, true)
        viewModel?.observe("key_update_panel_info_failed", this, true)
        viewModel?.observe("key_deep_link_posture_select", this, true)
        AccessibilityUtil.setDescription(effectsButton, "Main_Posture_Panel_hide")
    }

    private fun setupEffectsButton() {
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.START or Gravity.BOTTOM
        layoutParams.bottomMargin = FuUtil.dipToPx(5.0f)
        layoutParams.leftMargin = FuUtil.dipToPx(5.0f)
        // The button stays hidden until a show event makes it visible in the animation listener.
        effectsButton?.visibility = View.GONE
        container?.addView(effectsButton, layoutParams)
        effectsButton?.setOnClickEffectButtonListener(object : EffectsButton.OnClickEffectListener {
            override fun onClickEffect() {
                // Tapping the button enables the pose, records a putaway from "click_button", and
                // asks the view model to refresh the camera fragment.
                PoseTracker.setPoseEnabled(true)
                PoseTracker.trackPutaway("click_button")
                viewModel?.refreshCameraFragment()
            }
        })
    }

    /**
     * Builds one tab per repository category, in repository order. A category whose posture list
     * is null still gets a tab, with no items.
     */
    private fun buildTabGroups(postureProvider: PostureRepository): MutableList<PostureTabAdapter.TabGroup<Posture>> {
        val tabs = mutableListOf<PostureTabAdapter.TabGroup<Posture>>()
        //build all tabs
        postureProvider.categories.forEach {
            val items = mutableListOf<PostureTabAdapter.TabItem<Posture>>()
            postureProvider.getPosturesByCategory(it.type)?.forEach { item ->
                items.add(PostureItem(item.name, it.name, item) as PostureTabAdapter.TabItem<Posture>)
            }
            tabs.add(PostureTab(it.displayName, it.name, items, it))
        }
        return tabs
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the observer stops events from reaching this widget after destruction.
        viewModel?.removeObserver(this)
        tabAdapter?.clear()
    }

    private fun updateRatio(ratio: Int, force: Boolean = false) {
        Logger2.info("Widget", "updateRatio:new ratio $ratio ,old ratio $cameraRatio")
        //当前的 cameraRatio 和 内存里的 ratio 一致的情况下不需要再处理
        if (cameraRatio == ratio && !force) {
            return
        }
        val tabTextColor: Int
        val tabSelectIndicatorColor: Int
        val tabContainerBackgroundColor: Int
        val effectsButtonIcon: Int

        //重新记录新的值
        cameraRatio = ratio

        // Ratio 0 gives 50% white text, a white indicator, a translucent background and the
        // ic_pos_none_n icon. Any other ratio, such as 1, gives the not-fullscreen text color, the
        // app color indicator, a white background and the _w icon. The button background is the
        // same in both cases.
        if (cameraRatio == 0) {
            tabTextColor = R.color.white_fifty_percent.getColor()
            tabSelectIndicatorColor = R.color.white.getColor()
            tabContainerBackgroundColor = R.color.translucent_background.getColor()
            effectsButtonIcon = R.drawable.ic_pos_none_n
        } else {
            tabTextColor = R.color.main_not_fullscreen_color.getColor()
            tabSelectIndicatorColor = R.color.app_color.getColor()
            tabContainerBackgroundColor = R.color.white.getColor()
            effectsButtonIcon = R.drawable.ic_pos_none_n_w
        }

        tabViewPager?.setBgColor(tabContainerBackgroundColor)
        tabViewPager?.setTabColors(tabTextColor, tabSelectIndicatorColor)
        tabViewPager?.setOriginalBackground(effectsButtonIcon)
        effectsButton?.setBackgroundResource(R.drawable.ic_filter_back_w)
    }

    private fun updatePanelInfo(keyValue: KeyValue) {
        // Data has arrived, so the loading indicator is hidden whether this is the first load or a
        // refresh.
        viewModel?.put("key_loading_show", false)
        // The first data creates the adapter and attaches the tabs, and later updates only replace
        // the groups.
        if (tabAdapter == null) {
            tabAdapter = PostureTabAdapter<Posture>()
            tabViewPager?.setCameraRatio(cameraRatio)
            tabViewPager?.addTabs(buildTabGroups(keyValue.value as PostureRepository), tabAdapter, viewModel)
        } else {
            tabViewPager?.updateTabs(buildTabGroups(keyValue.value as PostureRepository))
        }
        // If a deep link stored type 3, that tab is selected. Otherwise the -1 marker falls back
        // to the view model's saved checkedId. Resetting to -1 makes a deep-link choice apply only
        // once.
        var checkedId = selectedType
        if (checkedId != null && checkedId == -1) {
            checkedId = viewModel?.panelInfo?.checkedId
        }
        selectedType = -1
        tabViewPager?.setSelectPosition(findPositionByType(checkedId))
    }

    /**
     * Does a linear search over the view model's categories. A null type, or a null panelInfo,
     * gives 0, and an unmatched type gives the category count. For example, with types [2, 5, 7],
     * type 5 gives 1 and type 9 gives 3.
     */
    private fun findPositionByType(type: Int?): Int {
        var index = 0
        if (type == null) {
            return index
        }
        viewModel?.panelInfo?.categories?.forEach { it ->
            if (type == it.type) {
                // forEach is inline, so this return leaves findPositionByType itself, not just the
                // lambda.
                return index
            }
            index++
        }
        return index
    }

    private fun handlePanelShow(keyValue: KeyValue) {

        val show = keyValue.value as Boolean

        if (show) {
            // Opening the panel marks the view model inactive and unlocks the pose before the
            // slide-in starts.
            viewModel?.active = false
            PoseTracker.setPoseLocked(false)
            // Acts as a one-shot listener: on the first frame it shows the views, and the loading
            // indicator too if no panel data exists yet, then removes itself.
            animator?.addUpdateListener(object : DynamicAnimation.OnAnimationUpdateListener {
                override fun onAnimationUpdate(animation: DynamicAnimation<*>, percent: Float, range: Float) {
                    if (viewModel?.panelInfo == null) {
                        viewModel?.put("key_loading_show", true)
                    }
                    effectsButton?.visibility = View.VISIBLE
                    tabViewPager?.visibility = View.VISIBLE
                    animation.removeUpdateListener(this)
                }
            })
            // Starts 700 px lower with a velocity of 1000 and springs toward 1.0.
            animator?.setSpring(springConfig)
                    ?.setStartValue(700F)
                    ?.setStartVelocity(1000F)
                    ?.start()
        } else {
            // On hide, a "click_screen" putaway is tracked only when the pose is locked but not
            // enabled.
            if (!PoseTracker.getPoseEnabled() && PoseTracker.getPoseLocked()) {
                PoseTracker.trackPutaway("click_screen")
            }
            viewModel?.put("key_loading_show", false)
            effectsButton?.visibility = View.GONE
            tabViewPager?.visibility = View.GONE
        }

        // Reports the content view height while showing, and -1 when hiding or when there is no
        // content view.
        val height = if (contentView != null && show) contentView!!.height else -1
        viewModel?.put("key_adjust_two_icon_margin", height)
    }
}

/**
 * Resolves a color resource id through the core application context's resources.
 */
private fun Int.getColor(): Int = FuCore.getCore().context.resources.getColor(this)
