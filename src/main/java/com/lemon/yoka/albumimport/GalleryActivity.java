/*
 * Shows a gallery preview screen by hosting a GalleryPictureFragment. initContent shifts the
 * content container below the notch and copies the file path, media position and album size from
 * the launching intent. onStart relies on those fields and passes them to a new fragment as
 * arguments, unless the container already holds one. The back key is routed to the fragment, and
 * the lifecycle overrides at the end wrap the superclass calls in APM trace and page-action calls.
 */
package com.lemon.yoka.albumimport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GalleryActivity extends BaseActivity2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the intent in initContent and forwarded unchanged to the fragment in onStart.
     */
    private String filePath;
    private int mediaItemPosition;
    private int albumItemSize;
    private GalleryFragment galleryFragment;

    public GalleryActivity() {
    }

    @Override
    public void initContent(FrameLayout container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{container, savedInstanceState}, this, changeQuickRedirect, false, 4968, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, savedInstanceState}, this, changeQuickRedirect, false, 4968, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
        } else {
            int statusBarHeight = ImmersiveUtils.getNotchHeight(this);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            // Adds the notch height to the existing margin, so a second call would add it again;
            // the cast throws if the container's layout params are not MarginLayoutParams.
            lp.topMargin += statusBarHeight;
            Intent intent = this.getIntent();
            // Missing extras leave filePath null and both counts at 0.
            this.filePath = intent.getStringExtra("file_path");
            this.mediaItemPosition = intent.getIntExtra("media_item_position", 0);
            this.albumItemSize = intent.getIntExtra("album_item_size", 0);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            // After recreation the fragment manager restores the fragment on its own, so this
            // lookup keeps onStart from adding a second copy each time it runs.
            this.galleryFragment = (GalleryFragment)this.getSupportFragmentManager().findFragmentById(R.id.fl_content_container);
            if (this.galleryFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putString("file_path", this.filePath);
                bundle.putInt("media_item_position", this.mediaItemPosition);
                bundle.putInt("album_item_size", this.albumItemSize);
                // Created as the GalleryPictureFragment subclass; the bundle keys reuse the intent
                // extra names.
                this.galleryFragment = new GalleryPictureFragment();
                this.galleryFragment.setInScreen(true);
                this.galleryFragment.setFragmentVisible();
                this.galleryFragment.setArguments(bundle);
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fl_content_container, this.galleryFragment);
                // commit() is asynchronous, so the fragment is attached only after the pending
                // transaction executes.
                ft.commit();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 4970, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 4970, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        } else {
            // Back is always consumed here and left to the fragment,
            // so the default back handling never finishes the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The fragment's return value is ignored, and with no fragment attached the key is
                // still swallowed, so back does nothing at all.
                if (this.galleryFragment != null) {
                    this.galleryFragment.onKeyDown(keyCode, event);
                }

                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_gallery_preview;
    }

    @Override
    public boolean shouldFitSystemWindows() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin trace (true) and end trace (false) bracket super.onCreate so the APM agent
        // times it; onResume does the same.
        PageInstrumentation.onAction("com.lemon.yoka.albumimport.GalleryActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.albumimport.GalleryActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityInstrumentation.onTrace("com.lemon.yoka.albumimport.GalleryActivity", "onCreate", false);
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.albumimport.GalleryActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.albumimport.GalleryActivity", "onResume", true);
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.yoka.albumimport.GalleryActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Records the trace start before delegating to the superclass.
        ActivityInstrumentation.onTrace("com.lemon.yoka.albumimport.GalleryActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
