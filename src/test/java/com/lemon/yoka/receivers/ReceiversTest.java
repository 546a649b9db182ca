/*
 * Robolectric tests that send broadcasts through the real application and check what follows. A
 * connectivity change must post exactly one network-state event on the FuEventBus. A locale change
 * must reset the stored effect and filter versions. A force-offline broadcast must switch to guest
 * mode, clear the token and start the main screen on its login page. Each test sends the broadcast
 * and then idles the main looper, so delivery has run before the assertions.
 */
package com.lemon.yoka.receivers;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.event.NetworkStateChangeEvent;
import com.lemon.faceu.common.storage.LoginHelper;
import com.lemon.faceu.sdk.eventbus.Event;
import com.lemon.faceu.sdk.eventbus.EventListener;
import com.lemon.faceu.sdk.eventbus.FuEventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * The application Robolectric built for the test, so broadcasts sent on it reach whatever
     * receivers this application has.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A start after consent has loaded the last account (initMainProcess); a fresh test application has not.
     */
    @Before
    public void loadTheAccount() {
        FuCore.getInstance().loadLastLoginInfo();
    }

    @Test
    public void aNetworkChangePostsTheNewState() {
        // Collects each event handed to the listener, so the test can check how many arrived and
        // of what type.
        final List<Event> events = new ArrayList<>();
        EventListener listener = new EventListener() {
            @Override
            public boolean onEvent(Event event) {
                events.add(event);
                return false;
            }
        };
        FuEventBus.getInstance().addListener(NetworkStateChangeEvent.ID, listener);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast delivery is queued on the main looper, and idling runs it and anything it
        // posts there before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Removed before asserting, so the listener does not stay on the shared bus for later
        // tests even when an assertion fails.
        FuEventBus.getInstance().removeListener(NetworkStateChangeEvent.ID, listener);
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof NetworkStateChangeEvent);
    }

    @Test
    public void aLocaleChangeResetsTheEffectAndFilterVersions() {
        // The nonzero values 77 and 78 make a reset to 0 visible, and reading back with default -1
        // tells a stored 0 from a missing key.
        FuCore.getInstance().getAccountInfoStorage().getSettings().setLong("USER_INFO_EFFECTV2_VERSION", 77);
        FuCore.getInstance().getAccountInfoStorage().getSettings().setLong("USER_INFO_FILTERV2_VERSION", 78);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, FuCore.getInstance().getAccountInfoStorage().getSettings().getLong("USER_INFO_EFFECTV2_VERSION", -1));
        assertEquals(0, FuCore.getInstance().getAccountInfoStorage().getSettings().getLong("USER_INFO_FILTERV2_VERSION", -1));
        // Read with default 0, so 1 means the locale change set the full-update flag.
        assertEquals(1, FuCore.getInstance().getAccountInfoStorage().getSettings().getInt("USER_INFO_FILTER_NEED_ALL_UPDATE", 0));
    }

    @Test
    public void forceOfflineRestartsMainInGuestMode() {
        // Starts logged in, so guest mode afterwards can only come from the broadcast.
        LoginHelper.setGuestMode(false);
        app.sendOrderedBroadcast(new Intent("com.lemon.yoka.action.force_offline"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginHelper.isGuestMode());
        assertNull(FuCore.getInstance().getAccountInfoStorage().getToken());
        // The first activity intent the application started; null here would make the next line
        // throw.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals("com.lemon.yoka.mainpage.MainActivity", main.getComponent().getClassName());
        // The launch_case extra asks the main screen to open on its login page.
        assertEquals("login_page", main.getStringExtra("launch_case"));
    }
}
