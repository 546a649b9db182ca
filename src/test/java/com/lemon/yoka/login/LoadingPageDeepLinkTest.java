/*
 * A deep link on the launch screen, with consent already recorded, goes through MainActivity to
 * its route. MainActivity starts first with a deeplink enter case and the full link as an extra.
 * About a second later, a second intent carries the link's path as the route child and its query
 * parameters as string extras.
 */
package com.lemon.yoka.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lemon.faceu.common.legal.LegalDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * In a class of its own: the route starts its activity from FuCore's context, the application of the first test in a JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingPageDeepLinkTest {
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aUokaLinkOpensMainAndThenRoutesToItsChild() {
        // Without a recorded choice the consent dialog would hold back every start.
        LegalDialogManager.INSTANCE.markLegalChosen();
        Uri link = Uri.parse("uoka://main/sticker?sticker_id=42");
        Robolectric.buildActivity(LoadingPageActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();

        Intent main = nextStarted();
        assertEquals("com.lemon.yoka.mainpage.MainActivity", main.getComponent().getClassName());
        assertEquals("deeplink", main.getStringExtra("enter_case"));
        // The whole Uri is passed on, not just its path.
        assertEquals(link, main.getParcelableExtra("uri_cmd_full"));

        // The route is started with a delay: moving the clock 1000 ms lets it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent routed = nextStarted();
        assertEquals("com.lemon.yoka.MainActivity", routed.getAction());
        // The path segment after the host becomes the route child, and the query's sticker_id=42
        // arrives as the string "42".
        assertEquals("sticker", routed.getStringExtra("key_route_child"));
        assertEquals("42", routed.getStringExtra("sticker_id"));
    }
}
