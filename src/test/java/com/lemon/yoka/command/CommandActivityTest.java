/*
 * Runs CommandActivity after main-process start-up, types the command "version" and presses
 * execute. It then checks that a SimpleTextActivity is started whose text extra contains the
 * marker "[ch    ]".
 */
package com.lemon.yoka.command;

import android.content.Intent;
import android.widget.EditText;

import com.lemon.yoka.R;
import com.lemon.yoka.data.LaunchInitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommandActivityTest {

    @Test
    public void executedCommandShowsItsTextScreen() {
        // the console is reached from settings, after the start has loaded the account
        new LaunchInitManager(RuntimeEnvironment.getApplication()).initMainProcess();
        CommandActivity activity = Robolectric.buildActivity(CommandActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_command)).setText("version");
        // performClick calls the click listener directly, without touch events.
        activity.findViewById(R.id.btn_execute).performClick();

        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleTextActivity.class.getName(), shown.getComponent().getClassName());
        // The failure message is the text itself, so a failing run prints what the command
        // produced.
        assertTrue(shown.getStringExtra("text"), shown.getStringExtra("text").contains("[ch    ]"));
    }
}
