package com.lemon.yoka.panel;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.lemon.faceu.common.cache.CacheFactory;
import com.lemon.faceu.common.core.FuCore;
import com.lemon.faceu.openglfilter.common.FilterCore;
import com.lemon.yoka.R;
import com.lemon.yoka.effect.BaseEffectFragment;
import com.lemon.yoka.effect.EffectController.EffectType;
import com.lemon.yoka.panel.beauty.BeautyFilterFragment;
import com.lemon.yoka.panel.pure.PureFilterFragment;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilterFragmentManagerTest {

    @After
    public void dropFuCore() throws Exception {
        java.lang.reflect.Field instance = FuCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** An implementation of the camera screen's interface that records onTypeChanged and answers false/0/null. */
    @SuppressWarnings("unchecked")
    private static <T> T host(Class<T> type, List<Object> types) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onTypeChanged")) {
                types.add(args[0]);
            }
            Class<?> result = method.getReturnType();
            return result == boolean.class ? Boolean.FALSE : result == int.class ? Integer.valueOf(0) : null;
        });
    }

    @Test
    public void eachTypeShowsItsPanelInItsContainerAndBackHidesThem() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        FuCore.initInstance(app);
        FuCore.getCore().loadLastLoginInfo();
        FilterCore.initialize(app, CacheFactory.getResCache()); // as the start does
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        // the camera screen's two panel containers, in its layout's order
        FrameLayout root = new FrameLayout(activity);
        for (int id : new int[]{R.id.filter_container, R.id.beauty_container}) {
            FrameLayout container = new FrameLayout(activity);
            container.setId(id);
            root.addView(container);
        }
        activity.setContentView(root);
        List<Object> types = new ArrayList<>();
        FragmentManager fragments = activity.getSupportFragmentManager();
        FilterFragmentManager panels = new FilterFragmentManager();
        panels.init(host(BaseEffectFragment.FragmentCallback.class, types), host(BaseEffectFragment.DataListener.class, types),
                activity, root, 0, 0, fragments, null);

        panels.switchType(EffectType.BeautyType);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentById(R.id.beauty_container) instanceof BeautyFilterFragment);

        panels.switchType(EffectType.PureFilterType);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentById(R.id.filter_container) instanceof PureFilterFragment);
        assertEquals(Arrays.asList(EffectType.BeautyType, EffectType.PureFilterType), types);

        assertTrue(panels.hasVisibleFragment());
        assertTrue(panels.hideCurrentPanel());
        assertFalse(panels.hasVisibleFragment());
    }
}
