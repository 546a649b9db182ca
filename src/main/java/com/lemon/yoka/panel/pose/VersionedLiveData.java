package com.lemon.yoka.panel.pose;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * LiveData that counts its values. A sticky observer also receives the value already held when it
 * subscribes; any other observer receives only values set after it subscribed.
 */
public class VersionedLiveData<T> extends MutableLiveData<T> {
    private int version;
    private final Map<Observer<T>, Observer<T>> wrappers = new HashMap<>();

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer, boolean sticky) {
        super.observe(owner, wrap(observer, sticky));
    }

    public void observeForever(@NonNull Observer<T> observer, boolean sticky) {
        super.observeForever(wrap(observer, sticky));
    }

    @Override
    public void removeObserver(@NonNull Observer<T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            // LiveData itself removes the wrapper when its owner is destroyed.
            for (Iterator<Observer<T>> it = wrappers.values().iterator(); it.hasNext(); ) {
                if (it.next() == observer) {
                    it.remove();
                }
            }
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    private Observer<T> wrap(final Observer<T> observer, boolean sticky) {
        final int since = sticky ? Integer.MIN_VALUE : version;
        Observer<T> wrapper = new Observer<T>() {
            @Override
            public void onChanged(T value) {
                if (version > since) {
                    observer.onChanged(value);
                }
            }
        };
        wrappers.put(observer, wrapper);
        return wrapper;
    }
}
