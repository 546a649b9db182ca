/*
 * Turns three text rows (take photo, choose from album, cancel) into calls on one listener. The
 * constructor inflates the menu layout, finds the three rows and registers this view as their
 * click handler. Each click is routed by view id to the matching OnMenuChooseListener method.
 * Until setListener has been called, or after it is given null, clicks are recorded but otherwise
 * do nothing.
 */
package com.lemon.yoka.webjs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.yoka.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MenuChooseLayout extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; each branch in onClick checks it for null, so a missing listener silently drops
     * the click instead of throwing.
     */
    private OnMenuChooseListener listener;
    View menuView;
    TextView photoTakeTv;
    TextView albumChooseTv;
    TextView cancelTv;

    @Override
    public void onClick(View view) {
        ClickInstrumentation.onClick(view);
        // ClickInstrumentation runs before the PatchProxy check, so the click is recorded even
        // when a redirect replaces the rest of the body.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10787, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10787, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Ids other than the three menu rows fall through with no action; only the three rows are
        // given this listener in the constructor.
        switch (view.getId()) {
            case R.id.menu_album_choose_tv:
                if (this.listener != null) {
                    this.listener.onAlbumChoose();
                    break;
                }
                break;
            case R.id.menu_cancle_tv:
                if (this.listener != null) {
                    this.listener.onCancel();
                    break;
                }
                break;
            case R.id.menu_photo_take_tv:
                if (this.listener != null) {
                    this.listener.onTakePhoto();
                    break;
                }
                break;
        }
    }

    public MenuChooseLayout(Context context) {
        this(context, null);
    }

    public MenuChooseLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * All three constructors end here, so every way of creating the view runs the same inflate and
     * wiring steps.
     */
    public MenuChooseLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // menuView refers to this layout itself and the lookups below search its children.
        this.menuView = LayoutInflater.from(context).inflate(R.layout.layout_menu_choose_content, this);
        this.albumChooseTv = (TextView) this.menuView.findViewById(R.id.menu_album_choose_tv);
        this.photoTakeTv = (TextView) this.menuView.findViewById(R.id.menu_photo_take_tv);
        this.cancelTv = (TextView) this.menuView.findViewById(R.id.menu_cancle_tv);
        this.albumChooseTv.setOnClickListener(this);
        this.photoTakeTv.setOnClickListener(this);
        this.cancelTv.setOnClickListener(this);
    }

    /**
     * Replaces any earlier listener, and only the latest one receives clicks.
     */
    public void setListener(OnMenuChooseListener onMenuChooseListener) {
        this.listener = onMenuChooseListener;
    }

    public interface OnMenuChooseListener {
        void onAlbumChoose();

        void onCancel();

        void onTakePhoto();
    }
}
