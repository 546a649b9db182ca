/*
 * Keeps the current list of style effects in one process-wide instance and tells listeners through
 * notifyChanged when it changes. replaceEffects installs a non-empty list as both the visible list
 * and a cache, and each later updateEffects call puts that cache in front of the incoming list.
 * getNewEffects returns only the last incoming list, while getStyleEffects returns the merged one.
 * Lookups by id go to EffectPool, not to the stored lists.
 */
package com.lemon.dataprovider;

import com.lemon.dataprovider.effect.EffectPool;
import com.lemon.dataprovider.common.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EffectListManager extends AbstractEffectProvider implements StyleEffectQuery {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile EffectListManager instance;
  
    /**
     * List returned by getStyleEffects; null until the first update or replace.
     */
    private List<IEffectInfo> effectList;

    /**
     * Last list passed to updateEffects, without any cached entries.
     */
    private List<IEffectInfo> newEffects;

    /**
     * Starts as the shared empty list so updateEffects can call isEmpty before any replace; only
     * replaceEffects changes it.
     */
    private volatile List<IEffectInfo> cachedEffects = Collections.EMPTY_LIST;

    private EffectListManager() {
    }

    public static EffectListManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 113, new Class[0], EffectListManager.class)) {
            return (EffectListManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 113, new Class[0], EffectListManager.class);
        }
        // The outer test skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            Class<EffectListManager> cls = EffectListManager.class;
                synchronized (cls) {
                    if (instance == null) {
                        instance = new EffectListManager();
                    }
                }

        }
        return instance;
    }

    public void updateEffects(List<IEffectInfo> effects, int styleId) {
        if (PatchProxy.isSupport(new Object[]{effects, new Integer(styleId)}, this, changeQuickRedirect, false, 114, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{effects, new Integer(styleId)}, this, changeQuickRedirect, false, 114, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Nothing happens, not even a notification, when ListUtils.isSameList finds the incoming
        // list matches the stored one.
        if (!ListUtils.isSameList(effectList, effects)) {
            this.newEffects = effects;
            List<IEffectInfo> mergeEffects = effects;
            // With a cache, a fresh list gets the cached entries first and then the incoming ones,
            // e.g. cache [A, B] and incoming [C] give [A, B, C]; with no cache the incoming list
            // itself is stored.
            if (!cachedEffects.isEmpty()) {
                mergeEffects = new ArrayList<>();
                if (cachedEffects != null) {
                    mergeEffects.addAll(cachedEffects);
                }
                if (effects != null) {
                    mergeEffects.addAll(effects);
                }
            }
            this.effectList = mergeEffects;
            // Update and replace send listeners the same event code together with the style id.
            notifyChanged(15, styleId);
        }
    }

    public void replaceEffects(List<IEffectInfo> deleteFailed, int styleId) {
        if (PatchProxy.isSupport(new Object[]{deleteFailed, new Integer(styleId)}, this, changeQuickRedirect, false, 115, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{deleteFailed, new Integer(styleId)}, this, changeQuickRedirect, false, 115, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // An empty list is ignored, so the cache is never set back to empty here; a null argument
        // throws NullPointerException.
        if (deleteFailed.isEmpty()) {
            return;
        }
        // The same list object becomes both the cache and the visible list.
        this.cachedEffects = deleteFailed;
        this.effectList = deleteFailed;
        notifyChanged(15, styleId);
    }

    public List<IEffectInfo> getNewEffects() {
        return this.newEffects;
    }

    @Override // com.lemon.dataprovider.StyleEffectQuery
    public List<IEffectInfo> getStyleEffects() {
        return this.effectList;
    }

    @Override // com.lemon.dataprovider.StyleEffectQuery
    public IEffectInfo getEffectById(long effectId) {
        if (PatchProxy.isSupport(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 116, new Class[]{Long.TYPE}, IEffectInfo.class)) {
            return (IEffectInfo) PatchProxy.accessDispatch(new Object[]{new Long(effectId)}, this, changeQuickRedirect, false, 116, new Class[]{Long.TYPE}, IEffectInfo.class);
        }
        // No check against this manager's lists is made, so any effect EffectPool holds can be
        // returned.
        return EffectPool.getInstance().getEffect(effectId);
    }
}
