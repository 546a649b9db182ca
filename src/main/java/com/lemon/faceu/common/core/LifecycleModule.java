package com.lemon.faceu.common.core;

/**
 * A part of the app that is started once at startup and released again (ModuleLifecycle holds them).
 */
public interface LifecycleModule {
    void init();

    void release();
}
