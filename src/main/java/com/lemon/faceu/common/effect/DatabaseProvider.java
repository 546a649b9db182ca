package com.lemon.faceu.common.effect;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands out the effect database to the storages that read and write it.
 */
public interface DatabaseProvider {
    SQLiteDatabase getReadableDatabase();

    SQLiteDatabase getWritableDatabase();
}
