/*
 * Shares one Releasable instance among all SingletonReference objects created with an equal host
 * key, counting them in a static map. The constructor creates the instance through createInstance
 * only for the first reference to a host, and retains it every time. get looks the instance up,
 * and release drops this reference's count once, calling release2 and removing the map entry when
 * the count reaches zero.
 */
package com.lm.camerabase.singleton;

import com.lm.camerabase.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonReference<T extends Releasable> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SingletonReference";

    /**
     * Keyed by host through equals and hashCode and shared by every subclass, so two different
     * subclasses given the same host share one instance.
     */
    private static Map<Object, Releasable.RefHolder> refHolders = new HashMap<>();
    private Object host = null;
    private boolean alive = true;

    public abstract T createInstance();

    public SingletonReference(Object host) {
        this.host = host;
        Releasable.RefHolder refHolder = refHolders.get(this.host);
        if (refHolder == null) {
            // createInstance is called from this constructor, before subclass field initializers
            // run, so it must not depend on subclass fields.
            refHolder = new Releasable.RefHolder(createInstance());
            refHolders.put(this.host, refHolder);
        }
        refHolder.retain();
    }

    public T get() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11268, new Class[0], Releasable.class)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11268, new Class[0], Releasable.class);
        }
        if (!alive) {
            Logger2.e(TAG, "call get on a released object in host:" + host);
            return null;
        }
        Releasable.RefHolder holder = refHolders.get(host);
        if (holder == null) {
            Logger2.e(TAG, "error: get can not find instance on host:" + host);
            return null;
        }
        return (T) holder.getInstance();
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11269, new Class[0], Void.TYPE);
            return;
        }
        // alive makes release count only once per reference; repeated calls just log, and get
        // afterwards logs and returns null.
        if (!alive) {
            Logger2.e(TAG, "call release again on object:" + this);
            return;
        }
        alive = false;
        Releasable.RefHolder holder = refHolders.get(host);
        if (holder == null) {
            Logger2.e(TAG, "error: release can not find instance on host:" + host);
            return;
        }
        if (holder.release()) {
            holder.getInstance().release2();
            refHolders.remove(host);
        }
    }
}
