/*
 * Holds the filter effect list as a lazily created singleton. Whenever updateEffects installs a
 * different list, it notifies with code 5 and the caller's position.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.common.ListUtils;
import com.lemon.dataprovider.effect.EffectPool;

import java.util.List;

public class FilterEffectStore extends AbstractEffectProvider implements FilterEffectQuery {
    private List<IEffectInfo> effects;
    private FilterEffectStore () {}

    private static volatile FilterEffectStore instance = null;

    /**
     * Double-checked locking: the volatile field keeps other threads from seeing a partly built
     * instance, and the second null check inside the lock stops two threads from both creating
     * one.
     */
    public static FilterEffectStore getInstance() {

        if (instance == null) {
            synchronized (FilterEffectStore.class) {
                if (instance == null) {
                    instance = new FilterEffectStore();
                }
            }
        }
        return instance;
    }

    public void updateEffects(List<IEffectInfo> effects, int position) {
        // A list that ListUtils.isSameList reports as the same is skipped, so no change is
        // notified.
        if (ListUtils.isSameList(this.effects, effects)) {
            return;
        }

        this.effects = effects;
        notifyChanged(5, position);
    }

    @Override
    public List<IEffectInfo> getFilterEffects() {
        // Returns the stored reference itself, which stays null until updateEffects first installs
        // a list.
        return effects;
    }


    @Override
    public IEffectInfo getEffectById(long resourceId) {
        return EffectPool.getInstance().getEffect(resourceId);
    }
}
