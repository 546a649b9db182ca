/*
 * A composite avatar view: it inflates a circular image and a gender tag icon and sizes both from
 * XML attributes. The defaults are dipToPx(96) for the avatar and dipToPx(24) for the tag, and
 * each is applied as both width and height. showAvatar loads an image URL into the circle with
 * Glide and picks the tag icon from a gender code. setGenderTagVisible only changes whether the
 * tag takes up space and is drawn.
 */
package com.lemon.yoka.uimodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.yoka.uimodule.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserAvatarView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    RelativeLayout avatarContainer;
    CircleImageView avatar;
    ImageView genderTag;

    /**
     * The application context is kept for Glide, so image requests follow the application
     * lifecycle rather than that of the hosting screen.
     */
    Context mContext;

    public UserAvatarView(Context context) {
        this(context, null);
    }

    public UserAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_common_user_avatar, this);
        mContext = context.getApplicationContext();

        avatarContainer = findViewById(R.id.rl_common_user_avatar);
        avatar = findViewById(R.id.iv_common_user_avatar);
        genderTag = findViewById(R.id.iv_common_user_avatar_gender_tag);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonUserAvatar, defStyleAttr, 0);
        // getDimensionPixelSize returns whole pixels; the fallbacks apply only when the attribute
        // is absent from XML and the style.
        int avatarSize = array.getDimensionPixelSize(R.styleable.CommonUserAvatar_avatarSize, FuUtil.dipToPx(96));
        int tagWidth = array.getDimensionPixelSize(R.styleable.CommonUserAvatar_tagSize, FuUtil.dipToPx(24));
        array.recycle();


        // The cast requires the avatar's parent in the inflated layout to be a RelativeLayout; the
        // same size goes to width and height, so the image stays square.
        RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
        avatarParams.width = avatarSize;
        avatarParams.height = avatarSize;
        avatar.setLayoutParams(avatarParams);

        // Inside a RelativeLayout subclass, LayoutParams means RelativeLayout.LayoutParams, so
        // this cast matches the one above.
        LayoutParams tagParams = (LayoutParams) genderTag.getLayoutParams();
        tagParams.width = tagWidth;
        tagParams.height = tagWidth;
        genderTag.setLayoutParams(tagParams);
    }

    public void showAvatar(String url, int gender) {
        if (PatchProxy.isSupport(new Object[]{url, gender}, this, changeQuickRedirect, false, 9379, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, gender}, this, changeQuickRedirect, false, 9379, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }
        //头像
        int tagResId = 0;
        // Only 1 and 2 pick a tag. Any other value leaves tagResId at 0, so the image on the tag
        // is cleared.
        if (gender == 1) {
            tagResId = R.drawable.ic_gender_tag_male;
        } else if (gender == 2) {
            tagResId = R.drawable.ic_gender_tag_female;
        }

        // Empty options leave Glide's default loading, caching and transformation settings.
        RequestOptions options = new RequestOptions();
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(avatar);

        // For codes other than 1 or 2 the tag image is cleared, but the tag view's visibility is
        // left unchanged.
        if (tagResId != 0) {
            genderTag.setImageResource(tagResId);
        } else {
            genderTag.setImageDrawable(null);
        }
    }

    public void setGenderTagVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9380, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9380, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // GONE rather than INVISIBLE, so a hidden tag releases its space in the layout.
        genderTag.setVisibility(visible ? View.VISIBLE : GONE);
    }
}
