/*
 * A bottom menu overlay. It inflates a layout with a mask, a content panel, a cancel label and a
 * RecyclerView, starts out GONE, and slides the panel in and out with 100 ms animations. Callers
 * fill menuItems with (text, color, id) entries, and MenuAdapter renders them. Tapping an item
 * hides the menu with finish=true and reports the item's id to OnMenuItemClickListener. Touching
 * the mask or the cancel label hides it with finish=false. Only after the hide animation ends does
 * the view go GONE and OnMenuHideListener learn whether an item click caused the hide.
 */
package com.lemon.yoka.uimodule.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用底部菜单
 */
public class CommonMenu extends FrameLayout{

    private static final String TAG = "CommonMenu";

    Context mContext;
    OnMenuItemClickListener commonMenuListener;
    OnMenuHideListener menuHideListener;

    View maskView;
    RelativeLayout contentLayout;
    TextView cancelView;

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    MenuAdapter adapter;

    Animation showAnimation;
    Animation hideAnimation;

    /**
     * The adapter's backing list, in insertion order; each entry carries its own id and text
     * color.
     */
    List<MenuItem> menuItems;
    /**
     * Used for items added without an explicit color, through addItem or the two-argument MenuItem
     * constructor.
     */
    ColorStateList defaultTextColor;

    public CommonMenu(@NonNull Context context) {
        this(context, null);
    }

    public CommonMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMenu(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        LayoutInflater.from(mContext).inflate(R2.layout.layout_common_menu, this);

        maskView = findViewById(R2.id.view_common_menu_empty);
        contentLayout = (RelativeLayout) findViewById(R2.id.rl_common_menu_content);
        cancelView = (TextView) findViewById(R2.id.tv_common_menu_cancel);
        recyclerView = (RecyclerView) findViewById(R2.id.rv_common_menu);

        // reverseLayout=true draws position 0 at the bottom edge, so the first item added sits
        // lowest and later items stack above it.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,true);
        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        defaultTextColor = ContextCompat.getColorStateList(mContext, R2.ColorRes2.text_black_selector);

        maskView.setOnTouchListener(maskTouchListener);
        cancelView.setOnClickListener(cancelClickListener);

        showAnimation = AnimationUtils.loadAnimation(mContext, R2.AnimRes.anim_bottom_show);
        // The fixed 100 ms replaces whatever duration the animation resource declares; the same
        // holds for the hide animation.
        showAnimation.setDuration(100);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R2.AnimRes.anim_bottom_hide);
        hideAnimation.setDuration(100);

        menuItems = new ArrayList<>();

        // Hidden until show() is called.
        setVisibility(View.GONE);

