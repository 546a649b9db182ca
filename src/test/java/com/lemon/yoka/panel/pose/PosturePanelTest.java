/*
 * Starts the stub server and registers the assist provider, sets up the cores and the network
 * manager, and builds a root holding the posture ViewStub. It then binds the posture widget
 * manager to that root. The test opens the panel through the manager's command and waits for two
 * tabs, the second titled "Seated". It waits for the first posture of category 1 to be ready,
 * clicks it, and expects posture 301 in the view model and a shown icon.
 */
package com.lemon.yoka.panel.pose;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.common.net.manager.NetworkManager;
import com.lemon.ltcommon.DefaultAppConfig;
import com.lemon.yoka.R;
import com.lemon.yoka.posture.Posture;
import com.lm.components.network.ttnet.CommonParams;
import com.lm.components.network.ttnet.NetworkConfig;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.AssistProvider;
import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PosturePanelTest {

    /** Runs the main looper (and its animation clock) until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s of real time; each round advances the looper's clock by 20 ms and
        // also sleeps 20 ms so worker threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search for the first view of the given type that is shown, which passes over
     * hidden copies of the same type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCatalogueFromTheServerFillsThePanelAndAPickedPostureIsShown() throws Exception {
        // The stub server and the assist provider are set up before the network manager and the
        // panel make any request.
        StubServer.start();
        Robolectric.setupContentProvider(AssistProvider.class, AssistProvider.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        DefaultAppConfig.INSTANCE.init(app, "yoka");
        FuCore.initInstance(app);
        FuCore.getCore().loadLastLoginInfo();
        // The network config's domain setter does nothing, and its logger is null.
        NetworkManager.getInstance().init(new NetworkConfig() {
            @Override
            public void setDomain(String domain) {
            }

            @Override
            public CommonParams getLogger() {
                return null;
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // the camera screen's pose stub
        FrameLayout root = new FrameLayout(activity);
        // A stub for the posture widgets layout, given the id vs_posture, which the code comment
        // above calls the camera screen's pose stub.
        ViewStub stub = new ViewStub(activity, R.layout.layout_posture_widgets);
        stub.setId(R.id.vs_posture);
        root.addView(stub);
        activity.setContentView(root);
        // The manager works on this root.
        PostureWidgetManager poseManager = PostureWidgetManager.create(activity, root, 0);
        PostureWidgetManager.bindWidgets(poseManager);
        PostureViewModel viewModel = ViewModelProviders.of(activity).get(PostureViewModel.class);

        // the pose button opens the panel, which asks the server for the catalogue
        await(() -> root.findViewById(R.id.tp_viewpager) != null);
        // Sends the show-panel command with true, which leads the panel to ask the server for its
        // catalogue.
        PostureWidgetManager.executeCmd(poseManager, "key_panel_show", true);
        // Both lookups go through find, so only a shown TabLayout counts, and it must hold the
        // catalogue's two categories.
        await(() -> find(root, TabLayout.class) != null && find(root, TabLayout.class).getTabCount() == 2);
        assertEquals("Seated", find(root, TabLayout.class).getTabAt(1).getText().toString());

        // the first posture's pack downloads; picking it shows it over the preview
        RecyclerView list = find(root, RecyclerView.class);
        // Waits until the list has a row and category 1's first posture reports ready, so the
        // click below acts on a ready posture.
        await(() -> list.getChildCount() > 0
                && viewModel.getPanelInfo().getPosturesByCategory(1).get(0).isReady());
        list.getChildAt(0).performClick();
        // The click stores the picked posture in the view model under key_update_show_info; with a
        // null default the cast fails if nothing was stored.
        assertEquals(301, ((Posture) viewModel.get("key_update_show_info", null)).getResourceId());
        // The icon must exist and be shown, which requires every ancestor to be visible too.
        await(() -> root.findViewById(R.id.iv_icon) != null && root.findViewById(R.id.iv_icon).isShown());
    }
}
