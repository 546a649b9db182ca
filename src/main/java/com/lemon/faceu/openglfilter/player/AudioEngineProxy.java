/*
 * Adapts IAudioEngine to the AudioManager2 singleton through one lazily created instance.
 * createAudioId returns an id, and setLoop, play, pause, resume, stop and destroyAudioId pass
 * their id straight to AudioManager2. autoPause and autoResume forward without an id. start and
 * the no-argument stop touch nothing, so all audio state lives in AudioManager2.
 */
package com.lemon.faceu.openglfilter.player;

import com.lemon.faceu.openglfilter.movie.AudioManager2;
import com.lemon.pi.IAudioEngine;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * IAudioEngine 的实现，调用转发给 AudioManager2
 */
public class AudioEngineProxy implements IAudioEngine {
    /**
     * Static patch hook passed to each PatchProxy call below; when isSupport accepts a call,
     * accessDispatch's result replaces the forwarded call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private AudioEngineProxy() {
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is created lazily and only once without explicit locking.
     */
    static class SingletonHolder {
        static final AudioEngineProxy instance = new AudioEngineProxy();
    }

    public static AudioEngineProxy getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reports success without touching AudioManager2.
     */
    @Override
    public boolean start() {
        return true;
    }

    /**
     * Does nothing; stopping a specific sound goes through stop(int).
     */
    @Override
    public void stop() {

    }

    /**
     * Returns whatever id AudioManager2.createAudio assigns for s; that value is the i the per-id
     * methods below expect.
     */
    @Override
    public int createAudioId(String s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 1835, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 1835, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        return AudioManager2.getInstance().createAudio(s);
    }

    @Override
    public void setLoop(int i, boolean b) {
        // For the proxy the boolean is boxed as a Byte holding 1 or 0; AudioManager2.setLoop
        // receives the original boolean.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1836, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1836, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().setLoop(i, b);
        }
    }

    @Override
    public void play(int i, float v) {
        // Both the id and the float v are forwarded unchanged to AudioManager2.play.
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Float(v)}, this, changeQuickRedirect, false, 1837, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Float(v)}, this, changeQuickRedirect, false, 1837, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().play(i, v);
        }
    }

    @Override
    public void pause(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1838, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1838, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().pause(i);
        }
    }

    @Override
    public void resume(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1839, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1839, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().resume(i);
        }
    }

    @Override
    public void stop(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1840, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1840, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().stop(i);
        }
    }

    /**
     * Forwarded without any local bookkeeping, since this class keeps no record of ids.
     */
    @Override
    public void destroyAudioId(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1841, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1841, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            AudioManager2.getInstance().destroyAudioId(i);
        }
    }

    /**
     * Acts on AudioManager2 as a whole rather than on one id, and pairs with autoResume.
     */
    @Override
    public void autoPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], Void.TYPE);
        } else {
            AudioManager2.getInstance().autoPause();
        }
    }

    @Override
    public void autoResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1843, new Class[0], Void.TYPE);
        } else {
            AudioManager2.getInstance().autoResume();
        }
    }
}
