package com.lemon.yoka.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    @Test
    public void aUokaLinkOpensItsGroupsScreenWithTheChildAndTheQuery() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Router.Companion.getProvider().getRouter().routeUri(Uri.parse("uoka://web/help?url=https%3A%2F%2Fwww.app.example%2Fhelp"))
                .navigate(null, from, -1);

        Intent started = shadowOf(from).getNextStartedActivity();
        // The target is checked as the intent's action, not its component.
        assertEquals("com.lemon.yoka.open.web.webjs.WebJSActivity", started.getAction());
        assertEquals("help", started.getStringExtra("key_route_child"));
        assertEquals("https://www.app.example/help", started.getStringExtra("url"));
    }

    @Test
    public void aNullRouteStartsNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // The router's navigate returns null for a null route.
        assertNull(Router.Companion.getProvider().getRouter().navigate(null, null, from, -1));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
