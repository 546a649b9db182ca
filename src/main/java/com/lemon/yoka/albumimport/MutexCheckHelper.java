/*
 * Keeps a group of TwoFaceImageView views mutually exclusive. Registering a view installs a click
 * handler. A click or an init call marks the view with the matching id as selected, clears every
 * other registered view, then reports the id to the OnIdSelectedListener. Selection depends only
 * on comparing view ids, so registration order does not matter, but each view must carry an id.
 */
package com.lemon.yoka.albumimport;

import android.util.SparseArray;
import android.view.View;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.view.TwoFaceImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MutexCheckHelper {
    private static final String TAG = "MutexCheckTextHelper";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Iterated on every selection; a view registered twice appears here twice.
     */
    private List<TwoFaceImageView> textCheckViews = new ArrayList<>();
    /**
     * Indexed by view id; a later view with the same id replaces the earlier entry here, while
     * both stay in the list.
     */
    private SparseArray<TwoFaceImageView> viewsById = new SparseArray<>();
    private OnIdSelectedListener listener;

    public MutexCheckHelper(OnIdSelectedListener listener) {
        this.listener = listener;
    }

    public void register(TwoFaceImageView view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5113, new Class[]{TwoFaceImageView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5113, new Class[]{TwoFaceImageView.class}, Void.TYPE);
            return;
        }
        // Views without an id are logged and skipped, since id comparison is the only way to
        // select them.
        if (view.getId() == View.NO_ID) {
            Logger2.error(TAG, " textCheckView need set id");
            return;
        }
        textCheckViews.add(view);
        viewsById.put(view.getId(), view);
        // setOnClickListener replaces any click listener the view already had.
        view.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The click is reported to instrumentation before the patch check, so it is
                // recorded even when a patch takes over.
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5116, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5116, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Selection is updated before the listener runs, so the listener sees the new
                // state.
                updateSelection(v.getId());
                listener.onIdSelected(v.getId());
            }
        });
    }

    public void init(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5114, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5114, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only views registered before this call are updated, but the listener is notified either
        // way.
        updateSelection(id);
        listener.onIdSelected(id);
    }

    private void updateSelection(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5115, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 5115, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // An id that matches no registered view clears them all, and every view sharing the
        // matched id is selected.
        for (TwoFaceImageView view : textCheckViews) {
            if (view.getId() != id) {
                view.setSelected(false);
            } else {
                view.setSelected(true);
            }
        }
    }
}
