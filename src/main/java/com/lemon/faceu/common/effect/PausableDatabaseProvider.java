/*
 * Wraps another DatabaseProvider so that database access can be held back: after pause, both
 * getters busy-wait until another thread calls resume, then hand over to the delegate.
 */
package com.lemon.faceu.common.effect;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public class PausableDatabaseProvider implements DatabaseProvider {

    private DatabaseProvider delegate;

    /**
     * Starts true, so a new provider never blocks. AtomicBoolean makes a flag set on one thread
     * visible to the spinning thread. Calling pause and then a getter on the same thread never
     * returns.
     */
    private AtomicBoolean databaseReady = new AtomicBoolean(true);

    public PausableDatabaseProvider(DatabaseProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // spin until resume() is called
        while (!databaseReady.get());
        return delegate.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // spin until resume() is called
        while (!databaseReady.get());
        return delegate.getReadableDatabase();
    }

    public void pause() {
        databaseReady.set(false);
    }

    public void resume() {
        databaseReady.set(true);
    }
}
