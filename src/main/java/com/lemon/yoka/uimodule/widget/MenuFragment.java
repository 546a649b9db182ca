/*
 * Shows a list of menu entries inside the PromptFragment2 frame and hands the chosen entry's id
 * back to the caller. The entries arrive as a Parcelable array of MenuItem under LIST_KEY in the
 * fragment arguments, which MenuParamsBuilder fills. onContentViewCreated unpacks them and gives
 * them to MenuItemAdapter, which draws each row with its text and color resource. A row tap calls
 * setResultWithData with RESULT_OK and a bundle holding all the original arguments plus the item's
 * id under RESULT_KEY. The negative action sets RESULT_CANCELED instead.
 */
package com.lemon.yoka.uimodule.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.InvalidParameterException;

public class MenuFragment extends PromptFragment2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String LIST_KEY = "menufragment:list";
    public static final String RESULT_KEY = "menufragment:result";
    /**
     * Filled from the arguments in onContentViewCreated. The item click listener indexes it by
     * list position, so it must keep the same order as the adapter.
     */
    MenuItem[] menuItems;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 9894, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 9894, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // Copies every argument into the result so the caller can read its own request
            // parameters alongside the choice. For example, tapping the second row of items with
            // ids 7 and 9 puts 9 under RESULT_KEY.
            Bundle bundle = new Bundle();
            bundle.putAll(MenuFragment.this.getArguments());
            bundle.putInt(RESULT_KEY, menuItems[position].id);

            setResultWithData(Activity.RESULT_OK, bundle);
            finish();
        }
    };

    @Override
    public int getContentLayoutRes() {
        return R2.layout.layout_menu_fragment;
    }

    @Override
    public void onContentViewCreated(FrameLayout contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 9892, new Class[]{FrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 9892, new Class[]{FrameLayout.class}, Void.TYPE);
            return;
        }
        ListView listView = contentView.findViewById(R2.id.lv_menu_fargment);

        Bundle bundle = getArguments();

        // Each element is cast to MenuItem, so the array must hold only MenuItem objects or a
        // ClassCastException is thrown.
        if (bundle != null) {
            Parcelable[] items = bundle.getParcelableArray(LIST_KEY);
            if (items != null) {
                menuItems = new MenuItem[items.length];
                for (int i = 0; i < items.length; i++) {
                    menuItems[i] = (MenuItem) items[i];
                }
            }
        }
        // Missing arguments or a missing LIST_KEY entry stop the fragment with an exception
        // instead of showing an empty list.
        if (bundle == null || menuItems == null) {
            throw new InvalidParameterException("no list parms for MenuFragment");
        }

        String[] list = new String[menuItems.length];
        for (int i = 0; i < list.length; i++)
            list[i] = menuItems[i].text;
        listView.setAdapter(new MenuItemAdapter(getActivity(), menuItems));
        listView.setOnItemClickListener(itemClickListener);
        Logger2.i("initView", "true");
    }

    @Override
    public void onNegativeClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9893, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9893, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling sends no data, so the caller gets only RESULT_CANCELED, without an id or the
        // original arguments.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Left empty. The menu finishes only through a row tap or the negative action.
     */
    @Override
    public void onPositiveClick() {
    }

    /**
     * One menu entry. id is what the caller gets back as the result and text is the row label.
     * textColor is a color resource id, not a packed ARGB value, because getView resolves it with
     * getColorStateList.
     */
    public static class MenuItem implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int id;
        public String text;
        public int textColor;

        public MenuItem(int id, String text, int color) {
            this.id = id;
            this.text = text;
            this.textColor = color;
        }

        /**
         * Sets textColor to the text_color_selector color resource by default.
         */
        public MenuItem(int id, String text) {
            this.id = id;
            this.text = text;
            this.textColor = R2.color.text_color_selector;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: int, String, int. If one
         * side changes without the other, the values are misread.
         */
        private MenuItem(Parcel parcel) {
            this.id = parcel.readInt();
            this.text = parcel.readString();
            this.textColor = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel pc, int flags) {
            if (PatchProxy.isSupport(new Object[]{pc, new Integer(flags)}, this, changeQuickRedirect, false, 9895, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pc, new Integer(flags)}, this, changeQuickRedirect, false, 9895, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            pc.writeInt(id);
            pc.writeString(text);
            pc.writeInt(textColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<MenuItem> CREATOR =
                new Creator<MenuItem>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public MenuItem[] newArray(int size) {
                        return new MenuItem[size];
                    }

                    @Override
                    public MenuItem createFromParcel(Parcel p) {
                        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 9896, new Class[]{Parcel.class}, MenuItem.class)) {
                            return (MenuItem) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 9896, new Class[]{Parcel.class}, MenuItem.class);
                        }
                        return new MenuItem(p);
                    }
                };
    }

    /**
     * An inner class, so getView resolves colors through the enclosing fragment's resources.
     */
    class MenuItemAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context mContext;
        MenuItem[] items;
        final String TAG = "MenuItemAdapter";

        public MenuItemAdapter(Context context, MenuItem[] items) {
            this.mContext = context;
            this.items = items;
        }

        public int getCount() {
            return items.length;
        }

        /**
         * Returns null for out-of-range positions instead of throwing.
         */
        public Object getItem(int position) {
            if (position < 0 || position >= this.items.length)
                return null;

            return items[position];
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9897, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 9897, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            if (position < 0 || position >= this.items.length)
                return null;

            // Rows are recycled. A new row is inflated and its TextView cached in a ViewHolder tag
            // only when convertView is null. Otherwise the cached holder is reused and only the
            // text and color are set again.
            MenuItem item = (MenuItem) items[position];
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R2.layout.layout_menu_fragment_item, parent, false);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R2.id.tv_menu_fragment_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleView.setText(item.text);
            // The color is resolved on every bind, so a recycled row never keeps the previous
            // item's color. A textColor that is not a color resource id fails here, not when the
            // item was built.
            ColorStateList colors = getResources().getColorStateList(item.textColor);
            if (colors != null) {
                holder.titleView.setTextColor(colors);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView titleView;
        }
    }
}
