/*
 * A settings row that shows a circular image on its right, loaded from a URL through Glide or
 * taken from a placeholder resource, plus an arrow icon and an optional title color. setImageUrl,
 * setTipShown and setTitleColor only store values. Nothing is drawn until onBindView, which finds
 * the children in the layout inflated by onCreateView, then calls loadImage and updateIcons and
 * applies the title color. Values set after a bind therefore appear only on the next bind, except
 * that loadImage can be called directly once the views exist.
 */
package com.lemon.yoka.uimodule.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.uimodule.R;
import com.lemon.yoka.uimodule.view.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 带有右侧图标的Preference
 */

public class RightImagePreference extends Preference {
    private static final String TAG = "RightImagePreference";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resource that loadImage shows whenever imageUrl is null or empty.
     */
    private int placeholderRes;
    private boolean showTip;
    private ImageView nextIcon;
    private CircleImageView avatarView;
    private TextView titleView;
    private String imageUrl;
    private View view;
    /**
     * -1 means keep the layout's own title color. Because -1 is also opaque white as an ARGB int,
     * passing white leaves the default in place.
     */
    private int titleColor = -1;
    private Context mContext;

    public RightImagePreference(Context context) {
        this(context, null);
    }

    public RightImagePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightImagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 9141, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 9141, new Class[]{ViewGroup.class}, View.class);
        }
        // The view that the superclass builds is discarded; the row returns its own inflated
        // layout instead.
        super.onCreateView(parent);
        LayoutInflater inflater =
            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false, parent only supplies layout params, and the list attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.layout_right_icon_preference, parent, false);
        return view;
    }

    @Override
    public void onBindView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9142, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9142, new Class[]{View.class}, Void.TYPE);
            return;
        }
        super.onBindView(view);
        avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar_tip);
        titleView = (TextView) view.findViewById(16908310);
        nextIcon = ((ImageView) view.findViewById(R.id.iv_next));
        // Runs only after the three lookups above, because loadImage and updateIcons both use
        // those fields.
        loadImage();
        updateIcons(showTip);
        // The color is skipped when the layout has no title view, or when it is still the -1
        // default.
        if (titleView != null && titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
    }

    public void setImageUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 9143, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 9143, new Class[]{String.class}, Void.TYPE);
            return;
        }
        imageUrl = url;
        // Only stores and logs the URL. The image changes at the next bind, or when loadImage is
        // called.
        Logger2.debug(TAG, imageUrl);
    }

    /**
     * Before the first bind, avatarView is null and nothing happens. Otherwise a null or empty URL
     * shows placeholderRes, and any other URL is fetched through Glide.
     */
    public void loadImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9144, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9144, new Class[0], Void.TYPE);
        } else if (avatarView == null) {
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                avatarView.setImageResource(placeholderRes);
            } else {
                // Glide is given the context from FuCore rather than this preference's own
                // context.
                com.bumptech.glide.Glide.with(FuCore.getInstance().getContext()).asDrawable().load(imageUrl).into(avatarView);
            }
        }
    }

    /**
     * show decides only the arrow: VISIBLE, or GONE so its space collapses. The avatar is set
     * VISIBLE in both branches.
     */
    private void updateIcons(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9145, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9145, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (show) {
            nextIcon.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.VISIBLE);
        } else {
            nextIcon.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
        }
    }

    public void setTipShown(final boolean visible) {
        // Stored only; updateIcons applies it at the next onBindView.
        showTip = visible;
    }

    public void setTitleColor(int i) {
        // Stored only, and applied at the next onBindView unless it is -1.
        this.titleColor = i;
    }
}
