/*
 * A labelled on/off toggle view whose inner image button's selected state is the real value. The
 * constructor inflates its own layout into itself, sets the title and registers the view as the
 * button's click listener. A click flips the state and then, in order, sets or clears the events
 * sender's host, stores 1 or 0 under the account key that CommandActivity reads, and enables or
 * disables sending. setChecked only changes the shown and cached state; it does not store anything
 * or touch the sender.
 */
package com.lemon.yoka.command

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation
import com.lemon.faceu.common.core.FuCore
import com.lemon.yoka.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.util.EventsSender

class SwitchButtonLayout : RelativeLayout,View.OnClickListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    private var titleView: TextView? = null
    /**
     * Assigned in the constructor; the !! there throws if the inflated layout has no ib_switch_et.
     */
    private lateinit var toggleButton: ImageButton
    /**
     * Cached copy only; isChecked refreshes it from the button, so the button's state takes
     * precedence.
     */
    private var checked: Boolean = false;
    /**
     * The shorter constructors chain to the three-argument one, so inflation runs once whichever
     * constructor is used.
     */
    constructor(context: Context?) : this(context,null)
    constructor(context: Context?,attrs: AttributeSet?) : this(context,attrs,0)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Inflating with this as the root attaches the layout's views as children, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_switch_et,this);
        titleView=findViewById(R.id.tv_switch_et);
        toggleButton=findViewById<ImageButton>(R.id.ib_switch_et)!!;
        titleView?.setText(getContext().getString(R.string.basis_platform_open_et_support_title));
        toggleButton.setOnClickListener(this);
    }

    public fun setChecked(checked:Boolean) {
        // The boolean is passed to PatchProxy as a byte, 1 or 0.
        if (PatchProxy.isSupport(arrayOf<Any?>((if (checked) 1 else 0).toByte()), this, changeQuickRedirect, false, 5991, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>((if (checked) 1 else 0).toByte()), this, changeQuickRedirect, false, 5991, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE);
            return;
        }
        toggleButton.setSelected(checked);
        this.checked=checked;
    }

    public fun isChecked():Boolean {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 5992, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 5992, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
        }
        var selected = toggleButton.isSelected
        this.checked=selected;
        return this.checked;
    }

    override fun onClick(view: View?) {
        ClickInstrumentation.onClick(view);
        if (PatchProxy.isSupport(arrayOf<Any?>(view), this, changeQuickRedirect, false, 5993, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(view), this, changeQuickRedirect, false, 5993, arrayOf<Class<*>>(View::class.java), Void.TYPE);
            return;
        }
        // Example: a button that is not selected becomes selected, so opened is true, the host is
        // set, 1 is stored and sending is enabled; a second click reverses all three, with an
        // empty host and 0.
        var opened = !(toggleButton.isSelected);
        toggleButton.setSelected(opened);
        // The host is set before sending is turned on, and it is cleared before sending is turned
        // off.
        EventsSender.inst().setHost(if (opened) "data.analytics.example/et_api/logview/verify" else "");
        FuCore.getCore().accountInfoStorage.getAccountUtil().setInt("USER_INFO_IS_OPEN_ET",if (opened) 1 else 0);
        EventsSender.inst().setSenderEnable(opened);
    }
}
