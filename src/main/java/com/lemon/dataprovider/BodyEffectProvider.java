/*
 * Holds the single shared body-effect provider, made of one selectable body effect and a lazily
 * built list of six built-in body effects. setBodyEffect stores a new effect only when it differs
 * from the current one, then notifies listeners with type code 21 through the main-thread delivery
 * of the base class. The built-in effects are put into EffectPool on first build, and
 * getEffectById looks ids up in that pool.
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

public class BodyEffectProvider extends AbstractEffectProvider implements BodyEffectQuery {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully
     * constructed provider.
     */
    private static volatile BodyEffectProvider instance;
    private IEffectInfo bodyEffect;
    private List<IEffectInfo> bodyEffects;

    private BodyEffectProvider() {
    }

    /**
     * An unlocked check comes first and a locked recheck second, so concurrent first calls still
     * yield one provider.
     */
    public static BodyEffectProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 44, new Class[0], BodyEffectProvider.class)) {
            return (BodyEffectProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 44, new Class[0], BodyEffectProvider.class);
        } else {
            if (instance == null) {
                synchronized (BodyEffectProvider.class) {
                    if (instance == null) {
                        instance = new BodyEffectProvider();
                    }
                }
            }

            return instance;
        }
    }

    /**
     * Does not trigger getBodyEffects, so the built-in body ids resolve here once that list has
     * been built.
     */
    @Override
    public IEffectInfo getEffectById(long id) {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, false, 45, new Class[]{Long.TYPE}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{Long.valueOf(id)}, this, changeQuickRedirect, false, 45, new Class[]{Long.TYPE}, IEffectInfo.class);
        } else {
            return EffectPool.getInstance().getEffect(id);
        }
    }

    /**
     * Passes -1 as progress, so progress listeners receive (21, -1).
     */
    public void setBodyEffect(IEffectInfo effect) {
        if (PatchProxy.isSupport(new Object[]{effect}, this, changeQuickRedirect, false, 46, new Class[]{IEffectInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect}, this, changeQuickRedirect, false, 46, new Class[]{IEffectInfo.class}, Void.TYPE);
        } else {
            setBodyEffect(effect, -1);
        }
    }

    /**
     * When ListUtils.equals reports the same effect, nothing changes and nothing is posted.
     * Otherwise the field is replaced before the notification is queued, so a listener that calls
     * getBodyEffect on the main thread sees this value or a later one.
     */
    public void setBodyEffect(IEffectInfo effect, int progress) {
        if (PatchProxy.isSupport(new Object[]{effect, progress}, this, changeQuickRedirect, false, 47, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effect, progress}, this, changeQuickRedirect, false, 47, new Class[]{IEffectInfo.class, Integer.TYPE}, Void.TYPE);
        } else {
            if (!ListUtils.equals(this.bodyEffect, effect)) {
                this.bodyEffect = effect;
                this.notifyChanged(21, progress);
            }

        }
    }

    /**
     * A plain read without PatchProxy; it stays null until setBodyEffect stores a non-null effect.
     */
    @Override
    public IEffectInfo getBodyEffect() {
        return this.bodyEffect;
    }

    /**
     * Built once, with six entries in the category "BODY" named from string resources through the
     * FuCore context. The stored list itself is returned, so changes made by callers persist.
     */
    @Override
    public List<IEffectInfo> getBodyEffects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48, new Class[0], List.class);
        } else {
            if (this.bodyEffects == null) {
                this.bodyEffects = new ArrayList<>();
                Context context = FuCore.getInstance().getContext();
                DefaultEffectInfo thinBody = new DefaultEffectInfo(70007L, context.getString(R.string.str_body_thin_body), "BODY");
                this.bodyEffects.add(thinBody);
                DefaultEffectInfo smallHead = new DefaultEffectInfo(70008L, context.getString(R.string.str_body_small_head), "BODY");
                this.bodyEffects.add(smallHead);
                DefaultEffectInfo longLeg = new DefaultEffectInfo(70009L, context.getString(R.string.str_body_long_leg), "BODY");
                this.bodyEffects.add(longLeg);
                DefaultEffectInfo thinLeg = new DefaultEffectInfo(70010L, context.getString(R.string.str_body_thin_leg), "BODY");
                this.bodyEffects.add(thinLeg);
                DefaultEffectInfo thinWaist = new DefaultEffectInfo(70011L, context.getString(R.string.str_body_thin_waist), "BODY");
                this.bodyEffects.add(thinWaist);
                DefaultEffectInfo bigBreast = new DefaultEffectInfo(700012L, context.getString(R.string.str_body_big_breast), "BODY");
                this.bodyEffects.add(bigBreast);
                // Putting every entry in the pool is what makes the entries reachable through
                // getEffectById.
                Iterator iterator = this.bodyEffects.iterator();

                while (iterator.hasNext()) {
                    IEffectInfo effect = (IEffectInfo) iterator.next();
                    EffectPool.getInstance().addEffect(effect);
                }
            }

            return this.bodyEffects;
        }
    }
}
