/*
 * Hosts a report menu that is built lazily. The constructor inflates a layout that contains a
 * ViewStub. The first show() inflates that stub, fills the CommonMenu with the labels and codes
 * from setReasons, sets the cancel text and the item-click listener, and then shows the menu.
 * Later show() calls only show the menu that already exists. The shown flag backs isMenuShown.
 */
package com.lemon.yoka.uimodule.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.lemon.yoka.uimodule.R;
import com.lemon.yoka.uimodule.menu.CommonMenu;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedTipOffLayout extends RelativeLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so the cancel string can be read when the menu is first built.
     */
    Context mContext;

    ViewStub menuStub;

    CommonMenu menu;

    /**
     * Labels paired by index with reasonCodes. Both must be set through setReasons before the
     * first show().
     */
    String[] reasons;

    int[] reasonCodes;

    /**
     * Changed only by show() and hide().
     */
    boolean shown = false;


    public FeedTipOffLayout(Context context) {
        this(context, null);
    }

    public FeedTipOffLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedTipOffLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_feed_tip_off, this);
        menuStub = (ViewStub) findViewById(R.id.vs_feed_tip_off);
    }

    /**
     * Both arrays are read only when the menu is first built. Setting them after the first show()
     * does not change the menu.
     */
    public void setReasons (int[] reasonCodes, String[] reasons) {
        this.reasons = reasons;
        this.reasonCodes = reasonCodes;
    }

    public void show(CommonMenu.OnMenuItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9761, new Class[]{CommonMenu.OnMenuItemClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9761, new Class[]{CommonMenu.OnMenuItemClickListener.class}, Void.TYPE);
            return;
        }
        // The menu is built once and stays non-null afterwards. On later calls the new listener is
        // ignored and the first one stays in use.
        if (menuStub != null && menu == null) {
            menuStub.inflate();
            menu = (CommonMenu) this.findViewById(R.id.view_feed_tip_off);
            // The loop runs over reasons.length, so reasonCodes needs at least as many entries.
            // Menu items follow the array order.
            for (int i=0; i<reasons.length; i++) {
                menu.addItem(reasons[i], reasonCodes[i]);
            }
            menu.setCancelText(mContext.getString(R.string.str_cancel));
            menu.setCommonMenuLsn(listener);
        }
        menu.show();
        shown = true;

    }

    /**
     * 设置菜单隐藏监听
     */
    public void setHideMenuLsn(CommonMenu.OnMenuHideListener hideListener) {
        if (PatchProxy.isSupport(new Object[]{hideListener}, this, changeQuickRedirect, false, 9762, new Class[]{CommonMenu.OnMenuHideListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hideListener}, this, changeQuickRedirect, false, 9762, new Class[]{CommonMenu.OnMenuHideListener.class}, Void.TYPE);
            return;
        }
        // The menu exists only after the first show(). Called before that, the listener is
        // dropped.
        if (menu != null) {
            menu.setMenuHideLsn(hideListener);
        }
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9763, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9763, new Class[0], Void.TYPE);
            return;
        }
        // If the menu was never built, hide does nothing and shown keeps its value.
        if (menu != null) {
            shown = false;
            menu.hide();
        }
    }

    public boolean isMenuShown() {
        return shown;
    }
}
