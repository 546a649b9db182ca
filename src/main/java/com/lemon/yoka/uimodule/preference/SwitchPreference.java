/*
 * Settings row with an image-button toggle whose on state is the button's selected flag. Callers
 * may set checked, tag, listener and tip flag before the row is bound; onBindView copies them onto
 * the freshly found views, and the setters also push them straight to the button once it exists. A
 * tap lands in onClick, which flips the selection, stores it and notifies the SwitchListener with
 * the button and the new state.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.common.config3.AccessibilityUtil;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchPreference extends Preference implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first onBindView; the setters check it so they also work before binding.
     */
    ImageButton switchButton;
    /**
     * Cached state used while no button is bound; isChecked refreshes it from the button.
     */
    boolean checked = false;
    View.OnClickListener clickListener;
    String mTag;
    SwitchListener switchListener;
    ImageView tipImage;
    /**
     * Read only in onBindView and written through setTipVisibleFlag, not through setTipVisible.
     */
    boolean tipVisible;

    public SwitchPreference(Context context) {
        this(context, null);
    }

    public SwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R2.layout.layout_switch_preference);
    }

    @Override
    public void onBindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9146, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9146, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onBindView(view);
        switchButton = (ImageButton) view.findViewById(R2.id.switch_btn);
        // Cached state is reapplied because the list may hand over a new or recycled row view.
        switchButton.setSelected(checked);
        switchButton.setTag(mTag);
        switchButton.setOnClickListener(clickListener);
        view.setVisibility(View.VISIBLE);
        tipImage = (ImageView) view.findViewById(R2.id.switch_pre_iv_tip);
        if (tipVisible) {
            tipImage.setVisibility(View.VISIBLE);
        } else {
            tipImage.setVisibility(View.INVISIBLE);
        }
        // Replaces the clickListener set just above, so taps on the button reach this preference's
        // onClick.
        this.switchButton.setOnClickListener(this);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        // Gives the switch an accessibility label built from the row title, e.g. a title of Sound
        // yields settings_Sound.
        AccessibilityUtil.setDescription(this.switchButton, "settings_" + title.getText().toString());
    }

    public void setChecked(boolean checked) {
        // The boolean is boxed as a Byte for the patch call, while the declared parameter type
        // stays boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9147, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9147, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.switchButton != null) {
            this.switchButton.setSelected(checked);
        }
        this.checked = checked;
    }

    public boolean isChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9148, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9148, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Once bound, the button is the source of truth, so the cache is synced from it before
        // returning.
        if (this.switchButton != null) {
            this.checked = this.switchButton.isSelected();
        }
        return this.checked;
    }

    public void setClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9149, new Class[]{View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9149, new Class[]{View.OnClickListener.class}, Void.TYPE);
            return;
        }
        // Applies at once if bound and is stored so the next onBindView installs it, where this
        // preference then takes over as the button's listener.
        if (this.switchButton != null) {
            this.switchButton.setOnClickListener(listener);
        }
        this.clickListener = listener;
    }

    /**
     * Stores the tag put on the button and the listener that onClick notifies; the tag travels
     * with the button view passed to onSwitched.
     */
    public void setTagAndListener(SwitchListener listener, String tag) {
        if (PatchProxy.isSupport(new Object[]{listener, tag}, this, changeQuickRedirect, false, 9150, new Class[]{SwitchListener.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener, tag}, this, changeQuickRedirect, false, 9150, new Class[]{SwitchListener.class, String.class}, Void.TYPE);
            return;
        }
        if (this.switchButton != null) {
            this.switchButton.setTag(tag);
        }
        this.mTag = tag;
        this.switchListener = listener;
    }

    public void setTipVisible(boolean tipVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(tipVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9151, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(tipVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9151, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Before the first bind there is no image to change, and since tipVisible is not updated
        // here the call leaves no lasting effect.
        if (this.tipImage == null) {
            return;
        }
        if (tipVisible) {
            this.tipImage.setVisibility(View.VISIBLE);
        } else {
            this.tipImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Click tracking runs before the patch check, so it fires even when a patch replaces the
        // handler.
        ClickInstrumentation.onClick(v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9152, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9152, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The button is bound here because this listener is only installed in onBindView. Flipping
        // selected and then calling setChecked keeps the cache equal to the button: false becomes
        // true, and onSwitched receives true.
        this.switchButton.setSelected(!this.switchButton.isSelected());
        setChecked(this.switchButton.isSelected());
        if (this.switchListener != null) {
            this.switchListener.onSwitched(this.switchButton, this.switchButton.isSelected());
        }
    }

    /**
     * Takes effect at the next onBindView; a tip image already on screen is not touched.
     */
    public void setTipVisibleFlag(boolean visibleFlag) {
        this.tipVisible = visibleFlag;
    }

    /**
     * Called only from onClick on a user tap; setChecked from code does not trigger it.
     */
    public interface SwitchListener {
        void onSwitched(View view, boolean selected);
    }
}
