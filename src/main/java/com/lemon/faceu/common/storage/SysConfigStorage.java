/*
 * Wraps one MMKV store with ID sys_config as a process-wide singleton implementing KeyValueStore,
 * forwarding each put and get directly to MMKV. The instance, and so the store, is created lazily
 * on the first getInstance call.
 */
package com.lemon.faceu.common.storage;

import com.tencent.mmkv.MMKV;

public final class SysConfigStorage implements KeyValueStore {

    private MMKV kvStore;

    private SysConfigStorage() {
        // Opened in SINGLE_PROCESS_MODE, so the store is meant for access from one process. MMKV
        // must already be initialized when this constructor runs.
        this.kvStore = MMKV.mmkvWithID("sys_config", MMKV.SINGLE_PROCESS_MODE);
    }

    public static SysConfigStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes this class on first access, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class InstanceHolder {
        private static final SysConfigStorage INSTANCE = new SysConfigStorage();
    }

    @Override
    public void setString(final String key, final String value) {
        kvStore.putString(key, value);
    }

    @Override
    public void setInt(final String keyName, final int value) {
        kvStore.putInt(keyName, value);
    }

    @Override
    public void setLong(final String keyName, final long value) {
        kvStore.putLong(keyName, value);
    }

    @Override
    public String getString(final String key, final String value) {
        return kvStore.getString(key, value);
    }

    @Override
    public int getInt(final String key, final int value) {
        return kvStore.getInt(key, value);
    }

    @Override
    public long getLong(final String key, final long value) {
        return kvStore.getLong(key, value);
    }

    /**
     * The one-argument getters fall back to an empty string or 0 when the key is absent.
     */
    @Override
    public String getString(final String keyName) {
        return kvStore.getString(keyName, "");
    }

    @Override
    public int getInt(final String keyName) {
        return kvStore.getInt(keyName, 0);
    }

    @Override
    public long getLong(final String keyName) {
        return kvStore.getLong(keyName, 0);
    }
}
