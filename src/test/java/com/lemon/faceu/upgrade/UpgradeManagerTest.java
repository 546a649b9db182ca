package com.lemon.faceu.upgrade;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lemon.faceu.common.constants.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpgradeManagerTest {
    private UpgradeConfig config;

    @Before
    public void setUp() throws Exception {
        ApiConfig.apiPrefix = StubServer.start().host() + "/yoka/api/v1/";
        config = new UpgradeConfig() {
            @Override
            public String getAppId() {
                return "device-1";
            }

            @Override
            public String getInstallId() {
                return "install-1";
            }
        };
        config.application = RuntimeEnvironment.getApplication();
        config.appName = "1.6.1.1";
        config.versionName = "1.6.1";
    }

    @Test
    public void checkDownloadsTheCheckedApkAndShowsTheDialog() throws Exception {
        UpgradeInfoManager info = new UpgradeInfoManager(config);
        info.requestUpgradeInfo();
        assertTrue(info.needShowUpgradeDialog());

        UpgradeFileManager files = new UpgradeFileManager(config);
        files.setUpgradeInfo(info.getUpgradeInfo());
        assertNotNull(files.downloadApk());
        File apk = files.getDownloadedApkFile();
        assertEquals(info.getUpgradeInfo().md5.toUpperCase(), Md5Utils.getFileMd5(apk).toUpperCase());

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        UpgradeManager.getInstance().init(config);
        shadowOf(Looper.getMainLooper()).idle();
        UpgradeManager.getInstance().showUpgradeDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("upgradeDialog");
        assertNotNull(dialog);
        assertTrue(dialog.isAdded());

        // its install button hands the checked APK to the system installer through the app's file provider
        dialog.getView().findViewById(ResourceIds.id.btn_update_sure).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.lemon.yoka.install.provider/upgrade/" + apk.getName(), install.getData().toString());
    }

    @Test
    public void checksAtMostHourlyAndDropsAnApkWhoseMd5DiffersFromTheInfo() throws Exception {
        UpgradeInfoManager info = new UpgradeInfoManager(config);
        assertTrue(info.canRequestUpgradeInfo());
        info.requestUpgradeInfo();
        assertFalse(info.canRequestUpgradeInfo());

        UpgradeInfo tampered = info.getUpgradeInfo();
        tampered.md5 = "00000000000000000000000000000000";
        UpgradeFileManager files = new UpgradeFileManager(config);
        files.clearCache();
        files.setUpgradeInfo(tampered);
        assertNull(files.downloadApk());
        assertNull(files.getDownloadedApkFile());
    }
}
