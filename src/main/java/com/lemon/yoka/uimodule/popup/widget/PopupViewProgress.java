/*
 * A ProgressBar driven by a ProgressModel. newInstance inflates it from a layout, and the
 * inflation constructor fixes the maximum at 100. setViewData lets the model lay out the view and
 * registers a listener on the model. Each value the model reports is treated as a fraction of the
 * maximum and turned into an integer position. Every method checks PatchProxy first and returns
 * through accessDispatch when a replacement is registered.
 */
package com.lemon.yoka.uimodule.popup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.popup.PopupItemView;
import com.lemon.yoka.uimodule.popup.model.ProgressModel;
import com.lemon.yoka.uimodule.popup.model.TextModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PopupViewProgress extends ProgressBar implements PopupItemView<ProgressModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ProgressModel holder;

    /**
     * A null root leaves the layout root's layout_ attributes unapplied. That root must be a
     * PopupViewProgress for the cast to hold.
     */
    public static PopupViewProgress newInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9123, new Class[]{Context.class}, PopupViewProgress.class)) {
            return (PopupViewProgress) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9123, new Class[]{Context.class}, PopupViewProgress.class);
        }
        return (PopupViewProgress) LayoutInflater.from(context).inflate(R2.layout.popup_view_progress, null);
    }

    public PopupViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        // onProgress scales against getMax(), so changing this value changes how a reported
        // fraction maps onto the bar.
        setMax(100);
    }

    @Override
    public void setViewData(ProgressModel holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 9124, new Class[]{ProgressModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 9124, new Class[]{ProgressModel.class}, Void.TYPE);
            return;
        }
        this.holder = holder;
        bindHolder(holder);
    }

    private void bindHolder(ProgressModel progressModel) {
        if (PatchProxy.isSupport(new Object[]{progressModel}, this, changeQuickRedirect, false, 9125, new Class[]{ProgressModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{progressModel}, this, changeQuickRedirect, false, 9125, new Class[]{ProgressModel.class}, Void.TYPE);
            return;
        }
        progressModel.applyLayout(this);
        bindAttacher(progressModel.label);

        // The view registers itself with the model, so the bar moves only when the model calls
        // this listener.
        progressModel.setListener(new ProgressModel.ProgressListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(float progress) {
                // Uses else instead of an early return, with the same effect as the other methods.
                if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 9126, new Class[]{Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 9126, new Class[]{Float.TYPE}, Void.TYPE);
                } else {
                    // The int cast truncates, so 0.425 gives 42 and 0.999 gives 99; only a full 1
                    // reaches 100. ProgressBar.setProgress clamps values outside 0 to max.
                    setProgress((int) (getMax() * progress));
                }
            }
        });
    }

    private void bindAttacher(TextModel label) {

    }

    @Override
    public View getView() {
        return this;
    }
}
