/*
 * Opens the settings screen after main-process start-up and checks three rows. The watermark
 * switch stores its new state in the common preferences. Feedback starts the web screen on the
 * feedback page with the device language added. The about row opens the command screen on the
 * sixth tap and not before. Rows are bound through the list adapter, and taps call each
 * preference's click listener directly; settings and position are public so that other tests can
 * reuse them.
 */
package com.lemon.yoka.basisplatform.appsetting;

import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lemon.faceu.common.compatibility.DeviceInfo;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.yoka.basisplatform.R;
import com.lemon.yoka.data.LaunchInitManager;
import com.lemon.yoka.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the phone's screen, as the start draws it: every row on it is laid out and bound
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppSettingsActivityTest {

    @Test
    public void rowsActAndTheSixthTapOnAboutOpensTheConsole() {
        AppSettingsActivity activity = settings();

        // the watermark switch, tapped in its row, stores its new state
        View waterMarkRow = row(activity, activity.getString(R.string.basis_platform_water_mark_key));
        waterMarkRow.findViewById(com.lemon.yoka.R.id.switch_btn).performClick();
        // The read uses a default of "true", so getting "false" proves the click stored a value,
        // rather than the default showing through.
        assertEquals("false", FuCore.getInstance().getCommonPrefs().getString("sys_setting_watermark_click", "true"));

        // feedback opens the feedback page in the web screen
        tap(activity, R.string.basis_platform_feedback_key);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lemon.yoka.open.web.webjs.WebJSActivity", web.getAction());
        String feedbackPage = FuCore.getInstance().getCommonPrefs().getString("SYS_FEEDBACK_URL", "https://www.app.example/mobile/feedback/home");
        // The page is the stored SYS_FEEDBACK_URL when one is set and the given default otherwise,
        // followed by a lan query parameter; for example, page P becomes P?lan= followed by the
        // device language.
        assertEquals(feedbackPage + "?lan=" + DeviceInfo.getLanguage(), web.getStringExtra("web_js_activity_arg_page_url"));

        // Five taps must start nothing, and the sixth must open the command screen, which pins the
        // threshold at exactly six.
        for (int i = 0; i < 5; i++) {
            tap(activity, R.string.basis_platform_about_key);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, R.string.basis_platform_about_key);
        assertEquals("com.lemon.yoka.activity.command", shadowOf(activity).getNextStartedActivity().getAction());
    }

    // settings open from the camera screen, after the start has loaded the account, and are drawn
    public static AppSettingsActivity settings() {
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        AppStart.screen(activity);
        return activity;
    }

    private static void tap(AppSettingsActivity activity, int keyId) {
        Preference preference = activity.findPreference(activity.getString(keyId));
        // The listener is called directly, bypassing the list; a preference with no click listener
        // would throw a NullPointerException here.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    /** The row view of a preference, bound as the list binds the rows it shows. */
    private static View row(AppSettingsActivity activity, String key) {
        ListView list = activity.getListView();
        // Passing null as convertView makes the adapter inflate a fresh row, so the switch found
        // in it is bound to this preference only.
        return list.getAdapter().getView(position(activity, key), null, list);
    }

    /**
     * A linear search by key over the adapter's items, which treats every item as a Preference. A
     * key that is absent fails the test with an AssertionError naming the key, instead of
     * returning -1.
     */
    public static int position(AppSettingsActivity activity, String key) {
        ListAdapter adapter = activity.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                return i;
            }
        }
        throw new AssertionError("no row " + key);
    }
}
