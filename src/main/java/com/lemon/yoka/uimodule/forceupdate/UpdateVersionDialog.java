/*
 * A fragment dialog for the forced update. When its content view is created, it reads the picture
 * URL, the download URL and optional button labels from its arguments, turns off back, and asks
 * ImageLoader for the picture. The load callback posts to the main looper and then shows the
 * bitmap, or a failure text when the bitmap is null. The positive button opens the download URL
 * with ACTION_VIEW and finishes. The negative button exists only when a cancel label is supplied,
 * and it only finishes.
 */
package com.lemon.yoka.uimodule.forceupdate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.image.ImageLoader;
import com.lemon.faceu.sdk.image.ImageLoadService;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.uimodule.R2;
import com.lemon.yoka.uimodule.widget.PromptFragment2;

public class UpdateVersionDialog extends PromptFragment2 {

    public static final String picUrlKey = "updateversion:picurl";

    public static final String jumpUrlKey = "updateversion:jumpurl";
    /**
     * ForceUpdateActivity sets only the picture, jump and OK keys, so no negative button appears
     * when it opens this dialog.
     */
    public static final String cancelTextKey = "updateversion:caneltext";
    public static final String okTextKey = "updateversion:oktext";

    ImageView contentImage;
    TextView failedText;

    String mPicUrl;
    String jumpUrl;

    @Override
    public int getContentLayoutRes() {
        return R2.layout.layout_update_version;
    }

    @Override
    public void onContentViewCreated(FrameLayout contentView) {
        setBackEnabled(false);
        contentImage = (ImageView) contentView.findViewById(R2.id.iv_update_ver_content);
        failedText = (TextView) contentView.findViewById(R2.id.tv_update_ver_failed);

        Bundle arg = getArguments();
        // Without arguments both URLs stay null and no buttons are set, yet the picture load below
        // still runs.
        if (null != arg) {
            mPicUrl = arg.getString(picUrlKey);
            jumpUrl = arg.getString(jumpUrlKey);

            String cancelTxt = arg.getString(cancelTextKey);
            // Each button is added only for a non-empty label, so a caller hides a button by
            // leaving its key out.
            if (!StringUtils.isEmpty(cancelTxt)) {
                setNegativeButton(arg.getString(cancelTextKey), false, getResources().getColor(R2.ColorRes2.app_text));
            }
            String okTxt = arg.getString(okTextKey);
            if (!StringUtils.isEmpty(okTxt)) {
                setPositiveButton(arg.getString(okTextKey));
            }
        }

        // The result comes back through imageLoadCallback, which defers the view change to
        // setBitmap.
        ImageLoader.getInstance().load(mPicUrl, CacheFactory.getCommonCache(), imageLoadCallback);
    }

    @Override
    public void onNegativeClick() {
        finish();
    }

    @Override
    public void onPositiveClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)));
        finish();
    }

    ImageLoadService.ImageLoadCallback imageLoadCallback = new ImageLoadService.ImageLoadCallback() {
        @Override
        public void onLoaded(String key, final Bitmap bmp) {
            // Posting to the main looper keeps the ImageView and TextView updates on the UI
            // thread, whatever thread the loader calls back on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setBitmap(bmp);
                }
            });
        }
    };

    void setBitmap(Bitmap bitmap) {
        // A null bitmap counts as a failed load. INVISIBLE, unlike GONE, keeps the image's space
        // in the layout while the failure text shows.
        if (null == bitmap) {
            contentImage.setVisibility(View.INVISIBLE);
            failedText.setVisibility(View.VISIBLE);
        } else {
            contentImage.setImageBitmap(bitmap);
            contentImage.setVisibility(View.VISIBLE);
        }
    }
}
