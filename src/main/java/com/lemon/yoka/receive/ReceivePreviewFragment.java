package com.lemon.yoka.receive;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bytedance.apm.agent.instrumentation.FragmentInstrumentation;
import com.lemon.faceu.common.faceutils.FuUtil;
import com.lemon.faceu.sdk.utils.StringUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.view.ProgressWheel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Shows a received picture, a video, or both, in views found in onCreateView.
 */
public class ReceivePreviewFragment extends Fragment {
    static final String PICTURE_URL_KEY = "picture_url";
    static final String VIDEO_FILE_PATH_KEY = "video_file_path";
    public static ChangeQuickRedirect changeQuickRedirect;
    String pictureUrl;
    ImageView pictureView;
    ProgressWheel progressWheel;
    String videoUri;
    VideoView videoView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 9991, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            View view = (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 9991, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
            return view;
        }
        // The view is not attached here because the fragment manager adds the returned view
        // itself.
        View inflate = layoutInflater.inflate(R.layout.frag_receive_content, viewGroup, false);
        this.pictureView = (ImageView) inflate.findViewById(R.id.iv_frag_receive_content_picture);
        this.videoView = (VideoView) inflate.findViewById(R.id.videoview_frag_receive_content_video);
        this.progressWheel = (ProgressWheel) inflate.findViewById(R.id.pw_showimage_lefttime);
        return inflate;
    }

    /**
     * Call only after onCreateView, because the views are read directly. 0 is VISIBLE and 8 is
     * GONE. A null bitmap hides the picture, and an empty or null videoUri hides the video.
     */
    public void showMedia(String videoUri, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{videoUri, bitmap}, this, changeQuickRedirect, false, 9992, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoUri, bitmap}, this, changeQuickRedirect, false, 9992, new Class[]{String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        if (bitmap != null) {
            this.pictureView.setVisibility(View.VISIBLE);
            this.pictureView.setImageBitmap(bitmap);
        } else {
            this.pictureView.setVisibility(View.GONE);
        }
        if (StringUtils.isNullOrEmpty(videoUri)) {
            this.videoView.setVisibility(View.GONE);
        } else {
            // Any non-empty videoUri requires a non-null bitmap, because the video size is taken from
            // the bitmap's dimensions.
            adjustVideoSize(bitmap);
            this.videoView.setVisibility(View.VISIBLE);
            this.videoView.setVideoURI(Uri.parse(videoUri));
            this.videoView.requestFocus();
            this.videoView.start();
        }
    }

    /* Fits the video view to the screen while keeping the bitmap's aspect ratio. */
    public void adjustVideoSize(Bitmap bitmap) {
        // The bitmap must be non-null with a nonzero width and height. The video view's parent
        // must use RelativeLayout.LayoutParams.
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 9993, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 9993, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        int viewWidth;
        int viewHeight;
        // If the screen is relatively taller than the bitmap, fill the width and scale the height.
        // Otherwise fill the height and scale the width. viewWidth ends up as the view width and
        // viewHeight as its height. On a 1080x1920 screen, a 1000x1000 bitmap gives 1080x1080, and a
        // 500x1000 bitmap gives 960x1920.
        if (((float) FuUtil.getScreenHeight()) / ((float) FuUtil.getScreenWidth()) >= ((float) bitmap.getHeight()) / ((float) bitmap.getWidth())) {
            viewHeight = (int) ((((float) FuUtil.getScreenWidth()) / ((float) bitmap.getWidth())) * ((float) bitmap.getHeight()));
            viewWidth = FuUtil.getScreenWidth();
        } else {
            viewWidth = (int) ((((float) FuUtil.getScreenHeight()) / ((float) bitmap.getHeight())) * ((float) bitmap.getWidth()));
            viewHeight = FuUtil.getScreenHeight();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.videoView.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        this.videoView.setLayoutParams(layoutParams);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentInstrumentation.onHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHint(this, isVisibleToUser);
    }
}
