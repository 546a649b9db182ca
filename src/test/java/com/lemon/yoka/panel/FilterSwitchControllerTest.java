/*
 * Fills the filter store with three filters of detail type 5 (10026, 10027, 10028) and places the
 * switch controller on 10026. It then steps next, previous and previous, and checks the ids that
 * reach the selection subject. The last step shows the wrap-around: going back from the first
 * filter lands on the last.
 */
package com.lemon.yoka.panel;

import android.content.Context;

import com.lemon.dataprovider.FilterEffectStore;
import com.lemon.dataprovider.IEffectInfo;
import com.lemon.dataprovider.effect.EffectInfoImpl;
import com.lemon.faceu.common.core.FuCore;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterSwitchControllerTest {

    @Test
    public void swipesStepThroughTheFiltersAndWrapAround() {
        Context context = RuntimeEnvironment.getApplication();
        // MMKV and the core are set up, and the last login loaded, before any store or controller
        // is touched.
        MMKV.initialize(context);
        FuCore.initInstance(context);
        FuCore.getCore().loadLastLoginInfo();
        List<IEffectInfo> filters = new ArrayList<>();
        for (long id : new long[]{10026, 10027, 10028}) {
            EffectInfoImpl info = new EffectInfoImpl();
            info.setResourceId(id);
            info.setDetailType(5);
            filters.add(info);
        }
        // Replaces the store's effects with the three filters, in this order, which is the order
        // the controller steps through.
        FilterEffectStore.getInstance().updateEffects(filters, 0);
        FilterSwitchController controller = FilterSwitchController.getInstance();
        controller.refreshPanel(5);
        List<Long> picked = new ArrayList<>();
        PublishSubject<FilterSwitchState> selection = PublishSubject.create();
        // Subscribes before the subject is handed to the controller, so every emission is
        // recorded.
        selection.subscribe(state -> picked.add(state.effectId));
        controller.setSelectionListener(5, selection);
        controller.selectSlot(5);
        // Setting the start position emits nothing: picked holds only the three entries from the
        // steps below.
        controller.locateId(10026);

        controller.selectNext();
        controller.selectPrevious();
        controller.selectPrevious();

        // Trace from 10026: next gives 10027, previous gives 10026, and previous again wraps round
        // to 10028.
        List<Long> expected = new ArrayList<>();
        expected.add(10027L);
        expected.add(10026L);
        expected.add(10028L);
        assertEquals(expected, picked);
    }
}
