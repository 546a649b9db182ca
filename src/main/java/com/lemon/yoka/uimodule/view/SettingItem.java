/*
 * A settings row built from XML attributes: the constructor inflates a fixed child layout into
 * this RelativeLayout, reads the styled attributes, and decides which texts, right-side control
 * and divider to show. Exactly one of a select button, a toggle switch or an arrow is made
 * visible. Text and colour can change later through the public methods. The toggle's checked state
 * and the select button's selected state are mirrored in fields. Their getters re-read the live
 * widget when it exists and fall back to the mirrored value otherwise.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于设置的控件
 */
public class SettingItem extends RelativeLayout {
    /**
     * Robust hook read by each PatchProxy check below; while it is null, isSupport returns false
     * and every method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SettingItem";

    private TextView tipsView;
    private ImageView tipIcon;
    private TextView titleView;
    private TextView subtitleView;
    private ToggleButton toggleSwitch;
    private Button chooseButton;
    private ImageView dividerLine;
    private ImageView arrowView;

    /**
     * The title and tips text come from XML and are kept after construction; only the tips can
     * change later, through setItemTipsText.
     */
    private String title;
    private String subTips;
    /**
     * Last value written to or read from the select button, returned by isCheckButtonSelected when
     * chooseButton is null.
     */
    private boolean checkButtonSelected;
    /**
     * Last value written to or read from the toggle, returned by isToggleChecked when toggleSwitch
     * is null.
     */
    private boolean checked;

