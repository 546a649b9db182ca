/*
 * A settings row that can swap its trailing arrow for a progress spinner and can show a tip icon.
 * The constructor points the row at its own layout. Each time the row is bound, onBindView looks
 * up the three child views and reapplies the remembered loading flag to the tip icon.
 * setProgressVisible works on the cached views directly, so it relies on a bind having happened
 * first. setTipVisible also records its flag, so a later bind restores the tip state.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 带有ProgressBar的Preference
 */

public class ProgressPreference extends Preference {

    /**
     * When a patch is set here, PatchProxy runs it in place of each method body below, and the
     * method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    ProgressBar progressBar;
    ImageView nextIcon, tipIcon;
    /**
     * Remembered tip state. It outlives a single bound view because onBindView feeds it back into
     * setTipVisible.
     */
    boolean loading = false;

    public ProgressPreference(Context context) {
        this(context, null);
    }

    public ProgressPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain pb_progressing, iv_next and iv_tip, because onBindView casts
        // whatever it finds under those ids.
        setLayoutResource(R.layout.layout_progress_preference);
    }

    @Override
    public void onBindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9136, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9136, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onBindView(view);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progressing);
        nextIcon = (ImageView) view.findViewById(R.id.iv_next);
        tipIcon = (ImageView) view.findViewById(R.id.iv_tip);
        // Reapplies the last tip state to the freshly bound view. The change lands on the next
        // main-loop turn, because setTipVisible posts it.
        setTipVisible(loading);
        view.setVisibility(View.VISIBLE);
    }

    public void setProgressVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9137, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9137, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The spinner and the arrow are shown alternately. INVISIBLE rather than GONE keeps both
        // slots in the layout, so the row does not shift when they swap.
        progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        nextIcon.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    public void setTipVisible(final boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9138, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9138, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The flag changes at once, but the visibility change is posted to the main looper, so
        // callers on any thread reach the view on the UI thread. If the row is not bound yet,
        // tipIcon is null and only the flag is kept; onBindView applies it later.
        if (visible) {
            loading = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9139, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9139, new Class[0], Void.TYPE);
                    } else if (tipIcon != null) {
                        tipIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            loading = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9140, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9140, new Class[0], Void.TYPE);
                    } else if (tipIcon != null) {
                        tipIcon.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
}
