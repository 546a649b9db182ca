/*
 * Collects menu entries and prompt options into a Bundle and acts as the PromptDialogSpec that
 * opens MenuFragment with it. Entries build up in a list in call order, and that order becomes the
 * row order of the menu. The other setters write straight into the bundle. Only build() copies the
 * list into the bundle under MenuFragment.LIST_KEY, so it must be called after the last addItem,
 * and entries added later are not seen unless build() runs again.
 */
package com.lemon.yoka.uimodule.widget;

import android.os.Bundle;

import com.lemon.yoka.uimodule.activity.FuFragment;
import com.lemon.yoka.uimodule.prompt.PromptDialogSpec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MenuParamsBuilder implements PromptDialogSpec {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared with the fragment through getParams, which returns this same object rather than a
     * copy.
     */
    Bundle params = new Bundle();
    List<MenuFragment.MenuItem> items = new ArrayList<MenuFragment.MenuItem>();

    public void addItem(int id, String text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), text}, this, changeQuickRedirect, false, 9898, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), text}, this, changeQuickRedirect, false, 9898, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // The row gets the default selector color resource.
        items.add(new MenuFragment.MenuItem(id, text));
    }

    /**
     * color must be a color resource id, because MenuFragment resolves it with getColorStateList
     * when the row is drawn.
     */
    public void addItemWithColor(int id, String text, int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), text, new Integer(color)}, this, changeQuickRedirect, false, 9899, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), text, new Integer(color)}, this, changeQuickRedirect, false, 9899, new Class[]{Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        items.add(new MenuFragment.MenuItem(id, text, color));
    }

    /**
     * Stores the negative button's label, bold flag and color under the prompt fragment's string
     * keys.
     */
    public void setNegative(String text, boolean bold, int color) {
        if (PatchProxy.isSupport(new Object[]{text, new Byte(bold ? (byte) 1 : (byte) 0), new Integer(color)}, this, changeQuickRedirect, false, 9900, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, new Byte(bold ? (byte) 1 : (byte) 0), new Integer(color)}, this, changeQuickRedirect, false, 9900, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        params.putString("promptfragment:negative", text);
        params.putBoolean("promptfragment:cancel_bold", bold);
        params.putInt("promtfragment:cancel_color", color);
    }

    public void setPromptTitle(String title, String subTitle) {
        if (PatchProxy.isSupport(new Object[]{title, subTitle}, this, changeQuickRedirect, false, 9901, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, subTitle}, this, changeQuickRedirect, false, 9901, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        params.putString("prompfragment:title", title);
        params.putString("prompfragment:sub_title", subTitle);
    }

    /**
     * Only ever writes false, so once this is called the bottom stays hidden for this builder.
     */
    public void hideBottom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9902, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9902, new Class[0], Void.TYPE);
        } else {
            params.putBoolean("promptfragment:needshowbottom", false);
        }
    }

    public PromptDialogSpec build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9903, new Class[0], PromptDialogSpec.class)) {
            return (PromptDialogSpec) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9903, new Class[0], PromptDialogSpec.class);
        }
        // Takes a snapshot of the current list as an array. Calling build() again after more
        // addItem calls overwrites the stored array under the same key.
        params.putParcelableArray(MenuFragment.LIST_KEY, items.toArray(new MenuFragment.MenuItem[1]));
        return this;
    }


    @Override
    public Class<? extends FuFragment> getFragmentClass() {
        return MenuFragment.class;
    }

    @Override
    public Bundle getParams() {
        return params;
    }
}
