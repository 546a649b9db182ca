/*
 * Relays share results between share targets and the code waiting on them. AbstractShare stores
 * its listener here before each share. Whoever later learns the outcome calls onSuccess, onError,
 * onCancel or onFailure on the singleton. Each callback looks up the current listener and forwards
 * to it, or drops the call if none is set or it has been collected. Only one listener is held at a
 * time, so a newer share call redirects the callbacks of an older one.
 */
package com.lemon.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class ShareCallbackHolder implements ShareListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private ShareCallbackHolder(){

    }

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly constructed
     * object to another thread.
     */
    private static volatile ShareCallbackHolder instance;


    public static ShareCallbackHolder getInstance(){

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4578, new Class[0], ShareCallbackHolder.class)) {
            return (ShareCallbackHolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4578, new Class[0],
                    ShareCallbackHolder.class);
        }

        // The unsynchronized check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (instance == null){
            synchronized (ShareCallbackHolder.class){
                if (instance == null)
                    instance = new ShareCallbackHolder();
            }
        }

        return instance;
    }

    /**
     * Weak, so the holder does not keep a listener, or anything it references, alive after its
     * owner is gone.
     */
    private WeakReference<ShareListener> listenerRef;

    public void setListener(ShareListener listener){

        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4579, new Class[]{ShareListener.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4579, new Class[]{ShareListener.class},
                    void.class);
            return;
        }

        // Replaces any earlier listener; passing null stores a reference whose get() returns null,
        // so later callbacks are ignored.
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onSuccess() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4580, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4580, new Class[0], void.class);
            return;
        }

        ShareListener listener = getListener();
        if (listener !=null){
            listener.onSuccess();
        }
    }

    @Override
    public void onError(int resultCode, String message) {

        if (PatchProxy.isSupport(new Object[]{new Integer(resultCode), message}, this, changeQuickRedirect, false, 4581,
                new Class[]{int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resultCode), message}, this, changeQuickRedirect, false, 4581,
                    new Class[]{int.class, String.class}, void.class);
            return;
        }

        ShareListener listener = getListener();
        if (listener !=null){
            listener.onError(resultCode,message);
        }
    }

    @Override
    public void onCancel() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4582, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4582, new Class[0], void.class);
            return;
        }

        ShareListener listener = getListener();
        if (listener !=null){
            listener.onCancel();
        }
    }

    @Override
    public void onFailure() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4583, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4583, new Class[0], void.class);
            return;
        }

        ShareListener listener = getListener();
        if (listener !=null){
            listener.onFailure();
        }
    }

    private ShareListener getListener() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4584, new Class[0], ShareListener.class)) {
            return (ShareListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4584, new Class[0],
                    ShareListener.class);
        }

        // Null both before any setListener call and after the referent has been garbage collected.
        return listenerRef != null ? listenerRef.get() : null;
    }

    /**
     * After this, every callback does nothing until setListener is called again.
     */
    public void clearListener() {
        listenerRef = null;
    }
}
