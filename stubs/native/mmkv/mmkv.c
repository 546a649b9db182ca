/*
 * Stand-in for libmmkv.so, Tencent MMKV's native key-value store (the served AAR's library is built for Android only).
 * Each MMKV id gets a handle; values live in this process's memory, keyed by handle and key, kept as the bytes that were
 * encoded. Only the natives that com.tencent.mmkv.MMKV calls for the app's get/put/contains/remove are here.
 */
#include "stub_common.h"
#include <pthread.h>
#include <stdio.h>

typedef struct { jlong handle; char *key; jbyte *value; jsize size; } stub_entry;
typedef struct { jlong handle; char id[256]; } stub_store;
static stub_entry *entries;
static int entry_count, entry_capacity;
static stub_store stores[64];
static int store_count;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static int stub_find(jlong handle, const char *key) {
    for (int i = 0; i < entry_count; i++)
        if (entries[i].handle == handle && strcmp(entries[i].key, key) == 0) return i;
    return -1;
}

static void stub_remove(jlong handle, const char *key) {
    int i = stub_find(handle, key);
    if (i < 0) return;
    free(entries[i].key);
    free(entries[i].value);
    entries[i] = entries[--entry_count];
}

/* Stores size bytes under (handle, key), replacing any earlier value. */
static jboolean stub_put(JNIEnv *env, jlong handle, jstring jkey, const void *value, jsize size) {
    if (!jkey) return JNI_FALSE;
    const char *key = (*env)->GetStringUTFChars(env, jkey, NULL);
    pthread_mutex_lock(&lock);
    stub_remove(handle, key);
    if (entry_count == entry_capacity) {
        entry_capacity = entry_capacity ? entry_capacity * 2 : 64;
        entries = realloc(entries, sizeof(stub_entry) * entry_capacity);
    }
    stub_entry *e = &entries[entry_count++];
    e->handle = handle;
    e->key = strdup(key);
    e->size = size;
    e->value = malloc(size ? size : 1);
    memcpy(e->value, value, size);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    return JNI_TRUE;
}

/* Copies the value under (handle, key) into out when it has exactly size bytes; tells whether it did. */
static int stub_get(JNIEnv *env, jlong handle, jstring jkey, void *out, jsize size) {
    if (!jkey) return 0;
    const char *key = (*env)->GetStringUTFChars(env, jkey, NULL);
    pthread_mutex_lock(&lock);
    int i = stub_find(handle, key), found = i >= 0 && entries[i].size == size;
    if (found) memcpy(out, entries[i].value, size);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, jkey, key);
    return found;
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_jniInitialize(JNIEnv *env, jclass c, jstring rootDir, jint logLevel) {}
JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_setLogLevel(JNIEnv *env, jclass c, jint level) {}
JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_setCallbackHandler(JNIEnv *env, jclass c, jboolean log, jboolean error) {}
JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_setWantsContentChangeNotify(JNIEnv *env, jclass c, jboolean notify) {}
JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_checkProcessMode(JNIEnv *env, jclass c, jlong handle) { return JNI_TRUE; }

/* One handle per id: asking again for an id returns the store made the first time. */
JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_getMMKVWithID(JNIEnv *env, jclass c, jstring jid, jint mode,
        jstring cryptKey, jstring relativePath) {
    const char *id = jid ? (*env)->GetStringUTFChars(env, jid, NULL) : "mmkv.default";
    jlong handle = 0;
    pthread_mutex_lock(&lock);
    for (int i = 0; i < store_count && !handle; i++)
        if (strcmp(stores[i].id, id) == 0) handle = stores[i].handle;
    if (!handle && store_count < 64) {
        handle = stub_next_handle();
        stores[store_count].handle = handle;
        snprintf(stores[store_count++].id, sizeof(stores[0].id), "%s", id);
    }
    pthread_mutex_unlock(&lock);
    if (jid) (*env)->ReleaseStringUTFChars(env, jid, id);
    return handle;
}

JNIEXPORT jlong JNICALL Java_com_tencent_mmkv_MMKV_getDefaultMMKV(JNIEnv *env, jclass c, jint mode, jstring cryptKey) {
    return Java_com_tencent_mmkv_MMKV_getMMKVWithID(env, c, NULL, mode, cryptKey, NULL);
}

#define STUB_SCALAR(Name, jtype)                                                                                    \
    JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encode##Name(JNIEnv *env, jobject o, jlong h, jstring k, \
            jtype v) { return stub_put(env, h, k, &v, sizeof v); }                                                  \
    JNIEXPORT jtype JNICALL Java_com_tencent_mmkv_MMKV_decode##Name(JNIEnv *env, jobject o, jlong h, jstring k,    \
            jtype def) { jtype v; return stub_get(env, h, k, &v, sizeof v) ? v : def; }
STUB_SCALAR(Bool, jboolean)
STUB_SCALAR(Int, jint)
STUB_SCALAR(Long, jlong)
STUB_SCALAR(Float, jfloat)
STUB_SCALAR(Double, jdouble)

/* Strings are kept as their UTF-8 bytes plus the terminating zero, so an empty string differs from no value. */
JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_encodeString(JNIEnv *env, jobject o, jlong h, jstring k, jstring v) {
    if (!v) {
        const char *key = k ? (*env)->GetStringUTFChars(env, k, NULL) : NULL;
        if (!key) return JNI_FALSE;
        pthread_mutex_lock(&lock);
        stub_remove(h, key);
        pthread_mutex_unlock(&lock);
        (*env)->ReleaseStringUTFChars(env, k, key);
        return JNI_TRUE;
    }
    const char *s = (*env)->GetStringUTFChars(env, v, NULL);
    jboolean ok = stub_put(env, h, k, s, (jsize) strlen(s) + 1);
    (*env)->ReleaseStringUTFChars(env, v, s);
    return ok;
}

JNIEXPORT jstring JNICALL Java_com_tencent_mmkv_MMKV_decodeString(JNIEnv *env, jobject o, jlong h, jstring k, jstring def) {
    if (!k) return def;
    const char *key = (*env)->GetStringUTFChars(env, k, NULL);
    jstring result = def;
    pthread_mutex_lock(&lock);
    int i = stub_find(h, key);
    if (i >= 0 && entries[i].size > 0 && entries[i].value[entries[i].size - 1] == 0)
        result = (*env)->NewStringUTF(env, (const char *) entries[i].value);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, k, key);
    return result;
}

JNIEXPORT jboolean JNICALL Java_com_tencent_mmkv_MMKV_containsKey(JNIEnv *env, jobject o, jlong h, jstring k) {
    if (!k) return JNI_FALSE;
    const char *key = (*env)->GetStringUTFChars(env, k, NULL);
    pthread_mutex_lock(&lock);
    int found = stub_find(h, key) >= 0;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, k, key);
    return found ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_removeValueForKey(JNIEnv *env, jobject o, jlong h, jstring k) {
    if (!k) return;
    const char *key = (*env)->GetStringUTFChars(env, k, NULL);
    pthread_mutex_lock(&lock);
    stub_remove(h, key);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, k, key);
}

JNIEXPORT void JNICALL Java_com_tencent_mmkv_MMKV_sync(JNIEnv *env, jobject o, jboolean sync) {}
