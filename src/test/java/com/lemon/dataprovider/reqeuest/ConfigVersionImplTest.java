package com.lemon.dataprovider.reqeuest;

import android.content.Context;

import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigVersionImplTest {

    @Test
    public void resetStoresVersionZeroInTheAccountPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        FuCore.initInstance(context);
        FuCore.getCore().loadLastLoginInfo();
        ConfigVersionImpl.getInstance().setConfigVersion(12);
        assertEquals(12, FuCore.getCore().getAccountInfoStorage().getPreferences().getInt("effect_config_version", -1));

        ConfigVersionImpl.getInstance().resetConfigVersion();
        assertEquals(0, ConfigVersionImpl.getInstance().getConfigVersion());
        assertEquals(0, FuCore.getCore().getAccountInfoStorage().getPreferences().getInt("effect_config_version", -1));
    }
}
