/*
 * Tests the launch screen's consent flow. A first start shows LegalDeclareDialog and starts
 * nothing. Agreeing records the choice and goes on to MainActivity with a launch case. Disagreeing
 * kills the process and records nothing. A link in the consent text opens WebJSActivity. A
 * recorded choice skips the dialog and starts MainActivity at once. The choice is kept in
 * SysConfigStorage, so each test depends on the reset in forgetTheChoice.
 */
package com.lemon.yoka.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.lemon.faceu.common.legal.LegalDialogManager;
import com.lemon.faceu.common.storage.SysConfigStorage;
import com.lemon.yoka.R;
import com.lemon.yoka.login.legal.LegalDeclareDialog;
import com.lemon.yoka.webjs.WebJSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingPageActivityTest {
    private static final String MAIN = "com.lemon.yoka.mainpage.MainActivity";

    /**
     * Queued main-thread work runs first so a posted start gets recorded. The intent is then read
     * from the application's shadow rather than one activity's.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The stored choice outlives the test in this JVM; the next test's application must start as a fresh install.
     */
    @After
    public void forgetTheChoice() {
        // This writes 0 back to the key a choice sets, so shouldShowLegalDialog holds again for
        // the next test.
        SysConfigStorage.getInstance().setInt("USER_INFO_HAS_CHOOSE_LEGAL", 0);
    }

    @Test
    public void aFirstStartAsksForConsentAndAgreeingGoesOnToMain() {
        Robolectric.buildActivity(LoadingPageActivity.class).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LegalDeclareDialog);
        assertTrue(dialog.isShowing());
        // Nothing starts while the dialog waits for an answer.
        assertNull(nextStarted());

        dialog.findViewById(R.id.dialog_agree_btn).performClick();

        // Agreeing stores the choice, so the next start would not ask.
        assertFalse(LegalDialogManager.INSTANCE.shouldShowLegalDialog());
        Intent main = nextStarted();
        assertEquals(MAIN, main.getComponent().getClassName());
        assertEquals("launch_app", main.getStringExtra("launch_case"));
    }

    @Test
    public void disagreeingEndsTheProcess() {
        Robolectric.buildActivity(LoadingPageActivity.class).setup();

        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_disagree_btn).performClick();

        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The choice stays unrecorded, so the dialog would come back on the next start.
        assertTrue(LegalDialogManager.INSTANCE.shouldShowLegalDialog());
    }

    @Test
    public void aLinkInTheConsentTextOpensItsWebPage() {
        LoadingPageActivity activity = Robolectric.buildActivity(LoadingPageActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_tv);
        Spanned text = (Spanned) content.getText();

        // This calls the first clickable span's onClick directly, as a tap on that link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebJSActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_js_activity_arg_page_url").startsWith("https://www.app.example/"));
    }

    @Test
    public void aLaterStartGoesStraightToMain() {
        // The choice is recorded before the activity is built, so its creation already finds
        // consent given.
        LegalDialogManager.INSTANCE.markLegalChosen();
        Robolectric.buildActivity(LoadingPageActivity.class).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either no dialog was shown in this process, or the latest one is left over and not
        // showing.
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(MAIN, nextStarted().getComponent().getClassName());
    }
}
