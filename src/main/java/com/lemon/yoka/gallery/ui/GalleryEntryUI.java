/*
 * Hosts the full-screen gallery screen. onCreate configures the shared CacheManager with the
 * source and media types from the launching Intent. onStart builds a ThumbPreviewFragment whose
 * arguments are copied from the same Intent extras; that fragment supplies the selected items to
 * getGalleryItems and gets the first chance at key presses. Leaving through the back key or onQuit
 * launches an optional follow-up activity, cancels pending cache requests and finishes with a
 * slide-down transition, and onDestroy releases the cache. Most methods begin with a PatchProxy
 * check: when it reports support through changeQuickRedirect, the call is handed over and the
 * method returns early.
 */
package com.lemon.yoka.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.MessageQueue;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bytedance.apm.agent.instrumentation.ActivityInstrumentation;
import com.bytedance.apm.agent.instrumentation.PageInstrumentation;
import com.lemon.faceu.common.event.ReqRemoveCameraViewEvent;
import com.lemon.faceu.plugin.camera.cameraview.CameraViewHelper;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.faceu.sdk.utils.Logger2;
import com.lemon.yoka.gallery.R;
import com.lemon.yoka.gallery.cache.CacheManager;
import com.lemon.yoka.gallery.cache.MediaModels;
import com.lemon.yoka.uimodule.activity.BaseActivity2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class GalleryEntryUI extends BaseActivity2 implements GalleryItemProvider, ThumbPreviewFragment.QuitCallback {

    /**
     * Passed to every PatchProxy check in this class; whenever such a check reports support, the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Request code matched in onActivityResult; only a RESULT_OK reply carrying this code makes
     * the screen finish with RESULT_OK.
     */
    public static final int REQUEST_CODE = 10001;

    final static String TAG = "GalleryEntryUI";

    /**
     * Set in onStart, either to the fragment found in the container or to a newly created one; it
     * is null before that, so getGalleryItems and onKeyDown check it for null.
     */
    ThumbPreviewFragment galleryFragment;

    /**
     * Starts false and is handed to CacheManager.release in onDestroy.
     */
    boolean destroyFlag = false;
    /**
     * Both types are filled by queryGalleryMedia during onCreate; the media type is later copied
     * into the fragment arguments in onStart, which relies on onCreate having run first.
     */
    int querySourceType;
    int queryMediaType;

    /**
     * Both are created in onCreate. onDestroy removes the task, so a task still pending at
     * destruction never runs.
     */
    private Handler mHandler = null;
    private Runnable startupTask = null;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_gallery_entry;
    }

    @Override
    public void initContent(FrameLayout _layout, Bundle _savedInstanceState) {
        // As in the other methods here, a supported patch replaces the whole body and the method
        // returns at once.
        if (PatchProxy.isSupport(new Object[]{_layout, _savedInstanceState}, this, changeQuickRedirect, false, 7178, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_layout, _savedInstanceState}, this, changeQuickRedirect, false, 7178, new Class[]{FrameLayout.class, Bundle.class}, Void.TYPE);
            return;
        }

        if (null != getIntent()) {
            getIntent().getBooleanExtra("send_to_sns_decorate", false);
        }
    }

    @Override
    public void onCreate(Bundle _savedInstanceState) {

        // The trace opened here is closed on both exit paths below, including the patched one.
        PageInstrumentation.onAction("com.lemon.yoka.gallery.ui.GalleryEntryUI", "onCreate");
        ActivityInstrumentation.onTrace("com.lemon.yoka.gallery.ui.GalleryEntryUI", "onCreate", true);
        if (PatchProxy.isSupport(new Object[]{_savedInstanceState}, this, changeQuickRedirect, false, 7179, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_savedInstanceState}, this, changeQuickRedirect, false, 7179, new Class[]{Bundle.class}, Void.TYPE);
            ActivityInstrumentation.onTrace("com.lemon.yoka.gallery.ui.GalleryEntryUI", "onCreate", false);
            return;
        }

        Logger2.info(TAG, "on create");
        // The camera helper is prepared before super.onCreate, so this step runs ahead of the base
        // activity's own setup.
        CameraViewHelper.instance.prepare();
        super.onCreate(_savedInstanceState);
        // CacheManager is initialized before queryGalleryMedia because that call configures
        // CacheManager's task helper.
        CacheManager.initialize();
        queryGalleryMedia();
        // The mask equals the flags, so only bit 0x1000000 is switched on and all other window
        // flags stay as they were.
        getWindow().setFlags(
                0x1000000,
                0x1000000);

        enterFullScreen();

        // The Handler binds to the Looper of the thread running onCreate. The task posts
        // ReqRemoveCameraViewEvent about 300 ms after creation unless onDestroy removes it first.
        mHandler = new Handler();
        startupTask = new PrefetchTask();
        mHandler.postDelayed(startupTask, 300);

        ActivityInstrumentation.onTrace("com.lemon.yoka.gallery.ui.GalleryEntryUI", "onCreate", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityInstrumentation.onTrace("com.lemon.yoka.gallery.ui.GalleryEntryUI", "onWindowFocusChanged", true);
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7180, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7180, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7181, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7181, new Class[0], Void.TYPE);
            return;
        }

        super.onStart();

        // The fragment manager restores the fragment after the activity is recreated, so the
        // container is searched first. A new fragment is built only when none is there; onStart
        // runs on every start, but this check keeps a single fragment.
        galleryFragment = (ThumbPreviewFragment) getSupportFragmentManager().findFragmentById(R.id.rl_gallery_root_container);

        if (null == galleryFragment) {

            // create gallery fragment
            Bundle argument = new Bundle();

            // Arguments mirror the Intent extras with fixed defaults. For example, an Intent
            // without max_select_count gives the fragment 100000, and one without
            // query_source_type gives 3, the same default that queryGalleryMedia uses.
            argument.putBoolean("crop_mode", getIntent().getBooleanExtra("crop_mode", false));
            argument.putBoolean("get_path_mode", getIntent().getBooleanExtra("get_path_mode", false));
            argument.putBoolean("send_to_sns_decorate", getIntent().getBooleanExtra("send_to_sns_decorate", false));
            argument.putString("send_bin_string", getIntent().getStringExtra("send_bin_string"));
            argument.putInt("max_select_count", getIntent().getIntExtra("max_select_count", 100000));
            argument.putBoolean("send_raw_image", getIntent().getBooleanExtra("send_raw_image", false));
            // Uses the field set in onCreate instead of reading the Intent again; both paths
            // default to 3.
            argument.putInt("query_media_type", queryMediaType);
            argument.putInt("query_biz_type", getIntent().getIntExtra("query_biz_type", 0));
            argument.putInt("query_source_type", getIntent().getIntExtra("query_source_type", 3));
            // crop_save_folder is copied only when present, so the key is absent from the
            // arguments, rather than mapped to null, when the Intent lacks it. The other string
            // extras are copied even when they are null.
            if (getIntent().hasExtra("crop_save_folder")) {
                argument.putString("crop_save_folder", getIntent().getStringExtra("crop_save_folder"));
            }
            argument.putString("folder_name", getIntent().getStringExtra("folder_name"));
            argument.putString("enter_page", getIntent().getStringExtra("enter_page"));
            argument.putInt("clipType", getIntent().getIntExtra("clipType", 0));

            galleryFragment = new ThumbPreviewFragment();

            galleryFragment.setArguments(argument);
            // The fragment is marked in-screen and visible, and its own back handling is turned
            // off; KEYCODE_BACK is handled by this activity in onKeyDown.
            galleryFragment.setInScreen(true);
            galleryFragment.setFragmentVisible();

            galleryFragment.setBackEnabled(false);

            //切换fragment
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.rl_gallery_root_container, galleryFragment);
            // commit only schedules the transaction, so galleryFragment is already assigned before
            // the fragment is attached.
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onNewIntent(Intent _intent) {
        if (PatchProxy.isSupport(new Object[]{_intent}, this, changeQuickRedirect, false, 7182, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_intent}, this, changeQuickRedirect, false, 7182, new Class[]{Intent.class}, Void.TYPE);
            return;
        }

        super.onNewIntent(_intent);

        // Only logs. super.onNewIntent does not replace getIntent(), so later reads still see the
        // launching extras.
        Logger2.debug(TAG, "on new intent, #0x%x", hashCode());
    }

    @Override
    public boolean onKeyDown(int _keyCode, KeyEvent _keyEvent) {
        if (PatchProxy.isSupport(new Object[]{_keyCode, _keyEvent}, this, changeQuickRedirect, false, 7183, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{_keyCode, _keyEvent}, this, changeQuickRedirect, false, 7183, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        }

        // The fragment handles the key first; the back handling and the default behavior run only
        // when the fragment returns false.
        if (null != galleryFragment && galleryFragment.onKeyDown(_keyCode, _keyEvent)) {
            return true;
        }

        if (KeyEvent.KEYCODE_BACK == _keyCode) {
            // Same exit sequence as onQuit: start the optional follow-up activity, drop pending
            // cache requests, then finish with the slide-down transition.
            launchCallerActivity();
            CacheManager.getHandler().cancelPendingRequests();
            finishWithAnimation();
            return true;
        }

        return super.onKeyDown(_keyCode, _keyEvent);
    }

    /**
     * Starts the activity class stored as a Serializable under "class" in the
     * jump_intent_on_finsih bundle. A missing bundle or a missing class does nothing, and the new
     * Intent carries no extras.
     */
    void launchCallerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7184, new Class[0], Void.TYPE);
            return;
        }

        Bundle launchArg = getIntent().getBundleExtra("jump_intent_on_finsih");
        if (null == launchArg) {
            return;
        }
        Class toClass = (Class) launchArg.getSerializable("class");
        if (null == toClass) {
            return;
        }
        Intent callerIntent = new Intent(this, toClass);
        startActivity(callerIntent);
    }

    /**
     * Reads the source and media types from the Intent, each defaulting to 3, and configures
     * CacheManager's task helper with them before the fragment exists.
     */
    void queryGalleryMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7185, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7185, new Class[0], Void.TYPE);
            return;
        }

        querySourceType = getIntent().getIntExtra("query_source_type", 3);
        queryMediaType = getIntent().getIntExtra("query_media_type", 3);
        Logger2.info(TAG, "query souce: " + querySourceType + ", mQueryType: " + queryMediaType);
        CacheManager.getTaskHelper().configure(querySourceType, queryMediaType);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7186, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7186, new Class[0], Void.TYPE);
            return;
        }

        // removeCallbacks only has an effect when the activity is destroyed within about 300 ms of
        // onCreate, before the task has run.
        super.onDestroy();
        Logger2.info(TAG, "onDestroy %B", destroyFlag);
        CacheManager.release(destroyFlag);
        mHandler.removeCallbacks(startupTask);
    }

    @Override
    public void onQuit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7187, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7187, new Class[0], Void.TYPE);
            return;
        }

        // Invoked through ThumbPreviewFragment.QuitCallback, and performs the same steps as the
        // back key in onKeyDown.
        launchCallerActivity();
        CacheManager.getHandler().cancelPendingRequests();
        finishWithAnimation();
    }

    @Override
    public void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(_requestCode), new Integer(_resultCode), _data}, this, changeQuickRedirect, false, 7188, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(_requestCode), new Integer(_resultCode), _data}, this, changeQuickRedirect, false, 7188, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }

        super.onActivityResult(_requestCode, _resultCode, _data);
        // Any other request code or result leaves this screen open. A match finishes with
        // RESULT_OK and no data, without the follow-up activity and without the slide-down
        // animation.
        if (_requestCode == REQUEST_CODE && _resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    void finishWithAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7189, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7189, new Class[0], Void.TYPE);
            return;
        }

        finish();
        // Called right after finish, this sets no enter animation (0) and uses the slide-down
        // animation for the exit.
        overridePendingTransition(0, R.anim.anim_down_out);
    }

    @Override
    public List<MediaModels.MediaItem> getGalleryItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7190, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7190, new Class[0], List.class);
        }

        // Null until onStart has found or created the fragment.
        if (null != galleryFragment) {
            return galleryFragment.getSelectedItems();
        }
        return null;
    }

    @Override
    public boolean needsAccount() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onResume() {
        PageInstrumentation.onAction("com.lemon.yoka.gallery.ui.GalleryEntryUI", "onResume");
        ActivityInstrumentation.onTrace("com.lemon.yoka.gallery.ui.GalleryEntryUI", "onResume", true);
        super.onResume();
        ActivityInstrumentation.onTrace("com.lemon.yoka.gallery.ui.GalleryEntryUI", "onResume", false);
    }

    /**
     * queueIdle returns false, so the MessageQueue drops this handler after its single run.
     * Because the class is static, it holds no reference to the activity.
     */
    private static class IdleInitializer implements MessageQueue.IdleHandler {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean queueIdle() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7191, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7191, new Class[0], Boolean.TYPE);
            }

            ReqRemoveCameraViewEvent event = new ReqRemoveCameraViewEvent();
            EventBus.getInstance().post(event);

            return false;
        }
    }

    /**
     * Runs once on the Handler's thread through mHandler.postDelayed. Because the class is static,
     * a pending task keeps no reference to the activity.
     */
    private static class PrefetchTask implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public PrefetchTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7192, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7192, new Class[0], Void.TYPE);
                return;
            }
            ReqRemoveCameraViewEvent event = new ReqRemoveCameraViewEvent();
            EventBus.getInstance().post(event);
        }
    }
}
