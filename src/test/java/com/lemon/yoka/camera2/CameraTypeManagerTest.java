/*
 * Feeds CameraTypeManager's singleton a two-entry JSON list and checks that advanceIndex moves the
 * current entry 7, 9, 7, wrapping at the end. Marking entry 9's animation as shown must save the
 * list in SysConfigStorage under SYS_CAMERA_TYPE_OPREATION_DATA, with 9 flagged true and the other
 * still false.
 */
package com.lemon.yoka.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lemon.faceu.common.storage.SysConfigStorage;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The camera-type bar's operation entries: the remote JSON list, the rotation and the shown mark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraTypeManagerTest {

    @Test
    public void theRemoteListRotatesAndTheShownMarkIsStored() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Both entries start with hasShowAnim false, so any true in the saved JSON can only come
        // from markAnimShown.
        CameraTypeManager.INSTANCE.updateFromJson("[{\"id\":7,\"title\":\"Party\",\"deeplink\":\"uoka://main?tab=7\",\"hasShowAnim\":false},"
                + "{\"id\":9,\"title\":\"Retro\",\"deeplink\":\"uoka://main?tab=9\",\"hasShowAnim\":false}]");

        assertEquals(7, CameraTypeManager.INSTANCE.getCurrentType().getId());
        CameraTypeManager.INSTANCE.advanceIndex();
        assertEquals(9, CameraTypeManager.INSTANCE.getCurrentType().getId());
        CameraTypeManager.INSTANCE.advanceIndex();
        // With two entries, the second advance wraps from index 1 back to 0.
        assertEquals(7, CameraTypeManager.INSTANCE.getCurrentType().getId());

        CameraTypeManager.INSTANCE.markAnimShown(9);
        String saved = SysConfigStorage.getInstance().getString("SYS_CAMERA_TYPE_OPREATION_DATA", "");
        assertTrue(saved, saved.contains("\"id\":9") && saved.contains("\"hasShowAnim\":true"));
        // Only checks that some entry kept false; these string searches do not tie each flag to
        // its id.
        assertTrue(saved, saved.contains("\"hasShowAnim\":false"));
    }
}
