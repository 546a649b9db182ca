/*
 * Lazily created singleton that holds four makeup lists, each replaced by its own setter. After
 * storing, each setter notifies with a fixed code from 6 to 9 plus the caller's position. Getters
 * return the stored references, which are null until the matching setter runs, and id lookups go
 * to EffectPool.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectPool;

import java.util.List;

public class MakeupEffectStore extends AbstractEffectProvider implements MakeupEffectQuery {



    private MakeupEffectStore()  {

    }

    private static volatile MakeupEffectStore instance = null;

    /**
     * Same double-checked locking as FilterEffectStore, relying on the volatile instance field.
     */
    public static MakeupEffectStore getInstance() {

        if (instance == null) {
            synchronized (MakeupEffectStore.class) {
                if (instance == null) {
                    instance = new MakeupEffectStore();
                }
            }
        }
        return instance;
    }
    /**
     * Unlike FilterEffectStore.updateEffects there is no sameness check, so setting an equal list
     * still notifies; for example setMakeupHot(list, 2) stores the list and calls notifyChanged(8,
     * 2).
     */
    public void setMakeupEffects(List<IEffectInfo> effects, int position) {
        this.makeupEffects = effects;
        notifyChanged(6, position);
    }



    public void setMakeupNew(List<IEffectInfo> makeupNew, int position) {
        this.makeupNew = makeupNew;
        notifyChanged(7, position);
    }

    public void setMakeupHot(List<IEffectInfo> makeupHot, int position) {
        this.makeupHot = makeupHot;
        notifyChanged(8, position);
    }

    public void setMakeupRecommend(List<IEffectInfo> makeupRecommend, int position) {
        this.makeupRecommend = makeupRecommend;
        notifyChanged(9, position);
    }

    private List<IEffectInfo> makeupEffects;

    private List<IEffectInfo> makeupNew;
    private List<IEffectInfo> makeupHot;
    private List<IEffectInfo> makeupRecommend;


    @Override
    public IEffectInfo getEffectById(long resourceId) {
        return EffectPool.getInstance().getEffect(resourceId);
    }

    @Override
    public List<IEffectInfo> getMakeupEffects() {
        return makeupEffects;
    }

    @Override
    public  List<IEffectInfo> getMakeupNew() {
        return makeupNew;
    }

    @Override
    public List<IEffectInfo>getMakeupHot() {
        return makeupHot;
    }

    @Override
    public List<IEffectInfo>getMakeupRecommend() {
        return makeupRecommend;
    }

}