    public SettingItem(Context context)
    {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the children directly to the item, so the
        // findViewById calls below must come after this line or they return null.
        LayoutInflater.from(context).inflate(
            R2.layout.item_cameara_setting, this);

        titleView = (TextView) findViewById(R2.id.tv_item_title);
        subtitleView = (TextView) findViewById(R2.id.tv_item_subtitle);
        toggleSwitch = (ToggleButton) findViewById(R2.id.toggle_btn_switch);
        chooseButton = (Button) findViewById(R2.id.btn_choose_item);
        dividerLine = (ImageView) findViewById(R2.id.iv_divider_line);
        arrowView = (ImageView) findViewById(R2.id.iv_item_arrow);
        tipIcon = (ImageView) findViewById(R2.id.iv_tip);
        tipsView = (TextView) findViewById(R2.id.tv_tips);

        // Every attribute read inside the try falls back to its default when it is absent, and the
        // finally block recycles the TypedArray even if a cast or setter throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R2.StyleableIds.SettingItem, defStyleAttr, 0);
        try
        {
            title = ta.getString(R2.StyleableIds.SettingItem_setting_item_title);
            subTips = ta.getString(R2.StyleableIds.SettingItem_setting_sub_tips);
            String subtitle = ta.getString(R2.StyleableIds.SettingItem_subtitle);
            boolean isCheck = ta.getBoolean(R2.StyleableIds.SettingItem_isCheck,false);
            boolean isDivider = ta.getBoolean(R2.StyleableIds.SettingItem_isDivider, true);
            boolean isSwitch = ta.getBoolean(R2.StyleableIds.SettingItem_isSwitch,false);
            int titleMarginLeft = ta.getDimensionPixelSize(R2.StyleableIds.SettingItem_titleMarginLft, 0);
            // The default of 6 is taken as raw pixels, not dp, because getDimensionPixelSize
            // returns its default unconverted.
            int subTitleMarginTop = ta.getDimensionPixelSize(R2.StyleableIds.SettingItem_subTitleMarginTop, 6);
            ta.getDimensionPixelSize(R2.StyleableIds.SettingItem_toggleMarginRight, 0);

            //调整 arrow的位置
            LayoutParams arrowParams = (LayoutParams)arrowView.getLayoutParams();
            // The arrow's right margin reuses the title's left inset, so a titleMarginLft of 16px
            // pads both edges of the row by 16px.
            arrowParams.setMargins(0,0,titleMarginLeft,0);
            arrowView.setLayoutParams(arrowParams);

            //设置Tips的文案
            if (!TextUtils.isEmpty(subTips))
            {
                // Tips set in XML appear only when non-empty; otherwise they are GONE and take no
                // space.
                tipsView.setVisibility(VISIBLE);
                tipsView.setText(subTips);
            }
            else
            {
                tipsView.setVisibility(GONE);
            }

            //设置subTitle的文案
            if (StringUtils.isEmpty(subtitle))
            {
                // A missing or empty subtitle is GONE, so its top margin is never applied.
                subtitleView.setVisibility(GONE);
            }
            else
            {
                //调整subTitle的位置
                LinearLayout.LayoutParams subTitleParams = (LinearLayout.LayoutParams)subtitleView.getLayoutParams();
                // The cast requires the subtitle's parent in the inflated layout to be a
                // LinearLayout, or a ClassCastException is thrown; the subtitle shares the title's
                // left inset.
                subTitleParams.setMargins(titleMarginLeft,subTitleMarginTop,0,0);
                subtitleView.setLayoutParams(subTitleParams);

                subtitleView.setVisibility(VISIBLE);
                // Concatenating with an empty string turns a null subtitle into the text "null",
                // although this branch only runs for a non-empty one.
                subtitleView.setText(subtitle + "");
            }

            //调整title的位置
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams)titleView.getLayoutParams();
            titleParams.setMargins(titleMarginLeft,0,0,0);
            titleView.setLayoutParams(titleParams);

            //设置title的文案
            titleView.setText(title + "");

            //判断是显示toogle开关，还是勾选button，还是右边的箭头
            if (isCheck)
            {
                // isCheck is tested first, so an item with both isCheck and isSwitch set shows
                // only the select button.
                chooseButton.setVisibility(VISIBLE);
                toggleSwitch.setVisibility(GONE);
                arrowView.setVisibility(GONE);
            }
            else if (isSwitch)
            {
                chooseButton.setVisibility(GONE);
                toggleSwitch.setVisibility(VISIBLE);
                arrowView.setVisibility(GONE);
            }
            else
            {
                // With neither flag set, the row shows the navigation arrow.
                chooseButton.setVisibility(GONE);
                toggleSwitch.setVisibility(GONE);
                arrowView.setVisibility(VISIBLE);
            }

            //判断是否有分割线
            if (isDivider)
            {
                // isDivider defaults to true, so the line is hidden only when the XML sets it to
                // false.
                dividerLine.setVisibility(VISIBLE);
            }
            else
            {
                dividerLine.setVisibility(GONE);
            }
        }
        finally
        {
            ta.recycle();
        }
    }


    /**
     * Hides the right-side controls. The arrow becomes INVISIBLE rather than GONE, so it keeps its
     * space and the title and tips do not shift.
     */
    public void hideControls(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9625, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9625, new Class[0], Void.TYPE);
            return;
        }
        this.chooseButton.setVisibility(GONE);
        this.toggleSwitch.setVisibility(GONE);
        this.arrowView.setVisibility(INVISIBLE);
    }


    /**
     * 设置切换开关的值
     */
    public void setToggleChecked(boolean checked) {
        // Setting the toggle fires any listener registered through setOnToggleSwitchChangeListener
        // if the state actually changes, as CompoundButton does, so callers must guard against
        // reacting to their own update.
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9626, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9626, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (toggleSwitch != null) {
            toggleSwitch.setChecked(checked);
        }

        // The field is updated even when toggleSwitch is null, so isToggleChecked still returns
        // the value set here.
        this.checked = checked;
    }

    /**
     * 获取切换开关的值
     */
    public boolean isToggleChecked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9627, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9627, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (toggleSwitch != null) {
            // A user tap changes the widget without touching the field, so the widget is read
            // first to return the current state and to refresh the cache.
            checked = toggleSwitch.isChecked();
        }
        return checked;
    }

    /**
     * 设置勾选按钮
     */
    public void setCheckButtonSelected(boolean isSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9628, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9628, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (chooseButton != null) {
            // Selection here is the View selected state, not a checked state, and it drives the
            // button's selector drawable.
            chooseButton.setSelected(isSelected);
        }

        checkButtonSelected = isSelected;
    }

    /**
     * 获取勾选按钮
     */
    public boolean isCheckButtonSelected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9629, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9629, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (chooseButton != null) {
            // The selected state is read back from the button, so a click handler that toggles
            // setSelected is reflected here.
            checkButtonSelected = chooseButton.isSelected();
        }
        return checkButtonSelected;
    }

    /**
     * 设置开关监听
     */
    public void setOnToggleSwitchChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (PatchProxy.isSupport(new Object[]{onCheckedChangeListener}, this, changeQuickRedirect, false, 9630, new Class[]{CompoundButton.OnCheckedChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onCheckedChangeListener}, this, changeQuickRedirect, false, 9630, new Class[]{CompoundButton.OnCheckedChangeListener.class}, Void.TYPE);
            return;
        }
        if (toggleSwitch != null) {
            // Passing null removes the current listener; only one listener is held at a time.
            toggleSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * 设置勾选按钮监听
     */
    public void setOnSelectCheckListener(OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false, 9631, new Class[]{OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, 9631, new Class[]{OnClickListener.class}, Void.TYPE);
            return;
        }
        if (chooseButton != null) {
            // This replaces any earlier click listener on the button; clicks on the rest of the
            // row are not covered.
            chooseButton.setOnClickListener(onClickListener);
        }
    }

    public void setTipIconVisible(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9632, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9632, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (show) {
            // GONE rather than INVISIBLE, so hiding the icon frees its space in the layout.
            this.tipIcon.setVisibility(VISIBLE);
        } else {
            this.tipIcon.setVisibility(GONE);
        }
    }

    public void setItemTipsText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9633, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9633, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty text is ignored and the tips view keeps its current text and visibility;
        // non-empty text also makes a GONE tips view visible.
        if (!TextUtils.isEmpty(text) && this.tipsView != null) {
            this.tipsView.setVisibility(VISIBLE);
            this.tipsView.setText(text);
        }
    }

    public void setItemTipTextColor(int color){
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9634, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 9634, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The argument is a resolved ARGB colour value, not a resource id; passing an R.color id
        // would paint the wrong colour.
        tipsView.setTextColor(color);
    }
}
