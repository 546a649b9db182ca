/*
 * Shows the string extra "text" from its launching intent in a single TextView on the
 * activity_simple_text layout. Its lifecycle methods are wrapped in APM trace calls, with true on
 * entry and false on exit.
 */
package com.lemon.yoka.command;

import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.activity.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleTextActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The page action and the opening trace run before the PatchProxy check, so they are
        // recorded even when the body is diverted.
        PageInstrumentation.onAction("com.lemon.yoka.command.SimpleTextActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.SimpleTextActivity", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5990, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5990, new Class[]{Bundle.class}, Void.TYPE);
            // The closing trace is repeated here because this early return skips the one at the
            // end of the method.
            ActivityInstrumentation.onTrace("com.lemon.yoka.command.SimpleTextActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        TextView tvSimpleText = (TextView) findViewById(R.id.tv_simple_text);
        // Both the intent and its extras are checked first; without extras, the text view keeps
        // whatever text the layout gives it.
        if (getIntent() != null && getIntent().getExtras() != null) {
            tvSimpleText.setText(getIntent().getExtras().getString("text"));
        }
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.SimpleTextActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.command.SimpleTextActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.SimpleTextActivity", "onResume", true);
        // super.onResume runs between the two trace calls, so the base activity's resume work
        // falls inside the traced span.
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.SimpleTextActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.command.SimpleTextActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
