/*
 * TextPreference variant that adds a tip image and a line bar to the row. onBindView runs the
 * parent binding, then shows the line bar unless the row's key matches the key given to
 * setLineConfig, in which case lineVisible decides. The tipShown flag survives rebinding:
 * setTipShown records it and posts the visibility change, and onBindView reapplies it.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipPreference extends TextPreference {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View lineBar;
    private String lineKey;
    private boolean lineVisible;
    ImageView tipView;
    boolean tipShown;

    public TipPreference(Context context) {
        this(context, null);
    }

    public TipPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.tipShown = false;
    }

    @Override
    public void onBindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9164, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9164, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onBindView(view);
        this.tipView = (ImageView) view.findViewById(R2.id.iv_tip);
        this.lineBar = view.findViewById(R2.id.app_line_bar);
        // TextUtils.equals treats two nulls as equal, so a row with no key and no setLineConfig
        // call takes this branch and lineVisible, false by default, hides the bar. Example:
        // setLineConfig(true, "a") shows the bar on a row keyed "a"; a row keyed "b" shows it
        // regardless.
        if (TextUtils.equals(getKey(), this.lineKey)) {
            if (this.lineVisible) {
                this.lineBar.setVisibility(View.VISIBLE);
            } else {
                this.lineBar.setVisibility(View.GONE);
            }
        } else {
            this.lineBar.setVisibility(View.VISIBLE);
        }
        // Reapplies the recorded tip state to the new tipView; the change is posted, so it lands
        // after binding returns.
        setTipShown(this.tipShown);
    }

    public void setTipShown(boolean shown) {
        if (PatchProxy.isSupport(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9165, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(shown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9165, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Both branches post to the main looper; before binding tipView is null, so only the flag
        // is kept until onBindView reapplies it.
        if (shown) {
            this.tipShown = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9166, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9166, new Class[0], Void.TYPE);
                    } else if (TipPreference.this.tipView != null) {
                        TipPreference.this.tipView.setVisibility(View.VISIBLE);
                    }
                }
            });
            return;
        }
        this.tipShown = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9167, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9167, new Class[0], Void.TYPE);
                } else if (TipPreference.this.tipView != null) {
                    TipPreference.this.tipView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Read only in onBindView, so a row already shown keeps its line until it is rebound.
     */
    public void setLineConfig(boolean visible, String key) {
        this.lineVisible = visible;
        this.lineKey = key;
    }
}
