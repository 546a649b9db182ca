/*
 * A title bar inflated from a layout with a left icon, a title, a right icon and a right text
 * button. The constructor reads the title, right text and left and right types from XML attributes
 * and sets up the views. setRightType changes the right side later and accepts more types. Clicks
 * on the left and right icons go to one optional BarClickListener. The right text view gets no
 * click handler here, so callers reach it through getRightTitle.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.instrumentation.ClickInstrumentation;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaterialTilteBar extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Right-side modes for setRightType. The constructor's XML switch handles only 0 to 5, so
     * CAMERA and SAVE can be chosen only from code.
     */
    public static final int RIGHT_TYPE_HIDDEN = 0;
    public static final int RIGHT_TYPE_MORE = 1;
    public static final int RIGHT_TYPE_SETTING = 2;
    public static final int RIGHT_TYPE_MORE_ALT = 3;
    public static final int RIGHT_TYPE_EMPTY = 4;
    public static final int RIGHT_TYPE_SUBMIT = 5;
    public static final int RIGHT_TYPE_CAMERA = 6;
    public static final int RIGHT_TYPE_SAVE = 7;

    /**
     * Left types read from XML. Only CLOSE changes the icon; any other value keeps the layout's
     * own image.
     */
    private static final int LEFT_TYPE_NONE = 0;
    private static final int LEFT_TYPE_CLOSE = 1;

    public interface BarClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

    private ImageView leftIcon = null;
    private TextView titleView = null;
    private ImageView rightIcon = null;
    private TextView rightTitleView = null;
    private BarClickListener barClickListener = null;

    public MaterialTilteBar(@NonNull Context context) {
        this(context, null);
    }

    public MaterialTilteBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialTilteBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R2.layout.layout_material_title_bar, this);

        leftIcon = (ImageView) findViewById(R2.id.left);
        titleView = (TextView) findViewById(R2.id.title);
        rightIcon = (ImageView) findViewById(R2.id.right);
        rightTitleView = (TextView) findViewById(R2.id.right_submit);

        setBackgroundResource(R2.DrawableIds.titlebarbg);

        // Values come from the XML attributes and the default style; the finally block recycles
        // the TypedArray even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R2.StyleableIds.MaterialTilteBar, defStyle, 0);

        try {
            // leftText is written into titleView; there is no separate left text view.
            String leftText = a.getString(R2.StyleableIds.MaterialTilteBar_leftText);
            String rightText = a.getString(R2.StyleableIds.MaterialTilteBar_rightText);
            int leftType = a.getInteger(R2.StyleableIds.MaterialTilteBar_leftType, LEFT_TYPE_NONE);
            int rightType = a.getInteger(R2.StyleableIds.MaterialTilteBar_rightType, RIGHT_TYPE_HIDDEN);

            // Empty or missing text keeps whatever text the inflated layout provides.
            if (!TextUtils.isEmpty(leftText)) {
                titleView.setText(leftText);
            }

            if (!TextUtils.isEmpty(rightText)) {
                rightTitleView.setText(rightText);
            }

            switch (leftType) {
                case LEFT_TYPE_CLOSE:
                    leftIcon.setImageResource(R2.DrawableIds.im_ic_topbar_close);
                    break;
            }

            // Values outside the listed cases change nothing, leaving the right icon as the layout
            // defines it.
            switch (rightType) {
                case RIGHT_TYPE_HIDDEN:
                    rightIcon.setVisibility(View.GONE);
                    break;
                case RIGHT_TYPE_MORE:
                    rightIcon.setImageResource(R2.DrawableIds.im_ic_topbar_more);
                    break;
                case RIGHT_TYPE_SETTING:
                    rightIcon.setImageResource(R2.DrawableIds.ic_personla_center_setting);
                    break;
                case RIGHT_TYPE_MORE_ALT:
                    rightIcon.setImageResource(R2.DrawableIds.ic_more_n1);
                    break;
                case RIGHT_TYPE_EMPTY:
                    break;
                // SUBMIT swaps the icon for the text button, the only XML type that makes
                // rightTitleView visible.
                case RIGHT_TYPE_SUBMIT:
                    rightIcon.setVisibility(View.GONE);
                    rightTitleView.setVisibility(View.VISIBLE);
                    break;
            }
        } finally {
            a.recycle();
        }

        leftIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9519, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9519, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Clicks are ignored while no listener is set.
                if (barClickListener != null) {
                    barClickListener.onLeftClick(v);
                }
            }
        });

        rightIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                ClickInstrumentation.onClick(v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9520, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9520, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (barClickListener != null) {
                    barClickListener.onRightClick(v);
                }
            }
        });

    }

    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 9515, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 9515, new Class[]{String.class}, Void.TYPE);
            return;
        }
        titleView.setText(title);
    }

    public void setRightTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 9516, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 9516, new Class[]{String.class}, Void.TYPE);
            return;
        }
        rightTitleView.setText(title);
    }

    public void setRightEnable(boolean isEnable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9517, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9517, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Only the right icon is enabled or disabled; the right text button keeps its own
            // state.
            rightIcon.setEnabled(isEnable);
        }
    }

    public TextView getRightTitle() {
        return rightTitleView;
    }

    public void setOnBarClickListener(BarClickListener listener) {
        this.barClickListener = listener;
    }

    public void setRightType(int rightType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rightType)}, this, changeQuickRedirect, false, 9518, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rightType)}, this, changeQuickRedirect, false, 9518, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The text button is hidden first so every type starts from the icon state; only SUBMIT
        // turns it back on.
        rightTitleView.setVisibility(View.GONE);
        // Only CAMERA and SAVE make the icon visible. The other image types change the image
        // without touching visibility, so after HIDDEN they swap the image of a hidden icon.
        if (RIGHT_TYPE_HIDDEN == rightType) {
            rightIcon.setVisibility(View.GONE);
        } else if (RIGHT_TYPE_MORE == rightType) {
            rightIcon.setImageResource(R2.DrawableIds.im_ic_topbar_more);
        } else if (RIGHT_TYPE_SETTING == rightType) {
            rightIcon.setImageResource(R2.DrawableIds.ic_personla_center_setting);
        } else if (RIGHT_TYPE_MORE_ALT == rightType) {
            // MORE_ALT uses a different drawable here than in the constructor's XML path.
            rightIcon.setImageResource(R2.DrawableIds.public_ic_more_n);
        } else if (RIGHT_TYPE_EMPTY == rightType) {

        } else if (RIGHT_TYPE_SUBMIT == rightType) {
            rightIcon.setVisibility(View.GONE);
            rightTitleView.setVisibility(View.VISIBLE);
        } else if (RIGHT_TYPE_CAMERA == rightType) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R2.DrawableIds.ic_album_camera_n);
        } else if (RIGHT_TYPE_SAVE == rightType) {
            rightIcon.setVisibility(View.VISIBLE);
            // SAVE sets a Drawable object loaded from resources rather than passing a resource id.
            rightIcon.setImageDrawable(getResources().getDrawable(R2.DrawableIds.bg_save_status));
        }
    }


}
