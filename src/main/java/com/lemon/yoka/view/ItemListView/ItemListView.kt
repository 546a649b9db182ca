/*
 * Draws a vertical picker of two or three white labels, with a dot marking the selected one, and
 * animates every change of the list. setItems compares the old and new sizes and picks an expand,
 * fade or slide animator, often with an indicator move. It swaps the lists inside the animator's
 * start callback, so previousItems holds the outgoing labels for the whole animation. The
 * animators only write the ratio fields and type, then invalidate; on each frame drawLabels reads
 * them to choose which list each slot shows, where the dividers sit and how opaque each label is.
 * Taps are handled on ACTION_UP: they move the dot and report the chosen index and item through
 * the select listener.
 */
package com.lemon.yoka.view.ItemListView

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.content.Context

/**
 * ItemListView
 *
 * @property itemHeight         Item 单个高度 18.5
 * @property strokeWidth        线宽        1
 * @property itemPaddingStart   左右间距     25
 * @property dotRadius          指示点的直径  4
 * @property textRadius         指示点与文字的间距 9
 * @property itemSpace          item的间距、垂直间距  15
 * @property animDuration       移动动画时间
 */
class ItemListView<T: SceneItem> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 指示点的移动进度 0-1
     */
    private var moveProgress = 0f

    // 缩小用，1 展开 0 收起
    private var shrinkRatio = 1f
    /**
     * Spread between the two-slot layout (0: both dividers at the center, middle label
     * transparent) and the three-slot layout (1: dividers pushed apart, middle label opaque);
     * animateFade drives it.
     */
    private var fadeRatio = 0f
    /**
     * Runs -1 to 0 to 1 during a same-size swap: below 0 the old labels show, above 0 the new
     * ones, and the absolute value is their alpha, so they fade out and back in.
     */
    private var slideRatio = 0f

    /**
     * 动画类型
     * 0 正常静止状态
     * 1 展示状态（从空变成2个或者3个）
     * 2 收起状态（变成空）
     * 3 从2个变成3个
     * 4 从3个变成2个
     * 5 切换状态
     */
    var type = 0

    //是否正在动画
    private var isAnimating = false

    // 选中的项
    private var selectedIndex = 0
    // 是否正在选项间移动
    private var indicatorMoving = false
    // 需要移动的长度
    private var moveDeltaY = 0
    // 指示点当前的Y坐标
    private var indicatorBaseY = 0
    // 分隔线的起止X坐标
    private var indMintXCoord = 0f

    /**
     * Divider end X; onMeasure sets it 12dp right of the start, which is the view's horizontal
     * center.
     */
    private var indMaxtXCoord = 0f

    // 强制 当tab数量不变化时  需要强制动画
    private var forceSelect = false

    /**
     * Filled from items at the start of each animation, so drawLabels can still show the outgoing
     * labels while type is 2, 3, 4 or 5.
     */
    private val previousItems = mutableListOf<T>()  // 换前数组
    private val items = mutableListOf<T>()            // 换后数组

    private var itemHeight = dpToPx(18.5f)       // Item 单个高度
    private var strokeWidth = dpToPx(1f)      // 线宽
    private var itemPaddingStart = dpToPx(25f)       // 左右间距
    private var dotRadius = dpToPx(4f)  // 指示点的直径
    private var textRadius = dpToPx(9f) // 指示点与文字的间距
    private var itemSpace = dpToPx(15f) // item的间距、垂直间距

    // 画笔
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        strokeWidth = this@ItemListView.strokeWidth.toFloat()
        alpha = (0.3 * 255).toInt()  // 30%透明度
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        textSize = dpToPx(13f).toFloat()
        textAlign = Paint.Align.LEFT
    }

    private val bounds = Rect()

    // Item选择回调
    private var onItemSelect: (Int, T) -> Unit = { _, _ -> }

    fun setOnItemSelectListener(itemSelectListener: (Int, T) -> Unit) {
        onItemSelect = itemSelectListener
    }

    /**
     * 当前点的positionY  缓存的方式
     */
    private val itemPosition2Array: SparseArray<Int> = SparseArray(2)
    /**
     * Dot Y for each slot in the three-item layout; both arrays are filled in onMeasure and read
     * by setItems and onTouchEvent.
     */
    private val itemPosition3Array: SparseArray<Int> = SparseArray(3)

    private val animDuration = 320L

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 18.5dp at density 2 gives 37.5
     * and becomes 37; at density 3 it gives 56.
     */
    private fun dpToPx(dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    // 固定宽高，并缓存各个位置的坐标
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size ignores the parent's specs. At density 2 the width is 100+8+18+52 = 178px and
        // the height is 37*3 + 2*2 + 30*4 = 235px.
        val viewWidth = itemPaddingStart * 2 + dotRadius + textRadius + dpToPx(26f)
        val viewHeight =  itemHeight * 3 +  2 * strokeWidth + itemSpace * 4

        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
        )
        // Simplifies to measuredWidth/2, so each divider runs from the center to 12dp right of it
        // before being shifted by offsetX.
        indMintXCoord = (measuredWidth.toFloat() - dpToPx(12f)) / 2 + dpToPx(6f)
        indMaxtXCoord = indMintXCoord + dpToPx(12f)
        val centerY = measuredHeight / 2
        // With the 235px height, centerY is 117, the two slots sit at 69 and 165, and the three
        // slots sit at 18, 117 and 216.
        itemPosition2Array.put(0, centerY - itemSpace - itemHeight / 2)
        itemPosition2Array.put(1, centerY + itemSpace + itemHeight / 2)
        itemPosition3Array.put(0, centerY - 2 * itemSpace - strokeWidth - itemHeight)
        itemPosition3Array.put(1, centerY)
        itemPosition3Array.put(2, centerY + 2 * itemSpace + strokeWidth + itemHeight)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Type 2 still draws when items is already empty, because the hide animation renders
        // previousItems while sliding out.
        if (items.size > 0 || type == 2) {
            drawLabels(canvas)
        }
    }

    private fun drawLabels(canvas: Canvas?) {
        val centerY = measuredHeight / 2f
        // shrinkRatio 1 pushes everything right by the width minus the padding, and 0 leaves it in
        // place; animateExpand slides between these.
        val offsetX = (measuredWidth - itemPaddingStart) * shrinkRatio
        // 计算所有描述的起点
        val targetStartViewX = dotRadius + offsetX + textRadius

        // In fades (3, 4) each slot shows the two-item list while fadeRatio is under 0.2, with the
        // dividers near the center, and the three-item list above that; in a slide (5) the list
        // switches when slideRatio crosses 0.
        val topDrawLabel: String = when (type) {
            2 -> previousItems[0].name
            3 -> (if (fadeRatio < 0.2) previousItems else items)[0].name
            4 -> (if (fadeRatio < 0.2) items else previousItems)[0].name
            5 -> (if (slideRatio < 0f) previousItems else items)[0].name
            else -> items[0].name
        }

        // 绘制指示点
        textPaint.alpha = 255
        // Alpha was reset just above because the previous drawLabel left textPaint at a label's
        // alpha; the dot's Y is interpolated from indicatorBaseY by moveDeltaY times moveProgress.
        canvas?.drawCircle(
            itemPaddingStart + offsetX + dotRadius / 2f,
            indicatorBaseY + moveDeltaY * moveProgress, dotRadius / 2f,
            textPaint
        )
        // 顶部分隔线随淡入淡出移动
        val targetTopLabelSpace = centerY - (itemSpace + itemHeight / 2f) * fadeRatio
        // At fadeRatio 0 this line and the bottom one coincide at centerY; at 1 they sit itemSpace
        // + itemHeight/2 above and below it, between the three labels.
        canvas?.drawLine(
            offsetX + indMintXCoord,
            targetTopLabelSpace,
            offsetX + indMaxtXCoord,
            targetTopLabelSpace,
            linePaint
        )
        textPaint.getTextBounds(topDrawLabel, 0, topDrawLabel.length, bounds)
        // The top label sits another itemSpace + itemHeight/2 above the divider. That puts it at
        // the first two-item slot when collapsed, and at centerY - 2*itemSpace - itemHeight when
        // fully spread.
        drawLabel(canvas, getPaintAlpha1(), getLineColor(0), topDrawLabel, targetStartViewX + itemPaddingStart, targetTopLabelSpace - itemSpace - itemHeight / 2f)

        val middleDrawLabel: String = when (type) {
            // With two items the middle slot is blank during a slide, and getLineColor gives it
            // alpha 0 otherwise; type 4 keeps the outgoing middle label while its alpha follows
            // fadeRatio down to 0.
            2 -> if (previousItems.size == 3) previousItems[1].name else ""
            4 -> previousItems[1].name
            5 -> if (items.size == 3) (if (slideRatio < 0f) previousItems else items)[1].name else ""
            else -> items[1].name
        }
        drawLabel(canvas, getPaintAlpha2(), getLineColor(1), middleDrawLabel, targetStartViewX + itemPaddingStart, centerY)

        val targetBottomLabelSpace = centerY + (itemSpace + itemHeight / 2f) * fadeRatio
        canvas?.drawLine(
            offsetX + indMintXCoord,
            targetBottomLabelSpace,
            offsetX + indMaxtXCoord,
            targetBottomLabelSpace,
            linePaint
        )

        val bottomDrawLabel: String = when (type) {
            2 -> previousItems[previousItems.size - 1].name
            // previousItems[1] is the bottom label of the two-item list when type 3 starts, and
            // previousItems[2] is the bottom of the three-item list in type 4.
            3 -> if (fadeRatio < 0.2) previousItems[1].name else items[items.size - 1].name
            4 -> if (fadeRatio < 0.2) items[items.size - 1].name else previousItems[2].name
            5 -> if (slideRatio < 0f) previousItems[previousItems.size - 1].name else items[items.size - 1].name
            else -> items[items.size - 1].name
        }
        // 绘制底部
        drawLabel(canvas, getPaintAlpha1(), getLineColor(2), bottomDrawLabel, targetStartViewX + itemPaddingStart, targetBottomLabelSpace + itemSpace + itemHeight / 2f)
    }

    /**
     * Middle label alpha is the slide's fade during type 5 and fadeRatio otherwise, so the label
     * is invisible in the two-slot layout; for example 0.5 gives 127.
     */
    private fun getPaintAlpha2(): Int {
        return if (type == 5) {
            Math.abs(slideRatio * 255).toInt()
        } else {
            (fadeRatio * 255).toInt()
        }
    }

    /**
     * Top and bottom labels stay opaque except while sliding.
     */
    private fun getPaintAlpha1(): Int {
        return if (type == 5) {
            Math.abs(slideRatio * 255).toInt()
        } else {
            255
        }
    }

    // 两个tab时中间位置不显示
    private fun getLineColor(i: Int): Int {
        // For two items the slots are 0 (top), 1 (hidden middle) and 2 (bottom), while
        // selectedIndex is 0 or 1, so slot 2 is compared with index 1; unselected labels get alpha
        // 178, about 70%.
        return when {
            items.size == 2 -> {
                Color.argb(
                    when (i) {
                        1 -> 0
                        0 -> if (selectedIndex == 0) 255 else 178
                        2 -> if (selectedIndex == 1) 255 else 178
                        else -> 178
                    }, 255, 255, 255
                )
            }
            items.size == 3 && i != selectedIndex -> Color.argb(178, 255, 255, 255)
            else -> Color.argb(255, 255, 255, 255)
        }
    }

    private fun drawLabel(canvas: Canvas?, alpha: Int, color: Int, label: String, x: Float, y: Float) {
        // 获取文本的字体度量信息
        val fontMetrics: Paint.FontMetrics = textPaint.fontMetrics
        // 计算文本的基线（baseline）位置
        val top = fontMetrics.top//基线到字体上边框的距离
        val bottom = fontMetrics.bottom//基线到字体下边框的距离
        textPaint.getTextBounds(label, 0, label.length, bounds)
        textPaint.color = color
        // Combines the color's alpha with the animation alpha: an unselected 178 at animation
        // alpha 128 gives 178*128/255 = 89.
        textPaint.alpha = Color.alpha(color) * alpha / 255
        // fontMetrics.top is negative and bottom is positive, so subtracting their half-sum places
        // the baseline so that the text box is centered on y.
        canvas?.drawText(
            label, x,
            y - top / 2 - bottom / 2,
            textPaint)
    }

    // 展开缩小动画
    private fun animateExpand(shouldShow: Boolean, onAnimEnd: () -> Unit) {
        // 初始化值
        shrinkRatio = if (shouldShow) 1f else 0f
        // Showing runs shrinkRatio from 1 to 0 over 250ms, sliding in from the right; hiding runs
        // it from 0 to 1 over 200ms.
        val animator = (if (shouldShow) {
            ValueAnimator.ofFloat(1f, 0f) // 展开动画(1->0)
        } else {
            ValueAnimator.ofFloat(0f, 1f) // 收起动画(0->1)
        }).apply {
            duration = if (shouldShow) 250L else 200L
            addUpdateListener {
                shrinkRatio = it.animatedValue as Float
                invalidate()
            }
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // onAnimEnd is the list swap from setItems. It runs at the start so the new labels
                // are drawn from the first frame while previousItems holds the old ones.
                onAnimEnd()
                if (shouldShow) {
                    selectedIndex = 0
                }
                type = if (shouldShow) 1 else 2
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isAnimating = false // 重置动画状态
                // The reset is posted to the view's message queue, so it runs after this callback
                // returns.
                post {
                    selectedIndex = 0
                }
            }
        })
        // 启动动画
        animator.start()
    }


    /**
     * 淡入淡出
     */
    private fun animateFade(shouldShow: Boolean, onAnimEnd: () -> Unit) {
        // 初始化值
        fadeRatio = if (shouldShow) 0f else 1f
        // Fading in (two to three items) spreads the layout from 0 to 1, and fading out collapses
        // it from 1 to 0. Both take 160ms, the same as the indicator move started alongside them.
        val animator = (if (shouldShow) {
            ValueAnimator.ofFloat(0f, 1f) // 淡入动画(0->1)
        } else {
            ValueAnimator.ofFloat(1f, 0f) // 淡出动画(1->0)
        }).apply {
            duration = 160L
            addUpdateListener {
                fadeRatio = it.animatedValue as Float
                invalidate()
            }
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Puts the labels in their in-place horizontal position for the whole fade.
                shrinkRatio = 0f
                type = if (shouldShow) 3 else 4
                onAnimEnd()
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false // 重置动画状态
                post {
                    selectedIndex = 0
                    moveDeltaY = 0
                }
            }
        })
        // 启动动画
        animator.start()
    }



    // 启动切换动画
    private fun animateSlide(onAnimEnd: () -> Unit) {
        slideRatio = 0f
        // Two halves: -1 to 0 fades the old labels out, then 0 to 1 fades the new ones in, over
        // animDuration.
        val animator = ValueAnimator.ofFloat(-1f, 0f, 1f).apply {
            duration = animDuration
            addUpdateListener {
                slideRatio = it.animatedValue as Float
                invalidate()
            }
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                onAnimEnd()
                type = 5
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimating = false // 重置动画
                post {
                    selectedIndex = 0
                    moveDeltaY = 0
                }
            }
        })
        // 启动动画
        animator.start()
    }

    /**
     * 切换后的数组
     */
    fun setItems(list: List<T>) {
        // Ignored while an animation runs, and when both the old and new lists have fewer than two
        // items.
        if (isEmptyOrSingle(list) && isEmptyOrSingle(items) || isAnimating) {return}

        // 动画开始时替换数据
        val animItem = {
            previousItems.clear()
            previousItems.addAll(items) // 一定在后面
            items.clear()
            items.addAll(list)
            isAnimating = true
        }

        when {
            // Each branch hands animItem to its animator, which runs it in onAnimationStart;
            // previousItems must copy items before items is replaced. Other size changes, such as
            // two to four, match no branch and are ignored.
            items.size == 2 && list.size == 3 -> expandToThree(
                animItem
            )
            items.size == 3 && list.size == 2 -> collapseToTwo(
                animItem
            )
            isEmptyOrSingle(items) && !isEmptyOrSingle(list) -> showItems(
                list,
                animItem
            )
            !isEmptyOrSingle(items) && isEmptyOrSingle(list) -> animateExpand(
                false, animItem
            )
            items.size == 2 && list.size == 2 -> {
                // Moves the dot back to the first slot: from slot 1 at 165 to 69 gives -96.
                // forceSelect lets a tap on slot 0 report the new item even though selectedIndex
                // is reset to 0.
                moveDeltaY = itemPosition2Array.get(0) - itemPosition2Array.get(selectedIndex)
                animateIndicator(itemPosition2Array[0], animDuration) // 移动逻辑
                forceSelect = true
                animateSlide(animItem)
            }
            items.size == 3 && list.size == 3 -> {
                moveDeltaY = itemPosition3Array.get(0) - itemPosition3Array.get(selectedIndex)
                animateIndicator(itemPosition3Array[0], animDuration) // 移动逻辑
                forceSelect = true
                animateSlide(animItem)
            }
        }
    }

    private fun showItems(newItems: List<T>, animItem: () -> Unit) {
        // No move animation here. The dot is placed directly on the first slot and fadeRatio is
        // set to the final layout, so only the slide-in runs.
        indicatorBaseY = if (newItems.size == 2) itemPosition2Array[0] else itemPosition3Array[0]
        fadeRatio = if (newItems.size == 3) 1f else 0f
        moveProgress = 0f // 直接跳动到第一个位置不需要移动过渡
        animateExpand(true, animItem)
    }

    private fun collapseToTwo(animItem: () -> Unit) {
        // The dot starts at its three-item slot and travels to the first two-item slot in 160ms,
        // alongside the fade.
        moveDeltaY = itemPosition2Array.get(0) - itemPosition3Array[selectedIndex]
        animateIndicator(itemPosition2Array[0], 160L) // 移动逻辑
        forceSelect = true
        animateFade(false, animItem)
    }

    private fun expandToThree(animItem: () -> Unit) {
        moveDeltaY = itemPosition3Array.get(0) - itemPosition2Array.get(selectedIndex)
        animateIndicator(itemPosition3Array[0], 160L) // 移动逻辑
        forceSelect = true
        animateFade(true, animItem)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // 动画中或者空的不响应点击事件
        if (isAnimating || isEmptyOrSingle(items)) { return false}
        // Returning true for every event keeps the gesture, so ACTION_UP arrives. Returning false
        // above, while animating or with fewer than two items, passes the touch on.
        if (event?.action == MotionEvent.ACTION_UP) {
            val touchIndex: Int = if (items.size == 3) {
                when {
                    // For three items the height is split into equal thirds: bottom third is 2,
                    // middle third is 1, top third is 0.
                    event.y in (measuredHeight * 2f / 3)..measuredHeight.toFloat() -> {
                        2 //三个模式的最后一个tab
                    }

                    event.y in (measuredHeight / 3f)..(measuredHeight * 2f / 3) -> {
                        1
                    }

                    else -> {
                        0
                    }
                }.also {
                    if (isValidSelection(selectedIndex, it)) {
                        // Measured from indicatorBaseY, which animateIndicator sets to its target
                        // when it ends.
                        moveDeltaY = itemPosition3Array.get(it) - indicatorBaseY
                        animateIndicator(itemPosition3Array[it], animDuration / 2)
                    }
                }
            } else {
                // 2 个tab的选中 距离按照视图中点的距离来判断
                val deltaY = measuredHeight / 2 - event.y
                // Above the center chooses 0 and below chooses 1; a distance beyond 2*itemHeight +
                // 3*itemSpace gives -1, which isValidSelection rejects.
                when (Math.abs(deltaY)) {
                    in 0f..(2 * itemHeight + 3 * itemSpace).toFloat() -> if (deltaY > 0) 0 else 1
                    else -> -1
                }.also {
                    if (isValidSelection(selectedIndex, it)) {
                        moveDeltaY = itemPosition2Array.get(it) - indicatorBaseY // 为负是向上移动，为正是向下移动
                        animateIndicator(itemPosition2Array[it], animDuration / 2)
                    }
                }
            }.also {
                // Same check as above plus a bound on the index; the callback receives the new
                // index and its item.
                if (isValidSelection(selectedIndex, it) && it < items.size) {
                    selectedIndex = it
                    forceSelect = false
                    onItemSelect.invoke(selectedIndex, items[selectedIndex])
                }
            }
        }
        return true
    }

    /**
     * A tap on the already selected slot counts only when forceSelect is set, which setItems does
     * when it replaces the data. Any different nonnegative index counts.
     */
    private fun isValidSelection(selectedIndex: Int, touchIndex: Int) =
        ((touchIndex == selectedIndex && forceSelect) || touchIndex != selectedIndex) &&
                touchIndex >= 0

    /**
     * Animates moveProgress from 0 to 1 so the dot moves by moveDeltaY. isAnimating blocks taps
     * and setItems until the posted end step makes targetY the new base and clears the delta.
     */
    private fun animateIndicator(targetY: Int, duration: Long) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            addUpdateListener {
                moveProgress = it.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    indicatorMoving = true
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    post {
                        indicatorMoving = false
                        isAnimating = false
                        indicatorBaseY = targetY
                        moveDeltaY = 0
                    }
                }
            })
        }.start()
    }

    /**
     * Lists with fewer than two items are treated as nothing to show.
     */
    private fun isEmptyOrSingle(list: List<T>) = list.isEmpty() || list.size == 1
}
