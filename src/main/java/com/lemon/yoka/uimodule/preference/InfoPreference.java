/*
 * Settings-list row that shows the layout_info_preference layout. onCreateView replaces the base
 * view with a fresh inflation of that layout, and the inherited onBindView then fills it.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InfoPreference extends Preference {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InfoPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InfoPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoPreference(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // If a patch is registered, it supplies the view and the inflation below does not run.
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 9132, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 9132, new Class[]{ViewGroup.class}, View.class);
        }
        super.onCreateView(parent);
        Context mContext = getContext();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the list attaches the returned row itself; parent is
        // passed only so the layout root's params are resolved.
        View mView = inflater.inflate(R2.layout.layout_info_preference, parent, false);
        return mView;
    }
}
