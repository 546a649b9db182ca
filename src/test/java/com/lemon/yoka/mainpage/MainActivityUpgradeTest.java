package com.lemon.yoka.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.ss.android.deviceregister.base.AppLogConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The camera home offers the upgrade that the update server answers, once its APK is downloaded, and installs it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityUpgradeTest {

    @Test
    public void aResumeShowsTheUpgradeDialogOnceTheCheckedApkIsDownloaded() throws Exception {
        // on Wi-Fi, where the upgrade downloads by itself
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // a device that the device register has given its ids
        RuntimeEnvironment.getApplication().getSharedPreferences(AppLogConstants.getSPName(), Context.MODE_PRIVATE).edit()
                .putString("device_id", "device-1").putString("install_id", "install-1").commit();
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // each resume starts the check (at most hourly) and offers the dialog when the APK is there
        Fragment dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            dialog = controller.get().getSupportFragmentManager().findFragmentByTag("upgradeDialog");
        }
        assertNotNull(dialog);
        // the release the update server holds (its upgrade.properties)
        TextView title = dialog.getView().findViewById(R.id.tv_update_title);
        assertEquals("New version 1.6.2", title.getText().toString());

        // its install button hands the downloaded APK to the system installer through the app's file provider
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        dialog.getView().findViewById(R.id.btn_update_sure).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.lemon.yoka.install.provider/upgrade/yoka-1.6.2.0.apk", install.getData().toString());
    }
}
