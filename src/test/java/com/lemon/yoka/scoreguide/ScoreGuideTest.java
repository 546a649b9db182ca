/*
 * Sets the common prefs to a user who has not rated, never dismissed or seen the guide, and was
 * active on three days in a row. It then records six picture saves and runs the check. It expects
 * ScoreGuide to show its confirm dialog, and expects that confirming opens the market page for
 * this package and stores the rating.
 */
package com.lemon.yoka.scoreguide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreGuideTest {
    @Test
    public void anActiveUserIsAskedForARatingAndRatingOpensTheMarket() {
        // 24 * 3600 * 1000 = 86,400,000 ms in a day.
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        FuCore.getInstance().getCommonPrefs().setInt("sys_already_scored", 0);
        FuCore.getInstance().getCommonPrefs().setInt("sys_score_guide_cancel_times", 0);
        FuCore.getInstance().getCommonPrefs().setLong("sys_score_guide_last_show_time", 0L);
        // Comma-separated active times: two days ago, yesterday and now.
        FuCore.getInstance().getCommonPrefs().setString("sys_daily_active_time", (now - 2 * day) + "," + (now - day) + "," + now);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScoreGuide guide = new ScoreGuide(activity);
        // Six picture saves are recorded before the check.
        for (int i = 0; i < 6; i++) {
            guide.recordPictureSave();
        }

        guide.checkAndShowGuide();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ScoreGuideConfirmDialog);
        dialog.findViewById(R.id.btn_confirm_dialog_ok).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The market intent's data is the details URI built from the activity's package name.
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        // Confirming also stores 1 in sys_already_scored.
        assertEquals(1, FuCore.getInstance().getCommonPrefs().getInt("sys_already_scored", 0));
    }
}
