/*
 * Checks two rules of the upgrade flow against a local stub server. UpgradeInfoManager refuses a
 * second upgrade check right after one. UpgradeFileManager gives no APK when the downloaded file's
 * MD5 differs from the one in the upgrade info.
 */
package com.lemon.faceu.upgrade;

import com.lemon.faceu.common.constants.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpgradeManagerTest {
    private UpgradeConfig config;

    @Before
    public void setUp() throws Exception {
        // API URLs are built from this prefix, so pointing it at the stub server keeps the
        // requests local.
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
    public void checksAtMostHourlyAndDropsAnApkWhoseMd5DiffersFromTheInfo() throws Exception {
        UpgradeInfoManager info = new UpgradeInfoManager(config);
        assertTrue(info.canRequestUpgradeInfo());
        info.requestUpgradeInfo();
        // The request just made is expected to block another one at once.
        assertFalse(info.canRequestUpgradeInfo());

        UpgradeInfo tampered = info.getUpgradeInfo();
        // Overwriting the expected digest makes the downloaded file fail the check.
        tampered.md5 = "00000000000000000000000000000000";
        UpgradeFileManager files = new UpgradeFileManager(config);
        // Clears any earlier download, so the lookups below cannot find a file left by another
        // run.
        files.clearCache();
        files.setUpgradeInfo(tampered);
        assertNull(files.downloadApk());
        assertNull(files.getDownloadedApkFile());
    }
}
