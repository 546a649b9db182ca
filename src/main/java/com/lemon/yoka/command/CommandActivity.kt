/*
 * A command screen that reads text from a field, makes sure it begins with "//", shows a toast and
 * passes the result to CommandProcessor along with this activity. getLayoutId gives BaseActivity
 * the layout resource, and setupContent looks up views in it and wires their listeners. The switch
 * is restored from an account storage key that SwitchButtonLayout writes when toggled. A nested
 * listener empties the text field. The lifecycle overrides only wrap the base-class calls with
 * tracing.
 */
package com.lemon.yoka.command

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation
import com.bytedance.apm.agent.instrumentation.ClickInstrumentation
import com.bytedance.apm.agent.instrumentation.PageInstrumentation
import com.lemon.faceu.common.core.FuCore
import com.lemon.ltcommon.base.BaseActivity
import com.lemon.yoka.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CommandActivity : BaseActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Layout returned by getLayoutId; if it lacks btn_execute, edit_command, txt_clear or
     * sbl_et_switch, the safe casts below leave that view null and its wiring is skipped.
     */
    private val layoutId: Int = R.layout.activity_command
    /**
     * Kept so other code can reach the switch through getSwitchButton; setupContent overwrites
     * whatever setSwitchButton stored before it.
     */
    private var switchButton:SwitchButtonLayout? = null
    override fun getLayoutId(): Int = layoutId

    public fun setSwitchButton(switchButtonLayout:SwitchButtonLayout?) {
        switchButton = switchButtonLayout
    }

    public fun getSwitchButton():SwitchButtonLayout? {
        return switchButton
    }
    override fun setupContent(contentView: ViewGroup) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // none of the view setup below runs.
        if (PatchProxy.isSupport(arrayOf<Any?>(contentView), this, changeQuickRedirect, false, 5966, arrayOf<Class<*>>(ViewGroup::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(contentView), this, changeQuickRedirect, false, 5966, arrayOf<Class<*>>(ViewGroup::class.java), Void.TYPE);
            return;
        }
        // The as? casts turn a missing or differently typed view into null instead of throwing
        // ClassCastException.
        val btnExecute: Button? = findViewById<View>(R.id.btn_execute) as? Button
        val editCommand: EditText? = findViewById<View>(R.id.edit_command) as? EditText
        val txtClear: TextView? = findViewById<View>(R.id.txt_clear) as? TextView
        switchButton=findViewById<View>(R.id.sbl_et_switch) as? SwitchButtonLayout;
        // Only a stored 1 means on; any other value, including the default 0 when the key was
        // never written, means off.
        val isOpenEtFromStorage=(1==FuCore.getCore().accountInfoStorage.getAccountUtil().getInt("USER_INFO_IS_OPEN_ET",0))
        switchButton?.setChecked(isOpenEtFromStorage);
        // The listener captures editCommand, so it reads the field's current text at click time,
        // not at setup time.
        btnExecute?.setOnClickListener(object : View.OnClickListener {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(view: View?) {
                ClickInstrumentation.onClick(view)
                if (PatchProxy.isSupport(arrayOf<Any?>(view), this, changeQuickRedirect, false, 5967, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                    PatchProxy.accessDispatch(arrayOf<Any?>(view), this, changeQuickRedirect, false, 5967, arrayOf<Class<*>>(View::class.java), Void.TYPE);
                    return;
                }
                // A missing field yields an empty string, which the prefix step turns into just
                // "//".
                var command: String = editCommand?.getText()?.toString() ?: "";
                // Example: "reset" becomes "//reset", while "//reset" passes through unchanged, so
                // the prefix is never doubled.
                if (!command.startsWith("//")) {
                    command = "//" + command;
                }
                // The toast is shown before the command runs,
                // whatever its outcome.
                val toast = Toast.makeText(this@CommandActivity, "boss，命令已执行！！", Toast.LENGTH_SHORT)
                toast.show();
                // CommandProcessor receives the prefixed command, never the raw field text.
                CommandProcessor.handleCommand(this@CommandActivity, command);
            }
        })
        // The clear link is optional; without it the field can only be emptied by hand.
        if (txtClear != null) {
            txtClear.setOnClickListener(ClearTextClickListener(editCommand))
        }
    }

    /**
     * A static nested class holding only the EditText, so this listener keeps no reference to the
     * activity.
     */
    private class ClearTextClickListener : View.OnClickListener {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
        private var editText: EditText? = null

        constructor(editText: EditText?) {
            this.editText = editText
        }

        override fun onClick(v: View?) {
            ClickInstrumentation.onClick(v)
            if (PatchProxy.isSupport(arrayOf<Any?>(v), this, changeQuickRedirect, false, 5968, arrayOf<Class<*>>(View::class.java), Void.TYPE)) {
                PatchProxy.accessDispatch(arrayOf<Any?>(v), this, changeQuickRedirect, false, 5968, arrayOf<Class<*>>(View::class.java), Void.TYPE);
                return;
            }
            // With no field this does nothing.
            editText?.setText("");
        }
    }

    /**
     * The trace markers bracket super.onCreate, true before and false after, so the traced span
     * covers only the base-class work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        PageInstrumentation.onAction("com.lemon.yoka.command.CommandActivity","onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.CommandActivity","onCreate",true);
        super.onCreate(savedInstanceState)
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.CommandActivity","onCreate",false);
    }

    override fun onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.command.CommandActivity","onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.CommandActivity","onResume",true);
        super.onResume()
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.CommandActivity","onResume",false);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.CommandActivity","onWindowFocusChanged",true);
        super.onWindowFocusChanged(hasFocus);
    }
}
