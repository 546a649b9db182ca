/*
 * Checks how SvrDeviceInfo.initDeviceInfo parses device configs stored in FuCore's common prefs
 * into its static cameraInfo and recordInfo and into DeviceStatus. The first test shows that a
 * custom config replaces the server one. The second shows that parsing again replaces the
 * high-definition picture sizes. Each test gets a new FuCore in setUp and drops it afterwards.
 */
package com.lemon.faceu.common.compatibility;

import android.content.Context;

import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SvrDeviceInfoTest {
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        FuCore.initInstance(context);
    }

    // FuCore is a process-wide singleton: drop it so later test classes start without it.
    @After
    public void dropFuCore() throws Exception {
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theStoredConfigSetsTheSectionsItNamesAndACustomOneReplacesIt() {
        // The stored text is a bracketed list of parenthesised groups, each holding key=value
        // pairs joined by "|". In the assertions below, camera_ keys reach cameraInfo and
        // DeviceStatus, and record_useFFmpeg reaches recordInfo.
        FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_SERVER_DEVICE_INFO",
                "[(camera_num=2|camera_front_enable=1|camera_front_prewidth=1280|camera_front_preheight=720),(record_useFFmpeg=true)]");
        SvrDeviceInfo.initDeviceInfo();

        assertEquals(2, SvrDeviceInfo.cameraInfo.cameraNum);
        assertTrue(SvrDeviceInfo.cameraInfo.hasFrontCamera);
        // The front preview size of 1280 by 720 is read back from DeviceStatus, not from
        // cameraInfo.
        assertEquals(1280, DeviceStatus.getInstance().getPreviewWidth());
        assertEquals(720, DeviceStatus.getInstance().getPreviewHeight());
        assertTrue(SvrDeviceInfo.recordInfo.useFFmpeg);

        // a custom config wins, and what it leaves out falls back to the defaults
        FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_CUSTOM_DEVICE_INFO", "[(camera_num=1)]");
        SvrDeviceInfo.initDeviceInfo();

        assertEquals(1, SvrDeviceInfo.cameraInfo.cameraNum);
        // The custom config names no preview size or FFmpeg flag, so the width drops to 0 and
        // useFFmpeg to false.
        assertEquals(0, DeviceStatus.getInstance().getPreviewWidth());
        assertFalse(SvrDeviceInfo.recordInfo.useFFmpeg);
    }

    @Test
    public void aConfigReadAgainReplacesTheHdPictureSizes() {
        // The custom config is set empty first so that the server config below is the one parsed,
        // whatever the stored prefs hold at this point.
        FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_CUSTOM_DEVICE_INFO", "");
        // One resize rule: the "4000x3000" key maps to a point whose x is 2000.
        FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_SERVER_DEVICE_INFO", "[(camera_hdPicResize=4000x3000@2000@1500)]");
        SvrDeviceInfo.initDeviceInfo();
        assertEquals(2000, SvrDeviceInfo.cameraInfo.getHdPicResizeInfo().get("4000x3000").x);

        // as remote settings do when they bring a new config
        FuCore.getInstance().getCommonPrefs().setString("SYS_INFO_SERVER_DEVICE_INFO", "[(camera_hdPicResize=4000x3000@3000@2250)]");
        SvrDeviceInfo.initDeviceInfo();
        // Parsing again moves x from 2000 to 3000, so the new entry replaces the old one rather
        // than being kept alongside it.
        assertEquals(3000, SvrDeviceInfo.cameraInfo.getHdPicResizeInfo().get("4000x3000").x);
    }
}
