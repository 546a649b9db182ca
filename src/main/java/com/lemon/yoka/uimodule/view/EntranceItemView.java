/*
 * Builds a settings-style entry row: a layout is inflated into this RelativeLayout, its child
 * views are cached in fields, and XML attributes set the divider margin, icon size and image,
 * title, subtitle and divider visibility once at construction. Callers then change the text, the
 * icon, a secondary sub-tip text and a badge tip at run time. Every badge style is drawn on the
 * same tip TextView by resizing its cached layout params and swapping its background. Each badge
 * or sub-tip change re-anchors the sub-tip, so it sits left of the badge when the badge shows and
 * left of the arrow otherwise.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R;

public class EntranceItemView extends RelativeLayout {

    TextView titleView;
    TextView subTitleView;
    ImageView iconView;
    TextView tipView;
    TextView subTipView;
    View dividerView;
    Context mContext;
    /**
     * Layout params of the tip view, fetched once in init and changed in place by each badge
     * style, then reapplied with setLayoutParams so the new size takes effect.
     */
    RelativeLayout.LayoutParams tipLayoutParams;
    /**
     * Handler bound to the main looper; setTip posts through it so the badge update runs on the UI
     * thread whichever thread calls it.
     */
    Handler mainHandler;

    public EntranceItemView(Context context) {
        this(context, null);
    }

    public EntranceItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EntranceItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet, defStyleAttr);
    }

    /**
     * Reached from every constructor, the shorter ones passing null attributes and style 0. It
     * inflates with this view as root so the row's children attach directly, and it must finish
     * before any setter runs, because every setter uses the fields it fills.
     */
    public void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        mContext = context;
        mainHandler = new Handler(Looper.getMainLooper());
        LayoutInflater.from(mContext).inflate(R.layout.layout_entrance_item, this);
        iconView = findViewById(R.id.iv_layout_entrance_item_icon);
        titleView = findViewById(R.id.tv_layout_entrance_item_title);
        subTitleView = findViewById(R.id.tv_layout_entrance_item_sub_title);
        tipView = findViewById(R.id.tv_layout_entrance_item_tip);
        subTipView = findViewById(R.id.tv_layout_entrance_item_sub_tip);
        dividerView = findViewById(R.id.view_layout_entrance_item_divider);
        tipLayoutParams = (LayoutParams) tipView.getLayoutParams();

        // Attributes missing from the XML fall back to the defaults below: divider margin 0, a 50
        // dp square icon, divider shown, no subtitle, and the layout's own icon image kept.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EntranceItem, defStyleAttr, 0);
        int dividerMargin = typedArray.getDimensionPixelOffset(R.styleable.EntranceItem_dividerMargin, 0);
        LayoutParams dividerLayoutParams = (LayoutParams) dividerView.getLayoutParams();
        dividerLayoutParams.leftMargin = dividerMargin;
        dividerView.setLayoutParams(dividerLayoutParams);

        int iconSize = typedArray.getDimensionPixelSize(R.styleable.EntranceItem_iconSize, FuUtil.dipToPx(50f));
        LayoutParams iconLayoutParams = (LayoutParams) iconView.getLayoutParams();
        iconLayoutParams.width = iconSize;
        iconLayoutParams.height = iconSize;
        iconView.setLayoutParams(iconLayoutParams);

        boolean isShowDivider = typedArray.getBoolean(R.styleable.EntranceItem_isShowDivider, true);
        dividerView.setVisibility(isShowDivider ? View.VISIBLE : View.GONE);

        String title = typedArray.getString(R.styleable.EntranceItem_title);
        titleView.setText(title);

        String subTitle = typedArray.getString(R.styleable.EntranceItem_subTitle);
        // A null or empty subtitle hides its view with GONE so it takes no space.
        if (StringUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setText(subTitle);
        }

        Drawable drawable = typedArray.getDrawable(R.styleable.EntranceItem_iconId);
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
        }

        // Releases the TypedArray; no attribute may be read from it after this.
        typedArray.recycle();
    }

    public void setTitleAndSubTitle(String title, String subTitle) {
        titleView.setText(title);
        subTitleView.setText(subTitle);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setIcon(String url) {
        // A null or empty URL is ignored and the current icon stays; otherwise Glide loads the
        // image asynchronously into the icon view.
        if (!StringUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(iconView);
        }
    }

    public void setSubTip(String subTipText) {
        // Text is set even when empty. The sub-tip's own visibility does not affect
        // updateSubTipLayout, which looks only at the tip view.
        subTipView.setVisibility(StringUtils.isEmpty(subTipText) ? View.GONE : VISIBLE);
        subTipView.setText(subTipText);
        updateSubTipLayout();
    }

    /**
     * Picks the sub-tip's right-hand anchor from the tip's current visibility. A visible tip puts
     * the sub-tip LEFT_OF the tip with a 10 dp gap; otherwise it goes LEFT_OF the arrow with no
     * gap. addRule overwrites the earlier LEFT_OF anchor, so repeated calls switch cleanly between
     * the two.
     */
    void updateSubTipLayout() {
        LayoutParams subTipLayoutParams = (LayoutParams) subTipView.getLayoutParams();
        if (tipView.getVisibility() == VISIBLE) {
            subTipLayoutParams.addRule(LEFT_OF, R.id.tv_layout_entrance_item_tip);
            subTipLayoutParams.rightMargin = FuUtil.dipToPx(10f);
        } else {
            subTipLayoutParams.addRule(LEFT_OF, R.id.iv_layout_entrance_item_arrow);
            subTipLayoutParams.rightMargin = 0;
        }
        subTipView.setLayoutParams(subTipLayoutParams);
    }

    /**
     * tipType: -1 hides the tip, 0 "hot" text, 1 "new" text, 2 red point with count,
     * 3 plain dot, 4 special icon.
     */
    public void setTip(final int tipType, final int count) {
        // The work runs later on the main thread. Visibility is set first inside the runnable so
        // the updateSubTipLayout call at its end sees the new state. A type other than -1 and 0 to
        // 4 shows the tip view but leaves its previous style in place.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                tipView.setVisibility(tipType == -1 ? View.GONE : View.VISIBLE);

                switch (tipType) {
                    case 0:
                        setToSpecialPoint(mContext.getString(R.string.str_tip_hot));
                        break;
                    case 1:
                        setToSpecialPoint(mContext.getString(R.string.str_tip_new));
                        break;
                    case 2:
                        setToRedPointCount(count);
                        break;
                    case 3:
                        setTipAsDot();
                        break;
                    case 4:
                        setToSpecialIcon(R.drawable.icon_new_tip);
                        break;
                    default:
                        break;
                }
                updateSubTipLayout();
            }
        });
    }

    /**
     * An 8 dp square dot with its text cleared.
     */
    void setTipAsDot() {
        tipLayoutParams.width = FuUtil.dipToPx(8f);
        tipLayoutParams.height = FuUtil.dipToPx(8f);
        tipView.setLayoutParams(tipLayoutParams);
        tipView.setText("");
        tipView.setBackgroundResource(R.drawable.ic_prompt);
    }

    /**
     * Counts up to 99 go in a fixed 16 dp circle with the padding removed. Above 99, for example
     * 150, formatCount returns "99+" and the wrap-content pill from setToSpecialPoint is used
     * instead.
     */
    void setToRedPointCount(int count) {
        if (count > 99) {
            setToSpecialPoint(formatCount(count));
        } else {
            tipView.setText(formatCount(count));
            tipView.setPadding(0, 0, 0, 0);
            tipLayoutParams.width = FuUtil.dipToPx(16f);
            tipLayoutParams.height = FuUtil.dipToPx(16f);
            tipView.setLayoutParams(tipLayoutParams);
            tipView.setBackgroundResource(R.drawable.bg_unread_red_point);
        }
    }

    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    /**
     * A pill badge: its width wraps the text plus 7 dp padding on each side, and its height is
     * fixed at 16 dp.
     */
    void setToSpecialPoint(String tipText) {
        tipLayoutParams.width = LayoutParams.WRAP_CONTENT;
        tipLayoutParams.height = FuUtil.dipToPx(16f);
        tipView.setPadding(FuUtil.dipToPx(7f), 0, FuUtil.dipToPx(7f), 0);
        tipView.setLayoutParams(tipLayoutParams);
        tipView.setBackgroundResource(R.drawable.bg_special_tip);
        tipView.setText(tipText);
    }

    /**
     * A fixed 34 by 16 dp image badge. The text is cleared and the drawable is used as the
     * background.
     */
    void setToSpecialIcon(int resId) {
        tipLayoutParams.width = FuUtil.dipToPx(34f);
        tipLayoutParams.height = FuUtil.dipToPx(16f);
        tipView.setLayoutParams(tipLayoutParams);
        tipView.setText("");
        tipView.setBackgroundResource(resId);
    }

    /**
     * Caps the shown number: 5 gives "5" and 100 gives "99+"; zero and negative counts are shown
     * as plain digits.
     */
    String formatCount(int count) {
        if (count > 99) {
            return "99+";
        } else {
            return String.valueOf(count);
        }
    }
}
