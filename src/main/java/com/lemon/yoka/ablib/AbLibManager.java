/*
 * Process-wide holder of A/B experiment entities and of the listeners told when they change. On
 * the first getInstance call, the constructor walks entityClasses and reads each class's
 * AbLabEntitySymbol name. It records the name-to-class mapping and parses any stored string for
 * that name into an instance, which getEntity later returns by class. Listeners are held as weak
 * references, either globally or per entity class. notifyListeners calls the global list first,
 * then the list for the given class, pruning cleared references as it goes.
 */
package com.lemon.yoka.ablib;

import android.support.annotation.NonNull;

import com.lemon.faceu.sdk.eventbus.EventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AbLibManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CLIENT_AB_VID_KEY = "clientABVid";
    public static final String CLIENT_AB_PARAM_KEY = "clientABParam";
    public static final String EMPTY_KEY = "";
    public static final String KEY_DATA = "data";
    private boolean initialized;
    /**
     * Parsed entity per entity class, read by getEntity. initEntities fills it only for names
     * whose stored string passes isValidKey and parses to non-null.
     */
    private Map<Class<?>, Object> entityInstances = new HashMap();
    /**
     * Entity classes that initEntities iterates over; each one must carry AbLabEntitySymbol.
     */
    private List<Class<? extends AbEntity>> entityClasses = new ArrayList();
    /**
     * Names whose stored value was parsed into an entity during initEntities.
     */
    private List<String> loadedKeys = new ArrayList();
    /**
     * Maps annotation name to entity class, the same shape as the map AbParser.parse takes.
     */
    private Map<String, Class<? extends AbEntity>> entityClassByName = new HashMap();
    /**
     * Per-class listener lists, each created on the first addEntityListener call for that class.
     */
    private Map<Class<?>, List<WeakReference<AbRefreshListener>>> listenersByEntity = new HashMap();
    /**
     * Listeners notified on every notifyListeners call. They are weak references, so a registered
     * object can still be garbage collected.
     */
    private List<WeakReference<AbRefreshListener>> globalListeners = new ArrayList();
    private EventListener abLibFetchEvent;
    private AbPreferences keyResolver = new AbPreferences();
    private AbParser parser = new AbLibParser();
    private AbTimeChecker timeChecker = new AbTimeChecker();
    private AbIdListener reporter = new ClientAbIdReporter();
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * manager.
     */
    private static volatile AbLibManager instance;

    private void initEntities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4706, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4706, new Class[0], Void.TYPE);
            return;
        }
        // Runs once from the constructor and makes one pass per class over entityClassByName,
        // entityInstances and loadedKeys.
        for (Class<? extends AbEntity> entityClass : this.entityClasses) {
            AbLabEntitySymbol annotation = (AbLabEntitySymbol) entityClass.getAnnotation(AbLabEntitySymbol.class);
            // Any class without the annotation makes construction fail here. The exception leaves
            // instance null, so the next getInstance call tries again.
            if (annotation == null) {
                throw new IllegalArgumentException("IAbEntity must have AbLabEntitySymbol!");
            }
            String key = annotation.abLibName();
            if (key == null) {
                throw new IllegalArgumentException("AbLabEntitySymbol abLibName can't be null");
            }
            // The class is mapped by name before its stored value is read, so it is mapped even
            // when nothing is cached. If two classes share a name, the later one stays in the map.
            this.entityClassByName.put(key, entityClass);
            // The string stored under this name, as returned by AbPreferences.getPersistedValue.
            String jsonString = AbPreferences.getPersistedValue(key);
            // A null or empty stored string skips parsing, and getEntity then returns null for
            // this class.
            if (AbLibCache.isValidKey(jsonString)) {
                Object entity = AbLibCache.parseEntity(entityClass, jsonString);
                // Only a non-null parse result is kept, and only then is the name added to
                // loadedKeys.
                if (entity != null) {
                    this.entityInstances.put(entityClass, entity);
                    this.loadedKeys.add(key);
                }
            }
            // Logged inside the loop, once per entity class.
            AbLogger.info(" abEntityMap : " + this.entityInstances);
        }
    }

    private AbLibManager() {
        // Entities load eagerly while the singleton is built, so the first getInstance caller pays
        // for all reads and parsing.
        initEntities();
    }

    public static AbLibManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4707, new Class[0], AbLibManager.class)) {
            return (AbLibManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4707, new Class[0], AbLibManager.class);
        } else if (instance == null) {
            // The outer check skips the lock once the manager exists. The inner check stops two
            // threads that both saw null from each building a manager.
            synchronized (AbLibManager.class) {
                if (instance == null) {
                    instance = new AbLibManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized lookup by exact class, returning null when no entity was parsed for that class.
     * cast throws ClassCastException only if the stored object is not a T.
     */
    public synchronized <T> T getEntity(Class<T> entityClass) {
        if (PatchProxy.isSupport(new Object[]{entityClass}, this, changeQuickRedirect, false, 4708, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{entityClass}, this, changeQuickRedirect, false, 4708, new Class[]{Class.class}, Object.class);
        }
        return entityClass.cast(this.entityInstances.get(entityClass));
    }

    public void addListener(@NonNull AbRefreshListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4709, new Class[]{AbRefreshListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4709, new Class[]{AbRefreshListener.class}, Void.TYPE);
            return;
        }
        // Adding the same listener twice stores two references, so it is notified twice, and
        // removeListener drops one of them per call.
        this.globalListeners.add(new WeakReference(listener));
    }

    private void notifyListeners(Class<? extends AbEntity> entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 4710, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, 4710, new Class[]{Class.class}, Void.TYPE);
            return;
        }
        // Global listeners run before the per-class ones, so a listener registered in both lists
        // is called twice.
        notifyOneListener(this.globalListeners);
        List<WeakReference<AbRefreshListener>> entityListeners = (List) this.listenersByEntity.get(entity);
        if (entityListeners != null) {
            notifyOneListener(entityListeners);
        }
    }

    // Notifies every live listener; cleared references are dropped.
    private void notifyOneListener(List<WeakReference<AbRefreshListener>> listeners) {
        if (PatchProxy.isSupport(new Object[]{listeners}, this, changeQuickRedirect, false, 4711, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listeners}, this, changeQuickRedirect, false, 4711, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Live listeners are collected first and called afterwards. An onRefresh that adds or
        // removes listeners therefore changes the backing list without disturbing this iteration.
        List<AbRefreshListener> liveListeners = new ArrayList();
        Iterator<WeakReference<AbRefreshListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AbRefreshListener listener = (AbRefreshListener) ((WeakReference) iterator.next()).get();
            if (listener != null) {
                liveListeners.add(listener);
            } else {
                iterator.remove();
            }
        }
        for (AbRefreshListener liveListener : liveListeners) {
            liveListener.onRefresh();
        }
    }

    public void removeListener(@NonNull AbRefreshListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4712, new Class[]{AbRefreshListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4712, new Class[]{AbRefreshListener.class}, Void.TYPE);
            return;
        }
        // Matches by equals on the dereferenced listener and stops at the first match. Cleared
        // references passed along the way are left in the list.
        Iterator<WeakReference<AbRefreshListener>> iterator = this.globalListeners.iterator();
        while (iterator.hasNext()) {
            AbRefreshListener l = (AbRefreshListener) ((WeakReference) iterator.next()).get();
            if (l != null && l.equals(listener)) {
                iterator.remove();
                break;
            }
        }
    }

    public void addEntityListener(Class<? extends AbEntity> clazz, @NonNull AbRefreshListener listener) {
        if (PatchProxy.isSupport(new Object[]{clazz, listener}, this, changeQuickRedirect, false, 4713, new Class[]{Class.class, AbRefreshListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clazz, listener}, this, changeQuickRedirect, false, 4713, new Class[]{Class.class, AbRefreshListener.class}, Void.TYPE);
            return;
        }
        List<WeakReference<AbRefreshListener>> entityListeners = (List) this.listenersByEntity.get(clazz);
        // A class's list is created on its first registration and never removed, even once it is
        // empty.
        if (entityListeners == null) {
            entityListeners = new ArrayList();
            this.listenersByEntity.put(clazz, entityListeners);
        }
        entityListeners.add(new WeakReference(listener));
    }

    public void removeEntityListener(Class<? extends AbEntity> clazz, @NonNull AbRefreshListener listener) {
        if (PatchProxy.isSupport(new Object[]{clazz, listener}, this, changeQuickRedirect, false, 4714, new Class[]{Class.class, AbRefreshListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clazz, listener}, this, changeQuickRedirect, false, 4714, new Class[]{Class.class, AbRefreshListener.class}, Void.TYPE);
            return;
        }
        // Unknown classes are ignored; otherwise the same single-match removal as in
        // removeListener applies.
        List<WeakReference<AbRefreshListener>> entityListeners = (List) this.listenersByEntity.get(clazz);
        if (entityListeners != null) {
            Iterator<WeakReference<AbRefreshListener>> iterator = entityListeners.iterator();
            while (iterator.hasNext()) {
                AbRefreshListener l = (AbRefreshListener) ((WeakReference) iterator.next()).get();
                if (l != null && l.equals(listener)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public void request() {
    }

    public void setEnabled(boolean enabled) {
    }
}
