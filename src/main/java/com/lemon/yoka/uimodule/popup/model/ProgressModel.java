/*
 * Describes a progress item by its type, an optional label and a ProgressHolder that the caller
 * passes in and keeps. The caller drives progress through holder.setProgress, which stores the
 * value and notifies the listener that setListener placed inside the holder, so models sharing a
 * holder share its listener.
 */
package com.lemon.yoka.uimodule.popup.model;

import com.lemon.yoka.uimodule.popup.PopupItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressModel extends PopupItemData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_DEFAULT = 0;

    public int type;
    public TextModel label;
    public ProgressHolder holder;

    public ProgressModel(int type, ProgressHolder holder) {
        this.type = type;
        this.holder = holder;
    }

    public void setLabel(TextModel label) {
        this.label = label;
    }

    public void setListener(ProgressListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9104, new Class[]{ProgressListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9104, new Class[]{ProgressListener.class}, Void.TYPE);
            return;
        }
        holder.listener = listener;
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }

    public static class ProgressHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public float progress;

        private ProgressListener listener;

        public void setProgress(float progress) {
            if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 9105, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 9105, new Class[]{Float.TYPE}, Void.TYPE);
                return;
            }
            // progress is stored before the listener runs, so onProgress and later reads of the
            // field agree. listener is used without a null check, so setListener must come before
            // the first setProgress.
            this.progress = progress;
            listener.onProgress(progress);
        }
    }
}
