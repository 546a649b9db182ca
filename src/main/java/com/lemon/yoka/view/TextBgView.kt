/*
 * Shows a text label as a rounded pill that the view paints itself, with the text centered inside
 * it. In light mode the text is cut out of a white pill; in dark mode a shadow-colored pill is
 * drawn over the text. init builds the paints and radius, onSizeChanged keeps bgRect equal to the
 * view's size, and onDraw picks the branch from darkMode. setDarkMode invalidates the view so a
 * change redraws at once. animateIn widens the view from one pill diameter to the full text width,
 * holding the text back until it fits.
 */
package com.lemon.yoka.view

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import com.lemon.faceu.common.faceutils.FuUtil
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TextBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * White and centered horizontally at the x passed to drawText. In light mode its pixels only
     * mark where SRC_OUT removes the background.
     */
    private lateinit var textPaint: Paint
    private var radius = 0f
    private lateinit var bgPaint: Paint
    private lateinit var bounds: RectF
    /**
     * Always covers the whole view; the rounded background is drawn into it.
     */
    private var bgRect = RectF()
    private var darkMode = false

    fun isDarkMode(): Boolean {
        return darkMode
    }

    fun setDarkMode(mode: Boolean) {
        if (PatchProxy.isSupport(arrayOf<Any>((if (mode) 1 else 0).toByte()), this, changeQuickRedirect, false, 10315, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>((if (mode) 1 else 0).toByte()), this, changeQuickRedirect, false, 10315, arrayOf(Boolean::class.javaPrimitiveType), Void.TYPE)
            return
        }
        this.darkMode = mode
        invalidate()
    }

    /**
     * The superclass constructor has already applied the XML attributes, so the textSize read in
     * init reflects them.
     */
    init {
        init()
    }

    private fun init() {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10316, arrayOfNulls<Class<*>>(0), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 10316, arrayOfNulls<Class<*>>(0), Void.TYPE)
            return
        }

        bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bgPaint.color = Color.WHITE
        // bgPaint's fontMetrics, not textPaint's, supply the vertical centering in onDraw, so both
        // paints share this size.
        bgPaint.textSize = textSize

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = Color.WHITE
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER

        // The corner radius is 16.5dp in pixels; animateIn starts the width at twice this value.
        radius = FuUtil.dipToPx(33 / 2f).toFloat()
        bounds = RectF()
    }

    fun animateIn(listener: AnimatorListenerAdapter) {
        if (PatchProxy.isSupport(arrayOf(listener), this, changeQuickRedirect, false, 10317, arrayOf(AnimatorListenerAdapter::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(listener), this, changeQuickRedirect, false, 10317, arrayOf(AnimatorListenerAdapter::class.java), Void.TYPE)
            return
        }

        visibility = View.VISIBLE
        // The text is captured and then cleared, so nothing is drawn while the pill is still
        // narrower than the text.
        val text = getText().toString()
        setText("")

        val textWidth = textPaint.measureText(text)
        // For example, padding of 12px on each side and a measured text of 80px give an end width
        // of 104px.
        val endWidth = ((paddingLeft + textWidth + paddingRight).toInt())
        val valueAnimator = ValueAnimator.ofInt((radius * 2).toInt(), endWidth)
        valueAnimator.duration = 500
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (PatchProxy.isSupport(arrayOf(animation), this, changeQuickRedirect, false, 10320, arrayOf(ValueAnimator::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf(animation), this, changeQuickRedirect, false, 10320, arrayOf(ValueAnimator::class.java), Void.TYPE)
                    return
                }

                val params = getLayoutParams()
                params.width = (animation.animatedValue as Int)
                // The text comes back once the width reaches the bare text width, padding
                // excluded. The string comparison avoids calling setText again on every later
                // frame.
                if (params.width >= textWidth && getText().toString() != text) {
                    setText(text)
                }
                // Assigning the params back requests a new layout at the animated width.
                layoutParams = params
            }
        })
        // The caller's listener receives the start and end events, for example to act when the
        // pill is fully open.
        valueAnimator.addListener(listener)
        valueAnimator.start()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.isSupport(arrayOf(w, h, oldw, oldh), this, changeQuickRedirect, false, 10318, arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(w, h, oldw, oldh), this, changeQuickRedirect, false, 10318, arrayOf(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        bgRect.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.isSupport(arrayOf(canvas), this, changeQuickRedirect, false, 10319, arrayOf(Canvas::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(canvas), this, changeQuickRedirect, false, 10319, arrayOf(Canvas::class.java), Void.TYPE)
            return
        }
        // super.onDraw is never called, so these drawText calls replace TextView's own text
        // drawing.
        val centerY = measuredHeight / 2f
        val fontMetrics = bgPaint.fontMetrics
        if (darkMode) {
            bgPaint.setColor(TextBgStyles.shadowColor)
            bgPaint.setXfermode(null)
            // The baseline is centerY minus (top + bottom) / 2. With top -30 and bottom 8, it sits
            // 11px below centerY, which centers the glyph box vertically.
            canvas.drawText(getText().toString(), measuredWidth / 2f, centerY - fontMetrics.top / 2 - fontMetrics.bottom / 2, textPaint)
            canvas.drawRoundRect(bgRect, radius, radius, bgPaint)
        } else {
            bgPaint.setColor(Color.WHITE)
            // The offscreen layer bounded by bgRect means SRC_OUT combines only with the text
            // drawn into this layer, not with whatever lies under the view.
            val layer = canvas.saveLayer(bgRect, null, Canvas.ALL_SAVE_FLAG)
            canvas.drawText(getText().toString(), measuredWidth / 2f, centerY - fontMetrics.top / 2 - fontMetrics.bottom / 2, textPaint)
            // SRC_OUT draws the background only where no text was drawn, cutting the text out of it
            bgPaint.setXfermode(TextBgStyles.srcOutXfermode)
            canvas.drawRoundRect(bgRect, radius, radius, bgPaint)
            // Clearing the mode here leaves bgPaint plain for the next draw; restoreToCount then
            // composites the layer back.
            bgPaint.setXfermode(null)
            canvas.restoreToCount(layer)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
