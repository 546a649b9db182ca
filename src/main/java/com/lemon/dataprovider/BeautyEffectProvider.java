/*
 * Holds the single shared beauty provider, made of six independently settable effect slots plus a
 * lazily built list of built-in beauty effects. Each slot setter replaces its effect only when it
 * differs from the current one, then calls notifyChanged with a type code fixed for that slot, so
 * listeners learn of the change on the main thread. The getters return the slots by a fixed
 * mapping that does not follow the order of the setter names. Built-in effects are put into
 * EffectPool when the list is first built, and getEffectById is a plain lookup in that pool.
 */
package com.lemon.dataprovider;

import android.content.Context;

import com.app.resources.R;
import com.lemon.dataprovider.common.ListUtils;
import com.lemon.dataprovider.effect.EffectPool;
import com.lemon.faceu.common.core.FuCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BeautyEffectProvider extends AbstractEffectProvider implements BeautyEffectQuery {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully
     * constructed provider.
     */
    private static volatile BeautyEffectProvider instance;
    /**
     * The slots start null and are written only by their own setters. Each setter notifies with
     * its own type code: primary 3, secondary 18, tertiary 14, quaternary 17, quinary 20, senary
     * 4.
     */
    private IEffectInfo primaryEffect;
    private IEffectInfo secondaryEffect;
    private IEffectInfo tertiaryEffect;
    private IEffectInfo quaternaryEffect;
    private IEffectInfo quinaryEffect;
    private IEffectInfo senaryEffect;
    /**
     * Null until getBeautyEffects first runs; after that, the same list object is returned on
     * every call.
     */
    private List<IEffectInfo> beautyEffects;

    /**
     * Private, so getInstance is the only way to obtain the provider.
     */
    private BeautyEffectProvider() {
    }

    /**
     * Checks instance once without the lock for the fast path and again inside it, so two threads
     * racing on the first call still create one provider.
     */
    public static BeautyEffectProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 29, new Class[0], BeautyEffectProvider.class)) {
            return (BeautyEffectProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 29, new Class[0], BeautyEffectProvider.class);
        } else {
            if (instance == null) {
                synchronized (BeautyEffectProvider.class) {
                    if (instance == null) {
                        instance = new BeautyEffectProvider();
                    }
                }
            }

            return instance;
        }
    }

    /**
     * progress is forwarded as the index of notifyChanged, so progress listeners get (3,
     * progress). When ListUtils.equals reports the stored and the new effect equal, nothing is
     * stored and nothing is posted. Repeating a call with the same effect and a new progress value
     * is therefore silent.
     */
    public void setPrimaryEffect(IEffectInfo effect, int progress) {
        if (PatchProxy.isSupport(new Object[]{effect, progress}, this, changeQuickRedirect, false, 30, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect, progress}, this, changeQuickRedirect, false, 30, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!ListUtils.equals(primaryEffect, effect)) {
                primaryEffect = effect;
                notifyChanged(3, progress);
            }

        }
    }

    /**
     * Same pattern as setPrimaryEffect with type code 18; getBeautyPrevious reads this slot.
     */
    public void setSecondaryEffect(IEffectInfo effect, int progress) {
        if (PatchProxy.isSupport(new Object[]{effect, progress}, this, changeQuickRedirect, false, 31, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect, progress}, this, changeQuickRedirect, false, 31, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!ListUtils.equals(secondaryEffect, effect)) {
                secondaryEffect = effect;
                notifyChanged(18, progress);
            }

        }
    }

    /**
     * Type code 14; getBeautyHot reads this slot back.
     */
    public void setTertiaryEffect(IEffectInfo effect, int progress) {
        if (PatchProxy.isSupport(new Object[]{effect, progress}, this, changeQuickRedirect, false, 32, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect, progress}, this, changeQuickRedirect, false, 32, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!ListUtils.equals(tertiaryEffect, effect)) {
                tertiaryEffect = effect;
                notifyChanged(14, progress);
            }

        }
    }

    /**
     * Type code 17; getBeautyNew reads this slot back.
     */
    public void setQuaternaryEffect(IEffectInfo effect, int progress) {
        if (PatchProxy.isSupport(new Object[]{effect, progress}, this, changeQuickRedirect, false, 33, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect, progress}, this, changeQuickRedirect, false, 33, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!ListUtils.equals(quaternaryEffect, effect)) {
                quaternaryEffect = effect;
                notifyChanged(17, progress);
            }

        }
    }

    /**
     * Type code 20; getBeautyRecommend reads this slot back.
     */
    public void setQuinaryEffect(IEffectInfo effect, int progress) {
        if (PatchProxy.isSupport(new Object[]{effect, progress}, this, changeQuickRedirect, false, 34, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect, progress}, this, changeQuickRedirect, false, 34, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!ListUtils.equals(quinaryEffect, effect)) {
                quinaryEffect = effect;
                notifyChanged(20, progress);
            }

        }
    }

    /**
     * Type code 4; getBeautyEffect reads this slot back.
     */
    public void setSenaryEffect(IEffectInfo effect, int progress) {
        if (PatchProxy.isSupport(new Object[]{effect, progress}, this, changeQuickRedirect, false, 35, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect, progress}, this, changeQuickRedirect, false, 35, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!ListUtils.equals(senaryEffect, effect)) {
                senaryEffect = effect;
                notifyChanged(4, progress);
            }

        }
    }

    /**
     * The overloads without progress pass -1, so progress listeners see the change as (3, -1), the
     * same index that notifyChangedAt uses.
     */
    public void setPrimaryEffect(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 36, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 36, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            setPrimaryEffect(effect, -1);
        }
    }

    public void setSecondaryEffect(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 37, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 37, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            setSecondaryEffect(effect, -1);
        }
    }

    public void setTertiaryEffect(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 38, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 38, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            setTertiaryEffect(effect, -1);
        }
    }

    public void setQuaternaryEffect(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 39, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 39, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            setQuaternaryEffect(effect, -1);
        }
    }

    public void setQuinaryEffect(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 40, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 40, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            setQuinaryEffect(effect, -1);
        }
    }

    public void setSenaryEffect(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 41, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 41, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            setSenaryEffect(effect, -1);
        }
    }

    /**
     * The getters skip PatchProxy and return the raw slot, which is null before its setter stores
     * an effect. This one reads the senary slot.
     */
    @Override
    public IEffectInfo getBeautyEffect() {
        return senaryEffect;
    }

    /**
     * Reads the slot written by setPrimaryEffect.
     */
    @Override
    public IEffectInfo getBeautyNext() {
        return primaryEffect;
    }

    @Override
    public IEffectInfo getBeautyPrevious() {
        return secondaryEffect;
    }

    @Override
    public IEffectInfo getBeautyRecommend() {
        return quinaryEffect;
    }

    @Override
    public IEffectInfo getBeautyHot() {
        return tertiaryEffect;
    }

    @Override
    public IEffectInfo getBeautyNew() {
        return quaternaryEffect;
    }

    /**
     * Built once. The four entries share the category "BEAUTY", take their display names from
     * string resources through the FuCore context, and are added to EffectPool in list order.
     * Callers receive the stored list itself, so any change they make to it shows up in later
     * calls.
     */
    @Override
    public List<IEffectInfo> getBeautyEffects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], List.class);
        } else {
            if (beautyEffects == null) {
                Context context = FuCore.getInstance().getContext();
                beautyEffects = new ArrayList<>();
                DefaultEffectInfo bigFace = new DefaultEffectInfo(90004L, FuCore.getInstance().getContext().getString(R.string.str_local_filter_big_face), "BEAUTY");
                beautyEffects.add(bigFace);
                DefaultEffectInfo thinNose = new DefaultEffectInfo(90005L, context.getString(R.string.str_local_filter_thin_nose), "BEAUTY");
                beautyEffects.add(thinNose);
                DefaultEffectInfo jaw = new DefaultEffectInfo(90006L, context.getString(R.string.str_local_filter_jaw), "BEAUTY");
                beautyEffects.add(jaw);
                DefaultEffectInfo mouth = new DefaultEffectInfo(90009L, context.getString(R.string.str_local_filter_mouth), "BEAUTY");
                beautyEffects.add(mouth);
                // Putting each built-in effect in the pool is what lets getEffectById(90004) and
                // the other built-in ids resolve once this method has run.
                Iterator iterator = beautyEffects.iterator();

                while (iterator.hasNext()) {
                    IEffectInfo effect = (IEffectInfo) iterator.next();
                    EffectPool.getInstance().addEffect(effect);
                }
            }

            return beautyEffects;
        }
    }

    /**
     * Does not build the list itself, so the built-in ids resolve here once getBeautyEffects has
     * run at least once. What an unknown id yields depends on EffectPool.
     */
    @Override
    public IEffectInfo getEffectById(long id) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, false, 43, new Class[]{Long.TYPE}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, false, 43, new Class[]{Long.TYPE}, IEffectInfo.class);
        } else {
            return EffectPool.getInstance().getEffect(id);
        }
    }

    /**
     * Overrides the base hook with nothing, so refresh on this provider only posts
     * onEffectsCleared and keeps both the slots and the built list.
     */
    @Override
    public void onSetup() {
    }
}
