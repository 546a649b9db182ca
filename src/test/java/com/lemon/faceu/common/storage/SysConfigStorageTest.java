package com.lemon.faceu.common.storage;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SysConfigStorageTest {

    @Test
    public void valuesWrittenThroughTheStoreAreReadBackWithTheirDefaultsForMissingKeys() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        KeyValueStore sys = SysConfigStorage.getInstance();
        KeyValueStore user = UserConfigStore.getInstance();

        sys.setString("USER_LEGAL_DIALOG_CONFIG", "{\"version\":2}");
        sys.setInt("USER_INFO_HAS_CHOOSE_LEGAL", 1);
        user.setLong("USER_INFO_LASTTIME_UPDATE_CONTACTS", 1700000000L);

        assertEquals("{\"version\":2}", sys.getString("USER_LEGAL_DIALOG_CONFIG"));
        assertEquals(1, sys.getInt("USER_INFO_HAS_CHOOSE_LEGAL", 0));
        assertEquals(1700000000L, user.getLong("USER_INFO_LASTTIME_UPDATE_CONTACTS", 0));
        assertEquals(0L, sys.getLong("USER_INFO_LASTTIME_UPDATE_CONTACTS", 0));
        assertEquals("none", user.getString("missing", "none"));
    }
}
