/*
 * Attaches CuteCameraFragment, or a subclass that counts resumeCameraPreview calls, to a
 * Robolectric FragmentActivity. The tests drive it through a touch, the camera permission flow and
 * the permission dialog. shownIn commits the fragment at once and drains the main looper.
 * askForTheCamera clears the ready flag, runs the permission check and returns the
 * PermissionFragment added under a fixed tag. Tests then call that fragment's
 * onRequestPermissionsResult directly to simulate the user's answer. A static flag makes the
 * main-process start run once for all test methods of the loaded class.
 */
package com.lemon.faceu.plugin.camera.cute;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.lemon.faceu.common.event.ReqResumeCameraEvent;
import com.lemon.faceu.plugin.camera.middleware.EffectEngineController;
import com.lemon.faceu.sdk.eventbus.EventBus;
import com.lemon.ltcommon.permission.PermissionFragment;
import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The camera screen's base: a touch on the preview reaches the effect engine as a multi-touch click. */
@RunWith(RobolectricTestRunner.class)
public class CuteCameraFragmentTest {
    /**
     * Shared by every test method of this loaded class; set after the first main-process start.
     */
    private static boolean started;

    @Before
    public void startTheApp() {
        // The main process's start, as after the user agreed to the terms; once, as in the app.
        if (!started) {
            new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
            started = true;
        }
    }

    @Test
    public void aTapOnThePreviewReachesTheEffectEngine() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CuteCameraFragment fragment = shownIn(activity, new CuteCameraFragment());

        View touchLayer = fragment.getView().findViewById(R.id.rl_empty_background);
        long now = SystemClock.uptimeMillis();
        // A single-pointer down event at (120, 340) with no meta state, dispatched straight to the
        // background touch layer.
        touchLayer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120f, 340f, 0));
        // No looper idle runs between the dispatch and this read, so the click must be delivered
        // synchronously. Its coordinates must equal the raw touch point, unscaled.
        EffectEngineController.MultiTouchEvent click = fragment.mEffectEngine.getLastClickEvent();
        assertNotNull(click);
        assertEquals(1, click.getPointerCount());
        assertArrayEquals(new float[]{120f}, click.getXCoords(), 0f);
        assertArrayEquals(new float[]{340f}, click.getYCoords(), 0f);
    }

    @Test
    public void withoutTheCameraItAsksForThePermissionAndADenialForGoodShowsTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CuteCameraFragment fragment = shownIn(activity, new CuteCameraFragment());

        PermissionFragment asking = askForTheCamera(activity, fragment);
        // Before any permission result arrives, no dialog is showing.
        assertFalse(fragment.isPermissionDialogShowing());

        // A denial for CAMERA, fed straight into the permission fragment's result callback, must
        // make the fragment report its permission dialog as showing.
        asking.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(fragment.isPermissionDialogShowing());
    }

    @Test
    public void onceTheCameraIsAllowedAResumeRequestResumesThePreview() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ResumeCountingFragment fragment = shownIn(activity, new ResumeCountingFragment());

        // The grant goes into the same request the fragment opened.
        askForTheCamera(activity, fragment).onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        EventBus.getInstance().post(new ReqResumeCameraEvent());
        // The count is read right after posting, with no looper idle, so exactly one resume must
        // happen during post.
        assertEquals(1, fragment.resumes);
    }

    @Test
    public void thePermissionDialogIsNotClosedByBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CuteCameraFragment fragment = shownIn(activity, new CuteCameraFragment());

        fragment.showPermissionDialog("The camera is off", "camera");
        // Drains the main looper so a dialog shown through posted work exists before
        // getLatestDialog reads it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A full back press (down, then up) must leave the dialog showing and the fragment still
        // reporting it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertTrue(fragment.isPermissionDialogShowing());
    }

    private static <T extends CuteCameraFragment> T shownIn(FragmentActivity activity, T fragment) {
        // commitNow attaches the fragment and runs its lifecycle at once; idling then runs any
        // messages it posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    // The request the fragment opens when the camera failed to open (no permission).
    private static PermissionFragment askForTheCamera(FragmentActivity activity, CuteCameraFragment fragment) {
        // Clearing mCameraReady puts the fragment in the not-ready state. checkCameraPermission
        // must then return true, and after the looper drains a PermissionFragment must exist under
        // the fixed tag.
        fragment.mCameraReady = false;
        assertTrue(fragment.checkCameraPermission());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The request is looked up in the framework fragment manager, not the support manager that
        // shownIn uses.
        PermissionFragment asking = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("com.lemon.tag.fragment.permission");
        assertNotNull("no permission request", asking);
        return asking;
    }

    /** Counts the preview resumes that reach the camera. */
    public static class ResumeCountingFragment extends CuteCameraFragment {
        /**
         * Package-private so the test can read it directly.
         */
        int resumes;

        @Override
        public void resumeCameraPreview() {
            resumes++;
            // The count rises before super runs, so a resume that reaches the fragment is counted
            // even if super throws.
            super.resumeCameraPreview();
        }
    }
}
