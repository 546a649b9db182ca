/*
 * Shows ConfigGalleryPathFragment full screen inside the R.id.fl_content_container of this
 * activity's layout. initContent pushes the content frame down by the notch height, and onCreate
 * switches to full screen. onStart adds the fragment only when the container does not already hold
 * one, so a restored instance is reused rather than duplicated. Key presses go to the fragment
 * first; an unconsumed back key finishes the activity. APM instrumentation calls bracket onCreate
 * and onResume for tracing.
 */
package com.lemon.yoka.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.faceutils.ImmersiveUtils;
import com.lemon.yoka.R;
import com.lemon.yoka.gallerypath.ConfigGalleryPathFragment;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfigGalleryPathActivity extends BaseActivity2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onStart, either the fragment found in the container or a new one. It is null
     * before the first onStart, which is why onKeyDown checks it.
     */
    private ConfigGalleryPathFragment galleryFragment;

    @Override
    public void initContent(FrameLayout contentView, Bundle savedInstanceState) {
        // When PatchProxy reports a redirect, the call is dispatched there and the notch offset
        // below is not applied.
        if (PatchProxy.isSupport(new Object[]{contentView, savedInstanceState}, this, changeQuickRedirect, false, 4732, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contentView, savedInstanceState}, this, changeQuickRedirect, false, 4732, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
        } else {
            // The notch height is added to the existing top margin rather than replacing it. For
            // example, a 10-pixel margin and an 80-pixel notch give 90. The cast requires
            // contentView's layout params to be MarginLayoutParams.
            int topOffset = ImmersiveUtils.getNotchHeight(this);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            layoutParams.topMargin += topOffset;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        PageInstrumentation.onAction("com.lemon.yoka.activity.ConfigGalleryPathActivity", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.ConfigGalleryPathActivity", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4733, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4733, new Class[]{Bundle.class}, Void.TYPE);
            // The trace opened above is closed on the redirect path as well, so every
            // onTrace(true) in onCreate is matched by an onTrace(false).
            ActivityInstrumentation.onTrace("com.lemon.yoka.activity.ConfigGalleryPathActivity", "onCreate", false);
            return;
        }
        super.onCreate(savedInstanceState);
        enterFullScreen();
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.ConfigGalleryPathActivity", "onCreate", false);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4734, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4734, new Class[0], Void.TYPE);
            return;
        }
        // Looking in the container first stops a second fragment from being added each time
        // onStart runs, for example on returning to this screen.
        galleryFragment = (ConfigGalleryPathFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content_container);
        if (galleryFragment == null) {
            galleryFragment = new ConfigGalleryPathFragment();
            // The flags are set before the transaction is committed, so they are in place when the
            // fragment is attached.
            galleryFragment.setInScreen(true);
            galleryFragment.setFragmentVisible();
            galleryFragment.setBackEnabled(false);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transcation = fragmentManager.beginTransaction();
            transcation.add(R.id.fl_content_container, galleryFragment);
            transcation.commit();
        }
        // super.onStart runs after the commit, so the base class starts the newly added fragment
        // along with the activity.
        super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4735, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 4735, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The fragment gets the first chance at every key. If it returns true the activity stops
        // there. Otherwise KEYCODE_BACK finishes the activity and any other key falls through to
        // the base class.
        if (galleryFragment != null && galleryFragment.onKeyDown(keyCode, event)) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_config_gallery_path;
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.activity.ConfigGalleryPathActivity", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.ConfigGalleryPathActivity", "onResume", true);
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.ConfigGalleryPathActivity", "onResume", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.activity.ConfigGalleryPathActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