        // A default label; setCancelText can replace it at any time.
        setCancelText(mContext.getString(R2.string.str_cancel));
    }

    public void setCommonMenuLsn(OnMenuItemClickListener lsn){
        commonMenuListener = lsn;
    }

    public void setMenuHideLsn(OnMenuHideListener menuHideLsn){
        menuHideListener = menuHideLsn;
    }

    /**
     * 添加菜单
     * @param content
     * @param id
     */
    public void addItem(String content, int id) {
        // Unlike addWarnItem, neither this nor addColoredItem checks for a duplicate id or
        // notifies the adapter, so the new entry appears when the adapter next refreshes.
        addColoredItem(content, defaultTextColor, id);
    }

    public void addColoredItem(String content, ColorStateList colorStateList, int id) {
        MenuItem menuItem = new MenuItem(content, colorStateList, id);
        menuItems.add(menuItem);
    }

    public void addWarnItem(String content, int id) {

        // 不能重复加
        for (MenuItem menuItem : menuItems) {
            // Any existing item with the same id makes this a no-op; calling addWarnItem("Delete",
            // 3) twice leaves one item.
            if (menuItem.itemId == id) {
                return;
            }
        }

        ColorStateList colorStateList = ContextCompat.getColorStateList(mContext, R2.ColorRes2.warn_text_color_selector);
        MenuItem menuItem = new MenuItem(content, colorStateList, id);
        menuItems.add(menuItem);
        adapter.notifyDataSetChanged();
    }

    public void removeItem(int id) {
        for (MenuItem menuItem : menuItems) {
            if (menuItem.itemId == id) {
                // Only the first item with a matching id is removed. Breaking right after the
                // removal stops the for-each from advancing over the changed list, which would
                // throw ConcurrentModificationException.
                menuItems.remove(menuItem);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    public void setCancelText(String content) {
        cancelView.setText(content);
    }

    /**
     * 收起
     */
    public void hide() {
        // Dismissal through the mask or the cancel label, so the hide listener gets finish=false.
        hideAnimated(false);
    }

    /**
     * 收起
     * @param finish 是否因点击菜单项而收起
     */
    public void hideAnimated(final boolean finish) {

        // Clearing first cancels any running show or hide, so the new animation starts from its
        // beginning.
        contentLayout.clearAnimation();
        // The listener is replaced on each call, so only the most recent finish flag reaches
        // notifyMenuHidden.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only once the slide-out completes; setting it earlier would cut the
                // animation off.
                setVisibility(View.GONE);
                notifyMenuHidden(finish);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(hideAnimation);
    }

    void notifyMenuHidden(boolean finish) {
        if(menuHideListener != null){
            menuHideListener.onMenuHidden(finish);
        }
    }

    public void show() {
        contentLayout.clearAnimation();
        contentLayout.startAnimation(showAnimation);
        setVisibility(View.VISIBLE);
    }


    OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };

    View.OnTouchListener maskTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN hides the menu and consumes the event. Other actions return false
            // and are left to other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hide();
                return true;
            }
            return false;
        }
    };


    class MenuAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the explicit LayoutParams on the next lines make each
            // row fill the list's width.
            View view = View.inflate(mContext, R2.layout.common_menu_item, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            return new MenuViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder menuHolder = (MenuViewHolder) holder;
            MenuItem menuItem = menuItems.get(position);
            // A null entry is logged and skipped, leaving the holder with whatever it showed
            // before.
            if(menuItem == null){
                Logger2.error(TAG, "menu item is null");
                return ;
            }
            menuHolder.titleView.setText(menuItem.content);
            menuHolder.titleView.setTextColor(menuItem.textColor);
            // The listener captures the item's id rather than its adapter position, so removals do
            // not change which id a row reports.
            menuHolder.titleView.setOnClickListener(new MenuItemClickListener(menuItem.itemId));
        }

        @Override
        public int getItemCount() {
            return menuItems != null ? menuItems.size() : 0;
        }

        class MenuViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R2.id.tv_common_menu_item);
            }
        }

        class MenuItemClickListener implements OnClickListener {
            int itemId;

            public MenuItemClickListener(int index) {
                itemId = index;
            }

            @Override
            public void onClick(View v) {
                // The hide animation is started before the callback runs, so onItemClick fires at
                // once, before the menu is GONE and before onMenuHidden(true).
                hideAnimated(true);
                if (commonMenuListener != null) {
                    commonMenuListener.onItemClick(itemId);
                }
            }
        }

    }

    class MenuItem {
        String content;
        int itemId;
        ColorStateList textColor;

        public MenuItem(String content, int id) {
            // Falls back to the menu's default text color.
            this(content, defaultTextColor, id);
        }

        public MenuItem(String content, ColorStateList colorStateList, int id) {
            this.content = content;
            this.textColor = colorStateList;
            this.itemId = id;
        }
    }

    public interface OnMenuItemClickListener{
        void onItemClick(int itemId);
    }

    public interface OnMenuHideListener{
        /**
         * finish is true when an item click triggered the hide and false for the mask, the cancel
         * label or a direct hide().
         */
        void onMenuHidden(boolean finish);
    }

}
