/*
 * Walks the legal dialog's show rule through one manager. The dialog shows until markLegalChosen
 * is called, and shows again once the config's version rises above the version that was chosen.
 */
package com.lemon.faceu.common.legal;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LegalDialogManagerTest {

    @Test
    public void theDialogShowsUntilTheUserChoosesAndAgainForANewerVersion() {
        // MMKV has to be initialized before any MMKV store in the process is opened.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // INSTANCE is shared process state, so the test sets the config itself before reading the
        // rule.
        LegalDialogManager.INSTANCE.setConfig(null);
        assertTrue(LegalDialogManager.INSTANCE.shouldShowLegalDialog());

        LegalDialogManager.INSTANCE.markLegalChosen();
        assertFalse(LegalDialogManager.INSTANCE.shouldShowLegalDialog());

        LegalConfig newer = new LegalConfig();
        // DEFAULT_VERSION + 1 is newer than the version just chosen, so the dialog is expected to
        // open again.
        newer.setVersion(LegalDialogManager.DEFAULT_VERSION + 1);
        LegalDialogManager.INSTANCE.setConfig(newer);
        assertTrue(LegalDialogManager.INSTANCE.shouldShowLegalDialog());

        LegalDialogManager.INSTANCE.markLegalChosen();
        assertFalse(LegalDialogManager.INSTANCE.shouldShowLegalDialog());
    }
}
