/*
 * Checks that shot collection stays off even after the remote config turns it on, until the user
 * confirms the privacy dialog that binding the collection switch brings up.
 */
package com.lemon.yoka.basisplatform.appsetting;

import android.app.Dialog;
import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.upload.UploadInfoManager;
import com.lemon.yoka.uimodule.preference.SwitchPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingPresenterTest {
    @Test
    public void shotsAreCollectedOnlyAfterTheUserAgreesToThePlan() {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // the remote settings (once the start's own request is done) turn collection on for every shot on any network
        UploadInfoManager.updateConfig(new UploadInfoManager.UploadConfig(1, 1, 1, "all", "", ""));
        // Collection is configured on, yet shouldUpload is still false before consent, so the
        // config alone does not enable it.
        assertFalse(UploadInfoManager.shouldUpload(1, true));
        // Binding the switch in the checked state brings up the privacy dialog, which is fetched
        // next as the latest dialog.
        new SettingPresenter(activity).bindSwitchPreferenceState(new SwitchPreference(activity), true, activity);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_confirm).performClick();
        // After the confirm button is clicked, the same query returns true.
        assertTrue(UploadInfoManager.shouldUpload(1, true));
    }
}
