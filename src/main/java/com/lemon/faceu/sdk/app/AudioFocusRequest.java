/*
 * Wraps the AudioManager focus API for the music stream as a lazily created singleton that tracks
 * the last focus state and broadcasts it. State changes come from three paths: request and
 * requestTransientFocus ask for focus, releaseFocus gives it back, and system changes arrive
 * through focusChangeListener. Each path updates mState and then calls notifyListeners, which
 * passes mState to every registered FocusChangeListener. The constructor reads its context from
 * AppContext2, so AppContext2.install must have run before the first getInstance.
 */
package com.lemon.faceu.sdk.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

import com.lemon.faceu.sdk.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Set;

public class AudioFocusRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = "AudioFocusRequest";
    AudioManager mAudioManager;
    Set<FocusChangeListener> listeners = new HashSet<FocusChangeListener>();
    /**
     * Starts as transient loss, which releaseFocus treats as the "not holding focus" baseline.
     * isFocused stays false until a full gain is granted.
     */
    int mState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;

    public static interface FocusChangeListener {
        void onFocusChange(int state);
    }

    public static AudioFocusRequest getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3060, new Class[0], AudioFocusRequest.class)) {
            return (AudioFocusRequest) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3060, new Class[0], AudioFocusRequest.class);
        }
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialized, and the constructor run, only on the first getInstance
     * call, which gives thread-safe lazy creation by class-loading rules.
     */
    static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final AudioFocusRequest instance = new AudioFocusRequest();
    }

    public AudioFocusRequest() {
        mAudioManager = ((AudioManager) AppContext2.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE));
    }

    public void addListener(FocusChangeListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 3061, new Class[]{FocusChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3061, new Class[]{FocusChangeListener.class}, Void.TYPE);
            return;
        }
        // The set is a HashSet, so adding the same listener twice keeps a single entry, and
        // notification order is unspecified.
        synchronized (this) {
            listeners.add(listener);
        }
    }

    public void removeListener(FocusChangeListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 3062, new Class[]{FocusChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3062, new Class[]{FocusChangeListener.class}, Void.TYPE);
            return;
        }
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    /**
     * This one object is passed to every requestAudioFocus and abandonAudioFocus call, so the
     * system reports focus changes for this registration here.
     */
    OnAudioFocusChangeListener focusChangeListener = new OnAudioFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAudioFocusChange(int focusChange) {
            if(PatchProxy.isSupport(new Object[]{focusChange}, this, changeQuickRedirect, false, 3068, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{focusChange}, this, changeQuickRedirect, false, 3068, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Logger2.debug(TAG, "audio focus loss");
                // Inside the anonymous class, this is the listener itself, the same object that
                // requestAudioFocus registered, so the abandon matches that request.
                mAudioManager.abandonAudioFocus(this);
            }

            // Any other code, such as a transient loss or a regain, is stored as given, so mState
            // can hold values other than the ones this class sets itself.
            mState = focusChange;
            notifyListeners();
        }
    };

    // request focus
    public synchronized void request() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3063, new Class[0], Void.TYPE);
            return;
        }
        // The system call is skipped when full focus is already held. If the request is denied,
        // mState keeps its old value, yet listeners are still notified below in every case.
        if (mState != AudioManager.AUDIOFOCUS_GAIN) {
            if (mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mState = AudioManager.AUDIOFOCUS_GAIN;
            }
        }

        notifyListeners();
    }

    public synchronized void requestTransientFocus() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3064, new Class[0], Void.TYPE);
            return;
        }
        // Follows the same flow as request, but for transient gain. A held full gain is not equal
        // to transient gain, so it still triggers a new request here.
        if (mState != AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            if (mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mState = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            }
        }

        notifyListeners();
    }

    public synchronized void releaseFocus() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3065, new Class[0], Void.TYPE);
            return;
        }
        // Focus is abandoned only when the state differs from the released baseline. The log
        // records whether the system granted the abandon, but mState is reset either way.
        if (mState != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            Logger2.info(TAG, "release focus reuslt:%b", mAudioManager.abandonAudioFocus(focusChangeListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            mState = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
        }

        notifyListeners();
    }

    public boolean isFocused() {
        return mState == AudioManager.AUDIOFOCUS_GAIN;
    }

    /**
     * Tears down the singleton. The listener set is cleared first, so no one is notified, and the
     * AudioManager reference is dropped after focus is abandoned.
     */
    public void release() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3066, new Class[0], Void.TYPE);
        } else {
            mState = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            listeners.clear();
            mAudioManager.abandonAudioFocus(focusChangeListener);
            mAudioManager = null;
        }
    }

    void notifyListeners() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3067, new Class[0], Void.TYPE);
            return;
        }
        Set<FocusChangeListener> curListeners;
        synchronized (this) {
            // The set is copied under the lock so listeners can add or remove themselves during a
            // callback without a ConcurrentModificationException. When reached from the
            // synchronized request and release methods, the callbacks still run with the monitor
            // held.
            curListeners = new HashSet<FocusChangeListener>(this.listeners);
        }
        for (FocusChangeListener listener : curListeners) {
            Logger2.debug(TAG, "[" + listener + "] fire focus change state: " + mState);
            listener.onFocusChange(mState);
        }
    }
}
