/*
 * A title bar widget that inflates its child views into itself, configures them once from XML
 * attributes, and then exposes setters that each act on one cached child. The constructor looks up
 * every child, reads the styled attributes to set texts and to decide which optional parts are
 * shown (submit text, menu icon, colored underline), then registers a global layout listener that
 * pads the title when it grows too wide. Most methods first ask PatchProxy whether a dispatch is
 * registered for them. If it is, the call is forwarded there and the local body is skipped.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TitleBar extends RelativeLayout {
    /**
     * Passed to every PatchProxy.isSupport check in this class to decide whether a method runs its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView titleView;
    private TextView headerView;
    private TextView countView;
    private View backButton;
    private ImageView menuView;
    private View colorBar;
    private TextView submitView;

    /**
     * Used by setNum to wrap the count in parentheses, so 7 becomes "(7)".
     */
    private static final String countFormat = "(%s)";

    public TitleBar(Context context) {
        // A null attribute set makes every attribute read in the three-argument constructor fall
        // back to its default.
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById lookups below must come after this call.
        inflater.inflate(R2.layout.layout_title_bar, this);
        titleView = (TextView) findViewById(R2.id.tv_title);
        headerView = (TextView) findViewById(R2.id.tv_header);
        countView = (TextView) findViewById(R2.id.tv_count);
        backButton = findViewById(R2.id.ll_back);
        menuView = (ImageView) findViewById(R2.id.iv_menu);
        colorBar = findViewById(R2.id.vw_color_bar);
        submitView = (TextView) findViewById(R2.id.tv_submit);


        int[] attrsArray = R2.StyleableIds.TitleBar;
        // Attributes missing from XML and the style fall back to the default passed to each getter
        // below.
        final TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray, defStyleAttr, 0);
        try {
            String titleText = ta.getString(R2.StyleableIds.TitleBar_titleText);
            String headerText = ta.getString(R2.StyleableIds.TitleBar_headerText);
            android.graphics.drawable.Drawable menuIcon = ta.getDrawable(R2.StyleableIds.TitleBar_menuIcon);
            // Defaults to true, so the underline is shown unless the XML turns it off.
            Boolean showUnderColor = ta.getBoolean(R2.StyleableIds.TitleBar_showUnderColor, true);
            String submitButtonText = ta.getString(R2.StyleableIds.TitleBar_submitButtonText);
            // Read in pixels and truncated to int. The default of 0 leaves the menu icon's layout
            // margin untouched.
            int iconMargin = (int) ta.getDimension(R2.StyleableIds.TitleBar_menuIcon_margin, 0);

            // An absent or empty title keeps whatever text the inflated layout already defines;
            // the header text below follows the same rule.
            if (!TextUtils.isEmpty(titleText)) {
                titleView.setText(titleText);
            }

            // The submit view is visible only when text is given. A later setSubmitText call does
            // not change its visibility.
            if (!TextUtils.isEmpty(submitButtonText)) {
                submitView.setVisibility(View.VISIBLE);
                submitView.setText(submitButtonText);
            } else {
                submitView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(headerText)) {
                headerView.setText(headerText);
            }

            // Without an icon the menu view is GONE. setMenuIconResource later swaps the image but
            // leaves it hidden, so setMenuVisibility(true) is also needed.
            if (menuIcon != null) {
                menuView.setVisibility(View.VISIBLE);
                menuView.setImageDrawable(menuIcon);
            } else {
                menuView.setVisibility(View.GONE);
            }

            if (iconMargin > 0) {
                // The cast holds only while the menu view sits directly inside a RelativeLayout in
                // the inflated layout.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) menuView.getLayoutParams();
                layoutParams.rightMargin = iconMargin;
                menuView.setLayoutParams(layoutParams);
            }

            if (showUnderColor) {
                colorBar.setVisibility(VISIBLE);
            } else {
                colorBar.setVisibility(GONE);
            }
        } finally {
            // Recycling in finally releases the TypedArray even if one of the attribute reads
            // throws.
            ta.recycle();
        }

        // The listener field is already assigned here, because instance field initializers run
        // right after super(...) and before the rest of this constructor body.
        titleView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        this.setBackgroundColor(getResources().getColor(R2.ColorRes2.white));
    }

    /**
     * Returns the header text view, not the back button container. Clicks on the whole back area
     * are set through setNavigationOnClickListener.
     */
    public TextView getBackView() {
        return headerView;
    }

    public TextView getSubmitBtn() {
        return submitView;
    }

    /**
     * Runs on every layout pass of the title's view tree until the title has text. It pads the
     * title so it does not run under the back button.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onGlobalLayout() {
            // When a dispatch is registered for this method, it handles the call and the width
            // check below is skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9696, new Class[0],
                    Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9696, new Class[0],
                        Void.TYPE);
                return;
            }
            double width = titleView.getWidth();
            // Before the first layout the width is 0. Returning early keeps the listener
            // registered, so a later pass tries again.
            if (width == 0) {
                return;
            }
            // keep a wide title clear of the back button
            if (width >= FuUtil.getScreenWidth() - backButton.getWidth()) {
                // Example: with a 1080 px screen and a 120 px back button, a 1000 px title meets
                // 1000 >= 960 and gets a left padding of 120 px plus 3 dp in pixels.
                titleView.setPadding(backButton.getWidth() + FuUtil.dipToPx(3.0F), 0, 0, 0);
            }

            // The listener is removed only once the title has text. While the title is empty it
            // stays registered, so a title set later through setTitle is still measured. The
            // concatenation turns the CharSequence into a String for the check.
            if (!StringUtils.isEmpty("" + titleView.getText())) {
                titleView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    };

    public void setNavigationOnClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9682, new Class[]{OnClickListener.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9682, new Class[]{OnClickListener.class},
                    Void.TYPE);
            return;
        }
        // Attaches to the back area container, not to the header text view returned by
        // getBackView.
        backButton.setOnClickListener(listener);
    }

    public void setTitle(CharSequence txt) {
        if (PatchProxy.isSupport(new Object[]{txt}, this, changeQuickRedirect, false, 9683, new Class[]{CharSequence.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{txt}, this, changeQuickRedirect, false, 9683, new Class[]{CharSequence.class},
                    Void.TYPE);
            return;
        }
        titleView.setText(txt);
    }

    public void setTitleClkLsn(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9684, new Class[]{OnClickListener.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9684, new Class[]{OnClickListener.class},
                    Void.TYPE);
            return;
        }
        titleView.setOnClickListener(listener);
    }


    public void setNum(int nunm) {
        if (PatchProxy.isSupport(new Object[]{nunm}, this, changeQuickRedirect, false, 9685, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nunm}, this, changeQuickRedirect, false, 9685, new Class[]{Integer.TYPE},
                    Void.TYPE);
            return;
        }
        // Zero and negative counts hide the count view and clear its text.
        if (nunm <= 0) {
            countView.setVisibility(GONE);
            countView.setText("");
        } else {
            countView.setVisibility(VISIBLE);
            // For example, 12 is shown as "(12)".
            countView.setText(String.format(countFormat, nunm));
        }
    }


    public void setOnMenuClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9686, new Class[]{OnClickListener.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9686, new Class[]{OnClickListener.class},
                    Void.TYPE);
            return;
        }
        menuView.setOnClickListener(listener);
    }

    /**
     * Takes a color value such as 0xFF000000, not a color resource id.
     */
    public void setSubmitTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 9687, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 9687, new Class[]{Integer.TYPE},
                    Void.TYPE);
            return;
        }
        submitView.setTextColor(color);
    }

    public void setSubmitText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 9688, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 9688, new Class[]{String.class},
                    Void.TYPE);
            return;
        }
        // Only the text changes. If the constructor hid the submit view, it stays hidden.
        submitView.setText(text);
    }

    public void setSubmitClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 9689, new Class[]{OnClickListener.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 9689, new Class[]{OnClickListener.class},
                    Void.TYPE);
            return;
        }
        // On Android, setting a click listener also makes the view clickable, which undoes an
        // earlier setSubmitClickAble(false).
        submitView.setOnClickListener(listener);
    }

    public void setSubmitClickAble(boolean able) {
        // The boolean travels to the dispatch boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(able ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9690,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(able ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    9690, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Changes only whether taps are delivered, not the enabled state or how the view looks.
        submitView.setClickable(able);
    }

    public int getTitleVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9691, new Class[0], Integer.TYPE)) {
            // The dispatched result comes back as an Integer and is unboxed.
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9691, new Class[0],
                    Integer.TYPE)).intValue();
        }
        return titleView.getVisibility();
    }

    public void setTitleVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 9692, new Class[]{Integer.TYPE},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 9692, new Class[]{Integer.TYPE},
                    Void.TYPE);
            return;
        }
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        titleView.setVisibility(visibility);
    }

    public void setMenuVisibility(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9693,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    9693, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        menuView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setBackVisibility(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9694,
                new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                    9694, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Hiding uses INVISIBLE rather than GONE, so the back button keeps its layout space.
        backButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }


    public void setMenuIconResource(Drawable resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, 9695, new Class[]{Drawable.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, 9695, new Class[]{Drawable.class},
                    Void.TYPE);
            return;
        }
        // Sets only the image and leaves the menu's visibility as it is.
        if (menuView != null) {
            menuView.setImageDrawable(resId);
        }
    }
}
